/*
 * Drives the shopping app from its start, under Robolectric, against the test's mall server. Each
 * test taps its way to a screen, then checks two things: what that screen shows, and what the
 * server's data holds afterwards. Helpers seed and read the server's data for the user test01 and
 * find views on screen. Most waits are tied to the server's call log. A helper counts a request
 * code before a tap, lets time run until the count grows, then lets the screen settle, so the
 * assertions see the server's answer already drawn.
 */
package com.valvalio.easybuy;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valvalio.easybuy.activity.MainActivity;
import com.valvalio.easybuy.activity.PreorderActivity;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.mallserver.MallData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Cart, checkout, payment pages, orders, express and evaluation, from the app's start. A tall screen,
 * so that the lists show several orders without scrolling.
 */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")
public class OrderTest extends AppHostCase {

    /**
     * A class-wide rule from the base case. Its name refers to spinner selection, which the filter
     * test below uses through setSelection on the order status spinner.
     */
    @org.junit.ClassRule
    public static final org.junit.rules.TestRule REAL_SPINNERS = AppHostCase.realSpinnerSelection();

    /**
     * Tests change the server's data through this before reaching a screen (stock, prices, cart
     * lines, addresses), and read it after a request to see what the app sent.
     */
    private MallData data() {
        return host.server.getData();
    }

