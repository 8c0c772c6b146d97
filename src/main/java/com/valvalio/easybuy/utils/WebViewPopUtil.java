/*
 * Shows one shared full-screen popup holding a WebView and a close button. The popup is filled
 * either with an HTML string or with a file fetched from the server by id. Both entry points
 * rebuild the popup when none exists or the Context changes, then load the content. They next make
 * the popup focusable and touchable, and show it centred over the Activity's decor view. Static
 * fields hold the popup, its Context and its views, so only one such popup exists at a time, and
 * failures while showing are logged rather than thrown.
 */
package com.valvalio.easybuy.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.RequestURL;

import org.apache.http.util.EncodingUtils;

public class WebViewPopUtil {
	
	private static PopupWindow popup;
	private static Context context;
	private static WebView mWebView;
	private static Button mBtn ;
	
	private static final String MIMETYPE = "text/html";
    private static final String ECODING = "UTF-8";
	
	/**
	 * This init does not dismiss an existing popup before it replaces the fields.
	 */
	private static void init(Context context){
		WebViewPopUtil.context = context;
		View v = LayoutInflater.from(context).inflate(
				R.layout.web_pop_layout, null);
		mWebView = (WebView) v.findViewById(R.id.webview);
		mBtn = (Button)v.findViewById(R.id.btn);
		mBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hidPop();
			}
		});
		
		initWebView();
		popup = new PopupWindow(v, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// preShow overwrites these flags and the animation before every display.
		popup.setFocusable(false);
		popup.setOutsideTouchable(false);
		popup.setAnimationStyle(R.style.PopupAnimation);
	}
	
	@SuppressLint("NewApi")
	private static void initWebView(){
	    mWebView.getSettings().setDefaultTextEncodingName(ECODING);
	    mWebView.getSettings().setJavaScriptEnabled(true);
	      
        mWebView.getSettings().setSupportZoom(true);  
 	    mWebView.getSettings().setBuiltInZoomControls(true);

 	    // The zoom-controls call only runs from this SDK version up, and any exception it throws
 	    // is logged.
 	    if(Helper.getSDKVersion() >= 12){
 	    	try{
 	 	    	mWebView.getSettings().setDisplayZoomControls(false); 
 	    	}catch(Exception e){
 	    		LogUtil.e("NoSuchMethodError------------");
 	    	}
 	    }
 	    
        mWebView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);  
  	    mWebView.getSettings().setDefaultFontSize(32);  
        mWebView.getSettings().setUseWideViewPort(true);  
        mWebView.getSettings().setUseWideViewPort(true);  
        mWebView.getSettings().setLoadWithOverviewMode(true);  

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        
        mWebView.setWebChromeClient(new WebChromeClient());
        // Every link followed inside the page is loaded in this same WebView, and returning true
        // tells the WebView the URL has been handled.
        mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				mWebView.loadUrl(url);
				return true;
			}
        });
        // Returning true consumes long presses, so the WebView's default long-press handling does
        // not run.
        mWebView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}
	
	private static void setText(String strContent){
	    // A null string leaves whatever page was loaded before.
	    if (strContent != null){
	    	mWebView.loadDataWithBaseURL("fake://not/needed", strContent, MIMETYPE, ECODING, "");
	    }
	}
	
	private static void loadUrlId(String fileId){
		if(fileId != null){
			// The session id goes as form data in the POST body. Every "json" in the base URL
			// becomes "file", and the id goes in the query string, so an id of 42 makes the URL
			// end with "?fileId=42".
			String sessionData = "sessionId=" + AppUtility.getInstance().getSessionId();
	    	String url = RequestURL.getURL().replace("json", "file") + "?fileId=" + fileId;
	    	mWebView.postUrl(url, EncodingUtils.getBytes(sessionData, ECODING)); 
		}
	}
	
	public static void show(Context context,String strContent){
		try{
			if(popup == null || WebViewPopUtil.context != context){
				init(context);
			}
			setText(strContent);
			preShow();
			// The cast needs an Activity Context; any other Context throws ClassCastException,
			// which the catch below only logs.
			final View parent = ((Activity)context).getWindow().getDecorView();      
			popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}catch(Exception e){
			LogUtil.e(e);
		}
	}

	private static void preShow(){
		popup.setTouchable(true);
		// Focus, touch and outside touches are turned on for this display, and the platform dialog
		// animation replaces the one set in init.
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);  
		popup.setAnimationStyle(android.R.style.Animation_Dialog);
	}
	
	public static boolean isShow(){
		if(popup != null)
			return popup.isShowing();
		return false;
	}
	
	public static void hidPop(){
		if(isShow()){
			try{
				popup.dismiss();
			}catch(Exception e){
				LogUtil.e(e);
			}
		}
	}
	
	public static void showWithId(Context context,String fileId){
		// A null Context returns at once without touching the popup.
		if(context == null)
			return;
		
		try{
			if(popup == null || WebViewPopUtil.context != context){
				init(context);
			}
			loadUrlId(fileId);
			preShow();
			final View parent = ((Activity)context).getWindow().getDecorView();      
			popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}catch(Exception e){
			LogUtil.e(e);
		}
	}
}
