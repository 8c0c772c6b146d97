/*
 * Shows a read-only list in two levels. Each key of the argument map becomes a section heading,
 * and that section's own string map is listed under it as "name:" and value rows. onCreateView
 * builds the outer key list from mData and hands it to MyAdapter. MyAdapter's getView sets a
 * DetailAdapter for that section on the row's nested CustomerListView. Both levels pick their keys
 * with buildKeyList, and the inner level also drops "order". Tapping a value switches it between
 * one cut-off line and its full text.
 */
package com.valvalio.easybuy.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MobileDetailFragment extends BaseFragment {

    /**
     * Filled from the "data" argument by MobileDetailFragmentBuilder.injectArguments and read in
     * onCreateView. If it is null, buildKeyList treats it as empty, so no sections are shown.
     */
    @Arg
    HashMap<String, Map<String, String>> mData;

    private PullToRefreshListView mPullList;
    /**
     * Section titles in display order: outer position i maps to titleList.get(i), then to
     * mData.get of that title. For a HashMap this is keySet iteration order, not insertion order.
     */
    private List<String> titleList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null)
            inflater = getLayoutInflater(savedInstanceState);
        View root = inflater.inflate(R.layout.pull_refresh_list2, null);

        titleList = buildKeyList(mData);

        mPullList = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
        mPullList.setAdapter(new MyAdapter());
        // ColorDrawable(0) is fully transparent, so pressing a row draws no highlight.
        mPullList.getRefreshableView().setSelector(new ColorDrawable(0));

        return root;
    }

    // Keys whose value is a map or a non-empty string
    private List<String> buildKeyList(Map<String, ?> data) {
        // A null map yields an empty list instead of an exception. Any value that is not a Map is
        // cast to String, so a value of another type fails the cast.
        if (data == null)
            data = new HashMap<String, Map<String, String>>();

        List<String> list = new ArrayList<String>();
        Set<String> keySet = data.keySet();
        for (String key : keySet) {
            Object obj = data.get(key);
            // Map values are kept whatever they contain. A null value is not a Map, so it falls to
            // the String branch and StringUtil.isNullString decides.
            if (obj instanceof Map) {
                list.add(key);
            } else {
                String value = (String) obj;
                if (!StringUtil.isNullString(value)) {
                    list.add(key);
                }
            }
        }
        return list;
    }

    /**
     * Outer adapter: one row per section title, holding a heading and a nested list of that
     * section's fields.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return titleList.size();
        }

        @Override
        public Map<String, String> getItem(int position) {
            return mData.get(getTitle(position));
        }

        public String getTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row reports disabled, so the outer list does not treat rows as clickable.
            // Value views inside a row still get their own click listeners.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(getActivity(), R.layout.mobile_detail_item, null);
                view.setEnabled(false);
                holder.title = (TextView) view.findViewById(R.id.item_title);
                holder.list = (CustomerListView) view.findViewById(R.id.custome_listview);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            holder.title.setText(getTitle(position));
            // A new DetailAdapter is made on every bind, because a recycled row may have shown a
            // different section.
            holder.list.setAdapter(new DetailAdapter(getItem(position)));
            return view;
        }

        private class DetailAdapter extends BaseAdapter {

            private Map<String, String> mSubData;
            private List<String> titleList;

            public DetailAdapter(Map<String, String> subData) {
                mSubData = subData;
                titleList = buildKeyList(mSubData);
                // "order" is never listed as a field. remove does nothing when the key is absent.
                titleList.remove("order");
            }

            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public String getItem(int position) {
                return mSubData.get(getTitle(position));
            }

            public String getTitle(int position) {
                return titleList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated on every call and convertView is ignored, so an expanded
                // value goes back to one line once its row is rebuilt.
                View itemView = View.inflate(getActivity(), R.layout.mobile_detail_list_item, null);
                TextView nameText = (TextView) itemView.findViewById(R.id.item_name);
                String itemName = getTitle(position);
                nameText.setText(itemName + ":");

                TextView valueText = (TextView) itemView.findViewById(R.id.item_value);
                valueText.setEllipsize(TextUtils.TruncateAt.END);
                valueText.setSingleLine(true);
                valueText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        TextView textview = (TextView) v;
                        boolean e = isEllipsized(textview);
                        // Cut-off text expands to all its lines. Otherwise the view returns to a
                        // single line, which also collapses a value that is already expanded.
                        if (e) {
                            textview.setSingleLine(false);
                        } else {
                            textview.setSingleLine(true);
                        }
                    }
                });
                valueText.setText(getItem(position));
                return itemView;
            }

            private boolean isEllipsized(TextView textview) {
                // getLayout is null until the view has been laid out, and then the method reports
                // false. Only the last line is checked: in single-line mode that is the only line,
                // so a count above 0 means the text was cut.
                Layout layout = textview.getLayout();
                boolean ellipsized = false;
                if (layout != null) {
                    int lines = layout.getLineCount();
                    if (lines > 0) {
                        int ellipsisCount = layout.getEllipsisCount(lines - 1);
                        if (ellipsisCount > 0) {
                            ellipsized = true;
                        }
                    }
                }
                return ellipsized;
            }

        }

        private class ViewHolder {
            TextView title;
            CustomerListView list;
        }

    }
}
