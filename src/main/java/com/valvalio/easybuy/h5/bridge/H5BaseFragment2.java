/*
 * Hosts a bridge web view that loads a local H5 page, tracks its load state, and passes lifecycle
 * events and JavaScript requests between the page and native code. initData resolves a relative
 * path under the H5 directory and loads it only while the state is IDEL. Handler messages from the
 * web view then drive the state through LOADING to LOADED, where ready() sends the stored init
 * map. Every pull-to-refresh, onRefresh and successful guest login reloads through reload(), and a
 * "sessionLogout" URL routes to guest login or to the login screen.
 */
package com.valvalio.easybuy.h5.bridge;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.LoginActivity;
import com.valvalio.easybuy.fragment.BaseFragment;
import com.valvalio.easybuy.h5.bridge.action.BaseActionCallback;
import com.valvalio.easybuy.h5.bridge.action.HActionHandler;
import com.valvalio.easybuy.json.JsonConverter;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.LoginValidate;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.tencent.smtt.sdk.WebView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Map;
import java.util.UUID;

public class H5BaseFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Codes handled by mHandler: 3 runs a silent guest login and 4 reloads the saved URL and init
     * map.
     */
    private static final int MSG_GO_LOGINGUEST = 3;
    private static final int MSG_RELOAD_URL = 4;

    protected View mView;
    protected PtrClassicFrameLayout mPtrFrame;
    protected BridgeWebView webview;
    /**
     * Read by checkCanDoRefresh; pulling is off until enablePullRefresh(true) is called.
     */
    private boolean enablePullRefresh;
    /**
     * Set before a refresh reload and cleared by ready(), so only the next page finish reports the
     * load as forced.
     */
    private boolean forceRefresh;
    /**
     * Saved by initData so that reload paths can repeat the last request.
     */
    private String h5Url;
    private Map<String, Object> init;

    public static H5BaseFragment2 newInstance() {
        H5BaseFragment2 fragment = new H5BaseFragment2();
        return fragment;
    }

    public enum LoadStatus {
        IDEL, LOADREADY, LOADING, LOADED
    }

    /**
     * IDEL allows initData to load; the web view's messages set LOADING or LOADED, or reset to
     * IDEL on an error.
     */
    public LoadStatus loadStatus = LoadStatus.IDEL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_bridge_webview_2, container, false);
        // init() depends on mView being inflated first.
        init();
        return mView;
    }


    /**
     * Bound to the looper of the thread that constructs the fragment, because it uses the
     * no-argument Handler constructor.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GO_LOGINGUEST:
                    loginGuestSilent();
                    break;
                case MSG_RELOAD_URL:
                    reload(h5Url, init);
                    break;
            }
        }
    };

    /**
     * init views and listeners
     */
    protected void init() {

        mPtrFrame = (PtrClassicFrameLayout) mView.findViewById(R.id.swipe_container);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when it is enabled and the web view content is scrolled to
                // its top.
                return (enablePullRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, webview, header));
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every pull reloads the page, and the animation ends when the page finishes or
                // fails.
                forceRefresh = true;
                reload(h5Url, init);
            }
        });

        webview = (BridgeWebView) mView.findViewById(R.id.webview);
        webview.setOverrideUrlListener(new OverrideUrlListener() {
            @Override
            public boolean onOverrideUrl(WebView view, String url) {
                // A logout URL resets the state, then starts a guest login if nobody is logged in,
                // otherwise launches LoginActivity.
                if (url != null && url.contains("sessionLogout")) {
                    invalide();
                    if (!AppUtility.getInstance().isLogin()) {
                        mHandler.sendEmptyMessage(MSG_GO_LOGINGUEST);
                    } else {
                        launch(LoginActivity.class);
                    }
                } else {
                    // Other URLs return true only if PromotionParseUtil takes them; false is
                    // returned otherwise.
                    if (!PromotionParseUtil.parsePromotionUrl(getActivity(), url, false)) {
                        return false;
                    }
                }
                return true;
            }
        });
        webview.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LogUtil.i("webview msg: " + msg.what);
                // 1000: load start, 1001: load finish, 1002: load failed, 1012: H5 request
                switch (msg.what) {
                    case BridgeConstants.MSG_PAGESTARTED:
                        loadStatus = LoadStatus.LOADING;
                        break;
                    case BridgeConstants.MSG_PAGEFINISHED:
                        // The pull animation ends and ready() runs only after the page has
                        // finished loading.
                        loadStatus = LoadStatus.LOADED;
                        mPtrFrame.refreshComplete();
                        ready();
                        break;
                    case BridgeConstants.MSG_RECEIVEDERROR:
                        // On an error the animation ends and the state returns to IDEL, so a later
                        // reload can retry.
                        mPtrFrame.refreshComplete();
                        invalide();
                        break;
                    case BridgeConstants.MSG_JSPROMPT:
                        handleH5Request((String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        onResumeH5(null);
    }

    /**
     * Sends onResume only to a LOADED page; a non-null eventData map is sent as JSON, and a null
     * map sends a null parameter.
     */
    public void onResumeH5(Map<String, String> eventData) {
        if (loadStatus == LoadStatus.LOADED) {
            String param = null;
            if (null != eventData) {
                JsonConverter gson = new JsonConverter();
                param = gson.writeObjectToJsonString(eventData);
            }
            webview.loadJScript("publish", "onResume", param);
        }

    }

    @Override
    public void onPause() {
        // The pause is published to the page before the fragment's own onPause.
        webview.loadJScript("publish", "onPause", null);
        super.onPause();
    }


    public void enablePullRefresh(boolean enable) {
        this.enablePullRefresh = enable;
    }

    @Override
    public void onRefresh() {
        LogUtil.d("getScrollY : " + mView.getScrollY());
        // Goes the same way as a pull: a forced reload of the saved URL and map.
        forceRefresh = true;
        reload(h5Url, init);
    }

    public void ready() {
        LogUtil.i("ready--->" + this);
        // A new random id is sent for each handshake; forceRefresh is cleared so later finishes
        // are not reported as forced.
        String id = UUID.randomUUID().toString();
        webview.requestReady(id, init, forceRefresh);
        forceRefresh = false;
    }

    protected void handleH5Request(String request) {
        LogUtil.d("-----------" + request);
        // The prompt text is dispatched by HActionHandler, with results returned through a
        // callback on this web view.
        HActionHandler.executeH5Request(getActivity(), request, new BaseActionCallback(webview));
    }

    public void initData(String url, Map<String, Object> params) {
        h5Url = url;
        init = params;
        LogUtil.d("initData : " + loadStatus + ", url: " + url);
        if (StringUtil.isNullString(url))
            return;

        if (loadStatus == LoadStatus.IDEL) {
            loadStatus = LoadStatus.LOADREADY;
            url = "file://" + UpdateH5Utilts.getH5Path() + url;
            webview.loadUrl(url);
        }

    }

    public boolean isLoaded() {
        return loadStatus == LoadStatus.LOADED;
    }

    public LoadStatus getLoadStatus() {
        return loadStatus;
    }

    public void reload(String url, Map<String, Object> params) {
        // Resetting to IDEL lets initData load again for any non-empty URL.
        loadStatus = LoadStatus.IDEL;
        initData(url, params);
    }

    public void invalide() {
        // Marks the page as needing a load without starting one.
        loadStatus = LoadStatus.IDEL;
    }

    public void publishEvent(String eventName, Map<String, String> params) {
        webview.publishEvent(eventName, true, null, params);
    }

    /**
     * 游客登录
     */
    private void loginGuestSilent() {
        // Success posts a reload to mHandler, failure opens the retry dialog, and onUpdateSeesion
        // is empty.
        new LoginValidate().login(getActivity(), new JsonService(getActivity()), "", "",
                false, false, false, new LoginValidate.LoginCallback() {
                    @Override
                    public void loginsuccess(String accNbr, String netType) {
                        mHandler.sendEmptyMessage(MSG_RELOAD_URL);
                    }

                    @Override
                    public void onUpdateSeesion() {
                    }

                    @Override
                    public void loginFailed(GXCHeader header) {
                        onLoginFailed(header);
                    }
                });
    }

    /**
     * 登录失败
     *
     * @param header
     */
    private void onLoginFailed(GXCHeader header) {
        // Pressing retry posts MSG_GO_LOGINGUEST, which starts another silent guest login.
        DialogAnotherUtil.showCustomAlertDialogWithMessage(getActivity(), "提示", "连接服务错误", "重试", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mHandler.sendEmptyMessage(MSG_GO_LOGINGUEST);
            }
        }, null, true);
    }
}
