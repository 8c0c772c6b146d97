/*
 * Drives the shopping screens end to end under Robolectric through the AppHostCase host. Each test
 * starts the main screen logged in or as a guest, then reaches a screen by a tap, an app link or
 * an intent. It waits with host.run or runUntil until host.server has answered, then checks the
 * visible texts and the data the server recorded, such as carts, favourites, notices, coupons and
 * agreements. H5 screens are driven through the shadow of the plain WebView inside the SDK
 * WebView: loaded() fires onPageFinished, and pageCalls() sends a bridge prompt as a page would
 * and gets its answer back as evaluated javascript. The helpers at the end read texts by view id,
 * tap list rows, fake a pull-up and build request JSON.
 */
package com.valvalio.easybuy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsPromptResult;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.easybuy.activity.CommissionDetailActivity4;
import com.valvalio.easybuy.activity.EvaluateActivity;
import com.valvalio.easybuy.activity.FilterConditionSelectActivity;
import com.valvalio.easybuy.activity.GoodsCatalogActivity;
import com.valvalio.easybuy.activity.GoodsDetailActivity2;
import com.valvalio.easybuy.activity.ImageViewActivity;
import com.valvalio.easybuy.activity.MainActivity;
import com.valvalio.easybuy.activity.MobileCardViewActivity;
import com.valvalio.easybuy.activity.MobileHotActivity;
import com.valvalio.easybuy.activity.MobileOrderActivity;
import com.valvalio.easybuy.activity.MyAttentionActivity2;
import com.valvalio.easybuy.activity.PreorderActivity;
import com.valvalio.easybuy.activity.ReduceNotifyActivity;
import com.valvalio.easybuy.activity.SearchCatalogActivity;
import com.valvalio.easybuy.activity.SearchIotActivityH5;
import com.valvalio.easybuy.activity.ShareActivity;
import com.valvalio.easybuy.activity.ShopDetailActivity;
import com.valvalio.easybuy.activity.SignAgreementWebActivity;
import com.valvalio.easybuy.activity.TeamBuyActivity;
import com.valvalio.easybuy.activity.SearchActivityH5;
import com.valvalio.easybuy.json.JsonConverter;
import com.valvalio.gx.mapp.model.GXCDatapackage;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0003Request;
import com.valvalio.gx.mapp.model.rsp.CG0027Response;
import com.valvalio.mallserver.MallData;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Shopping: search, goods lists and filters, hot sales, catalogue, goods detail, shop page, gift zone. */
public class ShoppingTest extends AppHostCase {

    // ------------------------------------------------------------------ search

    @Test
    public void searchKeepsHistoryShowsHotWordsAndSuggestionsAndOpensTheListPage() {
        // Search history is kept only for a logged-in user's session here, so this test starts
        // logged in; the search bar on the main screen opens SearchActivityH5.
        MainActivity main = host.mainLoggedIn();
        main.findViewById(R.id.search_layout).performClick();
        Activity search = host.runUntil(SearchActivityH5.class, 10);
        assertNotNull(search);
        View root = search.getWindow().getDecorView();
        // containsAll ignores the order of the hot words and any extra words the server sends.
        assertTrue(AppHost.texts(root.findViewById(R.id.hot_flowlayout)).containsAll(List.of("华为", "小米", "耳机")));

        // typing asks the server for suggestions
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("华为");
        // The wait only gives the suggestion time to arrive; the assert on the next line is what
        // fails the test if it never comes.
        host.run(5, () -> AppHost.texts(root.findViewById(R.id.suggestion_list)).contains("华为 P60"));
        assertTrue(AppHost.texts(root.findViewById(R.id.suggestion_list)).contains("华为 P60"));

        // the chosen word opens the H5 list page, which gets it when it is ready
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The list page runs in a BridgeWebView; page() reaches the shadow that records the last
        // loaded URL and the last javascript the app evaluated.
        com.valvalio.easybuy.h5.bridge.BridgeWebView web = search.findViewById(R.id.webview);
        ShadowWebView page = page(web);
        assertTrue(page.getLastLoadedUrl().endsWith("/h5/modules/search/list.html"));
        // The app sends the page its start data only after onPageFinished, and that data carries
        // the searched word under "key".
        loaded(web);
        assertTrue(page.getLastEvaluatedJavascript().contains("\"key\":\"华为\""));

        // the page asks the server for goods through the bridge; the answer goes back to the page and the word
        // to the history
        CG0003Request req = new CG0003Request();
        req.setSearchType("1");
        req.setPage(1);
        req.setSize(10);
        Map<String, Object> params = new HashMap<>();
        params.put("fq_searchKey", "华为");
        req.setExpandItem("params", params);
        // The datapackage JSON is quoted into a JSON string and placed in the "data" field of the
        // bridge params.
        pageCalls(web, "net", "api", "{\"data\":" + quote(datapackage("cg0003", req)) + "}");
        // pageCalls always uses cbid "7", so the answer to this call is the javascript that starts
        // with callback('7'.
        host.run(5, () -> page.getLastEvaluatedJavascript().startsWith("javascript:callback('7'"));
        assertTrue(page.getLastEvaluatedJavascript().contains("华为 P60 5G 全网通"));
        // The answer holds only goods that match the word; a goods of another brand in the same
        // data is left out.
        assertFalse(page.getLastEvaluatedJavascript().contains("小米 14"));
        assertEquals(List.of("华为"), AppHost.texts(root.findViewById(R.id.history_list)));
        // a second word: with the box emptied, every row of the history is on screen, a thin line between them
        edit.setText("小米");
        // The request is sent again unchanged and still names the first word in its params. The
        // history still grows to two rows, so the word stored in the history comes from the search
        // box.
        pageCalls(web, "net", "api", "{\"data\":" + quote(datapackage("cg0003", req)) + "}");
        host.run(5, () -> AppHost.texts(root.findViewById(R.id.history_list)).size() == 2);
        // The history list is shown only while the box is empty, so the box is emptied before the
        // rows on screen are read.
        edit.setText("");
        host.run(1, () -> false);
        // Newest first: the second word comes before the first.
        assertEquals(List.of("小米", "华为"), AppHost.shownTexts(root.findViewById(R.id.history_list)));

        // cleared
        root.findViewById(R.id.btn_clear_history).performClick();
        // Clearing empties the list and also hides the whole history section.
        assertTrue(AppHost.texts(root.findViewById(R.id.history_list)).isEmpty());
        assertEquals(View.GONE, root.findViewById(R.id.search_history_layout).getVisibility());
    }

