// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): not served by any package registry reachable
// here. Weibo counts as installed; it shares nothing and ends every share as cancelled.
package com.sina.weibo.sdk.api;

/** The text of a Weibo post. */
public class TextObject {
    public String text;
}
