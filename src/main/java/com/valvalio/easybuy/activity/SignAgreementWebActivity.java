/*
 * Opens a web agreement page and reports its outcome to the caller. onCreate posts the session id
 * and the target URL from the "url" extra to the server's non-login view endpoint. The
 * WebViewClient intercepts links with a custom scheme prefix, reads their status and msg query
 * parameters, and hands them to callback. Depending on the status, callback either returns at
 * once, or returns after the message dialog is closed, or only shows the message. goBack sends the
 * status back as a RESULT_OK result.
 */
package com.valvalio.easybuy.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.RequestURL;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.util.EncodingUtils;

public class SignAgreementWebActivity extends BaseActivity {

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pull_refresh_webview);
        initWebView();
        url = getIntent().getStringExtra("url");
        if (url != null) {
            // destUrl is appended as given, so any characters it contains go into the form body
            // unchanged.
            String paramsString = "sessionId=" + AppUtility.getInstance().getSessionIdEN() + "&destUrl=" + url;
            // The endpoint is derived from the base request URL by replacing "json" with
            // "unLoginVm".
            String postUrl = RequestURL.getURL().replace("json", "unLoginVm");
            webView.postUrl(postUrl, EncodingUtils.getBytes(paramsString, "UTF-8"));
        }
    }

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        PullToRefreshWebView ptrWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
        webView = ptrWebView.getRefreshableView();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d(url);
                // Only URLs with the custom prefix are handled here; returning false lets the
                // WebView load every other URL itself.
                if (url.startsWith("asiainfowoego")) {
                    String paramsString = url.substring(url.indexOf("?") + 1);
                    String[] ps = paramsString.split("\\&");
                    // status defaults to "0" when the link carries no status parameter, which
                    // callback treats as success.
                    String status = "0";
                    String msg = "";
                    for (String p : ps) {
                        // The limit of 2 keeps any further "=" inside the value; e.g. "msg=a%3Db"
                        // gives the key "msg" and the value "a%3Db", which decodes to "a=b".
                        String[] pp = p.split("=", 2);
                        if ("status".equals(pp[0])) {
                            status = pp[1];
                        } else if ("msg".equals(pp[0])) {
                            try {
                                msg = URLDecoder.decode(pp[1], "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    callback(status, msg);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String tit = view.getTitle();
                // When the page has no title, a fixed fallback title is shown.
                if (TextUtils.isEmpty(tit))
                    tit = "沃易购";
                setTitle(tit);
            }
        });
    }

    private void callback(final String status, String msg) {
        LogUtil.d("status:" + status + ", msg:" + msg);
        // Status "0" returns right away without a dialog; e.g. "?status=2&msg=Done" shows "Done"
        // and returns once OK is pressed, while any other status only shows the message and leaves
        // the page open.
        if ("0".equals(status)) {
            goBack(status);
        } else {
            DialogUtil.showOkAlertDialog(this, msg, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ("2".equals(status)) {
                        goBack(status);
                    }
                }
            });
        }
    }

    private void goBack(String status) {
        Intent intent = new Intent();
        intent.putExtra("status", status);
        setResult(RESULT_OK, intent);
        // The caller receives RESULT_OK for every status, so it must read the "status" extra to
        // tell the outcomes apart.
        onBackPressed();
    }

}
