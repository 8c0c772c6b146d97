/*
 * Wraps the QQ SDK: getTencent lazily builds one Tencent client on the application context, and
 * every helper goes through it. check is meant to run before sharing and warns with a toast when
 * QQ is missing; the two share methods only fill a Bundle for either a link or a local image and
 * hand it to the SDK, whose result reaches the listener.
 */
package com.valvalio.easybuy.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvalio.easybuy.app.MyApplication;
import com.valvalio.easybuy.utils.ToastUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Static helpers around the QQ SDK. All sharing goes through one shared Tencent client.
 * The result comes back through the listener (the activity forwards onActivityResult to
 * Tencent.onActivityResultData).
 */
public class QQUtil {

	private static final String APP_ID = "YOUR_QQ_APP_ID";

	private static final String APP_NAME = "沃易购";

	/**
	 * Created on first use and kept for the rest of the process; it holds the application context
	 * rather than any activity.
	 */
	private static Tencent mTencent;

	public static Tencent getTencent() {
		if (mTencent == null) {
			mTencent = Tencent.createInstance(APP_ID, MyApplication.getContext());
		}
		return mTencent;
	}

	/**
	 * 检查QQ是否可以分享，不能时提示
	 */
	public static boolean check() {
		Context context = MyApplication.getContext();
		if (!getTencent().isQQInstalled(context)) {
			ToastUtil.show(context, "您没有安装QQ，无法进行分享。");
			return false;
		}
		return true;
	}

	/**
	 * 分享网页链接给QQ好友
	 */
	public static void shareToQQ(Activity activity, ShareInfo info, IUiListener listener) {
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, info.title);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, info.desc);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, info.url);
		// The thumbnail is optional; an empty or null imageUrl leaves the key out, so the SDK gets
		// no image for the link.
		if (!TextUtils.isEmpty(info.imageUrl)) {
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, info.imageUrl);
		}
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, APP_NAME);
		getTencent().shareToQQ(activity, params, listener);
	}

	/**
	 * 分享本地图片给QQ好友（info.imageLocalUrl）
	 */
	public static void shareImageToQQ(Activity activity, ShareInfo info, IUiListener listener) {
		// Only imageLocalUrl is sent; title, desc and url are ignored for image shares.
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, info.imageLocalUrl);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, APP_NAME);
		getTencent().shareToQQ(activity, params, listener);
	}
}
