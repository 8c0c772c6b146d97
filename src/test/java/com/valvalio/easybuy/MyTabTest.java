/*
 * Drives the app's personal tab end to end under Robolectric, logged in as the seed user, and
 * checks what its grid cells, buttons, list rows and linked screens show and what they change in
 * the in-process server. Tests start from myTab() or host.mainLoggedIn(), move with open(),
 * tapRow() and backTo(), and wait by running the host loop until a predicate holds or its step
 * budget runs out. Assertions compare the texts gathered from the current window against records
 * read back from host.server, its data and its call log. The main field must be set before any
 * backTo(main), and the static dialogs are dismissed after each test.
 */
package com.valvalio.easybuy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvalio.easybuy.activity.*;
import com.valvalio.easybuy.h5.bridge.WebActivity;
import com.valvalio.mallserver.MallData;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The my tab: what its grid and buttons open, and the screens behind them, against the backend replacement. */
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class MyTabTest extends AppHostCase {
    /**
     * The MainActivity that backTo(main) compares by identity with host.current, so it must be the
     * instance actually on screen; the notification test replaces it after the relaunch.
     */
    private MainActivity main;

    /**
     * Class-wide rule taken from AppHostCase; the spinner choices made through choose() in the
     * address and points tests run under it.
     */
    @org.junit.ClassRule
    public static final org.junit.rules.TestRule REAL_SPINNERS = AppHostCase.realSpinnerSelection();

    @After
    public void tearDown() {
        // the app keeps its last waiting and alert dialogs in statics: they must not outlive this test's screens
        com.valvalio.easybuy.utils.ProgressDialogUtil.dismissProgressDialog(null);
        com.valvalio.easybuy.utils.DialogUtil.dismissDialog();
    }

    /** Logged in as the seed user, on the my tab. */
    private View myTab() {
        // Sets main as a side effect, so every helper and test that later returns to main depends
        // on this call or on its own assignment.
        main = host.mainLoggedIn();
        AppHost.tap(main.findViewById(R.id.indicator), "我的沃易购");
        // The predicate is always false, so the full three steps run and the tab has time to load
        // before its texts are read.
        host.run(3, () -> false);
        // The whole decor view is returned so lookups search every view in the window, not just
        // the tab's own layout.
        return main.getWindow().getDecorView();
    }

    /**
     * Finds the text first so a missing label fails with the window's texts listed, then waits up
     * to ten steps for the expected screen and two more for its first load.
     */
    private <T extends Activity> T open(View root, String text, Class<T> screen) {
        View v = AppHost.find(root, text);
        assertNotNull("no " + text + " in " + AppHost.texts(root), v);
        // Text inside a list row is clicked through the AdapterView because a row answers item
        // clicks; tapRow() searches host.current rather than root, so the row must be on the
        // screen in front.
        if (row(v) != null) {
            tapRow(text);
        } else {
            AppHost.tap(root, text);
        }
        T shown = host.runUntil(screen, 10);
        assertNotNull(text + " opened " + host.current, shown);
        host.run(2, () -> false);
        return shown;
    }

    private void backTo(Activity screen) {
        // At most five presses, each followed by up to one step that ends early once the screen is
        // in front; a screen two levels deep needs two presses.
        for (int i = 0; i < 5 && host.current != screen; i++) {
            host.back();
            host.run(1, () -> host.current == screen);
        }
        assertSame("back stuck at " + host.current, screen, host.current);
    }

    private List<String> texts() {
        return AppHost.texts(host.current.getWindow().getDecorView());
    }

    private void waitFor(String text) {
        // Matching is by substring, so a text only has to appear inside a longer label; the second
        // check repeats it to fail with the texts shown.
        host.run(10, () -> texts().stream().anyMatch(t -> t.contains(text)));
        assertTrue(text + " not in " + texts(), texts().stream().anyMatch(t -> t.contains(text)));
    }

    /** A tap on the row of a list (AdapterView) that shows the text. */
    private void tapRow(String text) {
        // The view row() returns must be a direct child of the list, since its parent is cast to
        // AdapterView below.
        View v = row(AppHost.find(host.current.getWindow().getDecorView(), text));
        assertNotNull(text + " not in " + texts(), v);
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        // The position comes from the list itself, so it is the same index the list's item click
        // listener receives.
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        // Idles the main looper so work posted by the item click has run before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T fragment(android.support.v4.app.FragmentActivity a, Class<T> type) {
        // Returns the first attached fragment of the type; get() throws if none is attached,
        // failing the test.
        return type.cast(a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private static boolean dialogSays(String text) {
        // Needs an exact text match in the dialog, unlike waitFor(), and is false while no dialog
        // is shown.
        return AppHost.dialog() != null && AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains(text);
    }

    private static Intent nextStarted() {
        // Removes and returns the next started intent from the shadow application's queue, or null
        // when it is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // ------------------------------------------------------------------ 1. the grid and buttons

    @Test
    public void eachGridCellAndButtonOpensItsScreen() {
        View tab = myTab();
        // Label and expected screen pairs; both scanner entries open the same capture activity.
        Object[][] native_ = {
                {"我的收藏", MyAttentionActivity2.class}, {"最近浏览", RecentsActivity.class},
                {"收货地址管理", LocationRecActivity.class}, {"修改密码", ChangePasswdActivity.class},
                {"个人信息", UserInfoActivity.class}, {"客户服务", FeedBackActivity.class},
                {"入库扫描", com.valvalio.barcode.ui.BarCodeCaptureActivity.class},
                {"销售出库", com.valvalio.barcode.ui.BarCodeCaptureActivity.class},
                {"查看全部订单", MyOrderTypeActivity.class}};
        for (Object[] c : native_) {
            // The cast is unchecked; a wrong class in the table fails through runUntil() not
            // finding that screen.
            open(tab, (String) c[0], (Class<? extends Activity>) c[1]);
            backTo(main);
        }
        // Labels that open the web container, each checked against the exact h5Url extra.
        String[][] h5 = {{"积分", "/h5/modules/credit/credit.html"}, {"优惠券", "/h5/modules/coupon/coupon.html"},
                {"价保返利", "/h5/modules/member/rebate.html"}, {"财富中心", "/h5/modules/fortune/menu.html"},
                {"我的评价", "/h5/modules/comment/list.html"}, {"消息设置", "/h5/modules/msg/setting.html"},
                {"系统更新", "/h5/modules/update/menu.html"}, {"用户须知", "/h5/modules/member/menu.html"},
                {"调拨/返销", "/h5/modules/stock/menu.html"}};
        for (String[] c : h5) {
            assertEquals(c[0], c[1], open(tab, c[0], WebActivity.class).getIntent().getStringExtra("h5Url"));
            backTo(main);
        }
        // The message button is clicked by id rather than by label.
        main.findViewById(R.id.msg_btn).performClick();
        assertEquals("/h5/modules/msg/sum.html", host.runUntil(WebActivity.class, 10).getIntent().getStringExtra("h5Url"));
        backTo(main);
        // Only the end of the rights url is checked, so the base it starts with does not matter.
        assertTrue(open(tab, "权益", ViewWebActivity.class).getIntent().getStringExtra("url").endsWith("/rightManage/myRights"));
        backTo(main);
        assertEquals("yjcx", open(tab, "佣金", ViewWebActivity.class).getIntent().getStringExtra("url"));
        backTo(main);
        // each order counter counts the server's orders in its state (cg0061), the ones its list shows (cg0009)
        String[][] orders = {{"待支付", "01", "btn_dzf"}, {"待发货", "02", "btn_dfh"}, {"已发货", "04", "btn_yfh"}, {"已收货", "06", "btn_ysh"}};
        // Each entry is a label, the status code its orders carry, and the id name of its counter
        // view.
        for (String[] o : orders) {
            List<String> codes = host.server.ordersOf("test01").stream().filter(r -> r.status.equals(o[1]))
                    .map(r -> r.ordercode).collect(java.util.stream.Collectors.toList());
            // The counter id is looked up by name at run time, so an id missing from resources
            // yields 0 and findViewById returns null.
            View counter = main.findViewById(main.getResources().getIdentifier(o[2], "id", main.getPackageName()));
            // The counter shows its label followed by the count, e.g. three seeded orders in
            // status 02 give a second text of 3.
            assertEquals(List.of(o[0], String.valueOf(codes.size())), AppHost.texts(counter));
            java.util.Map<?, ?> params = (java.util.Map<?, ?>) open(tab, o[0], MyOrderActivity.class).getIntent().getSerializableExtra("params");
            assertEquals(o[1], params.get("status"));
            // get(0) fails if the seed has no order in a state, so the seed needs at least one
            // order per counted state.
            waitFor(codes.get(0));
            // All the server's orders are filtered down to those visible, so equality proves the
            // list shows exactly that status's orders, in server order.
            assertEquals(codes, host.server.ordersOf("test01").stream().map(r -> r.ordercode)
                    .filter(c -> texts().stream().anyMatch(t -> t.contains(c))).collect(java.util.stream.Collectors.toList()));
            backTo(main);
        }
        // the bank card: the server's binding page (cg0033)
        String payUrl = open(tab, "银行卡管理", PayWebActivity.class).getIntent().getStringExtra("payurl");
        // The url is the server's base url with the bind page and the seed user's code.
        assertEquals(host.server.getBaseUrl() + "/bindCard.html?usercode=test01", payUrl);
        backTo(main);
        main.findViewById(R.id.photo_iv).performClick();
        assertEquals("USERINFO", host.runUntil(UserInfoActivity.class, 10).getIntent().getStringExtra("datatype"));
        backTo(main);
        // Drains any earlier started intent so the next call returns the one the dial button
        // starts.
        nextStarted();
        main.findViewById(R.id.dail_btn).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    // ------------------------------------------------------------------ 2. addresses

    private Activity newAddress(String name, String phone) {
        // Opens the list, then its add screen, and fills every field without saving, so each
        // caller decides how the save goes.
        LocationRecActivity list = open(myTab(), "收货地址管理", LocationRecActivity.class);
        Activity add = open(list.getWindow().getDecorView(), "新增", LocationAddActivity.class);
        fill(add, name, phone, "广东省", "深圳市", "南山区", "科技园1号");
        type(add, R.id.zitiren_edit, "李四");
        // The ID type spinner is chosen by its label text, not by position.
        choose(add, R.id.id_type_spinner, "护照");
        type(add, R.id.zitiren_id_edit, "E12345678");
        type(add, R.id.zitiren_phone_edit, "13700000002");
        return add;
    }

    @Test
    public void addressAddedIsListedAgainFromTheServer() {
        Activity add = newAddress("李四", "13700000002");
        // The postcode is typed only here, so the refused-save test runs without one.
        type(add, R.id.code_edit, "518000");
        add.findViewById(R.id.save_btn).performClick();
        assertNotNull(host.runUntil(LocationRecActivity.class, 10));
        // A list row joins the name and phone with four spaces.
        waitFor("李四    13700000002");
        assertTrue(texts().contains("广东省深圳市南山区科技园1号"));
        List<MallData.Address> saved = host.server.addressesOf("test01");
        // The seed user has one address, so the new one is the second entry.
        assertEquals(2, saved.size());
        // The county chosen by name in fill() is stored as its area code.
        assertEquals("440305", saved.get(1).areaid);
        assertEquals("E12345678", saved.get(1).zitiCard);
        assertEquals("518000", saved.get(1).postcode);
    }

    @Test
    public void addressMadeDefaultThenDeleted() throws Exception {
        // Single quotes are swapped for double quotes to keep the JSON literal readable; the
        // Jackson 1.x ObjectMapper then maps it to an Address that starts as not default.
        MallData.Address second = new org.codehaus.jackson.map.ObjectMapper().readValue(("{'aid':'2','usercode':'test01','name':'王五',"
                + "'phone':'13600000003','provinceid':'440000','cityid':'440100','areaid':'440106','address':'天河路2号','isDefault':'0',"
                + "'zitiName':'王五','zitiCardType':'02','zitiCard':'E1','zitiPhone':'13600000003'}").replace('\'', '"'), MallData.Address.class);
        // Added straight to the server data before the list loads, so the list shows two
        // addresses.
        host.server.getData().addresses.add(second);
        LocationRecActivity list = open(myTab(), "收货地址管理", LocationRecActivity.class);
        Activity edit = open(list.getWindow().getDecorView(), "王五    13600000003", LocationAddActivity.class);
        Spinner county = edit.findViewById(R.id.county_spinner);
        // Waits until the county spinner has moved off its first entry, so the saved regions are
        // selected before the address is saved again.
        host.run(5, () -> county.getSelectedItemPosition() > 0);
        choose(edit, R.id.id_type_spinner, "护照");
        edit.findViewById(R.id.default_btn).performClick();
        // The edit screen returns to the same list instance rather than a new one.
        assertSame(list, host.runUntil(LocationRecActivity.class, 10));
        host.run(2, () -> false);
        // The server updates the same object that was added above, so its field can be read
        // directly.
        assertEquals("1", second.isDefault);
        // Making the second address default clears the flag on the seeded one.
        assertEquals("0", host.server.getData().addresses.get(0).isDefault);
        List<String> shown = texts();
        // The default tag appears two texts after its row's name and phone in the window's text
        // order.
        assertEquals("默认", shown.get(shown.indexOf("王五    13600000003") + 2));

        edit = open(list.getWindow().getDecorView(), "王五    13600000003", LocationAddActivity.class);
        edit.findViewById(R.id.del_btn).performClick();
        // Deletion only proceeds once the confirm button in the dialog is tapped.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        assertSame(list, host.runUntil(LocationRecActivity.class, 10));
        assertEquals(1, host.server.addressesOf("test01").size());
        assertFalse(texts().contains("王五    13600000003"));
    }

    @Test
    public void addressWithEmptyNameOrBadPhoneIsRefusedWithNoRequest() {
        // The empty name is put in by fill(), so the first save must be refused on it.
        Activity add = newAddress("", "13700000002");
        // The call log size is remembered so only calls made after this point are inspected.
        int calls = host.server.getCallLog().size();
        add.findViewById(R.id.save_btn).performClick();
        // The empty-name message is built from the field label and the shared string resource.
        assertEquals("收货人" + add.getString(R.string.cannot_be_null), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(add, R.id.name_edit, "李四");
        // A seven-digit number is rejected as a phone number.
        type(add, R.id.num_edit, "1370000");
        add.findViewById(R.id.save_btn).performClick();
        assertEquals("请输入正确手机号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        host.run(1, () -> false);
        // The add screen stays in front after both refusals.
        assertSame(add, host.current);
        // None of the calls logged since the snapshot is cg0014, and the server still holds only
        // the seeded address.
        assertFalse(host.server.getCallLog().subList(calls, host.server.getCallLog().size()).contains("cg0014"));
        assertEquals(1, host.server.addressesOf("test01").size());
    }

    // ------------------------------------------------------------------ 3. sub-menus

    private static Intent subMenu(String... entries) {
        // The content and icons extras are parallel arrays of equal length; every entry gets the
        // same icon.
        int[] icons = new int[entries.length];
        java.util.Arrays.fill(icons, R.drawable.wdzh);
        return new Intent(RuntimeEnvironment.getApplication(), SubTitleActivity.class)
                .putExtra("content", entries).putExtra("icons", icons).putExtra("title", "测试");
    }

    @Test
    public void wealthCentreLinkAndSubMenuEntriesOpenTheirTargets() {
        myTab();
        // The link is opened while the tab is loaded, and must bring up a sub-menu screen.
        host.openLink("asiainfowoego://mall/comm/pageInit");
        SubTitleActivity menu = host.runUntil(SubTitleActivity.class, 10);
        assertNotNull(menu);
        assertTrue(texts().containsAll(List.of("财富中心", "我的账户", "佣金查询", "二次充值")));
        open(menu.getWindow().getDecorView(), "我的账户", ShowDataInfoActivity.class);
        // The account screen shows the seeded balance once its data has loaded.
        waitFor("50.00元");
        backTo(menu);
        assertEquals("eccz", open(menu.getWindow().getDecorView(), "二次充值", ViewWebActivity.class).getIntent().getStringExtra("url"));
        backTo(menu);

        // Starts a sub-menu directly with chosen entries to reach targets the tab does not list.
        menu = (SubTitleActivity) host.start(subMenu("个人信息维护", "我的积分", "消息设置", "收货地址管理", "绑定银行卡", "系统更新", "全部订单"));
        host.run(2, () -> false);
        Object[][] targets = {{"个人信息维护", ShowDataInfoActivity.class}, {"我的积分", ViewPointActivity.class},
                {"消息设置", MessageSettingActivity.class}, {"收货地址管理", LocationRecActivity.class},
                {"绑定银行卡", PayWebActivity.class}};
        for (Object[] t : targets) {
            open(menu.getWindow().getDecorView(), (String) t[0], (Class<? extends Activity>) t[1]);
            backTo(menu);
        }
        // The all-orders entry is checked apart from the loop because the return goes past the
        // menu to main, within backTo's five presses.
        open(menu.getWindow().getDecorView(), "全部订单", MyOrderNewActivity.class);
        backTo(main);
        menu = (SubTitleActivity) host.start(subMenu("系统更新"));
        host.run(2, () -> false);
        tapRow("系统更新");
        // Copied into a final local so the lambda below can compare against the first menu.
        SubTitleActivity first = menu;
        host.run(5, () -> host.current != first);
        // The system-update entry opens a further sub-menu rather than a different screen.
        assertTrue(host.current instanceof SubTitleActivity);
        tapRow("检查更新");
        // With the seeded latest version the check ends in a toast saying the app is current.
        host.run(10, () -> "当前版本已是最新.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("当前版本已是最新.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(host.server.getCallLog().contains("cg0011"));
        // a version newer by its parts (6.12.0 against 6.6.2) is offered
        host.server.getData().meta.latestVersion = "6.12.0";
        tapRow("检查更新");
        // The offer shows as a dialog, whose texts WebTest.dialogTexts() reads.
        host.run(10, () -> WebTest.dialogTexts() != null && WebTest.dialogTexts().contains("有新版本需要升级吗？"));
        assertTrue(WebTest.dialogTexts(), WebTest.dialogTexts().contains("有新版本需要升级吗？"));
    }

    // ------------------------------------------------------------------ 4. points

    private List<String> pointTitles(Activity points) {
        // Only the first 99 texts of the content frame are scanned, and only the three type labels
        // are kept, so the result lists record types in display order.
        List<String> all = AppHost.texts(points.findViewById(R.id.content_frame));
        return all.subList(0, Math.min(all.size(), 99)).stream().filter(t -> List.of("签到", "购物", "兑换").contains(t))
                .collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void pointsFilteredByTypeThroughTheSideMenusConfirm() {
        myTab();
        Activity menu = host.start(subMenu("我的积分"));
        host.run(2, () -> false);
        ViewPointActivity points = open(menu.getWindow().getDecorView(), "我的积分", ViewPointActivity.class);
        ViewPointActivity shown = points;
        // Waits for the four seeded point records to appear.
        host.run(10, () -> pointTitles(shown).size() == 4);
        // Display order follows the server's records: one exchange, two sign-ins, one purchase.
        assertEquals(List.of("兑换", "签到", "签到", "购物"), pointTitles(points));
        // The filter opens a side menu holding the type spinner and its confirm button.
        assertTrue(AppHost.tap(points.getWindow().getDecorView(), "筛选"));
        choose(points, R.id.order_status_spinner, "签到");
        // The confirm button is looked up inside the menu frame so a matching label elsewhere in
        // the window is not tapped.
        assertTrue(AppHost.tap(points.findViewById(R.id.menu_frame), "确定"));
        host.run(10, () -> pointTitles(shown).size() == 2);
        assertEquals(List.of("签到", "签到"), pointTitles(points));
        // The sign-in records show a gain of five points.
        assertTrue(texts().contains("+5"));
    }

    // ------------------------------------------------------------------ 5. sign-in

    @Test
    public void signInMarksTodayAndASecondOneThatDayIsRefused() {
        myTab();
        // Opening the sign-in page through this link signs the user in without a tap.
        host.openLink("asiainfowoego://mall/signDate/pageInit");
        SignActivity sign = host.runUntil(SignActivity.class, 10);
        assertNotNull(sign);
        host.run(10, () -> "已签到".equals(((TextView) sign.findViewById(R.id.sign_btn)).getText().toString()));
        assertEquals("已签到", ((TextView) sign.findViewById(R.id.sign_btn)).getText().toString());
        // Today is formatted in the device's default time zone, the same form the server's sign
        // records use.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(host.server.getData().signDays.stream().anyMatch(d -> "test01".equals(d.usercode) && today.equals(d.date)));
        // The running count of sign-ins includes the seeded days plus today.
        assertEquals("3", ((TextView) sign.findViewById(R.id.sign_lj)).getText().toString());
        com.roomorama.caldroid.CaldroidFragment calendar = (com.roomorama.caldroid.CaldroidFragment)
                sign.getSupportFragmentManager().findFragmentById(R.id.calendar1);
        // The calendar keys are its own date objects, whose format pattern uses uppercase tokens,
        // so they are formatted to compare with today.
        assertTrue(calendar.getBackgroundForDateTimeMap().keySet().stream().anyMatch(d -> today.equals(d.format("YYYY-MM-DD"))));
        // The user's points on the server include the sign-in reward.
        assertEquals(125, host.server.getData().user("test01").points);

        sign.findViewById(R.id.sign_btn).performClick();
        host.run(10, () -> dialogSays("您今天已经签到过了，明天再来吧"));
        assertTrue(dialogSays("您今天已经签到过了，明天再来吧"));
        // Exactly one record for today remains, so the second attempt added nothing on the server.
        assertEquals(1, host.server.getData().signDays.stream().filter(d -> today.equals(d.date)).count());
    }

    // ------------------------------------------------------------------ 6. favourites

    @Test
    public void favouritesListedDeletedAndByPriceDrop() {
        View tab = myTab();
        MyAttentionActivity2 fav = open(tab, "我的收藏", MyAttentionActivity2.class);
        waitFor("华为 FreeBuds 5(冰霜银)");
        List<String> shown = texts();
        // Favourites are listed in the server's order, the earphones above the phone.
        assertTrue(shown.indexOf("华为 FreeBuds 5(冰霜银)") < shown.indexOf("华为 Mate 60(雅川青)"));
        com.valvalio.easybuy.fragment.AttentionGoodsFragment goods = fragment(fav, com.valvalio.easybuy.fragment.AttentionGoodsFragment.class);
        // a swipe on the first row
        goods.onDismiss((android.view.ViewGroup) goods.getView().findViewById(R.id.pull_refresh_list), new int[] {0});
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        // Waits until the server holds only one favourite after the confirmed delete.
        host.run(10, () -> host.server.getData().favourites.size() == 1);
        assertEquals("G1", host.server.getData().favourites.get(0).gdsId);
        assertFalse(texts().contains("华为 FreeBuds 5(冰霜银)"));

        // The price-drop tab lists only goods whose price fell since they were saved, with the
        // drop amount.
        assertTrue(AppHost.tap(fav.getWindow().getDecorView(), "降价"));
        waitFor("比关注时降价300.00元");
        assertTrue(texts().contains("华为 Mate 60(雅川青)"));
        assertTrue(host.server.getCallLog().contains("cg0030"));

        assertTrue(AppHost.tap(fav.findViewById(R.id.indicator), "店铺"));
        waitFor("数码专营店");
        // Texts are taken from the shop fragment's own view so the goods tab's texts do not
        // interfere.
        shown = AppHost.texts(fragment(fav, com.valvalio.easybuy.fragment.AttentionShopFragment.class).getView());
        assertTrue(shown.indexOf("数码专营店") < shown.indexOf("易购旗舰店"));
        assertTrue(shown.containsAll(List.of("1人关注", "2人关注")));
    }

    // ------------------------------------------------------------------ 7. recently viewed

    @Test
    public void recentlyViewedGoodsNewestFirst() {
        // Starts on main rather than the tab, since the goods must be viewed before the recent
        // list loads.
        main = host.mainLoggedIn();
        // goods opened in goods detail, one after the other
        for (String link : new String[] {"gdsId=1003&skuId=100301&shopId=S2", "gdsId=1001&skuId=100101&shopId=S1"}) {
            host.openLink("asiainfowoego://woego/goods/pageInit?" + link);
            Activity detail = host.runUntil(GoodsDetailActivity2.class, 10);
            // The detail page is treated as loaded once its bottom bar is visible, before going
            // back.
            host.run(10, () -> detail.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
            backTo(main);
        }
        AppHost.tap(main.findViewById(R.id.indicator), "我的沃易购");
        open(main.getWindow().getDecorView(), "最近浏览", RecentsActivity.class);
        List<String> shown = texts();
        // The goods opened last is listed above the one opened first.
        assertTrue(shown.toString(), shown.indexOf("华为 P60") >= 0 && shown.indexOf("华为 P60") < shown.indexOf("iPhone SE"));
        tapRow("iPhone SE");
        // Tapping the older row opens goods detail for the first link's gdsId.
        assertEquals("1003", host.runUntil(GoodsDetailActivity2.class, 10).getIntent().getStringExtra("gdsId"));
    }

    // ------------------------------------------------------------------ 8. customer service

    @Test
    public void customerServiceShowsTheManagerAndDialsThePhone() {
        // Set before the screen opens, so the screen must read the number from the server.
        host.server.getData().user("test01").managerNumber = "13911112222";
        FeedBackActivity service = open(myTab(), "客户服务", FeedBackActivity.class);
        assertTrue(texts().containsAll(List.of("王经理", "13911112222")));
        // Drains any earlier started intent so the next call returns the dial intent.
        nextStarted();
        assertTrue(AppHost.tap(service.getWindow().getDecorView(), "拨打电话"));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13911112222", dial.getDataString());
    }

    // ------------------------------------------------------------------ 9. city

    @Test
    public void cityFoundByIndexAndPinyinIsChangedOnTheServer() {
        MallData.User u = host.server.getData().user("test01");
        // The user's staff and region fields are set on the server before login, so the session
        // and the tab reflect them.
        u.staffType = "50";
        u.staffLevel = "02";
        u.provinceId = "440000";
        u.cityId = "440100";
        // Cleared so the city list is loaded again for this user rather than from an earlier test.
        com.valvalio.easybuy.utils.CityManger.clearCities();
        View tab = myTab();
        // The tab shows the user's current city, which is also the label that opens the picker.
        host.run(5, () -> AppHost.find(tab, "广州市") != null);
        CityActivity city = open(tab, "广州市", CityActivity.class);
        assertTrue(texts().containsAll(List.of("东莞市", "佛山市", "汕头市", "深圳市", "珠海市")));
        View bar = city.findViewById(R.id.indexBar);
        // A touch at the bar's horizontal centre and 70 percent of its height, since 3.5 / 5 is
        // 0.7, selects one index letter.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() * 3.5f / 5, 0));
        assertEquals("S", ((TextView) city.findViewById(R.id.tvSideBarHint)).getText().toString());
        ((EditText) city.findViewById(R.id.search_edit)).setText("shenzhen");
        host.run(2, () -> false);
        assertFalse(texts().contains("广州市"));
        AppHost.tap(city.getWindow().getDecorView(), "深圳市");
        // Choosing a city returns to the same main instance.
        assertSame(main, host.runUntil(MainActivity.class, 10));
        host.run(2, () -> false);
        assertNotNull(AppHost.find(tab, "深圳市"));
        // The change is sent to the server, where some session now carries the new city.
        assertTrue(host.server.getSessions().all().stream().anyMatch(s -> "440300".equals(s.cityId)));
    }

    // ------------------------------------------------------------------ 10. messages from a notification

    @Test
    public void messagesFromANotificationAreMarkedReadOnTheServer() {
        myTab();
        // the unread count is asked for on a start with the saved session
        com.valvalio.easybuy.utils.AppUtility.setInstance(null);
        // Launching again reads the saved session and sets main to the new MainActivity.
        host.launch();
        main = host.runUntil(MainActivity.class, 60);
        AppHost.tap(main.findViewById(R.id.indicator), "我的沃易购");
        host.run(5, () -> AppHost.texts(main.findViewById(R.id.msg_btn)).contains("2"));
        // The message button shows its label followed by the two unread messages.
        assertEquals(List.of("消息", "2"), AppHost.texts(main.findViewById(R.id.msg_btn)));
        // The badge count is set to a nonzero value to show that opening the messages resets it.
        com.valvalio.easybuy.utils.PrefUtility.put("badger_num_count", 4);
        // The launch intent marked as coming from a notification opens the message list at its
        // first index.
        Intent notified = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("notify", true).putExtra("index", 0);
        host.start(notified);
        MessageListActivity list = host.runUntil(MessageListActivity.class, 30);
        assertNotNull(list);
        waitFor("订单O1002已由顺丰发出");
        List<String> shown = texts();
        assertTrue(shown.contains("物流通知"));
        assertFalse(shown.toString(), shown.stream().anyMatch(t -> t.contains("新年促销")));
        assertTrue(shown.stream().anyMatch(t -> t.contains("订单O1001付款成功")));
        // The default of -1 tells a missing value apart from a reset to zero.
        assertEquals(0, com.valvalio.easybuy.utils.PrefUtility.getLong("badger_num_count", -1));
        // The row text includes a second line that ends the logistics message.
        tapRow("订单O1002已由顺丰发出\n点击查看>>");
        // The first server message is the one tapped, and tapping it marks it read on the server.
        host.run(5, () -> host.server.getData().messages.get(0).has_read == 1);
        assertEquals(1, host.server.getData().messages.get(0).has_read);
        // a logistics message opens the parcels of its order (cg0009), each with its tracking
        ExpressGoodsListActivity parcels = host.runUntil(ExpressGoodsListActivity.class, 10);
        assertEquals("O1002", parcels.getIntent().getStringExtra("id"));
        waitFor("华为 FreeBuds 5(冰霜银)");
        assertTrue(texts().contains("已发货"));
        open(parcels.getWindow().getDecorView(), "查看物流", ExpressInfoActivity.class);
        waitFor("SF1000001");
        // Going back reaches main through the parcels and message list screens.
        backTo(main);
        host.run(5, () -> AppHost.texts(main.findViewById(R.id.msg_btn)).contains("1"));
        // One unread message remains after the tapped one was marked read.
        assertEquals(List.of("消息", "1"), AppHost.texts(main.findViewById(R.id.msg_btn)));
    }

    // ------------------------------------------------------------------ 11. do-not-disturb hours

    @Test
    public void doNotDisturbHoursSavedAndShownAgain() {
        myTab();
        Activity menu = host.start(subMenu("消息设置"));
        host.run(2, () -> false);
        MessageSettingActivity setting = open(menu.getWindow().getDecorView(), "消息设置", MessageSettingActivity.class);
        // The seeded do-not-disturb window from 22:00 to 7:00 is shown once settings load.
        waitFor("每日22:00至次日7:00");
        assertTrue(AppHost.tap(setting.getWindow().getDecorView(), "每日22:00至次日7:00"));
        Activity picker = host.runUntil(NumberPickerActivity.class, 10);
        assertNotNull(picker);
        host.run(1, () -> false);
        View start = picker.findViewById(R.id.num_picker_start);
        View end = picker.findViewById(R.id.num_picker_end);
        // Each picker is scrolled by a third of its height, the start one up and the end one down,
        // changing the window to 23:00 to 6:00.
        start.scrollBy(0, -start.getHeight() / 3);
        end.scrollBy(0, end.getHeight() / 3);
        assertTrue(AppHost.texts(picker.getWindow().getDecorView()).contains("每日23:00至次日6:00"));
        // Saving returns to the same settings screen.
        picker.findViewById(R.id.btn_numpiker_save).performClick();
        assertSame(setting, host.runUntil(MessageSettingActivity.class, 10));
        assertTrue(texts().contains("每日23:00至次日6:00"));
        MallData.Disturb saved = host.server.getData().user("test01").disturb;
        // The server keeps the hours as plain numbers without minutes.
        assertEquals("23", saved.startTime);
        assertEquals("6", saved.endTime);
        // The start hour is also kept in local preferences.
        assertEquals("23", com.valvalio.easybuy.utils.PrefUtility.get("startTime", ""));
        backTo(menu);
        // Reopening the settings shows the saved window again.
        open(menu.getWindow().getDecorView(), "消息设置", MessageSettingActivity.class);
        waitFor("每日23:00至次日6:00");
    }
}
