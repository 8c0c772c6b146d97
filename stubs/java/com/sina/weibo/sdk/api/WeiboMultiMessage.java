// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): not served by any package registry reachable
// here. Weibo counts as installed; it shares nothing and ends every share as cancelled.
package com.sina.weibo.sdk.api;

/** One Weibo post: text and/or image. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
