/*
 * Shows a paged list of followed shops fetched through JsonService's CG0082 request, with a
 * time-sort toggle and an empty-state page. Nothing loads until onSelected first fires and calls
 * initRequest83, which resets page to 1, clears mShopList and requests. Each non-empty response
 * then appends shops in fillData and advances page, and pulling up asks for the next page with the
 * same sort order. mShopList backs ShopAdapter directly, so changes to it are followed by
 * notifyDataSetChanged. After every response or error, showNoContent uses the adapter count to
 * show either the empty page or the sort bar.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.ShopDetailActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.json.JsonService.CallBack;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0082Request;
import com.valvalio.gx.mapp.model.rsp.CG0045Response.Shop;
import com.valvalio.gx.mapp.model.rsp.CG0082Response;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的店铺
 */
public class AttentionShopFragment extends BaseTabFragment implements
        OnRefreshListener2<ListView>, OnItemClickListener, OnClickListener {

    private View mView;
    private JsonService mJsonService;
    /**
     * Sent as the request's order type: "1" while the time button is selected, "0" otherwise.
     */
    private static final String SORT_TIME_ASC = "1"; // 升序
    private static final String SORT_TIME_DES = "0";// 降序
    private ShopAdapter mAdapter;
    private AQuery mListAq;
    private List<Shop> mShopList = new ArrayList<Shop>();
    private PullToRefreshListView mListView;
    /**
     * Sent unchanged as the request type in every CG0082 request.
     */
    private String requestType = "2";
    /**
     * Next 1-based page to request; it grows only when a response brings shops, so a failed or
     * empty load leaves it unchanged and the next pull-up asks for the same page again.
     */
    private Integer page = 1;
    private Integer size = 10;
    private String sortType = SORT_TIME_DES; // 默认为降序
    private View sortLayout;
    private View sortTimeBtn;
    /**
     * Makes onSelected load only on the first selection of this instance; later selections keep
     * the current list.
     */
    private boolean isFirst = true; //第一次加载

    /**
     * 我关注页面入口
     */
    public static AttentionShopFragment newInstance() {
        return new AttentionShopFragment();
    }

    /**
     * Resets paging only when no shop is kept. Nothing is requested here, and shops already in
     * mShopList are kept. Loading starts from onSelected.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mShopList.isEmpty()) {
            page = 1;
        }
        mView = inflater.inflate(R.layout.attention_shop, null);
        initView(mView);
        initNoContentView();
        return mView;
    }

    /**
     * 初始化界面
     */
    protected void initView(View view) {
        mJsonService = new JsonService(getActivity());
        mListAq = new AQuery(getActivity());

        mListView = (PullToRefreshListView) view
                .findViewById(R.id.pull_refresh_list);
        mListView.getLoadingLayoutProxy().setPullLabel(
                getText(R.string.pull_to_refresh_footer_pull_label));
        mListView.getLoadingLayoutProxy().setReleaseLabel(
                getText(R.string.pull_to_refresh_footer_release_label));
        mListView.getLoadingLayoutProxy().setRefreshingLabel(
                getText(R.string.pull_to_refresh_footer_refreshing_label));

        // The animation wrapper is what the list holds, but rows come from ShopAdapter over
        // mShopList.
        mAdapter = new ShopAdapter();
        SwingBottomInAnimationAdapter swingBottomAdapter = new SwingBottomInAnimationAdapter(
                mAdapter);
        // Gives the animation wrapper the inner ListView whose rows it animates.
        swingBottomAdapter.setAbsListView(mListView.getRefreshableView());
        mListView.setAdapter(swingBottomAdapter);
        // Pull-down only ends the refresh indicator; pull-up loads the next page.
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);

        sortLayout = view.findViewById(R.id.sort_layout);
        sortTimeBtn = view.findViewById(R.id.btn_time);
        sortTimeBtn.setOnClickListener(this);
    }


    /**
     * Fills the empty page's image, text and button; the button leads to home page index 1 for
     * adding shops.
     */
    private void initNoContentView() {
        View empty = mView.findViewById(R.id.nocontent);
        ((ImageView) empty.findViewById(R.id.image))
                .setImageResource(R.drawable.attention_shop_empty);
        ((TextView) empty.findViewById(R.id.text)).setText("您还没有收藏的店铺");
        Button buttom = (Button) empty.findViewById(R.id.button);
        buttom.setText("去添加店铺");
        buttom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getBaseActivity().gotoHomePage(1);

            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Click positions are one higher than mShopList indexes because the refresh list's header
        // row counts, so position 1 opens the shop at index 0.
        Shop shop = mAdapter.getItem(position - 1);
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shop.getShopId());
        bundle.putString("title", shop.getShopName());
        launch(ShopDetailActivity.class, bundle);
    }

    /**
     * 绑定listView数据
     */
    private void fillData(CG0082Response response) {
        // Stops the refresh indicator before any return below, so it ends even for an empty page.
        onRefreshComplete();

        // A null response appends nothing and leaves page unchanged, but still refreshes the list
        // and the empty-page state.
        if (response != null) {
            // An empty page keeps the list and page as they are; the empty page shows only if
            // nothing was loaded before, so reaching the end of a filled list keeps the shops
            // visible.
            if (response.getShops() == null || response.getShops().size() == 0) {
                if (mAdapter.getCount() > 0) {
                    showNoContent(View.GONE);
                } else {
                    showNoContent(View.VISIBLE);
                }
                return;
            }
            mShopList.addAll(response.getShops());
            // After a first page of 10 shops, page becomes 2, so the next pull-up requests the
            // second page.
            page += 1;
        }

        mAdapter.notifyDataSetChanged();

        if (mAdapter.getCount() > 0) {
            showNoContent(View.GONE);
        } else {
            showNoContent(View.VISIBLE);
        }

    }


    /**
     * Reads page, size, sortType and requestType at call time, so callers must set page and sort
     * before requesting.
     */
    private CG0082Request createRequest82() {
        CG0082Request cg0082Request = new CG0082Request();
        cg0082Request.setRequestType(requestType);
        cg0082Request.setPage(page);
        cg0082Request.setSize(size);
        cg0082Request.setOrderType(sortType);
        return cg0082Request;
    }

    private void request82(boolean needProgress) {

        mJsonService.requestCG0082(getActivity(), createRequest82(),
                needProgress, new CallBack<CG0082Response>() {
                    @Override
                    public void oncallback(CG0082Response response) {

                        fillData(response);
                    }

                    @Override
                    public void onErro(GXCHeader error) {
                        // On a server error, the list and page stay as they are; only the
                        // indicator and the empty-page state are updated.
                        onRefreshComplete();
                        if (mAdapter.getCount() > 0) {
                            showNoContent(View.GONE);
                        } else {
                            showNoContent(View.VISIBLE);
                        }
                    }

                    @Override
                    protected boolean getNetWorkError() {
                        // Re-syncs the list and empty state on network failure, then returns
                        // whatever the base callback decides.
                        mAdapter.notifyDataSetChanged();

                        if (mAdapter.getCount() > 0) {
                            showNoContent(View.GONE);
                        } else {
                            showNoContent(View.VISIBLE);
                        }
                        return super.getNetWorkError();
                    }

                });
    }

    /**
     * 从第一页重新加载关注的店铺
     */
    private void initRequest83(boolean needProgress) {
        // Clears and redraws before requesting, so rows from the previous sort order don't stay on
        // screen and the new first page is appended to an empty list.
        page = 1;
        mShopList.clear();
        mAdapter.notifyDataSetChanged();
        request82(needProgress);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down does not reload; a full reload happens only on first selection or a sort
        // toggle.
        onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getMore();
    }

    /**
     * 获取更多
     */
    private void getMore() {
        // Requests the current page value without a progress dialog; fillData appends the result.
        request82(false);
    }

    /**
     * 刷新结束
     */
    private void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_time) {
            // Each tap flips the selection: selected sends "1" (ascending), unselected sends "0"
            // (descending), and either way the list restarts from page 1.
            view.setSelected(!view.isSelected());
            sortType = view.isSelected() ? SORT_TIME_ASC : SORT_TIME_DES;
            initRequest83(true);
        }
    }

    /**
     * Reads mShopList live, so it shows whatever the loaders last put there once notified.
     */
    private class ShopAdapter extends BaseAdapter {

        class ViewHolder {
            ImageView img;
            TextView title;
            TextView subTitle;
            LinearLayout item_layout;
        }

        @Override
        public int getCount() {
            return mShopList.size();
        }

        @Override
        public Shop getItem(int position) {
            return mShopList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change whenever the list is cleared or reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows cache their child views in a ViewHolder tag, and recycled rows reuse it
            // instead of searching again.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.attention_shop_item, parent, false);

                holder.img = (ImageView) convertView
                        .findViewById(R.id.item_img);
                holder.title = (TextView) convertView
                        .findViewById(R.id.item_title);
                holder.subTitle = (TextView) convertView
                        .findViewById(R.id.item_subtitle);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Shop shop = getItem(position);
            // Binds AQuery to this recycled row, so an image load started for the row's earlier
            // shop doesn't land in the new one.
            AQuery aq = mListAq.recycle(convertView);
            // Loads the shop icon with memory and file caching at target width 200, using
            // default_img as the fallback and as the preset shown while loading.
            aq.id(holder.img).image(shop.getShopIcon(), true, true, 200,
                    R.drawable.default_img,
                    aq.getCachedImage(R.drawable.default_img), 0);

            holder.title.setText(shop.getShopName()); // 店铺名称
            holder.subTitle.setText(shop.getFocusAcount() + "人关注"); // 关注人数

            return convertView;
        }

    }

    @Override
    public void onSelected() {
        if(isFirst){
            isFirst = false;
            initRequest83(true);
        }

    }

    /**
     * 显示或隐藏空白页，空白页隐藏时显示排序栏
     */
    public void showNoContent(int nbVisibility) {
        // The lookup may return null, so the empty page is changed only when it exists; the sort
        // bar is always toggled.
        View noconntentView = mView.findViewById(R.id.nocontent);
        if (noconntentView != null) {
            noconntentView.setVisibility(nbVisibility);
        }

        // The sort bar shows exactly when the empty page doesn't, so sorting is offered only when
        // there are shops.
        if (nbVisibility != View.VISIBLE) {
            sortLayout.setVisibility(View.VISIBLE);
        } else {
            sortLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces mShopList with four references to one sample Shop, whose second icon URL overwrites
     * the first, and redraws the list.
     */
    private void testData() {
        mShopList = new ArrayList<Shop>();
        Shop cg0045Res = new Shop();
        cg0045Res
                .setShopIcon("http://image.example/image/55dc21563880d3977c425c9a_50x50.jpg");
        cg0045Res
                .setShopIcon("http://image.example/image/56cac064b1d02e36dbd72a6b_200x200.jpg");
        cg0045Res.setShopId("ZBCU4252_9A");
        cg0045Res.setShopName("示例旗舰店");
        cg0045Res.setFocusAcount(1234L);

        mShopList.add(cg0045Res);
        mShopList.add(cg0045Res);
        mShopList.add(cg0045Res);
        mShopList.add(cg0045Res);
        mAdapter.notifyDataSetChanged();

    }

}
