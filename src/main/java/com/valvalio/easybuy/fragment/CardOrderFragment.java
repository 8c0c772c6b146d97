/*
 * Shows a pageable list of card packages fetched with CG0018 requests, lets the user check items,
 * and sends the checked ones on through a bottom popup. request018 builds the request from the
 * fragment arguments, the current page and the shared filter params; fillData appends the returned
 * products, advances the page and, on the first search-type response, passes the filter menu to
 * the host activity. In combination mode each product carries a list of packages that getView
 * shows as tabs, and the popup adds the checked products to the cart with a CG0013 request.
 * Otherwise the popup opens a package-choosing or binding screen. The first load runs once, either
 * from onActivityCreated or, in combination mode without box codes, from onSelect.
 */
package com.valvalio.easybuy.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.easybuy.activity.CardPackageBindActivity;
import com.valvalio.easybuy.activity.CardPackageOrderActivity;
import com.valvalio.easybuy.activity.CartActivity;
import com.valvalio.easybuy.activity.ChoosePackageActivity;
import com.valvalio.easybuy.json.JsonConverter;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.json.JsonService.CallBack;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.ShopCastPopUtil;
import com.valvalio.easybuy.utils.ToTopListViewHelper;
import com.valvalio.easybuy.views.CustomerHorizontalScrollView;
import com.valvalio.easybuy.views.MenuItem;
import com.valvalio.gx.mapp.model.GXCDatapackage;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0013Request;
import com.valvalio.gx.mapp.model.req.CG0018Request;
import com.valvalio.gx.mapp.model.rsp.CG0013Response;
import com.valvalio.gx.mapp.model.rsp.CG0018Response;
import com.valvalio.gx.mapp.model.rsp.CG0018Response.PackageInfo;
import com.valvalio.gx.mapp.model.rsp.CG0018Response.Product;
import com.valvalio.gx.mapp.model.rsp.CG0019Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("ValidFragment")
public class CardOrderFragment extends BaseFragment implements OnItemClickListener, OnRefreshListener2<ListView> {


    /**
     * Built over the inner list view and the to_top view in onCreateView.
     */
    private ToTopListViewHelper toTopListViewHelper;

    @Arg(required = false)
    String groupType;

    @Arg(required = false)
    String gdsId;

    @Arg(required = false)
    String orderId;

    @Arg(required = false)
    String subOrderId;

    /**
     * When set, the list is read-only: pulling is disabled, no filter menu is requested, item
     * clicks are ignored and the row checkboxes are hidden.
     */
    @Arg(required = false)
    ArrayList<String> mBoxCodes;

    /**
     * Switches the request card type, builds package tabs per product and makes the popup button
     * add to the cart instead of choosing a package.
     */
    @Arg(required = false)
    boolean isCombination;

    /**
     * When true, the host's showFilt is called once, after the first CG0018 response or error, and
     * the flag is then cleared.
     */
    @Arg(required = false)
    boolean isFilt;


    private PullToRefreshListView mListView;
    private List<Product> products;
    private GoogleCardsAdapter mAdapter;
    /**
     * Sent as the request type and used as the key into the response expand map; fillData sets it
     * to null after the first response, so only the first request asks for the filter menu.
     */
    private String requestType = "initserch";
    /**
     * One-based page number; it advances only when a response brings products and goes back to 1
     * in refreshData.
     */
    private Integer page = 1;
    /**
     * Fixed page size sent with every CG0018 request.
     */
    private Integer size = 8;
    /**
     * Filter values sent under the "params" key of each request and copied into the extras of the
     * screens opened from this fragment.
     */
    private Map<String, String> params;
    /**
     * Guards requestFirstTime so that the first full load happens only once, whichever path calls
     * it.
     */
    private boolean isFirstTime = true;

    private View mView;

