/*
 * Shows a price comparison for one model (model id, standard and memory from the launching intent)
 * as two side-by-side lists: shops on the left and, on the right, one row per shop with one price
 * cell per colour. request0095 fetches pages of shops and prices. updateBrandData fills the title,
 * time and colour tabs, then passes the shops and de-duplicated prices to updateSortData, which
 * accumulates the prices and calls sortPrice to order the shops by the selected colour and build
 * the rows. Both adapters rely on row i of each list being the same shop. Tapping a colour tab
 * re-sorts the data already loaded, and pulling up loads the next page.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.Density;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.MyTabLayout;
import com.valvalio.easybuy.views.PullToRefreshLinearLayout;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0095Request;
import com.valvalio.gx.mapp.model.req.CG0096Request;
import com.valvalio.gx.mapp.model.rsp.CG0091Response;
import com.valvalio.gx.mapp.model.rsp.CG0095Response;
import com.valvalio.gx.mapp.model.rsp.CG0096Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 商品时价单--型号型
 */
public class PriceModelActivity extends BasePriceActivity {

    // 按销量排序
    public static final String ORDER_TYPE_SALE = "0";
    // 按颜色排序--升序
    public static final String ORDER_TYPE_COLOR_ASC = "2";
    // 按颜色排序--降序
    public static final String ORDER_TYPE_COLOR_DESC = "1";

    /**
     * Compared with an activity's showType in setActivityInfo: the coupon value shows only an
     * icon, and any other value shows the activity name.
     */
    public static final String ACTIVITY_TYPE_ACTIVITY = "1"; //活动
    public static final String ACTIVITY_TYPE_COUPON = "2"; //优惠券

    @BindView(R.id.listViewContent)
    ListView listViewContent; //价格列表
    @BindView(R.id.listView)
    ListView listView; //放置店铺名称 和 放置活动的区域
    @BindView(R.id.pull_linear)
    PullToRefreshLinearLayout pullLinear;
    @BindView(R.id.time)
    TextView timeView; //报价更新时间
    @BindView(R.id.name)
    TextView tvModelName; //型号名称, 展示: 型号 + 规格 + 内存 名称
    @BindView(R.id.tab_color)
    MyTabLayout tabColor; //颜色tab


    /**
     * Sent with every request and reused by sortPrice; selecting a colour tab sets it to
     * ascending, and each reselection of the same tab flips it between ascending and descending.
     */
    private String order = ORDER_TYPE_SALE; //默认按销量排序
    private PriceListAdapter priceListAdapter;
    private ShopInfoAdapter shopInfoAdapter;

    /**
     * Next page to request: reset to 1 by a refreshing request and increased after every
     * successful response, even an empty one, so a failed load asks for the same page again.
     * Example: the first load asks for page 1 and leaves page at 2 for the next pull-up.
     */
    private int page = 1;
    private int size = 10;

    private String spuType; //型号id
    private String systemStandard; //规格
    private String memory; //内存

    /**
     * Null until a colour tab is tapped; while it is null, sortPrice keeps shops in loaded order
     * and sets no sort price.
     */
    private String skuColor; //当前用于排序的颜色

    //所有skuPrice 用于排序
    private List<CG0095Response.SkuPrice> skuPriceData;

