/*
 * Shows activities, each followed by its gift rows, in an expandable ListView found among this
 * layout's inflated children. showData stores the activity list and rebuilds the list.
 * initDataList flattens it into rows in which a TITLENODE row precedes its gift maps. initList
 * then wraps GoodsActChooseAdapter in a fade-in adapter and opens the row at position 1. Expand
 * and collapse callbacks flip the visible row's arrow and mark that row checked or unchecked in
 * the adapter. Call showData only after onFinishInflate has set listView.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.adapter.GoodsActChooseAdapter;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.expandablelistitem.ExpandableListItemAdapter;
import com.nhaarman.listviewanimations.util.AdapterViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsActChooseLayout extends FrameLayout implements ExpandableListItemAdapter.ExpandCollapseListener {

    private ListView listView;
    private GoodsActChooseAdapter adapter;
    private List<Map<String, List<Map<String, String>>>> activityList;
    private List<Map<String, String>> dataList;

    public GoodsActChooseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GoodsActChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsActChooseLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        initLayout();

    }

    private void initLayout() {

        // Stays null if no child carries R.id.listview.
        listView = ButterKnife.findById(this, R.id.listview);
    }

    public void showData(final List<Map<String, List<Map<String, String>>>> activityList) {

        this.activityList = activityList;
        initList();

    }

    private void initDataList() {

        dataList = new ArrayList<Map<String, String>>();
        // A null activity list leaves an empty row list, so the adapter shows nothing.
        if (activityList == null)
            return;
        for (Map<String, List<Map<String, String>>> map : activityList) {

            // 每个活动只取第一个key作为标题节点
            for (String key : map.keySet()) {
                // Which key counts as first follows the map's own iteration order.
                Map<String, String> content;
                content = new HashMap<String, String>();
                // The title is the key up to the first "__", e.g. "sale__12" becomes "sale"; keys
                // without it are used whole.
                content.put("TITLENODE", key.contains("__") ? key.substring(0, key.indexOf("__")) : key);
                dataList.add(content);

                List<Map<String, String>> giftList = map.get(key);
                // Gift maps are added as they are; a null list for the key makes addAll throw
                // NullPointerException.
                dataList.addAll(giftList);
                break;
            }
        }
    }

    public void initList() {

        initDataList();
        // A fresh adapter is built on every call, so earlier expand and checked state is lost.
        adapter = new GoodsActChooseAdapter(getContext(), dataList);
        AlphaInAnimationAdapter animAdapter = new AlphaInAnimationAdapter(adapter);
        // Binds the fade-in animator to the list before it is used as the adapter.
        animAdapter.setAbsListView(listView);

        animAdapter.getViewAnimator().setInitialDelayMillis(300);

        // Lets only one item be expanded at a time in the library adapter.
        adapter.setLimit(1);
        adapter.setExpandCollapseListener(this);
        listView.setAdapter(animAdapter);
        // Position 1 is the row right after the first title; it is expanded only when at least two
        // rows exist.
        if (adapter.getCount() > 1)
            adapter.expand(1);

    }

    /**
     * Valid only after showData or initList has created the adapter; before that it throws
     * NullPointerException.
     */
    public List<Map<String, String>> getDataList() {

        return adapter.getDataList();
    }

    @Override
    public void onItemCollapsed(int position) {

        // Only a row currently on screen is found; for an off-screen row neither the arrow nor the
        // checked state changes.
        View expandableView = findViewForPosition(position);
        if (expandableView != null) {
            final ImageView arrowImg = (ImageView) expandableView.findViewById(R.id.alow_img);
            arrowImg.setImageResource(R.drawable.expandable_indicator_down);
            adapter.setSinglChecked(position, false);
        }

    }

    @Override
    public void onItemExpanded(int position) {

        View expandableView = findViewForPosition(position);
        if (expandableView != null) {
            final ImageView arrowImg = (ImageView) expandableView.findViewById(R.id.alow_img);
            arrowImg.setImageResource(R.drawable.expandable_indicator_up);
            adapter.setSinglChecked(position, true);
        }

    }

    private View findViewForPosition(final int position) {

        if (listView == null) {

            throw new IllegalStateException("Call setAbsListView on this ExpanableListItemAdapter!");
        }
        View returnedView = null;
        // Linear scan of the visible children that stops at the first whose adapter position
        // matches, otherwise returning null.
        for (int i = 0; (i < listView.getChildCount()) && (returnedView == null); i++) {
            final View v = listView.getChildAt(i);
            if ((v != null) && (AdapterViewUtil.getPositionForView(listView, v) == position)) {
                returnedView = v;
            }
        }
        return returnedView;
    }
}
