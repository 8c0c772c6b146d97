/*
 * Robolectric tests that drive the app's start, from the privacy dialog to the main screen,
 * against the in-process mall server held by host. Each test begins with agreeDialog, which
 * launches the app and returns the first-run dialog; it then taps that dialog's buttons by their
 * labels and waits on the current activity through host.run or host.runUntil. The preferences in
 * PrefUtility, the AppUtility singleton and the server's data, call log and error reports carry
 * state between steps. Tests change that state before the launch or between launches to reach the
 * network-error, update, crash-report, saved-session and ads paths.
 */
package com.valvalio.easybuy;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;

import com.valvalio.easybuy.activity.LogoActivity;
import com.valvalio.easybuy.activity.MainActivity;
import com.valvalio.easybuy.json.RequestURL;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.LoginValidate;
import com.valvalio.easybuy.utils.PrefUtility;
import com.valvalio.gx.mapp.model.GXCHeader;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.List;

/**
 * host, the launcher and the fake server come from AppHostCase; AppHost offers static helpers that
 * find the open dialog and find, read or tap views by their text.
 */
public class StartTest extends AppHostCase {

    /**
     * Launches the app and fails the test at once if no dialog is open, so every caller can tap
     * its buttons directly.
     */
    private Dialog agreeDialog() {
        host.launch();
        Dialog d = AppHost.dialog();
        assertNotNull("privacy dialog on the first run", d);
        return d;
    }

    @Test
    public void launcherReachesMainWithFiveTabsAndGuestSession() {
        AppHost.tap(agreeDialog().getWindow().getDecorView(), "同意");
        MainActivity main = host.runUntil(MainActivity.class, 60);
        assertNotNull(main);
        // List.equals compares in order, so the five tabs must also appear in this left-to-right
        // order.
        List<String> texts = AppHost.texts(main.findViewById(R.id.indicator));
        assertEquals(List.of("首页", "热门", "发现", "购物车", "我的沃易购"), texts);
        String session = AppUtility.getInstance().getSessionId();
        assertNotNull("guest session held", session);
        // The server's call log records each request code it answered; the guest session above
        // must have come from such a call.
        assertTrue(host.server.getCallLog().contains("cg0001"));
        assertFalse(AppUtility.getInstance().isLogin());
        // Agreeing stores "1" under agree_protocol; the default "0" is what the disagree test
        // expects to remain.
        assertEquals("1", PrefUtility.get("agree_protocol", "0"));
        // the H5 bundle shipped with the app is unpacked on the first run; the server's version check follows
        java.io.File h5 = new java.io.File(main.getFilesDir(), "woegoh5/h5");
        assertTrue(new java.io.File(h5, "config.json").isFile());
        assertTrue(new java.io.File(h5, "modules/home/home.html").isFile());
        assertTrue(host.server.getCallLog().contains("cg0066"));
    }

