/*
 * Hosts a web page in an embedded WebView and connects it to native features: sharing, uploads
 * from the camera or gallery, file downloads, full-screen video, and a result sent back after a
 * signing page. onCreate reads the title, "unlogin" and "url" extras and configures the WebView.
 * loadUrl then does one of three things: it posts the session id with the target URL, loads the
 * URL directly, or renders the "desc" extra as HTML when there is no URL. Per-page share state is
 * reset in onPageStarted and filled in by onLoadResource and by the page's call back into the
 * "easybuy" JavaScript object. openShareActivity reads that state. Upload callbacks wait in two
 * fields until onActivityResult answers them, and downloads are matched to a completion broadcast
 * by the stored download id.
 */
package com.valvalio.easybuy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.RequestURL;
import com.valvalio.easybuy.share.ShareInfo;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.ChooseShopCartPopUtil;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.Helper;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewWebActivity extends BaseActivity {
    private static final String MIMETYPE = "text/html";
    /**
     * Charset used in three places: the WebView's default text encoding, the bytes of the POST
     * body, and the HTML rendered from the "desc" extra.
     */
    private static final String ECODING = "UTF-8";
    /**
     * Group 1 captures an optional opening quote and \1 demands the same closing quote; group 2 is
     * the name. For example, attachment; FILENAME="a b.pdf" gives group 2 = a b.pdf, because the
     * match ignores case.
     */
    private static final Pattern CONTENT_DISPOSITION_PATTERN = Pattern.compile(
            "\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);
    /**
     * Request codes that onActivityResult uses to tell a camera capture apart from a gallery pick.
     */
    private final static int OPENCAMERA_RESULTCODE = 100;
    private final static int FILECHOOSER_RESULTCODE = 101;
    protected com.tencent.smtt.sdk.WebView webView;
    private EditText edit;
    private String url;
    /**
     * Starts as the launch URL and is replaced in onPageFinished, so sharing uses the page
     * actually shown after redirects and in-page navigation.
     */
    private String currentUrl;
    /**
     * When true, the first load posts the session to the server, and link handling uses the
     * scheme-based branch in shouldOverrideUrlLoading.
     */
    private boolean unlogin;
    /**
     * Id of the most recent DownloadManager request; DownloadReceiver ignores completion
     * broadcasts carrying any other id.
     */
    private long id;
    private DownloadReceiver downloadReceiver;
    /**
     * Pending upload callbacks for the two chooser APIs; each is answered once and then set to
     * null so it is never answered twice.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Where the camera was told to write its photo; onActivityResult hands this Uri to the page
     * because the camera result intent is not read.
     */
    private Uri picUri;
    private String mTitle;
    /**
     * First .png or .jpg resource seen on the current page; used as the share image when the page
     * supplies no share data.
     */
    private String firstImageUrl = null;
    private ShareInfo mShareInfo;
    /**
     * Set once the page has answered the JavaScript share query; after that, openShareActivity
     * keeps the page's image instead of substituting a fallback.
     */
    private boolean hasProtocol = false;
    /**
     * When true, a title from the intent or from the agreement URL survives navigation instead of
     * being replaced by each page's title.
     */
    private boolean keepTitle = false;

    /**
     * A non-empty title extra becomes fixed. An empty one is normalised to null so onPageFinished
     * fills the title from the page. The WebView is configured before loadUrl runs, because
     * loadUrl uses it immediately.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x5_webview);
        mTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
            keepTitle = true;
        } else {
            mTitle = null;
        }

        unlogin = getIntent().getBooleanExtra("unlogin", false);
        initRightButton();
        initWebView();

        url = getIntent().getStringExtra("url");
        currentUrl = url;
        loadUrl();
    }

    /**
     * Puts the share icon above an empty label on the title bar's right button; tapping it opens
     * the share screen.
     */
    protected void initRightButton() {
        mTitleBar.getRightButtonView().setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.aae, 0, 0);
        mTitleBar.setRightAsCustom("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareActivity();
            }
        });
    }

    /**
     * Title falls back from the page's news_title, to the current title, to the default name; the
     * URL is always the page currently shown. Without page share data the image is the first page
     * image or a fixed logo. With page share data it stays as the page set it, or "" when
     * news_image was empty.
     */
    private void openShareActivity() {
        ShareInfo shareInfo = getShareInfo();
        if (TextUtils.isEmpty(shareInfo.title)) {
            shareInfo.title = TextUtils.isEmpty(mTitle) ? "沃易购" : mTitle;
        }
        shareInfo.url = currentUrl;

        if (!hasProtocol) {
            if (!TextUtils.isEmpty(firstImageUrl)) {
                shareInfo.imageUrl = firstImageUrl;
            } else {
                shareInfo.imageUrl = "https://www.shop.example/images/logo.jpg";
            }
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("shareInfo", shareInfo);
        launch(ShareActivity.class, bundle);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * Lazily creates one ShareInfo with empty fields and returns the same object until
     * onPageStarted clears it, so updateShareInfo and openShareActivity edit shared state.
     */
    private ShareInfo getShareInfo() {
        if (mShareInfo != null) {
            return mShareInfo;
        }
        mShareInfo = new ShareInfo();
        mShareInfo.url = url;
        mShareInfo.title = "";
        mShareInfo.desc = "";
        mShareInfo.imageUrl = "";
        return mShareInfo;
    }

    /**
     * Reads the page globals news_title, news_desc and news_image and passes them as JSON to the
     * "easybuy" bridge. If any of these globals is undeclared, the script throws a ReferenceError,
     * the callback never runs, and hasProtocol stays false.
     */
    private void queryShareInfoFromJs() {
        String js = "javascript:window.easybuy.onShareInfo(JSON.stringify({" +
                "\"news_title\": news_title ? news_title.toString() : ''," +
                "\"news_desc\": news_desc ? news_desc.toString() : ''," +
                "\"news_image\": news_image ? news_image.toString() : ''," +
                "}))";
        webView.loadUrl(js);
    }

    /**
     * Title and image are replaced only when non-empty, while desc is always replaced. A missing
     * key makes getString throw partway through, leaving earlier fields updated and hasProtocol
     * false.
     */
    private void updateShareInfo(String json) {
        LogUtil.d("updateShareInfo: " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            ShareInfo shareInfo = getShareInfo();
            String title = jsonObject.getString("news_title");
            if (!TextUtils.isEmpty(title)) {
                shareInfo.title = title;
            }
            shareInfo.desc = jsonObject.getString("news_desc");
            String news_image = jsonObject.getString("news_image");
            if (!TextUtils.isEmpty(news_image)) {
                shareInfo.imageUrl = news_image;
            }
            hasProtocol = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the page's appInitSet function after each load; if the page does not define it, the
     * error stays inside the page.
     */
    private void appInitSet() {
        String js = "javascript:appInitSet()";
        webView.loadUrl(js);
    }

    /**
     * An agreement-download URL forces a fixed title and clears unlogin, so it is always loaded
     * directly. With unlogin, the body is sessionId=<encoded id>&destUrl=<url>, posted to the base
     * URL with every "json" replaced by "unLoginVm". A successful login result calls this method
     * again to retry.
     */
    private void loadUrl() {
        if (url != null) {
            LogUtil.e("url = " + url);
            if (url.contains("chnl2bInfoManage/getChnlSignupSignAgreement")) {
                mTitle = "沃易购服务协议下载";
                keepTitle = true;
                setTitle(mTitle);
                unlogin = false;
            }
            if (unlogin) {
                String postData = "sessionId=" + AppUtility.getInstance().getSessionIdEN() + "&destUrl=" + url;
                LogUtil.e("postData = sessionId=***&destUrl=" + url);
                String postUrl = RequestURL.getURL().replace("json", "unLoginVm");
                LogUtil.e("postUrl = " + postUrl);
                webView.postUrl(postUrl, EncodingUtils.getBytes(postData, ECODING));
            } else {
                webView.loadUrl(url);
            }
        } else {
            // Without a URL, the "desc" extra is rendered as HTML under a placeholder base URL.
            webView.loadDataWithBaseURL("fake://not/needed", getIntent().getStringExtra("desc"), MIMETYPE, ECODING, "");
        }
    }

    public void onClick(View v) {
        webView.loadUrl(edit.getText().toString());
    }

    /**
     * JavaScript and DOM storage are on so pages can run scripts and call back through the bridge;
     * pinch zoom is kept while the on-screen zoom buttons are hidden where the SDK allows.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView() {
        webView = (com.tencent.smtt.sdk.WebView) findViewById(R.id.webview);
        webView.getSettings().setDefaultTextEncodingName(ECODING);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        if (Helper.getSDKVersion() >= 12) {
            try {
                webView.getSettings().setDisplayZoomControls(false);
            } catch (Exception e) {
                LogUtil.e("NoSuchMethodError------------");
            }
        }
        webView.getSettings().setDefaultFontSize(16);
        webView.getSettings().setAllowFileAccess(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView,
                                           SslErrorHandler handler,
                                           SslError sslError) {
                super.onReceivedSslError(webView, handler, sslError);
            }

            // Always returns true, so the WebView never navigates by itself; each branch loads the
            // URL in this view, hands it off, or closes the activity. Without unlogin, a URL
            // containing "main/main" finishes the activity. With unlogin, for example, tel:123 has
            // scheme "tel" and goes to an external ACTION_VIEW activity.
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                LogUtil.d("url: " + url);
                if (!unlogin) {
                    if (url.contains("main/main")) {
                        finish();
                        return true;
                    }
                    webView.loadUrl(url);
                } else {
                    if (url != null && url.contains("sessionLogout")) {
                        ToastUtil.show(ViewWebActivity.this, "您的用户信息已经过期，请重新登录!");
                        launch(LoginActivity.class);
                        finish();
                    } else {
                        String scheme = Uri.parse(url).getScheme();
                        if (TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme) || TextUtils.equals("asiainfowoego", scheme)) {
                            // Of the three accepted schemes, the non-web one is never loaded; only
                            // its getAgreeResult URLs are acted on, and the rest are dropped.
                            if (TextUtils.equals("asiainfowoego", scheme)) {
                                if (url.contains("getAgreeResult")) {
                                    onCrowdSigned(url);
                                }
                            } else {
                                // PromotionParseUtil gets the first chance at web links; only when
                                // it returns false does the page load here.
                                boolean result = PromotionParseUtil.parsePromotionUrl(ViewWebActivity.this, url, false);
                                if (!result) {
                                    webView.loadUrl(url);
                                }
                            }
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                LogUtil.e("no activity for: " + url);
                            }
                        }
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Shows the failure as "code/description", for example
                // -2/net::ERR_NAME_NOT_RESOLVED.
                ToastUtil.show(ViewWebActivity.this, errorCode + "/" + description);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // The page title is used only when no title is fixed or already set for this page; an
            // empty page title falls back to the default name. The share query and appInitSet run
            // here because the page's globals and functions exist only after loading.
            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                LogUtil.d("onPageFinished: " + url);
                super.onPageFinished(view, url);
                String title = view.getTitle();
                if (mTitle == null) {
                    if (TextUtils.isEmpty(title)) {
                        title = "沃易购";
                    }
                    setTitle(title);
                    mTitle = title;
                }
                currentUrl = url;
                queryShareInfoFromJs();
                appInitSet();
            }

            // Clears per-page share state so a previous page's image or share data cannot leak
            // into the next share; the title is also cleared unless fixed.
            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
                LogUtil.d("onPageStarted: " + url);
                super.onPageStarted(view, url, favicon);
                firstImageUrl = null;
                mShareInfo = null;
                hasProtocol = false;
                if (!keepTitle) {
                    mTitle = null;
                }
            }

            // Uses a contains test rather than an ends-with test, so /img/a.png?v=2 qualifies.
            // Only the first match per page is kept.
            @Override
            public void onLoadResource(com.tencent.smtt.sdk.WebView view, String url) {
                LogUtil.d("onLoadResource: " + url);
                super.onLoadResource(view, url);
                if (firstImageUrl == null && !TextUtils.isEmpty(url) && (url.contains(".png") || url.contains(".jpg"))) {
                    firstImageUrl = url;
                }
            }
        });
        // For example, inline; filename="docs/a.pdf" gives isInline true and the file name a.pdf.
        // A header without a usable name saves the file as "unnamed".
        webView.setDownloadListener(new com.tencent.smtt.sdk.DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                LogUtil.d("url: " + url);
                LogUtil.d("contentDisposition: " + contentDisposition);

                boolean isInline = contentDisposition.toLowerCase().startsWith("inline");
                String filename = lastPathSegment(parseContentDisposition(contentDisposition));
                if (TextUtils.isEmpty(filename)) {
                    filename = "unnamed";
                }

                download(url, filename, isInline);
            }
        });
        // Kept in a field so onBackPressed can check for and leave full-screen video.
        myWebChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(myWebChromeClient);
        // The name "easybuy" must match window.easybuy in queryShareInfoFromJs, otherwise the
        // share callback never arrives.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onShareInfo(String json) {
                updateShareInfo(json);
            }
        }, "easybuy");
    }

    /**
     * Leaves full-screen video first, then walks back through history, and only then closes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (myWebChromeClient.isFullScreen()) {
            myWebChromeClient.onHideCustomView();
        } else if (webView.canGoBack()) {

            com.tencent.smtt.sdk.WebBackForwardList items = webView.copyBackForwardList();
            int currentIndex = items.getCurrentIndex();
            // Starts one step back and adds a step for each earlier entry, down to index 1, whose
            // URL without its fragment equals the current one. For example, history [A, B, C#x,
            // C#y] at index 3 matches C#x, so steps = -2 and back lands on B.
            int steps = -1;
            if (currentIndex > 1) {
                String currentUrl = items.getItemAtIndex(currentIndex).getUrl();
                int i = currentUrl.indexOf("#");
                if (i != -1) {
                    currentUrl = currentUrl.substring(0, i);
                }
                for (int index = currentIndex - 1; index > 0; index--) {
                    String nextUrl = items.getItemAtIndex(index).getUrl();
                    int j = nextUrl.indexOf("#");
                    if (j != -1) {
                        nextUrl = nextUrl.substring(0, j);
                    }
                    if (currentUrl.equals(nextUrl)) {
                        steps--;
                    }
                }
            }
            webView.goBackOrForward(steps);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // DownloadReceiver unregisters itself and nulls this field when its download finishes, so
        // unregistering here happens only for a download still pending.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled picks are answered with null so the page's chooser is not left waiting;
        // request codes other than these three are ignored.
        switch (requestCode) {
            case OPENCAMERA_RESULTCODE:
                if (resultCode == RESULT_OK) {
                    doUpload(picUri);
                } else {
                    cancleUpdate();
                }
                break;
            case FILECHOOSER_RESULTCODE:
                if (resultCode == RESULT_OK) {
                    doUpload(intent == null ? null : intent.getData());
                } else {
                    cancleUpdate();
                }
                break;
            // A successful login reloads the URL, otherwise the activity closes.
            case Constants.REQUEST_LOGIN:
                if (resultCode == RESULT_OK) {
                    loadUrl();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * 众筹签约页面
     */
    private void onCrowdSigned(String url) {
        // For example, ...getAgreeResult?status=1&msg=a%20b gives signStatus "1" and signMsg "a
        // b". Without a "?", indexOf returns -1 and the whole URL is parsed as the query. split
        // with limit 2 keeps any "=" inside a value.
        url = url.substring(url.indexOf("?") + 1);
        String[] params = url.split("\\&");
        String signStatus = "0";
        String signMsg = "";
        for (String param : params) {
            String[] keyValue = param.split("=", 2);
            if ("status".equals(keyValue[0])) {
                signStatus = keyValue[1];
            } else if ("msg".equals(keyValue[0])) {
                try {
                    signMsg = URLDecoder.decode(keyValue[1], "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // Status "0" returns to the caller at once. Other statuses show the message, and only "2"
        // returns to the caller after the user presses OK; the rest stay on the page.
        if ("0".equals(signStatus)) {
            goBackCrowdSigned(signStatus);
        } else {
            final String fs = signStatus;
            DialogUtil.showOkAlertDialog(this, signMsg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if ("2".equals(fs)) {
                        goBackCrowdSigned(fs);
                    }
                }
            });
        }
    }

    /**
     * Returns the status to the caller as a serializable map under "data", tagged with the event
     * name "crowdFundingSigned".
     */
    private void goBackCrowdSigned(String signStatus) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("status", signStatus);
        Intent intent = new Intent();
        intent.putExtra("eventName", "crowdFundingSigned");
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A file already in the public Downloads folder under the same name is opened without
     * downloading again. One receiver and one id are tracked, so a newer download replaces the id
     * the receiver waits for, and its isInline flag is updated each time.
     */
    private void download(String url, String filename, boolean isInline) {
        String path = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + filename;
        File file = new File(path);
        if (file.exists()) {
            FileDisplayActivity.show(this, path);
        } else {
            if (downloadReceiver == null) {
                downloadReceiver = new DownloadReceiver(isInline);
                IntentFilter filter = new IntentFilter();
                filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                registerReceiver(downloadReceiver, filter);
            }
            downloadReceiver.isInline = isInline;
            DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            if (Build.VERSION.SDK_INT >= 11) {
                // Keeps the system notification visible during the download and after it
                // completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            id = dm.enqueue(request);
            ToastUtil.show(this, "正在下载，请稍等...");
        }
    }

    /**
     * Strips everything up to the last "/" and then the last "\\", so a/b\\c.txt gives c.txt. "."
     * and ".." give null; a trailing slash gives "", which the caller turns into "unnamed".
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        String base = name.substring(name.lastIndexOf('/') + 1);
        base = base.substring(base.lastIndexOf('\\') + 1);
        if (".".equals(base) || "..".equals(base)) {
            return null;
        }
        return base;
    }

    /**
     * Returns the filename parameter's value without quotes, or null when the header has no match.
     */
    static String parseContentDisposition(String contentDisposition) {
        try {
            Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition);
            if (m.find()) {
                return m.group(2);
            }
        } catch (IllegalStateException ex) {
        }
        return null;
    }

    /**
     * Shows a bottom popup with camera, album and file options; the two picking ids start an
     * activity whose result comes back through onActivityResult.
     */
    private void doFileSelect() {
        ChooseShopCartPopUtil.showPopAtBotoom(this, getWindow().getDecorView(),
                "拍照", "我的相册", "文件选择",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.add_nomal:
                                ChooseShopCartPopUtil.hidPop();
                                selectImage();
                                break;
                            case R.id.add_jyh:
                                ChooseShopCartPopUtil.hidPop();
                                openCamera();
                                break;
                            case R.id.add_cancel:
                                cancleUpdate();
                                ChooseShopCartPopUtil.hidPop();
                                break;
                        }
                    }
                });
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File cameraFile = new File(Environment.getExternalStorageDirectory(), "/easybuy/cache/wcf_upload.jpg");
        if (Build.VERSION.SDK_INT >= 24) {
            //如果兼容到7.0，统一用这个方法
            picUri = FileProvider.getUriForFile(this, "com.valvalio.easybuy.fileprovider", cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            picUri = Uri.fromFile(cameraFile);
        }
        startActivityForResult(intent, OPENCAMERA_RESULTCODE);
    }

    /**
     * 开启系统的照片选择模块
     */
    private void selectImage() {
        // Limits the system chooser to openable image content; the picked Uri arrives as the data
        // of the result intent.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "完成操作需要使用"),
                FILECHOOSER_RESULTCODE);
    }

    /**
     * Answers whichever callback is pending. On the array-based API, a null result is sent as a
     * one-element array holding null.
     */
    private void doUpload(Uri result) {
        if (null != mUploadMessage) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }

        if (null != mFilePathCallback) {
            Uri[] values = new Uri[1];
            values[0] = result;
            mFilePathCallback.onReceiveValue(values);
            mFilePathCallback = null;
        }
    }

    /**
     * A null value tells the page the pick was cancelled; both fields are cleared so neither
     * callback is answered twice.
     */
    private void cancleUpdate() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = null;
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = null;
    }

    /**
     * WebView可全屏播放视频的关键类
     */
    private MyWebChromeClient myWebChromeClient;

    /**
     * Handles file-chooser requests and full-screen video. The video state lives in mCustomView,
     * which is non-null only while a custom view covers the window.
     */
    class MyWebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {

        private View mCustomView;
        private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
        /**
         * Orientation and system UI flags saved when full screen starts and restored when it ends.
         */
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        public boolean isFullScreen() {
            return mCustomView != null;
        }

        /**
         * Older chooser entry point: any callback still pending is answered with null before the
         * new one replaces it.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = uploadMsg;
            doFileSelect();
        }

        /**
         * Returning true tells the WebView the callback will be answered later, from doUpload or
         * cancleUpdate.
         */
        @Override
        public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            LogUtil.e("---" + fileChooserParams.toString());
            mFilePathCallback = filePathCallback;
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes != null && acceptTypes.length > 0) {
                String acceptType = acceptTypes[0];
            }
            doFileSelect();
            return true;
        }

        //以下两个方法//全屏播放视频的关键代码
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // A second request while a view is already shown hides the existing one instead.
            // Otherwise the current state is saved, landscape is forced, the view is added over
            // the whole window, and both status and navigation bars are hidden.
            if (mCustomView != null) {
                onHideCustomView();
                return;
            }
            Activity activity = ViewWebActivity.this;
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            mCustomView = view;
            mOriginalSystemUiVisibility = decor.getSystemUiVisibility();
            mOriginalOrientation = activity.getRequestedOrientation();
            mCustomViewCallback = callback;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            decor.addView(mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
            onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            // Undoes onShowCustomView in reverse order, then tells the WebView through the saved
            // callback that the view is gone.
            if (mCustomView == null) {
                return;
            }
            Activity activity = ViewWebActivity.this;
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            decor.removeView(mCustomView);
            mCustomView = null;
            decor.setSystemUiVisibility(mOriginalSystemUiVisibility);
            activity.setRequestedOrientation(mOriginalOrientation);
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }

    /**
     * Listens for one completed download; isInline is updated by download so the latest request
     * decides whether the file is opened.
     */
    private class DownloadReceiver extends BroadcastReceiver {
        private boolean isInline;

        public DownloadReceiver(boolean isInline) {
            this.isInline = isInline;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    && intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == id) {
                if (Build.VERSION.SDK_INT >= 11) {
                    Uri uri = dm.getUriForDownloadedFile(id);
                    if (uri != null) {
                        LogUtil.d("local file:" + uri.toString());
                        if (isInline) {
                            String path = "";
                            DownloadManager.Query query = new DownloadManager.Query();
                            query.setFilterById(id);
                            Cursor cursor = dm.query(query);
                            if (cursor.moveToFirst()) {
                                if (Build.VERSION.SDK_INT > 23) {
                                    String uriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                    if (uriString != null) {
                                        path = Uri.parse(uriString).getPath();
                                    }
                                } else {
                                    path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                                }
                                FileDisplayActivity.show(ViewWebActivity.this, path);
                            }
                            cursor.close();
                        }
                    } else {
                        LogUtil.e("download error");
                    }
                }
                unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }
        }
    }
}
