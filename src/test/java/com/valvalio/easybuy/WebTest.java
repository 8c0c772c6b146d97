package com.valvalio.easybuy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.easybuy.activity.FileDisplayActivity;
import com.valvalio.easybuy.activity.LoginActivity;
import com.valvalio.easybuy.activity.MainActivity;
import com.valvalio.easybuy.activity.ShareActivity;
import com.valvalio.easybuy.activity.ViewWebActivity;
import com.valvalio.easybuy.h5.bridge.WebActivity;
import com.valvalio.easybuy.utils.AppUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The H5 page host, external web pages, the report centre, the JavaScript bridge, the updates and share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebTest.PostingWebView.class)
public class WebTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Robolectric's WebView keeping the last POST it was asked for, so that the test can play the browser's part. */
    @Implements(android.webkit.WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String postUrl;
        byte[] postData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postUrl = url;
            postData = data;
        }
    }

    /** The Android WebView of a view: itself, or the one inside an X5 WebView (the stand-in hands on to it). */
    static android.webkit.WebView browser(View v) {
        return v instanceof android.webkit.WebView ? (android.webkit.WebView) v : (android.webkit.WebView) ((ViewGroup) v).getChildAt(0);
    }

    /** The browser finishes loading what it was given (Robolectric's WebView loads nothing by itself). */
    static void pageLoaded(View v) {
        android.webkit.WebView w = browser(v);
        shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The browser sends the POST that the page asked for to the replacement and follows its redirect as a WebView
     * does (the app may take the new address over); returns the address redirected to, or the page it got.
     */
    static String post(View v) throws Exception {
        android.webkit.WebView w = browser(v);
        PostingWebView s = Shadow.extract(w);
        assertNotNull("a POST was asked for", s.postUrl);
        HttpURLConnection c = (HttpURLConnection) new URL(s.postUrl).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.getOutputStream().write(s.postData);
        String to = c.getHeaderField("Location");
        s.postUrl = null;
        if (to == null) {
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        if (!shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, to)) {
            w.loadUrl(to);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return to;
    }

    /**
     * The page's script calls native as its bridge does, prompt("bridge", request JSON); returns the answer the app
     * hands to the page's callback (JSON of success, error, data), or null when none came.
     */
    String bridge(View v, String module, String method, String params) {
        android.webkit.WebView w = browser(v);
        String cbid = "cb" + System.nanoTime();
        String request = "{\"module\":\"" + module + "\",\"method\":\"" + method + "\",\"cbid\":\"" + cbid + "\",\"params\":" + params + "}";
        assertTrue(shadowOf(w).getWebChromeClient().onJsPrompt(w, shadowOf(w).getLastLoadedUrl(), "bridge", request,
                new android.webkit.JsPromptResult(r -> { })));
        String prefix = "javascript:callback('" + cbid + "',";
        String[] answer = new String[1];
        java.util.function.BooleanSupplier answered = () -> {
            String js = shadowOf(w).getLastEvaluatedJavascript();
            if (answer[0] == null && js != null && js.startsWith(prefix)) {
                answer[0] = js.substring(prefix.length(), js.length() - 1);
            }
            return answer[0] != null;
        };
        shadowOf(Looper.getMainLooper()).idle();
        if (!answered.getAsBoolean()) {
            host.run(15, answered);
        }
        return answer[0];
    }

    /** A bridge call whose params are written with ' for " (easier to read in the tests). */
    String call(View v, String module, String method, String params) {
        return bridge(v, module, method, params.replace('\'', '"'));
    }

    static String dialogTexts() {
        Dialog d = AppHost.dialog();
        return d == null ? null : AppHost.texts(d.getWindow().getDecorView()).toString();
    }

    static void tapDialog(String text) {
        assertTrue(text, AppHost.tap(AppHost.dialog().getWindow().getDecorView(), text));
    }

    /** The coupon page (a page of the bundle that needs a login), opened by its link, loaded; the user logged in. */
    WebActivity couponPage() {
        host.mainLoggedIn();
        host.openLink("asiainfowoego://app/couponsManage/index");
        WebActivity web = host.runUntil(WebActivity.class, 10);
        assertNotNull("at " + host.current, web);
        pageLoaded(web.findViewById(R.id.webview));
        return web;
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ the H5 page host

    @Test
    public void bundlePageThatNeedsLoginSendsGuestToLoginFirstAndFollowsThePagesSettings() {
        MainActivity main = host.mainAsGuest();
        main.findViewById(R.id.msg_btn).performClick();
        LoginActivity login = host.runUntil(LoginActivity.class, 10);
        assertNotNull("guest sent to login first, at " + host.current, login);
        ((android.widget.EditText) login.findViewById(R.id.username_edit)).setText("test01");
        ((android.widget.EditText) login.findViewById(R.id.passwd_edit)).setText("Passw0rd!");
        login.findViewById(R.id.login_btn).performClick();
        WebActivity web = host.runUntil(WebActivity.class, 20);
        assertNotNull("back on the page, at " + host.current, web);
        View wv = web.findViewById(R.id.webview);
        assertEquals("file://" + web.getFilesDir() + "/woegoh5/h5/modules/msg/sum.html", shadowOf(browser(wv)).getLastLoadedUrl());
        // the loaded page is told it is ready, for a logged-in user, with the bundle's path
        pageLoaded(wv);
        String ready = shadowOf(browser(wv)).getLastEvaluatedJavascript();
        assertTrue(ready, ready.startsWith("javascript:publish('ready',") && ready.contains("\"login\":true")
                && ready.contains("\"localPath\":\"" + web.getFilesDir() + "/woegoh5\""));

        // the page's settings: a right button whose tap goes back to the page, then a title and the button hidden
        assertEquals("{\"success\":true,\"error\":null,\"data\":null}",
                call(wv, "webview", "setting", "{'navigation':[{'itemType':'right','title':'全部已读','onclick':'readAll'}]}"));
        assertTrue(AppHost.tap(web.getWindow().getDecorView(), "全部已读"));
        assertEquals("javascript:publish('readAll',null)", shadowOf(browser(wv)).getLastEvaluatedJavascript());
        call(wv, "webview", "changeSetting", "{'navigation':[{'itemType':'right','hidden':true},{'itemType':'title','title':'消息中心'}]}");
        List<String> shown = AppHost.shownTexts(web.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("消息中心") && !shown.contains("全部已读"));
    }

    @Test
    public void webAddressWithALostGuestSessionLogsTheGuestInAgainAndReloads() throws Exception {
        host.server.getData().webPages.put("/upxd/index.html", "<html><title>优享</title></html>");
        host.mainAsGuest();
        String page = host.server.getBaseUrl() + "/upxd/index.html";
        // as the my tab's grid starts it for an address that needs the session
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("url", page).putExtra("title", " ").putExtra("isLogin", false);
        WebActivity web = (WebActivity) host.start(intent);
        View wv = web.findViewById(R.id.webview);
        String first = AppUtility.getInstance().getSessionIdEN();
        // the server has forgotten the session: it sends the page to its logout address
        host.server.getSessions().clear();
        assertTrue(post(wv).contains("sessionLogout"));
        assertEquals("您的用户信息已经过期，请重新登录!", ShadowToast.getTextOfLatestToast());
        host.run(10, () -> !first.equals(AppUtility.getInstance().getSessionIdEN()) && Shadow.<PostingWebView>extract(browser(wv)).postUrl != null);
        assertNotEquals("a new guest session", first, AppUtility.getInstance().getSessionIdEN());
        assertFalse(AppUtility.getInstance().isLogin());
        // the page is asked for again with the new session, and the server lets it through
        assertEquals(page, post(wv));
        assertEquals(page, shadowOf(browser(wv)).getLastLoadedUrl());
    }

    // ------------------------------------------------------------------ external web pages

    @Test
    public void externalPageGetsTheSessionAndOpensAFileItOffers() throws Exception {
        host.server.getData().webPages.put("/appact/index.html", "<html><title>活动</title></html>");
        WebActivity web = couponPage();
        String page = host.server.getBaseUrl() + "/appact/index.html?title=Spring";
        call(web.findViewById(R.id.webview), "webview", "browser", "{'url':'" + page + "'}");
        ViewWebActivity view = host.runUntil(ViewWebActivity.class, 10);
        assertNotNull(view);
        assertTrue(AppHost.texts(view.getWindow().getDecorView()).contains("Spring"));
        View wv = view.findViewById(R.id.webview);
        // the session goes with the address: the server lets the page through for it
        assertEquals(host.server.getBaseUrl() + "/appact/index.html?title=Spring", post(wv));

        // the page offers a file to read: the system's download service fetches it from the replacement
        String file = host.server.getBaseUrl() + "/mapp/file.do?fileId=F1";
        shadowOf(browser(wv)).getDownloadListener().onDownloadStart(file, "ua", "inline; filename=\"guide.html\"", "text/html", 0);
        DownloadManager dm = (DownloadManager) view.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals("正在下载，请稍等...", ShadowToast.getTextOfLatestToast());
        DownloadManager.Request request = shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1);
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest r = shadowOf(request);
        assertEquals(file, r.getUri().toString());
        File saved = new File(r.getDestination().getPath());
        saved.getParentFile().mkdirs();
        try (java.io.InputStream in = new URL(file).openStream()) {
            Files.copy(in, saved.toPath());
        }
        r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        view.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, r.getId()));
        FileDisplayActivity shownFile = host.runUntil(FileDisplayActivity.class, 5);
        assertNotNull("the file is opened, at " + host.current, shownFile);
        assertTrue(AppHost.texts(shownFile.getWindow().getDecorView()).contains("guide.html"));
        assertEquals(host.server.getData().files.get("F1"), read(new File(shownFile.getIntent().getStringExtra("path"))));
        // the reader stand-in has no document kernel
        assertEquals("无法打开该文件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileChooserAndCameraOfAPageGiveItWhatWasChosen() {
        WebActivity web = couponPage();
        call(web.findViewById(R.id.webview), "webview", "browser", "{'url':'" + host.server.getBaseUrl() + "/other/upload.html'}");
        ViewWebActivity view = host.runUntil(ViewWebActivity.class, 10);
        android.webkit.WebView w = browser(view.findViewById(R.id.webview));
        Uri[][] chosen = new Uri[2][];
        android.webkit.WebChromeClient.FileChooserParams params = new android.webkit.WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
        // the album
        assertTrue(shadowOf(w).getWebChromeClient().onShowFileChooser(w, v -> chosen[0] = v, params));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppHost.tap(pop, "我的相册"));
        Intent album = shadowOf(view).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, album.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(view).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[] {picture}, chosen[0]);
        // the camera
        assertTrue(shadowOf(w).getWebChromeClient().onShowFileChooser(w, v -> chosen[1] = v, params));
        assertTrue(AppHost.tap(pop, "拍照"));
        Intent camera = shadowOf(view).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(view).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT), chosen[1][0]);
    }

    @Test
    public void otherWebScreensShowWhatTheirCallersHandThem() throws Exception {
        MainActivity main = host.mainAsGuest();
        String base = host.server.getBaseUrl();
        // the login screen's 注册: the sign-up address of the session's login answer
        AppHost.tap(main.findViewById(R.id.indicator), "我的沃易购");
        main.findViewById(R.id.to_login_btn).performClick();
        host.runUntil(LoginActivity.class, 10).findViewById(R.id.account_btn).performClick();
        Activity register = host.runUntil(com.valvalio.easybuy.activity.RegisterViewWebActivity.class, 5);
        assertEquals(base + "/signup.html", shadowOf(browser(register.findViewById(R.id.webview))).getLastLoadedUrl());
        // a policy by its content id (admanager link): the file, asked for with the session
        host.openLink("asiainfowoego://app/admanager/x?perseId=F1");
        Activity policy = host.runUntil(com.valvalio.easybuy.activity.ViewPolicyActivity.class, 5);
        assertTrue(AppHost.texts(policy.getWindow().getDecorView()).contains("详情"));
        assertEquals(host.server.getData().files.get("F1"), post(policy.findViewById(R.id.webview)));
        // the crowd-funding agreement (goods detail) goes through the session's web login
        Intent sign = new Intent(main, com.valvalio.easybuy.activity.SignAgreementWebActivity.class).putExtra("url", base + "/signup.html");
        Activity agreement = host.start(sign);
        View agreementView = ((com.handmark.pulltorefresh.library.PullToRefreshWebView) agreement.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
        assertEquals(base + "/signup.html", post(agreementView));
        // the report centre's address (as PromotionParseUtil.go2WebView builds it)
        Intent report = new Intent(main, com.valvalio.easybuy.activity.WebViewActivity.class)
                .putExtra("url", base + "/report/sales.html?a=1&username=test01&passwd=x").putExtra("title", "报表中心");
        Activity reports = host.start(report);
        assertTrue(AppHost.texts(reports.getWindow().getDecorView()).contains("报表中心"));
        assertEquals(base + "/report/sales.html?a=1&username=test01&passwd=x", shadowOf(browser(reports.findViewById(R.id.webview))).getLastLoadedUrl());
        // a bank page (binding a card): the address before ? is posted the rest
        Intent pay = new Intent(main, com.valvalio.easybuy.activity.PayWebActivity.class).putExtra("payurl", base + "/mapp/cashier.do?orderIds=O1&token=T").putExtra("flag", true);
        Activity cashier = host.start(pay);
        PostingWebView posted = Shadow.extract(browser(cashier.findViewById(R.id.webview)));
        assertEquals(base + "/mapp/cashier.do", posted.postUrl);
        assertEquals("orderIds=O1&token=T", new String(posted.postData, StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ the report centre

    @Test
    public void provinceUserSeesTheReportCentreInTabThree() throws Exception {
        MainActivity main = host.mainLoggedIn("prov01", "Passw0rd!");
        assertEquals(List.of("首页", "热门", "发现", "报表", "我的沃易购"), AppHost.texts(main.findViewById(R.id.indicator)));
        AppHost.tap(main.findViewById(R.id.indicator), "报表");
        host.run(10, () -> AppHost.shownTexts(main.getWindow().getDecorView()).contains("销量日报"));
        assertTrue(host.server.getCallLog().contains("cg0041"));
        // the first report of the menu is shown, through the session's web login
        List<String> shown = AppHost.shownTexts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("销量日报") && shown.contains("筛选"));
        View wv = main.findViewById(R.id.drawerlayout).findViewById(R.id.webview);
        assertEquals(host.server.getBaseUrl() + "/report/sales.html", post(wv));
        assertEquals(host.server.getBaseUrl() + "/report/sales.html", shadowOf(browser(wv)).getLastLoadedUrl());
        // 筛选 opens the menu; another report is chosen from it
        assertTrue(AppHost.tap(main.getWindow().getDecorView(), "筛选"));
        android.support.v4.widget.DrawerLayout drawer = main.findViewById(R.id.drawerlayout);
        View lv = main.findViewById(R.id.listview);
        // the drawer slides open as frames are drawn
        host.run(3, () -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(lv);
        });
        View row = (View) AppHost.find(lv, "库存报表").getParent();
        assertTrue(row.findViewById(R.id.text1).performClick());
        assertEquals(host.server.getBaseUrl() + "/report/stock.html", post(wv));
    }
}
