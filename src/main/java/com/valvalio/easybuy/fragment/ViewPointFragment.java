/*
 * Lists point records of the kind named by dataType as cards in a pull-to-refresh list, each card
 * a title plus a nested table of its non-empty fields. Data arrives page by page from CG0035
 * requests: the first load starts in onActivityCreated, pulling up fetches the next page, and
 * doFilt resets paging for new filter values taken from a PointFiltFragment. Each request
 * remembers filterGeneration, so replies sent before a filter change are dropped. Each response's
 * POINT_TYPES map is passed to the ViewPointActivity to set up its filter choices.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.ViewPointActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.XButton;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0035Request;
import com.valvalio.gx.mapp.model.rsp.CG0035Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ViewPointFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    @Arg
    String dataType;// e.g. USERINFO, POINTRULES
    private View mView;
    private PullToRefreshListView mListView;
    /**
     * Filter values sent with every request; null until doFilt sets them.
     */
    private Date startTime, endTime;
    private String type;
    private GoogleCardsAdapter mAdapter;
    /**
     * Next page to request, starting at 1. Only a non-empty response advances it, and doFilt
     * resets it.
     */
    private Integer page = 1;
    private Integer size = 10;
    private View imgView;
    private List<LinkedHashMap<String, String>> mDataList;
    /**
     * Incremented on each filter change. A callback whose captured value differs belongs to an
     * older filter and is ignored.
     */
    private int filterGeneration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.pull_refresh_listview_nocontent, null);
        imgView = mView.findViewById(R.id.nocontent);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_list);
        mListView.getLoadingLayoutProxy().setPullLabel(getText(R.string.pull_to_refresh_footer_pull_label));
        mListView.getLoadingLayoutProxy().setReleaseLabel(getText(R.string.pull_to_refresh_footer_release_label));
        mListView.getLoadingLayoutProxy().setRefreshingLabel(getText(R.string.pull_to_refresh_footer_refreshing_label));
        mListView.getRefreshableView().setDividerHeight(0);
        // The list outlives view recreation, so rows already loaded are shown again through the
        // new adapter.
        if (mDataList == null) {
            mDataList = new ArrayList<LinkedHashMap<String, String>>();
        }

        mListView.setBackgroundColor(getResources().getColor(R.color.white_f6f6f6));
        mAdapter = new GoogleCardsAdapter();
        SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
        animationAdapter.setAbsListView(mListView.getRefreshableView());
        mListView.setAdapter(animationAdapter);
        mListView.setOnRefreshListener(this);
        return mView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        request035(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down loads nothing; it only ends the refresh animation and updates the empty
        // view.
        onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For USERINFO, pulling up sends no request.
        if (!"USERINFO".equals(dataType)) {
            getMore();
        }
    }

    /**
     * Takes new filter values, empties the list at once and reloads page 1. filterGeneration is
     * incremented before the request, so any reply still pending for the old filter is dropped.
     */
    public void doFilt(PointFiltFragment fragment) {
        startTime = fragment.getmStartDate();
        endTime = fragment.getmEndDate();
        type = fragment.getmStatus();
        page = 1;
        filterGeneration++;
        mDataList.clear();
        mAdapter.notifyDataSetChanged();
        request035(true);
    }

    private void request035(boolean showProgress) {
        // Captured for each request so the callbacks can tell whether doFilt ran while the request
        // was pending. For example, a pull-up sent at generation 2 and answered after a filter
        // change to 3 is ignored, so old rows never mix into the new list.
        final int generation = filterGeneration;
        new JsonService(getActivity()).requestCG0035(getActivity(), createRequest035(), showProgress,
                new JsonService.CallBack<CG0035Response>() {
                    @Override
                    public void oncallback(CG0035Response response) {
                        if (generation != filterGeneration) {
                            return;
                        }
                        fillData(response);
                    }

                    @Override
                    public void onErro(GXCHeader header) {
                        if (generation != filterGeneration) {
                            return;
                        }
                        // On error the list keeps its rows; only the refresh animation ends, and
                        // the empty view follows the row count.
                        onRefreshComplete();
                        if (mAdapter.getCount() > 0) {
                            showNoContent(View.GONE);
                        } else {
                            showNoContent(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Built from the current paging and filter state at send time, so page holds the value
     * fillData last advanced it to.
     */
    private CG0035Request createRequest035() {
        CG0035Request request = new CG0035Request();
        request.setDataType(dataType);
        request.setPage(page);
        request.setSize(size);
        request.setType(type);
        request.setStratTime(startTime);
        request.setEndTime(endTime);
        return request;
    }

    /**
     * POINT_TYPES is handed to the activity, which must be a ViewPointActivity, on every response
     * with an expand map, not only the first. A non-empty list appends rows and advances page,
     * e.g. from 1 to 2. An empty or null list leaves page unchanged and shows a toast, so the next
     * pull-up asks for the same page again.
     */
    private void fillData(CG0035Response response) {
        if (response != null && response.getExpand() != null) {
            LinkedHashMap<String, String> pointTypes = (LinkedHashMap<String, String>) response.getExpand().get("POINT_TYPES");
            ((ViewPointActivity) getActivity()).initFilt(pointTypes);
        }
        if (response != null && response.getDataList() != null && response.getDataList().size() != 0) {
            page++;
            mDataList.addAll(response.getDataList());
            mAdapter.notifyDataSetChanged();
            onRefreshComplete();
        } else {
            onRefreshComplete();
            ToastUtil.show(getActivity(), "没有更多数据");
            if (mAdapter.getCount() > 0) {
                showNoContent(View.GONE);
            } else {
                showNoContent(View.VISIBLE);
            }
        }
    }

    private void getMore() {
        request035(false);
    }

    /**
     * Ends the pull animation and shows the empty view only when no rows are loaded.
     */
    private void onRefreshComplete() {
        mListView.onRefreshComplete();
        if (mAdapter.getCount() > 0) {
            showNoContent(View.GONE);
        } else {
            showNoContent(View.VISIBLE);
        }
    }

    private void showNoContent(int visible) {
        imgView.setVisibility(visible);
    }

    private class GoogleCardsAdapter extends BaseAdapter {

        /**
         * Cards are not clickable: every position reports itself disabled.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Map<String, String> getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public String getTitle(int position) {
            Map<String, String> map = mDataList.get(position);
            return map.get("TITLE");
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are recycled through a ViewHolder. The button is made visible for POINTRULES
            // only when a view is first inflated, which is enough because dataType does not
            // change.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.mobile_detail_item, null);
                convertView.setEnabled(false);
                holder.title = (TextView) convertView.findViewById(R.id.item_title);
                holder.btn = (XButton) convertView.findViewById(R.id.btn);
                holder.list = (CustomerListView) convertView.findViewById(R.id.custome_listview);
                if ("POINTRULES".equals(dataType)) {
                    holder.btn.setVisibility(View.VISIBLE);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(getTitle(position));
            // A new nested adapter is created on each bind, because each card shows a different
            // record.
            holder.list.setAdapter(new DetailAdapter(getItem(position)));
            return convertView;
        }

        private class ViewHolder {
            CustomerListView list;
            TextView title;
            XButton btn;
        }

        private class DetailAdapter extends BaseAdapter {

            private Map<String, String> mSubData;

            public DetailAdapter(Map<String, String> data) {
                mSubData = data;
                titleList = buildKeyList(mSubData);
            }

            private List<String> titleList;

            /**
             * Returns the keys to show as rows, in the map's iteration order. An entry is kept if
             * its value is a Map or is not rejected by StringUtil.isNullString. TITLE, SORT and ID
             * are always skipped, and TITLE is shown as the card header instead.
             */
            private List<String> buildKeyList(Map<String, String> data) {
                List<String> result = new ArrayList<String>();
                Set<String> keySet = data.keySet();
                for (String key : keySet) {
                    Object obj = data.get(key);
                    if (obj instanceof Map<?, ?> || !StringUtil.isNullString((String) obj)) {
                        if ("TITLE".equals(key) || "SORT".equals(key) || "ID".equals(key)) {
                            continue;
                        }
                        result.add(key);
                    }
                }
                return result;
            }

            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public String getItem(int position) {
                return mSubData.get(getTitle(position));
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            public String getTitle(int position) {
                return titleList.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are not recycled; each one is inflated fresh.
                convertView = View.inflate(getActivity(), R.layout.mobile_detail_list_item, null);
                if ("POINTRULES".equals(dataType)) {
                    ((LinearLayout.LayoutParams) convertView.findViewById(R.id.item_name).getLayoutParams()).weight = 0.4f;
                } else {
                    ((LinearLayout.LayoutParams) convertView.findViewById(R.id.item_name).getLayoutParams()).weight = 0.6f;
                }
                // Names lose the text up to the first underscore, e.g. 2_Level becomes Level, and
                // then a colon is appended. Unlike the tab titles, an underscore at index 0 is
                // also stripped.
                String title = getTitle(position);
                int indexOf = title.indexOf("_");
                if (indexOf != -1) {
                    title = title.substring(indexOf + 1);
                }
                ((TextView) convertView.findViewById(R.id.item_name)).setText(title + ":");
                ((TextView) convertView.findViewById(R.id.item_value)).setText(getItem(position));
                return convertView;
            }
        }
    }

}
