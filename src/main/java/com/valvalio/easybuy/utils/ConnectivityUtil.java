/*
 * Starts and stops one app-wide network-change receiver and seeds ConnectivityConfig with the
 * current state. startService and stopService share the static receiver and are synchronized, so
 * repeated or concurrent starts register it at most once.
 */
package com.valvalio.easybuy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valvalio.easybuy.receiver.NetworkChangeReceiver;

/**
 * 网络状态监听的开关：启动时登记 {@link NetworkChangeReceiver}，退出时注销。
 * 网络状态记在 {@link ConnectivityConfig} 中，H5页面据此决定是否只用缓存。
 */
public class ConnectivityUtil {

	/**
	 * Non-null exactly while this class has the receiver registered.
	 */
	private static NetworkChangeReceiver sReceiver;

	public static synchronized void startService(Activity activity) {
		Context context = activity.getApplicationContext();
		boolean connected = isConnected(context);
		// The previous and current status both get the present state before the receiver is
		// registered, so they begin equal.
		ConnectivityConfig.setPreConnectStatus(connected);
		ConnectivityConfig.setConnectStatus(connected);
		if (sReceiver == null) {
			sReceiver = new NetworkChangeReceiver();
			// Registered on the application context, so it outlives the activity that started it;
			// stopService unregisters from the same context.
			context.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	public static synchronized void stopService(Activity activity) {
		if (sReceiver != null) {
			try {
				activity.getApplicationContext().unregisterReceiver(sReceiver);
			} catch (IllegalArgumentException e) {
				// Logged when the receiver was not registered there; the field is cleared anyway,
				// so a later startService registers afresh.
				LogUtil.e(e);
			}
			sReceiver = null;
		}
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, the result is false, the same as when there is no manager.
		return info != null && info.isConnected();
	}
}
