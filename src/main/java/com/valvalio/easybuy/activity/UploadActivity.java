/*
 * Shows the picture whose Uri arrives in the "uri" intent extra, decoded with options that
 * BitmapUtil derives from a 600 by 800 target. On the submit button it posts the bitmap as Base64
 * to an upload address built from the shared request URL. A JSON reply whose "flag" is true hands
 * "imageId" back to the caller as the "fileId" result extra and closes the screen. Any other reply
 * shows a message dialog. Each request's callback carries an id that the progress dialog's cancel
 * listener can overwrite so a late reply is ignored.
 */
package com.valvalio.easybuy.activity;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.IdAjaxCallback;
import com.valvalio.easybuy.json.RequestURL;
import com.valvalio.easybuy.utils.BitmapBase64Util;
import com.valvalio.easybuy.utils.BitmapUtil;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.HandlerErroUtil;
import com.valvalio.easybuy.views.CustomProgressDialog;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传模块
 * 
 */
public class UploadActivity extends BaseActivity implements View.OnClickListener {
	private AQuery aq;
	private ImageView imageView;
	private Bitmap bitmap;
	/**
	 * Starts at 1 and grows by one per upload, so it never reaches -1, the value the callback
	 * treats as cancelled.
	 */
	private int ajaxCallbackId = 1;
	private Button submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.upload);
		setTitle("照片确认");

		aq = new AQuery(this);
		init();
	}

	private void init() {
		imageView = (ImageView) findViewById(R.id.image);
		submitBtn = (Button) findViewById(R.id.submit);
		submitBtn.setOnClickListener(this);
		// Runs after imageView is looked up, because setImage writes the decoded bitmap into it.
		setImage();
	}

	private void setImage() {
		InputStream is = null;
		try {
			Intent intent = getIntent();
			Uri uri = intent.getParcelableExtra("uri");

			ContentResolver cr = this.getContentResolver();
			is = cr.openInputStream(uri);

			// The Options come from BitmapUtil reading the same Uri on its own, and decoding then
			// uses this separately opened stream. If any step throws, bitmap stays null and
			// upload() returns without sending.
			bitmap = BitmapFactory.decodeStream(is, null, BitmapUtil.decodeThumbBitmapFromUri(this, uri, 600, 800));
			imageView.setImageBitmap(bitmap);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed in finally so the stream is released whether decoding succeeded or threw.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			upload();
		}
	}

	private void upload() {
		if (bitmap == null) {
			return;
		}
		// For example ".../json.do" becomes ".../upload/uploadImageFromApp.do". String.replace
		// rewrites every occurrence of "json.do", not just the last.
		String uploadUrl = RequestURL.getURL().replace("json.do", "upload/uploadImageFromApp.do");
		Map<String, String> map = new HashMap<String, String>();
		map.put("image", BitmapBase64Util.bitmapToBase64(bitmap));
		final MyAjaxCallback cb = new MyAjaxCallback();
		// A fresh callback and id per upload means cancelling one request cannot mute a later one.
		cb.setId(ajaxCallbackId++);

		CustomProgressDialog loading = DialogUtil.getCustomerProgressDialog(UploadActivity.this);
		loading.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Marks only this callback as cancelled. The request itself is not stopped, but
				// its reply is dropped on arrival.
				cb.setId(-1);
			}
		});

		// AQuery shows the loading dialog for the duration of the call and sends the map as
		// request parameters.
		aq.progress(loading).ajax(uploadUrl, map, JSONObject.class, cb);
	}

	private class MyAjaxCallback extends IdAjaxCallback<JSONObject> {

		@Override
		public void callback(String url, JSONObject json, AjaxStatus status) {
			if (getId() == -1) {
				return;
			}

			// A true result from the shared status handler ends processing here; only a status it
			// passes reaches the JSON parsing.
			if (HandlerErroUtil.handlerStatusDialog(UploadActivity.this, status, true)) {
				return;
			}

			String msg = null;
			try {
				// A missing "flag", "imageId" or "msg" key throws JSONException, which leaves msg
				// null and falls through to the default failure text.
				if (json.getBoolean("flag")) {
					String fileId = json.getString("imageId");

					Intent data = new Intent();
					data.putExtra("fileId", fileId);
					setResult(RESULT_OK, data);
					finish();
					return;
				} else {
					msg = json.getString("msg");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Covers both a null msg and a server message that is an empty string.
			if (TextUtils.isEmpty(msg)) {
				msg = "上传图片失败！";
			}

			DialogAnotherUtil.showOkAlertDialog(UploadActivity.this, msg, null);
		}
	}

}