    /**
     * Walks test01's cart in order and returns the first line for that goods id. If the goods
     * appears on two lines, only the first is seen; if it is not in the cart, the result is null.
     */
    private MallData.CartLine line(String gdsId) {
        for (MallData.CartLine c : data().cartOf("test01")) {
            if (c.gdsId.equals(gdsId)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Counts exact matches of the request code in the server's call log. Callers take this count
     * before an action and wait for it to grow, so calls made earlier by login or startup do not
     * end a wait.
     */
    private int calls(String code) {
        int n = 0;
        for (String c : host.server.getCallLog()) {
            n += c.equals(code) ? 1 : 0;
        }
        return n;
    }

    /** Puts a line into the user's cart on the server (as goods detail's 加入购物车 does through cg0013). */
    private void inCart(String gdsId, String skuId, int amount) {
        // The line copies its shop from the goods, and its cart id is the shop id without its
        // first character, so shop S1 gives cart id 1. The line's type is fixed at 01.
        MallData.Goods g = data().goods(gdsId);
        MallData.CartLine c = new MallData.CartLine();
        c.usercode = "test01";
        c.cartId = g.shopId.substring(1);
        c.cartType = "01";
        c.shopId = g.shopId;
        // Item ids are 10 plus the cart's current size, so a cart that already holds two lines
        // gives the new line id 12. The stored price is the sku's price at this moment.
        c.itemId = String.valueOf(10 + data().cart.size());
        c.gdsId = gdsId;
        c.skuId = skuId;
        c.amount = amount;
        c.addPrice = g.sku(skuId).price;
        data().cart.add(c);
    }

    /** From the cart tab, all lines chosen, 去结算: the fill-order screen with the checkout loaded. */
    private PreorderActivity checkout() {
        MainActivity main = cartTab();
        AppHost.tap(main.getWindow().getDecorView(), "全选");
        // The checkout request cg0043 is counted before the tap, so the wait below ends on this
        // checkout's answer rather than an earlier one.
        int before = calls("cg0043");
        // This is the pay bar button that goes to checkout; the tests read its label as 去结算
        // followed by the chosen count.
        main.findViewById(R.id.use_bonus_btn).performClick();
        PreorderActivity pre = host.runUntil(PreorderActivity.class, 10);
        // The wait runs in three steps: the fill-order activity appears, its checkout request is
        // answered, and a quiet spell passes so the totals are drawn before callers read them.
        host.run(10, () -> calls("cg0043") > before);
        host.quiet(10);
        return pre;
    }

    /** Logged in, on the cart tab with the cart loaded. */
    private MainActivity cartTab() {
        MainActivity main = host.mainLoggedIn();
        // A fresh cart request cg0007 has to arrive, and a quantity box has to exist. The box
        // exists only when at least one cart line is drawn, so this helper expects a non-empty
        // cart.
        int before = calls("cg0007");
        AppHost.tap(main.findViewById(R.id.indicator), "购物车");
        host.run(10, () -> calls("cg0007") > before && main.findViewById(R.id.good_num_edit) != null);
        host.quiet(10);
        return main;
    }

    /** The first view with this id that is on the screen. */
    private static View shown(View v, int id) {
        // Searches depth-first with children in order. isShown needs the view and every ancestor
        // to be visible, so copies of the id in hidden pages or rows are passed over. The result
        // is null when no shown view has the id.
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = shown(g.getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the view and lets time run until the server was asked the code (once more) and the screen redrew. */
    private void tapAndWait(View v, String code) {
        // The count is taken before the click, so only a request caused by this click ends the
        // wait.
        int before = calls(code);
        v.performClick();
        host.run(10, () -> calls(code) > before);
        host.quiet(10);
    }

    /** The row of a list (an AdapterView's child) that shows the text, or null. */
    private static View row(View root, String text) {
        View v = AppHost.find(root, text);
        // Climbs from the view holding the text to the ancestor whose parent is the AdapterView,
        // which is the row itself. The result stays null if the text is absent.
        while (v != null && !(v.getParent() instanceof android.widget.AdapterView)) {
            // The topmost parent is not a View, so a text outside any list ends the climb with
            // null instead of looping.
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** The my tab of the main screen, logged in; returns the main screen's root view. */
    private View myTab() {
        MainActivity main = host.mainLoggedIn();
        // The main screen's tabs are picked by their label in the indicator, here the my tab.
        AppHost.tap(main.findViewById(R.id.indicator), "我的沃易购");
        host.quiet(10);
        return main.getWindow().getDecorView();
    }

    /** Runs until the activity of that class shows the text; returns its root view. */
    private View screen(Class<? extends Activity> c, String text) {
        Activity a = host.runUntil(c, 10);
        // If the screen never opens, the failure names the current activity. The next check fails
        // with every text on screen when the wanted text never shows.
        assertNotNull("reached " + c.getSimpleName() + ", at " + host.current, a);
        host.run(10, () -> shows(a.getWindow().getDecorView(), text));
        assertTrue(text + " on " + AppHost.texts(a.getWindow().getDecorView()), shows(a.getWindow().getDecorView(), text));
        return a.getWindow().getDecorView();
    }

    /** Confirms the dialog on top with its button of that text, then lets the server be asked the code. */
    private void confirm(String button, String code) {
        // Counting before the confirming tap means only the request sent by the confirmation ends
        // the wait.
        int before = calls(code);
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), button));
        host.run(10, () -> calls(code) > before);
        host.quiet(10);
    }

    /** Taps the list item that shows the text, as a touch on a list row does. */
    private static boolean tapItem(View root, String text) {
        View v = AppHost.find(root, text);
        // Climbs the same way row does. Instead of clicking the row view, it then fires the list's
        // own item click with the row's position and id, which is how a touch on a row reaches the
        // list's listener.
        while (v != null && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (v == null) {
            return false;
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        // Idling the main looper runs whatever the item click posted, such as starting the next
        // activity, before the caller looks.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return true;
    }

    private boolean shows(View root, String text) {
        // A text passes if it contains the wanted text anywhere, so a label such as 已评价 also
        // counts as showing 评价.
        return AppHost.texts(root).stream().anyMatch(t -> t.contains(text));
    }

    // ------------------------------------------------------------------ cart

    @Test
    public void cartChangesQuantityTakesAShopCouponAndChecksOutTheChosenLine() {
        MainActivity main = cartTab();
        // The seeded cart starts with G1 at quantity 1.
        assertEquals("1", text(main, R.id.good_num_edit));
        View root = main.getWindow().getDecorView();
        // The plus button of the first shown row. The change is written to the server and the cart
        // is fetched again (cg0007); after that the server's line holds 2.
        tapAndWait(shown(root, R.id.good_num_plus), "cg0007");
        assertEquals(2, line("G1").amount);
        assertEquals("2", text(main, R.id.good_num_edit));

        // the line chosen: its total and count on the pay bar
        shown(root, R.id.goodcheckbox).performClick();
        // Prices are in hundredths: two pieces at 549900 give 1099800. The expected text comes
        // from the app's own formatter, so the check is on the sum, not on the format.
        assertEquals(MoneyUtils.formatToMoney100(2 * 549900), text(main, R.id.cart_select_price));
        assertEquals("去结算(2)", text(main, R.id.use_bonus_btn));
        // the recommendations under the cart are goods not in it
        assertTrue(shows(main.getWindow().getDecorView(), "小米 14 5G 徕卡影像"));

        // 领券: the shop's coupons, one more taken
        AppHost.tap(shown(root, R.id.shophead), "领券");
        // The shop's coupons open in a dialog. The wait holds until the dialog shows its take
        // button.
        host.run(10, () -> AppHost.dialog() != null && shows(AppHost.dialog().getWindow().getDecorView(), "点击领取"));
        View coupons = AppHost.dialog().getWindow().getDecorView();
        assertTrue(shows(coupons, "易购旗舰店优惠券"));
        assertTrue(AppHost.tap(coupons, "点击领取"));
        host.run(10, () -> "领取优惠券成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("领取优惠券成功", ShadowToast.getTextOfLatestToast());
        // One more CT1 coupon taken makes two of that type for the user.
        assertEquals(2, data().couponsOf("test01").stream().filter(c -> c.couponTypeId.equals("CT1")).count());
        AppHost.tap(coupons, "×");

        // Select-all is not used here, so the line ticked above is the only one chosen, and
        // checkout carries its two pieces.
        main.findViewById(R.id.use_bonus_btn).performClick();
        PreorderActivity pre = host.runUntil(PreorderActivity.class, 10);
        assertNotNull(pre);
        host.run(10, () -> shows(pre.getWindow().getDecorView(), "华为 Mate 60"));
        assertTrue(shows(pre.getWindow().getDecorView(), "共2件，小计："));
    }

    @Test
    public void cartRefusesNothingChosenAQuantityBelowOneOrOverTheStockAndDeletesTheChosenLine() {
        MainActivity main = cartTab();
        View root = main.getWindow().getDecorView();
        // Quantity changes go out as cg0013, the same code goods detail uses to add to the cart,
        // so this count shows whether anything was written.
        int writes = calls("cg0013");
        // With nothing chosen, both checkout and delete are stopped in the app with the same
        // toast, and no request is made.
        main.findViewById(R.id.use_bonus_btn).performClick();
        assertEquals("您还没有勾选购物车", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.detele).performClick();
        assertEquals("您还没有勾选购物车", ShadowToast.getTextOfLatestToast());
        // at one the minus does nothing
        shown(root, R.id.good_num_minus).performClick();
        // A condition that is never true just lets one second pass, giving any stray request time
        // to show in the log.
        host.run(1, () -> false);
        assertEquals(writes, calls("cg0013"));
        assertNull(AppHost.dialog());
        // the server refuses more than the stock
        data().goods("G1").sku("K11").stock = 1;
        tapAndWait(shown(root, R.id.good_num_plus), "cg0013");
        assertEquals(1, line("G1").amount);
        assertEquals("【华为 Mate 60】库存不足，最多可购买1件", ShadowToast.getTextOfLatestToast());

        host.run(1, () -> false);
        shown(root, R.id.goodcheckbox).performClick();
        main.findViewById(R.id.detele).performClick();
        // Deleting asks for confirmation in a dialog. After 确认, the server's cart empties and the
        // tab swaps to the empty-cart view with its go-shopping button.
        AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确认");
        host.run(10, () -> data().cartOf("test01").isEmpty() && shown(root, R.id.btn_goshop) != null);
        assertTrue(data().cartOf("test01").isEmpty());
        assertNotNull("the empty cart shows", shown(root, R.id.btn_goshop));
    }

    @Test
    public void theCartScreenOfTheCardPackagesChoosesAllWithItsTitleButton() {
        host.mainLoggedIn();
        // This starts the stand-alone cart activity directly, not the main screen's tab; it shows
        // the same seeded line.
        Activity cart = host.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.valvalio.easybuy.activity.CartActivity.class));
        host.run(10, () -> shows(cart.getWindow().getDecorView(), "华为 Mate 60"));
        AppHost.tap(cart.getWindow().getDecorView(), "全选");
        // The one seeded line, chosen through the title's select-all, gives count 1 and its price
        // 549900, formatted.
        assertEquals("去结算(1)", text(cart, R.id.use_bonus_btn));
        assertEquals(MoneyUtils.formatToMoney100(549900), text(cart, R.id.cart_select_price));
    }

    @Test
    public void aPriceThatFellSinceTheLineWasAddedPopsUpOverTheCartTabAtTheNextStart() {
        host.mainLoggedIn();
        // the first start's own check (500 ms after the main screen came up) is over before the price falls
        host.quiet(10);
        // Storing the line at 599900 while the goods now cost 549900 makes a drop of 50000
        // hundredths. That is the 500.00 yuan the cart row reports below.
        line("G1").addPrice = 599900;
        // The app's AppUtility instance is set to null before the second launch, so that start
        // does not reuse what the first one set up.
        com.valvalio.easybuy.utils.AppUtility.setInstance(null);
        host.launch();
        // Up to 60 seconds for the relaunched main screen to show a pop-up.
        host.run(60, () -> host.current instanceof MainActivity && AppHost.popup(host.current) != null);
        MainActivity main = (MainActivity) host.current;
        View popup = AppHost.popup(main);
        assertNotNull("price-drop pop-up", popup);
        assertTrue(shows(popup, "您购物车中有商品降价了"));
        // Tapping the pop-up's content moves to the cart tab, and the pop-up is gone afterwards.
        popup.findViewById(R.id.content_layout).performClick();
        View root = main.getWindow().getDecorView();
        // on the cart tab (the pager scrolls there; Robolectric draws no scrolling), the line tells its drop
        host.run(10, () -> AppHost.texts(root).contains("比加入时降价500.00元"));
        // Page 3 of the main pager is the cart tab.
        assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(AppHost.texts(root).contains("比加入时降价500.00元"));
        assertTrue(AppHost.texts(root).contains("您购物车中有1件商品降价了"));
        assertNull(AppHost.popup(main));
    }

    // ------------------------------------------------------------------ fill order

    @Test
    public void submittingTheCheckoutMakesOrdersFromTheCartWithTheChosenCouponsAndPointsTakesStockAndEmptiesTheCart() {
        // G4 comes from another shop than G1, so checkout splits into two orders, one per shop,
        // with the totals checked below.
        inCart("G4", "K41", 1);
        // A second unused coupon of type CT4 (status 0) for test01, so that two coupons of that
        // type can be applied to the second shop.
        MallData.UserCoupon another = new MallData.UserCoupon();
        another.usercode = "test01";
        another.couponTypeId = "CT4";
        another.coupIssueId = 504;
        another.status = "0";
        data().userCoupons.add(another);
        PreorderActivity pre = checkout();
        View root = pre.getWindow().getDecorView();
        assertTrue(shows(root, "张三    13800000001"));
        assertTrue(shows(root, "北京北京市东城区东长安街1号"));
        // one of S2's coupons (20 yuan) is used at once, as are the points (1.20 yuan, on the first shop)
        assertEquals(MoneyUtils.formatToMoney100(549900 - 120 + 99900 - 2000), text(pre, R.id.order_total_price));
        // the coupons: a row opens the user's coupons (cg0035); back on the order, both of that kind are chosen
        View tickets = shown(root, R.id.discount_ticket);
        // The coupon section's header expands it. A click on the parent of the ticket detail row
        // then opens the user's coupon list.
        tickets.findViewById(R.id.expandable_header).performClick();
        ((View) tickets.findViewById(R.id.ticket_detail).getParent()).performClick();
        View mine = screen(com.valvalio.easybuy.activity.ViewPointActivity.class, "满500减20");
        assertTrue(shows(mine, "我的优惠券") && shows(mine, "已使用"));
        host.back();
        // Back returns to the same form instance, so its chosen coupons and totals are still
        // there.
        assertSame(pre, host.runUntil(PreorderActivity.class, 10));
        // Use opens a count pop-up. One plus raises it to two coupons of 2000 each, so the second
        // shop's discount goes from 2000 to 4000.
        tickets.findViewById(R.id.btn_use).performClick();
        host.run(2, () -> AppHost.popup(pre) != null);
        View count = AppHost.popup(pre);
        count.findViewById(R.id.num_add).performClick();
        count.findViewById(R.id.save_btn).performClick();
        // 549900 − 120 + 99900 − 4000 = 645680 hundredths.
        assertEquals(MoneyUtils.formatToMoney100(549900 - 120 + 99900 - 4000), text(pre, R.id.order_total_price));
        tapAndWait(pre.findViewById(R.id.order_submit), "cg0005");
        // Only codes starting with SO belong to orders made by this submit; the seeded orders
        // carry other codes.
        List<MallData.Order> made = new java.util.ArrayList<>();
        for (MallData.Order o : data().ordersOf("test01")) {
            if (o.ordercode.startsWith("SO")) {
                made.add(o);
            }
        }
        assertEquals(2, made.size());
        // The new orders start at status 01. The first shop's order carries the points deduction
        // and the second carries both coupons.
        assertEquals("01", made.get(0).status);
        assertEquals(549900 - 120, made.get(0).totalPrice);
        assertEquals(99900 - 4000, made.get(1).totalPrice);
        assertTrue(data().cartOf("test01").isEmpty());
        // Each sku loses the one piece bought. Both CT4 coupons turn used (status 1), and the
        // user's points fall to zero.
        assertEquals(49, data().goods("G1").sku("K11").stock);
        assertEquals(99, data().goods("G4").sku("K41").stock);
        assertTrue(data().couponsOf("test01").stream().filter(c -> c.couponTypeId.equals("CT4")).allMatch(c -> "1".equals(c.status)));
        assertEquals(0, data().user("test01").points);
        // two orders: the list of the orders just made
        Activity list = host.runUntil(com.valvalio.easybuy.activity.MyOrderActivity.class, 10);
        // With two orders made, the app goes on to the order list. The single-order submit in the
        // pick-up test goes to a detail instead.
        host.run(10, () -> shows(list.getWindow().getDecorView(), made.get(1).ordercode));
        assertTrue(shows(list.getWindow().getDecorView(), "生成订单"));
        assertTrue(shows(list.getWindow().getDecorView(), made.get(0).ordercode));
        assertTrue(shows(list.getWindow().getDecorView(), made.get(1).ordercode));
    }

    @Test
    public void anotherAddressGetsItsFreightAndTheOrderGoesThere() {
        // The cart holds only G5 × 2, which is 19800 hundredths of goods.
        data().cart.clear();
        inCart("G5", "K51", 2);
        // A second, non-default address given by province, city and district codes. The order
        // later stores it as the full area text followed by the street.
        MallData.Address gd = new MallData.Address();
        gd.aid = "2";
        gd.usercode = "test01";
        gd.name = "李四";
        gd.phone = "13800000002";
        gd.provinceid = "440000";
        gd.cityid = "440100";
        gd.areaid = "440106";
        gd.address = "天河路100号";
        gd.isDefault = "0";
        data().addresses.add(gd);
        PreorderActivity pre = checkout();
        // 198 yuan of goods from Beijing to Beijing: 8 yuan freight, less the points
        assertEquals(MoneyUtils.formatToMoney100(19800 + 800 - 120), text(pre, R.id.order_total_price));
        pre.findViewById(R.id.order_location_rec_layout).performClick();
        Activity addresses = host.runUntil(com.valvalio.easybuy.activity.LocationRecActivity.class, 10);
        host.run(10, () -> shows(addresses.getWindow().getDecorView(), "李四"));
        // Choosing an address asks the server for the freight (cg0052), so the count is taken
        // before the tap.
        int before = calls("cg0052");
        assertTrue(AppHost.tap(addresses.getWindow().getDecorView(), "李四    13800000002"));
        assertSame(pre, host.runUntil(PreorderActivity.class, 10));
        // The wait holds until the new freight shows: 19800 + 1500 − 120 = 21180.
        host.run(10, () -> calls("cg0052") > before && text(pre, R.id.order_total_price).equals(MoneyUtils.formatToMoney100(19800 + 1500 - 120)));
        assertEquals(MoneyUtils.formatToMoney100(19800 + 1500 - 120), text(pre, R.id.order_total_price));
        assertTrue(text(pre, R.id.order_rec_name_num).startsWith("李四"));
        tapAndWait(pre.findViewById(R.id.order_submit), "cg0005");
        // The newest order is the last one in the server's list.
        MallData.Order o = data().orders.get(data().orders.size() - 1);
        assertEquals(1500, o.freight);
        assertEquals("广东省广州市天河区天河路100号", o.address.address);
    }

    @Test
    public void anInvoiceAndItsReceiverAreKeptOnTheServerAndWithTheOrder() {
        PreorderActivity pre = checkout();
        // Switching invoices on fills the receiver line from the default address.
        pre.findViewById(R.id.order_invoice_switch).performClick();
        assertEquals("是", text(pre, R.id.order_invoice_text));
        assertEquals("张三  13800000001", text(pre, R.id.invoice_detail_line1));
        pre.findViewById(R.id.invoice_detail_layout).performClick();
        Activity invoices = host.runUntil(com.valvalio.easybuy.activity.PreorderInvoiceActivity.class, 10);
        assertTrue(AppHost.tap(invoices.getWindow().getDecorView(), "点击添加发票信息"));
        Activity add = host.runUntil(com.valvalio.easybuy.activity.InvoiceAddActivity.class, 10);
        ((TextView) add.findViewById(R.id.common_title)).setText("示例科技有限公司");
        ((TextView) add.findViewById(R.id.common_payerno)).setText("91110101MA0000000X");
        // The company title and taxpayer number are saved through cg0048, and the app confirms
        // with a dialog.
        tapAndWait(add.findViewById(R.id.save_btn), "cg0048");
        assertTrue(shows(AppHost.dialog().getWindow().getDecorView(), "发票已保存"));
        AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定");
        assertSame(invoices, host.runUntil(com.valvalio.easybuy.activity.PreorderInvoiceActivity.class, 10));
        assertTrue(shows(invoices.getWindow().getDecorView(), "示例科技有限公司  91110101MA0000000X"));
        // another receiver, in an area chosen from the server's (cg0025)
        invoices.findViewById(R.id.invoice_taker_layout).findViewById(R.id.content).performClick();
        // The receiver row's content opens the receiver form. fill is given the name, the phone,
        // the three area names and the street.
        Activity taker = host.runUntil(com.valvalio.easybuy.activity.InvoiceTakerAddActivity.class, 10);
        fill(taker, "李四", "13800000002", "广东省", "广州市", "天河区", "天河路100号");
        // Saving the receiver returns to the invoice screen, which shows the full area text.
        taker.findViewById(R.id.save_btn).performClick();
        assertSame(invoices, host.runUntil(com.valvalio.easybuy.activity.PreorderInvoiceActivity.class, 10));
        assertTrue(shows(invoices.getWindow().getDecorView(), "广东省广州市天河区天河路100号"));
        invoices.findViewById(R.id.save_btn).performClick();
        assertSame(pre, host.runUntil(PreorderActivity.class, 10));
        // The form's receiver line now shows the new receiver, not the default address.
        assertEquals("李四  13800000002", text(pre, R.id.invoice_detail_line1));
        tapAndWait(pre.findViewById(R.id.order_submit), "cg0005");
        // The server keeps the invoice as kind common. The order refers to it by id and holds the
        // receiver object itself. The receiver's county code is 440106, the same code the seeded
        // Guangzhou address uses for that district.
        MallData.Invoice saved = data().invoices.get(0);
        assertEquals("示例科技有限公司", saved.invoiceTitle);
        assertEquals("common", saved.kind);
        assertEquals(1, data().invoiceTakers.size());
        MallData.Order o = data().orders.get(data().orders.size() - 1);
        assertTrue(o.ordercode.startsWith("SO"));
        assertEquals(Long.valueOf(saved.id), o.invoiceId);
        assertSame(data().invoiceTakers.get(0), o.invoiceTaker);
        assertEquals(List.of("李四", "13800000002", "440106", "天河路100号"),
                List.of(o.invoiceTaker.takerName, o.invoiceTaker.phone, o.invoiceTaker.countyCode, o.invoiceTaker.contactInfo));
    }

    @Test
    public void hallDeliveryShowsTheHallsNearTheDeviceOnTheMap() throws Exception {
        // A GPS fix is fed to the location manager before checkout, so the map has the device's
        // place.
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9100);
        here.setLongitude(116.4080);
        android.location.LocationManager lm = (android.location.LocationManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        org.robolectric.Shadows.shadowOf(lm).simulateLocation(here);
        PreorderActivity pre = checkout();
        // Delivery types open as a list dialog. tapItem picks the hall entry, then 确定 applies it.
        pre.findViewById(R.id.order_buy_type_layout).performClick();
        host.run(2, () -> AppHost.dialog() != null);
        View types = AppHost.dialog().getWindow().getDecorView();
        assertTrue(tapItem(types, "营业厅直发"));
        assertTrue(AppHost.tap(types, "确定"));
        assertEquals("营业厅直发", text(pre, R.id.current_buy_type));
        assertTrue(shows(pre.getWindow().getDecorView(), "营业厅配送"));
        // Hall delivery asks the server for halls (cg00185) and opens the map screen.
        tapAndWait(pre.findViewById(R.id.yyt_zt_layout), "cg00185");
        Activity map = host.current;
        assertTrue(map instanceof com.valvalio.easybuy.activity.BaiduMapActivity);
        // the markers: where the device is, and the two Beijing halls within 5 km
        java.lang.reflect.Field f = map.getClass().getDeclaredField("mBaiduMap");
        // The markers are read by reflection: first the activity's private map field, then that
        // map's private overlay list.
        f.setAccessible(true);
        java.lang.reflect.Field o = com.baidu.mapapi.map.BaiduMap.class.getDeclaredField("mOverlays");
        o.setAccessible(true);
        List<com.baidu.mapapi.map.Marker> markers = (List<com.baidu.mapapi.map.Marker>) o.get(f.get(map));
        assertEquals(3, markers.size());
        // Marker 0 is the device and marker 1 the first hall. The hall's record travels in the
        // marker's extra bundle under the key info.
        assertEquals("东城营业厅", ((com.valvalio.gx.mapp.model.rsp.CG00185Response.BusinessHallVO)
                markers.get(1).getExtraInfo().getSerializable("info")).getHallName());
    }

    @Test
    public void aPickUpOrderGoesToThePickUpPersonSavedOnTheServerWithoutFreight() {
        data().cart.clear();
        inCart("G5", "K51", 2);
        PreorderActivity pre = checkout();
        // shown picks the visible express switch among views with that id.
        shown(pre.getWindow().getDecorView(), R.id.order_express_switch).performClick();
        assertTrue(AppHost.shownTexts(pre.getWindow().getDecorView()).contains("自提"));
        // Pick-up has no freight: 19800 − 120 = 19680, where delivery would add 800.
        assertEquals(MoneyUtils.formatToMoney100(19800 - 120), text(pre, R.id.order_total_price));
        // no pick-up person yet: the app asks for one
        pre.findViewById(R.id.order_submit).performClick();
        assertEquals("请填写自提信息", ShadowToast.getTextOfLatestToast());
        // the pick-up person's screen, with the app's check of an empty name; saving goes through cg0014
        pre.findViewById(R.id.zt_layout).performClick();
        Activity ziti = host.runUntil(com.valvalio.easybuy.activity.ZitiEditActivity.class, 10);
        ((TextView) ziti.findViewById(R.id.name)).setText(" ");
        // A name of a single space counts as empty and is refused in the app.
        ziti.findViewById(R.id.save_btn).performClick();
        assertEquals("自提人姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) ziti.findViewById(R.id.name)).setText("王五");
        ((TextView) ziti.findViewById(R.id.phone)).setText("13900000003");
        ((TextView) ziti.findViewById(R.id.identity)).setText("110101199003071233");
        // The name, phone and identity number are saved through cg0014.
        tapAndWait(ziti.findViewById(R.id.save_btn), "cg0014");
        assertSame(pre, host.runUntil(PreorderActivity.class, 10));
        assertEquals("王五    13900000003", text(pre, R.id.zt_detail_line1));
        // The pick-up person is stored on the user's first address, with card type 01.
        MallData.Address a = data().addressesOf("test01").get(0);
        assertEquals(List.of("王五", "13900000003", "01", "110101199003071233"), List.of(a.zitiName, a.zitiPhone, a.zitiCardType, a.zitiCard));
        host.run(1.5, () -> false); // the app takes a submit 1.5 s after the last one
        tapAndWait(pre.findViewById(R.id.order_submit), "cg0005");
        MallData.Order o = data().orders.get(data().orders.size() - 1);
        // Delivery type 2 has zero freight, and the order's address takes the pick-up person's
        // name and phone.
        assertEquals("2", o.deliveryType);
        assertEquals(0, o.freight);
        assertEquals("王五", o.address.name);
        assertEquals("13900000003", o.address.phone);
        // one order: its detail
        View detail = screen(com.valvalio.easybuy.activity.OrderDetailActivity2.class, o.ordercode);
        assertTrue(shows(detail, "自提"));
        assertTrue(shows(detail, "待付款"));
    }

    @Test
    public void submittingWithoutAnAddressIsRefusedByTheAppUntilOneIsAddedWhereTheOrderGoes() {
        // With no addresses, checkout warns with a toast and submit is refused in the app. No
        // cg0005 is sent.
        data().addresses.clear();
        PreorderActivity pre = checkout();
        assertEquals("没有地址，请添加...", ShadowToast.getTextOfLatestToast());
        pre.findViewById(R.id.order_submit).performClick();
        assertEquals("请选择收货人地址", ShadowToast.getTextOfLatestToast());
        host.run(1, () -> false);
        assertEquals(0, calls("cg0005"));

        // a new address (LocationAddActivity, its areas by cg0025, saved by cg0014), chosen from the list
        pre.findViewById(R.id.order_location_rec_layout).performClick();
        View list = screen(com.valvalio.easybuy.activity.LocationRecActivity.class, "新增");
        AppHost.tap(list, "新增");
        Activity add = host.runUntil(com.valvalio.easybuy.activity.LocationAddActivity.class, 10);
        fill(add, "赵六", "13700000006", "广东省", "深圳市", "南山区", "科技园6号");
        ((TextView) add.findViewById(R.id.zitiren_edit)).setText("赵六");
        ((TextView) add.findViewById(R.id.zitiren_id_edit)).setText("110101199003071233");
        ((TextView) add.findViewById(R.id.zitiren_phone_edit)).setText("13700000006");
        // The form's pick-up fields are filled along with the address before saving through
        // cg0014.
        tapAndWait(add.findViewById(R.id.save_btn), "cg0014");
        String aid = data().addressesOf("test01").get(0).aid;
        // The server gives the new address a numeric id.
        assertTrue("a numeric id: " + aid, aid.matches("[0-9]+"));
        assertTrue(AppHost.tap(screen(com.valvalio.easybuy.activity.LocationRecActivity.class, "赵六"), "赵六    13700000006"));
        assertSame(pre, host.runUntil(PreorderActivity.class, 10));
        // Lets the form finish redrawing with the chosen address before its text is read.
        host.quiet(10);
        assertEquals("赵六    13700000006", text(pre, R.id.order_rec_name_num));
        tapAndWait(pre.findViewById(R.id.order_submit), "cg0005");
        MallData.Order o = data().orders.get(data().orders.size() - 1);
        assertEquals("赵六", o.address.name);
        assertEquals("广东省深圳市南山区科技园6号", o.address.address);
    }

    @Test
    public void aQuantityOverTheStockIsRefusedByTheAppAtSubmit() {
        // Quantity 3 against stock 2. The app checks at submit, so no order is sent and the stock
        // stays at 2.
        line("G1").amount = 3;
        data().goods("G1").sku("K11").stock = 2;
        PreorderActivity pre = checkout();
        pre.findViewById(R.id.order_submit).performClick();
        assertEquals("【华为 Mate 60】库存不足，请返回购物车修改数量后再下单。", ShadowToast.getTextOfLatestToast());
        host.run(1, () -> false);
        assertEquals(0, calls("cg0005"));
        assertEquals(2, data().goods("G1").sku("K11").stock);
    }

    // ------------------------------------------------------------------ order menu and list

    @Test
    public void theOrderMenuOpensTheCrowdFundingOrdersWhereADepositIsWithdrawn() {
        host.mainLoggedIn();
        // This deep link opens the order type menu.
        host.openLink("asiainfowoego://app/myOrder/pageInit");
        View menu = screen(com.valvalio.easybuy.activity.MyOrderTypeActivity.class, "众筹订单");
        assertTrue(shows(menu, "实物订单") && shows(menu, "门店订单"));
        assertTrue(tapItem(menu, "众筹订单"));
        View list = screen(com.valvalio.easybuy.activity.MyOrderActivity.class, "CR1001");
        assertTrue(shows(list, "CR1002"));
        // The crowd-funding list holds the CR codes only; a plain order code does not appear.
        assertFalse(shows(list, "O1003"));
        // Withdrawing the deposit on the CR1001 row and confirming sends cg0075.
        assertTrue(AppHost.tap(row(list, "CR1001"), "申请退款"));
        confirm("确定", "cg0075");
        host.run(5, () -> shows(row(list, "CR1001"), "已取消"));
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
        // The server record that changes is O1007, which the list shows as CR1001. Its status
        // becomes 99, drawn as 已取消.
        assertEquals("99", data().order("test01", "O1007").status);
        assertTrue(shows(row(list, "CR1001"), "已取消"));
    }

    @Test
    public void theToPayCounterListsOrdersToPayOneIsCancelledWithItsStockBackAndTheFilterNarrowsTheList() {
        // The my tab's 待支付 counter opens the order list on unpaid orders.
        AppHost.tap(myTab(), "待支付");
        View list = screen(com.valvalio.easybuy.activity.MyOrderActivity.class, "O1003");
        assertTrue(shows(list, "O1004"));
        assertFalse(shows(list, "O1002"));
        assertTrue(AppHost.tap(row(list, "O1003"), "取消订单"));
        // Cancelling sends cg0016. The order's status becomes 99 and the sku's stock gets its
        // piece back, reaching 101.
        confirm("确定", "cg0016");
        host.run(5, () -> shows(row(list, "O1003"), "已取消"));
        assertTrue(shows(row(list, "O1003"), "已取消"));
        assertEquals("99", data().order("test01", "O1003").status);
        assertEquals(101, data().goods("G4").sku("K41").stock);

        // the side filter: sent orders
        AppHost.tap(list, "筛选");
        ((android.widget.Spinner) list.findViewById(R.id.order_status_spinner)).setSelection(3);
        // Index 3 of the status spinner is the sent-orders entry, going by the orders listed after
        // filtering. Half a second then passes before 确定.
        host.run(0.5, () -> false);
        int before = calls("cg0009");
        assertTrue(AppHost.tap(list, "确定"));
        // Applying the filter fetches the list again through cg0009.
        host.run(10, () -> calls("cg0009") > before && shows(list, "O1002"));
        assertTrue(shows(list, "O1002") && shows(list, "O1010"));
        assertFalse(shows(list, "O1003"));
    }

    @Test
    public void aSentOrderHasItsReceiptExtendedOnceAndIsReceivedFromTheLinkedOrderList() {
        host.mainLoggedIn();
        // This link opens the order list directly, on physical orders.
        host.openLink("asiainfowoego://app/order/pageInit");
        View list = screen(com.valvalio.easybuy.activity.MyOrderActivity.class, "O1002");
        assertTrue(shows(list, "实物订单"));
        assertTrue(AppHost.tap(row(list, "O1002"), "延长收货"));
        // Extending sends cg0079, and the app answers in a dialog.
        confirm("确定", "cg0079");
        assertTrue(shows(AppHost.dialog().getWindow().getDecorView(), "延长收货成功，收货期限延长7天"));
        AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定");
        // After extending, the server's item has ifExtendReceive false, and the row no longer
        // offers extending.
        assertFalse(data().order("test01", "O1002").items.get(0).ifExtendReceive);
        assertFalse("extended once", shows(row(list, "O1002"), "延长收货"));

        assertTrue(AppHost.tap(row(list, "O1002"), "确认收货"));
        // Confirming receipt sends cg0015. The status becomes 06 and the row offers evaluation.
        confirm("确定", "cg0015");
        host.run(5, () -> shows(row(list, "O1002"), "已收货"));
        assertEquals("06", data().order("test01", "O1002").status);
        assertTrue(shows(row(list, "O1002"), "评价"));
    }

    // ------------------------------------------------------------------ order detail, express

    @Test
    public void aStoreOrdersDetailShowsItsGoodsAmountsAndAddressAndTheHallThatSendsIt() {
        AppHost.tap(myTab(), "待发货");
        View list = screen(com.valvalio.easybuy.activity.MyOrderActivity.class, "O1009");
        // A tap on the row itself, not on one of its buttons, opens the detail.
        assertTrue(tapItem(list, "O1009"));
        View detail = screen(com.valvalio.easybuy.activity.OrderDetailActivity2.class, "小米 67W 充电器(白色)");
        for (String t : new String[] {"待发货", "商品金额：", "¥99.00", "张三", "北京北京市东城区东长安街1号", "易购旗舰店"}) {
            assertTrue(t, shows(detail, t));
        }
        AppHost.tap(detail, "查看网点");
        // The sending halls screen lists exactly one hall.
        View halls = screen(com.valvalio.easybuy.activity.ShipmentWerksDetailActivity.class, "营业厅：东城营业厅");
        assertTrue(shows(halls, "共1个"));
        host.back();
        AppHost.tap(detail, "易购旗舰店");
        // The shop name opens that shop's screen, with shopId S1 in the intent.
        host.run(2, () -> host.current instanceof com.valvalio.easybuy.activity.ShopDetailActivity);
        assertEquals("S1", host.current.getIntent().getStringExtra("shopId"));
    }

    @Test
    public void aSentOrdersParcelAndItsTrackingLinesComeFromTheServer() {
        AppHost.tap(myTab(), "已发货");
        View list = screen(com.valvalio.easybuy.activity.MyOrderActivity.class, "O1002");
        assertTrue(AppHost.tap(row(list, "O1002"), "查看物流"));
        View parcels = screen(com.valvalio.easybuy.activity.ExpressGoodsListActivity.class, "华为 FreeBuds 5(冰霜银)");
        assertTrue(AppHost.tap(parcels, "查看物流"));
        View tracking = screen(com.valvalio.easybuy.activity.ExpressInfoActivity.class, "快件到达东城营业点");
        assertTrue(shows(tracking, "顺丰速运"));
        assertTrue(shows(tracking, "SF1000001"));
        List<String> texts = AppHost.texts(tracking);
        // Scans the texts in screen order. newest keeps the first index holding the arrival line,
        // and oldest the last index holding the pick-up line. The lines run newest first when
        // arrival comes before pick-up.
        int newest = -1, oldest = -1;
        for (int i = 0; i < texts.size(); i++) {
            newest = texts.get(i).contains("快件到达东城营业点") && newest < 0 ? i : newest;
            oldest = texts.get(i).contains("顺丰速运已收取快件") ? i : oldest;
        }
        assertTrue("newest first: " + texts, newest >= 0 && newest < oldest);
    }

    // ------------------------------------------------------------------ payment

    @Test
    public void payingOnlinePostsToTheCashierWhosePageLeavesTheOrderUnpaid() throws Exception {
        AppHost.tap(myTab(), "待支付");
        View list = screen(com.valvalio.easybuy.activity.MyOrderActivity.class, "O1003");
        assertTrue(AppHost.tap(row(list, "O1003"), "去支付"));
        View detail = screen(com.valvalio.easybuy.activity.OrderDetailActivity2.class, "订单待付款，请尽快完成支付");
        // Pay on the detail asks the server for the pay address (cg0006) and opens the web pay
        // screen with it as payurl.
        tapAndWait(AppHost.find(detail, "去支付"), "cg0006");
        Activity pay = host.runUntil(com.valvalio.easybuy.activity.PayWebActivity.class, 10);
        assertNotNull(pay);
        String payUrl = pay.getIntent().getStringExtra("payurl");
        assertEquals(host.server.getBaseUrl() + "/mapp/cashier.do?orderIds=O1003", payUrl);
        // the cashier page as the pay screen posts it: the address before ?, the rest as the form
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(payUrl.substring(0, payUrl.indexOf('?'))).openConnection();
        // The query is posted as the form body to the address before the question mark, so
        // orderIds=O1003 goes to /mapp/cashier.do.
        c.setDoOutput(true);
        c.getOutputStream().write(payUrl.substring(payUrl.indexOf('?') + 1).getBytes("UTF-8"));
        String page = new String(c.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(page, page.contains("订单 O1003：¥999.00") && page.contains("支付未完成"));
        // Leaving the cashier page changes nothing: the order stays at status 01 with pay status
        // 0.
        host.back();
        assertEquals("01", data().order("test01", "O1003").status);
        assertEquals("0", data().order("test01", "O1003").payStatus);
    }

    @Test
    public void anOfflineVoucherIsUploadedAndAttachedWhileTheOrderStaysToPay() throws Exception {
        // A 40 × 30 PNG written to the app's cache dir is the picture the gallery hands back
        // below.
        java.io.File png = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "voucher.png");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(img, "png", png);
        AppHost.tap(myTab(), "待支付");
        View list = screen(com.valvalio.easybuy.activity.MyOrderActivity.class, "O1004");
        assertTrue(tapItem(list, "O1004"));
        View detail = screen(com.valvalio.easybuy.activity.OrderDetailActivity2.class, "线下支付");
        // Offline pay asks the server (cg0160) and opens the voucher screen.
        tapAndWait(AppHost.find(detail, "线下支付"), "cg0160");
        Activity pay = host.runUntil(com.valvalio.easybuy.activity.PayOfflineActivity.class, 10);
        // The first image slot opens a pop-up, and 我的相册 starts a chooser.
        pay.findViewById(R.id.img1_layout).performClick();
        host.run(2, () -> AppHost.popup(pay) != null);
        assertTrue(AppHost.tap(AppHost.popup(pay), "我的相册"));
        // the gallery (outside the app) gives the picture back
        org.robolectric.Shadows.shadowOf(pay).receiveResult(new android.content.Intent(android.content.Intent.ACTION_CHOOSER),
                Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(png)));
        // The chooser's result, carrying the file's URI, leads to an upload screen. Its submit
        // returns to the voucher screen, whose slot now shows the image.
        Activity upload = host.runUntil(com.valvalio.easybuy.activity.UploadActivity.class, 10);
        upload.findViewById(R.id.submit).performClick();
        assertSame(pay, host.runUntil(com.valvalio.easybuy.activity.PayOfflineActivity.class, 10));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.img1_layout).findViewById(R.id.image).getVisibility());
        ((TextView) pay.findViewById(R.id.comment)).setText("已转账到对公账户");
        // Submitting with a remark sends cg0068.
        tapAndWait(pay.findViewById(R.id.submit), "cg0068");
        assertTrue(shows(AppHost.dialog().getWindow().getDecorView(), "支付凭证已提交，请等待商家确认收款"));
        AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定");
        MallData.Order o = data().order("test01", "O1004");
        // One voucher id is stored, its file sits in the server's uploads, the remark is kept, and
        // the status is still 01.
        assertEquals(1, o.voucherIds.size());
        assertTrue(data().uploads.containsKey(o.voucherIds.get(0)));
        assertEquals("已转账到对公账户", o.voucherRemark);
        assertEquals("01", o.status);

        // the order again: its voucher, the picture opened large
        host.runUntil(com.valvalio.easybuy.activity.OrderDetailActivity2.class, 10);
        // After the dialog the app is on the detail. Going back to the list and reopening loads
        // the order again.
        host.back();
        assertTrue(tapItem(screen(com.valvalio.easybuy.activity.MyOrderActivity.class, "O1004"), "O1004"));
        detail = screen(com.valvalio.easybuy.activity.OrderDetailActivity2.class, "已转账到对公账户");
        assertTrue(shows(detail, "订单待付款，请尽快完成支付"));
        // Tapping the voucher image opens the large view, given the server's /img/ address plus
        // the voucher id.
        host.current.findViewById(R.id.pay_offline_credentail_layout).findViewById(R.id.img1_layout).findViewById(R.id.image).performClick();
        Activity big = host.runUntil(com.valvalio.easybuy.activity.ImageViewActivity.class, 10);
        assertEquals(host.server.getBaseUrl() + "/img/" + o.voucherIds.get(0), big.getIntent().getStringExtra("image"));
    }

    @Test
    public void aCrowdFundingFinalPaymentGetsItsAddressAndTrackThenGoesToTheCashier() {
        AppHost.tap(myTab(), "查看全部订单");
        assertTrue(tapItem(screen(com.valvalio.easybuy.activity.MyOrderTypeActivity.class, "众筹订单"), "众筹订单"));
        assertTrue(tapItem(screen(com.valvalio.easybuy.activity.MyOrderActivity.class, "CR1002"), "CR1002"));
        // The crowd track status 03 and the final-payment code show on the detail.
        View detail = screen(com.valvalio.easybuy.activity.OrderDetailActivity2.class, "众筹单跟踪：03");
        assertTrue(shows(detail, "尾款订单编号："));
        host.current.findViewById(R.id.order_detail_crowd_layout).performClick();
        View track = screen(com.valvalio.easybuy.activity.OrderCrowdInfoActivity.class, "众筹单状态：03");
        assertTrue(shows(track, "处理信息：众筹成功，请填写收货信息并支付尾款"));
        assertTrue(shows(track, "处理信息：定金已支付"));
        host.back();

        // a saved invoice, which the form offers with the user's invoice receiver (cg0074)
        MallData.Invoice common = new MallData.Invoice();
        // An invoice with id 7 is seeded before the form opens, so the form can offer it.
        common.id = 7;
        common.usercode = "test01";
        common.kind = "common";
        common.invoiceTitle = "示例科技有限公司";
        data().invoices.add(common);
        // no address yet: 去支付 asks where the goods go
        AppHost.tap(detail, "去支付");
        // The form asks for the user's invoice receiver (cg0074) and fills in the identity number.
        Activity form = host.runUntil(com.valvalio.easybuy.activity.OrderCrowdFinalPaymentActivity.class, 10);
        host.run(10, () -> calls("cg0074") > 0 && text(form, R.id.identity).length() > 0);
        assertEquals("110101199003071233", text(form, R.id.identity));
        form.findViewById(R.id.order_location_rec_layout).performClick();
        View addresses = screen(com.valvalio.easybuy.activity.LocationRecActivity.class, "张三");
        AppHost.tap(addresses, "张三    13800000001");
        assertSame(form, host.runUntil(com.valvalio.easybuy.activity.OrderCrowdFinalPaymentActivity.class, 10));
        form.findViewById(R.id.order_invoice_switch).performClick();
        // the chosen address goes by its id, which the form reads as a number (the receive code that the server knows)
        tapAndWait(form.findViewById(R.id.order_submit), "cg0073");
        // Submit sends cg0073 and returns to a detail that shows the chosen address.
        detail = screen(com.valvalio.easybuy.activity.OrderDetailActivity2.class, "北京北京市东城区东长安街1号");
        MallData.Order o = data().order("test01", "O1008");
        // The server marks the address as given (haveAdd 1), links invoice 7, and builds the
        // receiver from the chosen address with county code 110101.
        assertEquals("1", o.haveAdd);
        assertEquals("张三", o.address.name);
        assertEquals(Long.valueOf(7), o.invoiceId);
        assertEquals(List.of("张三", "13800000001", "110101"), List.of(o.invoiceTaker.takerName, o.invoiceTaker.phone, o.invoiceTaker.countyCode));
        assertTrue(shows(detail, "已填写尾款订单信息，等待支付尾款"));
        tapAndWait(AppHost.find(detail, "去支付"), "cg0006");
        // Pay goes on to the cashier, and the order stays at status 01.
        assertNotNull(host.runUntil(com.valvalio.easybuy.activity.PayWebActivity.class, 10));
        assertEquals("01", o.status);
    }

    // ------------------------------------------------------------------ evaluation

    /** Fills the expanded evaluation card of the goods at that list position and submits it. */
    private void evaluate(Activity eval, int position, boolean complete) {
        // getChildAt counts only the list's children on screen, which equal positions while the
        // list is not scrolled. The tall screen set on the class keeps the cards on screen.
        View card = ((android.widget.ListView) eval.findViewById(R.id.list)).getChildAt(position);
        // A collapsed card hides its submit button. The toggle expands it, and the wait holds
        // until the button has a visible area.
        if (!card.findViewById(R.id.item_btn).isShown()) {
            card.findViewById(R.id.expandable_toggle_button).performClick();
            host.run(5, () -> card.findViewById(R.id.item_btn).getGlobalVisibleRect(new android.graphics.Rect()));
        }
        // With complete false, the card is sent with no ratings and no text.
        if (complete) {
            // All five rating bars are set to 5, which becomes the stored score of 5.
            for (int bar : new int[] {R.id.rating_bar0, R.id.rating_bar1, R.id.rating_bar2, R.id.rating_bar3, R.id.rating_bar4}) {
                ((android.widget.RatingBar) card.findViewById(bar).findViewById(R.id.ratingBar1)).setRating(5);
            }
            android.widget.EditText text = (android.widget.EditText) card.findViewById(R.id.item_edit);
            text.requestFocus();
            text.setText("包装完好，发货很快");
            // The tag 物流快 is chosen by tapping its label and is stored as the only tag.
            assertTrue(AppHost.tap(card, "物流快"));
        }
        card.findViewById(R.id.item_btn).performClick();
        host.quiet(10);
    }

    @Test
    public void aReceivedOrdersGoodsAreEvaluatedOnceEachAndTheOrderThenShowsAsEvaluated() {
        AppHost.tap(myTab(), "已收货");
        View list = screen(com.valvalio.easybuy.activity.MyOrderActivity.class, "O1005");
        assertTrue(AppHost.tap(row(list, "O1005"), "评价"));
        View cards = screen(com.valvalio.easybuy.activity.EvaluationGoodsActivity.class, "小米 67W 充电器(白色)");
        Activity eval = host.current;
        // Opening the screen sends cg0034 once.
        assertEquals(1, calls("cg0034"));
        // an empty evaluation is not sent
        evaluate(eval, 0, false);
        assertEquals("请选择商品评分!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, calls("cg0034"));

        int seeded = data().evaluations.size();
        evaluate(eval, 0, true);
        // The wait holds until a new evaluation exists and cg0034 has reached three, two more than
        // after opening.
        host.run(5, () -> data().evaluations.size() > seeded && calls("cg0034") >= 3);
        MallData.Evaluation kept = data().evaluations.get(seeded);
        assertEquals("O1005-1", kept.subOrderId);
        assertEquals(5, kept.score);
        assertEquals("包装完好，发货很快", kept.body);
        assertEquals(List.of("物流快"), kept.tags);
        assertTrue(shows(cards, "已评"));
        // commentStatus follows the goods evaluated: 1 after the first, 2 after the second.
        assertEquals("1", data().order("test01", "O1005").commentStatus);
        evaluate(eval, 1, true);
        host.run(5, () -> data().evaluations.size() == seeded + 2);
        assertEquals("2", data().order("test01", "O1005").commentStatus);
        // evaluated goods take no second evaluation
        View first = ((android.widget.ListView) eval.findViewById(R.id.list)).getChildAt(0);
        // The evaluated card no longer shows its submit button.
        assertNotEquals(View.VISIBLE, first.findViewById(R.id.item_btn).getVisibility());

        host.back();
        assertTrue(tapItem(screen(com.valvalio.easybuy.activity.MyOrderActivity.class, "O1005"), "O1005"));
        View detail = screen(com.valvalio.easybuy.activity.OrderDetailActivity2.class, "已评价");
        assertNull("no 评价 any more", AppHost.find(detail, "评价"));
        // the goods' reviews (cg0027) list the evaluation first
        assertTrue(AppHost.tap(detail, "华为 Mate 60(雅川青 12G+256G)"));
        // The goods detail counts as loaded once its bottom bar is visible; the reviews entry is
        // then in its item list.
        Activity goods = host.runUntil(com.valvalio.easybuy.activity.GoodsDetailActivity2.class, 10);
        host.run(10, () -> goods.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        host.quiet(5);
        AppHost.tap(goods.findViewById(R.id.item_list), "评价");
        View reviews = screen(com.valvalio.easybuy.activity.EvaluateActivity.class, "包装完好，发货很快");
        assertEquals("包装完好，发货很快", ((TextView) reviews.findViewById(R.id.item_content)).getText().toString());
        // The evaluation shows first, with the text that was sent, alongside the name of a hall.
        assertTrue(shows(reviews, "东城示例营业厅"));
    }

    @Test
    public void theOrderListAsTabsShowsFairTerminalAndCardOrders() {
        host.mainLoggedIn();
        // The tabbed order list is started directly and opens on a tab that lists O1011.
        host.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.valvalio.easybuy.activity.MyOrderNewActivity.class));
        View tabs = screen(com.valvalio.easybuy.activity.MyOrderNewActivity.class, "O1011");
        assertTrue(shows(tabs, "交易会订单") && shows(tabs, "终端订单") && shows(tabs, "卡包订单"));
        AppHost.tap(tabs, "终端订单");
        // Switching to 终端订单 loads that tab's orders, among them O1003.
        host.run(10, () -> shows(tabs, "O1003"));
        assertTrue(shows(tabs, "O1003"));
    }

    @Test
    public void aWybOrdersGoodsAreListedForActivation() {
        AppHost.tap(myTab(), "已发货");
        View list = screen(com.valvalio.easybuy.activity.MyOrderActivity.class, "O1010");
        // The O1010 row shows as not activated and offers 激活.
        assertTrue(shows(row(list, "O1010"), "未激活"));
        assertTrue(AppHost.tap(row(list, "O1010"), "激活"));
        View goods = screen(com.valvalio.easybuy.activity.OrderWybActivateActivity.class, "华为 FreeBuds 5(冰霜银)");
        // Activating a goods item is refused in the app with a toast, and no request is made.
        assertTrue(AppHost.tap(goods, "激活"));
        assertEquals("暂不支持激活，请从电脑登录沃易购进行激活！", ShadowToast.getTextOfLatestToast());
    }
}
