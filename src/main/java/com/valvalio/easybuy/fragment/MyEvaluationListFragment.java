/*
 * Shows a paged list of the user's evaluations, fetched with CG0039 requests through JsonService.
 * The first page loads with a progress dialog once the activity exists, and each pull-up fetches
 * the next page. Each page is appended to mEvaluations and shown through MyAdapter, which is
 * wrapped in a swing-in animation adapter. doFilt clears the list, resets the page and bumps
 * filterGeneration, so that callbacks from requests sent before the filter changed are dropped.
 * The page counter moves on only when a response has items. Empty responses and errors just stop
 * the refresh indicator and update the no-content view.
 */
package com.valvalio.easybuy.fragment;

import android.content.Intent;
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
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.EvaluationDetailActivity;
import com.valvalio.easybuy.activity.OrderDetailActivity2;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.json.JsonService.CallBack;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0039Request;
import com.valvalio.gx.mapp.model.rsp.CG0039Response;
import com.valvalio.gx.mapp.model.rsp.CG0039Response.Evaluation;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyEvaluationListFragment extends BaseFragment implements OnItemClickListener {
    private PullToRefreshListView mListView;
    private List<Evaluation> mEvaluations;
    private MyAdapter mAdapter;
    private JsonService mJsonService;
    private AQuery mListAQ;

    private View mView;
    /**
     * 1-based page number, sent as the request's start. Only fillData advances it, after a
     * non-empty page, and doFilt resets it to 1.
     */
    private int page = 1;
    private int size = 10;
    private String keyWord;
    private Date endTime;
    private Date startTime;
    private String commentId;
    /**
     * Incremented by each doFilt. Every request saves the value it was sent with and ignores its
     * callback if the value has changed since. Example: a page-2 request goes out at generation 0,
     * the user filters (generation 1), and the late page-2 result is not appended to the new list.
     */
    private int filterGeneration;

    /**
     * Reads mEvaluations directly, so that list may only be changed on the UI thread and must be
     * followed by notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {

        /**
         * Caches a row's child views in the row's tag, so findViewById runs once per inflated row
         * rather than on every bind.
         */
        private class ViewHolder {

            TextView title;
            TextView shopName;
            ImageView pic;
            RatingBar scoreBar;
            Button btn;

        }

        @Override
        public int getCount() {
            return mEvaluations.size();
        }

        @Override
        public Evaluation getItem(final int position) {
            return mEvaluations.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A fresh row is inflated only when the list offers no recycled view; a recycled row
            // reuses the holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.evaluate_list_item, null);

                holder.btn = (Button) convertView.findViewById(R.id.evaluation_btn);

                holder.pic = (ImageView) convertView.findViewById(R.id.item_img);
                holder.title = (TextView) convertView.findViewById(R.id.item_title);
                holder.shopName = (TextView) convertView.findViewById(R.id.item_shoptitle);
                holder.scoreBar = (RatingBar) convertView.findViewById(R.id.ratingBar_score);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            Evaluation item = getItem(position);
            holder.title.setText(item.getGdsName());

            // load image
            AQuery aq = mListAQ.recycle(convertView);
            // recycle ties the shared AQuery to this row. The picture is cached in memory and on
            // file, decoded to a 200 px target width, and shows default_img as the preset and on
            // failure, with no animation.
            aq.id(holder.pic).image(item.getPtPath(), true, true, 200, R.drawable.default_img, aq.getCachedImage(
                    R.drawable.default_img), 0);

            // Listeners are set again on every bind because rows are reused. Each closure reads
            // the item at this bind's position, so a tap on the picture opens the order detail for
            // the row's current order, sent under "id".
            holder.pic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity2.class);
                    intent.putExtra("id", getItem(position).getOrderId());
                    launch(intent);
                }
            });

            // intValue truncates the rating, so a rating of 4.5 shows as progress 4. The bar is
            // disabled so it only displays the score.
            holder.scoreBar.setProgress(item.getRating0().intValue());
            holder.scoreBar.setEnabled(false);

            // The button shows the evaluation count in parentheses; an evaluation count of 3 gives
            // "查看(3)".
            holder.btn.setText("查看(" + item.getEvaCount() + ")");
            // The string concatenation turns a null shop name into the text "null" instead of
            // passing null to setText.
            holder.shopName.setText(item.getShopName() + "");
            // Opens the evaluation detail for this row's comment, sent under the key "commentid".
            holder.btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent intent = new Intent(getActivity(), EvaluationDetailActivity.class);
                    intent.putExtra("commentid", getItem(position).getCommentId());
                    launch(intent);
                }
            });

            return convertView;
        }
    }

    public static MyEvaluationListFragment newInstance() {
        MyEvaluationListFragment fragment = new MyEvaluationListFragment();
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pull_refresh_listview_nocontent, null);
        mListAQ = new AQuery(getActivity());
        mJsonService = new JsonService(getActivity());

        mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        mView = view.findViewById(R.id.nocontent);

        mEvaluations = new ArrayList<Evaluation>();
        mAdapter = new MyAdapter();

        // Row animations come from the wrapper, but data changes are still reported on mAdapter.
        // setAbsListView gives the wrapper the inner ListView whose rows it animates.
        SwingBottomInAnimationAdapter adapter = new SwingBottomInAnimationAdapter(mAdapter);
        adapter.setAbsListView(mListView.getRefreshableView());
        mListView.setAdapter(adapter);

        mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // A pull-down does not reload; it only dismisses the refresh indicator.
                mListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // The next page loads without a progress dialog; page already points past the last
                // page that returned items.
                request0039(false);
            }

        });
        mListView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first request runs here rather than in onCreateView, because JsonService and the
        // request use getActivity().
        request0039(true);
    }

    private void fillData(final CG0039Response response) {
        // With no items, page is not advanced, so the next pull-up asks for the same page again.
        if ((response == null) || (response.getEvaluations() == null) || (response.getEvaluations().size() == 0)) {

            mListView.onRefreshComplete();
            ToastUtil.show(getActivity(), "没有数据");

            checkHasData();

            return;
        }
        // Incremented before the items are appended, so if page 1 returned items, the next pull-up
        // requests page 2.
        page++;
        mEvaluations.addAll(response.getEvaluations());
        mAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();
        checkHasData();
    }

    /**
     * mView is itself the view with id nocontent, and findViewById on a view matches that view
     * first, so this shows or hides mView depending on whether the adapter has rows.
     */
    private void checkHasData() {
        if (mAdapter.getCount() > 0) {
            mView.findViewById(R.id.nocontent).setVisibility(View.GONE);
        }
        else {
            mView.findViewById(R.id.nocontent).setVisibility(View.VISIBLE);
        }

    }

    private void request0039(final boolean showProgress) {

        // Captures the filter generation when the request is sent; both callbacks compare it with
        // the field's value when they run.
        final int generation = filterGeneration;
        mJsonService.requestCG0039(getActivity(), createRequest39(), showProgress,
                new CallBack<CG0039Response>() {

                    @Override
                    public void oncallback(final CG0039Response result) {
                        if (generation != filterGeneration) {
                            return;
                        }
                        fillData(result);
                    }

                    @Override
                    public void onErro(final GXCHeader gxcHeader) {
                        if (generation != filterGeneration) {
                            return;
                        }
                        // On error, page and the list are left unchanged, so a later pull-up
                        // retries the same page.
                        mListView.onRefreshComplete();
                        checkHasData();
                    }
                });
    }

    /**
     * Built from the fields as they are when called. start carries the page number, not an item
     * offset.
     */
    private CG0039Request createRequest39() {
        CG0039Request request = new CG0039Request();
        request.setCommentId(commentId);
        request.setEndTime(endTime);
        request.setKeyWord(keyWord);
        request.setSize(size);
        request.setStart(page);
        request.setStartTime(startTime);
        return request;
    }

    /**
     * Row clicks do nothing; navigation goes through the picture and button listeners that getView
     * sets.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

    }

    /**
     * Takes the keyword and date range from the filter fragment; commentId is left as it is.
     */
    public void doFilt(final PointFiltFragment fr) {

        keyWord = fr.getKeyWords();
        endTime = fr.getmEndDate();
        startTime = fr.getmStartDate();
        mEvaluations.clear();
        page = 1;
        // Bumped before the new request, so any request still in flight for the old filter is
        // ignored when it returns.
        filterGeneration++;
        // Notifies the adapter at once, so the list empties while the filtered request runs.
        mAdapter.notifyDataSetChanged();
        request0039(true);
    }

}
