// Stand-in for the QQ open SDK (Tencent open_sdk, com.tencent.connect.share): not served by any package
// registry reachable here. Only the share parameter keys and types that share.QQUtil puts in its Bundle.
package com.tencent.connect.share;

/** Keys and values of the Bundle handed to Tencent.shareToQQ. */
public class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    /** 图文（网页链接）分享 */
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    /** 纯图片分享 */
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;

    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
    public static final String SHARE_TO_QQ_APP_NAME = "appName";
}
