// Stand-in for TableFixHeaders (InQBarna, com.inqbarna.tablefixheaders): not served by any package registry
// reachable here. Small working own code: a scrolling table whose header row and first column stay put.
package com.inqbarna.tablefixheaders.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

/** A TableAdapter that tells its table when the data changed. */
public abstract class BaseTableAdapter implements TableAdapter {
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }
}
