/*
 * Bottom sheet that shares the ShareInfo from the "shareInfo" extra to WeChat session or timeline,
 * QQ or Weibo, or copies its URL. init adds one grid view per channel. A click first prepares the
 * image: either the H5 data image is written to a cache file in a background task, or a bitmap is
 * loaded from imageUrl. It then calls share with the channel type. WeChat and copy close the sheet
 * at once, while QQ and Weibo close from their result callbacks, which onActivityResult routes to
 * each SDK.
 */
package com.valvalio.easybuy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.h5.bridge.WebActivity;
import com.valvalio.easybuy.share.ChannelInfo;
import com.valvalio.easybuy.share.QQUtil;
import com.valvalio.easybuy.share.ShareInfo;
import com.valvalio.easybuy.share.ShareUtil;
import com.valvalio.easybuy.share.WeiBoUtil;
import com.valvalio.easybuy.share.WeiXinUtil;
import com.valvalio.easybuy.utils.BitmapUtil;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.ImageTextCountView;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

/**
 * @className: com.valvalio.easybuy.activity.ShareActivity.java
 * @description:分享页
 */
public class ShareActivity extends Activity implements View.OnClickListener, WbShareCallback {

	private AQuery aq;
	private ShareInfo mShareInfo;
	private View.OnClickListener mShareClickListener;
	private QQUiListener mQQUiListener;
	private WbShareHandler shareHandler;

