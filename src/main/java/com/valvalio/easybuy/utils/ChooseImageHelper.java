/*
 * Lets the user either take a photo or pick an existing image through the shared bottom popup,
 * then starts the matching activity for result with code 100 or 101. The camera writes to a fixed
 * jpg file, which the caller reads through getPhotoFile when handling the result.
 */
package com.valvalio.easybuy.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.valvalio.easybuy.R;

import java.io.File;

public class ChooseImageHelper implements View.OnClickListener {

	public final static int OPENCAMERA_RESULTCODE = 100;

	public final static int FILECHOOSER_RESULTCODE = 101;
	private Activity activity;
	private File photo;

	public ChooseImageHelper(Activity activity) {
		super();
		this.activity = activity;
		// Every capture uses the same path, so a new photo overwrites the last one.
		photo = new File(Environment.getExternalStorageDirectory(),"/easybuy/cache/"
				+ "woego_p_upload" + ".jpg");
	}

	public void showChooseUI(String fromStr) {
		// Passes this object as the button listener, so the popup's clicks arrive in onClick.
		ChooseShopCartPopUtil.showPopAtBotoom(activity, activity.getWindow().getDecorView(),  "拍照", "我的相册", fromStr, this);
	}
	
	public File getPhotoFile() {
		return photo;
	}

	@Override
	public void onClick(View view) {
		// The ids are the popup's three buttons; every branch hides the popup before acting.
		switch (view.getId()) {
		case R.id.add_jyh:
			ChooseShopCartPopUtil.hidPop();
			openCamera();
			break;
		case R.id.add_nomal:
			ChooseShopCartPopUtil.hidPop();
			selectImage();
			break;
		case R.id.add_cancel:
			ChooseShopCartPopUtil.hidPop();
		}
	}
	// 拍照
	private void openCamera() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri photoURI = FileProvider.getUriForFile(activity,
					"com.valvalio.easybuy.fileprovider",
					photo);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
			cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photo));
		}
		activity.startActivityForResult(cameraIntent, OPENCAMERA_RESULTCODE);
	}
	// 选择图片
	private void selectImage() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		// Limits results to content that can be opened as a stream.
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		activity.startActivityForResult(
				Intent.createChooser(i, "完成操作需要使用"), FILECHOOSER_RESULTCODE);
	}
}
