/*
 * A WebView subclass for the H5 pages. It turns on JavaScript and local storage, picks a cache
 * mode from connectivity, and forwards scroll changes and URL overrides to optional listeners.
 * Page start, finish, error and bridge prompt calls reach the outside only as messages to the
 * Handler set through setHandler, so anything before that call is dropped. Native code talks back
 * to the page through loadJScript, which runs publish(event, json), and both requestReady and
 * publishEvent use it. Video full screen attaches the custom view to the Activity's decor view and
 * restores orientation and system UI on hide.
 */
package com.valvalio.easybuy.h5.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valvalio.easybuy.h5.bridge.json.HReady;
import com.valvalio.easybuy.h5.bridge.json.HResponse;
import com.valvalio.easybuy.json.JsonConverter;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.ConnectivityConfig;
import com.valvalio.easybuy.utils.LogUtil;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView {

    /**
     * Kept for the chrome client, which can show full-screen video only when this is an Activity.
     */
    private Context mContext;
    /**
     * When null, every page and prompt message is silently discarded.
     */
    private Handler handler;
    private MyScrollListener mScrollListener;
    /**
     * When null, shouldOverrideUrlLoading returns false and the WebView loads every URL itself.
     */
    private OverrideUrlListener overrideUrlListener;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public BridgeWebView(Context context) {
        super(context);
        init(context);
    }
    /**
     * Called by each constructor, so every instance gets the same settings and clients.
     */
    private void init(Context context) {
        this.mContext= context;

        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Below API 19 the storage location for web databases is set explicitly to the app's
        // private "database" directory.
        if(Build.VERSION.SDK_INT<19){
            settings.setDatabasePath(context.getDir("database", Context.MODE_PRIVATE).getPath());
        }

        //无网络使用 返回缓存
        if(ConnectivityConfig.getConnectStatus()) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        this.setWebViewClient(new BridgeWebViewClient());
        this.setWebChromeClient(new BridgeWebChromeClient());
        // Software rendering is used only when CommonUtils asks for it. The API 11 check guards
        // setLayerType, which does not exist below that level.
        if(Build.VERSION.SDK_INT >= 11 && CommonUtils.disableHardwareAccelerate()) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScrollChange(l, t, oldl, oldt);
        }
    }

    public void setMyScrollListener(MyScrollListener mScrollListener) {
        this.mScrollListener = mScrollListener;
    }

    public interface MyScrollListener {
        void onScrollChange(int l, int t, int oldl, int oldt);
    }

    public  void setOverrideUrlListener(OverrideUrlListener overrideUrlListener) {
        this.overrideUrlListener = overrideUrlListener;
    }

    public void setHandler(Handler handler){
        this.handler= handler;
    }

    /**
     * Both senders do nothing while no Handler is set.
     */
    private void sendEmptyMessage(int what){
        if(handler!=null) handler.sendEmptyMessage(what);
    }
    private void sendMessage(Message msg){
        if(handler!=null) handler.sendMessage(msg);
    }


    /**
     * Same as the three-argument form with f5 set to false.
     */
    public void requestReady(String id,Map<String,Object> init){
        requestReady(id, init, false);
    }
    /**
     * Builds the ready payload from the current login state, with channel set to the negation of
     * isProvince, bridge set to "prompt", and the local H5 path. It then publishes it as
     * publish('ready', json). If serialisation fails, the error is logged and the page gets no
     * ready event.
     */
    public void requestReady(String id,Map<String,Object> init,boolean f5){
        HReady hReady = new HReady();
        hReady.setId(id);
        hReady.setLogin(AppUtility.getInstance().isLogin());
        hReady.setChannel(!AppUtility.getInstance().isProvince());
        hReady.setBridge(BridgeConstants.H5_REQUEST_PROMPT);
        hReady.setInit(init);
        hReady.setF5(f5);
        hReady.setLocalPath(UpdateH5Utilts.getH5Path());

        try {
            String json= new JsonConverter().writeObjectToJsonString(hReady);
            loadJScript(BridgeConstants.H5_REQUEST_PUBLISH,BridgeConstants.H5_REQUEST_READY,json);
        } catch (Exception e) {
            LogUtil.e("Ready事件调用异常");
            e.printStackTrace();
        }
    }

    public void loadJScript(String caller,String event,String params){
        // Example: caller "publish", event "ready" and params {"id":"a"} give
        // javascript:publish('ready',{"id":"a"}). The event is placed inside single quotes without
        // escaping, so it must not contain one. The params are inserted raw, so they must already
        // be a valid JavaScript expression such as JSON.
        String jsUrl = String.format("javascript:%s('%s',%s)", caller, event, params);
        // evaluateJavascript exists from API 19. Older versions run the same script by loading it
        // as a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.evaluateJavascript(jsUrl, null);
        } else {
            this.loadUrl(jsUrl);
        }
    }

    /**
     * H5中发布事件
     * @param event  event
     * @param success success
     * @param error  error
     * @param map  Map数据
     */
    public void publishEvent(String event,boolean success,String error, Map<String,String> map) {
        // The response object is serialised and sent as the argument of publish(event, ...).
        HResponse hResponse = new HResponse();
        hResponse.setSuccess(success);
        hResponse.setData(map);
        hResponse.setError(error);
        hResponse.setData(new JsonConverter().writeObjectToJsonString(map));
        loadJScript(BridgeConstants.H5_REQUEST_PUBLISH, event, new JsonConverter().writeObjectToJsonString(hResponse));
    }

    /**
     * Besides delegating URL decisions, it turns page start, finish and error callbacks into the
     * matching MSG_ codes for the Handler.
     */
    class BridgeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (overrideUrlListener != null) {
                return overrideUrlListener.onOverrideUrl(view, url);
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);

            sendEmptyMessage(BridgeConstants.MSG_PAGESTARTED);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            sendEmptyMessage(BridgeConstants.MSG_PAGEFINISHED);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);

            sendEmptyMessage(BridgeConstants.MSG_RECEIVEDERROR);
        }
    }//end WebViewClient

    class BridgeWebChromeClient extends WebChromeClient {
        /**
         * Saved when a custom view is shown so that onHideCustomView can put the window back
         * exactly as it was.
         */
        private View mCustomView;
        private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // defaultValue carries the call payload. cancel() together with returning true closes
            // the prompt without showing a dialog. Only the H5 bundle's pages and the site's own
            // pages reach the native handlers; a call from any other page is closed unanswered.
            if (BridgeConstants.H5_RESPONSE_BRIDGE.equals(message)){//json
                // The trailing slash after the H5 path makes only files inside that directory
                // pass. A sibling directory whose name merely begins with the same path does not
                // match.
                if (url == null || !(url.startsWith("file://" + UpdateH5Utilts.getH5Path() + "/")
                        || CommonUtils.isWoegoUrl(url))) {
                    result.cancel();
                    return true;
                }

                Message msg = Message.obtain();
                msg.what = BridgeConstants.MSG_JSPROMPT;
                // The raw payload string goes to the Handler, which decodes it outside this class.
                msg.obj = defaultValue;
                sendMessage(msg);

                result.cancel();
                return true;
            }

            // Returning false leaves non-bridge prompts to the WebView's default handling.
            return false;
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // The decor view and orientation belong to an Activity, so with any other context full
            // screen is not shown at all.
            if (!(mContext instanceof Activity)) {
                return;
            }
            // if a view already exists then hide it instead of showing the new one
            if (mCustomView != null) {
                onHideCustomView();
                return;
            }
            Activity activity = (Activity) mContext;
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            mCustomView = view;
            // The current UI flags and orientation are recorded before anything changes, so that
            // hiding can restore them.
            mOriginalSystemUiVisibility = decor.getSystemUiVisibility();
            mOriginalOrientation = activity.getRequestedOrientation();
            mCustomViewCallback = callback;
            // Always forces landscape and immersive full screen over the whole decor view.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            decor.addView(mCustomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
            // The requested orientation is ignored, and the view always goes full screen in
            // landscape.
            onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            if (!(mContext instanceof Activity)) {
                return;
            }
            // Returns early when no custom view is showing, so a repeated hide does nothing.
            if (mCustomView == null) {
                return;
            }
            Activity activity = (Activity) mContext;
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            decor.removeView(mCustomView);
            mCustomView = null;
            decor.setSystemUiVisibility(mOriginalSystemUiVisibility);
            activity.setRequestedOrientation(mOriginalOrientation);
            // Tells the WebView its custom view is gone. The callback is then cleared along with
            // the view.
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }//end WebChromeClient

}
