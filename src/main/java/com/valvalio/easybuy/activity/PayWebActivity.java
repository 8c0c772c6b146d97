/*
 * Shows a bank payment page in a WebView by sending a POST, and lets that page upload a photo
 * taken with the camera or picked from the gallery. onCreate splits the "payurl" extra into an
 * address and a form body, and postUrl sends them. The page client keeps link clicks inside this
 * WebView and closes the screen when the home page comes up. A script bridge lets the page report
 * a paid order, which opens the in-app result page. File requests from the page are held in
 * mUploadMessage until onActivityResult or cancleUpdate answers and clears them. Pressing back on
 * the second history entry posts the form again and wipes the history.
 */
package com.valvalio.easybuy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.h5.bridge.WebActivity;
import com.valvalio.easybuy.h5.bridge.json.Navigation;
import com.valvalio.easybuy.utils.ChooseShopCartPopUtil;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * e家易购 银行支付 webview
 */
public class PayWebActivity extends BaseActivity implements View.OnClickListener
{
    private EditText edit;
    private WebView webView;
    private String url;
    /**
     * Set by onBackPressed and read in onPageFinished, so history is cleared only after the
     * re-posted page has loaded; clearing it earlier would leave the old entries.
     */
    private boolean needClearHistory;
    
    private static final String MIMETYPE = "text/html";
    private static final String ECODING = "UTF-8";
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        
        initWebView();
        url = getIntent().getStringExtra("payurl");
        if (url != null)
        {// 使用intent传递过来url地址，拆分为地址和post参数
            LogUtil.e(url);
            // Everything after the first "?" becomes the POST body, e.g. "pay/start?a=1&b=2" gives
            // url "pay/start" and postData "a=1&b=2"; with no "?" the body is empty and the
            // address is kept whole.
            int indexOf = url.indexOf("?");
            postData = indexOf < 0 ? "" : url.substring(indexOf + 1);
            url = indexOf < 0 ? url : url.substring(0, indexOf);
            LogUtil.e("url = " + url);
            LogUtil.e("postData = " + postData);
            
            postUrl();
        }
    }
    
    /**
     * Sends the stored body as UTF-8 bytes, so the payment form is always submitted by POST and
     * never as a query string; onBackPressed reuses this to restart the flow.
     */
    private void postUrl()
    {
        webView.postUrl(url, EncodingUtils.getBytes(postData, ECODING));
    }
    
    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebView()
    {
        webView = (WebView)findViewById(R.id.webview);
        webView.setSelected(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true); // 设置js功能
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSavePassword(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient()
        {
            
            // Only hands off to the default WebViewClient behaviour, which cancels the load on an
            // SSL error.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                super.onReceivedSslError(view, handler, error);
            }
            
            // Always returns true and loads the address itself, so every link opens in this
            // WebView and not in an outside browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                LogUtil.e("url = " + url);
                // The home page address closes this screen; the check below still runs, so that
                // address is also loaded before the activity goes away.
                if (url != null && url.contains("/main/pageInit"))
                {
                    // 回到首页的页面
                    finish();
                }
                
                // Payment and binding return addresses are not loaded, so the page's own script
                // handles them and the WebView stays where it is.
                if (url.contains("orderpaybackanswer") || url.contains("appbindreturn"))
                {
                    // 走本地回调js
                }
                else
                {
                    webView.loadUrl(url);
                }
                return true;
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                ToastUtil.show(PayWebActivity.this, errorCode + "/" + description);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            
            @Override
            public void onLoadResource(WebView view, String url)
            {
                LogUtil.e("onLoadResource = " + url);
                super.onLoadResource(view, url);
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                LogUtil.e("onPageStarted = " + url);
                super.onPageStarted(view, url, favicon);
            }
            
            @Override
            public void onPageFinished(WebView view, String url)
            {
                LogUtil.e("onPageFinished = " + url);
                super.onPageFinished(view, url);
                
                // The flag is reset before clearHistory so that later page loads keep their
                // history.
                if (needClearHistory)
                {
                    needClearHistory = false;
                    webView.clearHistory();
                }
            }
        });
        // 支持网页中的文件选择（拍照/相册）
        webView.setWebChromeClient(new MyWebChromeClient());
        // The object is exposed to page scripts under the name given at the end of this call; the
        // page calls onPayCallBack when payment is done.
        webView.addJavascriptInterface(new Object()
        {
            @SuppressWarnings("unused")
            @JavascriptInterface
            public void onPayCallBack(String orderId, String extra1, String extra2)
            {

                // Builds the start arguments for the result page: its path, and an "init" map that
                // carries the order code as "orderCode".
                Bundle bundle = new Bundle();
                Map<String, String> params = new HashMap<String, String>();
                params.put("orderCode", orderId);
                bundle.putString("h5Url", "/h5/modules/pay/result.html");
                bundle.putSerializable("init", (Serializable) params);

                // 隐藏left
                List<Navigation> navs = new ArrayList<Navigation>();
                Navigation nav = new Navigation();
                nav.setItemType("left");
                nav.setHidden(true);
                navs.add(nav);
                bundle.putSerializable("navigation", (Serializable) navs);

                bundle.putBoolean("goHome", true);
                launch(WebActivity.class, bundle);
                // This screen is closed right after the launch, so back from the result page does
                // not show the bank page again.
                finish();
            }
        }, "EasyBuy");
    }
    
    // 网页文件上传回调
    private ValueCallback<Uri> mUploadMessage;
    /**
     * The form body split off in onCreate; it is kept so that postUrl can send it again when back
     * is pressed.
     */
    private String postData;
    
    /**
     * Sends every file request to doFileSelect after storing its callback in mUploadMessage; a new
     * request replaces any callback that is still waiting.
     */
    class MyWebChromeClient extends WebChromeClient
    {
        
        /**
         * Not marked as overrides: older WebView versions call these overloads directly by name.
         */
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
        {
            mUploadMessage = uploadMsg;
            doFileSelect();
        }
        
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
        {
            mUploadMessage = uploadMsg;
            doFileSelect();
        }
        
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg)
        {
            mUploadMessage = uploadMsg;
            doFileSelect();
        }
        
        /**
         * Wraps the array callback so that the same single-Uri path works for all requests; a null
         * result is passed on as null, and a chosen file becomes a one-element array.
         */
        @Override
        public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams)
        {
            mUploadMessage = new ValueCallback<Uri>()
            {
                @Override
                public void onReceiveValue(Uri value)
                {
                    filePathCallback.onReceiveValue(value == null ? null : new Uri[] {value});
                }
            };
            doFileSelect();
            return true;
        }
        
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // Only a progress-showing WebView gets updates; any other view just falls through to
            // the default.
            if (view instanceof PullToRefreshWebView.ProgressWebView)
            {
                ((PullToRefreshWebView.ProgressWebView)view).updateProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
    
    private static final int FILECHOOSER_RESULTCODE = 101;
    
    /** 文件选择 */
    private void doFileSelect()
    {
        // The popup sends its button taps back to onClick in this activity.
        ChooseShopCartPopUtil.showPopAtBotoom(this, getWindow().getDecorView(), "拍照", "我的相册", "文件选择", this);
    }
    
    @Override
    public void onClick(View v)
    {
        // Each choice closes the popup; cancel also answers the page with null, so the page is not
        // left waiting for a file.
        switch (v.getId())
        {
            case R.id.add_nomal: // 相册
                ChooseShopCartPopUtil.hidPop();
                selectImage();
                break;
            case R.id.add_jyh: // 拍照
                ChooseShopCartPopUtil.hidPop();
                openCamera();
                break;
            case R.id.add_cancel: // 取消
                cancleUpdate();
                ChooseShopCartPopUtil.hidPop();
                break;
            default:
                break;
        }
    }
    
    private static final int OPENCAMERA_RESULTCODE = 100;
    
    private Uri picUri;
    
    private void openCamera()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo is always written to the same path under external storage, so each new shot
        // overwrites the last one.
        File cacheFile = new File(Environment.getExternalStorageDirectory(), "/easybuy/cache/wcf_upload.jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        { //针对7.0
            picUri = FileProvider.getUriForFile(this, "com.valvalio.easybuy.fileprovider", cacheFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        else
        {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cacheFile));
            picUri = Uri.fromFile(cacheFile);
        }
        
        startActivityForResult(intent, OPENCAMERA_RESULTCODE);
    }
    
    /** Android系统选择文件 */
    private void selectImage()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Only images can be picked; the chosen Uri comes back through onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "完成操作需要使用"), FILECHOOSER_RESULTCODE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result other than OK, such as the user backing out of the camera or picker, is
        // treated as a cancel so the waiting callback still gets an answer.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == OPENCAMERA_RESULTCODE)
            {
                // The camera returns nothing in data, so the Uri saved in openCamera is passed
                // back.
                mUploadMessage.onReceiveValue(picUri);
                mUploadMessage = null;
            }
            else if (requestCode == FILECHOOSER_RESULTCODE)
            {
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
        else
        {
            cancleUpdate();
        }
    }
    
    /**
     * Answers the pending request with null, if there is one, and then clears it, so the same
     * callback is not used twice.
     */
    private void cancleUpdate()
    {
        if (mUploadMessage != null)
        {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = null;
    }
    
    @Override
    public void onBackPressed()
    {
        if (webView.canGoBack())
        {
            WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
            // At index 1 a plain goBack would return to the first POST entry; instead the form is
            // posted again and the history cleared, so the next back press leaves the screen.
            if (mWebBackForwardList.getCurrentIndex() == 1)
            {
                // 回到第一页时重新提交并清除历史
                needClearHistory = true;
                postUrl();
            }
            else
            {
                webView.goBack();
            }
        }
        else
        {
            super.onBackPressed();
        }
    }
}
