/*
 * Shows a commission table with a fixed header row and a fixed first column, built on
 * TableFixHeaders. The adapter groups the lists of mColHeaders into CommissionType records, one
 * table row per group, each covering a run of sub-row indices. Body cells then look up their text
 * in mData by column, sub-column and that sub-row index. mHeaderData gives the corner label at
 * index 0 and one header per data column after it, and mWidths gives widths in the same order. The
 * argument fields must be filled before onCreateView, because the adapter reads mColHeaders as it
 * is built; refreshData later swaps data, widths and headers but keeps the row groups.
 */
package com.valvalio.easybuy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommissionTabFragment extends BaseFragment {

    /**
     * Each inner list holds a group name followed by its sub-row labels.
     */
    @Arg
    ArrayList<List<String>> mColHeaders;
    /**
     * Indexed as mData[column][sub-column][sub-row], where the sub-row index runs across all
     * groups, as the start values of CommissionType do.
     */
    @Arg
    ArrayList<List<List<String>>> mData;
    /**
     * Widths in dp, index 0 for the fixed first column and index c + 1 for data column c; getWidth
     * scales them by screen density.
     */
    @Arg
    int[] mWidths;
    /**
     * Entry 0 holds the corner label at [0]; each later entry is one column's title followed by
     * its sub-column titles.
     */
    @Arg
    ArrayList<String[]> mHeaderData;

    private CommissionAdapter mAdapter;
    private TableFixHeaders mView;
    /**
     * Zero width with weight 1, shared by header and body cells so the sub-columns of a cell split
     * its width evenly.
     */
    private LinearLayout.LayoutParams params0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        params0 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        params0.weight = 1;
        mView = (TableFixHeaders) inflater.inflate(R.layout.commission_detail2, null);
        // The adapter reads mColHeaders in its constructor, so the arguments must already be set
        // here.
        mAdapter = new CommissionAdapter(getActivity());
        mView.setAdapter(mAdapter);
        return mView;
    }

    /**
     * Replaces cell data, headers and widths and redraws; the row groups built from mColHeaders
     * stay as they were, so the new data must keep the same sub-row layout. The lists must be
     * ArrayList instances, since they are cast to the field types.
     */
    public void refreshData(List<List<List<String>>> data, List<String[]> headerData, int[] widths) {
        mData = (ArrayList<List<List<String>>>) data;
        mWidths = widths;
        mHeaderData = ( ArrayList<String[]>) headerData;
        mAdapter.notifyDataSetChanged();
    }


    /**
     * One table row: a group name, its sub-row labels, and the half-open range from start to end
     * of the global sub-row indices those labels cover.
     */
    private class CommissionType {

        String name;
        String[] menus;
        int start;
        int end;

        CommissionType(String name, String[] menus, int start, int end) {
            this.name = name;
            this.menus = menus;
            this.start = start;
            this.end = end;
        }

    }


    /**
     * Supplies the table's sizes and cell views; each cell is built from the CommissionType of its
     * row, and cell heights follow getHeight so sub-rows in the first column and in data cells
     * line up.
     */
    public class CommissionAdapter extends BaseTableAdapter {

        private final float density;

        private List<CommissionType> commissions;

        public CommissionAdapter(Context context) {
            super();
            density = context.getResources().getDisplayMetrics().density;
            commissions = new ArrayList<>();
            int start = 0;
            for (int i = 0; i < mColHeaders.size(); i++) {
                List<String> pros = mColHeaders.get(i);
                // mColHeaders is left as it is, so an adapter built again on the same lists reads
                // the same rows.
                String name = pros.get(0);
                // Everything after the name becomes the menus; a group list holding only a name
                // yields an empty array, while an empty list would fail at get(0).
                String[] menus = pros.subList(1, pros.size()).toArray(new String[pros.size() - 1]);

                // Running offset: groups ["A","x","y"] and ["B","z"] give A the range 0 to 2 and B
                // the range 2 to 3.
                int end = start + menus.length;
                commissions.add(new CommissionType(name, menus, start, end));
                start = end;
            }

        }

        @Override
        public int getRowCount() {
            // One table row per group, not per sub-row; the sub-rows are stacked inside each cell.
            return mColHeaders.size();
        }

        @Override
        public int getColumnCount() {
            // Entry 0 of mHeaderData is the corner cell, so data columns start at index 1.
            return mHeaderData.size() - 1;            // 去掉第一列
        }

        @Override
        public View getView(int row, int column, View convertView, ViewGroup parent) {
            final View view;
            // Row or column -1 marks the fixed header row and fixed first column, as
            // getItemViewType maps them.
            switch (getItemViewType(row, column)) {
                case 0:
                    view = getFirstHeader(row, column, convertView, parent);
                    break;
                case 1:
                    view = getHeader(row, column, convertView, parent);
                    break;
                case 2:
                    view = getFirstBody(row, column, convertView, parent);
                    break;
                case 3:
                    view = getBody(row, column, convertView, parent);
                    break;
                default:
                    throw new RuntimeException("wtf?");
            }
            return view;
        }

        /**
         * Only the corner cell; it shows the first string of mHeaderData entry 0 whatever the row
         * and column.
         */
        private View getFirstHeader(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_table_header_first, parent, false);
            }
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(mHeaderData.get(0)[0]);
            return convertView;
        }

        private View getHeader(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_table_header, parent, false);
            }
            // column + 1 skips the corner entry, e.g. data column 0 reads mHeaderData[1].
            String[] headers = mHeaderData.get(column + 1);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(headers[0]);
            LinearLayout content = (LinearLayout) convertView.findViewById(R.id.item_content);
            // A recycled header still holds the previous column's sub-titles, so they are cleared
            // before rebuilding.
            content.removeAllViews();
            if (headers.length > 1) {
                View childView0 = View.inflate(getActivity(), R.layout.item_table_item, null);
                ((TextView)childView0).setText(headers[1]);
                content.addView(childView0, params0);
            }
            // A vertical separator goes before each sub-title after the first, e.g. titles [T, a,
            // b, c] give a | b | c under T.
            for (int i = 2; i < headers.length; i++) {
                View.inflate(getActivity(), R.layout.tab_separator_v, content);
                View childView = View.inflate(getActivity(), R.layout.item_table_item, null);
                ((TextView)childView).setText(headers[i]);
                content.addView(childView, params0);
            }
            return convertView;
        }

        private View getFirstBody(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_table_first, parent, false);
            }
            //灰色与白色相间
            if (row%2 == 0)
                convertView.setBackgroundColor(getResources().getColor(R.color.white));
            else
                convertView.setBackgroundColor(getResources().getColor(R.color.green_f2fcf3));

            LinearLayout content = (LinearLayout) convertView.findViewById( R.id.content_frame);
            // Removes the labels left in a recycled view before adding this group's.
            content.removeAllViews();
            CommissionType commission = getCommission(row);
            String[] menus = commission.menus;
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(commission.name);
            int length = menus.length;

            // Height 0 with weight 1 lets the labels share the cell height evenly.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            params.weight = 1;

            for (int i = 0; i < length; i++) {
                TextView childView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.item_table_first_item, parent, false);
                childView.setText(menus[i]);
                content.addView(childView, params);
                // The last label gets the tab_separator_h2 layout, the others tab_separator_h,
                // matching the separators in getBody.
                if (i == length -1)
                    View.inflate(getActivity(), R.layout.tab_separator_h2, content);
                else
                    View.inflate(getActivity(), R.layout.tab_separator_h, content);
            }
            return convertView;
        }

        /**
         * Builds one data cell as a vertical stack of sub-rows, one per label of the row's group,
         * each split into that column's sub-columns; a recycled cell is emptied first because
         * sub-rows are rebuilt on every bind.
         */
        private View getBody(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_table_list, parent, false);
            } else
                ((LinearLayout)convertView).removeAllViews();
            //灰色与白色相间
            if (row%2 == 0)
                convertView.setBackgroundColor(getResources().getColor(R.color.white));
            else
                convertView.setBackgroundColor(getResources().getColor(R.color.green_f2fcf3));

            // The group's range gives the global sub-row indices read from mData, e.g. a range of
            // 2 to 5 fills three sub-rows from indices 2, 3 and 4.
            CommissionType commission = getCommission(row);
            int start = commission.start;
            int end = commission.end;
            int length = end - start;

            // The layout params come from the inflated or recycled view, so the height is changed
            // in place to what getHeight reports for the row.
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = getHeight(row);   // 计算得到动态行高

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            params.weight = 1;

            for (int i = 0; i < length; i++) {
                LinearLayout view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.item_table_row_item, parent, false);
                LinearLayout linearLayout = (LinearLayout)convertView;
                linearLayout.addView(view, params);
                fillBodyItemView(view, start, end, column, row, length);    // 填充数据到表格
                // Advancing start makes each sub-row read the next index in mData.
                start += 1;
                if (i == length -1)
                    View.inflate(getActivity(), R.layout.tab_separator_h2, linearLayout);
                else
                    View.inflate(getActivity(), R.layout.tab_separator_h, linearLayout);
            }
            return convertView;
        }

        @Override
        public int getWidth(int column) {
            // Column -1, the fixed first column, reads mWidths[0]; e.g. 80 dp at density 2 gives
            // 160 px.
            return Math.round(mWidths[column + 1] * density);
        }

        @Override
        public int getHeight(int row) {
            // -1 is the header row, fixed at 75 dp.
            if (row == -1)
                return Math.round(75 * density);
            else {
                CommissionType commission = getCommission(row);
                // The taller of 45 dp per sub-row and 25 dp per character of the name; e.g. 3
                // sub-rows and a 4-character name give max(135, 100) = 135 dp.
                int height = Math.max(commission.menus.length * 45, commission.name.length() * 25);
                return Math.round(height * density);
            }
        }

        private void fillBodyItemView(View view, int start, int end, int column, int row, int length) {
            view.setVisibility(View.VISIBLE);
            // Splits the row height, less one divider per sub-row, evenly among the sub-rows; e.g.
            // 270 px, 3 sub-rows and a 2 px divider give (270 - 6) / 3 = 88 px, with integer
            // division dropping any remainder.
            int itemHeight = (getHeight(row) - getResources().getDimensionPixelSize(R.dimen.divide)*length) / length;
            view.getLayoutParams().height = itemHeight;
            ((LinearLayout.LayoutParams)view.getLayoutParams()).weight = 1;

            // One value per sub-column: data[i] is mData[column][i][start], so every sub-column
            // list must reach index start.
            List<List<String>> member = mData.get(column);
            String[] data = new String[member.size()];
            for (int i = 0; i < member.size(); i++)
                data[i] = member.get(i).get(start);

            LinearLayout content = (LinearLayout) view;
            content.removeAllViews();

            if (data.length > 0) {
                View childView0 = View.inflate(getActivity(), R.layout.item_table_item, null);
                ((TextView) childView0).setText(data[0]);
                // Only the first table row uses the red_e62100 text color; all others use
                // black_333333.
                if (row==0)
                    ((TextView) childView0).setTextColor(getResources().getColor(R.color.red_e62100));
                else
                    ((TextView) childView0).setTextColor(getResources().getColor(R.color.black_333333));
                content.addView(childView0, params0);
            }
            for (int i = 1; i < data.length; i++) {
                View.inflate(getActivity(), R.layout.tab_separator_v, content);
                View childView = View.inflate(getActivity(), R.layout.item_table_item, null);
                ((TextView) childView).setText(data[i]);
                if (row==0)
                    ((TextView) childView).setTextColor(getResources().getColor(R.color.red_e62100));
                else
                    ((TextView) childView).setTextColor(getResources().getColor(R.color.black_333333));
                content.addView(childView, params0);
            }
            // 添加分割线
            View.inflate(getActivity(), R.layout.tab_separator_v2, content);
        }


        /**
         * Maps a table row to its group; row must lie from 0 to the group count minus one, so -1
         * must not reach here.
         */
        private CommissionType getCommission(int row) {
            return commissions.get(row);
        }

        @Override
        public int getItemViewType(int row, int column) {
            // Type 0 is the corner, 1 the header row, 2 the fixed first column, 3 the body;
            // getViewTypeCount must stay at 4 so views are recycled only within a type.
            if (row == -1 && column == -1)
                return 0;
            if (row == -1)
                return 1;
            if (column == -1)
                return 2;
            return 3;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

    }
}
