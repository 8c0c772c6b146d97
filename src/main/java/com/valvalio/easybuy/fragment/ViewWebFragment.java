/*
 * Shows a server file in a pull-to-refresh WebView. onCreateView inflates the layout and
 * configures the WebView, and initData later POSTs the session id to a file endpoint for the
 * fileId argument. The endpoint is the JSON request URL with "json" replaced by "file", and the
 * session id goes as a UTF-8 form body. Link clicks stay in the same WebView, and load errors
 * appear as a toast.
 */
package com.valvalio.easybuy.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.RequestURL;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.Helper;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import org.apache.http.util.EncodingUtils;

public class ViewWebFragment extends BaseFragment{

    /**
     * Fragment argument sent as the fileId query parameter.
     */
    @Arg 
    String fileId;

    private  WebView webView;

    private static final String ECODING = "UTF-8";

    private static final String MIMETYPE = "text/html";
    
    private EditText edit;

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pull_refresh_webview, null);
        initWebView(view);
        return view;
    }
    
    public void initData(){
    	// Must run after onCreateView, since webView is assigned in initWebView.
    	String postData = "sessionId="+AppUtility.getInstance().getSessionId();
        // String.replace swaps every occurrence of "json" in the base URL, not just the first.
        String url = RequestURL.getURL().replace("json", "file");
        url += "?fileId="+fileId;
        webView.postUrl(url, EncodingUtils.getBytes(postData, ECODING));
    }

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    private void initWebView(View view) {
        PullToRefreshWebView pullRefreshWebView = (PullToRefreshWebView)view.findViewById(R.id.pull_refresh_webview);
        webView = pullRefreshWebView.getRefreshableView();
        WebSettings webSetting = webView.getSettings();
        webSetting.setDefaultTextEncodingName(ECODING);
        // Enables JavaScript and pinch zoom; wide viewport with overview mode fits the page to the
        // screen width on first load.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        // On API 12 and up, the on-screen zoom buttons are hidden while pinch zoom stays on; an
        // exception there is only logged.
        if(Helper.getSDKVersion() >= 12){  
            try{
                webSetting.setDisplayZoomControls(false);  
            }catch(Exception e){
                LogUtil.e("NoSuchMethodError------------");
            }
        }
        webSetting.setDefaultFontSize(16);
        webSetting.setAllowFileAccess(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps navigation inside this WebView rather than
                // handing links to another app.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
                // Shows the code and description joined by "/", e.g. -2 followed by "/" and the
                // platform's message.
                ToastUtil.show(getActivity(), errorCode + "/" + description);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
              super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
              super.onPageStarted(view, url, favicon);
            }
          });
	}

}
