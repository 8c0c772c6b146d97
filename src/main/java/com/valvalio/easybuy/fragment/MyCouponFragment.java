/*
 * Shows the user's coupons of one status as a pull-to-refresh list that loads page by page.
 * Arguments give the coupon status and an initial request type. When the request type is "1", the
 * first page is fetched once the activity exists, and pulling up fetches later pages; each
 * response is appended to mCoupons and moves page forward. Each row shows one coupon and can
 * expand an inner list of its name, usage conditions and goods, with the expanded flag stored on
 * the Coupon so it survives row recycling. Only unused coupons get the highlight styling and open
 * the shop when tapped, and each response's counts go to MyCouponActivity when that is the host.
 */
package com.valvalio.easybuy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.easybuy.activity.MyCouponActivity;
import com.valvalio.easybuy.activity.ShopDetailActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0062Request;
import com.valvalio.gx.mapp.model.rsp.CG0062Response;
import com.valvalio.gx.mapp.model.rsp.Coupon;
import com.valvalio.gx.mapp.model.rsp.Item;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 处理优惠券列表
 */
public class MyCouponFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView mListView;

    /**
     * Argument keys: the values passed to newInstance are read back in onCreate.
     */
    private static final String TYPE = "TYPE";
    private static final String REQUEST_TYPE = "REQUEST_TYPE";

    private String mType;
    /**
     * Sent only with the first request and then cleared in getData, so later requests carry no
     * request type.
     */
    private String mRequestType; //1:初次查询

    private MyCouponAdapter mAdapter;
    private List<Coupon> mCoupons;
    private LayoutInflater mInflater;
    private JsonService mJsonService;
    /**
     * The next page to request, starting at 1. It only advances when a response returns at least
     * one coupon, so an empty page is asked for again on the next pull-up.
     */
    private int page = 1;
    private int pageSize = 10;
    private View mView;

    private Unbinder unbinder;

    public static MyCouponFragment newInstance(String type, String requestType) {
        MyCouponFragment f = new MyCouponFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        args.putString(REQUEST_TYPE, requestType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mType = getArguments().getString(TYPE);
            mRequestType = getArguments().getString(REQUEST_TYPE);
        }

        // Kept for both adapters, which inflate rows long after onCreate.
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mJsonService = new JsonService(getActivity());
        mCoupons = new ArrayList<Coupon>();

        testData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.pull_refresh_listview_nocontent, container, false);

        mListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_list);
        // The divider height is zeroed so the coupon cards sit flush against each other.
        mListView.getRefreshableView().setDividerHeight(0);
        mListView.setOnRefreshListener(this);

        mAdapter = new MyCouponAdapter();
        // The animation adapter wraps mAdapter, so data changes are signalled on mAdapter while
        // the wrapper animates rows as they appear.
        SwingBottomInAnimationAdapter mAnimAdapter = new SwingBottomInAnimationAdapter(mAdapter);
        mAnimAdapter.setAbsListView(mListView.getRefreshableView());
        mListView.setAdapter(mAnimAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isUnused()) {
                    // List positions run one ahead of mCoupons indices, so a tap at position 1
                    // opens the shop of coupon 0.
                    Coupon coupon = mAdapter.getItem(position - 1);
                    goShop(coupon.getShopId(), coupon.getShopName());
                }
            }
        });

        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Releases the ButterKnife bindings made in onCreateView before the view is torn down.
        unbinder.unbind();
        super.onDestroyView();
    }

    private void goShop(String shopId, String shopName) {
        Bundle b = new Bundle();
        b.putString("shopId", shopId);
        b.putString("title", shopName);
        launch(ShopDetailActivity.class, b);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a fragment created with request type "1" loads at start; any other fragment loads
        // only when getData is called on it.
        if ("1".equals(mRequestType)) {
            getData();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down only ends the refresh animation and does not reload anything.
        onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getMore();
    }

    private void onRefreshComplete() {
        mListView.onRefreshComplete();
    }

    public void getData() {
        // Returns early once coupons are loaded, so repeated calls do not add duplicate rows, and
        // the reset below only runs on an empty list.
        if (mCoupons != null && mCoupons.size() > 0)
            return;

        // With the list empty, loading restarts at page 1, and a non-empty first response moves
        // page to 2 for getMore.
        this.page = 1;
        this.mCoupons.clear();

        CG0062Request request = new CG0062Request();
        request.setPage(page);
        request.setSize(pageSize);
        request.setStatus(mType);
        request.setRequestType(mRequestType);

        mJsonService.requestCG0062(getActivity(), request,true, new JsonService.CallBack<CG0062Response>() {
            @Override
            public void oncallback(CG0062Response response) {
                updateData(response);
            }

            @Override
            public void onErro(GXCHeader header) {

            }
        });

        // Cleared right after the request is sent, so the request type goes out only once; the
        // response arrives later through the callback.
        this.mRequestType = null;
    }

    private void getMore() {
        CG0062Request request = new CG0062Request();
        request.setPage(page);
        request.setSize(pageSize);
        request.setStatus(mType);

        // Unlike getData, this sets no request type, and it stops the refresh indicator on both
        // success and error.
        mJsonService.requestCG0062(getActivity(), request,false, new JsonService.CallBack<CG0062Response>() {
            @Override
            public void oncallback(CG0062Response response) {
                updateData(response);
                onRefreshComplete();
            }

            @Override
            public void onErro(GXCHeader header) {
                onRefreshComplete();
            }
        });

    }

    /**
     * Appends instead of replacing, so pages build up in order. Counts are passed on even when the
     * page is empty.
     */
    private void updateData(CG0062Response response) {
        BaseActivity activity = (BaseActivity) getActivity();

        List<Coupon> result = response.getCoupons();
        if (result != null && result.size() > 0) {
            mCoupons.addAll(result);
            this.page += 1;
            mAdapter.notifyDataSetChanged();
        }

        updateCounts(response.getCounts());
    }

    private void updateCounts(Map<String, Integer> map) {
        // The instanceof check also fails when getActivity returns null, so counts are dropped
        // while the fragment is detached.
        if (map != null && getActivity() instanceof MyCouponActivity) {
            MyCouponActivity couponActivity = (MyCouponActivity) getActivity();
            couponActivity.updateCounts(map);
        }
    }

    private void testData() {
    }

    class MyCouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows read mCoupons directly, so the list should only change on the UI thread and be
            // followed by notifyDataSetChanged.
            return mCoupons.size();
        }

        @Override
        public Coupon getItem(int position) {
            return mCoupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.my_coupon_item, parent, false);
                // The first inflation binds the holder and gives the row its own detail adapter.
                // Recycled rows reuse both, and each bind only replaces that adapter's data.
                ViewHolder holder = new ViewHolder(convertView);
                DetailAdapter adapter = new DetailAdapter();
                holder.detailList.setAdapter(adapter);
                convertView.setTag(holder);
            }

            final Coupon item = getItem(position);
            final ViewHolder holder = (ViewHolder) convertView.getTag();

            // mType is the same for every row in this fragment, so a recycled row never has to
            // undo this styling.
            if (isUnused()) {
                int orangeColor = getActivity().getResources().getColor(R.color.orange_ff7700);
                holder.moneyUnit.setTextColor(orangeColor);
                holder.money.setTextColor(orangeColor);
                holder.titleBg.setBackgroundResource(R.drawable.shape_coupon_title_repeat);
            }

            //金额不需要单位
            holder.money.setText(MoneyUtils.formatToMoney100NoUnit2(item.getCouponAmount()));
            holder.shopName.setText(item.getShopName());
            holder.couponName.setText(item.getCouponTypeName());

            // Both ends use the year.month.day pattern. If either time fails to format, the
            // exception is printed and the date text stays empty.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
            String date = "";
            try {
                date = sf.format(item.getActiveTime()) + " -- " + sf.format(item.getInactiveTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.date.setText(date);
            DetailAdapter detailAdapter = (DetailAdapter) holder.detailList.getAdapter();
            detailAdapter.update(buildDetailData(item));

            // The listener is set again on every bind so that it captures the current item and
            // holder, and it writes the toggled state back to the coupon.
            holder.expandContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isShow = holder.detailList.getVisibility() == View.VISIBLE;
                    if ( isShow) {
                        holder.detailList.setVisibility(View.GONE);
                        holder.indicator.setImageResource(R.drawable.expandable_indicator_down);
                    } else {
                        holder.detailList.setVisibility(View.VISIBLE);
                        holder.indicator.setImageResource(R.drawable.expandable_indicator_up);
                    }
                    item.setExpandItem("isShow", !isShow);
                }
            });

            // Restores the coupon's own state and defaults to collapsed when it was never set,
            // because a recycled row may still show the previous coupon's state.
            Object isShowObject = item.getExpandItem("isShow");
            if (isShowObject != null && (Boolean)isShowObject) {
                holder.detailList.setVisibility(View.VISIBLE);
                holder.indicator.setImageResource(R.drawable.expandable_indicator_up);
            } else {
                holder.detailList.setVisibility(View.GONE);
                holder.indicator.setImageResource(R.drawable.expandable_indicator_down);
            }

            return convertView;
        }

        /**
         * Always returns three rows in a fixed order. List fields are joined with "、", so
         * ["A","B"] becomes "A、B", and a null or empty list gives an empty value.
         */
        private List<Item> buildDetailData(Coupon coupon) {
            List<Item> datas = new ArrayList<Item>();
            //优惠券名称
            Item item1 = new Item();
            item1.setName("优惠券名称:");
            item1.setValue(coupon.getCouponTypeName());
            datas.add(item1);

            //使用条件
            String useControl = "";
            Item item2 = new Item();
            item2.setName("使用条件:");
            List<String> useControls = coupon.getUseControl();
            if (useControls != null && useControls.size() > 0) {
                useControl = TextUtils.join("、", useControls);
            }
            item2.setValue(useControl);
            datas.add(item2);

            //活动商品
            String gdsControl = "";
            Item item3 = new Item();
            item3.setName("活动商品:");
            List<String> goodsControls = coupon.getGdsControl();
            if (goodsControls != null && goodsControls.size() > 0) {
                gdsControl = TextUtils.join("、", goodsControls);
            }
            item3.setValue(gdsControl);



            datas.add(item3);

            return datas;
        }

        class ViewHolder {
            @BindView(R.id.money_unit)
            public TextView moneyUnit;
            @BindView(R.id.money)
            public TextView money;
            @BindView(R.id.shop)
            public TextView shopName;
            @BindView(R.id.coupon_name)
            public TextView couponName;
            @BindView(R.id.date)
            public TextView date;
            @BindView(R.id.detail_list)
            public CustomerListView detailList;
            @BindView(R.id.expand_container)
            public View expandContainer;
            @BindView(R.id.indicator)
            public ImageView indicator;
            //左边title的背景img,可以根据不同状态改变背景图片
            @BindView(R.id.title_img)
            public View titleBg;

            public ViewHolder(View view) {
                // ButterKnife fills the annotated fields from this row view and throws if any
                // required id is missing from the layout.
                ButterKnife.bind(this, view);
            }
        }

    }

    private class DetailAdapter extends BaseAdapter {
        private List<Item> dataList;

        @Override
        public int getCount() {
            // Counting a null list as zero lets a fresh adapter show no rows before its first
            // update.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public Item getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shop_coupon_item_description, parent, false);
            }
            Item item = getItem(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(item.getName());
            TextView tvContent = (TextView) convertView.findViewById(R.id.content);
            // The content color is applied on every bind, not only when the row is inflated.
            tvContent.setTextColor(getActivity().getResources().getColor(R.color.black_333333));
            tvContent.setText(item.getValue());

            return convertView;
        }

        /**
         * Stores the given list reference as is, then asks the inner list to redraw.
         */
        public void update(List<Item> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }
    }

    private boolean isUnused() {
        // TextUtils.equals accepts a null mType and then returns false unless the constant is also
        // null.
        return TextUtils.equals(mType, Constants.COUPON_STATUS_UNUSE);
    }

}