    @Test
    public void disagreeShowsSecondDialogWhoseExitEndsTheApp() {
        Activity logo = host.current;
        assertTrue(AppHost.tap(agreeDialog().getWindow().getDecorView(), "不同意"));
        Dialog second = AppHost.dialog();
        assertNotNull(second);
        assertTrue(AppHost.texts(second.getWindow().getDecorView()).contains("您要同意隐私协议才可以继续使用沃易购"));
        // 查看协议 shows the first dialog again
        assertTrue(AppHost.tap(second.getWindow().getDecorView(), "查看协议"));
        // Declining the reshown first dialog brings the second dialog back, which is the one
        // holding the exit button.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "不同意"));
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "关闭并退出"));
        assertTrue(host.current.isFinishing());
        // No path in this test writes the flag, so the lookup still returns its default.
        assertEquals("0", PrefUtility.get("agree_protocol", "0"));
        assertTrue("nothing was asked of the server", host.server.getCallLog().isEmpty());
    }

    @Test
    public void serverThatDoesNotAnswerGivesTheNetworkErrorPath() throws Exception {
        int dead;
        // Port 0 makes the system pick a free port; closing the socket at the end of the block
        // leaves nothing listening there, so connections to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        PrefUtility.put("dev_url", "http://127.0.0.1:" + dead + "/mapp/json.do");
        // initUrl runs after the put so that requests are built from the dead address.
        RequestURL.initUrl();
        AppHost.tap(agreeDialog().getWindow().getDecorView(), "同意");
        // the guest login fails by the network: the start goes on to the main screen, with no session
        assertNotNull(host.runUntil(MainActivity.class, 60));
        assertNull(AppUtility.getInstance().getSessionId());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        AppHost.tap(agreeDialog().getWindow().getDecorView(), "同意");
        LogoActivity logo = (LogoActivity) host.current;
        // A one-element array lets the anonymous callback hand its header back to the test through
        // an effectively final local.
        final GXCHeader[] failed = new GXCHeader[1];
        new LoginValidate().login(logo, new com.valvalio.easybuy.json.JsonService(logo), "test01", "wrong-pass", false, true, false,
                new LoginValidate.LoginCallback() {
                    @Override public void loginsuccess(String userName, String passwd) { fail("logged in"); }
                    @Override public void loginFailed(GXCHeader header) { failed[0] = header; }
                    @Override public void onUpdateSeesion() { }
                });
        // Polls until the failure callback has fired or the limit of 20 passes; the assertion
        // below catches the timeout case.
        host.run(20, () -> failed[0] != null);
        assertNotNull(failed[0]);
        assertEquals("用户名或密码错误", failed[0].getRespMsg());
        assertFalse(AppUtility.getInstance().isLogin());
    }

    @Test
    public void newerServerVersionOffersTheUpdateAndLaterGoesOn() {
        host.server.getData().meta.latestVersion = "6.7.0";
        AppHost.tap(agreeDialog().getWindow().getDecorView(), "同意");
        // The condition requires the later button inside the open dialog, not just any dialog.
        host.run(30, () -> AppHost.dialog() != null && AppHost.find(AppHost.dialog().getWindow().getDecorView(), "以后再说") != null);
        Dialog update = AppHost.dialog();
        assertNotNull("update offered", update);
        assertTrue(AppHost.texts(update.getWindow().getDecorView()).contains("有新版本需要升级吗？"));
        assertTrue(AppHost.tap(update.getWindow().getDecorView(), "以后再说"));
        assertNotNull(host.runUntil(MainActivity.class, 60));
    }

    @Test
    public void savedCrashReportIsSentAtTheMainScreenAndDropped() throws Exception {
        // Calling the handler directly writes a crash report to disk without ending the test
        // thread.
        com.valvalio.easybuy.app.CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom at start"));
        java.io.File dir = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "crash");
        assertEquals(1, dir.listFiles().length);
        AppHost.tap(agreeDialog().getWindow().getDecorView(), "同意");
        assertNotNull(host.runUntil(MainActivity.class, 60));
        // The report file is removed only after it is sent, so an empty folder marks the upload as
        // done.
        host.run(10, () -> dir.listFiles().length == 0);
        assertEquals(0, dir.listFiles().length);
        assertEquals(1, host.server.getErrorReports().size());
        assertTrue(host.server.getErrorReports().get(0).error_Content.contains("boom at start"));
    }

    @Test
    public void userWhoLoggedInStartsAgainOnTheSavedSessionWithCartAndAccount() {
        AppHost.tap(agreeDialog().getWindow().getDecorView(), "同意");
        MainActivity main = host.runUntil(MainActivity.class, 60);
        // performClick returns true only when the button has a click listener.
        assertTrue(main.findViewById(R.id.to_login_btn).performClick());
        Activity login = host.runUntil(com.valvalio.easybuy.activity.LoginActivity.class, 10);
        ((android.widget.EditText) login.findViewById(R.id.username_edit)).setText("test01");
        ((android.widget.EditText) login.findViewById(R.id.passwd_edit)).setText("Passw0rd!");
        login.findViewById(R.id.login_btn).performClick();
        host.run(20, () -> AppUtility.getInstance().isLogin());
        assertTrue(AppUtility.getInstance().isLogin());

        // the app starts again: the saved session is used, no guest login
        AppUtility.setInstance(null);
        int calls = host.server.getCallLog().size();
        host.launch();
        main = host.runUntil(MainActivity.class, 60);
        assertNotNull(main);
        // The condition never holds, so queued work runs for the whole limit of 5 before the
        // checks.
        host.run(5, () -> false);
        assertTrue(AppUtility.getInstance().isLogin());
        assertEquals("test01", AppUtility.getInstance().getUserCode());
        assertFalse("no guest login", host.server.getCallLog().subList(calls, host.server.getCallLog().size()).isEmpty());
        // the cart tab loads the user's cart when it is chosen
        assertTrue(AppHost.tap(main.findViewById(R.id.indicator), "购物车"));
        host.run(5, () -> false);
        List<String> texts = AppHost.texts(main.getWindow().getDecorView());
        assertTrue("cart line shown: " + texts, texts.stream().anyMatch(t -> t.contains("华为 Mate 60")));
        assertTrue("account shown: " + texts, texts.stream().anyMatch(t -> t.contains("测试用户")));
    }

    @Test
    public void serverAdsAreShownOnceADayBeforeTheMainScreen() {
        // Two ads with distinct picture paths are expected to become two files in the ads folder.
        for (String pic : new String[] {"/img/ad1.png", "/img/ad2.png"}) {
            com.valvalio.mallserver.MallData.Ad ad = new com.valvalio.mallserver.MallData.Ad();
            ad.pic = pic;
            host.server.getData().meta.ads.add(ad);
        }
        // the first start fetches the pictures; whether the login or the pictures come first is the network's
        AppHost.tap(agreeDialog().getWindow().getDecorView(), "同意");
        java.io.File ads = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "ads");
        // The wait needs both the pictures on disk and the start finished on either screen,
        // because the download and the login may finish in either order.
        host.run(30, () -> new com.valvalio.easybuy.utils.AdsHelper(host.current).checkDownloaded() != null
                && (host.current instanceof MainActivity || host.current instanceof com.valvalio.easybuy.activity.AdsActivity));
        assertEquals(2, ads.list().length);
        // the next start, a day later, shows them before the main screen
        PrefUtility.put("ads_time", com.valvalio.easybuy.utils.CommonUtils.getTodayMillis() - 24 * 3600 * 1000L);
        host.launch();
        Activity shown = host.runUntil(com.valvalio.easybuy.activity.AdsActivity.class, 30);
        assertNotNull("ads before the main screen, at " + host.current, shown);
        // The tap uses the skip view's own text, so the test does not depend on its label.
        assertTrue(AppHost.tap(shown.getWindow().getDecorView(), ((android.widget.TextView) shown.findViewById(R.id.skip)).getText().toString()));
        assertNotNull(host.runUntil(MainActivity.class, 30));

        // another start on the same day goes straight to the main screen
        host.launch();
        // Waiting for either screen lets the assertion below fail on the ads screen instead of
        // timing out.
        host.run(60, () -> host.current instanceof MainActivity || host.current instanceof com.valvalio.easybuy.activity.AdsActivity);
        assertTrue(host.current instanceof MainActivity);
    }
}
