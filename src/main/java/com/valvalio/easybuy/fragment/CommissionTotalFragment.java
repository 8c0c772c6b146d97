/*
 * Shows summary tables from the CG0040 request in a list with sticky headers, one header per
 * table. initData stores the query time and sends the request; on a response with tables, mDatas
 * is replaced and buildList flattens each table's "content" map into strings of the form
 * index_key_value. The adapter splits those strings to fill rows, group them under headers and
 * record click data. Tapping a row looks up its table's "ALERT" map by the row's key and shows the
 * text in a web view popup. clear empties only the flattened rows, leaving mDatas for restore to
 * rebuild them.
 */
package com.valvalio.easybuy.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.WebViewPopUtil;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0040Request;
import com.valvalio.gx.mapp.model.rsp.CG0040Response;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CommissionTotalFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private EvlAdapter mAdapter;
    private StickyListHeadersListView stickyList;
    /**
     * One map per table, keyed by section name ("content", "ALERT", "TITLE", "TABLEHEADER"), each
     * section itself a map of strings.
     */
    private List<LinkedHashMap<String, LinkedHashMap<String, String>>> mDatas;
    /**
     * Flattened rows in table order, so the rows of one table stay together as the sticky headers
     * need.
     */
    private List<String> mList;
    /**
     * Query time sent with the request.
     */
    private String dataStr;

    @Arg
    String requestType;       // 查询类型
    @Arg
    String menuId;         // 菜单id


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        stickyList = (StickyListHeadersListView) inflater.inflate(R.layout.sticky_list, null);
        mDatas = new ArrayList<>();
        mList = new ArrayList<>();
        mAdapter = new EvlAdapter();
        stickyList.setAdapter(mAdapter);
        stickyList.setOnItemClickListener(this);
        // A fully transparent selector, so pressed rows show no highlight.
        stickyList.setSelector(new ColorDrawable(0));

        return stickyList;
    }

    private void buildList() {
        // Cleared first so a rebuild does not duplicate rows.
        mList.clear();
        for(int i=0; i<mDatas.size(); i++) {
            // Every table needs a "content" section; a missing one fails here.
            LinkedHashMap<String, String> content = mDatas.get(i).get("content");
            for (String key : content.keySet()) {
                String item = content.get(key);
                // E.g. table 0, key k1, value A__1__2 gives "0_k1_A__1__2"; the key must hold no
                // underscore, since the adapter reads the index and key as the first two
                // underscore-separated fields.
                mList.add(i + "_" + key + "_" + item);
            }
        }
    }

    /**
     * Must be called after onCreateView, since the response handler uses the list and adapter
     * created there.
     */
    public void initData(String date) {
        dataStr = date;
        request040();
    }

    private void request040() {

        new JsonService(getActivity()).requestCG0040(getActivity(), createRequest040(), true,
                new JsonService.CallBack<CG0040Response>() {

                    @Override
                    public void oncallback(CG0040Response response) {
                        // A response without tables, like a failed request, leaves the current
                        // rows as they are.
                        if (response.getSumTables() != null) {
                            mDatas = response.getSumTables();
                            buildList();
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onErro(GXCHeader header) {

                    }
                });
    }

    private CG0040Request createRequest040() {
        CG0040Request request0040 = new CG0040Request();
        request0040.setQueryType(requestType);
        request0040.setQueryTime(dataStr);
        request0040.setQueryMenu(menuId);
        return request0040;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index and key come from the last getView bind of this row.
        EvlAdapter.ViewHolder vh = (EvlAdapter.ViewHolder) view.getTag();
        int i = vh.index;
        String key = vh.key;
        // Rows whose table has no ALERT section, or no entry for the key, show nothing.
        Map<String, String> map = mDatas.get(i).get("ALERT");
        if (map != null) {
            String alert_text = map.get(key);
            if (alert_text != null)
                WebViewPopUtil.show(getActivity(), alert_text);
        }
    }

    /**
     * Keeps mDatas, so the rows can be rebuilt from it.
     */
    public void clear() {
        mAdapter.clear();
    }

    private class EvlAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        private LayoutInflater mInflater;

        public EvlAdapter() {
            mInflater = LayoutInflater.from(getActivity());
        }

        /**
         * Holds the row's texts plus the table index and content key that onItemClick reads back.
         */
        class ViewHolder {
            TextView text0;
            TextView text1;
            TextView text2;
            int index;
            String key;
            ViewHolder(){
            }
        }

        @Override
        public int getCount() {
            return mList.size();
        }


        @Override
        public String getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.commission_total_item, parent, false);
                holder.text0 = (TextView) convertView.findViewById(R.id.text0);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Example: "0_k1_A__1__2" splits into ["0_k1_A", "1", "2"]; the first part then splits
            // on single underscores into index 0, key k1 and type A.
            String title_col[] = getItem(position).split("__");
            String typs = title_col[0].split("_")[2];
            int index = Integer.valueOf(title_col[0].split("_")[0]);
            String key = title_col[0].split("_")[1];

            holder.index = index;
            holder.key = key;

            // Rows whose type contains 合计 are all black; others use black_666666, red_e62100 and
            // blue.
            if (typs.contains("合计")) {
                holder.text0.setTextColor(getResources().getColor(R.color.black));
                holder.text1.setTextColor(getResources().getColor(R.color.black));
                holder.text2.setTextColor(getResources().getColor(R.color.black));
            }else {
                holder.text0.setTextColor(getResources().getColor(R.color.black_666666));
                holder.text1.setTextColor(getResources().getColor(R.color.red_e62100));
                holder.text2.setTextColor(getResources().getColor(R.color.blue));
            }

            // Three parts fill all three texts; two parts hide the middle one with INVISIBLE,
            // which keeps its space so the columns line up. Any other count leaves the texts the
            // recycled view already had.
            if (title_col.length == 3) {
                holder.text0.setText(""+typs);
                holder.text1.setText(""+title_col[1]);
                holder.text1.setVisibility(View.VISIBLE);
                holder.text2.setText(""+title_col[2]);
            }else if (title_col.length == 2) {
                holder.text0.setText(""+typs);
                holder.text1.setVisibility(View.INVISIBLE);
                holder.text2.setText(""+title_col[1]);
            }
            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = mInflater.inflate(R.layout.commission_total_header, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.item_title);
                holder.text0 = (TextView) convertView.findViewById(R.id.text0);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            // The text before the first "_" is parsed as the table index, matching getHeaderId.
            int pos = Integer.valueOf(getItem(position).split("_")[0]);
            // The TITLE and TABLEHEADER sections each hold one entry under the same key as the
            // section.
            LinkedHashMap<String, LinkedHashMap<String, String>> map = mDatas.get(pos);
            String title = map.get("TITLE").get("TITLE");
            String title_list = map.get("TABLEHEADER").get("TABLEHEADER");

            holder.title.setText(""+title);

            // The table header uses the same __ layout as the rows, so header and row texts line
            // up column by column.
            String title_col[] = title_list.split("__");

            if (title_col.length == 3) {
                holder.text0.setText(""+title_col[0]);
                holder.text1.setText(""+title_col[1]);
                holder.text1.setVisibility(View.VISIBLE);
                holder.text2.setText(""+title_col[2]);
            }else if (title_col.length == 2) {
                holder.text0.setText(""+title_col[0]);
                holder.text1.setVisibility(View.INVISIBLE);
                holder.text2.setText(""+title_col[1]);
            }

            return convertView;
        }

        //header的id,根据position返回对应的Header的id
        @Override
        public long getHeaderId(int position) {
            // The table index, so every row of one table shares a header.
            return Long.valueOf(getItem(position).split("_")[0]);

        }

        /**
         * Empties the rows but not mDatas.
         */
        public void clear() {
            mList.clear();
            notifyDataSetChanged();
        }

        /**
         * Rebuilds the rows from mDatas after clear.
         */
        public void restore() {
            buildList();
            notifyDataSetChanged();
        }

        class HeaderViewHolder {
            TextView title;
            TextView text0;
            TextView text1;
            TextView text2;
        }
    }
}
