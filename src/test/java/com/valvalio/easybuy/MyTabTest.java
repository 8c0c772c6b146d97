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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The my tab: what its grid and buttons open, and the screens behind them, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    private AppHost host;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // spinners report a selection as the platform does, after layout (not at once, nor for position -1)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Logged in as the seed user, on the my tab. */
    private View myTab() {
        main = host.mainLoggedIn();
        AppHost.tap(main.findViewById(R.id.indicator), "我的沃易购");
        host.run(3, () -> false);
        return main.getWindow().getDecorView();
    }

    private <T extends Activity> T open(View root, String text, Class<T> screen) {
        assertTrue("no " + text + " in " + AppHost.texts(root), AppHost.tap(root, text));
        T shown = host.runUntil(screen, 10);
        assertNotNull(text + " opened " + host.current, shown);
        host.run(2, () -> false);
        return shown;
    }

    private void backTo(Activity screen) {
        while (host.current != screen) {
            host.back();
            host.run(1, () -> host.current == screen);
        }
    }

    private List<String> texts() {
        return AppHost.texts(host.current.getWindow().getDecorView());
    }

    private void waitFor(String text) {
        host.run(10, () -> texts().stream().anyMatch(t -> t.contains(text)));
        assertTrue(text + " not in " + texts(), texts().stream().anyMatch(t -> t.contains(text)));
    }

    /** A tap on the row of a list (AdapterView) that shows the text. */
    private void tapRow(String text) {
        View v = AppHost.find(host.current.getWindow().getDecorView(), text);
        assertNotNull(text + " not in " + texts(), v);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void choose(Activity a, int spinnerId, String text) {
        Spinner s = a.findViewById(spinnerId);
        host.run(10, () -> position(s, text) >= 0);
        s.setSelection(position(s, text));
        host.run(2, () -> false);
    }

    private static int position(Spinner s, String text) {
        for (int i = 0; s.getAdapter() != null && i < s.getAdapter().getCount(); i++) {
            Object item = s.getAdapter().getItem(i);
            String name = item instanceof com.valvalio.gx.mapp.model.rsp.CG0025Response.AreaItem
                    ? ((com.valvalio.gx.mapp.model.rsp.CG0025Response.AreaItem) item).getAreaName() : String.valueOf(item);
            if (text.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // ------------------------------------------------------------------ 1. the grid and buttons

    @Test
    public void eachGridCellAndButtonOpensItsScreen() {
        View tab = myTab();
        Object[][] native_ = {
                {"我的收藏", MyAttentionActivity2.class}, {"最近浏览", RecentsActivity.class},
                {"收货地址管理", LocationRecActivity.class}, {"修改密码", ChangePasswdActivity.class},
                {"个人信息", UserInfoActivity.class}, {"客户服务", FeedBackActivity.class},
                {"入库扫描", com.valvalio.barcode.ui.BarCodeCaptureActivity.class},
                {"销售出库", com.valvalio.barcode.ui.BarCodeCaptureActivity.class},
                {"查看全部订单", MyOrderTypeActivity.class}};
        for (Object[] c : native_) {
            open(tab, (String) c[0], (Class<? extends Activity>) c[1]);
            backTo(main);
        }
        String[][] h5 = {{"积分", "/h5/modules/credit/credit.html"}, {"优惠券", "/h5/modules/coupon/coupon.html"},
                {"价保返利", "/h5/modules/member/rebate.html"}, {"财富中心", "/h5/modules/fortune/menu.html"},
                {"我的评价", "/h5/modules/comment/list.html"}, {"消息设置", "/h5/modules/msg/setting.html"},
                {"系统更新", "/h5/modules/update/menu.html"}, {"用户须知", "/h5/modules/member/menu.html"},
                {"调拨/返销", "/h5/modules/stock/menu.html"}};
        for (String[] c : h5) {
            assertEquals(c[0], c[1], open(tab, c[0], WebActivity.class).getIntent().getStringExtra("h5Url"));
            backTo(main);
        }
        main.findViewById(R.id.msg_btn).performClick();
        assertEquals("/h5/modules/msg/sum.html", host.runUntil(WebActivity.class, 10).getIntent().getStringExtra("h5Url"));
        backTo(main);
        assertTrue(open(tab, "权益", ViewWebActivity.class).getIntent().getStringExtra("url").endsWith("/rightManage/myRights"));
        backTo(main);
        assertEquals("yjcx", open(tab, "佣金", ViewWebActivity.class).getIntent().getStringExtra("url"));
        backTo(main);
        String[][] orders = {{"待支付", "01"}, {"待发货", "02"}, {"已发货", "04"}, {"已收货", "06"}};
        for (String[] o : orders) {
            java.util.Map<?, ?> params = (java.util.Map<?, ?>) open(tab, o[0], MyOrderActivity.class).getIntent().getSerializableExtra("params");
            assertEquals(o[1], params.get("status"));
            backTo(main);
        }
        // the bank card: the server's binding page (cg0033)
        String payUrl = open(tab, "银行卡管理", PayWebActivity.class).getIntent().getStringExtra("payurl");
        assertEquals(host.server.getBaseUrl() + "/bindCard.html?usercode=test01", payUrl);
        backTo(main);
        main.findViewById(R.id.photo_iv).performClick();
        assertEquals("USERINFO", host.runUntil(UserInfoActivity.class, 10).getIntent().getStringExtra("datatype"));
        backTo(main);
        nextStarted();
        main.findViewById(R.id.dail_btn).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    // ------------------------------------------------------------------ 2. addresses

    private Activity newAddress(String name, String phone) {
        LocationRecActivity list = open(myTab(), "收货地址管理", LocationRecActivity.class);
        Activity add = open(list.getWindow().getDecorView(), "新增", LocationAddActivity.class);
        type(add, R.id.name_edit, name);
        type(add, R.id.num_edit, phone);
        choose(add, R.id.province_spinner, "广东省");
        choose(add, R.id.city_spinner, "深圳市");
        choose(add, R.id.county_spinner, "南山区");
        type(add, R.id.detail_edit, "科技园1号");
        type(add, R.id.zitiren_edit, "李四");
        choose(add, R.id.id_type_spinner, "护照");
        type(add, R.id.zitiren_id_edit, "E12345678");
        type(add, R.id.zitiren_phone_edit, "13700000002");
        return add;
    }

    @Test
    public void addressAddedIsListedAgainFromTheServer() {
        Activity add = newAddress("李四", "13700000002");
        add.findViewById(R.id.save_btn).performClick();
        assertNotNull(host.runUntil(LocationRecActivity.class, 10));
        waitFor("李四    13700000002");
        assertTrue(texts().contains("广东省深圳市南山区科技园1号"));
        List<MallData.Address> saved = host.server.addressesOf("test01");
        assertEquals(2, saved.size());
        assertEquals("440305", saved.get(1).areaid);
        assertEquals("E12345678", saved.get(1).zitiCard);
    }

    @Test
    public void addressMadeDefaultThenDeleted() {
        MallData.Address second = new MallData.Address();
        second.aid = "A2";
        second.usercode = "test01";
        second.name = "王五";
        second.phone = "13600000003";
        second.provinceid = "440000";
        second.cityid = "440100";
        second.areaid = "440106";
        second.address = "天河路2号";
        second.isDefault = "0";
        second.zitiName = "王五";
        second.zitiCardType = "02";
        second.zitiCard = "E1";
        second.zitiPhone = "13600000003";
        host.server.getData().addresses.add(second);
        LocationRecActivity list = open(myTab(), "收货地址管理", LocationRecActivity.class);
        Activity edit = open(list.getWindow().getDecorView(), "王五    13600000003", LocationAddActivity.class);
        Spinner county = edit.findViewById(R.id.county_spinner);
        host.run(5, () -> county.getSelectedItemPosition() > 0);
        choose(edit, R.id.id_type_spinner, "护照");
        edit.findViewById(R.id.default_btn).performClick();
        assertSame(list, host.runUntil(LocationRecActivity.class, 10));
        host.run(2, () -> false);
        assertEquals("1", second.isDefault);
        assertEquals("0", host.server.getData().addresses.get(0).isDefault);
        List<String> shown = texts();
        assertEquals("默认", shown.get(shown.indexOf("王五    13600000003") + 2));

        edit = open(list.getWindow().getDecorView(), "王五    13600000003", LocationAddActivity.class);
        edit.findViewById(R.id.del_btn).performClick();
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        assertSame(list, host.runUntil(LocationRecActivity.class, 10));
        assertEquals(1, host.server.addressesOf("test01").size());
        assertFalse(texts().contains("王五    13600000003"));
    }

    @Test
    public void addressWithEmptyNameOrBadPhoneIsRefusedWithNoRequest() {
        Activity add = newAddress("", "13700000002");
        int calls = host.server.getCallLog().size();
        add.findViewById(R.id.save_btn).performClick();
        assertEquals("收货人" + add.getString(R.string.cannot_be_null), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(add, R.id.name_edit, "李四");
        type(add, R.id.num_edit, "1370000");
        add.findViewById(R.id.save_btn).performClick();
        assertEquals("请输入正确手机号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        host.run(1, () -> false);
        assertSame(add, host.current);
        assertFalse(host.server.getCallLog().subList(calls, host.server.getCallLog().size()).contains("cg0014"));
        assertEquals(1, host.server.addressesOf("test01").size());
    }
}
