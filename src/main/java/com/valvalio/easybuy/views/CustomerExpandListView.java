/*
 * Shows an adapter's items in a vertical column with an arrow beside it, starting with only the
 * first item visible. bindLinearLayout rebuilds the column and shows the arrow whenever items were
 * left out. Tapping the arrow or the first row calls notifyDataSetChanged, which reaches the
 * registered observer and rebuilds the column. Whether all items are added on that rebuild depends
 * on the arrow's visibility at that moment.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvalio.easybuy.R;

public class CustomerExpandListView extends LinearLayout {

	public CustomerExpandListView(Context context) {
		super(context);
		init();
	}

	public CustomerExpandListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private LinearLayout contentLayout;
	
	private ImageView imgDown;

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		contentLayout = new LinearLayout(getContext());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		imgDown = new ImageView(getContext());
		imgDown.setImageResource(R.drawable.expandable_indicator_down);
		imgDown.setVisibility(View.GONE);
		imgDown.setOnClickListener(clickListener);
		LayoutParams params1 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params1.weight = 1;
		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params2.setMargins(10, 10, 10, 10);
		addView(contentLayout, params1);
		addView(imgDown, params2);
	}

	private BaseAdapter mAdapter;
	private AdapterDataSetObserver mDataSetObserver;
	private boolean removeAll = true;

	/**
	 * This only asks the adapter to notify; the rebuild happens through AdapterDataSetObserver, so
	 * mAdapter must be non-null.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mAdapter.notifyDataSetChanged();
		}
	};
	

	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		// Detaches the observer from the previous adapter so that adapter's changes no longer
		// rebuild this view.
		if (this.mAdapter != null && mDataSetObserver != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		this.mAdapter = adapter;
		if (this.mAdapter != null) {
			mDataSetObserver = new AdapterDataSetObserver();
			mAdapter.registerDataSetObserver(mDataSetObserver);
			// A null adapter leaves the existing rows in place.
			bindLinearLayout();
		}
	}

	public void setRemoveAll(boolean removeAll) {
		this.removeAll = removeAll;
	}

	public void bindLinearLayout() {
		if (removeAll) {
			contentLayout.removeAllViews();
		}
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View view = mAdapter.getView(i, null, this);
			// The arrow's visibility decides the mode: hidden means add only the first row,
			// visible means add all rows. With 3 items, the first bind adds 1 row and shows the
			// arrow, a tap rebinds with all 3 rows and hides it, and tapping the first row
			// collapses the list again.
			if(i >= 1 ) {
				// collapsed: only the first item is shown
				if (imgDown.getVisibility() == View.GONE) {
					break;
				} else {
					contentLayout.addView(view);
				}
			}
			else {
				// Only the first row gets the toggle listener, which makes it the way to collapse
				// once the arrow is hidden.
				view.setOnClickListener(clickListener);
				contentLayout.addView(view);
			}
		}
		// When removeAll is false, rows left from earlier binds are also counted here.
		if (count > contentLayout.getChildCount()) {
			imgDown.setVisibility(View.VISIBLE);
		}
		else {
			imgDown.setVisibility(View.GONE);
		}
		requestLayout();
		this.contentLayout.requestLayout();
		Log.v("countTAG", "" + count);
	}

	private class AdapterDataSetObserver extends DataSetObserver {

		@Override
		public void onChanged() {
			// Forces a full clear so that a data change rebuilds the column instead of appending
			// to it.
			setRemoveAll(true);			
			bindLinearLayout();
		}

		@Override
		public void onInvalidated() {
			setRemoveAll(true);			
			bindLinearLayout();
		}

	}

}
