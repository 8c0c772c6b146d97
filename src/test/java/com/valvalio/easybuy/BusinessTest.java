package com.valvalio.easybuy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valvalio.easybuy.activity.*;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Area 10: card packages, price sheets and shop quotations, stock scanning. */
public class BusinessTest extends AppHostCase {

    @After
    public void tearDown() {
        // the app's wait dialog is one for the whole process: requests still running end first, so the next
        // start does not inherit a dialog of this one
        host.run(1, () -> false);
        host.run(10, () -> !(AppHost.dialog() instanceof com.valvalio.easybuy.views.CustomProgressDialog));
    }

    private View screen() {
        return host.current.getWindow().getDecorView();
    }

    private static boolean has(View v, String text) {
        return AppHost.texts(v).stream().anyMatch(t -> t.contains(text));
    }

    private boolean showing(String text) {
        return has(screen(), text);
    }

    private void waitFor(String... texts) {
        host.run(10, () -> java.util.Arrays.stream(texts).allMatch(this::showing));
        for (String text : texts) {
            assertTrue(text + " not in " + AppHost.texts(screen()), showing(text));
        }
    }

    /** Scrolls the list to the row that shows the text. */
    private void reveal(AbsListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (has(list.getAdapter().getView(i, null, list), text)) {
                list.setSelection(i);
                host.run(0.5, () -> false);
                return;
            }
        }
    }

    /** Taps the list row that shows the text, as a touch on the row does. */
    private void tapRow(AbsListView list, String text) {
        reveal(list, text);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (has(row, text)) {
                int pos = list.getPositionForView(row);
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                host.run(1, () -> false);
                return;
            }
        }
        fail(text + " not in the list " + AppHost.texts(list));
    }

    private static ListView ptrList(android.app.Activity screen) {
        return ptrList(screen.getWindow().getDecorView());
    }

    private static ListView ptrList(View root) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The texts of every row of a list, scrolled into view one by one. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(AppHost.texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** The row of a list on the screen that shows the text. */
    private View rowOf(String text) {
        View v = AppHost.find(screen(), text);
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The list that shows the text. */
    private ListView listOf(String text) {
        return (ListView) rowOf(text).getParent();
    }

    /** Draws frames, as the screen does while a drawer slides, until the slide is over. */
    private void drawFrames() {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            screen().draw(canvas);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Hands a link to the main screen, as a tapped link does, and returns the screen it opens. */
    private <T extends android.app.Activity> T open(String page, Class<T> screen) {
        host.openLink("asiainfowoego://m.mall.example/" + page);
        T shown = host.runUntil(screen, 10);
        assertNotNull("at " + host.current, shown);
        return shown;
    }

    /** The price sheet of a logged-in user, from its link, with its first models. */
    private PriceSheetActivity priceSheet() {
        host.mainLoggedIn();
        PriceSheetActivity sheet = open("appParity/pageInit", PriceSheetActivity.class);
        waitFor("数码专营店");
        return sheet;
    }

    /** Card package ordering of a logged-in user, from its link, with its boxes. */
    private CardPackageOrderActivity cardOrder() {
        host.mainLoggedIn();
        CardPackageOrderActivity order = open("card/pageInit", CardPackageOrderActivity.class);
        waitFor("185活动卡包");
        return order;
    }

    /** The server's card lines of the user: box, package and how many numbers, in the order they came. */
    private List<String> cardLines() {
        return host.server.getData().cartOf("test01").stream().filter(c -> c.cBoxInfo != null && !c.cBoxInfo.isEmpty())
                .map(c -> c.cBoxInfo + " " + c.gdsId + " " + c.amount).collect(Collectors.toList());
    }

    /** Opens the sheet's drawer and goes on to the models of one brand. */
    private void chooseBrand(PriceSheetActivity sheet, String brand) {
        assertTrue(AppHost.tap(screen(), "添加"));
        drawFrames();
        waitFor(brand);
        tapRow(sheet.findViewById(R.id.drawer_frame).findViewById(R.id.grid_view), brand);
        assertTrue(AppHost.tap(screen(), "下一步"));
    }

    private void tapPopup(String text) {
        assertTrue(AppHost.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text));
    }

    @Test
    public void cardBoxesFromBothTabsAndTheFilterGoToTheCart() {
        CardPackageOrderActivity order = cardOrder();
        // both tab titles are drawn in a colour that shows; the title bar's back button and 筛选 are on screen, apart
        for (String tab : List.of("普通订购区", "组合包专区")) {
            assertNotEquals(tab, 0, ((android.widget.TextView) AppHost.find(order.findViewById(R.id.indicator), tab)).getCurrentTextColor() >>> 24);
        }
        android.graphics.Rect back = new android.graphics.Rect();
        android.graphics.Rect filter = new android.graphics.Rect();
        View bar = order.findViewById(R.id.title_bar);
        assertTrue(bar.findViewById(R.id.left_button).getGlobalVisibleRect(back) && bar.findViewById(R.id.right_button).getGlobalVisibleRect(filter));
        assertFalse(back + " " + filter, android.graphics.Rect.intersects(back, filter));
        ListView list = ptrList(order);
        List<String> boxes = rows(list);
        assertTrue(boxes.toString(), boxes.containsAll(List.of("186精选卡包", "185活动卡包", "186靓号卡包")));
        assertFalse("sold or combination box", boxes.contains("186已售卡包") || boxes.contains("186组合卡包"));
        // the combination tab: a box whose numbers take two packages goes to the cart as it is
        assertTrue(AppHost.tap(order.findViewById(R.id.indicator), "组合包专区"));
        host.run(5, () -> showing("186组合卡包"));
        assertTrue(showing("¥354.00") && showing("包年卡（399）"));
        ListView combined = ptrList(((android.view.ViewGroup) order.findViewById(R.id.pager)).getChildAt(1));
        tapRow(combined, "186组合卡包");
        tapPopup("提交");
        assertNotNull(host.runUntil(CartActivity.class, 10));
        // one line a package of the box, each with its numbers, shown with the package's name and price
        assertEquals(List.of("CB004 PK1 2", "CB004 PK3 1"), cardLines());
        assertEquals("02", host.server.getData().cartOf("test01").get(1).groupType);
        waitFor("易购旗舰店");
        List<String> cart = rows(listOf("易购旗舰店"));
        assertTrue(cart.toString(), cart.containsAll(List.of("畅聊卡-城市版市话套餐", "¥27.50", "包年卡（399）", "¥299.00")));
        // one row, chosen together at the box's price
        rowOf("包年卡（399）").findViewById(R.id.goodcheckbox).performClick();
        assertEquals("¥354.00", ((android.widget.TextView) host.current.findViewById(R.id.cart_select_price)).getText().toString());
        host.back();
        // back on the boxes, each tab reloads: the filter's list must not be mixed with these answers
        host.quiet(10);
        assertTrue(AppHost.tap(order.findViewById(R.id.indicator), "普通订购区"));
        // the side filter: 185 numbers only
        assertTrue(AppHost.tap(screen(), "筛选"));
        assertTrue(AppHost.tap(screen(), "185号段"));
        assertTrue(AppHost.tap(screen(), "确定"));
        host.run(10, () -> showing("185活动卡包") && !showing("186精选卡包"));
        assertTrue(showing("185活动卡包") && !showing("186精选卡包"));
        // one box: choose its package, which goes to the cart
        tapRow(list, "185活动卡包");
        tapPopup("选套餐");
        ChoosePackageActivity choose = host.runUntil(ChoosePackageActivity.class, 10);
        assertNotNull("at " + host.current, choose);
        waitFor("畅聊卡-城市版市话套餐");
        reveal(ptrList(choose), "包年卡（399）");
        assertTrue(AppHost.tap(screen(), "包年卡（399）"));
        assertTrue(AppHost.tap(screen(), "提交"));
        host.run(10, () -> host.current instanceof MainActivity);
        assertEquals(List.of("CB004 PK1 2", "CB004 PK3 1", "CB002 PK3 2"), cardLines());
        Map<String, String> line = host.server.getData().cartOf("test01").get(3).params;
        assertEquals("1", line.get("isCardBuy"));
        assertEquals("900", line.get("catId"));
        // the cart tab shows it
        assertEquals(3, ((android.support.v4.view.ViewPager) host.current.findViewById(R.id.pager)).getCurrentItem());
        waitFor("易购旗舰店");
        cart = rows(listOf("易购旗舰店"));
        assertEquals(cart.toString(), "¥299.00", cart.get(cart.lastIndexOf("包年卡（399）") + 2));
    }

    @Test
    public void boxesBoundToPackagesGoToTheCartAndBoxesWithoutOneAreLeftOut() {
        CardPackageOrderActivity order = cardOrder();
        ListView list = ptrList(order);
        tapRow(list, "186精选卡包");
        tapRow(list, "185活动卡包");
        tapPopup("选套餐");
        CardPackageBindActivity bind = host.runUntil(CardPackageBindActivity.class, 10);
        assertNotNull("at " + host.current, bind);
        ListView boxes = bind.findViewById(android.R.id.list);
        // no box has a package yet: nothing is sent
        assertTrue(AppHost.tap(screen(), "提交"));
        assertEquals("没有选择卡包", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // the first box takes a package chosen among its own
        tapRow(boxes, "18600000001");
        assertNotNull(host.runUntil(ChoosePackageActivity.class, 10));
        waitFor("沃派流量卡2.0");
        assertFalse("packages of the box only", showing("包年卡（399）"));
        assertTrue(AppHost.tap(screen(), "沃派流量卡2.0"));
        host.run(5, () -> host.current == bind);
        waitFor("沃派流量卡2.0");
        assertTrue(showing("¥150.00"));
        // the box left without a package is not sent once the user agrees
        assertTrue(AppHost.tap(screen(), "提交"));
        android.app.Dialog warning = AppHost.dialog();
        assertTrue(AppHost.texts(warning.getWindow().getDecorView()).contains("您有卡包未选择套餐，将不会被提交！"));
        assertTrue(cardLines().isEmpty());
        assertTrue(AppHost.tap(warning.getWindow().getDecorView(), "确定"));
        host.run(10, () -> host.current instanceof MainActivity);
        assertEquals(List.of("CB001 PK2 3"), cardLines());
        assertEquals("05", host.server.getData().cartOf("test01").get(1).cartType);
        waitFor("沃派流量卡2.0", "¥50.00");

        // the box's line ordered alone: the box is sold, and no longer offered
        rowOf("沃派流量卡2.0").findViewById(R.id.goodcheckbox).performClick();
        host.current.findViewById(R.id.use_bonus_btn).performClick();
        PreorderActivity pre = host.runUntil(PreorderActivity.class, 10);
        assertNotNull("at " + host.current, pre);
        waitFor("沃派流量卡2.0");
        pre.findViewById(R.id.order_submit).performClick();
        com.valvalio.mallserver.MallData data = host.server.getData();
        host.run(10, () -> data.cardBoxes.get(0).soldIn != null);
        com.valvalio.mallserver.MallData.Order made = data.orders.get(data.orders.size() - 1);
        assertEquals(made.ordercode, data.cardBoxes.get(0).soldIn);
        assertEquals("PK2", made.items.get(0).gdsId);
        assertEquals(3 * 5000, made.items.get(0).price * made.items.get(0).count);
        assertTrue(cardLines().isEmpty());
        host.quiet(10);
        host.openLink("asiainfowoego://m.mall.example/card/pageInit");
        CardPackageOrderActivity again = host.runUntil(CardPackageOrderActivity.class, 10);
        waitFor("185活动卡包");
        assertFalse(rows(ptrList(again)).contains("186精选卡包"));
        // the order cancelled from the order list: the box is on sale again
        host.openLink("asiainfowoego://app/order/pageInit");
        assertNotNull(host.runUntil(MyOrderActivity.class, 10));
        waitFor(made.ordercode);
        assertTrue(AppHost.tap(rowOf(made.ordercode), "取消订单"));
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        host.run(10, () -> data.cardBoxes.get(0).soldIn == null);
        assertNull(data.cardBoxes.get(0).soldIn);
    }

    @Test
    public void cardPackageDetailsAndOnePackagesParameters() throws Exception {
        // a card line in the cart, tapped
        host.server.getData().cart.add(new org.codehaus.jackson.map.ObjectMapper().readValue(("{'usercode':'test01','cartId':'9',"
                + "'cartType':'01','shopId':'S1','itemId':'9','gdsId':'PK1','skuId':'PKS1','amount':2,'cBoxInfo':'CB002'}")
                .replace('\'', '"'), com.valvalio.mallserver.MallData.CartLine.class));
        MainActivity main = host.mainLoggedIn();
        assertTrue(AppHost.tap(main.findViewById(R.id.indicator), "购物车"));
        waitFor("畅聊卡-城市版市话套餐");
        assertTrue(AppHost.tap(screen(), "畅聊卡-城市版市话套餐"));
        CardPackageViewActivity view = host.runUntil(CardPackageViewActivity.class, 5);
        assertNotNull("at " + host.current, view);
        waitFor("185活动卡包");
        // the box's numbers at the package's price, then the package's parameters on the next page
        assertTrue(showing("18500000011") && showing("¥55.00"));
        ((android.support.v4.view.ViewPager) view.findViewById(R.id.home_pager)).setCurrentItem(1);
        host.run(1, () -> false);
        waitFor("畅聊卡-城市版市话套餐");
        assertTrue(showing("单卡价格:") && showing("¥27.50") && showing("国内通话0.10元/分钟"));

        // one package's parameters as goods detail hands them on, in the order of their numbers
        android.content.Intent intent = new android.content.Intent(main, MobileCardViewActivity.class);
        java.util.LinkedHashMap<String, String> pack = new java.util.LinkedHashMap<>();
        pack.put("10_其他", "按标准资费执行");
        pack.put("0_单卡价格", "5000");
        pack.put("4_包月", "15元");
        intent.putExtra("title", "沃派流量卡2.0");
        intent.putExtra("package", pack);
        host.start(intent);
        waitFor("沃派流量卡2.0");
        List<String> texts = AppHost.texts(screen());
        assertTrue(texts.toString(), texts.indexOf("单卡价格:") < texts.indexOf("包月:") && texts.indexOf("包月:") < texts.indexOf("其他:"));
        assertTrue(showing("¥50.00"));
    }

    @Test
    public void priceSheetComparesTheShopsPricesOfTheChosenModels() {
        PriceSheetActivity sheet = priceSheet();
        // the sheet opens on the hot model: each shop's colours at its price, the lowest marked, with promotions
        host.run(10, () -> rows(sheet.findViewById(R.id.list)).containsAll(List.of("直降100元", "以旧换新补贴200元")));
        List<String> cards = rows(sheet.findViewById(R.id.list));
        assertEquals(cards.toString(), "最低", cards.get(cards.indexOf("（雅川青5399.00）") + 1));
        assertTrue(cards.containsAll(List.of("易购旗舰店", "（雅川青5499.00）", "直降100元", "以旧换新补贴200元")));
        // a brand, then its models in the drawer
        chooseBrand(sheet, "小米");
        waitFor("小米 14");
        assertTrue(AppHost.tap(screen(), "小米 14"));
        assertTrue(AppHost.tap(screen(), "确定"));
        host.run(5, () -> showing("小米 小米 14"));
        cards = rows(sheet.findViewById(R.id.list));
        int xiaomi = cards.indexOf("小米 小米 14");
        assertTrue(cards.toString(), xiaomi > 0 && cards.indexOf("（黑色3999.00）") > xiaomi);
        assertEquals("最低", cards.get(cards.indexOf("（白色3899.00）") + 1));
    }

    @Test
    public void priceSheetWithNoModelChosenAsksForOneAndGuestsSeeGuidePrices() {
        host.mainAsGuest();
        PriceSheetActivity sheet = open("appParity/pageInit", PriceSheetActivity.class);
        waitFor("数码专营店");
        assertTrue(showing("（雅川青5999.00）"));
        assertFalse("no promotions for guests", showing("直降100元"));
        chooseBrand(sheet, "小米");
        waitFor("小米 14");
        int calls = host.server.getCallLog().size();
        assertTrue(AppHost.tap(screen(), "确定"));
        assertEquals("请选择型号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        host.run(1, () -> false);
        assertEquals(calls, host.server.getCallLog().size());
    }

    @Test
    public void brandPriceSheetGridsModelsAgainstShops() {
        PriceSheetActivity sheet = priceSheet();
        assertTrue(AppHost.tap(sheet.findViewById(R.id.list), "华为 Mate 60"));
        PriceBrandActivity brand = host.runUntil(PriceBrandActivity.class, 10);
        assertNotNull("at " + host.current, brand);
        waitFor("2024-06-01 09:30");
        // rows: the header, then one per shop; columns: the shop, then one per model
        com.rayject.table.view.TableView table = brand.findViewById(R.id.table_view);
        // each cell's promotions come with their own answer
        host.run(5, () -> grid(table).size() == 3 && grid(table).get(1).get(1).contains("直降100元") && grid(table).get(2).get(1).contains("以旧换新补贴200元"));
        List<List<String>> grid = grid(table);
        assertEquals(List.of("店铺", "Mate 60 5G全网通 12G+256G", "Mate 60 5G全网通 12G+512G"), grid.get(0));
        assertEquals("易购旗舰店", grid.get(1).get(0));
        assertTrue(grid.toString(), grid.get(1).get(1).startsWith("雅川青5499.00") && grid.get(1).get(1).contains("直降100元"));
        assertEquals("数码专营店", grid.get(2).get(0));
        assertTrue(grid.toString(), grid.get(2).get(1).startsWith("雅川青5399.00 低\n白沙银5599.00"));
        assertTrue(grid.get(2).get(2) == null);
    }

    @Test
    public void modelPriceSheetShowsEachShopsColoursAndSortsByOne() {
        PriceSheetActivity sheet = priceSheet();
        assertTrue(AppHost.tap(sheet.findViewById(R.id.list), " 5G全网通 12G+256G"));
        PriceModelActivity model = host.runUntil(PriceModelActivity.class, 10);
        assertNotNull("at " + host.current, model);
        waitFor("以旧换新补贴200元", "直降100元", "Mate 60 5G全网通/12G+256G");
        ListView shops = model.findViewById(R.id.listView);
        ListView prices = model.findViewById(R.id.listViewContent);
        assertEquals(List.of("易购旗舰店", "数码专营店"), List.of(rows(shops).get(0), rows(shops).get(rows(shops).indexOf("数码专营店"))));
        assertEquals(List.of("5499.00", "——", "5399.00", "最低", "5599.00"), rows(prices));
        // a colour tab sorts the shops by that colour's price, cheapest first
        assertTrue(AppHost.tap(model.findViewById(R.id.tab_color), "雅川青"));
        host.run(1, () -> false);
        assertEquals("数码专营店", rows(shops).get(0));
        assertEquals(List.of("5399.00", "最低", "5599.00", "5499.00", "——"), rows(prices));
    }

    @Test
    public void shopQuotationListsAShopsBrandsAndModelsAndChangesShopInTheDrawer() {
        host.mainLoggedIn();
        ShopQuotationActivity quotation = open("appBaseInfo/goshopquotation?shopId=S2_L440000", ShopQuotationActivity.class);
        waitFor("数码专营店");
        ListView brands = ptrList(quotation);
        List<String> sheet = rows(brands);
        assertTrue(sheet.toString(), sheet.containsAll(List.of("华为", "Mate 60/5G全网通/12G+256G", "雅川青", "5399.00", "以旧换新补贴200元", "小米", "苹果", "iPhone 15/5G全网通/128G")));
        assertEquals("2024-06-01 09:30", ((android.widget.TextView) quotation.findViewById(R.id.time)).getText().toString());
        // another shop from the drawer
        assertTrue(AppHost.tap(screen(), "选择门店"));
        drawFrames();
        waitFor("易购旗舰店");
        tapRow(ptrList(quotation.findViewById(R.id.drawer_frame)), "易购旗舰店");
        assertTrue(AppHost.tap(quotation.findViewById(R.id.drawer_frame), "确定"));
        host.run(5, () -> rows(brands).contains("Mate 60/5G全网通/12G+512G"));
        sheet = rows(brands);
        assertTrue(sheet.toString(), sheet.containsAll(List.of("白沙银", "5999.00", "直降100元")) && !sheet.contains("苹果"));
        assertEquals("易购旗舰店", ((android.widget.TextView) quotation.findViewById(R.id.shop)).getText().toString());
        // its share
        assertTrue(AppHost.tap(screen(), "分享"));
        host.run(5, () -> host.current instanceof ShareActivity);
        com.valvalio.easybuy.share.ShareInfo share = host.current.getIntent().getParcelableExtra("shareInfo");
        assertTrue(share.url, share.url.endsWith("/woego/shopquotation/gridquotation?shopId=S1"));
        assertEquals("2024年06月01日 09:30(易购旗舰店)报价，立即查看", share.title);
        assertTrue(AppHost.tap(screen(), "QQ"));
        host.run(10, () -> host.current == quotation);
        assertEquals("分享已取消", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quotationShopsListTheCollectedShopsEachOpeningItsQuotation() {
        host.mainLoggedIn();
        ShopQuotationListActivity shops = open("quotationShops/pageInit", ShopQuotationListActivity.class);
        waitFor("数码专营店");
        assertEquals(List.of("易购旗舰店", "2人关注", "报价", "数码专营店", "1人关注", "报价"),
                rows(ptrList(shops)));
        View row = (View) AppHost.find(screen(), "数码专营店").getParent().getParent();
        assertTrue(AppHost.tap(row, "报价"));
        ShopQuotationActivity quotation = host.runUntil(ShopQuotationActivity.class, 10);
        assertNotNull("at " + host.current, quotation);
        waitFor("4099.00");
        assertEquals("数码专营店", ((android.widget.TextView) quotation.findViewById(R.id.shop)).getText().toString());
    }

    @Test
    public void stockScansOpenTheStockPagesAndStockInIsHeldByTheServer() {
        MainActivity main = host.mainLoggedIn();
        // the my tab's 入库扫描: the code comes back to the main screen, which opens the stock-in page with it
        assertTrue(AppHost.tap(main.findViewById(R.id.indicator), "我的沃易购"));
        waitFor("入库扫描");
        assertTrue(AppHost.tap(screen(), "入库扫描"));
        com.valvalio.barcode.ui.BarCodeCaptureActivity scan = host.runUntil(com.valvalio.barcode.ui.BarCodeCaptureActivity.class, 5);
        scan.decode(barcode("860000000000099"));
        waitFor("860000000000099");
        assertTrue(AppHost.tap(screen(), "确认"));
        com.valvalio.easybuy.h5.bridge.WebActivity web = host.runUntil(com.valvalio.easybuy.h5.bridge.WebActivity.class, 5);
        assertNotNull("at " + host.current, web);
        assertEquals("/h5/modules/stock/instock.html", web.getIntent().getStringExtra("h5Url"));
        assertEquals("860000000000099", ((Map<?, ?>) web.getIntent().getSerializableExtra("init")).get("imei"));
        host.back();
        // the home tab's scan of a bar code opens stock-in, and the server takes the code into stock
        assertTrue(AppHost.tap(main.findViewById(R.id.indicator), "首页"));
        assertTrue(AppHost.tap(screen(), "扫一扫"));
        com.valvalio.barcode.ui.CaptureActivity capture = host.runUntil(com.valvalio.barcode.ui.CaptureActivity.class, 5);
        capture.decode(barcode("860000000000099"));
        StockInActivity stock = host.runUntil(StockInActivity.class, 5);
        assertNotNull("at " + host.current, stock);
        waitFor("860000000000099");
        assertTrue(AppHost.tap(screen(), "提交"));
        host.run(5, () -> AppHost.dialog() != null && has(AppHost.dialog().getWindow().getDecorView(), "扫码成功!"));
        assertTrue(has(AppHost.dialog().getWindow().getDecorView(), "扫码成功!"));
        com.valvalio.mallserver.MallData.StockIn held = host.server.getData().stockIns.get(host.server.getData().stockIns.size() - 1);
        assertEquals("860000000000099", held.barCode);
        assertEquals("test01", held.usercode);
    }

    @Test
    public void aBarCodeAlreadyInStockIsRefusedByTheServer() {
        MainActivity main = host.mainLoggedIn();
        android.content.Intent intent = new android.content.Intent(main, StockInActivity.class);
        intent.putExtra("barcode", "860000000000001");
        host.start(intent);
        waitFor("860000000000001");
        assertTrue(AppHost.tap(screen(), "提交"));
        String refused = "条码860000000000001已入库，不能重复入库";
        host.run(5, () -> refused.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, host.server.getData().stockIns.size());
        assertTrue(host.current instanceof StockInActivity);
    }

    /** A frame that shows the code as a bar code (Code 128), as the camera would hand it to the scanner. */
    private static android.graphics.Bitmap barcode(String code) {
        try {
            com.google.zxing.common.BitMatrix m = new com.google.zxing.MultiFormatWriter().encode(code, com.google.zxing.BarcodeFormat.CODE_128, 400, 120);
            int[] pixels = new int[m.getWidth() * m.getHeight()];
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    pixels[y * m.getWidth() + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            return android.graphics.Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        } catch (com.google.zxing.WriterException e) {
            throw new AssertionError(e);
        }
    }

    /** The cells' texts, as the table draws them. */
    private static List<List<String>> grid(com.rayject.table.view.TableView table) {
        List<List<String>> rows = new ArrayList<>();
        com.rayject.table.model.ISheetData sheet = table.getSheet();
        try {
            java.lang.reflect.Field value = com.rayject.table.model.BaseCellData.class.getDeclaredField("cellValue");
            java.lang.reflect.Method text = com.rayject.table.model.RichText.class.getDeclaredMethod("getText");
            value.setAccessible(true);
            text.setAccessible(true);
            for (int r = 0; r < sheet.getMaxRowCount(); r++) {
                List<String> row = new ArrayList<>();
                for (int c = 0; c < sheet.getMaxColumnCount(); c++) {
                    Object cell = sheet.getCellData(r, c);
                    Object rich = cell == null ? null : value.get(cell);
                    row.add(rich == null ? null : String.valueOf(text.invoke(rich)));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return rows;
    }
}
