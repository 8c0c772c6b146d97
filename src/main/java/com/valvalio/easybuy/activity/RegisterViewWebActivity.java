/*
 * Shows the registration web page by reusing the parent web activity and replacing its web client.
 * Links that PromotionParseUtil can handle open natively and close this screen. Other links load
 * in the WebView. Each finished page sets the screen title.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;

import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 注册页面
 */
public class RegisterViewWebActivity extends ViewWebActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so it replaces any client installed earlier on webView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Defers SSL errors to the default WebViewClient behaviour.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("url: " + url);
                // A true result means the URL was handled natively; returning true stops the
                // WebView from loading it as well.
                if (PromotionParseUtil.parsePromotionUrl(RegisterViewWebActivity.this, url, false)) {
                    // 跳转后直接finish，避免重复跳转
                    finish();
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.d("onPageFinished: " + url);
                super.onPageFinished(view, url);

                //设置标题
                String title = view.getTitle();
                // The title is whatever the page reports, which may be empty or the URL until the
                // page sets one.
                setTitle(title);

            }
        });
    }

    /**
     * Left empty so the parent's right button setup is skipped on this screen.
     */
    @Override
    protected void initRightButton() {
        //do nothing
    }
}
