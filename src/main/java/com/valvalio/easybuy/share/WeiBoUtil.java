/*
 * Builds Weibo share messages and hands them to the caller's WbShareHandler. The share result
 * arrives through that handler's callback rather than as a return value, and check is meant to run
 * first to confirm the Weibo client is installed. shareToWeiBo sends joined text plus an optional
 * bitmap, while shareImageToWeiBo sends only a local image path.
 */
package com.valvalio.easybuy.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valvalio.easybuy.app.MyApplication;
import com.valvalio.easybuy.utils.ToastUtil;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * Static helpers around the Weibo SDK. The share goes through the activity's WbShareHandler, and the
 * result comes back to its WbShareCallback.
 */
public class WeiBoUtil {

	/** 授权范围 */
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog,invitation_write";

	/**
	 * 检查微博是否可以分享，不能时提示
	 */
	public static boolean check() {
		// Uses the application context, so the check and its toast work without an activity.
		Context context = MyApplication.getContext();
		if (!WbSdk.isWbInstall(context)) {
			ToastUtil.show(context, "您没有安装微博，无法进行分享。");
			return false;
		}
		return true;
	}

	/**
	 * 分享网页：文字为标题、描述和链接，带上分享图片（有时）
	 */
	public static void shareToWeiBo(WbShareHandler shareHandler, ShareInfo info) {
		WeiboMultiMessage message = new WeiboMultiMessage();
		// The text object is always set, even when it is empty, for example when title, desc and
		// url are all empty.
		message.textObject = buildText(info);
		Bitmap bitmap = info.imageBitmap;
		// Without a bitmap the message carries text only.
		if (bitmap != null) {
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(bitmap);
			message.imageObject = imageObject;
		}
		shareHandler.shareMessage(message, false);
	}

	/**
	 * 分享本地图片（info.imageLocalUrl）
	 */
	public static void shareImageToWeiBo(WbShareHandler shareHandler, ShareInfo info) {
		WeiboMultiMessage message = new WeiboMultiMessage();
		ImageObject imageObject = new ImageObject();
		// No text object is attached, so title, description and link are not shared by this
		// method.
		imageObject.imagePath = info.imageLocalUrl;
		message.imageObject = imageObject;
		shareHandler.shareMessage(message, false);
	}

	/**
	 * Joins title, desc and url in that order, skipping null or empty parts; for example, title
	 * "Sale", empty desc and url "u" give "Sale u".
	 */
	private static TextObject buildText(ShareInfo info) {
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { info.title, info.desc, info.url }) {
			if (!TextUtils.isEmpty(part)) {
				// The space goes only between kept parts, so the text never starts or ends with
				// one.
				if (sb.length() > 0) {
					sb.append(" ");
				}
				sb.append(part);
			}
		}
		TextObject textObject = new TextObject();
		textObject.text = sb.toString();
		return textObject;
	}
}
