/*
 * Drives the app's link router, the home tab's scanner and the main screen's start-up jobs, each
 * test first bringing up a main screen as a logged-in user or a guest through the shared host.
 * Links are handed to the main screen with the app scheme in front, and follow reads back the
 * intent of the screen that start caused, so a test can check the target and its extras without
 * waiting for it to show. Scans are driven by drawing a real code into a bitmap and giving it to
 * the scanner's decode, then waiting for the scanner to leave. Tab pages are checked through the
 * script last run in their web view.
 */
package com.valvalio.easybuy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valvalio.easybuy.activity.LoginActivity;
import com.valvalio.easybuy.activity.MainActivity;
import com.valvalio.easybuy.activity.ViewWebActivity;
import com.valvalio.easybuy.h5.bridge.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** In-app links (the router), the home scan and the main screen's own jobs. */
public class LinkTest extends AppHostCase {

    /** The screen a link handed to the main screen starts (not brought up), or null. */
    Intent follow(String link) {
        host.openLink("asiainfowoego://app/" + link);
        // Robolectric takes the started intent off its queue, so each call sees only what the
        // latest link started; a link that starts nothing, or only switches a tab, gives null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The web view of a tab's H5 page. */
    static View tabPage(MainActivity main, Class<?> fragment) {
        // The first fragment of the wanted class wins, so this relies on the main screen holding
        // one of each tab fragment.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                // The id is looked up inside the fragment's own view, which keeps the tabs' web
                // views apart even though each is found by the same id.
                return f.getView().findViewById(R.id.webview);
            }
        }
        // A missing fragment fails the test here rather than as a null later on.
        throw new AssertionError("no " + fragment);
    }

    static String lastScript(View page) {
        // Only the latest script is kept by the shadow, so checks read it right after the step
        // that should have sent it.
        return shadowOf(WebTest.browser(page)).getLastEvaluatedJavascript();
    }

    // ------------------------------------------------------------------ links

    @Test
    public void tabLinksSwitchTheMainScreenWithTheirParameters() {
        MainActivity main = host.mainLoggedIn();
        follow("HomePage/index?index=4");
        // The index parameter alone picks the tab: 4 here.
        assertEquals(4, main.getIndex());
        // a home page link with no tab index gets the notice, and the tab stays
        follow("HomePage/index");
        assertEquals("此链接当前终端无法解析，请等待下个版本更新或使用web端", ShadowToast.getTextOfLatestToast());
        // Still 4 from the link before, since the bare link changed nothing.
        assertEquals(4, main.getIndex());
        // the hot tab's page is loaded with the link's type; once loaded it is told the next one
        follow("hotshop/index");
        assertEquals(1, main.getIndex());
        View hot = tabPage(main, com.valvalio.easybuy.fragment.HotShopH5Fragment.class);
        assertTrue(shadowOf(WebTest.browser(hot)).getLastLoadedUrl().endsWith("/h5/modules/hot/main.html"));
        WebTest.pageLoaded(hot);
        // The type "shop" comes from the hotshop link and is passed to the page as its init.
        assertTrue(lastScript(hot), lastScript(hot).contains("\"init\":{\"type\":\"shop\"}"));
        follow("main/index");
        assertEquals(0, main.getIndex());
        // from the home page's bridge (the main screen stays resumed)
        View home = tabPage(main, com.valvalio.easybuy.fragment.HomeFragmentH5.class);
        WebTest.ask(home, "webview", "browser", "{'url':'" + host.server.getBaseUrl() + "/hotBrand/index'}");
        // The hot tab's page is already loaded, so the brand link reaches it as an onResume
        // publish with type "brand" instead of a new load.
        assertEquals("javascript:publish('onResume',{\"type\":\"brand\"})", lastScript(hot));
        // the discover tab: activities and the points mall
        follow("actzone/index");
        assertEquals(2, main.getIndex());
        View discover = tabPage(main, com.valvalio.easybuy.fragment.DiscoverFragmentH5.class);
        WebTest.pageLoaded(discover);
        assertTrue(lastScript(discover), lastScript(discover).contains("\"type\":\"activity\""));
        follow("main/index");
        WebTest.ask(home, "webview", "browser", "{'url':'" + host.server.getBaseUrl() + "/integralmallMain/index'}");
        // The points mall link lands on the same discover page as the activity link, told type
        // "score" the same way.
        assertEquals("javascript:publish('onResume',{\"type\":\"score\"})", lastScript(discover));
    }

    @Test
    public void fairLinkSendsTheGuestToLoginFirstThenToTheFairTab() {
        // The fair link only leads anywhere once the server's flag is on.
        host.server.getData().meta.fairOn = true;
        MainActivity main = host.mainAsGuest();
        host.openLink("asiainfowoego://app/fair/index");
        LoginActivity login = host.runUntil(LoginActivity.class, 5);
        assertNotNull(login);
        // The target keeps just the path, without scheme or host, so the login screen can send the
        // user on afterwards.
        assertEquals("/fair/index", login.getIntent().getStringExtra("target_url"));
        AppHost.logIn(login, "test01", "Passw0rd!");
        // The wait ends only when the same main screen is back on top with the fair tab, index 2,
        // chosen.
        host.run(20, () -> host.current == main && main.getIndex() == 2);
        assertSame(main, host.current);
        assertEquals(2, main.getIndex());
    }

    @Test
    public void pageLinksOpenTheirH5Pages() {
        host.mainLoggedIn();
        WebTest.assertScreen(WebActivity.class, "{h5Url=/h5/modules/discover/credit.shop.html}", follow("integralmall/index"));
        WebTest.assertScreen(WebActivity.class, "{h5Url=/h5/modules/coupon/coupon.html}", follow("couponsManage/index"));
        WebTest.assertScreen(WebActivity.class, "{h5Url=/h5/modules/fortune/menu.html}", follow("myWealth/index"));
        // A query parameter of an H5 page link is handed on inside the init map, not as its own
        // extra.
        WebTest.assertScreen(WebActivity.class, "{h5Url=/h5/modules/crowd_funding/product_detail.html, init={crowdId=CF1}}",
                follow("crowdDetail/index?crowdId=CF1"));
        // a shop's start page opens the H5 shop page
        Intent shop = follow("main/mobileInit?shopId=S1");
        assertEquals(WebActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("/h5/modules/shop/detail.html", shop.getStringExtra("h5Url"));
        // Unlike the crowd link, the shop id travels as a top-level extra beside the page address.
        assertEquals("S1", shop.getStringExtra("shopId"));
    }

    @Test
    public void webLinksOpenInTheWebScreens() {
        host.mainLoggedIn();
        WebTest.assertScreen(ViewWebActivity.class, "{title=超炫星期五, unlogin=true, url=/appLuckyDraw/index}", follow("appLuckyDraw/index"));
        WebTest.assertScreen(ViewWebActivity.class, "{title=超炫星期五, unlogin=true, url=/luckyDraw/index}", follow("luckyDraw/index"));
        WebTest.assertScreen(ViewWebActivity.class, "{title=千万红包壕气送, unlogin=true, url=/luckyDrawOneYear/index}", follow("luckyDrawOneYear/index"));
        WebTest.assertScreen(ViewWebActivity.class, "{unlogin=true, url=/luckConfigShow/index}", follow("luckConfigShow/index"));
        // The percent-encoded query is decoded, and its title shows both as the screen title and
        // in the address.
        WebTest.assertScreen(ViewWebActivity.class, "{title=春节, unlogin=true, url=/appact/index?title=春节}", follow("appact/index?title=%E6%98%A5%E8%8A%82"));
        WebTest.assertScreen(ViewWebActivity.class, "{title=活动, unlogin=true, url=/appact/index}", follow("appact/index"));
        // The privacy page and the forword link are the ones here marked unlogin=false.
        WebTest.assertScreen(ViewWebActivity.class, "{title=《隐私权政策》, unlogin=false, url=/appprivacy.html}", follow("appprivacy.html"));
        WebTest.assertScreen(ViewWebActivity.class, "{unlogin=false, url=/forword/index}", follow("forword/index"));
        WebTest.assertScreen(ViewWebActivity.class, "{title=新闻, unlogin=true, url=/news/today.html?title=新闻}", follow("news/today.html?title=%E6%96%B0%E9%97%BB"));
        // An admanager link goes to the policy screen, with perseId as its id and again inside its
        // params.
        WebTest.assertScreen(com.valvalio.easybuy.activity.ViewPolicyActivity.class, "{id=P7, params={perseId=P7}}", follow("admanager/index?perseId=P7"));
        WebTest.assertScreen(LoginActivity.class, "{}", follow("login/index"));
        assertNull("a shared login link is not taken over", follow("login/loginshare"));
        // Neither login link above nor this one starts a screen.
        assertNull(follow("AppLogin/index"));
        // The toast is checked after the last link, since only the latest toast can be read.
        assertEquals("此链接当前终端无法解析，请等待下个版本更新或使用web端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wofinLinkOpensItsPageWithAOneTimeKeyOrAsksForALogin() {
        MainActivity main = host.mainAsGuest();
        // As a guest, the link goes to login first, keeping its path as the target.
        WebTest.assertScreen(LoginActivity.class, "{target_url=/wofin/index}", follow("wofin/index"));
        // With nologin=true the page opens straight away with its address as given.
        WebTest.assertScreen(ViewWebActivity.class, "{url=/wofin/index?nologin=true}", follow("wofin/index?nologin=true"));
        AppHost.tap(main.findViewById(R.id.indicator), "我的沃易购");
        main.findViewById(R.id.to_login_btn).performClick();
        AppHost.logIn(host.runUntil(LoginActivity.class, 5), "test01", "Passw0rd!");
        host.run(20, () -> host.current == main);
        // Once logged in, the address must carry the one-time key, which the test reads from the
        // server afterwards, so it waits for the page itself rather than reading the start queue.
        host.openLink("asiainfowoego://app/wofin/index?p=1");
        ViewWebActivity page = host.runUntil(ViewWebActivity.class, 10);
        assertNotNull(page);
        // The first session holding a web key is taken; get() fails the test if no session has
        // one.
        String key = host.server.getSessions().all().stream().filter(s -> s.webKey != null).findFirst().get().webKey;
        assertEquals("/wofin/index?p=1&woegoKey=" + key, page.getIntent().getStringExtra("url"));
    }

    // ------------------------------------------------------------------ the home scan

    /** A picture of a code, as the camera would hand it to the scanner. */
    static android.graphics.Bitmap code(String text, com.google.zxing.BarcodeFormat format) throws Exception {
        // The matrix is 300 by 200 modules; a format that needs other proportions may come back
        // another size, which the loops below follow.
        com.google.zxing.common.BitMatrix m = new com.google.zxing.MultiFormatWriter().encode(text, format, 300, 200);
        // Pixels are packed row by row: with a width of 300 the pixel at x=2, y=1 sits at
        // 1*300+2=302.
        int[] px = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                // Opaque black for a set module and opaque white otherwise, the packed ARGB form
                // that createBitmap below expects.
                px[y * m.getWidth() + x] = m.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        return android.graphics.Bitmap.createBitmap(px, m.getWidth(), m.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
    }

    /** The home tab's 扫一扫, and the camera shows the scanner a code. */
    void scan(MainActivity main, String text, com.google.zxing.BarcodeFormat format) throws Exception {
        main.findViewById(R.id.erbroad).performClick();
        com.valvalio.barcode.ui.CaptureActivity scanner = host.runUntil(com.valvalio.barcode.ui.CaptureActivity.class, 5);
        assertNotNull(scanner);
        scanner.decode(code(text, format));
        // The wait ends once anything other than the scanner is on top, including the main screen
        // coming back when the scan leads nowhere new.
        host.run(30, () -> host.current != scanner);
    }

    @Test
    public void homeScanOfAnAppLinkGoesThroughTheRouter() throws Exception {
        MainActivity main = host.mainLoggedIn();
        // A link under the server's own base address counts as the app's, so it goes through the
        // router like any in-app link.
        scan(main, host.server.getBaseUrl() + "/couponsManage/index", com.google.zxing.BarcodeFormat.QR_CODE);
        WebActivity coupon = host.runUntil(WebActivity.class, 5);
        assertNotNull("at " + host.current, coupon);
        assertEquals("/h5/modules/coupon/coupon.html", coupon.getIntent().getStringExtra("h5Url"));
    }

    @Test
    public void scannedLinkOutsideTheAppsDomainAsksBeforeItOpens() throws Exception {
        MainActivity main = host.mainAsGuest();
        scan(main, "https://www.example.org/promo", com.google.zxing.BarcodeFormat.QR_CODE);
        // An address outside the app's domain opens nothing until the user answers the dialog.
        assertSame(main, host.current);
        assertTrue(WebTest.dialogTexts(), WebTest.dialogTexts().contains("可能存在风险，是否打开此链接？\nhttps://www.example.org/promo"));
        WebTest.tapDialog("取消");
        host.run(1, () -> false);
        assertSame(main, host.current);
        // The cancelled scan left nothing pending, so a second scan is needed to reach the dialog
        // again.
        scan(main, "https://www.example.org/promo", com.google.zxing.BarcodeFormat.QR_CODE);
        WebTest.tapDialog("打开链接");
        ViewWebActivity page = host.runUntil(ViewWebActivity.class, 5);
        assertNotNull(page);
        // The outside address is opened exactly as scanned.
        assertEquals("https://www.example.org/promo", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void scannedGoodsCodeOpensStockIn() throws Exception {
        MainActivity main = host.mainLoggedIn();
        // A plain goods code that is not a link is taken as a bar code for stock-in.
        scan(main, "6901234567892", com.google.zxing.BarcodeFormat.EAN_13);
        Activity stock = host.runUntil(com.valvalio.easybuy.activity.StockInActivity.class, 5);
        assertNotNull("at " + host.current, stock);
        assertEquals("6901234567892", stock.getIntent().getStringExtra("barcode"));
    }

    // ------------------------------------------------------------------ the main screen's own jobs

    @Test
    public void lotteryOpensOnTheHomeTabOnceADay() {
        // The server gives a relative address; the screen is expected to put the base address in
        // front.
        host.server.getData().meta.lotteryUrl = "/luckyDraw/index.html";
        MainActivity main = host.mainLoggedIn();
        AppHost.tap(main.findViewById(R.id.indicator), "首页");
        ViewWebActivity lottery = host.runUntil(ViewWebActivity.class, 10);
        assertNotNull("at " + host.current, lottery);
        assertEquals(host.server.getBaseUrl() + "/luckyDraw/index.html", lottery.getIntent().getStringExtra("url"));
        assertTrue(AppHost.texts(lottery.getWindow().getDecorView()).contains("超炫星期五"));
        // The number of times this call was made so far, compared below after the lottery is
        // closed.
        int asked = java.util.Collections.frequency(host.server.getCallLog(), "cg0098");
        host.back();
        // Three seconds are run so a second request, if any, would have time to show in the call
        // log.
        host.run(3, () -> false);
        assertTrue(host.current instanceof MainActivity);
        assertEquals("not asked again today", asked, java.util.Collections.frequency(host.server.getCallLog(), "cg0098"));
    }

    @Test
    public void activityPopupShowsOnceADayAndItsButtonGoesToTheHomePage() {
        com.valvalio.mallserver.MallData.Splash act = host.server.getData().meta.splash;
        act.checkFlag = true;
        act.frontPic = "/img/act_front.png";
        act.frontUrl = "/news/act.html";
        act.buttonPir = "/img/act_button.png";
        act.buttonUrl = "/news/act.html?from=button";
        MainActivity main = host.mainAsGuest();
        // One second is run so the popup, which the start-up sends for, has time to show.
        host.run(1, () -> false);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        // the home page is handed the button's picture and address
        View home = tabPage(main, com.valvalio.easybuy.fragment.HomeFragmentH5.class);
        WebTest.pageLoaded(home);
        // Both the button's address and its picture are made absolute with the server's base
        // address before they reach the page.
        assertTrue(lastScript(home).contains("\"actBtnUrl\":\"" + host.server.getBaseUrl() + "/news/act.html?from=button\""));
        assertTrue(lastScript(home).contains("\"actBtnPicUrl\":\"" + host.server.getBaseUrl() + "/img/act_button.png\""));
        // a tap on the picture opens its address and closes the popup
        popup.getContentView().findViewById(R.id.act_content).performClick();
        assertFalse(popup.isShowing());
        ViewWebActivity page = host.runUntil(ViewWebActivity.class, 5);
        assertEquals(host.server.getBaseUrl() + "/news/act.html", page.getIntent().getStringExtra("url"));
        // the next start on the same day shows no popup
        host.launch();
        MainActivity again = host.runUntil(MainActivity.class, 60);
        host.run(1, () -> false);
        // The latest popup is still the one from the first start, so none was shown this time.
        assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // A new main screen came up, so the check above covers a real second start.
        assertNotSame(main, again);
    }

    @Test
    public void weakPasswordGetsTheChangePasswordNoticeAtTheNextStart() {
        // The weak password is set on the server before the first login, and the notice is
        // expected only at the start that follows.
        host.server.getData().user("test01").password = "abcdefgh";
        host.mainLoggedIn("test01", "abcdefgh");
        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 60);
        // a loading dialog may come first
        host.run(10, () -> WebTest.dialogTexts() != null && WebTest.dialogTexts().contains("您的密码过于简单，为了账户安全，请尽快修改密码。"));
        assertTrue(WebTest.dialogTexts(), WebTest.dialogTexts().contains("您的密码过于简单，为了账户安全，请尽快修改密码。"));
        WebTest.tapDialog("立即修改");
        assertNotNull(host.runUntil(com.valvalio.easybuy.activity.ChangePasswdActivity.class, 5));
    }

    @Test
    public void unreadCountShowsOnTheMessageButtonWhenTheSavedSessionIsRenewed() {
        host.mainLoggedIn();
        host.launch();
        MainActivity main = host.runUntil(MainActivity.class, 60);
        // The wait ends once the button shows more than its label, i.e. a count beside it.
        host.run(10, () -> AppHost.texts(main.findViewById(R.id.msg_btn)).size() > 1);
        assertTrue(host.server.getCallLog().contains("cg0036"));
        // the seed's two unread messages, one of them a parcel notice, each counted once
        assertEquals(List.of("消息", "2"), AppHost.texts(main.findViewById(R.id.msg_btn)));
    }

    @Test
    public void citiesOfTheUsersProvinceAreKeptForAChannelUser() {
        host.mainLoggedIn();
        // The cities are filled in after the login, so the test waits for the list to exist.
        host.run(5, () -> com.valvalio.easybuy.utils.CityManger.getCities() != null);
        assertEquals("110100", com.valvalio.easybuy.utils.CityManger.getCities().get(0).getAreaId());
        assertEquals("北京市", com.valvalio.easybuy.utils.CityManger.getCity("110100").getAreaName());
        // Only the one city of the user's province is kept.
        assertEquals(1, com.valvalio.easybuy.utils.CityManger.getCities().size());
    }

    @Test
    public void networkListenerIsRegisteredAtTheStartAndRemovedAtExit() {
        MainActivity main = host.mainAsGuest();
        android.app.Application app = RuntimeEnvironment.getApplication();
        List<org.robolectric.shadows.ShadowApplication.Wrapper> receivers = shadowOf(app).getRegisteredReceivers();
        // Exactly one receiver is registered at the start, and it is the network one.
        assertEquals(1, receivers.size());
        assertTrue(receivers.get(0).broadcastReceiver instanceof com.valvalio.easybuy.receiver.NetworkChangeReceiver);
        assertTrue(com.valvalio.easybuy.utils.ConnectivityConfig.getConnectStatus());
        // the network goes away: the H5 pages are to use their cache
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The receiver learns of the change only through this broadcast, so setting the network
        // alone would change nothing.
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        host.run(1, () -> false);
        assertFalse(com.valvalio.easybuy.utils.ConnectivityConfig.getConnectStatus());
        // The earlier state, connected, is still kept after the drop.
        assertTrue(com.valvalio.easybuy.utils.ConnectivityConfig.getPreConnectStatus());
        // back on the home tab asks, and leaving removes the listener
        host.back();
        assertTrue(WebTest.dialogTexts().contains("还有很多低价终端，卡包，您确定要退出?"));
        WebTest.tapDialog("确定");
        assertTrue(main.isFinishing());
        // After exit the application holds no receivers at all, the network one included.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }
}
