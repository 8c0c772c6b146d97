// Stand-in for TableFixHeaders (InQBarna, com.inqbarna.tablefixheaders): not served by any package registry
// reachable here. Small working own code: a scrolling table whose header row and first column stay put.
package com.inqbarna.tablefixheaders.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The cells of a TableFixHeaders. Row -1 is the fixed header row, column -1 the fixed first column;
 * sizes are in px.
 */
public interface TableAdapter {
    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    int getRowCount();

    int getColumnCount();

    View getView(int row, int column, View convertView, ViewGroup parent);

    int getWidth(int column);

    int getHeight(int row);

    int getItemViewType(int row, int column);

    int getViewTypeCount();
}
