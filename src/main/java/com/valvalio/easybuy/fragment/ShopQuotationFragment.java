/*
 * Shows one shop's quotation as a list of brands; each brand holds a nested list of models, and
 * each model holds color and price chips and promotion entries. Every request is a CG0091Request
 * sent through JsonService. Brand-type queries load pages of brands into datas: a refresh replaces
 * the list and a pull-up appends to it. Model-type queries load the next model page of one brand
 * and append it to that brand's model list. QuoAdapter draws the brand rows and gives each row its
 * own GoodsAdapter for the models, and clicks come back to onClick with their data stored in view
 * tags.
 */
package com.valvalio.easybuy.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.GoodsDetailActivity2;
import com.valvalio.easybuy.activity.PriceBrandActivity;
import com.valvalio.easybuy.activity.PriceModelActivity;
import com.valvalio.easybuy.activity.ShareActivity;
import com.valvalio.easybuy.activity.ShopQuotationActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.share.ShareInfo;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.Density;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.ShareUtil;
import com.valvalio.easybuy.utils.ToTopListViewHelper;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.FlowLayout;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0091Request;
import com.valvalio.gx.mapp.model.rsp.CG0091Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ShopQuotationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Query types sent in CG0091Request: "1" asks for a page of brands (create91Request), and "2"
     * asks for a page of models of one brand (requestModel).
     */
    public static final String QUERY_TYPE_MODEL = "2";
    public static final String QUERY_TYPE_BRAND = "1";

    /**
     * Compared with ActivityInfo.getShowType in setActivityInfo: a show type equal to "2" is drawn
     * as a coupon icon, and any other value is drawn as the activity name text.
     */
    public static final String ACTIVITY_TYPE_COUPON = "2";
    public static final String ACTIVITY_TYPE_ACTIVITY = "1";
    protected JsonService mJsonService;

    /**
     * Paging state. brandPage is the next brand page to ask for; it is reset to 1 on refresh and
     * incremented after every successful brand response. modelSize is the model page size, and
     * hasMoreModel and requestModel both count full pages with it.
     */
    private int brandPage = 1;
    private int brandSize = 5;
    private int modelPage = 1;
    private int modelSize = 3;
    @BindView(R.id.pull_refresh_list)
    PullToRefreshListView listView;
    @BindView(R.id.search_edit)
    TextView searchEdit;
    @BindView(R.id.shop)
    TextView shopView;
    @BindView(R.id.time)
    TextView timeView;

    /**
     * Shop whose quotation is shown. It is set as a fragment argument and replaced by changeShop;
     * while it is empty, showShare does nothing.
     */
    @Arg
    String shopId;
    private ShareInfo mShareInfo;
    View mView;
    private QuoAdapter adapter;
    private Unbinder unbinder;
    private ToTopListViewHelper toTopListViewHelper;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mJsonService=new JsonService(getActivity());
        mView=inflater.inflate(R.layout.activity_shop_quotation,container,false);
        unbinder=ButterKnife.bind(this,mView);
        init(mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    private void init(View mView) {
        mView.findViewById(R.id.search).setOnClickListener(this);
        mView.findViewById(R.id.choose_shop).setOnClickListener(this);
        View toTopIcon=mView.findViewById(R.id.to_top);
        // Hooks the to_top icon to the inner ListView of the pull-to-refresh wrapper.
        toTopListViewHelper=new ToTopListViewHelper(listView.getRefreshableView(),toTopIcon);

        ListView listView1 = listView.getRefreshableView();
        // Brand rows are separated by a transparent 10dp gap, and the selector is transparent so a
        // tap does not highlight the whole brand card.
        Drawable divider = getResources().getDrawable(R.drawable.space_transparent_horizontal_2dp);
        listView1.setDivider(divider);
        listView1.setDividerHeight(Density.dip2px(10));
        listView1.setSelector(R.color.transparent);

        adapter=new QuoAdapter();

        listView.setAdapter(adapter);

        // Only pulling up from the end is enabled, so the gesture never fires onPullDownToRefresh.
        // Refreshes come from search, shop changes and the initial load instead.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMore();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search runs only for the search IME action, and only on ACTION_UP when a key
                // event comes with it, so a key down/up pair starts one request instead of two.
                // Returning false lets the editor still do its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && (event == null || event.getAction() == KeyEvent.ACTION_UP)){
                    search();
                }
                return false;
            }
        });
        // Initial load: the first brand page for the argument shopId and the current search text.
        request0091(true);
    }

    @Override
    protected void onReload() {
        // Redraws the rows from the data already held, without a new request.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Each case reads its data from the clicked view's tag: the brand id string on brand
        // names, the brand position on more, the brand and model positions under tag_1 and tag_2
        // on model names, and the QuotationInfo or ActivityInfo object on price chips and activity
        // entries. The adapters' getView, initFlowItem and initActivity set these tags.
        switch (v.getId()){
            case R.id.choose_shop:
                openDrawer();
                break;
            case R.id.search:
                search();
                break;
            case R.id.brand_name:
                goPriceBrand((String) v.getTag());
                break;
            case R.id.goods_name:
                // Both tags are boxed Integers written by GoodsAdapter.getView; the casts unbox
                // them.
                goPriceModel((int)v.getTag(R.id.tag_1), (int) v.getTag(R.id.tag_2));
                break;
            case R.id.more:
                // Asks for the next model page of the brand at the tagged position, with true
                // passed as isShowPro.
                requestModel((int) v.getTag(), true);
                break;
            case R.id.color_price:
                goGoodsDetail((CG0091Response.QuotationInfo) v.getTag());
                break;
            case R.id.activity:
                goGoodsDetail((CG0091Response.ActivityInfo) v.getTag());
                break;
        }
    }

    /**
     * Opens goods detail for a price chip. The ids go in as plain strings, and the province code
     * goes in a serializable map under "params" with the key shopLocaleCode.
     */
    private void goGoodsDetail(CG0091Response.QuotationInfo goods) {
        //商品详情
        Bundle bundle = new Bundle();
        final HashMap<String, String> params = new HashMap<>();
        params.put("shopLocaleCode", goods.getProvinceCode());
        bundle.putString("skuId", goods.getSkuId());
        bundle.putString("gdsId", goods.getGdsId());
        bundle.putString("shopId", goods.getShopId());
        bundle.putSerializable("params", params);
        launch(GoodsDetailActivity2.class, bundle);
    }

    /**
     * Puts in the same extras as the QuotationInfo overload, read from an activity entry instead.
     */
    private void goGoodsDetail(CG0091Response.ActivityInfo goods) {
        //商品详情
        Bundle bundle = new Bundle();
        final HashMap<String, String> params = new HashMap<>();
        params.put("shopLocaleCode", goods.getProvinceCode());
        bundle.putString("skuId", goods.getSkuId());
        bundle.putString("gdsId", goods.getGdsId());
        bundle.putString("shopId", goods.getShopId());
        bundle.putSerializable("params", params);
        launch(GoodsDetailActivity2.class, bundle);
    }

    private void goPriceBrand(String brandId) {
        Bundle b = new Bundle();
        b.putString("brandId", brandId);
        launch(PriceBrandActivity.class, b);
    }

    /**
     * Looks the model up through datas, so both indexes must match the current list: brandIndex
     * indexes datas and modelIndex indexes that brand's model list.
     */
    private void goPriceModel(int brandIndex, int modelIndex) {
        List<CG0091Response.QuotationModelInfo> modelInfos = datas.get(brandIndex).getModelResult();
        CG0091Response.QuotationModelInfo modelInfo = modelInfos.get(modelIndex);
        Bundle bundle = new Bundle();
        bundle.putString("spuType", modelInfo.getSpuType());
        bundle.putString("systemStandard", modelInfo.getSystemStandard());
        bundle.putString("memory", modelInfo.getMemory());
        launch(PriceModelActivity.class, bundle);
    }

    public void showShare(){
        // Does nothing until a shop id is set; otherwise opens the share screen with a
        // slide-from-bottom animation.
        if (TextUtils.isEmpty(shopId)){
            return;
        }
        ShareInfo shareInfo = getShareInfo();
        Bundle args = new Bundle();
        args.putParcelable("shareInfo", shareInfo);
        launch(ShareActivity.class, args);
        getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * One ShareInfo is created lazily and then reused. Its url and title are rebuilt on every
     * call, so they follow the current shop, update time and shop name.
     */
    private ShareInfo getShareInfo() {
        if (mShareInfo == null) {
            mShareInfo = new ShareInfo();
        }
        mShareInfo.url = buildShareUrl();
        mShareInfo.title = buildShareTitle();
        return mShareInfo;
    }

    private String buildShareUrl() {
        // The share link carries only the shop id, as a query parameter.
        return "http://" + ShareUtil.getShareHostAndPort() + "/woego/shopquotation/gridquotation?shopId=" + shopId;
    }

    private String buildShareTitle() {
        StringBuilder stringBuilder = new StringBuilder();
        // The update time shown in timeView is parsed with the first pattern and written out with
        // the second, which uses Chinese date units. If the text does not parse, for example
        // before the first response fills it, the exception is logged and the raw text is used
        // unchanged.
        SimpleDateFormat inputDf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat outDf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String time = timeView.getText().toString();
        try {
            Date date = inputDf.parse(time);
            time = outDf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The title is the time, then the shop name in parentheses, then a fixed suffix.
        stringBuilder
                .append(time)
                .append("(")
                .append(shopView.getText())
                .append(")")
                .append("报价，")
                .append("立即查看");
        return stringBuilder.toString();
    }

    public void changeShop(String shopId){
        // TextUtils.equals treats two nulls as equal, so picking the shop already shown sends no
        // request. A different id reloads from brand page 1 through a refresh request.
        if (!TextUtils.equals(this.shopId, shopId)){
            this.shopId=shopId;
            request0091(true);
        }
    }

    private void search() {
        request0091(true);
    }

    private void getMore() {
        request0091(false);
    }

    /**
     * Builds a brand query. On refresh brandPage goes back to 1; otherwise the page advanced by
     * the last response is used. Model paging always starts at page 1 with modelSize models per
     * brand, and the search text is sent as key even when it is empty.
     */
    private CG0091Request create91Request(boolean isRefresh) {
        if (isRefresh){
            brandPage=1;
        }
        String edit = searchEdit.getText().toString();
        CG0091Request cg0091Request=new CG0091Request();
        cg0091Request.setQueryType(QUERY_TYPE_BRAND);
        cg0091Request.setShopId(shopId);
        cg0091Request.setKey(edit);
        cg0091Request.setBrandPage(brandPage);
        cg0091Request.setBrandSize(brandSize);
        cg0091Request.setModelPage(1);
        cg0091Request.setModelSize(modelSize);
        return cg0091Request;
    }
    /**
     * isRefresh does three things here. It resets paging in create91Request, and it fills the
     * requestCG0091 argument that requestModel names isShowPro. It also decides whether the
     * pull-up footer must be closed: refreshes never start from a pull gesture, so only load-more
     * calls end the refresh state, on success and on error.
     */
    private void request0091(final boolean isRefresh) {
        CG0091Request request=create91Request(isRefresh);
       mJsonService.requestCG0091(getActivity(), request, isRefresh, new JsonService.CallBack<CG0091Response>() {
           @Override
           public void oncallback(CG0091Response rspData_) {
               if (!isRefresh){
                   listView.onRefreshComplete();
               }
                updateBrandData(isRefresh,rspData_);
           }

           @Override
           public void onErro(GXCHeader errorMsg) {
               if (!isRefresh){
                   listView.onRefreshComplete();
               }
           }
       });
    }

    /**
     * Does nothing when the layout has no nocontent view.
     */
    public void showNoContent(int visibility){
        View nocontent=mView.findViewById(R.id.nocontent);
        if (nocontent!=null)nocontent.setVisibility(visibility);
    }
    /**
     * Brand results currently shown; null until the first successful response. QuoAdapter holds
     * this same list instance, and the brand indexes stored in tags index into it.
     */
    private List<CG0091Response.QuotationInfoResult> datas;
    /**
     * brandPage is advanced on every successful response, so after a refresh it is 2 and the next
     * pull-up asks for page 2. Each brand's hasMoreModel flag comes from its first model page. A
     * refresh replaces datas with a new list, which is empty if brandResult is null. A load-more
     * appends to datas, and is dropped if no response has filled datas yet. Example: a refresh
     * returns 5 brands and a pull-up returns 3, so datas holds 8.
     */
    private void updateBrandData(boolean isRefresh, CG0091Response response) {
        brandPage++;
        updateTime(response.getQuotationUpdateTime());
        updateShopName(response.getShopName());
        List<CG0091Response.QuotationInfoResult> brandResult = response.getBrandResult();
        if (brandResult!=null){
            for (CG0091Response.QuotationInfoResult result:brandResult){
                result.setHasMoreModel(hasMoreModel(result.getModelResult()));
            }
            if (isRefresh){
                datas=new ArrayList<>();
                datas.addAll(brandResult);
                adapter.update(datas);
            }else {
               if (datas!=null){
                   datas.addAll(brandResult);
                   adapter.update(datas);
               }
            }
        } else if (isRefresh){
            datas=new ArrayList<>();
            adapter.update(datas);
        }
        // The empty view follows the list as it stands after the update, for refreshes and
        // load-mores alike.
        if (datas==null || datas.isEmpty()){
            showNoContent(View.VISIBLE);
        }else {
            showNoContent(View.GONE);
        }
    }

    private void updateTime(String quotationUpdateTime) {
        timeView.setText(quotationUpdateTime);
    }

    private void updateShopName(String shopName) {
        shopView.setText(shopName);
    }

    /**
     * pageNum assumes the brand's loaded models come in full pages of modelSize: with modelSize 3,
     * 3 loaded models ask for page 2 and 6 ask for page 3. The brand must already have a non-null
     * model list. On error nothing changes, and the more control stays as it was.
     */
    private void requestModel(final int brandIndex,boolean isShowPro) {
        CG0091Response.QuotationInfoResult quotationInfoResult = datas.get(brandIndex);
        String brandId = quotationInfoResult.getBrandId();
        int pageNum = quotationInfoResult.getModelResult().size()/modelSize + 1;
        CG0091Request cg0091Request=new CG0091Request();
        cg0091Request.setQueryType(QUERY_TYPE_MODEL);
        cg0091Request.setShopId(shopId);
        cg0091Request.setBrandId(brandId);
        cg0091Request.setModelPage(pageNum);
        cg0091Request.setModelSize(modelSize);
        mJsonService.requestCG0091(getActivity(), cg0091Request, isShowPro, new JsonService.CallBack<CG0091Response>() {
            @Override
            public void oncallback(CG0091Response rspData_) {
                updateModelData(brandIndex,rspData_);
            }

            @Override
            public void onErro(GXCHeader errorMsg) {

            }
        });
    }

    /**
     * The more flag is taken from the page just received, not from the merged list: a full page of
     * 3 keeps the control and a short or empty page hides it. New models are appended to the list
     * the brand already holds, so later getView calls for this row show them as well.
     */
    private void updateModelData(int brandIndex, CG0091Response response) {
        List<CG0091Response.QuotationModelInfo> modelResult = response.getModelResult();
        boolean hasMoreModel = hasMoreModel(modelResult);
        CG0091Response.QuotationInfoResult quotationInfoResult = datas.get(brandIndex);
        quotationInfoResult.setHasMoreModel(hasMoreModel);
        List<CG0091Response.QuotationModelInfo> modelInfos=quotationInfoResult.getModelResult();
        if (modelInfos==null)modelInfos=new ArrayList<>();
        if (modelResult!=null)modelInfos.addAll(modelResult);
        adapter.updateModel(brandIndex,modelInfos);
    }

   /**
    * True when the list is non-empty and its size is a whole multiple of modelSize, which is read
    * as the last page being full. With modelSize 3, sizes 3 and 6 give true and sizes 0, 2 and 4
    * give false. A brand with exactly 3 models therefore shows more, and the next page comes back
    * empty.
    */
   private boolean hasMoreModel(List<CG0091Response.QuotationModelInfo> modelInfos){
        return modelInfos!=null
                &&
                modelInfos.size()!=0
                &&
                modelInfos.size()%modelSize==0;
    }

    private void openDrawer(){
        getParentActivity().openDrawer();
    }

    /**
     * Casts the host activity to ShopQuotationActivity; any other host makes the cast throw.
     */
    private ShopQuotationActivity getParentActivity() {
        return (ShopQuotationActivity) getActivity();
    }

    /**
     * Builds a response locally: 2 brands, each with 3 models, and each model with 3 color prices
     * and 2 activities whose show types alternate between "1" and "2". gdsPrice runs 100000,
     * 100100, 100200, and guidePrice starts at 200000 with the same steps.
     */
    private CG0091Response testData(){
        CG0091Response response=new CG0091Response();
        List<CG0091Response.QuotationInfoResult> brandResult=new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            CG0091Response.QuotationInfoResult quotationInfoResult=new CG0091Response.QuotationInfoResult();
            quotationInfoResult.setBrandId("brand"+i);
            quotationInfoResult.setBrandName("brand"+i);
            List<CG0091Response.QuotationModelInfo> modelInfos=new ArrayList<>();
            for (int j = 0; j < 3; j++) {
                CG0091Response.QuotationModelInfo modelInfo=new CG0091Response.QuotationModelInfo();
                modelInfo.setModelName("gds"+j);
                modelInfo.setSystemStandard("4G全网通");
                modelInfo.setMemory("16G");

                List<CG0091Response.QuotationInfo> quotationInfos=new ArrayList<>();
                for (int m = 0; m < 3; m++) {
                    CG0091Response.QuotationInfo quotationInfo=new CG0091Response.QuotationInfo();
                    quotationInfo.setSkuColor("颜色"+m);
                    quotationInfo.setGdsPrice(100000+100*m);
                    quotationInfo.setGuidePrice(200000+100*m);
                    quotationInfos.add(quotationInfo);
                }
                modelInfo.setSkuInfoList(quotationInfos);
                List<CG0091Response.ActivityInfo> quotationActivities=new ArrayList<>();
                for (int n = 0; n < 2; n++) {
                    CG0091Response.ActivityInfo quotationActivity=new CG0091Response.ActivityInfo();
                    quotationActivity.setActivityName("满减"+n);
                    if (n%2==0){
                        quotationActivity.setShowType("1");
                    }else {
                        quotationActivity.setShowType("2");
                    }
                    quotationActivities.add(quotationActivity);
                }
                modelInfo.setActivityList(quotationActivities);

                modelInfos.add(modelInfo);
            }
            quotationInfoResult.setModelResult(modelInfos);
            brandResult.add(quotationInfoResult);
        }
        response.setBrandResult(brandResult);
        return response;
    }

    /**
     * Draws one row per brand. viewHolders maps a list position to the holder that last displayed
     * it, so updateModel can refresh one brand row in place without redrawing the whole list.
     */
    class QuoAdapter extends BaseAdapter {
        private List<CG0091Response.QuotationInfoResult> results;
        private SparseArray<ViewHolder> viewHolders = new SparseArray<>();

        @Override
        public int getCount() {
            return results != null ? results.size() : 0;
        }

        @Override
        public CG0091Response.QuotationInfoResult getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.activity_shop_quotation_item, parent, false);
                ViewHolder viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
                viewHolder.brandView.setOnClickListener(ShopQuotationFragment.this);
                viewHolder.moreView.setOnClickListener(ShopQuotationFragment.this);

                GoodsAdapter goodsAdapter = new GoodsAdapter();
                viewHolder.listView.setAdapter(goodsAdapter);
            }
            CG0091Response.QuotationInfoResult data = getItem(position);
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            // recycled views get rebound to the position they now show
            viewHolders.put(position, viewHolder);
            viewHolder.brandView.setText(data.getBrandName());
            viewHolder.brandView.setTag(data.getBrandId());
            viewHolder.moreView.setTag(position);
            if (data.isHasMoreModel()) {
                viewHolder.moreView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.moreView.setVisibility(View.GONE);
            }
            GoodsAdapter adapter = (GoodsAdapter) viewHolder.listView.getAdapter();
            adapter.setBrandIndex(position);
            adapter.update(data.getModelResult());
            return convertView;
        }

        /**
         * Keeps the caller's list as it is, so later appends to datas show up on the next redraw.
         */
        public void update(List<CG0091Response.QuotationInfoResult> results) {
            this.results = results;
            notifyDataSetChanged();
        }

        /**
         * When the holder still shows brandIndex, its GoodsAdapter gets the merged model list, and
         * the more control follows the flag that updateModelData just stored on the brand.
         */
        public void updateModel(int brandIndex, List<CG0091Response.QuotationModelInfo> modelData) {
            ViewHolder holder = viewHolders.get(brandIndex);
            // The row may have been recycled for another brand; it shows this data when rebound.
            if (holder == null || !Integer.valueOf(brandIndex).equals(holder.moreView.getTag())) {
                return;
            }
            GoodsAdapter adapter = (GoodsAdapter) holder.listView.getAdapter();
            adapter.update(modelData);
            CG0091Response.QuotationInfoResult data = getItem(brandIndex);
            boolean hasMore = data.isHasMoreModel();
            if (hasMore){
                holder.moreView.setVisibility(View.VISIBLE);
            }else {
                holder.moreView.setVisibility(View.GONE);
            }
        }

        /**
         * The generated ViewBinding class fills these fields through ButterKnife.bind; each view
         * must exist in the row layout.
         */
        class ViewHolder {

            @BindView(R.id.brand_name)
            TextView brandView;
            @BindView(R.id.goods_list)
            CustomerListView listView;
            @BindView(R.id.more)
            View moreView;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }


    /**
     * Draws the models of one brand inside a brand row. brandIndex is the position of that brand
     * in datas, and it goes into each model name's tag.
     */
    class GoodsAdapter extends BaseAdapter {

        private List<CG0091Response.QuotationModelInfo> quotationInfos;
        /**
         * QuoAdapter.getView sets this before update, so the tags written during the redraw carry
         * the current brand.
         */
        private int brandIndex;

        public void update(List<CG0091Response.QuotationModelInfo> quotationInfos) {
            this.quotationInfos = quotationInfos;
            notifyDataSetChanged();
        }

        public void setBrandIndex(int positionIndex) {
            this.brandIndex = positionIndex;
        }

        @Override
        public int getCount() {
            return quotationInfos != null ? quotationInfos.size() : 0;
        }

        @Override
        public CG0091Response.QuotationModelInfo getItem(int position) {
            return quotationInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.quotation_goods_item, parent, false);
                ViewHolder viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
                viewHolder.nameView.setOnClickListener(ShopQuotationFragment.this);
            }

            final CG0091Response.QuotationModelInfo item = getItem(position);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Label is model/standard/memory, with "-" for an empty standard or memory: model "A",
            // an empty standard and memory "16G" give "A/-/16G". A null model name leaves the
            // first part empty.
            StringBuilder name = new StringBuilder();
            if (item.getModelName() != null) {
                name.append(item.getModelName());
            }
            name.append("/");
            if (!TextUtils.isEmpty(item.getSystemStandard())) {
                name.append(item.getSystemStandard());
            } else {
                name.append("-");
            }
            name.append("/");
            if (!TextUtils.isEmpty(item.getMemory())) {
                name.append(item.getMemory());
            } else {
                name.append("-");
            }

            holder.nameView.setText(name.toString());
            holder.nameView.setTag(R.id.tag_1, brandIndex);
            holder.nameView.setTag(R.id.tag_2, position);
            // A tap on the model name launches PriceModelActivity straight from the bound item,
            // with the same three extras goPriceModel builds. It replaces the listener set when
            // the row was created.
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("spuType", item.getSpuType());
                    bundle.putString("systemStandard", item.getSystemStandard());
                    bundle.putString("memory", item.getMemory());
                    launch(PriceModelActivity.class,bundle);
                }
            });

            initFlowItem(holder.flowLayout, item.getSkuInfoList());
            // Activities are filled only for logged-in users. Login also decides the chip price in
            // initFlowItem: gdsPrice when logged in, guidePrice otherwise.
            if ((AppUtility.getInstance()).isLogin()){
                initActivity(holder.activityLayout, item.getActivityList());
            }
            return convertView;
        }

        /**
         * Old chips are cleared first because the row may be recycled. infos must be non-null,
         * since the loop reads it directly. Each chip's tag is its QuotationInfo, for the
         * fragment's onClick.
         */
        private void initFlowItem(FlowLayout flowLayout, List<CG0091Response.QuotationInfo> infos) {
            flowLayout.removeAllViews();
            for (CG0091Response.QuotationInfo info:infos){
                String color = info.getSkuColor();
                long price = AppUtility.getInstance().isLogin() ? info.getGdsPrice(): info.getGuidePrice();
                View view = mInflater.inflate(R.layout.quotation_goods_color_price, flowLayout, false);
                view.setTag(info);
                view.setOnClickListener(ShopQuotationFragment.this);
                TextView textView = (TextView) view.findViewById(R.id.color);
                TextView moneyView = (TextView) view.findViewById(R.id.price);
                textView.setText(color);
                moneyView.setText(MoneyUtils.formatToMoney100NoUnit2(price));
                flowLayout.addView(view);
            }
        }

        /**
         * Shows at most activityLimit (2) entries, and makes the more_activity label visible when
         * there are more. 5 activities give 2 entries plus the label, 2 give 2 entries and no
         * label, and a null list gives none.
         */
        private void initActivity(View itemView, List<CG0091Response.ActivityInfo> activityInfos) {
            LinearLayout activityLayout = (LinearLayout) itemView.findViewById(R.id.activity_linearlayout);
            activityLayout.removeAllViews();
            TextView more = (TextView) itemView.findViewById(R.id.more_activity);
            more.setVisibility(View.GONE);
            int activityLimit = 2;
            int count = activityInfos != null ? activityInfos.size() : 0;
            if (count > (activityLimit)){
                more.setVisibility(View.VISIBLE);
            }
            int maxDisplay = Math.min(count,activityLimit);
            for (int i = 0; i < maxDisplay; i++) {
                CG0091Response.ActivityInfo activityInfo = activityInfos.get(i);
                TextView activityView = (TextView) mInflater.inflate(R.layout.shop_quotation_activity_item, activityLayout, false);
                activityView.setTag(activityInfo);
                activityView.setOnClickListener(ShopQuotationFragment.this);
                setActivityInfo(activityInfo,activityView);
                activityLayout.addView(activityView);
            }
        }

        /**
         * Text and icon are cleared first, so a view shows either the coupon icon or the activity
         * name, never both.
         */
        private void setActivityInfo(CG0091Response.ActivityInfo info, TextView view) {
            view.setText("");
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (TextUtils.equals(info.getShowType(),ACTIVITY_TYPE_COUPON)){
                view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.coupon_tag, 0, 0, 0);
            }else {
                view.setText(info.getActivityName());
            }
        }

        /**
         * The generated ViewBinding class fills these fields through ButterKnife.bind; each view
         * must exist in the model row layout.
         */
        class ViewHolder {
            @BindView(R.id.goods_name)
            TextView nameView;
            @BindView(R.id.flow_layout)
            FlowLayout flowLayout;
            @BindView(R.id.activity_layout)
            View activityLayout;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    
}
