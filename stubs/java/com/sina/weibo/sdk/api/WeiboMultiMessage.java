// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): not served by any package registry reachable
// here. No Weibo app or sign-in exists here: Weibo counts as not installed and every share is cancelled.
package com.sina.weibo.sdk.api;

/** One Weibo post: text and/or image. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
