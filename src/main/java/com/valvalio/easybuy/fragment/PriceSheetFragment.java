/*
 * Shows a price comparison sheet: a grid of chosen brand/model entries above a list of brand
 * cards, each card nesting a list of shops, and each shop nesting rows of model specs with
 * per-colour prices. onCreateView wires the adapters and sends the first CG0092 request, and each
 * response is appended to both brandModelList for the grid and quotationInfoBrandList for the
 * cards. Clicks from every nesting level return to onClick, which reads the index or data object
 * stored in the clicked view's tags. Paging a card, pinning a shop and loading a shop's activities
 * all change the shared response objects in place and then refresh the adapters.
 */
package com.valvalio.easybuy.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.GoodsDetailActivity2;
import com.valvalio.easybuy.activity.PriceBrandActivity;
import com.valvalio.easybuy.activity.PriceModelActivity;
import com.valvalio.easybuy.activity.PriceSheetActivity;
import com.valvalio.easybuy.activity.ShopQuotationActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.Density;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.ToTopListViewHelper;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomFrameLayout;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.FlowLayout;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0092Request;
import com.valvalio.gx.mapp.model.req.CG0096Request;
import com.valvalio.gx.mapp.model.rsp.CG0091Response;
import com.valvalio.gx.mapp.model.rsp.CG0092Response;
import com.valvalio.gx.mapp.model.rsp.CG0093Response;
import com.valvalio.gx.mapp.model.rsp.CG0096Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PriceSheetFragment extends BaseFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The service must exist before request0092 runs at the end of this method.
        mJsonService = new JsonService(getActivity());

        View view = inflater.inflate(R.layout.fragment_price_sheet, container, false);

        gridView = (GridView) view.findViewById(R.id.grid_view);
        brandModelAdapter = new BrandModelAdapter();
        gridView.setAdapter(brandModelAdapter);
        // The add-more button stays disabled until the first CG0092 response arrives and enables
        // it.
        addMoreView = view.findViewById(R.id.add_more);
        addMoreView.setOnClickListener(this);
        addMoreView.setEnabled(false);

        listView = (ListView) view.findViewById(R.id.list);
        View toTopView = view.findViewById(R.id.to_top);
        toTopListViewHelper = new ToTopListViewHelper(listView, toTopView);
        toTopListViewHelper.setOverScrollListener(new ToTopListViewHelper.OverScrollListener() {
            @Override
            public void onOverScrollTop() {
            }

            // Over-scrolling past the last card shows a hint toast; over-scrolling at the top does
            // nothing.
            @Override
            public void onOverScrollBottom() {
                ToastUtil.show(getActivity(), "没有更多了，可添加店铺机型进比价单！");
            }
        });
        // A transparent divider 10dp high leaves empty space between brand cards.
        listView.setDivider(getResources().getDrawable(R.drawable.space_transparent_horizontal_2dp));
        listView.setDividerHeight(Density.dip2px(10));
        listView.setSelector(R.color.transparent);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling starts, any pending long press on a card is cancelled, so a drag
                // does not open that card's delete layer.
                if (scrollState != SCROLL_STATE_IDLE) {
                    if (brandAdapter != null) {
                        brandAdapter.cancelLongClick();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        brandAdapter = new BrandAdapter();
        listView.setAdapter(brandAdapter);

        // Initial load: no brand/spu pairs are sent, and paging starts at page 1 for both brands
        // and shops.
        request0092();

        return view;
    }

    @Override
    protected void onReload() {
        // Only redraws the data already loaded; no new request is sent.
        brandAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Each case depends on the tag set in the matching getView: plain int positions,
        // tag_1/tag_2 holding brand and shop indexes, or the data object itself for price chips
        // and activities.
        switch (v.getId()) {
            case R.id.add_more:
                openDrawer();
                break;
            case R.id.delete_tv:
            // Both delete buttons carry an int position, which deleteBrandModel uses as an index
            // into brandModelList.
            case R.id.delete:
                deleteBrandModel((int) v.getTag());
                break;
            case R.id.more:
                int brandIndex = (int) v.getTag();
                // Loads the next page of shops for that card, with the progress dialog shown.
                requestModel(brandIndex, true);
                break;
            case R.id.color_price:
                CG0091Response.QuotationInfo quotationInfo = (CG0091Response.QuotationInfo) v.getTag();
                goGoodsDetail(quotationInfo);
                break;
            case R.id.name:
                goPriceBrand((Integer) v.getTag());
                break;
            case R.id.shop_name:
                goShopQuotation((Integer) v.getTag(R.id.tag_1), (Integer) v.getTag(R.id.tag_2));
                break;
            case R.id.activity:
                goGoodsDetail((CG0091Response.ActivityInfo) v.getTag());
                break;
            case R.id.top_tag:
                int brandIndex1 = (int) v.getTag(R.id.tag_1);
                int shopIndex1 = (int) v.getTag(R.id.tag_2);
                // A selected tag means the shop is pinned, so the flipped state is passed to pin
                // or unpin it.
                setTopTag(!v.isSelected(), brandIndex1, shopIndex1);
                break;
        }
    }

    private void openDrawer() {
        getParentActivity().openDrawer();
    }

    private PriceSheetActivity getParentActivity() {
        // The cast requires the host activity to be PriceSheetActivity; any other host throws
        // ClassCastException.
        return (PriceSheetActivity) getActivity();
    }

    // -----------------  机型列表
    private GridView gridView;
    /**
     * One entry per brand card in the response, appended in the same order as
     * quotationInfoBrandList.
     */
    private List<BrandModel> brandModelList = new ArrayList<BrandModel>();
    private BrandModelAdapter brandModelAdapter;
    private View addMoreView;

    private class BrandModelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return brandModelList != null ? brandModelList.size() : 0;
        }

        @Override
        public BrandModel getItem(int position) {
            return brandModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.price_grid_brand_model_item, parent, false);
            }

            BrandModel item = getItem(position);
            TextView textView = (TextView) convertView.findViewById(R.id.text);
            textView.setText(item.brandName + " " + item.spuName);

            View deleteBtn = convertView.findViewById(R.id.delete);
            // The tag is rebound on every call because recycled row views keep the position of the
            // row they last showed.
            deleteBtn.setTag(position);
            deleteBtn.setOnClickListener(PriceSheetFragment.this);
            return convertView;
        }
    }

    // ----------------- 商品品牌列表
    private int brandSize = 5;// 查询的品牌数量
    /**
     * Page size for shops. It is also the divisor in hasMoreModel and in the next-page calculation
     * in requestModel.
     */
    private int spuSize = 3; // 查询机型的数量
    /**
     * Null until the first non-empty response. Later responses append to it, and deletion removes
     * from it.
     */
    private List<CG0092Response.QuotationInfoBrand> quotationInfoBrandList; // 请求的数据
    private ListView listView;
    private ToTopListViewHelper toTopListViewHelper;
    private BrandAdapter brandAdapter;

    // ---------- 请求服务类
    private JsonService mJsonService;

    /**
     * spuId is filled from the response's spuType, and deletion matches it against spuType again.
     */
    public static class BrandModel {
        public String brandId;
        public String brandName;
        public String spuId;
        public String spuName;
    }

    class BrandAdapter extends BaseAdapter {
        /**
         * Maps each adapter position to the holder most recently bound at it. updateModel,
         * refreshMode, the long-press handler and cancelLongClick use it to reach the on-screen
         * cards.
         */
        private SparseArray<ViewHolder> viewHolders = new SparseArray<ViewHolder>();

        @Override
        public int getCount() {
            return quotationInfoBrandList != null ? quotationInfoBrandList.size() : 0;
        }

        @Override
        public CG0092Response.QuotationInfoBrand getItem(int position) {
            return quotationInfoBrandList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.price_sheet_brand_item, parent, false);
                // This branch runs only when a row view is first inflated, so listeners and the
                // nested ShopAdapter are created once per row view; data for each position is
                // bound below.
                final ViewHolder holder = new ViewHolder(convertView);
                convertView.setTag(holder);

                holder.moreView.setOnClickListener(PriceSheetFragment.this);

                ShopAdapter adapter = new ShopAdapter();
                holder.listView.setAdapter(adapter);

                // The cast requires the root of the brand item layout to be a CustomFrameLayout.
                final CustomFrameLayout crl = (CustomFrameLayout) convertView;
                crl.setLongPressListener(new CustomFrameLayout.OnLongPressListener() {
                    @Override
                    public void onLongPress() {
                        // Shows the delete layer on the pressed card and hides it on every other
                        // known card, so at most one card offers delete at a time.
                        ViewHolder longPressHolder = (ViewHolder) crl.getTag();
                        int count = getCount();
                        for (int i = 0; i < count; i++) {
                            ViewHolder viewHolder = viewHolders.get(i);
                            if (viewHolder != null) {
                                boolean isLongPressHolder = viewHolder == longPressHolder;
                                if (isLongPressHolder) {
                                    viewHolder.deleteLayout.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.deleteLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });

                holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the overlay anywhere outside the delete button only closes it.
                        v.setVisibility(View.GONE);
                    }
                });

                holder.deleteBtn.setOnClickListener(PriceSheetFragment.this);
                holder.brandView.setOnClickListener(PriceSheetFragment.this);
            }

            CG0092Response.QuotationInfoBrand item = getItem(position);

            final ViewHolder holder =
                    (ViewHolder) convertView.getTag();
            // Recorded on each bind so that later calls by position reach the holder currently
            // showing this card.
            viewHolders.put(position, holder);

            holder.brandView.setTag(position);
            holder.brandView.setText(item.getBrandName() + " " + item.getModelName());
            holder.moreView.setTag(position);
            // hasMore comes from updateBrandData or updateModelData, which compare the shop count
            // to spuSize.
            if (item.isHasMore()) {
                holder.moreView.setVisibility(View.VISIBLE);
            } else {
                holder.moreView.setVisibility(View.GONE);
            }
            // A recycled row view could still show the delete layer from a long press on another
            // card, so it is reset here.
            holder.deleteLayout.setVisibility(View.GONE);
            holder.deleteBtn.setTag(position);
            // 加载店铺数据
            ShopAdapter adapter = (ShopAdapter) holder.listView.getAdapter();
            // The brand index must be set before update, because update triggers getView in the
            // shop rows, which copy the index into their tags.
            adapter.setBrandIndex(position);
            adapter.update(item.getShopResult());

            return convertView;
        }


        /**
         * The position must have been bound at least once, so that viewHolders has a holder for
         * it; the new list replaces the nested adapter's list.
         */
        public void updateModel(int position, List<CG0092Response.QuotationInfoShop> quotationInfos) {
            ViewHolder viewHolder =
                    viewHolders.get(position);
            ShopAdapter shopAdapter = (ShopAdapter) viewHolder.listView.getAdapter();
            shopAdapter.update(quotationInfos);
        }

        /**
         * Redraws a card's shop rows without replacing the list; setTopTag uses it after
         * reordering the same list in place.
         */
        public void refreshMode(int position) {
            ViewHolder viewHolder =
                    viewHolders.get(position);
            ShopAdapter shopAdapter = (ShopAdapter) viewHolder.listView.getAdapter();
            shopAdapter.refresh();
        }

        class ViewHolder {

            @BindView(R.id.name)
            TextView brandView;
            @BindView(R.id.goods_list)
            CustomerListView listView;
            @BindView(R.id.more)
            View moreView;
            @BindView(R.id.delete_layout)
            View deleteLayout;
            @BindView(R.id.delete_tv)
            View deleteBtn;
            @BindView(R.id.item_layout)
            CustomFrameLayout itemLayout;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Walks every position known to viewHolders and cancels the long-press timer on that
         * card's root layout.
         */
        public void cancelLongClick() {
            int count = getCount();
            for (int i = 0; i < count; i++) {
                ViewHolder holder = viewHolders.get(i);
                if (holder != null) {
                    holder.itemLayout.cancelLongPress();
                }
            }
        }

    }


    class ShopAdapter extends BaseAdapter {

        private List<CG0092Response.QuotationInfoShop> quotationInfos;
        /**
         * The owning card's position, copied into tag_1 of shop rows so that a click can find the
         * shop through quotationInfoBrandList.get(brandIndex).getShopResult().get(shopIndex).
         */
        private int brandIndex;

        public void update(List<CG0092Response.QuotationInfoShop> result) {
            // The reference itself is kept, so reordering or appending to the brand's shop list
            // shows up on the next refresh.
            this.quotationInfos = result;
            this.notifyDataSetChanged();
        }

        public void refresh() {
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return quotationInfos != null ? quotationInfos.size() : 0;
        }

        @Override
        public CG0092Response.QuotationInfoShop getItem(int position) {
            return quotationInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setBrandIndex(int brandIndex) {
            this.brandIndex = brandIndex;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Listeners and the nested ModelAdapter are set up only when a row view is inflated;
            // per-position tags and data are bound below.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.price_sheet_goods_item, parent, false);

                ViewHolder viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);

                ModelAdapter modelAdapter = new ModelAdapter();
                viewHolder.listView.setAdapter(modelAdapter);
                viewHolder.topTag.setOnClickListener(PriceSheetFragment.this);

                viewHolder.shopView.setOnClickListener(PriceSheetFragment.this);
            }

            CG0092Response.QuotationInfoShop item = getItem(position);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Brand and shop indexes are rebound on every call because recycled rows move between
            // positions and cards.
            holder.shopView.setTag(R.id.tag_1, brandIndex);
            holder.shopView.setTag(R.id.tag_2, position);
            holder.topTag.setTag(R.id.tag_1, brandIndex);
            holder.topTag.setTag(R.id.tag_2, position);

            holder.shopView.setText(item.getShopName());
            // The selected state mirrors isTop, and onClick reads it to decide whether to pin or
            // unpin.
            holder.topTag.setSelected(item.isTop());

            ModelAdapter adapter = (ModelAdapter) holder.listView.getAdapter();
            adapter.update(item.getModelInfoList());

            // Activities are shown only when logged in. A null list means they are not loaded yet,
            // so the row is cleared and a CG0096 request is sent; an empty list set by
            // updateActivities stops further requests for that shop.
            if (AppUtility.getInstance().isLogin()) {
                List<CG0091Response.ActivityInfo> activityList = item.getActivityList();
                if (activityList != null) {
                    initActivity(holder.activityLayout, item.getActivityList());
                } else {
                    initActivity(holder.activityLayout, null);
                    request0096(brandIndex, item);
                }
            }

            return convertView;
        }

        /**
         * Clears the container, then adds one clickable label per activity, showing at most four.
         * For example, six activities show four labels with the more indicator visible, and a null
         * list shows nothing.
         */
        private void initActivity(View activityLayout, List<CG0091Response.ActivityInfo> list) {
            LinearLayout itemLayout = (LinearLayout) activityLayout.findViewById(R.id.activity_linearlayout);
            itemLayout.removeAllViews();
            TextView moreView = (TextView) activityLayout.findViewById(R.id.more_activity);
            moreView.setVisibility(View.GONE);
            int size = list != null ? list.size() : 0;
            if (size > 4) {
                moreView.setVisibility(View.VISIBLE);
            }
            int displaySize = Math.min(size, 4);
            for (int i = 0; i < displaySize; i++) {
                CG0091Response.ActivityInfo activityInfo = list.get(i);
                TextView textView = (TextView) mInflater.inflate(R.layout.price_sheet_activity_item, itemLayout, false);
                textView.setTag(activityInfo);
                textView.setOnClickListener(PriceSheetFragment.this);
                setActivityInfo(activityInfo, textView);
                itemLayout.addView(textView);
            }
        }

        private void setActivityInfo(CG0091Response.ActivityInfo activityInfo, TextView textView) {
            textView.setText(activityInfo.getActivityName());
        }

        class ViewHolder {

            @BindView(R.id.shop_name)
            TextView shopView;
            @BindView(R.id.model_list_view)
            CustomerListView listView;
            @BindView(R.id.activity_layout)
            View activityLayout;
            @BindView(R.id.top_tag)
            TextView topTag;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }

    class ModelAdapter extends BaseAdapter {
        private List<CG0092Response.QuotationModelInfo> quotationModelInfoList;

        public void update(List<CG0092Response.QuotationModelInfo> quotationModelInfoList) {
            this.quotationModelInfoList = quotationModelInfoList;
            this.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return quotationModelInfoList != null ? quotationModelInfoList.size() : 0;
        }

        @Override
        public CG0092Response.QuotationModelInfo getItem(int position) {
            return quotationModelInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are FlowLayouts, so a recycled convertView is cast directly and only inflated
            // when absent.
            FlowLayout convertView2 = (FlowLayout) convertView;
            if (convertView2 == null) {
                convertView2 = (FlowLayout) mInflater.inflate(R.layout.price_shop_model_flow_item, parent, false);
            }
            initFlowItem(convertView2, getItem(position));
            return convertView2;
        }

        /**
         * Rebuilds the row from scratch: first a spec label, then one chip per SKU. A model with
         * no SKUs leaves the row empty.
         */
        private void initFlowItem(FlowLayout convertView, final CG0092Response.QuotationModelInfo quotationModelInfo) {
            convertView.removeAllViews();
            List<CG0091Response.QuotationInfo> skuInfoList = quotationModelInfo.getSkuInfoList();
            if (CommonUtils.isEmpty(skuInfoList)) {
                return;
            }
            StringBuilder modelInfo = new StringBuilder();
            // Each present part is prefixed with a space, so "A" and "B" give the label " A B".
            if (quotationModelInfo.getSystemStandard() != null) {
                modelInfo.append(" ")
                        .append(quotationModelInfo.getSystemStandard());
            }
            if (quotationModelInfo.getMemory() != null) {
                modelInfo.append(" ")
                        .append(quotationModelInfo.getMemory());
            }
            View itemView = mInflater.inflate(R.layout.price_sheet_goods_color_price, convertView, false);
            TextView textView = (TextView) itemView.findViewById(R.id.text);
            textView.setText(modelInfo.toString());
            // Tapping the spec label opens PriceModelActivity with the model's spuType,
            // systemStandard and memory.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("spuType", quotationModelInfo.getSpuType());
                    bundle.putString("systemStandard", quotationModelInfo.getSystemStandard());
                    bundle.putString("memory", quotationModelInfo.getMemory());
                    launch(PriceModelActivity.class, bundle);
                }
            });
            convertView.addView(itemView);
            for (CG0091Response.QuotationInfo quotationInfo : skuInfoList) {
                String color = quotationInfo.getSkuColor();
                boolean isLogin = AppUtility.getInstance().isLogin();
                // Logged-in users see gdsPrice and others see guidePrice; findLowestPriceByModel
                // uses the same choice, so the lowest badge matches the shown prices.
                long price = isLogin ? quotationInfo.getGdsPrice() : quotationInfo.getGuidePrice();
                itemView = mInflater.inflate(R.layout.price_sheet_goods_color_price, convertView, false);
                itemView.setTag(quotationInfo);
                // Each chip carries its QuotationInfo, and onClick opens the goods detail for it.
                itemView.setOnClickListener(PriceSheetFragment.this);

                textView = (TextView) itemView.findViewById(R.id.text);
                TextView lowestView = (TextView) itemView.findViewById(R.id.lowest_price);

                textView.setText(buildText(color, MoneyUtils.formatToMoney100NoUnit2(price)));
                if (quotationInfo.isLowestPrice()) {
                    lowestView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the badge's space so chips keep the same width whether or
                    // not they are the lowest.
                    lowestView.setVisibility(View.INVISIBLE);
                }
                convertView.addView(itemView);
            }
        }

        /**
         * The span covers only the price: for colour "X" and price "12" the text is "（X12）", with
         * start 2 and end 4 marking "12".
         */
        private CharSequence buildText(String color, String price) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("（");
            builder.append(color);
            int start = builder.length();
            builder.append(price);
            int end = builder.length();
            builder.append("）");
            int priceColor = getActivity().getResources().getColor(R.color.color_fda72d);
            builder.setSpan(new ForegroundColorSpan(priceColor), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return builder;
        }


    }

    // --------- 机型列表
    private boolean hasBrandSpu(CG0093Response.SpuInfo spuInfo) {
        // Checks whether a brandId plus spuId pair is already on the grid; requestBrand uses it to
        // skip duplicates.
        if (!CommonUtils.isEmpty(brandModelList)) {
            for (BrandModel brandModel : brandModelList) {
                if (TextUtils.equals(brandModel.brandId, spuInfo.getBrandId()) && TextUtils.equals(brandModel.spuId, spuInfo.getSpuId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both page numbers start at 1, with brandSize and spuSize as the page limits.
     */
    private CG0092Request create92Request(List<CG0092Request.BrandSpu> spuIds, String queryType) {
        CG0092Request request92 = new CG0092Request();
        request92.setQueryType(queryType);
        request92.setSpuIds(spuIds);
        request92.setBrandPage(1);
        request92.setBrandSize(brandSize);
        request92.setSpuPage(1);
        request92.setSpuSize(spuSize);
        return request92;
    }

    /**
     * Returns without a request for a null or empty list; pairs already on the sheet are left out
     * of the request.
     */
    public void requestBrand(List<CG0093Response.SpuInfo> spuList) {
        if (CommonUtils.isEmpty(spuList)) {
            return;
        }
        List<CG0092Request.BrandSpu> brands = new ArrayList<CG0092Request.BrandSpu>();
        for (CG0093Response.SpuInfo spuInfo : spuList) {
            if (hasBrandSpu(spuInfo)) {
                continue;
            }
            CG0092Request.BrandSpu spu = new CG0092Request.BrandSpu();
            spu.setBrandId(spuInfo.getBrandId());
            spu.setSpuId(spuInfo.getSpuId());
            brands.add(spu);
        }

        // Query type "3" is sent with the new pairs.
        CG0092Request requet92 = create92Request(brands, "3");
        request0092(requet92);
    }

    private void request0092() {
        // Query type "1" with no pairs is used for the first load.
        CG0092Request requet92 = create92Request(null, "1");

        request0092(requet92);
    }


    private void request0092(CG0092Request requet92) {
        mJsonService.requestCG0092(getActivity(), requet92,
                true, new JsonService.CallBack<CG0092Response>() {
                    @Override
                    public void oncallback(CG0092Response data) {
                        // Only a successful response enables add-more; the error callback leaves
                        // the sheet and button unchanged.
                        addMoreView.setEnabled(true);
                        updateData(data.getBrandResult());
                    }

                    @Override
                    public void onErro(GXCHeader gxcHeader) {

                    }
                });
    }

    private void updateData(List<CG0092Response.QuotationInfoBrand> brandResult) {
        // A null or empty result changes nothing, and the button enabled above stays enabled.
        if (brandResult == null || brandResult.isEmpty()) {
            return;
        }
        // The grid is updated before the cards; both are appended in response order.
        updateBrandModelData(brandResult);
        updateBrandData(brandResult);
    }

    private void updateBrandModelData(List<CG0092Response.QuotationInfoBrand> brandResult) {
        for (CG0092Response.QuotationInfoBrand quotationInfoBrand : brandResult) {
            BrandModel brandModel = new BrandModel();
            brandModel.brandId = quotationInfoBrand.getBrandId();
            brandModel.brandName = quotationInfoBrand.getBrandName();
            // spuType is stored as spuId so that deletion and paging identify a card by brandId
            // plus spuType.
            brandModel.spuId = quotationInfoBrand.getSpuType();
            brandModel.spuName = quotationInfoBrand.getModelName();
            brandModelList.add(brandModel);
        }
        brandModelAdapter.notifyDataSetChanged();
    }

    private void updateBrandData(List<CG0092Response.QuotationInfoBrand> brandResult) {
        if (brandResult == null) {
            return;
        }
        for (CG0092Response.QuotationInfoBrand info : brandResult) {
            // Prepares each brand before display: the more flag, null activity lists for shops
            // with none, origin positions from 0, and one lowest-price mark per brand.
            info.setHasMore(hasMoreModel(info.getShopResult()));
            resetActivityInShop(info.getShopResult());
            setShopDataOriginPosition(info.getShopResult(), 0);
            findLowestPriceByModel(info.getShopResult());
        }
        if (quotationInfoBrandList == null) {
            quotationInfoBrandList = new ArrayList<CG0092Response.QuotationInfoBrand>();
        }
        // The response objects themselves are appended, so later changes to them (pinning, paging,
        // activities) are visible to the adapters.
        quotationInfoBrandList.addAll(brandResult);
        brandAdapter.notifyDataSetChanged();
    }


    private void requestModel(final int position, boolean isShowDialog) {
        CG0092Response.QuotationInfoBrand quotationInfoBrand = quotationInfoBrandList.get(position);
        String brandId = quotationInfoBrand.getBrandId();
        // The next page comes from the shops already held: 3 shops with spuSize 3 give page 2, and
        // 6 give page 3.
        int mPage = quotationInfoBrand.getShopResult().size() / spuSize + 1;

        CG0092Request requet92 = new CG0092Request();
        List<CG0092Request.BrandSpu> spuIds = new ArrayList<CG0092Request.BrandSpu>();
        CG0092Request.BrandSpu brandSpu = new CG0092Request.BrandSpu();
        brandSpu.setBrandId(quotationInfoBrand.getBrandId());
        // The card's spuType is sent as the spu id, matching how grid entries store it.
        brandSpu.setSpuId(quotationInfoBrand.getSpuType());
        spuIds.add(brandSpu);
        requet92.setSpuIds(spuIds);
        // Query type "2" pages through the shops of this one card; brand paging fields are not
        // set.
        requet92.setQueryType("2");
        requet92.setSpuPage(mPage);
        requet92.setSpuSize(spuSize);
        mJsonService.requestCG0092(getActivity(), requet92,
                isShowDialog, new JsonService.CallBack<CG0092Response>() {
                    @Override
                    public void oncallback(CG0092Response data) {
                        updateModelData(position, data);
                    }

                    @Override
                    public void onErro(GXCHeader gxcHeader) {

                    }
                });
    }

    /**
     * Appends a fetched page of shops to the card at position, continues the origin numbering,
     * recomputes the lowest price over the whole list and pushes the list to the card's holder.
     */
    private void updateModelData(int position, CG0092Response data) {
        List<CG0092Response.QuotationInfoShop> shopResult = data.getShopResult();

        resetActivityInShop(shopResult);

        // Depends on this page alone: a full page of spuSize shops keeps "more" visible, and a
        // short or empty page hides it.
        boolean hasMore = hasMoreModel(shopResult);
        CG0092Response.QuotationInfoBrand brand = quotationInfoBrandList.get(position);
        brand.setHasMore(hasMore);
        List<CG0092Response.QuotationInfoShop> list = brand.getShopResult();
        if (list == null) {
            list = new ArrayList<CG0092Response.QuotationInfoShop>();
        }
        // 因为重新排序
        setShopDataOriginPosition(shopResult, list.size());

        list.addAll(shopResult);
        // 寻找最低价格的商品
        findLowestPriceByModel(list);
        // The card at position must have been bound, so that viewHolders holds its holder.
        brandAdapter.updateModel(position, list);
        brandAdapter.notifyDataSetChanged();
    }

    private void resetActivityInShop(List<CG0092Response.QuotationInfoShop> shopResult) {
        // Empty activity lists become null, so ShopAdapter treats them as not loaded and requests
        // them with CG0096.
        if (CommonUtils.isEmpty(shopResult)) {// reset
            return;
        }
        for (CG0092Response.QuotationInfoShop shop : shopResult) {
            if (CommonUtils.isEmpty(shop.getActivityList())) {
                shop.setActivityList(null);
            }
        }
    }

    // 寻找最低价格的商品
    private void findLowestPriceByModel(List<CG0092Response.QuotationInfoShop> shopResult) {
        // Clears every SKU's flag and marks one SKU across all shops and models of the list. The
        // comparison is strict, so ties keep the first found: prices 500, 400, 400 mark the second
        // SKU.
        if (CommonUtils.isEmpty(shopResult)) {
            return;
        }
        CG0091Response.QuotationInfo lowestQuotationInfo = null;
        // Uses the same price field as the chips, chosen by login state.
        boolean isLoin = AppUtility.getInstance().isLogin();
        long price = 0;
        long lowerPrice = 0;
        for (CG0092Response.QuotationInfoShop shop : shopResult) {
            List<CG0092Response.QuotationModelInfo> modelInfoList = shop.getModelInfoList();
            if (CommonUtils.isEmpty(modelInfoList)) {
                continue;
            }
            for (CG0092Response.QuotationModelInfo modelInfo : modelInfoList) {
                List<CG0091Response.QuotationInfo> skuInfoList = modelInfo.getSkuInfoList();
                if (CommonUtils.isEmpty(skuInfoList)) {
                    continue;
                }
                for (CG0091Response.QuotationInfo sku : skuInfoList) {
                    sku.setLowestPrice(false);
                    if (lowestQuotationInfo == null) {
                        // The first SKU seen becomes the starting candidate, so it is compared
                        // against itself before the scan moves on.
                        lowestQuotationInfo = sku;
                    }
                    if (isLoin) {
                        price = sku.getGdsPrice();
                        lowerPrice = lowestQuotationInfo.getGdsPrice();
                    } else {
                        price = sku.getGuidePrice();
                        lowerPrice = lowestQuotationInfo.getGuidePrice();
                    }
                    if (price < lowerPrice) {
                        lowestQuotationInfo = sku;
                    }
                }
            }
        }
        if (lowestQuotationInfo != null) {
            lowestQuotationInfo.setLowestPrice(true);
        }
    }

    /**
     * Numbers shops in list order from startIndex. setTopTag uses these numbers to return an
     * unpinned shop near its original place.
     */
    private void setShopDataOriginPosition(List<CG0092Response.QuotationInfoShop> shopResult, int startIndex) {
        if (CommonUtils.isEmpty(shopResult)) {
            return;
        }
        for (CG0092Response.QuotationInfoShop shop : shopResult) {
            shop.setOriginPositon(startIndex++);
        }
    }

    private boolean hasMoreModel(List<CG0092Response.QuotationInfoShop> shopResult) {
        // True only for a non-empty list whose size is a multiple of spuSize: with spuSize 3,
        // sizes 3 and 6 give true, while 2 and 0 give false.
        return ((shopResult != null) && (shopResult.size() != 0) && (shopResult.size() % spuSize) == 0);
    }

    // -------------------------------  跳转操作

    private void goPriceBrand(int brandIndex) {
        // brandIndex comes from the name view's tag, which is the card position.
        CG0092Response.QuotationInfoBrand brandInfo = quotationInfoBrandList.get(brandIndex);
        Bundle bundle = new Bundle();
        bundle.putString("brandId", brandInfo.getBrandId());
        launch(PriceBrandActivity.class, bundle);
    }

    private void goShopQuotation(int brandIndex, int shopIndex) {
        CG0092Response.QuotationInfoBrand quotationInfoBrand = quotationInfoBrandList.get(brandIndex);
        // shopIndex is the row position in the card's current shop list, which may already be
        // reordered by pinning.
        CG0092Response.QuotationInfoShop quotationInfoShop = quotationInfoBrand.getShopResult().get(shopIndex);

        Bundle bundle = new Bundle();
        bundle.putString("shopId", quotationInfoShop.getShopId());
        bundle.putString("shopName", quotationInfoShop.getShopName());
        launch(ShopQuotationActivity.class, bundle);
    }

    /**
     * Opens goods detail with the SKU, goods and shop ids, plus a map holding the province code
     * under shopLocaleCode, passed as "params".
     */
    private void goGoodsDetail(CG0091Response.QuotationInfo quotationInfo) {
        Bundle bundle = new Bundle();

        HashMap<String, String> selectedArea = new HashMap<String, String>();
        selectedArea.put("shopLocaleCode", quotationInfo.getProvinceCode()); // 需要门店区域id

        bundle.putString("skuId", quotationInfo.getSkuId());
        bundle.putString("gdsId", quotationInfo.getGdsId());
        bundle.putString("shopId", quotationInfo.getShopId());
        bundle.putSerializable("params", selectedArea);

        launch(GoodsDetailActivity2.class, bundle);
    }

    /**
     * Same launch as for a price chip, but with the ids and province code taken from the activity
     * entry.
     */
    private void goGoodsDetail(CG0091Response.ActivityInfo activityInfo) {
        Bundle bundle = new Bundle();

        HashMap<String, String> baseSearch = new HashMap<String, String>();
        baseSearch.put("shopLocaleCode", activityInfo.getProvinceCode()); // 需要门店区域id

        bundle.putString("skuId", activityInfo.getSkuId());
        bundle.putString("gdsId", activityInfo.getGdsId());
        bundle.putString("shopId", activityInfo.getShopId());
        bundle.putSerializable("params", baseSearch);

        launch(GoodsDetailActivity2.class, bundle);
    }

    // ----------------------------  置顶操作

    private void setTopTag(boolean isTop, int brandIndex, int shopIndex) {
        // Takes the shop out of its card's list and puts it back at its new place, then redraws
        // only that card.
        List<CG0092Response.QuotationInfoShop> shopList = quotationInfoBrandList.get(brandIndex).getShopResult();
        CG0092Response.QuotationInfoShop shop = shopList.get(shopIndex);
        shopList.remove(shop);

        int toIndex = shopList.size();

        shop.setTop(isTop);
        int originPositon = shop.getOriginPositon();
        // Pinning always moves the shop to the top of the list.
        if (isTop) {
            toIndex = 0;
        } else {
            // Counts leading pinned shops whose origin is not 0. For example, with pinned shops of
            // origins 3 and 4 at the front, minIndex is 2; an unpinned shop with origin 1 goes to
            // index 3, and one with origin 6 goes to index 6.
            int minIndex = 0;
            for (CG0092Response.QuotationInfoShop info : shopList) {
                if (info.isTop()) {
                    if (info.getOriginPositon() != 0) {  // 原始顶置的不算
                        minIndex++;
                    }
                } else {
                    break;
                }
            }
            if (originPositon <= minIndex) {
                toIndex = originPositon + minIndex;
            } else {
                toIndex = originPositon;
            }
        }
        // A target past the end of the shortened list appends the shop instead of letting add
        // throw IndexOutOfBoundsException.
        if (toIndex >= shopList.size()) {
            shopList.add(shop);
        } else {
            shopList.add(toIndex, shop);
        }
        // The list was reordered in place, so the card's ShopAdapter only needs a redraw.
        brandAdapter.refreshMode(brandIndex);
    }

    // -------------------------------------- 删除操作
    private void deleteBrandModel(final int position) {
        // Deletion happens only on the positive button; the negative button just closes the
        // dialog.
        DialogAnotherUtil.showYesNoAlertDialog(getActivity(),
                "确认删除?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDeleteBrandModel(position);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    private void doDeleteBrandModel(int position) {
        // Removes the grid entry by index, then the first card with the same brandId and spuType.
        BrandModel deletedBrandModel = brandModelList.remove(position);

        for (CG0092Response.QuotationInfoBrand info : quotationInfoBrandList) {
            if (TextUtils.equals(info.getBrandId(), deletedBrandModel.brandId) &&
                    TextUtils.equals(info.getSpuType(), deletedBrandModel.spuId)) {
                quotationInfoBrandList.remove(info);
                // Stopping right after removing from the list being iterated prevents the for-each
                // from throwing ConcurrentModificationException.
                break;
            }
        }

        // Both adapters are notified, because grid and card positions shift after a removal.
        brandModelAdapter.notifyDataSetChanged();
        brandAdapter.notifyDataSetChanged();
    }

    // 0096
    private void request0096(final int brandIndex, final CG0092Response.QuotationInfoShop shopInfo) {
        // Fetches activities for one shop. The brand index travels in requestId and comes back in
        // the response; the callback checks that card still holds this shop before updating.
        CG0096Request request96 = new CG0096Request();
        request96.setRequestId(Integer.toString(brandIndex));
        request96.setShopId(shopInfo.getShopId());

        List<CG0096Request.SkuInfo> skuInfoList = new ArrayList<CG0096Request.SkuInfo>();
        List<CG0092Response.QuotationModelInfo> modelInfoList = shopInfo.getModelInfoList();
        // A null model list counts as empty, and models without SKUs add nothing to the request.
        for (CG0092Response.QuotationModelInfo modelInfo : modelInfoList != null ? modelInfoList : new ArrayList<CG0092Response.QuotationModelInfo>()) {
            if (CommonUtils.isEmpty(modelInfo.getSkuInfoList())) {
                continue;
            }
            for (CG0091Response.QuotationInfo quotationInfo : modelInfo.getSkuInfoList()) {
                CG0096Request.SkuInfo skuInfo = new CG0096Request.SkuInfo();
                skuInfo.setSkuId(quotationInfo.getSkuId());
                skuInfo.setGdsId(quotationInfo.getGdsId());
                skuInfo.setStoreModel(quotationInfo.getStoreModel());
                skuInfo.setProvinceCode(quotationInfo.getProvinceCode());
                skuInfo.setIsLadder(quotationInfo.getIsLadder());
                skuInfoList.add(skuInfo);
            }
        }
        request96.setSkuInfoList(skuInfoList);
        // No progress dialog is shown, because several rows can start these requests while
        // scrolling.
        mJsonService.requestCG0096(getActivity(), request96, false, new JsonService.CallBack<CG0096Response>() {
            @Override
            protected boolean getNetWorkError() {
                return true;
            }

            @Override
            public void oncallback(CG0096Response data) {
                // An index past the end of the card list gives null, so a response that arrives
                // after its card was deleted is dropped.
                List<CG0092Response.QuotationInfoShop> shops = brandIndex < quotationInfoBrandList.size()
                        ? quotationInfoBrandList.get(brandIndex).getShopResult() : null;
                if (shops != null && shops.contains(shopInfo)) {
                    updateActivities(data);
                }
            }

            @Override
            public void onErro(GXCHeader gxcHeader) {

            }
        });
    }

    private void updateActivities(CG0096Response data) {
        // A null activity list becomes an empty one, so the shop counts as loaded and getView does
        // not request it again.
        if (data.getActivityList() == null) {
            data.setActivityList(new ArrayList<CG0091Response.ActivityInfo>());
        }
        // The card is found from the requestId set when the request was sent, and the shop within
        // it by shopId; only the first shop that matches is updated.
        int brandIndex = Integer.parseInt(data.getRequestId());
        String shopId = data.getShopId();
        find:
        for (CG0092Response.QuotationInfoShop quotationInfoShop : quotationInfoBrandList.get(brandIndex).getShopResult()) {
            if (TextUtils.equals(quotationInfoShop.getShopId(), shopId)) {
                quotationInfoShop.setActivityList(data.getActivityList());
                // The whole card list is redrawn, so the matching shop row rebuilds its activity
                // labels.
                brandAdapter.notifyDataSetChanged();
                break find;
            }
        }
    }

    // 模拟数据
    private CG0092Response testData() {
        // These locals shadow the fields of the same names, so the field values do not affect this
        // data.
        int brandSize = 5;
        int modelSize = 3;
        int shopSize = 3;

        CG0092Response response = new CG0092Response();
        List<CG0092Response.QuotationInfoBrand> infoBrands = new ArrayList<CG0092Response.QuotationInfoBrand>();
        // Builds 5 brands, each with 3 shops, 3 models per shop, 3 colour SKUs per model and 5
        // activities per shop.
        for (int i = 0; i < brandSize; i++) {
            CG0092Response.QuotationInfoBrand quotationInfoBrand = new CG0092Response.QuotationInfoBrand();
            quotationInfoBrand.setBrandId("brand" + i);
            quotationInfoBrand.setBrandName("brand" + i);
            quotationInfoBrand.setSpuType("type" + i);
            quotationInfoBrand.setModelName("model" + i);

            List<CG0092Response.QuotationInfoShop> shopList = new ArrayList<CG0092Response.QuotationInfoShop>();
            for (int j = 0; j < shopSize; j++) {
                CG0092Response.QuotationInfoShop quotationInfoShop = new CG0092Response.QuotationInfoShop();
                quotationInfoShop.setShopId("shop" + j);
                quotationInfoShop.setShopName("shop" + j);
                List<CG0092Response.QuotationModelInfo> modelList = new ArrayList<CG0092Response.QuotationModelInfo>();
                for (int k = 0; k < modelSize; k++) {
                    CG0092Response.QuotationModelInfo modelInfo = new CG0092Response.QuotationModelInfo();
                    modelInfo.setModelName("gds" + k);
                    modelInfo.setSystemStandard("4G全网通");
                    modelInfo.setMemory("16G");
                    modelList.add(modelInfo);

                    List<CG0091Response.QuotationInfo> apiSkuList = new ArrayList<CG0091Response.QuotationInfo>();
                    // The SKU count reuses modelSize, so each model gets 3 SKUs whose prices rise
                    // by 100 per colour.
                    for (int m = 0; m < modelSize; m++) {
                        CG0091Response.QuotationInfo skuInfo = new CG0091Response.QuotationInfo();
                        skuInfo.setSkuColor("颜色" + m);
                        skuInfo.setGdsPrice(100000 + 100 * m);
                        skuInfo.setGuidePrice(200000 + 100 * m);
                        apiSkuList.add(skuInfo);
                    }
                    modelInfo.setSkuInfoList(apiSkuList);
                }
                quotationInfoShop.setModelInfoList(modelList);
                List<CG0091Response.ActivityInfo> activityList = new ArrayList<CG0091Response.ActivityInfo>();
                for (int n = 0; n < 5; n++) {
                    CG0091Response.ActivityInfo activityInfo = new CG0091Response.ActivityInfo();
                    activityInfo.setActivityName("满减" + n);
                    // Activities alternate show type, "1" for even and "2" for odd indexes.
                    if (n % 2 == 0) {
                        activityInfo.setShowType("1");
                    } else {
                        activityInfo.setShowType("2");
                    }
                    activityList.add(activityInfo);
                }
                quotationInfoShop.setActivityList(activityList);
                shopList.add(quotationInfoShop);
            }
            quotationInfoBrand.setShopResult(shopList);
            infoBrands.add(quotationInfoBrand);
        }

        response.setBrandResult(infoBrands);
        return response;
    }
}
