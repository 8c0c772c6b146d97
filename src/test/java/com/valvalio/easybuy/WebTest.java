/*
 * Runs the app's web-hosting screens end to end under Robolectric against the local mall server
 * that `host` drives. The static helpers act as the browser. pageLoaded fires the WebViewClient's
 * onPageFinished. post replays the POST captured by the PostingWebView shadow over real HTTP and
 * hands any redirect back to shouldOverrideUrlLoading. ask and answer act as the page's script:
 * they send a request JSON through onJsPrompt, then poll the last evaluated javascript for the
 * matching callback. The tests share the host's server data, session and screen stack, so each
 * starts from mainAsGuest, mainLoggedIn or couponPage, and the main looper is idled after every
 * simulated browser event before results are read.
 */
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

import org.junit.Test;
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
@Config(shadows = WebTest.PostingWebView.class)
public class WebTest extends AppHostCase {

    /** Robolectric's WebView keeping the last POST it was asked for, so that the test can play the browser's part. */
    @Implements(android.webkit.WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Address of the last postUrl call; post() sets it back to null after replaying it, so a
         * non-null value means the app has asked for a POST not yet replayed, which the
         * lost-session test waits on.
         */
        String postUrl;
        /**
         * Body of that POST; post() writes it to the connection unchanged, and the pay-screen test
         * reads it to check that the query part of the address was moved into the body.
         */
        byte[] postData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postUrl = url;
            postData = data;
        }
    }

    /** The Android WebView of a view: itself, or the one inside an X5 WebView (the stand-in hands on to it). */
    static android.webkit.WebView browser(View v) {
        // A view that is not itself a WebView is cast to ViewGroup and its first child is taken,
        // so the caller must pass a WebView or a group whose child at index zero is one.
        return v instanceof android.webkit.WebView ? (android.webkit.WebView) v : (android.webkit.WebView) ((ViewGroup) v).getChildAt(0);
    }

    /** The browser finishes loading what it was given (Robolectric's WebView loads nothing by itself). */
    static void pageLoaded(View v) {
        android.webkit.WebView w = browser(v);
        // The finished address passed in is the shadow's last loaded URL, so the app's
        // onPageFinished sees the address it last asked the view to load.
        shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
        // Idling runs whatever the client posted to the main thread, such as the ready publish,
        // before the test reads the evaluated script.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The browser sends the POST that the page asked for to the replacement and follows its redirect as a WebView
     * does (the app may take the new address over); returns the address redirected to, or the page it got.
     */
    static String post(View v) throws Exception {
        android.webkit.WebView w = browser(v);
        // Shadow.extract yields a PostingWebView because @Config installs it as the WebView shadow
        // for this class.
        PostingWebView s = Shadow.extract(w);
        // Fails when the app has made no postUrl call since the last replay.
        assertNotNull("a POST was asked for", s.postUrl);
        HttpURLConnection c = (HttpURLConnection) new URL(s.postUrl).openConnection();
        // Redirects are not followed here, so the Location header can be read and offered to the
        // app's own client, as a WebView would do.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        // With doOutput set, taking the output stream makes HttpURLConnection send a POST instead
        // of a GET.
        c.getOutputStream().write(s.postData);
        // Reading a header sends the request and waits for the status line and headers.
        String to = c.getHeaderField("Location");
        // Marks the recorded POST as used, so a later wait on postUrl only succeeds on a fresh
        // request.
        s.postUrl = null;
        // Without a redirect, the response body is decoded as UTF-8 and returned as text; the view
        // is not loaded with it.
        if (to == null) {
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        // Like a WebView, the view loads the target itself only when the app's client declines it
        // by returning false, so getLastLoadedUrl becomes the redirect target; when the client
        // returns true nothing is loaded here.
        if (!shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, to)) {
            w.loadUrl(to);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The Location value is returned as sent, for example the page's own address once the
        // server accepts the session.
        return to;
    }

    /** The page's script calls native as its bridge does: prompt("bridge", request JSON); returns the call's id. */
    static String ask(View v, String module, String method, String params) {
        // The page's origin is taken as the view's last loaded address, so an origin check in the
        // app sees its own page.
        return ask(v, shadowOf(browser(v)).getLastLoadedUrl(), module, method, params);
    }

    /** As ask, from a page at the given address. */
    static String ask(View v, String url, String module, String method, String params) {
        android.webkit.WebView w = browser(v);
        // nanoTime gives each call a distinct id, which answer() matches against the callback's
        // first argument.
        String cbid = "cb" + System.nanoTime();
        // Single quotes in params become double quotes and the result is spliced in unparsed, so
        // {'key':'lastTab'} becomes {"key":"lastTab"}; params must therefore hold no apostrophe
        // meant as text.
        String request = "{\"module\":\"" + module + "\",\"method\":\"" + method + "\",\"cbid\":\"" + cbid + "\",\"params\":"
                + params.replace('\'', '"') + "}";
        // onJsPrompt has to return true, meaning the app's chrome client handled the "bridge"
        // prompt; the JsPromptResult receiver ignores the result because the answer comes back as
        // evaluated javascript.
        assertTrue(shadowOf(w).getWebChromeClient().onJsPrompt(w, url, "bridge", request,
                new android.webkit.JsPromptResult(r -> { })));
        // Runs handlers the app posted to the main thread, so answers that need no waiting are
        // already evaluated on return.
        shadowOf(Looper.getMainLooper()).idle();
        return cbid;
    }

    /** The answer the app hands to the page's callback of a call (JSON of success, error, data), or null when none came. */
    String answer(View v, String cbid) {
        android.webkit.WebView w = browser(v);
        // The app answers by evaluating callback('<id>',<json>); the prefix includes the id and
        // the comma so another call's answer is not taken.
        String prefix = "javascript:callback('" + cbid + "',";
        // A one-element array lets the lambda keep the answer, since captured locals must be
        // effectively final.
        String[] answer = new String[1];
        java.util.function.BooleanSupplier answered = () -> {
            // Only the most recently evaluated script is checked at each poll, so the callback
            // must still be the latest script when a check runs.
            String js = shadowOf(w).getLastEvaluatedJavascript();
            if (answer[0] == null && js != null && js.startsWith(prefix)) {
                // Strips the prefix and the closing parenthesis:
                // "javascript:callback('cb1',{\"success\":true})" yields {"success":true}.
                answer[0] = js.substring(prefix.length(), js.length() - 1);
            }
            return answer[0] != null;
        };
        // Checked once before polling, so an answer already given returns at once instead of
        // waiting.
        if (!answered.getAsBoolean()) {
            // Polls until the supplier reports an answer or the limit of 15 passes; in that case
            // answer[0] stays null and null is returned.
            host.run(15, answered);
        }
        return answer[0];
    }

    /** A bridge call and its answer; params are written with ' for " (easier to read in the tests). */
    String call(View v, String module, String method, String params) {
        return answer(v, ask(v, module, method, params));
    }

    /**
     * Returns null when no dialog is open; otherwise the list of the dialog's texts as one string,
     * which the tests search with contains.
     */
    static String dialogTexts() {
        Dialog d = AppHost.dialog();
        return d == null ? null : AppHost.texts(d.getWindow().getDecorView()).toString();
    }

    /**
     * Fails with the wanted text as the message when no view with that text could be tapped in the
     * current dialog.
     */
    static void tapDialog(String text) {
        assertTrue(text, AppHost.tap(AppHost.dialog().getWindow().getDecorView(), text));
    }

    /** The coupon page (a page of the bundle that needs a login), opened by its link, loaded; the user logged in. */
    WebActivity couponPage() {
        // The user is logged in first, because this bundle page would otherwise send the app to
        // the login screen.
        host.mainLoggedIn();
        host.openLink("asiainfowoego://app/couponsManage/index");
        // runUntil gives null when the screen does not come up in time, and the message reports
        // the screen reached instead.
        WebActivity web = host.runUntil(WebActivity.class, 10);
        assertNotNull("at " + host.current, web);
        // Fires onPageFinished so the page has received its ready event before any bridge call is
        // made from it.
        pageLoaded(web.findViewById(R.id.webview));
        return web;
    }

    /**
     * Reads the whole file as UTF-8 text, for comparing saved downloads and bundle files with
     * their expected contents.
     */
    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ the H5 page host

    @Test
    public void bundlePageThatNeedsLoginSendsGuestToLoginFirstAndFollowsThePagesSettings() {
        MainActivity main = host.mainAsGuest();
        // msg_btn leads to a bundle page that needs a login, so a guest is routed through the
        // login screen first.
        main.findViewById(R.id.msg_btn).performClick();
        LoginActivity login = host.runUntil(LoginActivity.class, 10);
        assertNotNull("guest sent to login first, at " + host.current, login);
        // After the login succeeds the app is expected to continue on to the page it was opening,
        // with no second tap.
        AppHost.logIn(login, "test01", "Passw0rd!");
        WebActivity web = host.runUntil(WebActivity.class, 20);
        assertNotNull("back on the page, at " + host.current, web);
        View wv = web.findViewById(R.id.webview);
        // Bundle pages are loaded as file: addresses under the app's files directory, in
        // woegoh5/h5.
        assertEquals("file://" + web.getFilesDir() + "/woegoh5/h5/modules/msg/sum.html", shadowOf(browser(wv)).getLastLoadedUrl());
        // the loaded page is told it is ready, for a logged-in user, with the bundle's path
        pageLoaded(wv);
        // The ready publish is the script evaluated right after onPageFinished, so it is the
        // latest one read here.
        String ready = shadowOf(browser(wv)).getLastEvaluatedJavascript();
        assertTrue(ready, ready.startsWith("javascript:publish('ready',") && ready.contains("\"login\":true")
                && ready.contains("\"localPath\":\"" + web.getFilesDir() + "/woegoh5\""));

        // the page's settings: a right button whose tap goes back to the page, then a title and the button hidden
        assertEquals("{\"success\":true,\"error\":null,\"data\":null}",
                call(wv, "webview", "setting", "{'navigation':[{'itemType':'right','title':'全部已读','onclick':'readAll'}]}"));
        // Tapping the button publishes its onclick name, readAll, to the page with null data.
        assertTrue(AppHost.tap(web.getWindow().getDecorView(), "全部已读"));
        assertEquals("javascript:publish('readAll',null)", shadowOf(browser(wv)).getLastEvaluatedJavascript());
        // changeSetting takes effect on the visible bar: the right button is hidden and the title
        // replaced, so the check relies on shownTexts leaving hidden views out.
        call(wv, "webview", "changeSetting", "{'navigation':[{'itemType':'right','hidden':true},{'itemType':'title','title':'消息中心'}]}");
        List<String> shown = AppHost.shownTexts(web.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("消息中心") && !shown.contains("全部已读"));
    }

    @Test
    public void webAddressWithALostGuestSessionLogsTheGuestInAgainAndReloads() throws Exception {
        // Pages put in webPages are served by the local server at their path.
        host.server.getData().webPages.put("/upxd/index.html", "<html><title>优享</title></html>");
        host.mainAsGuest();
        String page = host.server.getBaseUrl() + "/upxd/index.html";
        // as the my tab's grid starts it for an address that needs the session
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("url", page).putExtra("title", " ").putExtra("isLogin", false);
        WebActivity web = (WebActivity) host.start(intent);
        View wv = web.findViewById(R.id.webview);
        // The session id before expiry is kept, so a new one can be told apart from it afterwards.
        String first = AppUtility.getInstance().getSessionIdEN();
        // the server has forgotten the session: it sends the page to its logout address
        host.server.getSessions().clear();
        // The POST with the stale session gets a redirect to sessionLogout; the app's client
        // intercepts it and shows the expiry toast.
        assertTrue(post(wv).contains("sessionLogout"));
        assertEquals("您的用户信息已经过期，请重新登录!", ShadowToast.getTextOfLatestToast());
        // Both conditions are needed before the next post(): a new guest session id, and a fresh
        // POST the app has asked for with it.
        host.run(10, () -> !first.equals(AppUtility.getInstance().getSessionIdEN()) && Shadow.<PostingWebView>extract(browser(wv)).postUrl != null);
        assertNotEquals("a new guest session", first, AppUtility.getInstance().getSessionIdEN());
        // The new session is a guest one; no user is logged in by it.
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
        // The title query parameter is shown in the screen's bar; its Chinese text is checked
        // again after the server's redirect.
        String page = host.server.getBaseUrl() + "/appact/index.html?title=调价通知";
        // webview.browser opens the address in ViewWebActivity, on top of the bundle page.
        call(web.findViewById(R.id.webview), "webview", "browser", "{'url':'" + page + "'}");
        ViewWebActivity view = host.runUntil(ViewWebActivity.class, 10);
        assertNotNull(view);
        assertTrue(AppHost.texts(view.getWindow().getDecorView()).contains("调价通知"));
        View wv = view.findViewById(R.id.webview);
        // the session goes with the address: the server lets the page through for it, its Chinese whole
        assertEquals(page, java.net.URLDecoder.decode(post(wv), StandardCharsets.UTF_8));

        // the page offers a file to read: the system's download service fetches it from the replacement
        String file = host.server.getBaseUrl() + "/mapp/file.do?fileId=F1";
        // Fires the app's download listener as the view would, with a content disposition naming
        // the file and a content length of 0.
        shadowOf(browser(wv)).getDownloadListener().onDownloadStart(file, "ua", "inline; filename=\"guide.html\"", "text/html", 0);
        DownloadManager dm = (DownloadManager) view.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        assertEquals("正在下载，请稍等...", ShadowToast.getTextOfLatestToast());
        // The latest enqueued request is the one this download made.
        DownloadManager.Request request = shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1);
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest r = shadowOf(request);
        assertEquals(file, r.getUri().toString());
        // Robolectric's DownloadManager fetches nothing, so the test copies the file from the
        // server to the request's destination itself.
        File saved = new File(r.getDestination().getPath());
        // Files.copy needs the parent directory to exist, and fails when the target file already
        // exists.
        saved.getParentFile().mkdirs();
        try (java.io.InputStream in = new URL(file).openStream()) {
            Files.copy(in, saved.toPath());
        }
        // Set to successful so the app sees a finished download when it queries the request after
        // the broadcast.
        r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The completion broadcast carries the request id, which the app matches against the
        // download it started.
        view.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, r.getId()));
        FileDisplayActivity shownFile = host.runUntil(FileDisplayActivity.class, 5);
        assertNotNull("the file is opened, at " + host.current, shownFile);
        assertTrue(AppHost.texts(shownFile.getWindow().getDecorView()).contains("guide.html"));
        // The path extra names the saved file, whose text must equal the server's file F1.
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
        // Two slots, written by the two callbacks: index 0 for the album, index 1 for the camera.
        Uri[][] chosen = new Uri[2][];
        // Chooser parameters for one image; createIntent returns null, so the app has to build its
        // own album and camera intents.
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
        // The app answers the chooser with a popup of choices instead of starting a screen at
        // once.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(AppHost.tap(pop, "我的相册"));
        // The album choice is started for a result through the system chooser.
        Intent album = shadowOf(view).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, album.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Delivering a result whose data is a content address makes the app pass it to the
        // callback as a one-element array.
        shadowOf(view).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[] {picture}, chosen[0]);
        // the camera
        assertTrue(shadowOf(w).getWebChromeClient().onShowFileChooser(w, v -> chosen[1] = v, params));
        assertTrue(AppHost.tap(pop, "拍照"));
        Intent camera = shadowOf(view).getNextStartedActivityForResult().intent;
        // The camera intent names an output address in EXTRA_OUTPUT; with a null result intent the
        // app hands that address back to the page.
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
        // account_btn on the login screen opens the sign-up page.
        host.runUntil(LoginActivity.class, 10).findViewById(R.id.account_btn).performClick();
        Activity register = host.runUntil(com.valvalio.easybuy.activity.RegisterViewWebActivity.class, 5);
        assertEquals(base + "/signup.html", shadowOf(browser(register.findViewById(R.id.webview))).getLastLoadedUrl());
        // a policy by its content id (admanager link): the file, asked for with the session
        host.openLink("asiainfowoego://app/admanager/x?perseId=F1");
        Activity policy = host.runUntil(com.valvalio.easybuy.activity.ViewPolicyActivity.class, 5);
        assertTrue(AppHost.texts(policy.getWindow().getDecorView()).contains("详情"));
        // The policy POST gets no redirect, so post() returns the body, which must be the server's
        // file F1.
        assertEquals(host.server.getData().files.get("F1"), post(policy.findViewById(R.id.webview)));
        // the crowd-funding agreement (goods detail) goes through the session's web login
        Intent sign = new Intent(main, com.valvalio.easybuy.activity.SignAgreementWebActivity.class).putExtra("url", base + "/signup.html");
        Activity agreement = host.start(sign);
        // This screen's WebView sits inside a PullToRefreshWebView; getRefreshableView returns the
        // inner view that browser() can use.
        View agreementView = ((com.handmark.pulltorefresh.library.PullToRefreshWebView) agreement.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
        assertEquals(base + "/signup.html", post(agreementView));
        // the report centre's address (as PromotionParseUtil.go2WebView builds it)
        Intent report = new Intent(main, com.valvalio.easybuy.activity.WebViewActivity.class)
                .putExtra("url", base + "/report/sales.html?a=1&username=test01&passwd=x").putExtra("title", "报表中心");
        Activity reports = host.start(report);
        assertTrue(AppHost.texts(reports.getWindow().getDecorView()).contains("报表中心"));
        // The report address is loaded exactly as handed over, query and all, without a POST.
        assertEquals(base + "/report/sales.html?a=1&username=test01&passwd=x", shadowOf(browser(reports.findViewById(R.id.webview))).getLastLoadedUrl());
        // a bank page (binding a card): the address before ? is posted the rest
        Intent pay = new Intent(main, com.valvalio.easybuy.activity.PayWebActivity.class).putExtra("payurl", base + "/mapp/cashier.do?orderIds=O1&token=T").putExtra("flag", true);
        Activity cashier = host.start(pay);
        PostingWebView posted = Shadow.extract(browser(cashier.findViewById(R.id.webview)));
        // The part of payurl before ? is the POST address, and the query after it becomes the
        // body.
        assertEquals(base + "/mapp/cashier.do", posted.postUrl);
        assertEquals("orderIds=O1&token=T", new String(posted.postData, StandardCharsets.UTF_8));
        // an address with no ? is posted whole, with an empty body
        posted = Shadow.extract(browser(host.start(pay.putExtra("payurl", base + "/mapp/cashier.do")).findViewById(R.id.webview)));
        assertEquals(base + "/mapp/cashier.do", posted.postUrl);
        // With no ? the whole address is posted and the body has zero bytes.
        assertEquals(0, posted.postData.length);
    }

    // ------------------------------------------------------------------ the report centre

    @Test
    public void provinceUserSeesTheReportCentreInTabThree() throws Exception {
        MainActivity main = host.mainLoggedIn("prov01", "Passw0rd!");
        // For this province user the indicator holds five tabs, with 报表 at index 3.
        assertEquals(List.of("首页", "热门", "发现", "报表", "我的沃易购"), AppHost.texts(main.findViewById(R.id.indicator)));
        AppHost.tap(main.findViewById(R.id.indicator), "报表");
        // Waits until the first report's name appears, which needs the server's menu answer.
        host.run(10, () -> AppHost.shownTexts(main.getWindow().getDecorView()).contains("销量日报"));
        // The report menu comes from a cg0041 call that the server must have logged.
        assertTrue(host.server.getCallLog().contains("cg0041"));
        // the first report of the menu is shown, through the session's web login
        List<String> shown = AppHost.shownTexts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("销量日报") && shown.contains("筛选"));
        // The WebView is looked up inside the drawer layout, so the report view is found rather
        // than a view of another tab.
        View wv = main.findViewById(R.id.drawerlayout).findViewById(R.id.webview);
        // The session's web login ends in a redirect to the first report's address, which the app
        // lets the view load.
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
        // find returns the view holding the report's text; its parent is the row, whose text1 is
        // clicked to choose the report.
        View row = (View) AppHost.find(lv, "库存报表").getParent();
        assertTrue(row.findViewById(R.id.text1).performClick());
        // Choosing another report starts a new web login whose redirect points at that report.
        assertEquals(host.server.getBaseUrl() + "/report/stock.html", post(wv));
    }

    // ------------------------------------------------------------------ the JavaScript bridge

    /** The web view of the home tab's page, once it has been given its address. */
    View homePage(MainActivity main) {
        // Scans the fragments added to the main screen for the home tab's H5 fragment; its view
        // must already be created.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.valvalio.easybuy.fragment.HomeFragmentH5) {
                View home = f.getView().findViewById(R.id.webview);
                // The home page gets its address later than the fragment's creation, so this waits
                // until the view has loaded one.
                host.run(10, () -> shadowOf(browser(home)).getLastLoadedUrl() != null);
                return home;
            }
        }
        // Reached only when no fragment of the home type is present.
        throw new AssertionError("no home page");
    }

    /**
     * Fails unless success is true; returns the data field as JSON text, or null when it is JSON
     * null, so {"success":true,"error":null,"data":{"id":"x"}} gives {"id":"x"}.
     */
    static String data(String answer) throws Exception {
        org.json.JSONObject a = new org.json.JSONObject(answer);
        assertTrue(answer, a.getBoolean("success"));
        return a.isNull("data") ? null : a.get("data").toString();
    }

    /** base.env: the value of a path, as the JSON text the page gets. */
    String env(View v, String path) throws Exception {
        // The value field is itself JSON text, so a string comes back in quotes: asking for os
        // gives "\"android\"".
        return new org.json.JSONObject(data(call(v, "base", "env", "{'path':'" + path + "'}"))).getString("value");
    }

    @Test
    public void bridgeBaseTellsThePageItsEnvironmentAndLogsInBeforeOpeningItsTarget() throws Exception {
        // ANDROID_ID is fixed so the deviceId value has a known expected text.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4");
        MainActivity main = host.mainAsGuest();
        View home = homePage(main);
        // Pairs of path and expected value; each is checked with the path as the failure message.
        String[][] env = {{"deviceId", "a1b2c3d4"}, {"os", "android"}, {"appv", "6.6.2"}, {"h5v", "1.0.0"},
            {"localPath", main.getFilesDir() + "/woegoh5"}, {"apiUrl", host.server.getJsonUrl()}};
        for (String[] e : env) {
            assertEquals(e[0], "\"" + e[1] + "\"", env(home, e[0]));
        }
        // Even a boolean answer comes back as a quoted string.
        assertEquals("\"false\"", env(home, "userInfo.expand.isLogin"));
        // a page of another site, opened by a link in the same view, gets no answer
        String outside = ask(home, "https://elsewhere.example/page.html", "base", "env", "{'path':'os'}");
        // The supplier never becomes true, so this just lets the full time of 2 pass for any late
        // answer to appear.
        host.run(2, () -> false);
        // String.valueOf guards against no script having been evaluated at all.
        assertFalse(String.valueOf(shadowOf(browser(home)).getLastEvaluatedJavascript()).contains("'" + outside + "'"));
        // binding a bank card asks a guest to log in first
        assertScreen(LoginActivity.class, "{}", opened(home, "{'url':'native://BandingCard'}"));

        // login with a target: the page is answered when the target is opened after the login
        String cbid = ask(home, "base", "login", "{'url':'h5://h5/modules/coupon/coupon.html','title':'优惠券'}");
        // The login call sends a guest to the login screen before the target is opened.
        LoginActivity login = host.runUntil(LoginActivity.class, 5);
        assertNotNull(login);
        AppHost.logIn(login, "test01", "Passw0rd!");
        WebActivity coupon = host.runUntil(WebActivity.class, 20);
        assertNotNull("target opened, at " + host.current, coupon);
        assertTrue(AppUtility.getInstance().isLogin());
        View page = coupon.findViewById(R.id.webview);
        assertTrue(shadowOf(browser(page)).getLastLoadedUrl().endsWith("/woegoh5/h5/modules/coupon/coupon.html"));
        pageLoaded(page);
        assertTrue(AppHost.texts(coupon.getWindow().getDecorView()).contains("优惠券"));
        // The new page sees the logged-in user through base.env, unlike the guest's home page
        // above.
        assertEquals("\"test01\"", env(coupon.findViewById(R.id.webview), "userInfo.usercode"));
    }

    @Test
    public void unknownBridgeModuleOrMethodGetsTheHandlersErrorAnswer() throws Exception {
        View home = homePage(host.mainAsGuest());
        // The module name is looked up first, then the method within it, and each has its own
        // error text.
        assertEquals("{\"success\":false,\"error\":\"Module not found.\",\"data\":null}", call(home, "camera", "env", "{}"));
        assertEquals("{\"success\":false,\"error\":\"Module method not found.\",\"data\":null}", call(home, "base", "logout", "{}"));
    }

    @Test
    public void bridgeNetCallsTheServerKeepsItsCacheAndSavesDownloads() throws Exception {
        WebActivity web = couponPage();
        View wv = web.findViewById(R.id.webview);
        // net.api: the page's own datapackage, sent as the app sends its calls, answered by the replacement
        com.valvalio.gx.mapp.model.GXCDatapackage pack = new com.valvalio.gx.mapp.model.GXCDatapackage();
        com.valvalio.gx.mapp.model.GXCHeader header = new com.valvalio.gx.mapp.model.GXCHeader();
        header.setBizCode("cg0036");
        pack.setHeader(header);
        com.valvalio.gx.mapp.model.req.CG0036Request body = new com.valvalio.gx.mapp.model.req.CG0036Request();
        body.setQueryType("2");
        pack.setBody(body);
        com.valvalio.easybuy.json.JsonConverter json = new com.valvalio.easybuy.json.JsonConverter();
        // The package is serialized twice, so data holds a JSON string; double quotes then become
        // single ones for ask(), which turns them back: an inner \"a\" becomes \'a\' and then
        // \"a\" again.
        String api = "{'cacheId':'unread','cacheTime':600,'returnCache':true,'data':" + json.writeObjectToJsonString(json.writeObjectToJsonString(pack)).replace('"', '\'') + "}";
        String first = data(call(wv, "net", "api", api));
        // respCode 0000 and one unread message come from the server's data at the time of the
        // first call.
        assertTrue(first, first.contains("\"respCode\":\"0000\"") && first.contains("\"msgUnRead\":1"));
        // the answer is kept (H5DbHelper): when the server cannot be reached the page gets it from the cache
        host.server.getData().messages.clear();
        host.server.stop();
        assertEquals(first, data(call(wv, "net", "api", api)));
        // Restarted on the same port so base addresses used by later steps stay valid.
        host.server.start(host.server.getPort());

        // net.fileApi: a file of the server by its id; net.http: any address, with its status and text
        assertEquals(host.server.getData().files.get("F1"), data(call(wv, "net", "fileApi", "{'data':'F1'}")));
        // net.http gives the status code as a string and the body as responseText.
        org.json.JSONObject http = new org.json.JSONObject(data(call(wv, "net", "http", "{'url':'" + host.server.getBaseUrl() + "/signup.html','method':'GET'}")));
        assertEquals("200", http.getString("code"));
        assertEquals(host.server.getData().webPages.get("/signup.html"), http.getString("responseText"));

        // net.download: data the page hands over, and a file from an address, saved under /easybuy/download
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "easybuy/download");
        // The data may be a data URL with a base64 payload or bare base64; both forms must produce
        // the same text.
        call(wv, "net", "download", "{'type':'data','name':'note.txt','data':'data:text/plain;base64,5aSH5b+Y'}");
        assertEquals("备忘", read(new File(dir, "note.txt")));
        call(wv, "net", "download", "{'type':'data','name':'plain.txt','data':'5aSH5b+Y'}");
        assertEquals("备忘", read(new File(dir, "plain.txt")));
        // A download from an address answers with null data; the file is named after the address's
        // last path segment, file.do, without its query.
        assertEquals(null, data(call(wv, "net", "download", "{'url':'" + host.server.getBaseUrl() + "/mapp/file.do?fileId=F1'}")));
        assertEquals(host.server.getData().files.get("F1"), read(new File(dir, "file.do")));
    }

    /** webview.open: the page is answered; the screen it asked for is started (not brought up here). */
    Intent opened(View v, String params) throws Exception {
        // The answer must carry data, and the started screen is read from the application shadow
        // without being created.
        assertNotNull(data(call(v, "webview", "open", params)));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertScreen(Class<?> screen, String extras, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // A TreeMap sorts the extras by key so their toString has a stable order, for example
        // {id=F1, title=用户须知}.
        assertEquals(extras, new java.util.TreeMap<>(bundleMap(started.getExtras())).toString());
    }

    static java.util.Map<String, Object> bundleMap(android.os.Bundle b) {
        java.util.Map<String, Object> m = new java.util.HashMap<>();
        // A null bundle is treated as empty, so a screen started without extras compares as "{}".
        for (String k : b == null ? java.util.Set.<String>of() : b.keySet()) {
            m.put(k, b.get(k));
        }
        return m;
    }

    /** Brings up the screen that was started, until it shows the texts; then back to the page. */
    void shows(Activity page, Intent started, String... texts) {
        // The started intent is turned into a running screen here, since opened() only records it.
        View root = host.start(started).getWindow().getDecorView();
        java.util.function.Supplier<String> shown = () -> String.join("|", AppHost.texts(root));
        // Each poll builds the joined text once and requires every wanted text to be in it; the
        // texts are joined with | so a single contains check can span views.
        host.run(10, () -> java.util.Arrays.stream(texts).allMatch(shown.get()::contains));
        for (String t : texts) {
            assertTrue(t + " in " + shown.get(), shown.get().contains(t));
        }
        // After going back, the same page instance must be current again, so the screen above it
        // did not replace it.
        host.back();
        assertSame(page, host.runUntil(page.getClass(), 5));
    }

    @Test
    public void bridgeWebviewOpenGoesToEachTargetItNames() throws Exception {
        WebActivity web = couponPage();
        View wv = web.findViewById(R.id.webview);
        // h5://: another page of the bundle, with its title, its init and its bar settings; the page gets its id
        String answer = data(call(wv, "webview", "open", "{'url':'h5://h5/modules/member/menu.html','title':'会员','init':{'a':'1'},"
                + "'navigation':[{'itemType':'title','hidden':true}]}"));
        // Waits until the new bundle page has replaced the old one as the current screen.
        host.run(5, () -> host.current != web);
        WebActivity member = (WebActivity) host.current;
        // webview.open answers with the id extra the new screen was started with.
        assertEquals("{\"id\":\"" + member.getIntent().getStringExtra("id") + "\"}", answer);
        assertTrue(shadowOf(browser(member.findViewById(R.id.webview))).getLastLoadedUrl().endsWith("/woegoh5/h5/modules/member/menu.html"));
        // Hiding the title item hides the whole title bar.
        assertEquals(View.GONE, member.findViewById(R.id.base_title_bar).getVisibility());
        pageLoaded(member.findViewById(R.id.webview));
        // The page's init object reaches it in the ready script after it has loaded.
        assertTrue(shadowOf(browser(member.findViewById(R.id.webview))).getLastEvaluatedJavascript().contains("\"init\":{\"a\":\"1\"}"));
        // webview.close: back to the page below
        ask(member.findViewById(R.id.webview), "webview", "close", "{}");
        host.run(2, () -> host.current == web);
        assertSame(web, host.current);

        // http(s): the router
        assertScreen(WebActivity.class, "{h5Url=/h5/modules/fortune/menu.html}", opened(wv, "{'url':'" + host.server.getBaseUrl() + "/myWealth/index'}"));
        // native:// targets
        assertScreen(com.valvalio.easybuy.activity.LocationRecActivity.class, "{isView=true}", opened(wv, "{'url':'native://SetAddress'}"));
        // For type 1 the message is split at &&, and its first part, O1002, becomes the order id.
        assertScreen(com.valvalio.easybuy.activity.ExpressGoodsListActivity.class, "{id=O1002}",
                opened(wv, "{'url':'native://messageDetail','init':{'type':1,'message':'O1002&&SF1000001'}}"));
        // For type 0 the message is a content id, shown as a policy with the given title.
        assertScreen(com.valvalio.easybuy.activity.ViewPolicyActivity.class, "{id=F1, title=用户须知}",
                opened(wv, "{'url':'native://messageDetail','title':'用户须知','init':{'type':0,'message':'F1'}}"));
        // destUrl becomes the url extra, opened without a login.
        assertScreen(ViewWebActivity.class, "{title=佣金查询, unlogin=true, url=http://x.example/yj}",
                opened(wv, "{'url':'native://CheckSalary','title':'佣金查询','init':{'destUrl':'http://x.example/yj'}}"));
        assertScreen(com.valvalio.easybuy.activity.UserInfoActivity.class, "{datatype=USERINFO}", opened(wv, "{'url':'native://PersonDetail'}"));
        // the orders' screens show the server's orders (cg0009)
        Intent crowd = opened(wv, "{'url':'native://CrowdFundingOrderDetail','init':{'crowdId':'CR1001','orderId':'O1007'}}");
        // The crowd order's extras set query type 03 and the crowd id along with the order id.
        assertScreen(com.valvalio.easybuy.activity.OrderDetailActivity2.class,
                "{crowd_id=CR1001, crowd_type=1, gohome=false, id=O1007, query_type=03, title=众筹单详情}", crowd);
        // The detail screen shows tracking and goods texts that come from the server's cg0009
        // answer.
        shows(web, crowd, "众筹单跟踪：02", "华为 Mate 60(白沙银 12G+512G)");
        Intent order = opened(wv, "{'url':'native://OrderDetail','init':{'orderId':'O1002'}}");
        assertScreen(com.valvalio.easybuy.activity.OrderDetailActivity2.class, "{gohome=false, id=O1002}", order);
        shows(web, order, "华为 FreeBuds 5(冰霜银)", "已发货");
        Intent list = opened(wv, "{'url':'native://OrderList','init':{'orderType':'2'}}");
        assertScreen(com.valvalio.easybuy.activity.MyOrderActivity.class, "{query_type=03, title=众筹订单}", list);
        shows(web, list, "CR1001", "CR1002");
        // binding a bank card: the server's binding page (cg0033) on the pay screen
        call(wv, "webview", "open", "{'url':'native://BandingCard'}");
        // BandingCard goes through the server's cg0033 and then opens the pay screen, which posts
        // to the binding page.
        Activity bind = host.runUntil(com.valvalio.easybuy.activity.PayWebActivity.class, 10);
        assertNotNull("at " + host.current, bind);
        assertTrue(post(bind.findViewById(R.id.webview)).contains("未绑定任何银行卡"));
        host.back();
        assertSame(web, host.runUntil(WebActivity.class, 5));
        // Home goes back to the main screen's first tab.
        assertScreen(MainActivity.class, "{index=0}", opened(wv, "{'url':'native://Home'}"));
        // the scanner: its code opens the stock page that the page named
        Intent scan = opened(wv, "{'url':'native://Barcode','init':{'destUrl':'transfer'}}");
        assertScreen(com.valvalio.barcode.ui.BarCodeCaptureActivity.class, "{scanType=transfer}", scan);
        // The scanner's result is delivered to the page's screen with the scanned code in the
        // barcode extra.
        shadowOf(web).receiveResult(scan, Activity.RESULT_OK, new Intent(scan).putExtra("barcode", "860000000000001"));
        assertScreen(WebActivity.class, "{h5Url=/h5/modules/stock/transfer.html, init={imei=860000000000001}}",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the client update check, and the cache cleared after asking
        opened(wv, "{'url':'native://CheckUpdate'}");
        // The server's latest version equals the app's own, so only the up-to-date toast is shown.
        host.run(10, () -> "当前已是最新版本 v6.6.2".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前已是最新版本 v6.6.2", ShadowToast.getTextOfLatestToast());
        opened(wv, "{'url':'native://ClearCache'}");
        // Clearing the cache asks for confirmation first, and 确定 confirms it.
        assertTrue(dialogTexts().contains("确定清除缓存！"));
        tapDialog("确定");
    }

    static void choose(android.app.AlertDialog picker) {
        // The positive button hands the picker's current values to the dialog's listener; idling
        // then runs what it posted.
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bridgeStorageDialogsAndPickersGiveThePageWhatWasChosen() throws Exception {
        WebActivity web = couponPage();
        View wv = web.findViewById(R.id.webview);
        // storage.set keeps the value in the app's preferences, where the key gets the prefix h5_.
        call(wv, "storage", "set", "{'key':'lastTab','value':'2'}");
        assertEquals("2", data(call(wv, "storage", "get", "{'key':'lastTab'}")));
        assertEquals("2", com.valvalio.easybuy.utils.PrefUtility.get("h5_lastTab", ""));

        call(wv, "dialog", "toast", "{'msg':'已保存'}");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // The alert is answered only after the dialog is dismissed, so ask and answer are split
        // around the tap.
        String alert = ask(wv, "dialog", "alert", "{'title':'提醒','msg':'库存不足'}");
        assertTrue(dialogTexts(), dialogTexts().contains("库存不足"));
        tapDialog("确定");
        assertEquals("{\"success\":true,\"error\":null,\"data\":null}", answer(wv, alert));
        // A cancelled confirm answers with success false and error cancel.
        String confirm = ask(wv, "dialog", "confirm", "{'msg':'确定删除？'}");
        tapDialog("取消");
        assertEquals("{\"success\":false,\"error\":\"cancel\",\"data\":null}", answer(wv, confirm));

        // the pickers open on the page's value; the page gets the chosen moment in milliseconds
        java.util.Calendar given = java.util.Calendar.getInstance();
        // Seconds and milliseconds keep the current values, which is why the answers are checked
        // only down to the day or the minute.
        given.set(2024, 4, 6, 9, 30);
        String date = ask(wv, "datetimePicker", "pickDate", "{'data':'" + given.getTimeInMillis() + "'}");
        android.app.DatePickerDialog dp = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2024, dp.getDatePicker().getYear());
        // Calendar months are zero-based, so the picker shows the same month index that was passed
        // to set.
        assertEquals(4, dp.getDatePicker().getMonth());
        // The date is changed before confirming, so the answer must carry the changed date rather
        // than the given one.
        dp.updateDate(2024, 11, 25);
        choose(dp);
        java.util.Calendar got = java.util.Calendar.getInstance();
        got.setTimeInMillis(Long.parseLong(data(answer(wv, date))));
        assertEquals(List.of(2024, 11, 25), List.of(got.get(java.util.Calendar.YEAR), got.get(java.util.Calendar.MONTH), got.get(java.util.Calendar.DAY_OF_MONTH)));

        // pickDateTime shows a date dialog and then a time dialog, and answers once both are
        // confirmed.
        String moment = ask(wv, "datetimePicker", "pickDateTime", "{'data':'" + given.getTimeInMillis() + "'}");
        dp = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        dp.updateDate(2025, 0, 2);
        choose(dp);
        android.app.TimePickerDialog tp = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        tp.updateTime(18, 45);
        choose(tp);
        got.setTimeInMillis(Long.parseLong(data(answer(wv, moment))));
        assertEquals(List.of(2025, 0, 2, 18, 45), List.of(got.get(java.util.Calendar.YEAR), got.get(java.util.Calendar.MONTH),
                got.get(java.util.Calendar.DAY_OF_MONTH), got.get(java.util.Calendar.HOUR_OF_DAY), got.get(java.util.Calendar.MINUTE)));

        // pickTime is given no starting value; only the hour and minute of the answer are checked.
        String time = ask(wv, "datetimePicker", "pickTime", "{}");
        tp = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        tp.updateTime(7, 5);
        choose(tp);
        got.setTimeInMillis(Long.parseLong(data(answer(wv, time))));
        assertEquals(List.of(7, 5), List.of(got.get(java.util.Calendar.HOUR_OF_DAY), got.get(java.util.Calendar.MINUTE)));
    }

    // ------------------------------------------------------------------ updates

    @Test
    public void newerH5BundleReplacesTheOldOneAndAnEqualVersionIsNotDownloaded() throws Exception {
        // The server offers a newer bundle version with a changed home page before the app starts.
        com.valvalio.mallserver.MallData.H5 h5 = host.server.getData().meta.h5;
        h5.version = "1.1.0";
        h5.pages.put("h5/modules/home/home.html", "<html>新首页</html>");
        MainActivity main = host.mainAsGuest();
        File dir = new File(main.getFilesDir(), "woegoh5/h5");
        // The bundle's config.json records the version that was installed.
        assertEquals("{\"version\": \"1.1.0\"}", read(new File(dir, "config.json")));
        assertEquals("<html>新首页</html>", read(new File(dir, "modules/home/home.html")));
        // The old bundle's coupon module is gone, so the new bundle replaces the whole directory
        // rather than merging into it.
        assertFalse("the old bundle is gone", new File(dir, "modules/coupon").exists());
        // h5v reports the newly installed bundle version.
        assertEquals("\"1.1.0\"", env(homePage(main), "h5v"));

        // the next start offers the same version again (with other contents): nothing is fetched
        h5.pages.put("h5/modules/home/home.html", "<html>又一个首页</html>");
        // The cg0066 calls are counted before relaunching, so exactly one more check is expected.
        int checks = java.util.Collections.frequency(host.server.getCallLog(), "cg0066");
        host.launch();
        assertNotNull(host.runUntil(MainActivity.class, 60));
        assertEquals(checks + 1, java.util.Collections.frequency(host.server.getCallLog(), "cg0066"));
        // The home page keeps the first contents, showing that an equal version is not fetched
        // again.
        assertEquals("<html>新首页</html>", read(new File(dir, "modules/home/home.html")));
    }

    @Test
    public void newerClientIsDownloadedWithItsProgressAndHandedToTheInstaller() throws Exception {
        // A client version newer than the app's makes the launch offer an update.
        host.server.getData().meta.latestVersion = "6.7.0";
        host.launch();
        // 同意 dismisses the first dialog shown at launch, before the update dialog can appear.
        tapDialog("同意");
        host.run(30, () -> dialogTexts() != null && dialogTexts().contains("立即更新"));
        Activity logo = host.current;
        tapDialog("立即更新");
        // Starting the update finishes the launch screen.
        host.run(20, logo::isFinishing);
        assertTrue(logo.isFinishing());
        android.app.ProgressDialog progress = (android.app.ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof com.valvalio.easybuy.views.DownloadProgressDialog);
        assertTrue(progress.getMax() > 0);
        // The dialog's progress reaches its maximum only when the whole package has arrived.
        assertEquals("all of the package came", progress.getMax(), progress.getProgress());
        // The installer is asked for with ACTION_VIEW and the package-archive type on the
        // downloaded file.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file is a zip whose version.txt holds the offered version.
        try (java.util.zip.ZipFile apk = new java.util.zip.ZipFile(install.getData().getPath())) {
            assertEquals("6.7.0", new String(apk.getInputStream(apk.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void packageFromTheUpdatePageThatIsNotSignedLikeTheAppIsNotInstalled() throws Exception {
        MainActivity main = host.mainAsGuest();
        // newer than 6.6.2 by its parts, though not as text
        host.server.getData().meta.latestVersion = "6.12.0";
        AppHost.tap(main.findViewById(R.id.indicator), "我的沃易购");
        assertTrue(AppHost.tap(main.getWindow().getDecorView(), "系统更新"));
        WebActivity update = host.runUntil(WebActivity.class, 5);
        View wv = update.findViewById(R.id.webview);
        assertTrue(shadowOf(browser(wv)).getLastLoadedUrl().endsWith("/h5/modules/update/menu.html"));
        pageLoaded(wv);
        call(wv, "webview", "open", "{'url':'native://CheckUpdate'}");
        // The update page's check asks before downloading; 确定 starts the download.
        host.run(10, () -> dialogTexts() != null && dialogTexts().contains("有新版本需要升级吗？"));
        tapDialog("确定");
        android.app.ProgressDialog progress = (android.app.ProgressDialog) ShadowDialog.getLatestDialog();
        // Waits for the download to reach its maximum.
        host.run(10, () -> progress.getMax() > 0 && progress.getProgress() == progress.getMax());
        // Lets the time of 1 pass for the check that follows a finished download.
        host.run(1, () -> false);
        // the replacement's package carries no signature of the app: it is thrown away, no installer is asked
        assertEquals(progress.getMax(), progress.getProgress());
        // The unsigned package is deleted from the cache directory.
        assertFalse(new File(update.getCacheDir(), "temp/temp.apk").exists());
        // No screen is started, so the installer is never asked.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ share

    @Test
    public void shareOfAWebPageAnswersForEachChannelAndCopiesTheLink() throws Exception {
        WebActivity web = couponPage();
        String page = host.server.getBaseUrl() + "/other/news.html";
        call(web.findViewById(R.id.webview), "webview", "browser", "{'url':'" + page + "'}");
        ViewWebActivity view = host.runUntil(ViewWebActivity.class, 10);
        View wv = view.findViewById(R.id.webview);
        // The page is reached through the session POST first; pageLoaded then sends it its ready
        // event.
        post(wv);
        pageLoaded(wv);
        // no WeChat here: the app says so; QQ and Weibo (stand-ins) end as cancelled; the link is copied
        String[][] channels = {{"微信好友", "您没有安装微信，无法进行分享。"}, {"朋友圈", "您没有安装微信，无法进行分享。"},
            {"QQ", "分享已取消"}, {"微博", "分享已取消"}, {"复制链接", "复制成功"}};
        // Each channel reopens the share screen from the bar's right button; after the tap the
        // share screen must finish and give back the page.
        for (String[] channel : channels) {
            view.findViewById(R.id.right_button).performClick();
            ShareActivity share = host.runUntil(ShareActivity.class, 5);
            assertNotNull(share);
            // The share info carries the page's address as its url.
            assertEquals(page, ((com.valvalio.easybuy.share.ShareInfo) share.getIntent().getParcelableExtra("shareInfo")).url);
            assertTrue(channel[0] + " on screen", AppHost.shownTexts(share.getWindow().getDecorView()).contains(channel[0]));
            assertTrue(AppHost.tap(share.getWindow().getDecorView(), channel[0]));
            host.run(20, () -> host.current == view);
            assertTrue(share.isFinishing());
            assertEquals(channel[1], ShadowToast.getTextOfLatestToast());
        }
        android.content.ClipboardManager clip = (android.content.ClipboardManager) view.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copy channel leaves the page's address as the clipboard's first item.
        assertEquals(page, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // an H5 page's picture, long pressed: 分享图片 shares the picture the page holds
        host.back();
        // Going back from the external page returns to the coupon page below it.
        host.run(2, () -> host.current == web);
        android.webkit.WebView w = browser(web.findViewById(R.id.webview));
        // A data URL for an image, set as the hit test's extra.
        String picture = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
        // An image hit test lets the app's context menu handling offer its picture actions.
        shadowOf(w).setHitTestResult(ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.IMAGE_TYPE, picture));
        // Building a context menu on the view runs the app's long-press handling, which shows a
        // popup with 分享图片.
        w.createContextMenu(new com.android.internal.view.menu.ContextMenuBuilder(web));
        assertTrue(AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "分享图片"));
        ShareActivity share = host.runUntil(ShareActivity.class, 5);
        // A picture share carries shareType 01 rather than a page link.
        assertEquals("01", ((com.valvalio.easybuy.share.ShareInfo) share.getIntent().getParcelableExtra("shareInfo")).shareType);
        assertTrue(AppHost.tap(share.getWindow().getDecorView(), "微信好友"));
        host.run(10, () -> host.current == web);
        assertEquals("您没有安装微信，无法进行分享。", ShadowToast.getTextOfLatestToast());
        // After the share, the app's static holder of the page's picture is cleared.
        assertNull("the page's picture is let go", WebActivity.dataUrlSchemeImage);
    }
}