    @Arg(required = false)
    boolean isView;
    @Arg(required = false)
    String itemPrice;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before the adapter because getCount reads it directly.
        products = new ArrayList<>();
        mView = inflater.inflate(R.layout.card_package_layout, null);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_list);
        mListView.getLoadingLayoutProxy().setPullLabel(getText(R.string.pull_to_refresh_footer_pull_label));
        mListView.getLoadingLayoutProxy().setReleaseLabel(getText(R.string.pull_to_refresh_footer_release_label));
        mListView.getLoadingLayoutProxy().setRefreshingLabel(getText(R.string.pull_to_refresh_footer_refreshing_label));
        mListView.getRefreshableView().setDividerHeight(0);
        mAdapter = new GoogleCardsAdapter(getActivity());
        // The animation adapter wraps the real adapter, so notifyDataSetChanged on mAdapter still
        // refreshes the list.
        SwingBottomInAnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(mAdapter);
        animAdapter.setAbsListView(mListView.getRefreshableView());
        mListView.setAdapter(animAdapter);

        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);

        // With fixed box codes there is nothing to page or filter, so pulling is turned off and no
        // filter menu is requested.
        if (mBoxCodes != null) {
            mListView.setMode(Mode.DISABLED);
            requestType = null;
        }
        // Must run before any request, because createRequest018 puts params into the request.
        initSearchParams();

        View tot = mView.findViewById(R.id.to_top);
        toTopListViewHelper = new ToTopListViewHelper(mListView.getRefreshableView(), tot);

        return mView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In combination mode without box codes the first load waits for onSelect(true).
        if (!isCombination || mBoxCodes != null) {
            requestFirstTime();
        }
    }

    /**
     * Takes the host activity's params map, or a new empty map when it has none, so params is
     * never null afterwards; the host must be a BaseActivity.
     */
    private void initSearchParams() {
        BaseActivity activity = (BaseActivity) getActivity();
        params = activity.getParamsMap();
        if (params == null) {
            params = new HashMap<String, String>();
        }
    }

    /**
     * Pull-down does not reload anything and only ends the refresh indicator; a full reload goes
     * through refreshData.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        onRefreshComplete();
    }

    /**
     * Pull-up loads the next page, which is the current value of page, without a loading dialog.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getMore();
    }

    /**
     * On success the response goes to fillData; on error the refresh indicator is stopped and the
     * empty view matches the current row count, as in checkHasData.
     */
    private void request018(boolean isShowLoading) {
        JsonService jsonService = new JsonService(getActivity());
        jsonService.requestCG0018(getActivity(), createRequest018(), isShowLoading, new CallBack<CG0018Response>() {
            @Override
            public void oncallback(CG0018Response response) {
                fillData(response);
                // Both callbacks call showFilt only once through this flag, which requires the
                // host to be a CardPackageOrderActivity.
                if (isFilt) {
                    isFilt = false;
                    ((CardPackageOrderActivity) getActivity()).showFilt();
                }
            }

            @Override
            public void onErro(GXCHeader respStatus) {
                onRefreshComplete();
                if (mAdapter.getCount() > 0) {
                    mView.findViewById(R.id.nocontent).setVisibility(View.GONE);
                } else {
                    mView.findViewById(R.id.nocontent).setVisibility(View.VISIBLE);
                }

                if (isFilt) {
                    isFilt = false;
                    ((CardPackageOrderActivity) getActivity()).showFilt();
                }
            }
        });
    }

    /**
     * Builds one CG0018 request from the fragment arguments and the current paging state; the box
     * codes and ids may be null.
     */
    private CG0018Request createRequest018() {
        CG0018Request request = new CG0018Request();
        // In other modes the card type is left unset.
        if (isCombination) {
            request.setCardType("04");
        }

        request.setBoxCodes(mBoxCodes);
        request.setGdsId(gdsId);
        request.setOrderId(orderId);
        request.setSubOrderId(subOrderId);
        request.setGroupType(groupType);

        request.setPage(page);

        request.setSize(size);

        // The filter map is sent under the "params" key of the expand map.
        Map<String, Object> expand = new HashMap<>();
        expand.put("params", params);
        request.setExpand(expand);

        request.setRequestType(requestType);

        return request;
    }

    /**
     * Requests the filter menu only on the first call, appends the page of products and always
     * ends the refresh indicator and updates the empty view.
     */
    private void fillData(CG0018Response response) {
        // A non-null requestType means this response answers the first search request, so its
        // expand map holds the filter menu under that same key.
        if (requestType != null) {
            if (response != null && response.getExpand() != null) {
                // The value is cast to a LinkedHashMap of maps and handed to the host, which must
                // be a CardPackageOrderActivity.
                LinkedHashMap<String, Map<String, String>> linkedHashMap = (LinkedHashMap<String, Map<String, String>>) response.getExpand().get(requestType);
                CardPackageOrderActivity activity = (CardPackageOrderActivity) getActivity();
                activity.initSearch(linkedHashMap);
            }
            // Cleared even when the response had no expand map, so the filter menu is asked for
            // only once.
            requestType = null;
        }
        // A null response, a null product list and an empty product list are all handled the same
        // way: nothing is appended and page stays put.
        List<Product> feedItems = response != null ? response.getProducts() : null;
        if (response != null && feedItems != null && feedItems.size() != 0) {
            buildPackageInfos(feedItems);

            // Moves to the next page only after products arrive. For example, a first response
            // with 8 items leaves page at 2, and the next pull-up asks for page 2.
            page++;
            products.addAll(feedItems);
            mAdapter.notifyDataSetChanged();
            onRefreshComplete();
            checkHasData();
        } else {
            onRefreshComplete();
            checkHasData();
        }

    }

    /**
     * Only in combination mode, fills each product's cached package list from its product manage
     * map. These lists back the tabs in getView and the cart request.
     */
    private void buildPackageInfos(List<Product> feedItems) {
        if (isCombination) {
            for (Product feedItem : feedItems) {
                Map<String, LinkedHashMap<String, String>> productManageMap = feedItem.getProductManageMap();

                // A product with no packages gets a single entry whose name is a fixed message and
                // which has no numbers or info map.
                if (!isPackageRemoved(feedItem)) {
                    List<PackageInfo> packageInfos = new ArrayList<>();
                    boolean first = true;
                    // Each key is a package name followed by a dash and a suffix; the tabs follow
                    // this map's iteration order.
                    Set<String> packageNames = productManageMap.keySet();
                    for (String packagePrefix : packageNames) {

                        PackageInfo info = new PackageInfo();
                        // Cuts the key at its last dash, so "A-B-3" becomes "A-B". A key with no
                        // dash makes substring throw.
                        String packageName = packagePrefix.substring(0, packagePrefix.lastIndexOf("-"));
                        info.setName(packageName);

                        Map<String, String> infoMap = productManageMap.get(packagePrefix);
                        info.setInfoMap(infoMap);

                        // The comma-separated "showNumbers" value becomes the number list of this
                        // package, so "1,2,3" gives three numbers. The entry must have this key.
                        String packageTitle = productManageMap.get(packagePrefix).get("showNumbers");
                        String[] split = packageTitle.split(",");
                        List<String> numList = Arrays.asList(split);
                        info.setNumbers(numList);

                        // Only the first package in iteration order sets the product's own package
                        // id, shop, sku and category, which the CG0013 request later reads.
                        if (first) {
                            feedItem.setPackageid(infoMap.get("套餐ID"));
                            feedItem.setPackageName(packageName);
                            feedItem.setShopId(infoMap.get("shopId"));
                            feedItem.setShopName(infoMap.get("shopName"));
                            feedItem.setSkuId(infoMap.get("skuId"));
                            feedItem.setCatFirst(infoMap.get("catFirst"));
                            feedItem.setExpandItem("packageSys", infoMap.get("packageSys"));

                            first = false;
                        }

                        packageInfos.add(info);
                    }
                    feedItem.setCachePackageList(packageInfos);
                } else {
                    List<PackageInfo> packageInfos = new ArrayList<>();
                    PackageInfo info = new PackageInfo();
                    info.setName("卡包套餐已下架，无法购买");
                    packageInfos.add(info);

                    feedItem.setCachePackageList(packageInfos);
                }
            }
        }
    }

    /**
     * Shows the nocontent view only when the adapter holds no rows.
     */
    private void checkHasData() {
        if (mAdapter.getCount() > 0) {
            mView.findViewById(R.id.nocontent).setVisibility(View.GONE);
        } else {
            mView.findViewById(R.id.nocontent).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the contents of the current params map with the new filter values and reloads from
     * page 1 with a loading dialog.
     */
    public void doFilt(Map<String, String> filtParams) {
        if (params == null) {
            params = new HashMap<>();
        }

        // Clearing first drops any old key that is absent from the new filter.
        params.clear();
        params.putAll(filtParams);
        refreshData(true);
    }

    /**
     * Paging restarts at page 1 and the old products are dropped. The adapter is notified at
     * once, so the list never shows dropped rows.
     */
    public void refreshData(boolean isShowLoading) {
        page = 1;
        products.clear();
        mAdapter.notifyDataSetChanged();
        request018(isShowLoading);
    }

    /**
     * Returns the id of the first checked item, or null when the list is null or none is checked.
     */
    private String getValue(List<MenuItem> checks) {
        if (checks == null) {
            return null;
        }
        for (MenuItem item : checks) {
            if (item.isChecked()) {
                return item.getItemId();
            }
        }
        return null;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list counts a leading header row ahead of the data, so one is taken
        // off to get the index into products.
        position = position - 1;
        if (mBoxCodes != null) {
            return;
        }

        boolean isValidPackage = true;
        Product item = mAdapter.getItem(position);
        // In combination mode a product without packages cannot be checked, so it can never reach
        // the cart request.
        if (isCombination) {
            if (isPackageRemoved(item)) {
                isValidPackage = false;
            }
        }
        if (isValidPackage) {
            boolean check = !mAdapter.getItem(position).isCheck();
            item.setCheck(check);
            mAdapter.clickCheck();
            // The popup is updated first, then only the clicked row is redrawn rather than the
            // whole list.
            mAdapter.updateCheckedView(position, view);
        }
    }


    /**
     * Requests the current page, which fillData has already moved past the last page loaded.
     */
    private void getMore() {
        request018(false);
    }


    /**
     * Called after every response, since the indicator stays visible until it is told to stop.
     */
    public void onRefreshComplete() {
        mListView.onRefreshComplete();
    }


    /**
     * Binds products to card rows, keeps the checked state of each row and shows or hides the
     * bottom popup.
     */
    private class GoogleCardsAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater inflater;

        public GoogleCardsAdapter(Context context) {
            mContext = context;
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Reads the fragment's products list, so any change to it must be followed by
            // notifyDataSetChanged.
            return products.size();
        }

        /**
         * Shows the popup as soon as one product is checked and hides it when none is. The button
         * label depends on isCombination, and a tap on it goes to onCLickListener.
         */
        public void clickCheck() {
            for (Product item : products) {
                if (item.isCheck()) {
                    //Show pop
                    String buttonStr = isCombination ? "提交" : "选套餐";
                    ShopCastPopUtil.showPopAtBotoom2(getActivity(), getActivity().getWindow().getDecorView(), products, buttonStr, onCLickListener);
                    return;
                }
            }
            //Hide pop
            ShopCastPopUtil.hidPop();
        }


        @Override
        public Product getItem(int position) {
            return products.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows through a ViewHolder stored as the view tag; every visible state is set on
         * each call so that a recycled row carries nothing over from its old product.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.card_package_item2, null);
                holder.title = (TextView) convertView.findViewById(R.id.item_title);
                holder.count_title = (TextView) convertView.findViewById(R.id.item_count);
                holder.price_title = (TextView) convertView.findViewById(R.id.item_price);
                holder.specail_title = (TextView) convertView.findViewById(R.id.item_special);
                holder.type_title = (TextView) convertView.findViewById(R.id.item_type);

                holder.refund_layout = convertView.findViewById(R.id.item_refund_layout);
                holder.refund_title = (TextView) convertView.findViewById(R.id.item_refund);

                holder.viewpager = (CustomerHorizontalScrollView) convertView.findViewById(R.id.home_pager);
                holder.checkbox = (CheckBox) convertView.findViewById(R.id.item_checkbox);

                holder.subTitleLayout = convertView.findViewById(R.id.item_sub_title_layout);
                holder.packageDetail = convertView.findViewById(R.id.package_detail);
                holder.tabLayout = (TabLayout) convertView.findViewById(R.id.tab_layout);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Product product = products.get(position);

            // In view mode the product price is overwritten from the itemPrice argument on every
            // bind.
            if (isView) {
                long price = 0;
                try {
                    // If itemPrice is missing or is not a number, the price falls back to 0.
                    price = Long.parseLong(itemPrice);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Total = unit price × count; for example, an itemPrice of "2750" and a count of 3
                // give 8250.
                product.setPrice(price * product.getCount());
                product.setPackageid("111");
            }

            holder.title.setText(product.getName());
            holder.count_title.setText(product.getCount() + "");

            // A fixed yes or no label, taken from the special flag.
            String specail = product.isSpecial() ? "是" : "否";
            holder.specail_title.setText(specail);
            holder.type_title.setText(product.getTypename());

            // The refund row shows only when the product has a non-empty refund date string.
            String cboxOpenedRefundLimiDateStr = product.getCboxOpenedRefundLimiDateStr();
            if (!TextUtils.isEmpty(cboxOpenedRefundLimiDateStr)) {
                holder.refund_layout.setVisibility(View.VISIBLE);
                holder.refund_title.setText(cboxOpenedRefundLimiDateStr);
            } else {
                holder.refund_layout.setVisibility(View.GONE);
            }

            TabLayout tabLayout = holder.tabLayout;

            // Outside combination mode there are no tabs, and the row shows a fixed label until
            // the product has a package id.
            if (!isCombination) {
                holder.subTitleLayout.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                holder.packageDetail.setVisibility(View.GONE);
                if (product.getPackageid() == null) {
                    holder.price_title.setText("和所选套餐相关");
                } else {
                    holder.price_title.setText(MoneyUtils.formatToMoney100(product.getPrice()));
                }

                holder.viewpager.setNumList(product.getNumList());
            } else {
                final CustomerHorizontalScrollView numberPager = holder.viewpager;
                holder.subTitleLayout.setVisibility(View.GONE);

                tabLayout.setVisibility(View.VISIBLE);
                // The detail button's tag holds the row position for its click listener; for
                // removed packages it is hidden and its tag is cleared.
                if (isPackageRemoved(product)) {
                    holder.packageDetail.setVisibility(View.GONE);
                    holder.packageDetail.setTag(null);
                } else {
                    holder.packageDetail.setVisibility(View.VISIBLE);
                    holder.packageDetail.setTag(position);
                }
                holder.price_title.setText(MoneyUtils.formatToMoney100(product.getPrice()));
                // Reads the position from the tag at click time, not when the row is bound, so the
                // listener always opens the product the row shows now.
                View.OnClickListener detailClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int tag = (int) view.getTag();
                        Product product = products.get(tag);
                        Intent goodsIntent = new Intent(getActivity(), ChoosePackageActivity.class);
                        goodsIntent.putExtra("readOnly", true);
                        goodsIntent.putExtra("cardType","04");
                        goodsIntent.putExtra("product", product);

                        // Copies the shared params so the extra entries for this product do not go
                        // into the filter map.
                        HashMap<String, String> params1 = new HashMap<String, String>();
                        params1.putAll(params);
                        params1.put("boxcode", product.getId());
                        params1.put("brandId", product.getType());
                        goodsIntent.putExtra("params", params1);
                        launch(goodsIntent);
                    }
                };

                holder.packageDetail.setOnClickListener(detailClickListener);

                // Recycled rows may still hold another product's tabs, so all tabs are removed
                // before they are built again.
                tabLayout.removeAllTabs();
                // The listener is set before the tabs are added, so the selections made while
                // adding update the number strip of this row. It stores the chosen index on the
                // product and shows that package's numbers.
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        int location = (int) tab.getTag();
                        product.setExpandItem("selectIndex", location);
                        List<PackageInfo> packageList = product.getCachePackageList();
                        List<String> numbers = packageList.get(location).getNumbers();

                        numberPager.setNumList(numbers);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });

                // The saved index is read before the tabs are added, because adding tabs fires the
                // listener and overwrites it.
                Object selectItem = product.getExpandItem("selectIndex");
                int selectIndex = 0;
                if (selectItem != null) {
                    selectIndex = (int) selectItem;
                }

                List<PackageInfo> packageInfos = product.getCachePackageList();
                if (packageInfos != null) {
                    // TabLayout selects the first tab added to an empty layout, which fires the
                    // listener with 0. If the saved index is 2, tab 2 is then selected, which
                    // restores 2 and shows the third package's numbers.
                    for (int i = 0; i < packageInfos.size(); i++) {
                        PackageInfo packageInfo = packageInfos.get(i);

                        TabLayout.Tab tab = tabLayout.newTab();
                        tab.setTag(i);
                        tabLayout.addTab(tab.setText(packageInfo.getName()));
                        if (i == selectIndex) {
                            tab.select();
                        }

                    }
                }
            }

            // Applies the checked colors after the content is bound, since recycled rows keep the
            // old colors.
            updateCheckedView(position, convertView);

            // With fixed box codes the checkbox is hidden, to match onItemClick ignoring clicks.
            if (mBoxCodes != null) {
                holder.checkbox.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Sets the card background, the title row color and the checkbox from the product's
         * checked flag; the view must carry a ViewHolder tag set by getView.
         */
        private void updateCheckedView(int position, View convertView) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (getItem(position).isCheck()) {
                convertView.findViewById(R.id.content).setBackgroundResource(R.drawable.shape_white_orange);
                View parentView1 = (View) viewHolder.title.getParent();
                parentView1.setBackgroundColor(getResources().getColor(R.color.orange_fdf7ea));
                viewHolder.checkbox.setChecked(true);
            } else {
                convertView.findViewById(R.id.content).setBackgroundResource(R.drawable.shape_white_gray);
                View parentView = (View) viewHolder.title.getParent();
                parentView.setBackgroundColor(getResources().getColor(R.color.white_f6f6f6));
                viewHolder.checkbox.setChecked(false);
            }
        }

        /**
         * Caches the row's child views so that findViewById runs only when a row is inflated.
         */
        private class ViewHolder {

            TextView title;
            TextView count_title;
            TextView price_title;
            TextView type_title;
            View refund_layout;
            TextView refund_title;

            TextView specail_title;
            CheckBox checkbox;

            CustomerHorizontalScrollView viewpager;
            TabLayout tabLayout;
            View subTitleLayout;
            View packageDetail;
        }

    }

    /**
     * Handles a tap on the popup button by the mode: combination mode adds to the cart, other
     * modes choose a package.
     */
    private View.OnClickListener onCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isCombination) {
                add2Cart();
            } else {
                choosePackage();
            }
        }
    };

    /**
     * Collects the checked products in list order and unchecks them, then redraws the rows and
     * hides the popup, so the selection is cleared before the next screen opens.
     */
    private ArrayList<Product> createProductList() {
        ArrayList<Product> productsList = new ArrayList<>();
        for (Product feedItem : products) {
            if (feedItem.isCheck()) {
                feedItem.setCheck(false);
                productsList.add(feedItem);
            }
        }
        // Needed because the checked flags above changed without any row being redrawn.
        mAdapter.notifyDataSetChanged();

        ShopCastPopUtil.hidPop();
        return productsList;
    }

    /**
     * Opens ChoosePackageActivity for a single product, or CardPackageBindActivity with the whole
     * list for two or more. It relies on the popup being shown only while at least one product is
     * checked, since it reads the first item.
     */
    private void choosePackage() {
        ArrayList<Product> productsList = createProductList();

        Intent intent;
        if (productsList.size() == 1) {
            intent = new Intent(getActivity(), ChoosePackageActivity.class);
            intent.putExtra("product", productsList.get(0));
        } else {
            intent = new Intent(getActivity(), CardPackageBindActivity.class);
            intent.putExtra("productlist", productsList);
        }

        // The box code and brand sent along come from the first checked product only.
        HashMap<String, String> params1 = new HashMap<String, String>();
        params1.putAll(params);
        params1.put("boxcode", productsList.get(0).getId());
        params1.put("brandId", productsList.get(0).getType());
        intent.putExtra("params", params1);
        launch(intent);
    }

    /**
     * Builds one cart entry per product from its cached packages, along with the host's sale
     * settings. The products must already have package lists from buildPackageInfos.
     */
    private CG0013Request createRequest013(List<Product> productList) {
        BaseActivity activity = (BaseActivity) getActivity();
        Map<String, String> otherParams = activity.getParamsMap();

        CG0013Request request = new CG0013Request();
        // Every product goes under the "params" list of the expand map.
        request.setRequestType("0");

        Map<String, Object> expand = new HashMap<>();
        List<Map<String, String>> paramsList = new ArrayList<>();
        expand.put("params", paramsList);
        for (Product feedItem : productList) {
            List<PackageInfo> packageInfos = feedItem.getCachePackageList();
            // The amount is the number of numbers in the first package; for example, showNumbers
            // "a,b,c" gives amount "3".
            List<String> numbers = packageInfos.get(0).getNumbers();
            int count = numbers.size();

            Map<String, String> map = new HashMap<>();
            map.put("shopId", feedItem.getShopId());
            map.put("shopName", feedItem.getShopName());
            map.put("gdsId", feedItem.getPackageid());
            map.put("skuId", feedItem.getSkuId());

            map.put("cBoxInfo", feedItem.getId());

            map.put("catId", "900");
            map.put("catFirst", feedItem.getCatFirst());
            map.put("amount", count + "");
            map.put("isCardBuy", "1");
            // The cart type is "05" when the product's packageSys is "CBSS" in any case, and "01"
            // otherwise.
            String cartType = "CBSS".equalsIgnoreCase((String) feedItem.getExpandItem("packageSys")) ? "05" : "01";
            map.put("cartType", cartType);
            map.put("isCreditPay", "00");

            // The credit-pay flag defaults to "00" and becomes "01" only when the host's saleType
            // is "2".
            if ("2".equals(otherParams.get("saleType"))) {
                map.put("isCreditPay", "01");
            }

            // Sale type "3" also sends the activity id and type from the host's params.
            if ("3".equals(otherParams.get("saleType"))) {
                map.put("activityId", otherParams.get("activityId"));
                map.put("activityType", otherParams.get("actType"));
            }
            map.put("groupType", "02");

            // Adds the "recSkus" entry, which lists every package of the product, not only the
            // first.
            createGroupSkuInfo(feedItem, map);
            paramsList.add(map);
        }

        request.setExpand(expand);
        return request;
    }


    /**
     * Turns each cached package of the product into a map of its id, name, sku, category, shop and
     * number count, then stores the whole list as one JSON string.
     */
    private void createGroupSkuInfo(Product product, Map<String, String> map) {
        List<PackageInfo> cachePackageList1 = product.getCachePackageList();
        List<Map<String, String>> groupSkuInfoList = new ArrayList<>();
        for (PackageInfo info1 : cachePackageList1) {
            Map<String, String> groupSkuInfoMap = new HashMap<>();
            Map<String, String> infoMap = info1.getInfoMap();
            groupSkuInfoMap.put("gdsId", infoMap.get("套餐ID"));
            groupSkuInfoMap.put("gdsName", info1.getName());
            groupSkuInfoMap.put("skuId", infoMap.get("skuId"));

            groupSkuInfoMap.put("skuName", "");
            groupSkuInfoMap.put("catId", "900");
            groupSkuInfoMap.put("catFirst", infoMap.get("catFirst"));
            // Each package's amount is the size of its own number list.
            groupSkuInfoMap.put("amount", info1.getNumbers().size() + "");
            groupSkuInfoMap.put("shopId", infoMap.get("shopId"));
            groupSkuInfoMap.put("shopName", infoMap.get("shopName"));
            groupSkuInfoMap.put("cBoxInfo", product.getId());

            groupSkuInfoList.add(groupSkuInfoMap);
        }
        // JsonConverter turns the list into the string value that the flat string map needs.
        String recSkus = new JsonConverter().writeObjectToJsonString(groupSkuInfoList);
        map.put("recSkus", recSkus);
    }

    /**
     * Does nothing unless the host's order-permission check passes. The checked products are
     * collected and unchecked before the request goes out, so the selection is gone even if the
     * request fails.
     */
    private void add2Cart() {
        BaseActivity activity = (BaseActivity) getActivity();
        boolean checkedOrderPermission = activity.checkOrderPermission();
        if (!checkedOrderPermission) return;

        ArrayList<Product> productList = createProductList();
        JsonService jsonService = new JsonService(getActivity());
        jsonService.requestCG0013(getActivity(), createRequest013(productList), true, new CallBack<CG0013Response>() {
            @Override
            public void oncallback(CG0013Response response) {
                // A successful add opens the cart screen; on error nothing else happens.
                gotoCart();
            }

            @Override
            public void onErro(GXCHeader respStatus) {

            }
        });

    }

    /**
     * Launches CartActivity through the base fragment's launch helper.
     */
    public void gotoCart() {
        launch(CartActivity.class);
    }

    /**
     * Called by the host when this fragment's page is shown. It starts the first load if it has
     * not run yet and shows or hides the popup for the current checks.
     */
    public void onSelect(boolean selected) {
        if (selected) {
            requestFirstTime();
            mAdapter.clickCheck();
        }
    }

    /**
     * Runs the first full load once. In combination mode the filter menu is never requested.
     */
    private void requestFirstTime() {
        if (isCombination) {
            requestType = null;
        }

        if (isFirstTime) {
            isFirstTime = false;
            refreshData(true);
        }
    }

    /**
     * True when the product has no package map or an empty one; used to block checking and to hide
     * the detail button.
     */
    private boolean isPackageRemoved(Product item) {
        return item.getProductManageMap() == null || item.getProductManageMap().size() <= 0;
    }


    /**
     * Parses a fixed JSON string into a GXCDatapackage, using a class loaded through the
     * activity's class loader, and returns its body as a CG0019Response; returns null if the class
     * cannot be loaded.
     */
    private CG0019Response testCreatePackage() {
        try {
            Class<?> mainClass = getActivity().getClassLoader().loadClass(GXCDatapackage.class.getName());
            String json = "{\"@class\":\"com.valvalio.gx.mapp.model.GXCDatapackage\",\"header\":{\"@class\":\"com.valvalio.gx.mapp.model.GXCHeader\",\"bizCode\":\"cg0019\",\"identityId\":null,\"respCode\":\"0000\",\"respMsg\":\"\",\"mode\":\"1\",\"sign\":null},\"body\":{\"@class\":\"com.valvalio.gx.mapp.model.rsp.CG0019Response\",\"expand\":null,\"productManageMap\":{\"畅聊卡-城市版市话套餐（新）-0\":{\"套餐ID\":\"1159018\",\"shopId\":\"0771A8\",\"shopName\":\"示例商户\",\"packageSys\":\"BSS\",\"0_单卡价格\":\"2750\",\"catFirst\":\"2\",\"1_套餐类型\":\"2G卡包\",\"skuId\":\"1255887\",\"4_包月\":\"0\",\"5_来显\":\"5元\",\"6_流量\":\"0.27元/M\",\"7_本地\":\"国内通话-本地优惠通话0.10元/分钟\",\"8_长途\":\"国内通话-本地拨打国内优惠通话0.20/分钟\",\"9_漫游\":\"长市漫一体化0.2元/分钟\",\"10_其他\":\"按国家标准执行\"},\"沃派流量卡2.0（新）-0.27元/M-1\":{\"套餐ID\":\"1159031\",\"shopId\":\"0771A8\",\"shopName\":\"示例商户\",\"packageSys\":\"BSS\",\"0_单卡价格\":\"2750\",\"catFirst\":\"2\",\"1_套餐类型\":\"2G卡包\",\"skuId\":\"1255912\",\"4_包月\":\"15元\",\"5_来显\":\"5元/月\",\"6_流量\":\"套餐内包200MB国内流量、300MB国内微信定向流量和500MB区内闲时流量，超出套餐外流量0.27元/MB\",\"7_本地\":\"长市漫一体化0.2元/分钟\",\"8_长途\":\"长市漫一体化0.2元/分钟\",\"9_漫游\":\"长市漫一体化0.2元/分钟\",\"10_其他\":\"按标准资费执行\"},\"包年卡（399）-售299元（新）-2\":{\"套餐ID\":\"1159034\",\"shopId\":\"0771A8\",\"shopName\":\"示例商户\",\"packageSys\":\"BSS\",\"0_单卡价格\":\"29900\",\"catFirst\":\"2\",\"1_套餐类型\":\"2G卡包\",\"skuId\":\"1255916\",\"4_包月\":\"33.25元（年费399）\",\"5_来显\":\"0\",\"6_流量\":\"0.27元/MB\",\"7_本地\":\"优惠区域内拨打国内通话免费\",\"8_长途\":\"优惠区域外国内通话0.20元/分钟\",\"9_漫游\":\"长市漫一体化0.2元/分钟\",\"10_其他\":\"1、优惠区域使用原包年卡区域（OC301）。 2、年费一次性收取，从入网当天开始计算，有效期365天。 3、套餐到期后，双方如无异议，有效期自动顺延一年，年费仍按399元一次性收取，如未续交年费，则按33.25元/月收取月费（年费到期当月分上下半月）。\\n\"},\"畅聊卡-城市版长话套餐（新）-3\":{\"套餐ID\":\"1159021\",\"shopId\":\"0771A8\",\"shopName\":\"示例商户\",\"packageSys\":\"BSS\",\"0_单卡价格\":\"2750\",\"catFirst\":\"2\",\"1_套餐类型\":\"2G卡包\",\"skuId\":\"1255890\",\"4_包月\":\"0\",\"5_来显\":\"5元/月\",\"6_流量\":\"0.27元/M\",\"7_本地\":\"国内通话-本地优惠通话0.20元/分钟\",\"8_长途\":\"国内通话-本地拨打国内优惠通话0.10/分钟\",\"9_漫游\":\"长市漫一体化0.2元/分钟\",\"10_其他\":\"按国家标准执行\"},\"畅聊卡-县乡版长话套餐（新）-4\":{\"套餐ID\":\"1159027\",\"shopId\":\"0771A8\",\"shopName\":\"示例商户\",\"packageSys\":\"BSS\",\"0_单卡价格\":\"2750\",\"catFirst\":\"2\",\"1_套餐类型\":\"2G卡包\",\"skuId\":\"1255899\",\"4_包月\":\"0\",\"5_来显\":\"5元/月\",\"6_流量\":\"0.27元/M\",\"7_本地\":\"优惠区域内拨打国内通话-本地拨打国内优惠通话0.08元/分钟，优惠区域外拨打国内通话-本地拨打国内优惠通话0.19元/分钟\",\"8_长途\":\"国内通话-本地优惠通话0.19元/分钟\",\"9_漫游\":\"长市漫一体化0.2元/分钟\",\"10_其他\":\"按国家标准执行\"},\"包月卡-乡镇（新）-5\":{\"套餐ID\":\"1159036\",\"shopId\":\"0771A8\",\"shopName\":\"示例商户\",\"packageSys\":\"BSS\",\"0_单卡价格\":\"2750\",\"catFirst\":\"2\",\"1_套餐类型\":\"2G卡包\",\"skuId\":\"1255922\",\"4_包月\":\"25元\",\"5_来显\":\"0元\",\"6_流量\":\"0.27元/MB\",\"7_本地\":\"优惠区域内拨打本地电话0元/分钟，优惠区域外拨打本地电话0.20元/分钟，接听免费。\\n\",\"8_长途\":\"优惠区域内拨打本地电话0元/分钟，优惠区域外拨打本地电话0.20元/分钟，接听免费。\\n\",\"9_漫游\":\"长市漫一体化0.2元/分钟\\n\",\"10_其他\":\"按标准资费执行\"},\"畅聊卡-县乡版市话套餐（新）-6\":{\"套餐ID\":\"1159023\",\"shopId\":\"0771A8\",\"shopName\":\"示例商户\",\"packageSys\":\"BSS\",\"0_单卡价格\":\"2750\",\"catFirst\":\"2\",\"1_套餐类型\":\"2G卡包\",\"skuId\":\"1255894\",\"4_包月\":\"0\",\"5_来显\":\"5元/月\",\"6_流量\":\"0.27元/M\",\"7_本地\":\"优惠区域内拨打国内通话-本地优惠通话0.08元/分钟，优惠区域外拨打国内通话-本地优惠通话0.19元/分钟\",\"8_长途\":\"国内通话-本地拨打国内优惠通话0.19元/分钟\",\"9_漫游\":\"国内通话0.20元/分钟\",\"10_其他\":\"按国家标准执行\"},\"如意通（新）-7\":{\"套餐ID\":\"1159013\",\"shopId\":\"0771A8\",\"shopName\":\"示例商户\",\"packageSys\":\"BSS\",\"0_单卡价格\":\"2750\",\"catFirst\":\"2\",\"1_套餐类型\":\"2G卡包\",\"skuId\":\"1255873\",\"4_包月\":\"0\",\"5_来显\":\"5元\",\"6_流量\":\"0.27元/M\",\"7_本地\":\"国内通话0.20元/分钟\",\"8_长途\":\"国内通话0.20元/分钟\",\"9_漫游\":\"国内通话0.20元/分钟\",\"10_其他\":\"其他按标准资费执行\"},\"GSM世界风-国际长途套餐（50元面值）-8\":{\"套餐ID\":\"1329\",\"shopId\":\"0771A8\",\"shopName\":\"示例商户\",\"packageSys\":\"BSS\",\"0_单卡价格\":\"2750\",\"catFirst\":\"2\",\"1_套餐类型\":\"2G卡包\",\"skuId\":\"123845\",\"4_包月\":\"0元\",\"5_来显\":\"5元\",\"6_流量\":\"无\",\"7_本地\":\"主叫0.2元/分钟，接听免费\",\"8_长途\":\"直拨国内长途0.30元/分钟；直拨部分国家和地区享受优惠资费：\\n1元区(1元/分钟全包）：香港、澳门、台湾、美国、加拿大、新加坡、泰国、韩国；\\n2元区（2元/分钟全包）：越南、马来西亚、菲律宾、印度尼西亚、文莱、日本 \",\"9_漫游\":\"主叫0.6元/分钟，被叫0.4元/分钟\",\"10_其他\":\"开户默认开通国际及港澳台长途功能，可加拨10193拨打170多个国家和地区电话享受优惠资费\"},\"OCS国际长途卡（3G）-9\":{\"套餐ID\":\"1335\",\"shopId\":\"0771A8\",\"shopName\":\"示例商户\",\"packageSys\":\"BSS\",\"0_单卡价格\":\"5300\",\"catFirst\":\"2\",\"1_套餐类型\":\"3G卡包\",\"skuId\":\"132636\",\"4_包月\":\"激活次月起月低消36元\",\"5_来显\":\"0\",\"6_流量\":\"0.0003元/KB\",\"7_本地\":\"国内主叫0.25元/分钟，全国接听免费\",\"8_长途\":\"国内主叫0.25元/分钟，可加拨10193拨打国际及港澳台长途享受优惠资费\",\"9_漫游\":\"国内主叫0.25元/分钟，全国接听免费\",\"10_其他\":\"默认开通国际及港澳台长途功能，开通3G网络功能；激活当月按实际用量收费，激活次月起，月最低消费36元（含国内通话、短彩信、流量、国际长途）；可叠加1天/7天/30天3G国内流量包\"},\"流量放心卡-10\":{\"套餐ID\":\"119813\",\"shopId\":\"0771A8\",\"shopName\":\"示例商户\",\"packageSys\":\"BSS\",\"0_单卡价格\":\"5000\",\"catFirst\":\"2\",\"1_套餐类型\":\"3G卡包\",\"skuId\":\"173971\",\"4_包月\":\"50\",\"5_来显\":\"免费赠送\",\"6_流量\":\"50元包含2000MB，其中区内流量包含1500MB，国内流量500MB；超出套餐流量按0.1元/MB收取；当流量总费用达300元后，区内流量使用不计费，国内流量按0.1元/MB。\",\"7_本地\":\"国内语音拨打0.10元/分钟，国内接听免费\",\"8_长途\":\"国内语音拨打0.10元/分钟，国内接听免费\",\"9_漫游\":\"国内语音拨打0.10元/分钟，国内接听免费\",\"10_其他\":\"以上国内通话和流量及相关业务不含港澳台，其他执行标准资费。\"},\"微信沃卡2.0（新）-11\":{\"套餐ID\":\"1159141\",\"shopId\":\"0771A8\",\"shopName\":\"示例商户\",\"packageSys\":\"BSS\",\"0_单卡价格\":\"5000\",\"catFirst\":\"2\",\"1_套餐类型\":\"3G卡包\",\"skuId\":\"1256114\",\"4_包月\":\"41元\",\"5_来显\":\"赠送\",\"6_流量\":\"套餐内包700MB区内流量和300MB国内微信定向流量，微信定向流量含微信、手机qq、手机qq空间流量（不含外链）。超出套餐外流量0.27元/MB\",\"7_本地\":\"长市漫一体化0.2元/分钟，接听电话免费。\",\"8_长途\":\"长市漫一体化0.2元/分钟，接听电话免费。\",\"9_漫游\":\"长市漫一体化0.2元/分钟，接听电话免费。\",\"10_其他\":\"按标准资费执行\"},\"3G越南长途卡-12\":{\"套餐ID\":\"1336\",\"shopId\":\"0771A8\",\"shopName\":\"示例商户\",\"packageSys\":\"BSS\",\"0_单卡价格\":\"2750\",\"catFirst\":\"2\",\"1_套餐类型\":\"3G卡包\",\"skuId\":\"132635\",\"4_包月\":\"10元（包15分钟越南长途）\",\"5_来显\":\"5\",\"6_流量\":\"0.0003元/KB\",\"7_本地\":\"主叫0.15元/分钟，接听免费\",\"8_长途\":\"0.15元/分钟\",\"9_漫游\":\"主叫0.6元/分钟，被叫0.4元/分钟\",\"10_其他\":\"开户默认开通国际及港澳台长途功能，开通3G网络功能；捆绑3G越南长途特惠包（10元包15分钟，超出后0.69元/分钟内）；可叠加3G国内流量包\"}}}}";
            GXCDatapackage decodePkgPackage = (GXCDatapackage) new JsonConverter().readJsonStringToObject(json, mainClass);
            return (CG0019Response) decodePkgPackage.getBody();
        } catch (ClassNotFoundException e) {
            LogUtil.e(e);
        }
        return null;
    }


}
