/*
 * Builds a TableLayout in code showing the strings of numList, three centered TextViews to a row.
 * All columns stretch, and each row gets top and bottom margins of Density.of(5). numList arrives
 * as a fragment argument marked @Arg and must be set before onCreateView.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valvalio.easybuy.utils.Density;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.ArrayList;

/**
 * Shows the given numbers in a table, three per row.
 */
public class NumListFragment extends BaseFragment {

    /**
     * Filled from the "numList" argument. It must not be null when onCreateView runs, since the
     * loop reads its size.
     */
    @Arg
    ArrayList<String> numList;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        TableLayout tableLayout = new TableLayout(getActivity());
        tableLayout.setStretchAllColumns(true);
        // One params object is shared by every cell, and another by every row.
        TableRow.LayoutParams rowLayoutParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        tableLayoutParams.setMargins(0, Density.of(5), 0, Density.of(5));
        TableRow tableRow = null;
        for (int index = 0; index < numList.size(); index++) {
            // A new row starts at every third index, so 7 numbers give rows of 3, 3 and 1. Index 0
            // always creates a row before any cell is added.
            if ((index % 3) == 0) {
                tableRow = new TableRow(getActivity());
                tableLayout.addView(tableRow, tableLayoutParams);
            }
            String res = numList.get(index);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setText(res);
            tableRow.addView(textView, rowLayoutParams);
        }

        return tableLayout;
    }

}
