/*
 * Checks four runtime permissions (phone state, external storage write, camera, fine location) and
 * requests only those not yet granted, in a single request.
 */
package com.valvalio.easybuy.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：设备信息（电话状态）、存储（缓存与升级包）、相机（扫码、拍照）、定位（地图）。
 */
public class PermissionUtil {

	private static final String[] ALL_PERMISSIONS = new String[] {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA,
			Manifest.permission.ACCESS_FINE_LOCATION };

	/**
	 * 全部已授权时返回true；否则申请缺少的权限并返回false，结果回到 activity 的
	 * onRequestPermissionsResult(requestCode, ...)。
	 */
	public static boolean requestAllPermissions(Activity activity, int requestCode) {
		// Missing permissions keep the order of ALL_PERMISSIONS, so the arrays passed to the
		// result callback follow that order minus the granted ones.
		List<String> missing = new ArrayList<String>();
		for (String permission : ALL_PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			return true;
		}
		ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
		// False means a request is pending, not denied; the caller must wait for the callback
		// before using these permissions.
		return false;
	}
}
