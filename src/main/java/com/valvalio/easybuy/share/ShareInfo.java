/*
 * Parcelable bundle of everything a share needs, for both link shares and local image shares;
 * which fields matter depends on shareType.
 */
package com.valvalio.easybuy.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容。通过 Intent 的 "shareInfo"（Parcelable）交给分享页。
 */
public class ShareInfo implements Parcelable {

	/** 标题 */
	public String title;
	/** 描述 */
	public String desc;
	/** 分享的链接 */
	public String url;
	/** 网络图片地址 */
	public String imageUrl;
	/** "01" 分享本地图片，其他为分享网页链接 */
	public String shareType;
	/** 分享图片 */
	public Bitmap imageBitmap;
	/** 缩略图（不超过 32K），微信网页分享用 */
	public byte[] imageByteArray32K;
	/** 本地图片路径 */
	public String imageLocalUrl;

	public ShareInfo() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; a new field must be added at
	 * the same position in both.
	 */
	protected ShareInfo(Parcel in) {
		title = in.readString();
		desc = in.readString();
		url = in.readString();
		imageUrl = in.readString();
		shareType = in.readString();
		imageBitmap = in.readParcelable(Bitmap.class.getClassLoader());
		// createByteArray returns null when a null array was written, so a missing thumbnail
		// survives the round trip.
		imageByteArray32K = in.createByteArray();
		imageLocalUrl = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(desc);
		dest.writeString(url);
		dest.writeString(imageUrl);
		dest.writeString(shareType);
		// A null bitmap is written as null and read back as null.
		dest.writeParcelable(imageBitmap, flags);
		dest.writeByteArray(imageByteArray32K);
		dest.writeString(imageLocalUrl);
	}

	@Override
	public int describeContents() {
		// No field holds a file descriptor, so no content flags are reported.
		return 0;
	}

	public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
		@Override
		public ShareInfo createFromParcel(Parcel in) {
			return new ShareInfo(in);
		}

		@Override
		public ShareInfo[] newArray(int size) {
			return new ShareInfo[size];
		}
	};
}
