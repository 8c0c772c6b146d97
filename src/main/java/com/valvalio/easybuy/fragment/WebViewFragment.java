/*
 * Shows report pages in a web view, chosen from a multi-level menu held in a side drawer that the
 * title bar's right button opens and closes. The menu arrives through refreshUrl, then getData,
 * whose CG0041 callback passes the list to buildData; buildData stores it, fills the drawer list
 * and loads the list's selected item. Selecting an entry closes the drawer and calls load, which
 * POSTs the entry's "url" to the server together with the session id. onCreateView must run before
 * refreshUrl, because it sets up the views that all later calls use. In-page links stay inside the
 * same web view, a "sessionLogout" link sends the user to login, and downloads are handed to an
 * external ACTION_VIEW intent.
 */
package com.valvalio.easybuy.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.LoginActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.json.RequestURL;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.Helper;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.MultiExpandListView;
import com.valvalio.easybuy.views.ProgressWebView;
import com.valvalio.easybuy.views.TitleBar;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.rsp.CG0041Response;
import com.valvalio.gx.mapp.model.rsp.MultiLevelItem;

import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 报表中心
 */
public class WebViewFragment extends BaseFragment implements View.OnClickListener {

    private static final String MIMETYPE = "text/html";
    private static final String ECODING = "UTF-8";
    private ProgressWebView webView;
    private MultiExpandListView mListView;
    private List<MultiLevelItem> menuList;
    private DrawerLayout drawer;
    private TitleBar mTitleBar;

    public static Fragment newInstance() {
        return new WebViewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_filt_layout, null);
        mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
        mListView = (MultiExpandListView) view.findViewById(R.id.listview);
        drawer = (DrawerLayout) view.findViewById(R.id.drawerlayout);
        mTitleBar.setTitle("报表中心");
        mTitleBar.setRightAsCustom("筛选", this);
        mTitleBar.getLeftButtonView().setVisibility(View.INVISIBLE);
        // The drawer closes before loading starts, so the new report shows with the menu
        // dismissed.
        mListView.setItemSelectListener(new MultiExpandListView.ItemSelectListener() {
            @Override
            public void onItemSelected(MultiLevelItem item) {
                drawer.closeDrawer(mListView);
                load(item);
            }
        });
        // webView is only assigned here, so no load can run before onCreateView.
        initWebView(view);
        return view;
    }

    private void buildData(List<MultiLevelItem> datas) {
        // A null or empty menu leaves menuList unset, so the next refreshUrl call asks the server
        // again.
        if (datas == null || datas.size() == 0) {

            return;
        }
        menuList = datas;
        mListView.setData(datas);
        // Loads whichever item the list reports as selected right after the new data is set, so a
        // report appears without a tap.
        load(mListView.getSelectedItem());
    }

    private void load(MultiLevelItem item) {
        mTitleBar.setTitle(item.getName());
        // The item's expand data must hold a String under "url"; any other type throws
        // ClassCastException, and a missing key becomes the text "null" in the POST body.
        String url = (String) item.getExpandItem("url");
        loadItemUrl(url);
    }

    private void loadItemUrl(String url) {
        LogUtil.e("load url-->" + url);
        String postData = "sessionId=" + AppUtility.getInstance().getSessionIdEN() + "&destUrl=" + url;
        LogUtil.e("postData = sessionId=***&destUrl=" + url);
        webView.postUrl(RequestURL.getURL().replace("json", "unLoginVm"), EncodingUtils.getBytes(postData, ECODING));
    }

    public void refreshUrl() {
        // Fetches only while no menu is loaded, so once a menu exists repeated calls neither
        // re-request it nor reload the page.
        if (menuList == null || menuList.size() == 0) {
            getData();
        }
    }

    // 请求报表数据
    private void getData() {
        // Errors are ignored and menuList stays empty, which makes the next refreshUrl retry.
        new JsonService(getActivity()).requestCG0041(getActivity(), null, false, new JsonService.CallBack<CG0041Response>() {

            @Override
            public void onErro(GXCHeader header) {
            }

            @Override
            public void oncallback(CG0041Response resp) {
                buildData(resp.getMenuList());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!drawer.isDrawerOpen(mListView)) {
            drawer.openDrawer(mListView);
        } else {
            drawer.closeDrawer(mListView);
        }
    }

    /**
     * Returns true when web history used up the back press, and false so the caller can run its
     * default back handling.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    private void initWebView(View view) {
        webView = (ProgressWebView) view.findViewById(R.id.webview);
        webView.getSettings().setDefaultTextEncodingName(ECODING);
        webView.getSettings().setJavaScriptEnabled(true);// 支持js
        // Zoom settings apply only on SDK 12 and above, and the hide-controls call is wrapped in
        // try.
        if (Helper.getSDKVersion() >= 12) {
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true); // 支持缩放
            try {
                webView.getSettings().setDisplayZoomControls(false);
            } catch (Exception e) {
                LogUtil.e("NoSuchMethodError------------");
            }
        }
        webView.getSettings().setAllowFileAccess(true); // 支持文件访问
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Both branches return true, so the WebView never loads the original request
                // itself: logout URLs close this activity and open login, and all other URLs are
                // reloaded by hand.
                if (url != null && url.contains("sessionLogout")) {

                    ToastUtil.show(getActivity(), "您的用户信息已经过期，请重新登录!");
                    launch(LoginActivity.class);
                    getActivity().finish();

                } else {

                    // Un-escapes HTML ampersands, for example "r?a=1&amp;b=2" becomes "r?a=1&b=2".
                    url = url.replace("&amp;", "&");
                    LogUtil.e("loadUrl = " + url);
                    webView.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The toast shows the code and the description joined by "/".
                ToastUtil.show(getActivity(), errorCode + "/" + description);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.i("onPageFinished = " + view.getUrl());
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                LogUtil.i("onstart = " + view.getUrl());
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                LogUtil.i("onLoadResource = " + view.getUrl());
                super.onLoadResource(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                LogUtil.i("shouldInterceptRequest --->" + url);

                if (url != null) {

                    if (url.endsWith("/report/exportExcel")) {


                    }

                }
                // Only logs, then returns the default response; a null result lets the WebView
                // fetch the resource normally.
                WebResourceResponse response = super.shouldInterceptRequest(view, url);

                if (response != null) {

                    LogUtil.i("response.getMimeType --->" + response.getMimeType());
                    LogUtil.i("response.getEncoding --->" + response.getEncoding());

                } else {

                    LogUtil.i("response is null!");
                }

                return response;
            }

        });

        // 下载
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {

                // Any activity that handles ACTION_VIEW for the URL does the download. If none
                // exists, startActivity throws, and the catch shows a failure toast.
                try {

                    LogUtil.e("开始下载 --> " + url);
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                } catch (Exception e) {

                    LogUtil.e("下载失败->" + e);
                    ToastUtil.show(getActivity(), "下载失败...");

                }
            }
        });

    }

}