    /**
     * Taken from the first response that had a body and never replaced, so later pages cannot
     * change it; it fixes the tab order and the column order of every price row.
     */
    private List<CG0095Response.SkuColorInfo> colorInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_model);

        ButterKnife.bind(this);
        setTitle("商品比价单");

        Intent intent = getIntent();
        // The three extras identify the model and are copied into every list request; a missing
        // extra stays null.
        spuType = intent.getStringExtra("spuType");
        systemStandard = intent.getStringExtra("systemStandard");
        memory = intent.getStringExtra("memory");

        init();
    }

    /**
     * 初始化属性
     */
    private void init() {
        initScroll();
        request0095(true);
    }

    /**
     * 初始化刷新
     */
    private void initScroll() {
        pullLinear.setScrollView(tabColor);
        // Both adapters start empty; shops and prices are shown in two separate ListViews whose
        // rows line up by position.
        priceListAdapter = new PriceListAdapter(new SparseArray<List<CG0095Response.SkuPrice>>());
        // 店铺信息在listView（左）
        shopInfoAdapter = new ShopInfoAdapter(new ArrayList<CG0095Response.ShopInfo>());
        listView.setAdapter(shopInfoAdapter);
        // 价格列表ListView（右）
        listViewContent.setAdapter(priceListAdapter);
        // Pull-down does nothing; only pull-up loads the next page, and the request callback
        // closes the pull indicator.
        pullLinear.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<LinearLayout>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<LinearLayout> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<LinearLayout> refreshView) {
                getMore();
            }
        });
    }

    @Override
    protected void onReload() {
        // Only redraws the shop rows; for a logged-in user this requests activities again for any
        // shop whose activity list is still null.
        shopInfoAdapter.notifyDataSetChanged();
    }

    /**
     * 加载下一页
     */
    private void getMore() {
        request0095(false);
    }

    /**
     * 查询商品时价比价单（型号型）
     */
    private CG0095Request create95Request(boolean update) {
        // A refresh always starts from page 1; a paging call uses the page left by the previous
        // response.
        if (update) {
            page = 1;
        }
        CG0095Request request = new CG0095Request();
        request.setSpuId(spuType);
        request.setSystemStandard(systemStandard);
        request.setMemory(memory);
        request.setPage(page);
        request.setSize(size);
        request.setOrder(order);
        // The current order and colour are sent as well, so later pages are requested with the
        // same sort settings.
        request.setColor(skuColor);

        return request;
    }

    private void request0095(final boolean update) {
        CG0095Request request = create95Request(update);
        mJsonService.requestCG0095(this, request, update, new JsonService.CallBack<CG0095Response>() {

            @Override
            public void oncallback(CG0095Response rsp) {
                // Only a paging load was started by the pull gesture, so only it closes the
                // refresh indicator, on success and on error alike.
                if (!update) {
                    pullLinear.onRefreshComplete();
                }
                updateBrandData(update, rsp);
            }

            @Override
            public void onErro(GXCHeader header) {
                if (!update) {
                    pullLinear.onRefreshComplete();
                }

            }
        });
    }

    /**
     * 处理返回数据 更新数据
     */
    private void updateBrandData(boolean update, CG0095Response rsp) {
        // Incremented before the body is checked, so an empty last page still moves the counter
        // on.
        page++;
        if (rsp != null) {
            updateTitle(rsp);
            updateTime(rsp.getQuotationUpdateTime());
            if (colorInfoList == null) { //颜色列表只初始化一次
                colorInfoList = new ArrayList<>();
                if (rsp.getColorList() != null && rsp.getColorList().size() != 0) {
                    colorInfoList.addAll(rsp.getColorList());
                }
            }
            // Runs on each response, but tabs are added only while the tab bar is empty; the
            // selection listener is replaced each time.
            updateColorTab(colorInfoList);
        }
        // No shops: a refresh shows the empty-content view, while a paging load shows an
        // end-of-list toast and hides that view.
        if (rsp == null || rsp.getShopInfoList() == null || rsp.getShopInfoList().size() == 0) {
            if (update) {
                showNoContent(View.VISIBLE);
            } else {
                ToastUtil.show(this, "到底了,别拉了!");
                showNoContent(View.GONE);
            }
        } else {
            //空活动列表置为null以便重新请求 -- [筛选相同 skuColor 只保留价格较小的]
            resetActivityInShop(rsp.getShopInfoList());
            // Duplicates of one colour in one shop are dropped first, so sortPrice finds one price
            // per shop and colour on this page.
            List<CG0095Response.SkuPrice> filterSkuPriceList = filterSameColor(rsp.getSkuPriceList());
            updateSortData(rsp.getShopInfoList(), filterSkuPriceList, skuColor, order, update);
        }
    }

    /**
     * Turns empty activity lists into null, because a shop row treats null as not yet loaded and
     * then fetches the activities with request0096.
     */
    private void resetActivityInShop(List<CG0095Response.ShopInfo> shopInfoList) {
        if (CommonUtils.isEmpty(shopInfoList)) {
            return;
        }
        for (CG0095Response.ShopInfo shopInfo : shopInfoList) {
            if (CommonUtils.isEmpty(shopInfo.getActivityList())) {
                shopInfo.setActivityList(null);
            }
        }
    }

    /**
     * 同一店铺中相同 skuColor 只保留价格较小的
     */
    private List<CG0095Response.SkuPrice> filterSameColor(List<CG0095Response.SkuPrice> skuPriceList) {
        List<CG0095Response.SkuPrice> resultList = new ArrayList<>();
        // Removes entries in place through the iterator and returns the same list. An entry is
        // dropped when another remaining entry has the same colour and shop and a price no higher
        // than its own. Example: same shop and colour at 300 and 100, so the 300 entry finds 100
        // and is removed; with two entries at 100, the first is removed and the second, now alone,
        // stays.
        Iterator<CG0095Response.SkuPrice> iterator = skuPriceList.iterator();
        while (iterator.hasNext()) {
            CG0095Response.SkuPrice p = iterator.next();
            for (CG0095Response.SkuPrice o : skuPriceList) {
                if (p != o && TextUtils.equals(p.getSkuColor(), o.getSkuColor()) && TextUtils.equals(p.getShopId(), o.getShopId())) {
                    long pPrice = getSkuPrice(p);
                    long oPrice = getSkuPrice(o);
                    if (pPrice >= oPrice) { //存在价格不高于它的同色同店项则移除
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        return skuPriceList;
    }

    /**
     * Joins the non-empty parts as model, space, standard, slash, memory. Example: model A,
     * standard B and memory 64G give "A B/64G"; with no standard the result is "A/64G".
     */
    private void updateTitle(CG0095Response rsp) {
        StringBuilder stringBuilder = new StringBuilder();

        if (!StringUtil.isNullString(rsp.getModelName())) {
            stringBuilder.append(rsp.getModelName());
        }
        if (!StringUtil.isNullString(rsp.getSystemStandard())) {
            stringBuilder.append(" ");
            stringBuilder.append(rsp.getSystemStandard());
        }
        if (!StringUtil.isNullString(rsp.getMemory())) {
            stringBuilder.append("/");
            stringBuilder.append(rsp.getMemory());
        }
        String name = stringBuilder.toString();
        tvModelName.setText(name);
    }

    /**
     * 更新报价时间
     */
    private void updateTime(String quotationUpdateTime) {
        timeView.setText(quotationUpdateTime);
    }

    /**
     * 更新颜色tab
     */
    private void updateColorTab(final List<CG0095Response.SkuColorInfo> colorInfoList) {
        // With no colours there are no tabs and no listener, so colour sorting is unavailable.
        if (colorInfoList == null || colorInfoList.size() == 0) {
            return;
        }
        if (tabColor.getTabCount() == 0) {
            //初始化只更新一次tab
            tabColor.removeAllTabs();
            for (int i = 0; i < colorInfoList.size(); i++) {
                // Tabs are added unselected, so no selection callback fires and the first load
                // stays in sales order.
                tabColor.addTab(tabColor.newTab().setCustomView(getTabView(colorInfoList.get(i).getSkuColor())), false);
            }
            ToastUtil.show(this, "点击颜色可排序");
        }
        tabColor.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Choosing another colour always starts in ascending order.
                order = ORDER_TYPE_COLOR_ASC;
                changeTabIv(tab, R.drawable.ic_price_sort_b, colorInfoList);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Also sets skuColor from the old tab and re-sorts; TabLayout then calls
                // onTabSelected for the new tab, which sorts again by the new colour.
                changeTabIv(tab, R.drawable.ic_price_sort, colorInfoList);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting toggles: ascending becomes descending, and descending (or the sales
                // order) becomes ascending, each with its own arrow icon.
                if (ORDER_TYPE_COLOR_ASC.equals(order)) {
                    order = ORDER_TYPE_COLOR_DESC;
                    changeTabIv(tab, R.drawable.ic_price_sort_w, colorInfoList);
                } else {
                    order = ORDER_TYPE_COLOR_ASC;
                    changeTabIv(tab, R.drawable.ic_price_sort_b, colorInfoList);
                }
            }
        });

    }

    /**
     * Swaps the tab's sort icon, records that tab's colour and re-sorts the loaded data without a
     * request: null lists and update false leave the stored shops and prices untouched.
     */
    private void changeTabIv(TabLayout.Tab tab, int resId, List<CG0095Response.SkuColorInfo> colorInfoList) {
        ImageView view = (ImageView) tab.getCustomView().findViewById(R.id.iv_color);
        view.setBackgroundResource(resId);
        skuColor = colorInfoList.get(tab.getPosition()).getSkuColor();
        updateSortData(null, null, skuColor, order, false);
    }

    private View getTabView(String text) {
        // Inflated without a parent because TabLayout attaches it as the tab's custom view.
        View view = LayoutInflater.from(this).inflate(R.layout.price_model_tab_item, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_color_name);
        tv.setText(text);
        return view;
    }

    /**
     * Merges new data and rebuilds both lists. Prices accumulate in skuPriceData across pages and
     * are cleared only on refresh, and shops accumulate in the shop adapter the same way. With
     * null lists, as after a tab tap, nothing is added and the current data is only re-sorted.
     */
    private void updateSortData(final List<CG0095Response.ShopInfo> shopInfoList, final List<CG0095Response.SkuPrice> skuPriceList, String skuColor, String order, boolean update) {
        if (skuPriceData == null) {
            skuPriceData = new ArrayList<>();
        }
        if (update) {
            skuPriceData.clear();
        }
        if (skuPriceList != null) {
            skuPriceData.addAll(skuPriceList);
        }
        shopInfoAdapter.update(shopInfoList, update);
        // sortPrice reorders the adapter's own list in place, which is why the shop rows and the
        // price rows come out in the same order.
        SparseArray<List<CG0095Response.SkuPrice>> result = sortPrice(colorInfoList, shopInfoAdapter.getData(), skuColor, order);
        priceListAdapter.update(result);
    }

    /**
     * 按选中颜色对店铺排序, 并按店铺顺序生成每行各颜色的价格列表
     */
    private SparseArray<List<CG0095Response.SkuPrice>> sortPrice(List<CG0095Response.SkuColorInfo> skuColorList, List<CG0095Response.ShopInfo> shopInfoList, String skuColor, String order) {
        // Builds one row per shop, in final shop order, each holding one price per colour in
        // colour-list order, with null where the shop has no price. With no stored prices the
        // result is empty, so the price list shows no rows.
        SparseArray<List<CG0095Response.SkuPrice>> priceListArray = new SparseArray<>();
        if (skuPriceData == null || skuPriceData.isEmpty()) {
            return priceListArray;
        }

        priceListArray.clear();

        //每次更新需要清空旧有map
        Map<String, CG0095Response.SkuPrice> map = new HashMap<>();
        // 为每个商店中的不同颜色添空位
        for (int indexColor = 0; indexColor < skuColorList.size(); indexColor++) {
            List<CG0095Response.SkuPrice> skuPriceList = new ArrayList<>();
            for (int indexShop = 0; indexShop < shopInfoList.size(); indexShop++) {
                // The key is the shop id and the colour joined together; every pair starts as null
                // so that missing prices become blank cells.
                String keyMap = shopInfoList.get(indexShop).getShopId() + skuColorList.get(indexColor).getSkuColor();
                map.put(keyMap, null);
                // For the selected colour each shop first gets a sort price that puts it last: the
                // large positive value in ascending order, the negative one in descending order.
                // The shop's real price replaces it below if one exists.
                if (skuColorList.get(indexColor).getSkuColor().equals(skuColor)) {
                    //无该颜色报价的店铺用占位价格排到最后
                    if (order.equals(ORDER_TYPE_COLOR_ASC)) {
                        shopInfoList.get(indexShop).setPrice(999900000L);
                    } else {
                        shopInfoList.get(indexShop).setPrice(-99990000L);
                    }
                }

                // Only the first matching price in skuPriceData is used for a shop and colour.
                for (int index = 0; index < skuPriceData.size(); index++) {
                    //找到该店铺该颜色的报价
                    if (skuColorList.get(indexColor).getSkuColor().equals(skuPriceData.get(index).getSkuColor())
                            && shopInfoList.get(indexShop).getShopId().equals(skuPriceData.get(index).getShopId())) {
                        if (skuColorList.get(indexColor).getSkuColor().equals(skuColor)) {
                            //店铺排序用的价格
                            shopInfoList.get(indexShop).setPrice(getSkuPrice(skuPriceData.get(index)));
                        }
                        // Collects this colour's prices across all shops so that the cheapest ones
                        // can be flagged.
                        skuPriceList.add(skuPriceData.get(index));
                        map.put(keyMap, skuPriceData.get(index));
                        break;
                    }
                }
            }
            SkuPriceComparator comparator = new SkuPriceComparator();
            //比较器在排序时标记最低价
            Collections.sort(skuPriceList, comparator);
            if (!skuPriceList.isEmpty()) {
                // The result is ignored; both calls only set flags through the comparator. After
                // the ascending sort, min compares every later entry with the first one, which
                // leaves the lowest flag on the first entry and on any entry equal to it and
                // clears it elsewhere. Example: 100, 100, 300 ends with both 100s flagged and 300
                // not.
                Collections.min(skuPriceList, comparator);
            }
        }

        // 点击对应颜色 排序
        if (!StringUtil.isNullString(skuColor)) {
            if (order.equals(ORDER_TYPE_COLOR_ASC)) {
                Collections.sort(shopInfoList, new ShopInfoAscComparator());
            } else {
                Collections.sort(shopInfoList, new ShopInfoDescComparator());
            }
            shopInfoAdapter.notifyDataSetChanged();
        }

        // Rows are read back from the map after the shop sort, so row i holds the prices of the
        // shop shown at position i.
        for (int indexShop = 0; indexShop < shopInfoList.size(); indexShop++) {
            List<CG0095Response.SkuPrice> skuPriceList = new ArrayList<>();
            for (int indexColor = 0; indexColor < skuColorList.size(); indexColor++) {
                String keyMap = shopInfoList.get(indexShop).getShopId() + skuColorList.get(indexColor).getSkuColor();
                skuPriceList.add(map.get(keyMap));
            }
            priceListArray.put(indexShop, skuPriceList);
        }

        return priceListArray;
    }

    /**
     * Compares by getSkuPrice and, on every call, sets the lowest flag on the cheaper side, or on
     * both when the prices are equal; when equals reports the two as equal, both flags are
     * cleared.
     */
    class SkuPriceComparator implements Comparator<CG0095Response.SkuPrice> {

        @Override //升序排列
        public int compare(CG0095Response.SkuPrice left, CG0095Response.SkuPrice right) {
            if (left.equals(right)) {
                left.setMinGdsPrice(false);
                right.setMinGdsPrice(false);
                return 0;
            } else if (getSkuPrice(left) < getSkuPrice(right)) {
                left.setMinGdsPrice(true);
                right.setMinGdsPrice(false);
                return -1;
            } else if (getSkuPrice(left) == getSkuPrice(right)) { //两者相同
                left.setMinGdsPrice(true);
                right.setMinGdsPrice(true);
                return 0;
            } else {
                left.setMinGdsPrice(false);
                right.setMinGdsPrice(true);
                return 1;
            }
        }
    }

    /**
     * Orders shops by the sort price stored by sortPrice; equal prices compare as 0, and
     * Collections.sort is stable, so such shops keep their relative order.
     */
    class ShopInfoAscComparator implements Comparator<CG0095Response.ShopInfo> {

        @Override //升序排列
        public int compare(CG0095Response.ShopInfo left, CG0095Response.ShopInfo right) {
            if (left.equals(right)) {
                return 0;
            } else if (left.getPrice() < right.getPrice()) {
                return -1;
            } else if (left.getPrice() == right.getPrice()) { //两者相同
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Mirror of the ascending comparator: the higher sort price comes first.
     */
    class ShopInfoDescComparator implements Comparator<CG0095Response.ShopInfo> {

        @Override //降序排列
        public int compare(CG0095Response.ShopInfo left, CG0095Response.ShopInfo right) {
            if (left.equals(right)) {
                return 0;
            } else if (left.getPrice() > right.getPrice()) { //降序
                return -1;
            } else if (left.getPrice() == right.getPrice()) { //两者相同
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Logged-in users get gdsPrice, others guidePrice; the same choice drives display,
     * de-duplication, shop sorting and lowest-price marking.
     */
    private long getSkuPrice(CG0095Response.SkuPrice skuPrice) {
        if (AppUtility.getInstance().isLogin()) {
            return skuPrice.getGdsPrice();
        } else {
            return skuPrice.getGuidePrice();
        }
    }

    /**
     * Fetches activities for one shop, sending the identifying fields of every non-null price in
     * that shop's price row, found at the same position because both lists share one order. Blank
     * cells are skipped, so a shop with no prices sends an empty list.
     */
    private void request0096(final CG0095Response.ShopInfo shopInfo, int position) {
        CG0096Request request = new CG0096Request();
        request.setShopId(shopInfo.getShopId());
        List<CG0095Response.SkuPrice> contentList = priceListAdapter.getItem(position);
        List<CG0096Request.SkuInfo> skuInfoList = new ArrayList<>();
        for (CG0095Response.SkuPrice c : contentList) {
            if (c == null) {
                continue;
            }
            CG0096Request.SkuInfo info = new CG0096Request.SkuInfo();
            info.setSkuId(c.getSkuId());
            info.setGdsId(c.getGdsId());
            info.setStoreModel(c.getStoreModel());
            info.setProvinceCode(c.getProvinceCode());
            info.setIsLadder(c.getIsLadder());
            skuInfoList.add(info);
        }
        request.setSkuInfoList(skuInfoList);
        mJsonService.requestCG0096(this, request, false, new JsonService.CallBack<CG0096Response>() {
            @Override
            public void oncallback(CG0096Response rsp) {
                updateActivities(rsp);
            }

            @Override
            public void onErro(GXCHeader header) {

            }

            @Override
            protected boolean getNetWorkError() {
                return true;
            }
        });
    }

    /**
     * A null activity list becomes an empty one, so the shop row no longer treats it as unloaded
     * and does not request it again; only the first shop with a matching id is updated.
     */
    private void updateActivities(CG0096Response rsp) {
        if (rsp.getActivityList() == null) {
            rsp.setActivityList(new ArrayList<CG0091Response.ActivityInfo>());
        }
        String shopId = rsp.getShopId();
        for (CG0095Response.ShopInfo shopInfo : shopInfoAdapter.getData()) {
            if (TextUtils.equals(shopInfo.getShopId(), shopId)) {
                shopInfo.setActivityList(rsp.getActivityList());
                shopInfoAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Builds a sample response with four colours and four shops, each shop having three activities
     * that alternate between the activity and coupon types, plus one price per colour. A few
     * prices are zero or fixed; the rest are (shop+1)×(colour+1)×10000, e.g. shop 1, colour 2
     * gives 60000.
     */
    private CG0095Response testData() {
        CG0095Response rsp = new CG0095Response();
        rsp.setQuotationUpdateTime("2017-07-25 20:17");
        rsp.setSpuType(spuType);
        rsp.setModelName(spuType + systemStandard + memory);
        rsp.setSystemStandard(systemStandard);
        rsp.setMemory(memory);
        List<CG0095Response.SkuColorInfo> colorList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            CG0095Response.SkuColorInfo colorInfo = new CG0095Response.SkuColorInfo();
            colorInfo.setSkuColor("金色" + i);
            colorList.add(colorInfo);
        }
        List<CG0095Response.ShopInfo> shopInfoList = new ArrayList<>();
        List<CG0095Response.SkuPrice> priceList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            CG0095Response.ShopInfo shopInfo = new CG0095Response.ShopInfo();
            shopInfo.setShopName("华为旗舰店" + i);
            shopInfo.setShopId(i + "00");
            shopInfoList.add(shopInfo);
            List<CG0091Response.ActivityInfo> activityList = new ArrayList<>();
            for (int j = 0; j < 3; j++) {
                CG0091Response.ActivityInfo activity = new CG0091Response.ActivityInfo();
                activity.setActivityName("满减" + i);
                if (j % 2 == 0) {
                    activity.setShowType(ACTIVITY_TYPE_ACTIVITY);
                } else {
                    activity.setShowType(ACTIVITY_TYPE_COUPON);
                }
                activityList.add(activity);
            }
            shopInfo.setActivityList(activityList);
            //每个店有4个颜色的报价
            for (int j = 0; j < 4; j++) {
                CG0095Response.SkuPrice skuPrice = new CG0095Response.SkuPrice();
                skuPrice.setShopId(i + "00");
                skuPrice.setSkuId(j + "00");
                skuPrice.setSkuColor("金色" + j);
                if ((i == 2 && j == 2) || (i == 3 && j == 0)) {
                    skuPrice.setGdsPrice(0L);
                } else if (i == 0 && j == 2) {
                    skuPrice.setGdsPrice(10000L);
                } else if (i == 2 && j == 1) {
                    skuPrice.setGdsPrice(5000L);
                } else {
                    skuPrice.setGdsPrice((i + 1) * (j + 1) * 100 * 100);
                }
                priceList.add(skuPrice);
            }
        }
        rsp.setColorList(colorList);
        rsp.setShopInfoList(shopInfoList);
        rsp.setSkuPriceList(priceList);

        return rsp;
    }

    /**
     * Builds a sample response with colorSize colours for a single shop numbered by shop. Shop 5
     * gets zero prices, and shop 6 has no price for the first colour, so its first cell stays
     * blank; any other price is (colour+1)×10000.
     */
    private CG0095Response testData2(int colorSize, int shop) {
        CG0095Response rsp = new CG0095Response();
        rsp.setQuotationUpdateTime("2017-07-25 20:17");
        rsp.setSpuType(spuType);
        rsp.setModelName(spuType + systemStandard + memory);
        rsp.setSystemStandard(systemStandard);
        rsp.setMemory(memory);
        List<CG0095Response.SkuColorInfo> colorList = new ArrayList<>();
        for (int i = 0; i < colorSize; i++) {
            CG0095Response.SkuColorInfo colorInfo = new CG0095Response.SkuColorInfo();
            colorInfo.setSkuColor("金色" + i);
            colorList.add(colorInfo);
        }
        List<CG0095Response.ShopInfo> shopInfoList = new ArrayList<>();
        List<CG0095Response.SkuPrice> priceList = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            CG0095Response.ShopInfo shopInfo = new CG0095Response.ShopInfo();
            shopInfo.setShopName("华为旗舰店" + shop);
            shopInfo.setShopId(shop + "00");
            shopInfoList.add(shopInfo);
            List<CG0091Response.ActivityInfo> activityList = new ArrayList<>();
            for (int j = 0; j < 3; j++) {
                CG0091Response.ActivityInfo activity = new CG0091Response.ActivityInfo();
                activity.setActivityName("满减" + shop);
                if (j % 2 == 0) {
                    activity.setShowType(ACTIVITY_TYPE_ACTIVITY);
                } else {
                    activity.setShowType(ACTIVITY_TYPE_COUPON);
                }
                activityList.add(activity);
            }
            shopInfo.setActivityList(activityList);
            //每个颜色一个报价, 店铺6缺第一个颜色
            for (int j = 0; j < colorSize; j++) {
                CG0095Response.SkuPrice skuPrice = new CG0095Response.SkuPrice();
                skuPrice.setShopId(shop + "00");
                skuPrice.setSkuId(j + "00");
                skuPrice.setSkuColor("金色" + j);
                if (shop == 5) {
                    skuPrice.setGdsPrice(0L);
                } else {
                    skuPrice.setGdsPrice((i + 1) * (j + 1) * 100 * 100);
                }
                if (j == 0 && shop == 6) {
                    continue;
                }
                priceList.add(skuPrice);
            }
        }
        rsp.setColorList(colorList);
        rsp.setShopInfoList(shopInfoList);
        rsp.setSkuPriceList(priceList);

        return rsp;
    }

    /**
     * ShopInfo listView 需要数据源实体
     */
    class ShopInfoAdapter extends BaseAdapter {

        /**
         * The same list instance is kept for the adapter's whole life: update clears and refills
         * it, and sortPrice sorts it in place through getData.
         */
        List<CG0095Response.ShopInfo> shopInfoList; //shopInfo存放数据

        public ShopInfoAdapter(List<CG0095Response.ShopInfo> shopInfoList) {
            this.shopInfoList = shopInfoList;
        }

        /**
         * A refresh replaces the shops and a paging call appends them; null adds nothing but still
         * redraws.
         */
        public void update(List<CG0095Response.ShopInfo> list, boolean update) {
            if (update) {
                shopInfoList.clear();
            }
            if (list != null) {
                shopInfoList.addAll(list);
            }
            notifyDataSetChanged();
        }

        //店铺数据, 排序后按此顺序展示在左侧
        public List<CG0095Response.ShopInfo> getData() {
            return shopInfoList;
        }

        @Override
        public int getCount() {
            return shopInfoList != null ? shopInfoList.size() : 0;
        }

        @Override
        public CG0095Response.ShopInfo getItem(int i) {
            return shopInfoList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View v, ViewGroup vg) {
            ViewHolder holder;
            if (v == null) {
                v = mInflater.inflate(R.layout.price_model_shop_item, vg, false);
                holder = new ViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            //初始化数据
            final CG0095Response.ShopInfo shopInfo = getItem(position);
            holder.tvShopName.setText(shopInfo.getShopName());
            //上面部分--店铺名 + 活动
            if (AppUtility.getInstance().isLogin()) {
                if (shopInfo.getActivityList() != null) {
                    initActivity(holder.activityLayout, shopInfo.getActivityList());
                } else {
                    initActivity(holder.activityLayout, null);
                    request0096(shopInfo, position);
                }
            }
            // Tapping the shop name opens that shop's quotation screen, passing its id.
            holder.tvShopName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", shopInfo.getShopId());
                    launch(ShopQuotationActivity.class, bundle);
                }
            });

            return v;
        }

        /**
         * Hides all three slots first so a recycled row shows nothing stale, then shows up to two
         * activities, plus a more marker when there are three or more. Example: four activities
         * show the first two and the marker.
         */
        private void initActivity(View activityLayout, List<CG0091Response.ActivityInfo> activityList) {
            TextView activity1View = (TextView) activityLayout.findViewById(R.id.activity1);
            TextView activity2View = (TextView) activityLayout.findViewById(R.id.activity2);
            TextView moreActivityView = (TextView) activityLayout.findViewById(R.id.more_activity);
            activity1View.setVisibility(View.GONE);
            activity2View.setVisibility(View.GONE);
            moreActivityView.setVisibility(View.GONE);

            int count = activityList != null ? activityList.size() : 0;
            if (count == 0) {
                return;
            }

            if (count > 0) { //有活动信息
                activity1View.setVisibility(View.VISIBLE);
                final CG0091Response.ActivityInfo activityInfo = activityList.get(0);
                setActivityInfo(activityInfo, activity1View);
                activity1View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goGoodsDetail(activityInfo);
                    }
                });
            }

            if (count > 1) { //有活动信息
                activity2View.setVisibility(View.VISIBLE);
                final CG0091Response.ActivityInfo activityInfo = activityList.get(1);
                setActivityInfo(activityInfo, activity2View);
                activity2View.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goGoodsDetail(activityInfo);
                    }
                });
            }

            if (count > 2) { //有更多活动
                moreActivityView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Opens goods detail with the activity's sku, goods and shop ids, passing its province
         * code as shopLocaleCode in a params map.
         */
        private void goGoodsDetail(CG0091Response.ActivityInfo activityInfo) {
            Bundle bundle = new Bundle();
            HashMap<String, Object> params = new HashMap<>();
            params.put("shopLocaleCode", activityInfo.getProvinceCode());
            bundle.putString("skuId", activityInfo.getSkuId());
            bundle.putString("gdsId", activityInfo.getGdsId());
            bundle.putString("shopId", activityInfo.getShopId());
            bundle.putSerializable("params", params);
            launch(GoodsDetailActivity2.class, bundle);
        }

        /**
         * Text and icon are cleared first because rows are reused.
         */
        private void setActivityInfo(CG0091Response.ActivityInfo activityInfo, TextView activity1View) {
            activity1View.setText("");
            activity1View.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (TextUtils.equals(activityInfo.getShowType(), ACTIVITY_TYPE_COUPON)) {//优惠券
                activity1View.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coupon_tag, 0, 0, 0);
            } else { //活动, 包括""; null等其他类型值
                activity1View.setText(activityInfo.getActivityName());
            }
        }

        class ViewHolder {
            @BindView(R.id.tv_shop_name)
            TextView tvShopName;
            @BindView(R.id.activity_layout)
            LinearLayout activityLayout;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }

    }


    class PriceListAdapter extends BaseAdapter {

        /**
         * Row i holds one entry per colour for the shop at position i of the shop list; an entry
         * is null where that shop has no price.
         */
        SparseArray<List<CG0095Response.SkuPrice>> skuPriceListArray;

        public PriceListAdapter(SparseArray<List<CG0095Response.SkuPrice>> skuPriceListArray) {
            this.skuPriceListArray = skuPriceListArray;
        }

        /**
         * Replaces the rows with the newly built array and redraws.
         */
        public void update(SparseArray<List<CG0095Response.SkuPrice>> result) {
            skuPriceListArray.clear();
            skuPriceListArray = result;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return skuPriceListArray != null ? skuPriceListArray.size() : 0;
        }

        @Override
        public List<CG0095Response.SkuPrice> getItem(int i) {
            return skuPriceListArray.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View v, ViewGroup vg) {
            ViewHolder holder;
            List<CG0095Response.SkuPrice> priceList = getItem(position);
            // Price cells are created only for a new row view, one 80×48 dp cell per entry; a
            // recycled view keeps its cells, which fits because every row built by sortPrice has
            // one entry per colour.
            if (v == null) {
                v = mInflater.inflate(R.layout.price_model_ll_item, vg, false);
                holder = new ViewHolder(v);
                if (priceList != null && !priceList.isEmpty()) {
                    //初始化价格模板
                    for (int i = 0; i < priceList.size(); i++) {
                        View itemView = mInflater.inflate(R.layout.price_model_price_item, null);
                        holder.llPrice.addView(itemView, Density.dip2px(80.0F), Density.dip2px(48.0F));
                    }
                }
            } else {
                holder = (ViewHolder) v.getTag();
            }

            //初始化数据
            initItem(priceList, holder.llPrice);
            v.setTag(holder);
            return v;
        }

        /**
         * Fills cell i from entry i. A null entry shows a dash with no lowest tag and no click
         * action, so a recycled cell keeps no old handler.
         */
        private void initItem(List<CG0095Response.SkuPrice> priceList, LinearLayout llPrice) {
            if (priceList == null || priceList.isEmpty()) {
                return;
            }
            for (int i = 0; i < priceList.size(); i++) {
                View v = llPrice.getChildAt(i);
                TextView tvLowestPrice = (TextView) v.findViewById(R.id.tv_lowest_price);
                TextView tvPrice = (TextView) v.findViewById(R.id.tv_price);

                final CG0095Response.SkuPrice skuPrice = priceList.get(i);
                if (skuPrice == null) {
                    tvPrice.setText("——");
                    tvLowestPrice.setVisibility(View.GONE);
                    v.setOnClickListener(null);
                    continue;
                }
                // The shown price comes from getSkuPrice, so it matches the value used to set the
                // lowest flag.
                tvPrice.setText(MoneyUtils.formatToMoney100NoUnit2(getSkuPrice(skuPrice)));
                if (skuPrice.isMinGdsPrice()) { //最低价
                    tvLowestPrice.setVisibility(View.VISIBLE);
                } else {
                    tvLowestPrice.setVisibility(View.GONE);
                }
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goGoodsDetail(skuPrice);
                    }
                });
            }
        }

        /**
         * Opens goods detail with the price's sku, goods and shop ids, passing its province code
         * as shopLocaleCode in a params map.
         */
        private void goGoodsDetail(CG0095Response.SkuPrice skuPrice) {
            Bundle bundle = new Bundle();
            HashMap<String, Object> params = new HashMap<>();
            params.put("shopLocaleCode", skuPrice.getProvinceCode());
            bundle.putString("skuId", skuPrice.getSkuId());
            bundle.putString("gdsId", skuPrice.getGdsId());
            bundle.putString("shopId", skuPrice.getShopId());
            bundle.putSerializable("params", params);
            launch(GoodsDetailActivity2.class, bundle);
        }

        class ViewHolder {
            @BindView(R.id.ll_price)
            LinearLayout llPrice;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }
    }

}
