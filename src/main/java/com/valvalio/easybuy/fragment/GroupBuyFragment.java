/*
 * Lists group-buy products in a pull-to-refresh list and loads them page by page through the
 * CG0022 request. initView wires a card adapter, wrapped in a bottom-swing animation adapter, to
 * the shared products list. initData fetches the first page only while that list is empty, and
 * each pull-up fetches the next page. fillData appends each non-empty page and advances page,
 * while the empty and error paths leave page as it is, so the same page is asked for again. Every
 * response path ends the refresh indicator and shows the no-content view only while the list is
 * empty.
 */
package com.valvalio.easybuy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.ViewPolicyActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0022Request;
import com.valvalio.gx.mapp.model.rsp.CG0022Response;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>

{

    /**
     * View shown in place of the list while no products are loaded.
     */
    private View imgView;
    private PullToRefreshListView mListView;
    private GoogleCardsAdapter mAdapter;
    private List<CG0022Response.Product> products;
    private AQuery aQuery;
    /**
     * Next page number to request: starts at 1, is reset when the view is created, and advances
     * only after a non-empty page arrives.
     */
    private Integer page = 1;
    /**
     * Page size sent with each request.
     */
    private Integer size = 8;
    /**
     * Fragment argument sent as the request type of every request; the field starts as "0".
     */
    @Arg
    String requestType = "0";
    private String sortType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Resetting page here matches the new, empty products list that initView creates, so the
        // first request after the view is rebuilt asks for page 1 again.
        page = 1;
        View v = inflater.inflate(R.layout.pull_refresh_listview_nocontent, null);
        initView(v);
        return v;
    }

    protected void initView(View v)
    {
        // Single AQuery that getView recycles for each row instead of creating one per row.
        aQuery = new AQuery(getActivity());
        products = new ArrayList<CG0022Response.Product>();
        imgView = v.findViewById(R.id.nocontent);
        mListView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
        // Pulling up is what loads more, so the footer wording is used for the pull, release and
        // refreshing labels.
        mListView.getLoadingLayoutProxy().setPullLabel(
                getText(R.string.pull_to_refresh_footer_pull_label));
        mListView.getLoadingLayoutProxy().setReleaseLabel(
                getText(R.string.pull_to_refresh_footer_release_label));
        mListView.getLoadingLayoutProxy().setRefreshingLabel(
                getText(R.string.pull_to_refresh_footer_refreshing_label));
        mListView.getRefreshableView().setDividerHeight(0);
        mAdapter = new GoogleCardsAdapter(getActivity());
        // The animation wrapper needs the inner ListView it animates; the pull-to-refresh view
        // receives the wrapper rather than mAdapter.
        SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
        animationAdapter.setAbsListView(mListView.getRefreshableView());
        mListView.setAdapter(animationAdapter);
        // Routes pull-down to onPullDownToRefresh and pull-up to onPullUpToRefresh.
        mListView.setOnRefreshListener(this);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Pull-down reloads nothing; it only stops the indicator so the list does not stay in the
        // refreshing state.
        onRefreshComplete();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Loads the next page without a wait dialog; the request's callbacks end the refresh.
        getMore();
    }

    /**
     * Reads straight from the fragment's products list, so appended items appear after
     * notifyDataSetChanged.
     */
    private class GoogleCardsAdapter extends BaseAdapter
    {
        public GoogleCardsAdapter(Context context)
        {
            mContext = context;
        }

        private Context mContext;

        @Override
        public int getCount()
        {
            return products.size();
        }

        @Override
        public CG0022Response.Product getItem(int position)
        {
            return products.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // A holder is built once per inflated row and fetched back through the view tag when
            // the row is recycled.
            ViewHolder viewHolder = null;
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.team_buy_item, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.item_title);
                viewHolder.time = (TextView) convertView.findViewById(R.id.item_time_delay);
                viewHolder.num = (TextView) convertView.findViewById(R.id.item_buy_num);
                viewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
                viewHolder.price_now = (TextView) convertView.findViewById(R.id.item_price_now);
                viewHolder.price_old = (TextView) convertView.findViewById(R.id.item_price_old);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.item_img);
                viewHolder.but_now = (Button) convertView.findViewById(R.id.item_buy_now);
                viewHolder.img_str = (TextView) convertView.findViewById(R.id.img_str);
                viewHolder.btn_detail = (Button) convertView.findViewById(R.id.btn);
                viewHolder.btn_hongbao = (Button) convertView.findViewById(R.id.hongbao);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CG0022Response.Product product = getItem(position);
            // Category "900" rows show bought and remaining counts and a hongbao button in place
            // of prices.
            boolean is900Cate = "900".equals(product.getCatId());
            final AQuery impl = aQuery.recycle(convertView);
            // Loads the picture with memory and file caching, default_img as placeholder and
            // fallback, and target width 0, so no downsampling.
            impl.id(viewHolder.img).image(product.getPic(), true, true, 0, R.drawable.default_img,
                    impl.getCachedImage(R.drawable.default_img), 0);
            viewHolder.title.setText("" + product.getTitle());
            viewHolder.name.setText("" + product.getBrand());
            // Before the start time, counts down to the start; afterwards, counts down to the end.
            // The text stays empty when a time it needs is null.
            viewHolder.time.setText("");
            if (product.getBeginTime() != null)
            {
                // A start exactly at now still counts down to the start, and buildTimeLeft turns
                // that zero or negative gap into "0".
                if (product.getBeginTime().getTime() >= System.currentTimeMillis())
                {
                    long diff = product.getBeginTime().getTime() - System.currentTimeMillis();
                    viewHolder.time.setText("离活动开始：" + buildTimeLeft(diff));
                }
                else
                {
                    if (product.getEndTime() != null)
                    {
                        // Once the end has passed, the gap is negative and buildTimeLeft shows
                        // "0".
                        long endDiff = product.getEndTime().getTime() - System.currentTimeMillis();
                        viewHolder.time.setText("剩余时间：" + buildTimeLeft(endDiff));
                    }
                }
            }

            if (is900Cate)
            {
                // remainCnt must be present and numeric: a missing value becomes the string null,
                // which Integer.valueOf rejects with a NumberFormatException.
                Object remain =  product.getExpand().get("remainCnt");
                int cnt= Integer.valueOf(String.valueOf(remain));
                viewHolder.num.setText(product.getBuyCount() + "购买" + "  " + (cnt) + "剩余");
                // Both branches set every visibility because a recycled row may still carry the
                // other category's settings; INVISIBLE keeps the price space in the layout.
                viewHolder.price_now.setVisibility(View.INVISIBLE);
                viewHolder.price_old.setVisibility(View.INVISIBLE);
                viewHolder.img_str.setVisibility(View.INVISIBLE);
            }
            else
            {
                viewHolder.num.setText(product.getBuyCount() + "购买");
                viewHolder.price_now.setVisibility(View.VISIBLE);
                viewHolder.price_old.setVisibility(View.VISIBLE);
                viewHolder.img_str.setVisibility(View.VISIBLE);
                viewHolder.price_now.setText(MoneyUtils.formatToMoney100(product.getGroupBuyPrice()));// 团购价
                viewHolder.price_old.setText(MoneyUtils.formatToMoney100(product.getPrice()));
                viewHolder.img_str.setText(getItem(position).getActivityTypeName());
            }


            // Re-reads the item and the clock at click time, so the start and end checks reflect
            // the moment of the tap rather than the moment of binding. A missing time shows a
            // dialog.
            viewHolder.but_now.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {

                    if (getItem(position).getBeginTime() == null || getItem(position).getEndTime() == null)
                    {
                        DialogUtil.showOkAlertDialog(getActivity(), "提示", "当前程序无法解析!", null);
                    }
                    else if (System.currentTimeMillis() < getItem(position).getBeginTime().getTime())
                    {
                        DialogUtil.showOkAlertDialog(getActivity(), "提示", "当前活动还没有开始!", null);
                    }
                    else if (System.currentTimeMillis() > getItem(position).getEndTime().getTime())
                    {
                        DialogUtil.showOkAlertDialog(getActivity(), "提示", "当前活动已经结束!", null);
                    }
                    else
                    {
                        // Only when now falls between the begin and end times, both bounds
                        // included, does the tap open the product's promotion URL.
                        PromotionParseUtil.parsePromotionUrl(getActivity(), getItem(position).getUrl());
                    }
                }
            });

            // A missing adesc hides the detail button but keeps its space; the click listener
            // below is still set on every row.
            if (getItem(position).getAdesc() == null)
            {
                viewHolder.btn_detail.setVisibility(View.INVISIBLE);
            }
            else
            {
                viewHolder.btn_detail.setVisibility(View.VISIBLE);
            }

            viewHolder.btn_detail.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(getActivity(), ViewPolicyActivity.class);
                    // The adesc value is passed as the id extra to the policy page, with a fixed
                    // activity-detail title.
                    intent.putExtra("id", getItem(position).getAdesc());
                    intent.putExtra("title", "活动详情");
                    launch(intent);
                }
            });

            if (is900Cate)
            {
                // A missing hongbao_name shows as the text null, because String.valueOf turns null
                // into that string.
                Object hongbaoName = product.getExpand().get("hongbao_name");
                viewHolder.btn_hongbao.setVisibility(View.VISIBLE);
                viewHolder.btn_hongbao.setText(String.valueOf(hongbaoName));
                viewHolder.btn_hongbao.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The same missing-time, not-started and ended checks as the buy button,
                        // evaluated at tap time.
                        if (getItem(position).getBeginTime() == null || getItem(position).getEndTime() == null)
                        {
                            DialogUtil.showOkAlertDialog(getActivity(), "提示", "当前程序无法解析!", null);
                        }
                        else if (System.currentTimeMillis() < getItem(position).getBeginTime().getTime())
                        {
                            DialogUtil.showOkAlertDialog(getActivity(), "提示", "当前活动还没有开始!", null);
                        }
                        else if (System.currentTimeMillis() > getItem(position).getEndTime().getTime())
                        {
                            DialogUtil.showOkAlertDialog(getActivity(), "提示", "当前活动已经结束!", null);
                        }
                        else
                        {
                            // hongbao_url is cast to String, so a non-String value in the expand
                            // map throws a ClassCastException.
                            String url = (String) getItem(position).getExpand().get("hongbao_url");
                            PromotionParseUtil.parsePromotionUrl(getActivity(), url);
                        }
                    }
                });
            }
            else
            {
                // GONE rather than INVISIBLE, so rows outside category 900 leave no room for the
                // hongbao button.
                viewHolder.btn_hongbao.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches the row's views so findViewById runs once per inflated row.
         */
        private class ViewHolder
        {
            TextView title;
            TextView time;
            TextView num;
            TextView img_str;
            TextView name;
            TextView price_now;
            TextView price_old;
            ImageView img;
            Button but_now;
            Button btn_detail;
            Button btn_hongbao;
        }

    }

    /**
     * Sends a CG0022 request for the current page; showWait goes to JsonService and is true from
     * initData and false from pull-up. A success goes to fillData; an error ends the refresh,
     * leaves page unchanged and toggles the no-content view.
     */
    private void request022(boolean showWait)
    {
        JsonService jsonService = new JsonService(getActivity());
        jsonService.requestCG0022(getActivity(), createRequest022(), showWait,
                new JsonService.CallBack<CG0022Response>()
                {
                    @Override
                    public void oncallback(CG0022Response response)
                    {
                        fillData(response);
                    }

                    @Override
                    public void onErro(GXCHeader header)
                    {
                        onRefreshComplete();
                        if (mAdapter.getCount() > 0)
                        {
                            showNoContent(View.GONE);
                        }
                        else
                        {
                            showNoContent(View.VISIBLE);
                        }
                    }
                });

    }

    /**
     * Callers pass GONE when the adapter has items and VISIBLE when it is empty.
     */
    private void showNoContent(int show)
    {
        imgView.setVisibility(show);
    }

    /**
     * Builds the request from the current page, size, sortType and requestType fields, so page
     * must already hold the next page to fetch.
     */
    private CG0022Request createRequest022()
    {
        CG0022Request request = new CG0022Request();
        request.setPage(page);
        request.setSize(size);
        request.setSortType(sortType);
        request.setRequestType(requestType);

        return request;
    }

    private void fillData(CG0022Response response)
    {
        // A null response, missing products or an empty list is treated as the end of the data: a
        // toast appears and page is not advanced, so a later pull-up asks for the same page again.
        if (response == null || response.getProducts() == null || response.getProducts().size() == 0)
        {
            onRefreshComplete();
            ToastUtil.show(getActivity(), "没有更多数据");
            if (mAdapter.getCount() > 0)
            {
                showNoContent(View.GONE);
            }
            else
            {
                showNoContent(View.VISIBLE);
            }
            return;
        }
        // page advances only here, after a non-empty page, so each successful response moves the
        // next request one page on.
        page++;
        // New items are appended after earlier pages and never replace them.
        products.addAll(response.getProducts());
        mAdapter.notifyDataSetChanged();
        onRefreshComplete();
        if (mAdapter.getCount() > 0)
        {
            showNoContent(View.GONE);
        }
        else
        {
            showNoContent(View.VISIBLE);
        }
    }

    private void getMore()
    {
        request022(false);
    }

    /**
     * Stops the pull-to-refresh indicator; each response path calls it so the list leaves the
     * refreshing state.
     */
    public void onRefreshComplete()
    {
        mListView.onRefreshComplete();
    }

    /**
     * Builds an explicit intent for clz, adds data as extras only when it is not null, and starts
     * it through launch(Intent).
     */
    @Override
    public void launch(Class<? extends Activity> clz, Bundle data)
    {
        Intent intent = new Intent(getActivity(), clz);
        if (data != null)
            intent.putExtras(data);
        launch(intent);
    }

    /**
     * Loads the first page with a wait dialog, only while the list is empty, so repeated calls do
     * not append the first page twice.
     */
    public void initData()
    {
        if (mAdapter.getCount() == 0) request022(true);
    }

    /**
     * Formats a millisecond gap as days, shown only when above zero, then zero-padded hours and
     * minutes; seconds are dropped, and any gap of zero or less gives "0". Example: 90,061,000 ms
     * is 1 day, 1 hour, 1 minute and 1 second, so dd is 1, hh is 1, mm is 1, and the result is
     * "1天01时01分".
     */
    private String buildTimeLeft(long diff)
    {
        if (diff <= 0)
        {
            return "0";
        }
        // The day constant is 86,400,000, which fits in an int, and the long diff keeps each
        // division in long arithmetic.
        long dd = diff / (1000 * 60 * 60 * 24);
        // Hours are what remains after whole days, so they stay within 0 to 23; minutes are what
        // remains after whole hours, so they stay within 0 to 59.
        int hh = (int) ((diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
        int mm = (int) ((diff % (1000 * 60 * 60)) / (60 * 1000));
        StringBuilder sb = new StringBuilder();
        if (dd > 0)
        {
            sb.append(dd + "天");
        }
        sb.append((hh < 10 ? "0" + hh : hh) + "时");
        sb.append((mm < 10 ? "0" + mm : mm) + "分");

        return sb.toString();
    }
}
