// Stand-in for Android-PullToRefresh's extras PullToRefreshBaseListFragment: the served apklib
// (com.github.chrisbanes.pulltorefresh:library:2.1.1) does not hold the list-fragment extras, whose
// PullToRefreshListFragment / PullToRefreshExpandableListFragment were copied into the app. Own code.
package com.handmark.pulltorefresh.library.extras;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A ListFragment whose list is a pull-to-refresh list: the ListView that ListFragment makes is put out
 * and the subclass's pull-to-refresh view goes in its place (its own list has the id android.R.id.list,
 * so ListFragment goes on using it).
 */
abstract class PullToRefreshBaseListFragment<T extends PullToRefreshBase<? extends AbsListView>> extends ListFragment {

    private T mPullToRefreshListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        ListView listView = (ListView) layout.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) listView.getParent();
        int index = parent.indexOfChild(listView);
        parent.removeViewAt(index);
        mPullToRefreshListView = onCreatePullToRefreshListView(inflater, savedInstanceState);
        parent.addView(mPullToRefreshListView, index, listView.getLayoutParams());
        return layout;
    }

    /** The pull-to-refresh view holding the list. */
    public final T getPullToRefreshListView() {
        return mPullToRefreshListView;
    }

    protected abstract T onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState);
}