	// ----------------------------Activity的生命周期方法---------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity);
		mShareInfo = getIntent().getParcelableExtra("shareInfo");
		aq = new AQuery(this);
		init();
	}

	private void init() {
		mShareClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without share info or a URL, every channel does nothing, copy included.
				if (mShareInfo == null || mShareInfo.url == null) {
					return;
				}

				// The tag is the channel type set in the grid loop below. Share type "01" means
				// the image comes from the H5 data and must be written to a file first.
				int type = (Integer) v.getTag();
				if ("01".equals(mShareInfo.shareType)) {
					// 分享本地图片
					shareImage(type);
				} else {
					// 分享网络图片
					getShareImageBitmapAsync(type);
				}
			}
		};
		this.findViewById(R.id.cancel).setOnClickListener(this);
		this.findViewById(R.id.share_activity).setOnClickListener(this);

		// 分享渠道初始化
		GridLayout grid = (GridLayout) this.findViewById(R.id.gridlayout);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (ChannelInfo info : ShareUtil.getChannels()) {
			ImageTextCountView view = (ImageTextCountView) inflater.inflate(R.layout.share_item, grid, false);
			view.setImage(info.imageRes);
			view.setText(info.name);
			view.setTag(info.type);
			view.setOnClickListener(mShareClickListener);
			grid.addView(view);
		}

		// QQ初始化
		mQQUiListener = new QQUiListener();
		// The Weibo SDK is installed before its share handler is created and registered.
		initWeiBo();
	}

	private void initWeiBo() {
		// 创建微博 SDK 接口实例
		WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				WeiBoUtil.SCOPE));
		// 创建微博分享接口实例
		// 专门用于微博分享的类
		shareHandler = new WbShareHandler(this);
		// 注册到新浪微博
		shareHandler.registerApp();
	}

	private void shareImage(int type) {
		ShareImage shareImage = new ShareImage(type);
		// 将H5传过来的base64转换为文件
		File cacheDir = AQUtility.getCacheDir(this);
		shareImage.execute(WebActivity.dataUrlSchemeImage, cacheDir.getAbsolutePath());
	}

	private void getShareImageBitmapAsync(final int type) {
		final ShareInfo shareInfo = this.mShareInfo;
		// With no image URL, an existing bitmap is used, or else the title logo. A bitmap already
		// held is shared at once. Otherwise the image is downloaded behind a progress dialog, and
		// the 32K byte array is built with each new bitmap.
		if (TextUtils.isEmpty(shareInfo.imageUrl)) {
			if (shareInfo.imageBitmap == null) {
				BitmapDrawable d = (BitmapDrawable) this.getResources().getDrawable(R.drawable.title_logo);
				mShareInfo.imageBitmap = d.getBitmap();
				mShareInfo.imageByteArray32K = BitmapUtil.bitmap2ByteArray32k(d.getBitmap());
			}
			share(type);
			return;
		}

		if (shareInfo.imageBitmap != null) {
			share(type);
			return;
		}
		DialogUtil.showCustomerProgressDialog(this);
		AjaxCallback<Bitmap> cb = new AjaxCallback<Bitmap>() {
			@Override
			public void callback(String url, Bitmap object, AjaxStatus status) {
				DialogUtil.dismissDialog();
				// A failed download still shares, just without a bitmap from the URL.
				if (object != null) {
					mShareInfo.imageBitmap = object;
					mShareInfo.imageByteArray32K = BitmapUtil.bitmap2ByteArray32k(object);
				}
				share(type);
			}
		};
		aq.ajax(shareInfo.imageUrl, Bitmap.class, 0, cb);
	}

	@Override
	public void onBackPressed() {
		// Each exit from the sheet ends here, finishing with the slide-down animation.
		this.finish();
		this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		// 清除H5传过来的图片base64数据
		WebActivity.dataUrlSchemeImage = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the cancel button and a tap on the root view close the sheet.
		case R.id.cancel:
		case R.id.share_activity:
			onBackPressed();
		}
	}

	private void share(int type) {
		// Types 1 and 2 close right after the WeChat call, whether or not it could share. Types 3
		// and 4 wait for the SDK callback when the check passes, and close otherwise. Type 10
		// copies the URL. Other types leave the sheet open.
		switch (type) {
		case 1:
			if (WeiXinUtil.checkWX()) {
				WeiXinUtil.shareToSession(mShareInfo);
			}
			onBackPressed();
			break;
		case 2:
			if (WeiXinUtil.checkWXTimeLine()) {
				WeiXinUtil.shareToTimeLine(mShareInfo);
			}
			onBackPressed();
			break;
		case 3:
			if (QQUtil.check()) {
				if ("01".equals(mShareInfo.shareType)) {
					QQUtil.shareImageToQQ(this, mShareInfo, mQQUiListener);
				} else {
					QQUtil.shareToQQ(this, mShareInfo, mQQUiListener);
				}
			} else {
				onBackPressed();
			}
			break;
		case 4:
			if (WeiBoUtil.check()) {
				if ("01".equals(mShareInfo.shareType)) {
					WeiBoUtil.shareImageToWeiBo(shareHandler, mShareInfo);
				} else {
					WeiBoUtil.shareToWeiBo(shareHandler, mShareInfo);
				}
			} else {
				onBackPressed();
			}
			break;
		case 10:
			copyUrl();
			break;
		}
	}

	private void copyUrl() {
		String url = mShareInfo.url;
		if (!TextUtils.isEmpty(url)) {
			ShareUtil.copyToClipBoard(this, url);
			ToastUtil.show(this, "复制成功");
		} else {
			ToastUtil.show(this, "不支持复制");
		}
		onBackPressed();
	}

	// QQ and Weibo share callbacks
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 10103 goes to the QQ SDK with mQQUiListener, and code 1 goes to the Weibo handler,
		// which calls the onWbShare methods. Other codes are ignored.
		if (requestCode == 10103) {
			Tencent.onActivityResultData(requestCode, resultCode, data, mQQUiListener);
		} else if (requestCode == 1) {
			shareHandler.doResultIntent(data, this);
		}
	}

	/**
	 * Status 0 means success, 1 error and 2 cancel, matching the Weibo callbacks at the end of the
	 * class.
	 */
	private void onQQShareResult(int status, String message) {
		ShareUtil.resultToast(this, status, message);
		onBackPressed();
	}

	private class QQUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			onQQShareResult(0, null);
		}

		@Override
		public void onError(UiError e) {
			onQQShareResult(1, e.errorMessage);
		}

		@Override
		public void onCancel() {
			onQQShareResult(2, null);
		}
	}

	private class ShareImage extends AsyncTask<String, Integer, String> {
		private int type;

		public ShareImage(int type) {
			this.type = type;
		}

		@Override
		protected String doInBackground(String... params) {
			String urlStr = params[0];
			String desFilePath = params[1];
			// Runs off the main thread and stores the written file's path on mShareInfo, so
			// onPostExecute shares with the path in place.
			File file = (File) ShareUtil.downloadPicFromURL(ShareActivity.this, urlStr, desFilePath).get("file");
			mShareInfo.imageLocalUrl = file.getAbsolutePath();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			share(type);
		}
	}

	@Override
	public void onWbShareSuccess() {
		ShareUtil.resultToast(this, 0);
		onBackPressed();
	}

	@Override
	public void onWbShareCancel() {
		ShareUtil.resultToast(this, 2);
		onBackPressed();
	}

	@Override
	public void onWbShareFail() {
		ShareUtil.resultToast(this, 1);
		onBackPressed();
	}
}
