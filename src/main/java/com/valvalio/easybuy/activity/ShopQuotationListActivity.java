/*
 * Lists shops from CG00100, requested with collect flag "1", in pages of ten with pull-up loading,
 * and each row's button opens that shop's quotation screen. request00100 loads page 1 after init
 * has created the list and the adapter. getMore works out the next page from how many rows are
 * held and replaces a partly filled last page. Rows are recycled through ViewHolder, and each
 * button's tag carries the shop id that onClick reads.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG00100Request;
import com.valvalio.gx.mapp.model.rsp.CG00100Response;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ShopQuotationListActivity extends BasePriceActivity implements View.OnClickListener{

    PullToRefreshListView mListView;
    private AQuery aq;
    private ShopAdapter adapter;
    private List<CG00100Response.Shop> shopList;
    /**
     * Page size for every request and the divisor in getMore's page arithmetic.
     */
    private int size = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pull_refresh_listview_nocontent);
        setTitle("沃易购店铺报价单");
        // init must run first, because the request callback appends to shopList and notifies the
        // adapter that init creates.
        init();
        request00100();
    }

    private void init(){
        aq = new AQuery(this);
        shopList = new ArrayList<>();
        mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        adapter = new ShopAdapter();
        mListView.setAdapter(adapter);
        // Only pull-up from the end is enabled, and onPullDownToRefresh is left empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMore();
            }
        });
    }

    private void request00100(){
        CG00100Request request = new CG00100Request();
        request.setPage(1);
        request.setSize(size);
        request.setCollectFlag("1");
        mJsonService.requestCG00100(this, request, true, new JsonService.CallBack<CG00100Response>() {
            @Override
            public void oncallback(CG00100Response response) {
                // The returned shops are appended as they are; errors leave the list empty and
                // show no message.
                shopList.addAll(response.getShops());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErro(GXCHeader header) {

            }
        });
    }

    private void getMore(){
        CG00100Request request = new CG00100Request();
        // Integer division picks the page that holds the next row. 20 rows give page 3, and
        // subList(20, 20) below clears nothing. 23 rows also give page 3, so rows 20 to 22 are
        // cleared and replaced by the fetched page.
        final int page = shopList.size() / size + 1;
        request.setPage(page);
        request.setSize(size);
        request.setCollectFlag("1");
        mJsonService.requestCG00100(this, request, true, new JsonService.CallBack<CG00100Response>() {
            @Override
            public void oncallback(CG00100Response response) {
                // Every callback path ends the refresh, so the pull indicator always stops.
                mListView.onRefreshComplete();
                // A partly filled last page is requested again, so its rows are replaced.
                shopList.subList((page - 1) * size, shopList.size()).clear();
                shopList.addAll(response.getShops());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErro(GXCHeader header) {
                mListView.onRefreshComplete();
            }

            @Override
            protected boolean getNetWorkError() {
                mListView.onRefreshComplete();
                // Returns false after ending the refresh.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.quo_btn) {
            // The tag is the shop id set on this button in getView.
            String shopId = (String) v.getTag();
            goShopQuotation(shopId);
        }
    }

    private void goShopQuotation(String shopId) {
        Bundle bundle = new Bundle();
        // Uses the same "shopId" key that ShopQuotationActivity reads from its intent.
        bundle.putString("shopId", shopId);
        launch(ShopQuotationActivity.class, bundle);
    }

    /**
     * Holds a row's four views; ButterKnife.bind fills the annotated fields through the matching
     * ViewBinding class.
     */
    class ViewHolder {
        @BindView(R.id.shop)        TextView shopNameView;
        @BindView(R.id.attention)   TextView atttionCountView;
        @BindView(R.id.item_img)    ImageView shopPicView;
        @BindView(R.id.quo_btn)     TextView quoBtn;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class ShopAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // shopList is created in init before the adapter, so it is non-null whenever this
            // runs.
            return shopList.size();
        }

        @Override
        public CG00100Response.Shop getItem(int position) {
            return shopList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is passed in, and its holder is kept as
            // the row's tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shop_quotation_list_item, parent, false);
                ViewHolder holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            CG00100Response.Shop shop = getItem(position);
            holder.shopNameView.setText(shop.getShopName());
            holder.atttionCountView.setText(shop.getCollectCount() + "人关注");
            // The tag and listener are set on every bind, so a recycled button always carries the
            // current shop's id.
            holder.quoBtn.setTag(shop.getShopId());
            holder.quoBtn.setOnClickListener(ShopQuotationListActivity.this);
            // recycle re-roots the shared AQuery on this row before the image call.
            aq.recycle(convertView);
            // The logo is cached in memory and on file, and the cached default_img is shown until
            // the logo arrives.
            aq.id(holder.shopPicView).image(shop.getShopLogo(), true, true, 0, 0, aq.getCachedImage(R.drawable.default_img), 0);

            return convertView;
        }
    }
}