    @Test
    public void iotLinkOpensTheRequirementsSearchWhichSearchesTheTypedWord() {
        host.mainAsGuest();
        // The link's path alone selects the requirements search screen; the guest main screen is
        // enough to follow it.
        host.openLink("asiainfowoego://woego/searchIot/requirements");
        Activity iot = host.runUntil(SearchIotActivityH5.class, 10);
        assertNotNull(iot);
        com.valvalio.easybuy.h5.bridge.BridgeWebView web = iot.findViewById(R.id.webview);
        assertTrue(page(web).getLastLoadedUrl().endsWith("/h5/modules/search/requirements.html"));
        ((EditText) iot.findViewById(R.id.search_edit)).setText("智慧园区");
        // Here the word is typed and searched before the page has loaded; the start data sent
        // after loaded() still carries it.
        iot.findViewById(R.id.search_img).performClick();
        loaded(web);
        assertTrue(page(web).getLastEvaluatedJavascript().contains("\"key\":\"智慧园区\""));
    }

    // ------------------------------------------------------------------ goods lists

    @Test
    public void categoryLinkListsTheServersGoodsPagesAndOpensOne() {
        host.mainAsGuest();
        // The link gives only the category id, so the title checked below must come from the app's
        // own lookup.
        host.openLink("asiainfowoego://woego/search/pageInit?catId=100");
        Activity list = host.runUntil(MobileOrderActivity.class, 10);
        assertNotNull(list);
        assertEquals("手机", ((TextView) list.findViewById(R.id.title_textView)).getText().toString());
        // Waits until at least one goods title is on screen.
        host.run(5, () -> !idTexts(list, R.id.item_title).isEmpty());
        List<String> titles = idTexts(list, R.id.item_title);
        assertTrue(titles.contains("华为 P60 5G 全网通"));
        // A goods from outside category 100 is absent, so the list holds only that category.
        assertFalse(titles.contains("华为 FreeBuds 5 无线耳机"));
        // all goods take two pages: pulling up brings the second
        host.back();
        // floorTitle instead of catId gives a list of all goods, headed by that title.
        host.openLink("asiainfowoego://woego/search/pageInit?floorTitle=全部商品");
        Activity all = host.runUntil(MobileOrderActivity.class, 10);
        com.handmark.pulltorefresh.library.PullToRefreshGridView grid = all.findViewById(R.id.pull_refresh_list);
        host.run(5, () -> grid.getRefreshableView().getAdapter().getCount() > 0);
        assertEquals("全部商品", ((TextView) all.findViewById(R.id.title_textView)).getText().toString());
        // The first load fills one page of 10 items.
        assertEquals(10, grid.getRefreshableView().getAdapter().getCount());
        // Selecting the last loaded row scrolls the grid to its end, so the pull that follows
        // starts from there.
        grid.getRefreshableView().setSelection(9);
        host.run(1, () -> false);
        // answered waits for the next-page call. After it, the grid holds every goods in the
        // server data, so two pages cover them all.
        answered(() -> pullUp(grid));
        assertEquals(host.server.getData().goods.size(), grid.getRefreshableView().getAdapter().getCount());
        // a goods of the list opens its detail
        tapItem(grid.getRefreshableView(), "华为 FreeBuds 5 无线耳机");
        // The row is found by its visible title, and its tap opens that goods' detail screen.
        Activity detail = host.runUntil(GoodsDetailActivity2.class, 10);
        assertNotNull(detail);
        host.run(5, () -> detail.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        // The price is shown with the yuan sign and two decimals.
        assertEquals("¥1199.00", text(detail, R.id.mobile_price));
    }

    @Test
    public void priceSortComesBackInOrder() {
        host.mainAsGuest();
        host.openLink("asiainfowoego://woego/search/pageInit?catId=100");
        Activity list = host.runUntil(MobileOrderActivity.class, 10);
        host.run(5, () -> !idTexts(list, R.id.item_price).isEmpty());
        // The first tap on the price button asks the server again and gives the list from dearest
        // to cheapest.
        answered(() -> list.findViewById(R.id.btn_price).performClick());
        // prices() turns each shown price into whole cents, so comparisons are exact longs.
        List<Long> down = prices(idTexts(list, R.id.item_price));
        // More than two prices are required, so the order check compares at least two pairs.
        assertTrue(down.size() > 2);
        for (int i = 1; i < down.size(); i++) {
            assertTrue(down.get(i - 1) >= down.get(i));
        }
        // 1399900 cents is ¥13999.00, the dearest goods in this category's data.
        assertEquals(1399900L, (long) down.get(0));
        // A second tap reverses the sort to cheapest first.
        answered(() -> list.findViewById(R.id.btn_price).performClick());
        List<Long> up = prices(idTexts(list, R.id.item_price));
        for (int i = 1; i < up.size(); i++) {
            assertTrue(up.get(i - 1) <= up.get(i));
        }
        // 349900 cents is ¥3499.00, the cheapest goods in the same category.
        assertEquals(349900L, (long) up.get(0));
    }

    @Test
    public void filterChoicesNarrowTheList() {
        host.mainAsGuest();
        host.openLink("asiainfowoego://woego/search/pageInit?catId=100");
        MobileOrderActivity list = host.runUntil(MobileOrderActivity.class, 10);
        host.run(5, () -> !idTexts(list, R.id.item_title).isEmpty());
        // 筛选 opens the filter panel on the same screen; it is tapped by its visible text.
        AppHost.tap(list.getWindow().getDecorView(), "筛选");
        // the category row opens the catalogue picker
        AppHost.tap(list.findViewById(R.id.filter_list), "分类");
        // The category row starts SearchCatalogActivity as a picker.
        Activity catalog = host.runUntil(SearchCatalogActivity.class, 5);
        assertNotNull(catalog);
        // check() ticks the mark beside the row named "4G手机"; leaving with back hands the choice
        // to the list screen.
        check(catalog.findViewById(R.id.list), "4G手机");
        host.back();
        // Back returns to the same list instance, so its filter state is kept.
        assertSame(list, host.current);
        // Before the filter is applied, the chosen category shows as the category row's subtitle.
        assertEquals("4G手机", ((TextView) list.findViewById(R.id.filter_list).findViewById(R.id.row_subtitle)).getText().toString());
        // add_sure applies the filter with a new server request; only the one phone of that
        // sub-category is left.
        answered(() -> list.findViewById(R.id.add_sure).performClick());
        assertEquals(List.of("Apple iPhone SE 4G"), idTexts(list, R.id.item_title));
        // the shop row opens the condition list: back to all phones of one shop
        AppHost.tap(list.getWindow().getDecorView(), "筛选");
        AppHost.tap(list.findViewById(R.id.filter_list), "分类");
        // Ticking the same category again clears it, so the shop choice that follows works on all
        // phones of category 100.
        check(host.runUntil(SearchCatalogActivity.class, 5).findViewById(R.id.list), "4G手机");
        host.back();
        AppHost.tap(list.findViewById(R.id.filter_list), "店铺");
        Activity shops = host.runUntil(FilterConditionSelectActivity.class, 5);
        // The shop is picked by tapping its row; back returns the choice to the filter panel.
        tapItem(shops.findViewById(R.id.list), "华盛合作店");
        host.back();
        answered(() -> list.findViewById(R.id.add_sure).performClick());
        // Only the chosen shop's one phone remains.
        assertEquals(List.of("小米 13 Ultra 徕卡光学"), idTexts(list, R.id.item_title));
    }

    // ------------------------------------------------------------------ hot sales, catalogue

    @Test
    public void hotLinkShowsTheWeeksAndMonthsBestSellersFromTheServer() {
        host.mainAsGuest();
        host.openLink("asiainfowoego://woego/Go2Hot/index");
        MobileHotActivity hot = host.runUntil(MobileHotActivity.class, 10);
        assertNotNull(hot);
        host.run(5, () -> !idTexts(hot, R.id.item_title).isEmpty());
        // The pager has two ranked lists: page 0 is the week and page 1 the month.
        android.support.v4.view.ViewPager pager = hot.findViewById(R.id.home_pager);
        // best first, as far as the screen shows
        assertEquals(List.of("华为 66W 充电器", "华为 P60"), shownIn(pager, 0, R.id.item_title).subList(0, 2));
        // Both rows and their sale counts are read with shownIn, which skips views that are not
        // visible, so only what page 0 shows counts.
        assertEquals(List.of("120", "45"), shownIn(pager, 0, R.id.item_sale_count).subList(0, 2));
        assertTrue(AppHost.texts(pager.getChildAt(0)).contains("最近一周订购量"));
        pager.setCurrentItem(1);
        // settle lets the page change finish before page 1's views are read.
        host.settle(1, () -> false);
        // The monthly counts are higher than the weekly ones for the same top rows.
        assertEquals(List.of("300", "160"), shownIn(pager, 1, R.id.item_sale_count).subList(0, 2));
        assertTrue(AppHost.texts(pager.getChildAt(1)).contains("近一月订购量"));
        // a row opens the goods
        pager.setCurrentItem(0);
        host.settle(1, () -> false);
        // tapItem needs an AdapterView, so the ListView inside page 0's pull-to-refresh wrapper is
        // used.
        tapItem(((com.handmark.pulltorefresh.library.PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.pull_refresh_list))
                .getRefreshableView(), "华为 P60");
        Activity detail = host.runUntil(GoodsDetailActivity2.class, 10);
        // The goods id reaches the detail screen as the intent extra "gdsId".
        assertEquals("1001", detail.getIntent().getStringExtra("gdsId"));
    }

    @Test
    public void catalogueLinkHandsItsParametersToTheCategoryPage() {
        host.mainAsGuest();
        // Both query parameters of the link are to be handed on to the H5 category page.
        host.openLink("asiainfowoego://woego/catgCfg/index?catId=100&title=手机");
        Activity catalog = host.runUntil(GoodsCatalogActivity.class, 10);
        assertNotNull(catalog);
        com.valvalio.easybuy.h5.bridge.BridgeWebView web = catalog.findViewById(R.id.webview);
        assertTrue(page(web).getLastLoadedUrl().endsWith("/h5/modules/product/category.html"));
        loaded(web);
        String ready = page(web).getLastEvaluatedJavascript();
        // Both values arrive in the page's start data as JSON strings; the id is quoted ("100")
        // too. The start script is the assert message, so a failure shows what was sent.
        assertTrue(ready, ready.contains("\"catId\":\"100\"") && ready.contains("\"title\":\"手机\""));
    }

    // ------------------------------------------------------------------ goods detail

    private static final String P60 = "asiainfowoego://woego/goods/pageInit?gdsId=1001&skuId=100101&shopId=S1";

    /** Opens a goods by its link on the main screen and waits for its data. */
    private GoodsDetailActivity2 detail(String link) {
        host.openLink(link);
        GoodsDetailActivity2 detail = host.runUntil(GoodsDetailActivity2.class, 10);
        assertNotNull(detail);
        // The detail screen's bottom bar becoming visible is the sign the goods data arrived;
        // settle then lets the rest of the screen draw.
        host.run(5, () -> detail.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        host.settle(1, () -> false);
        return detail;
    }

    @Test
    public void goodsDetailShowsTheChosenSkusPriceAndStockAddsItToTheCartTabAndMyFavourites() {
        MainActivity main = host.mainLoggedIn();
        GoodsDetailActivity2 detail = detail(P60);
        // The link's default SKU 100101 costs ¥4388.00 with 12 in stock.
        assertEquals("¥4388.00", text(detail, R.id.mobile_price));
        assertEquals("12", text(detail, R.id.mobile_stock));
        // Choosing the 12G+512G spec switches the screen to SKU 100102, which has its own price
        // and stock read from the server.
        answered(() -> AppHost.tap(detail.findViewById(R.id.chiose_row), "12G+512G"));
        assertEquals("¥5188.00", text(detail, R.id.mobile_price));
        assertEquals("5", text(detail, R.id.mobile_stock));
        // 加入购物车 checks the purchase agreements, then writes the chosen SKU to the cart (cg0013)
        detail.findViewById(R.id.btn_add_cart).performClick();
        // Waits until test01's cart on the server has a line for the chosen SKU, not for the
        // default one.
        host.run(10, () -> inCart("100102") != null);
        // One tap adds one unit.
        assertEquals(1, inCart("100102").amount);
        // 收藏 is kept by the server (cg0030)
        detail.findViewById(R.id.btn_fav).performClick();
        // The favourite is recorded on the server by SKU for user test01.
        host.run(10, () -> host.server.getData().favouritesOf("test01").stream().anyMatch(f -> f.skuId.equals("100102")));
        host.quiet(5);
        // Once the server has stored it, the button label turns to 已收藏.
        assertEquals("已收藏", text(detail, R.id.btn_fav));
        // the cart tab lists the line with its spec
        host.back();
        // Back leaves the detail screen and returns to the same main instance that the test
        // started with.
        assertSame(main, host.current);
        AppHost.tap(main.findViewById(R.id.indicator), "购物车");
        host.run(10, () -> AppHost.find(main.getWindow().getDecorView(), "华为 P60") != null);
        // The cart row that holds the title also shows the chosen spec as name:value pairs joined
        // by ';'.
        assertTrue(AppHost.texts(row(AppHost.find(main.getWindow().getDecorView(), "华为 P60"))).contains("颜色:羽砂黑;内存:12G+512G"));
        // the my tab's 我的收藏 lists the favourite
        AppHost.tap(main.findViewById(R.id.indicator), "我的沃易购");
        // 我的收藏 is tapped by its text on the my tab and opens MyAttentionActivity2.
        AppHost.tap(main.getWindow().getDecorView(), "我的收藏");
        Activity fav = host.runUntil(MyAttentionActivity2.class, 10);
        assertNotNull(fav);
        // The favourites list names the goods with its colour in brackets.
        host.run(10, () -> AppHost.texts(fav.getWindow().getDecorView()).contains("华为 P60(羽砂黑)"));
        assertTrue(AppHost.texts(fav.getWindow().getDecorView()).contains("华为 P60(羽砂黑)"));
    }

    @Test
    public void buyNowWritesTheCartOpensTheCartTabAndGoesOnToTheOrderForm() {
        MainActivity main = host.mainLoggedIn();
        GoodsDetailActivity2 detail = detail(P60);
        // 立即购买: the SKU goes to the cart (cg0013, redirect "02"), then the app opens the cart tab
        detail.findViewById(R.id.btn_buy).performClick();
        // 立即购买 closes the detail screen and returns to main instead of opening a new screen.
        host.run(10, () -> host.current == main);
        host.quiet(5);
        assertSame(main, host.current);
        // Page index 3 of the main pager is the cart tab.
        assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        // No spec was chosen, so the line is for the default SKU 100101.
        assertEquals("02", inCart("100101").params.get("redirect"));
        host.run(10, () -> AppHost.find(main.getWindow().getDecorView(), "华为 P60") != null);
        // the line chosen, 去结算: the order form for that goods alone
        row(AppHost.find(main.getWindow().getDecorView(), "华为 P60")).findViewById(R.id.goodcheckbox).performClick();
        // After only that row is ticked, use_bonus_btn on the cart tab is the button that goes to
        // the order form.
        main.findViewById(R.id.use_bonus_btn).performClick();
        Activity pre = host.runUntil(PreorderActivity.class, 10);
        assertNotNull(pre);
        host.run(10, () -> AppHost.texts(pre.getWindow().getDecorView()).contains("华为 P60"));
        List<String> form = AppHost.texts(pre.getWindow().getDecorView());
        // The form shows one item at the SKU's price and leaves out the other goods in the cart;
        // the form's texts are the assert message.
        assertTrue(form.toString(), form.containsAll(List.of("华为 P60", "共1件，小计：", "¥4388.00")) && !form.contains("华为 Mate 60"));
    }

    @Test
    public void shareOpensTheShareScreenWithTheGoodsTitleAndLink() {
        host.mainAsGuest();
        GoodsDetailActivity2 detail = detail(P60);
        // right_button on the detail screen starts sharing.
        detail.findViewById(R.id.right_button).performClick();
        ShareActivity share = host.runUntil(ShareActivity.class, 5);
        assertNotNull(share);
        // The share data arrives as the Parcelable extra "shareInfo".
        com.valvalio.easybuy.share.ShareInfo info = share.getIntent().getParcelableExtra("shareInfo");
        assertEquals("华为 P60 5G 全网通", info.title);
        // The shared link is the server's base URL plus the goods path with gdsId and skuId only;
        // the shopId of the opening link is dropped.
        assertEquals(host.server.getBaseUrl() + "/goods/pageInit?gdsId=1001&skuId=100101", info.url);
    }

    /**
     * Finds the line for a SKU in test01's server cart, or null if there is none, which the waits
     * above poll for.
     */
    private MallData.CartLine inCart(String skuId) {
        return host.server.getData().cartOf("test01").stream().filter(c -> c.skuId.equals(skuId)).findFirst().orElse(null);
    }

    @Test
    public void soldOutSkuOffersTheArrivalNoticeInsteadOfAddingToTheCart() {
        host.mainLoggedIn();
        GoodsDetailActivity2 detail = detail(P60);
        // This colour selects SKU 100103, which has no stock.
        answered(() -> AppHost.tap(detail.findViewById(R.id.chiose_row), "洛可可白"));
        assertEquals("无货", text(detail, R.id.mobile_stock));
        assertEquals("到货通知", text(detail, R.id.btn_add_cart));
        // With nothing in stock, 立即购买 is hidden and the cart button turns into the arrival notice.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_buy).getVisibility());
        answered(() -> detail.findViewById(R.id.btn_add_cart).performClick());
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("添加成功！"));
        // The call log has no cart write, so the tap went only to the notice.
        assertFalse(host.server.getCallLog().contains("cg0013"));
        MallData.Notice notice = host.server.getData().notices.get(0);
        // The first notice kept holds the user, the kind "arrival" and the sold-out SKU.
        assertEquals(List.of("test01", "arrival", "100103"), List.of(notice.usercode, notice.kind, notice.skuId));
        // goods whose ids are words, which the app writes unquoted in the request
        host.back();
        // Goods G3 in shop S2 has word ids and is also out of stock.
        GoodsDetailActivity2 iphone = detail("asiainfowoego://woego/goods/pageInit?gdsId=G3&skuId=K31&shopId=S2");
        assertEquals("到货通知", text(iphone, R.id.btn_add_cart));
        answered(() -> iphone.findViewById(R.id.btn_add_cart).performClick());
        notice = host.server.getData().notices.get(1);
        // The second notice kept records gdsId as well as skuId.
        assertEquals(List.of("test01", "arrival", "G3", "K31"), List.of(notice.usercode, notice.kind, notice.gdsId, notice.skuId));
    }

    @Test
    public void priceDropNoticeIsKeptForAPriceBelowTheCurrentOne() {
        host.mainLoggedIn();
        GoodsDetailActivity2 detail = detail(P60);
        detail.findViewById(R.id.reduce_notify).performClick();
        Activity notify = host.runUntil(ReduceNotifyActivity.class, 5);
        // The notify screen shows the current price after it settles.
        host.settle(2, () -> false);
        assertEquals("¥4388.00", text(notify, R.id.current_price));
        // the app refuses a price that is not lower
        ((EditText) notify.findViewById(R.id.notify_price)).setText("4388");
        // A price equal to the current ¥4388 is not lower, so it is refused with a toast.
        notify.findViewById(R.id.confirm).performClick();
        assertEquals("您输入的价格应低于当前价格", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        host.settle(1, () -> false);
        ((EditText) notify.findViewById(R.id.notify_price)).setText("1.05");
        // 1.05 is below the current price and is sent to the server.
        answered(() -> notify.findViewById(R.id.confirm).performClick());
        assertEquals("订阅成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After success the notify screen has closed and the detail screen is current again.
        assertSame(detail, host.current);
        MallData.Notice notice = host.server.getData().notices.get(0);
        assertEquals(List.of("price", "100101", "01"), List.of(notice.kind, notice.skuId, notice.sendType));
        // The wanted price is kept in cents: 1.05 × 100 = 105.
        assertEquals(105, notice.wantPrice);
    }

    @Test
    public void reviewsOpenFromTheDetailAndFilterByTheirTab() {
        host.mainAsGuest();
        GoodsDetailActivity2 detail = detail(P60);
        // The 评价 row of the detail list opens EvaluateActivity.
        AppHost.tap(detail.findViewById(R.id.item_list), "评价");
        Activity reviews = host.runUntil(EvaluateActivity.class, 5);
        assertNotNull(reviews);
        // This wait has no condition to stop on; it only gives the reviews time to load.
        host.run(2, () -> false);
        // newest first
        se.emilsjolander.stickylistheaders.StickyListHeadersListView list = reviews.findViewById(R.id.list);
        // Four reviews in all, with the newest first.
        assertEquals(4, list.getAdapter().getCount());
        // Each adapter item is a CG0027Response.SumTable. The body keeps its full-width
        // punctuation, while the tag names are joined with a plain comma.
        assertEquals("外观漂亮，拍照清晰。", ((CG0027Response.SumTable) list.getAdapter().getItem(0)).getEvalBody());
        assertEquals("外观漂亮,拍照清晰", ((CG0027Response.SumTable) list.getAdapter().getItem(0)).getTagNames());
        // The tab label carries its count; choosing it asks the server again and leaves the one
        // bad review.
        answered(() -> AppHost.tap(reviews.getWindow().getDecorView(), "差评(1)"));
        assertEquals(List.of("发货太慢。"), idTexts(reviews, R.id.item_content));
    }

    @Test
    public void crowdGoodsAsksForThePurchaseAgreementWhichOpensAndIsSignedOnTheServer() {
        host.mainLoggedIn();
        // Goods 1006 needs a signed purchase agreement before it can go to the cart.
        GoodsDetailActivity2 detail = detail("asiainfowoego://woego/goods/pageInit?gdsId=1006&skuId=100601&shopId=S1");
        // The first add shows the agreement dialog instead of adding.
        answered(() -> detail.findViewById(R.id.btn_add_cart).performClick());
        android.app.Dialog sign = AppHost.dialog();
        assertTrue(AppHost.texts(sign.getWindow().getDecorView()).contains("预购签约协议"));
        // the agreement's link opens it through the web session
        TextView message = sign.findViewById(android.R.id.message);
        ((android.text.Spanned) message.getText()).getSpans(0, message.length(), android.text.style.URLSpan.class)[0].onClick(message);
        // Clicking the first URLSpan of the dialog message, as a user would, opens
        // SignAgreementWebActivity.
        Activity web = host.runUntil(SignAgreementWebActivity.class, 5);
        assertNotNull(web);
        // The agreement's address travels as the "url" extra.
        assertTrue(web.getIntent().getStringExtra("url").endsWith("/agreement/crowd.html"));
        host.back();
        // 同意 signs it: the next add goes on to the cart
        detail.findViewById(R.id.btn_add_cart).performClick();
        // The agreement is not signed yet, so a second add shows the dialog again.
        host.settle(2, () -> false);
        answered(() -> AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "同意"));
        // The signature is stored as user, code and shop id joined by '|'. The shop part is empty
        // here, while the shop agreement in the next test stores S3.
        assertTrue(host.server.getData().signedAgreements.contains("test01|0|"));
        answered(() -> detail.findViewById(R.id.btn_add_cart).performClick());
        // Once signed, the next add goes through to the cart write cg0013.
        host.run(5, () -> host.server.getCallLog().contains("cg0013"));
        assertTrue(host.server.getCallLog().contains("cg0013"));
    }

    @Test
    public void joiningTheSelectionSignsTheShopsAgreementFirst() {
        host.mainLoggedIn();
        // Goods 1002 belongs to shop S3, whose agreement must be signed before the goods can join
        // the selection.
        GoodsDetailActivity2 detail = detail("asiainfowoego://woego/goods/pageInit?gdsId=1002&skuId=100201&shopId=S3");
        answered(() -> detail.findViewById(R.id.join_upin_btn_img).performClick());
        // Each step opens a new dialog: continue, the agreement text, agree, the success note,
        // confirm, then the result.
        assertTrue(AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "继续"));
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("渠道店铺合作协议：本店商品仅限签约渠道采购。"));
        answered(() -> AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "我同意"));
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("您好，签约成功！"));
        answered(() -> AppHost.tap(AppHost.dialog().getWindow().getDecorView(), "确定"));
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("加入选品成功"));
        // The selection is stored as user, gdsId and skuId joined by '|'.
        assertEquals(List.of("test01|1002|100201"), host.server.getData().selections);
        // Signing also leaves a shop-agreement record with code 6 for S3.
        assertTrue(host.server.getData().signedAgreements.contains("test01|6|S3"));
    }

    @Test
    public void picturesSecondPageTabsAndPackageParameters() {
        host.mainLoggedIn();
        GoodsDetailActivity2 detail = detail(P60);
        // a picture opens the pictures screen
        ((android.support.v4.view.ViewPager) detail.findViewById(R.id.viewpager)).getChildAt(0).performClick();
        // Tapping the first picture of the detail pager opens ImageViewActivity.
        Activity pictures = host.runUntil(ImageViewActivity.class, 5);
        // The pictures screen pages through the goods' two pictures.
        assertEquals(2, ((android.support.v4.view.ViewPager) pictures.findViewById(R.id.pager)).getAdapter().getCount());
        host.back();
        // the second page: the server's web tabs and spec table
        answered(() -> ((android.support.v4.view.ViewPager) detail.findViewById(R.id.verticalviewpager)).setCurrentItem(1));
        List<String> texts = AppHost.texts(detail.getWindow().getDecorView());
        // The web tab names come from the server; the texts are the assert message.
        assertTrue(texts.toString(), texts.containsAll(List.of("商品详细", "合约计划", "规格参数", "外包清单")));
        // The spec tab shows name and value pairs as separate texts.
        AppHost.tap(detail.getWindow().getDecorView(), "规格参数");
        host.settle(1, () -> false);
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).containsAll(List.of("型号:", "P60", "尺寸:", "6.67英寸")));
        // Back closes the P60 detail screen before the next goods is opened from the main screen.
        host.back();
        // a card package's 套餐详情 lists its parameters
        GoodsDetailActivity2 pack = detail("asiainfowoego://woego/goods/pageInit?gdsId=1005&skuId=100501&shopId=S1");
        AppHost.tap(pack.findViewById(R.id.item_list), "套餐详情");
        Activity params = host.runUntil(MobileCardViewActivity.class, 5);
        host.settle(1, () -> false);
        // Its parameters show as name and value texts, such as the monthly fee and data amount.
        assertTrue(AppHost.texts(params.getWindow().getDecorView()).containsAll(List.of("月费:", "199元", "流量:", "40GB")));
    }

    @Test
    public void salesIncomeTableComesFromTheServerAndItsFilterNarrowsIt() throws Exception {
        host.mainLoggedIn();
        GoodsDetailActivity2 detail = detail(P60);
        // no row of the detail page offers it in this version: the fragment's own go2CommissionDetail is run
        java.lang.reflect.Method open = com.valvalio.easybuy.fragment.GoodsDetailFragment.class.getDeclaredMethod("go2CommissionDetail");
        open.setAccessible(true);
        // The first fragment of the detail screen is the GoodsDetailFragment that the method is
        // invoked on.
        Object fragment = detail.getSupportFragmentManager().getFragments().get(0);
        // Runnable cannot throw checked exceptions, so reflection failures are rethrown as
        // AssertionError.
        answered(() -> {
            try {
                open.invoke(fragment);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        // The method opens CommissionDetailActivity4, which loads its table from the server.
        CommissionDetailActivity4 table = host.runUntil(CommissionDetailActivity4.class, 5);
        assertNotNull(table);
        host.settle(1, () -> false);
        List<String> texts = AppHost.texts(table.getWindow().getDecorView());
        // The table shows channel, type and scheme rows with the amount.
        assertTrue(texts.toString(), texts.containsAll(List.of("直供渠道", "合约机", "存费送机", "5.00")));
        // the table's view built again on the same fragment keeps its row names
        android.support.v4.app.Fragment tab = table.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Detaching and attaching with commitNow rebuilds the fragment's view at once; the row
        // names must survive the rebuild.
        table.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        table.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        host.settle(1, () -> false);
        texts = AppHost.texts(table.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("直供渠道", "合约机", "存费送机", "5.00")));
        // 筛选: one row group of the table
        AppHost.tap(table.getWindow().getDecorView(), "筛选");
        // 筛选 opens the side menu in menu_frame.
        host.run(1, () -> false);
        // The menu frame's first child is the ExpandableListView; its row text starts with two tab
        // characters.
        tapItem((android.widget.ExpandableListView) ((android.view.ViewGroup) table.findViewById(R.id.menu_frame)).getChildAt(0),
                "\t\t社会渠道");
        host.run(1, () -> false);
        // Only content_frame is read, because the menu itself also contains the row names.
        texts = AppHost.texts(table.findViewById(R.id.content_frame));
        // After filtering, only the 社会渠道 group and its amount remain.
        assertTrue(texts.toString(), texts.containsAll(List.of("社会渠道", "2.00")) && !texts.contains("直供渠道"));
    }

    // ------------------------------------------------------------------ shop page, gift zone

    @Test
    public void shopPageShowsItsDataGoodsAndCouponsAndItsFilterNarrowsTheGoods() {
        host.mainLoggedIn();
        // as OrderDetailActivity2, GoodsDetailFragment and the others build it
        android.content.Intent intent = new android.content.Intent(host.current, ShopDetailActivity.class);
        intent.putExtra("shopId", "S1");
        // host.start returns the started activity, so the cast reaches its views.
        ShopDetailActivity shop = (ShopDetailActivity) host.start(intent);
        // The goods titles appearing is the sign that the shop's data arrived.
        host.run(5, () -> !idTexts(shop, R.id.item_title).isEmpty());
        host.settle(1, () -> false);
        View root = shop.getWindow().getDecorView();
        assertEquals("易购旗舰店", text(shop, R.id.shop_name));
        // The shop's two coupons and its tabs are all on screen.
        assertTrue(AppHost.texts(root).containsAll(List.of("满1000减50", "满3000减200", "新品上架", "热卖推荐", "全部商品")));
        List<String> all = idTexts(shop, R.id.item_title);
        // The shop lists its own crowd goods and not the goods of another shop.
        assertTrue(all.contains("华为 Mate X5 众筹") && !all.contains("小米 13 Ultra"));
        // 领取 on a second shop page: the server holds the coupon (cg0050), one per user
        ShopDetailActivity again = (ShopDetailActivity) host.start(intent);
        host.run(10, () -> AppHost.find(again.findViewById(R.id.coupon_container), "满3000减200") != null);
        couponStatus(again, "满3000减200").performClick();
        // Once the coupon is taken, its button on this page reads 已领完.
        host.run(10, () -> "已领完".equals(couponStatus(again, "满3000减200").getText().toString()));
        // The server holds exactly one CT3 coupon for test01.
        assertEquals(1, host.server.getData().couponsOf("test01").stream().filter(c -> c.couponTypeId.equals("CT3")).count());
        assertEquals("领取优惠券成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("已领完", couponStatus(again, "满3000减200").getText().toString());
        // the first page still offers it: taken twice, the server refuses
        host.back();
        // Back shows the first page again, which still offers the coupon it loaded earlier.
        assertSame(shop, host.current);
        // Taking the coupon a second time from the first page is refused by the server.
        couponStatus(shop, "满3000减200").performClick();
        host.run(10, () -> "已领完".equals(couponStatus(shop, "满3000减200").getText().toString()));
        assertEquals("您已领取过该优惠券，每人限领1张", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The refusal leaves the count at one.
        assertEquals(1, host.server.getData().couponsOf("test01").stream().filter(c -> c.couponTypeId.equals("CT3")).count());
        // The refused page also marks the coupon 已领完.
        assertEquals("已领完", couponStatus(shop, "满3000减200").getText().toString());
        // 筛选: a key word narrows the shop's goods
        AppHost.tap(root, "筛选");
        // 筛选 opens the shop's filter panel; passwd_edit is its key-word field.
        host.run(1, () -> false);
        ((EditText) shop.findViewById(R.id.passwd_edit)).setText("充电器");
        // add_sure applies the key word and asks the server again.
        answered(() -> shop.findViewById(R.id.add_sure).performClick());
        // The results are read from the list in the all_goods section only.
        List<String> found = AppHost.texts(shop.findViewById(R.id.all_goods).findViewById(R.id.list));
        assertTrue(found.toString(), found.contains("小米 67W 氮化镓快充充电器") && !found.contains("华为 P60 5G 全网通"));
    }

    /** The 领取 button of the shop page's coupon of that name. */
    private static TextView couponStatus(Activity shop, String name) {
        // Starts at the view showing the coupon's name and climbs parents until one contains a
        // status view. That ancestor is the coupon's card, so the status found belongs to the same
        // coupon.
        View v = AppHost.find(shop.findViewById(R.id.coupon_container), name);
        while (v.findViewById(R.id.status) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(R.id.status);
    }

    @Test
    public void goodsDetailsShopRowGoesToTheH5ShopPage() {
        host.mainLoggedIn();
        GoodsDetailActivity2 detail = detail(P60);
        // The detail list row named after the shop opens the generic WebActivity.
        AppHost.tap(detail.findViewById(R.id.item_list), "易购旗舰店");
        Activity web = host.runUntil(com.valvalio.easybuy.h5.bridge.WebActivity.class, 5);
        assertNotNull(web);
        // The H5 page path is passed as "h5Url", and the shop id in the "init" map.
        assertEquals("/h5/modules/shop/detail.html", web.getIntent().getStringExtra("h5Url"));
        // "init" is a Serializable Map, so it is cast before shopId is read.
        assertEquals("S1", ((Map<?, ?>) web.getIntent().getSerializableExtra("init")).get("shopId"));
    }

    @Test
    public void giftZoneShowsTheServersGoodsByTabAndOneIsAddedToTheCart() {
        host.mainLoggedIn();
        host.openLink("asiainfowoego://woego/GiftHome/index");
        TeamBuyActivity gifts = host.runUntil(TeamBuyActivity.class, 10);
        assertNotNull(gifts);
        // Waits for the first page of gift goods.
        host.run(5, () -> !idTexts(gifts, R.id.item_name).isEmpty());
        host.settle(1, () -> false);
        // The name is the brand followed by the goods title, with a space between.
        assertEquals("华为 华为 P60", idTexts(gifts, R.id.item_name).get(0));
        // The gift zone price ¥4188.00 is lower than the detail screen's ¥4388.00 for the same
        // goods.
        assertEquals("¥4188.00", idTexts(gifts, R.id.item_price_now).get(0));
        // The discount label is worked out for the gift price.
        assertEquals("9.5折", idTexts(gifts, R.id.img_str).get(0));
        // 立即购买 opens the goods, whose 加入购物车 puts it in the server's cart
        AppHost.tap(gifts.findViewById(R.id.pager), "立即购买");
        // 立即购买 in the gift pager opens the goods detail rather than buying at once.
        GoodsDetailActivity2 detail = host.runUntil(GoodsDetailActivity2.class, 5);
        host.run(5, () -> detail.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        assertEquals("华为 P60 5G 全网通", text(detail, R.id.title_textView));
        detail.findViewById(R.id.btn_add_cart).performClick();
        // Adding goes to the server cart under the default SKU 100101.
        host.run(10, () -> inCart("100101") != null);
        assertEquals(1, inCart("100101").amount);
    }

    // ------------------------------------------------------------------ helpers

    /** The texts with this id on one page of a pager (its pages are its children in the order made). */
    private static List<String> shownIn(android.support.v4.view.ViewPager pager, int page, int id) {
        // Only views visible on that page are collected, in layout order.
        List<String> out = new java.util.ArrayList<>();
        collect(pager.getChildAt(page), id, out);
        return out;
    }

    /** Does what the user does, waits for the server's answer and lets the screen show it. */
    private void answered(Runnable action) {
        // The call log size is read before the action, so any server call the action makes ends
        // the wait.
        int calls = host.server.getCallLog().size();
        action.run();
        host.run(5, () -> host.server.getCallLog().size() > calls);
        // A short extra run lets the screen apply the server's answer.
        host.run(1, () -> false);
    }

    /** The user pulls a list up past its end, which asks for its next page. */
    private static void pullUp(View list) {
        // All events share one time, used as both down time and event time.
        long t = android.os.SystemClock.uptimeMillis();
        // The finger goes down at y 300, moves to 280, then 260, then jumps to 60 and lifts there,
        // all at x 100: a drag upward of 240 pixels.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 280}, {MotionEvent.ACTION_MOVE, 260},
                {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_UP, 60}};
        for (int[] m : moves) {
            // Events go straight to dispatchTouchEvent, so the list's own touch handling sees them
            // as a real drag.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
        }
    }

    /** Taps the item of a list or grid that shows the text. */
    private void tapItem(android.widget.AdapterView<?> list, String text) {
        // Only rows currently laid out as children are searched; a row scrolled out of view is not
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                // Child index counts from the first visible row, so with first visible position 8,
                // child 2 is position 10.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                // settle lets the click's result, such as a new screen, start before the caller
                // goes on.
                host.settle(1, () -> false);
                return;
            }
        }
        // The assert message lists every text in the list, which shows what was there instead.
        fail(text + " not in " + AppHost.texts(list));
    }

    /** Ticks the check mark of the row named text. */
    private static void check(View list, String text) {
        ((View) AppHost.find(list, text).getParent()).findViewById(R.id.text1).performClick();
    }

    /** The texts of the shown views with this id under the screen, in order. */
    private static List<String> idTexts(Activity a, int id) {
        List<String> out = new java.util.ArrayList<>();
        // Starts at the window's decor view, so dialogs in other windows are not searched.
        collect(a.getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        // An invisible or gone view is skipped along with its whole subtree, so hidden pages and
        // rows are left out.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews, and their subclasses such as buttons, with the id are read; the
        // depth-first walk keeps layout order.
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** "¥4,388.00" -> 438800 */
    private static List<Long> prices(List<String> texts) {
        List<Long> out = new java.util.ArrayList<>();
        for (String t : texts) {
            // Keeps digits and the dot, then shifts the point two places: "¥4,388.00" gives
            // "4388.00", then 438800. A text without digits makes BigDecimal throw
            // NumberFormatException.
            out.add(new java.math.BigDecimal(t.replaceAll("[^0-9.]", "")).movePointRight(2).longValue());
        }
        return out;
    }

    /** The browser inside an X5 WebView. */
    private static ShadowWebView page(com.tencent.smtt.sdk.WebView web) {
        // The SDK WebView holds a plain android WebView as its first child, and that child is what
        // Robolectric shadows.
        return shadowOf((android.webkit.WebView) web.getChildAt(0));
    }

    /** The page that the browser was given has loaded: the app hands it its start data. */
    private void loaded(com.tencent.smtt.sdk.WebView web) {
        android.webkit.WebView browser = (android.webkit.WebView) web.getChildAt(0);
        // Calls the app's own WebViewClient as the browser would when the last loaded URL
        // finishes.
        shadowOf(browser).getWebViewClient().onPageFinished(browser, shadowOf(browser).getLastLoadedUrl());
        // settle lets the app's start-data javascript run before it is read.
        host.settle(2, () -> false);
    }

    /** What an H5 page does to call the app: prompt("bridge", {module, method, cbid, params}). */
    private static void pageCalls(com.tencent.smtt.sdk.WebView web, String module, String method, String params) {
        android.webkit.WebView browser = (android.webkit.WebView) web.getChildAt(0);
        // The request is built by joining strings, so params must already be valid JSON; cbid is
        // always "7".
        String request = "{\"module\":\"" + module + "\",\"method\":\"" + method + "\",\"cbid\":\"7\",\"params\":" + params + "}";
        // The prompt text "bridge" marks a bridge call. The JsPromptResult receiver does nothing,
        // so the answer is seen only as evaluated javascript.
        shadowOf(browser).getWebChromeClient().onJsPrompt(browser, shadowOf(browser).getLastLoadedUrl(), "bridge", request,
                new JsPromptResult(r -> { }));
    }

    /** A business call as a page builds it: the datapackage JSON. */
    private static String datapackage(String bizCode, com.valvalio.gx.mapp.model.GXCBody body) {
        GXCDatapackage p = new GXCDatapackage();
        GXCHeader h = new GXCHeader();
        // The header carries the business code, such as "cg0003", and mode "1".
        h.setBizCode(bizCode);
        h.setMode("1");
        p.setHeader(h);
        p.setBody(body);
        // The app's own JsonConverter writes it, so the JSON has the format the app reads.
        return new JsonConverter().writeObjectToJsonString(p);
    }

    private static String quote(String s) {
        // Writing a String gives a JSON string literal with quotes and escapes, so a datapackage
        // can nest as a string inside the bridge params.
        return new JsonConverter().writeObjectToJsonString(s);
    }
}
