/*
 * Lays an adapter's views side by side in equal-width slots, with an optional divider inflated
 * from a layout id between them. bindLinearLayout rebuilds all children, gives each view its
 * position as its id, and attaches whatever click and touch listeners are set at that time. A
 * click stores its index in mSelectIndex and forwards it to OnContentViewClickListener.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class CustomerHorizontalListView extends LinearLayout {

	public CustomerHorizontalListView(Context context, AttributeSet attrs) {

		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		init();
	}

	public CustomerHorizontalListView(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		init();
	}

	private LayoutInflater mInflater;

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
	}

	private boolean hasLine = true;
	private int mSeparateLayout = -1;
	private BaseAdapter mAdapter;
	private int mSelectIndex = 0;

	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Binds at once, so the adapter must be non-null, and listeners and divider settings must be
	 * set before this call to affect the rows.
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.mAdapter = adapter;
		bindLinearLayout();
	}

	public void setHasLine(boolean hasLine) {
		this.hasLine = hasLine;
	}

	public void setSeparateLayout(int layID) {
		this.mSeparateLayout = layID;
	}

	/**
	 * click事件
	 */
	private OnContentViewClickListener mContentViewClickListener;

	public interface OnContentViewClickListener {
		public void onClickListener(View v, int position);
	}

	public OnContentViewClickListener getOnclickListner() {
		return mContentViewClickListener;
	}

	public void setOnContentViewClickLinstener(OnContentViewClickListener l) {
		mContentViewClickListener = l;
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int index = 0;
			try {
				// Uses an Integer tag if the adapter set one. A missing tag (NullPointerException
				// on unboxing) or a non-Integer tag (ClassCastException) falls back to the id,
				// which bindLinearLayout sets to the position.
				index = (Integer) v.getTag();
			} catch (Exception e) {
				index = v.getId();
			}
			mSelectIndex = index;
			if (mContentViewClickListener != null)
				mContentViewClickListener.onClickListener(v, index);
		}
	};

	/**
	 * 绑定每行布局
	 */
	public void bindLinearLayout() {
		removeAllViews();
		int count = mAdapter.getCount();
		// Zero width with weight 1 splits the row evenly among items, while dividers take only
		// their own width at full height.
		LayoutParams params1 = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params1.weight = 1;
		params1.setMargins(5, 13, 5, 13);
		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);

		for (int i = 0; i < count; i++) {
			View view = mAdapter.getView(i, null, null);
			view.setId(i);
			// A listener set after binding has no effect until the next bindLinearLayout.
			if (mContentViewClickListener != null) {
				view.setOnClickListener(clickListener);
			}
			if (mOnTouchListener != null) {
				view.setOnTouchListener(mOnTouchListener);
			}
			this.addView(view, params1);
			// A divider is inflated for each item but added only between items, so n items get n
			// minus 1 dividers.
			if (hasLine && mSeparateLayout != -1) {
				View child2 = mInflater.inflate(mSeparateLayout, null);
				if (i != count - 1 && child2 != null) {
					this.addView(child2, params2);
				}
			}

		}
		Log.v("countTAG", "" + count);
	}

	private View.OnTouchListener mOnTouchListener;

	public View.OnTouchListener getOnTouchListener() {
		return mOnTouchListener;
	}

	public void setOnTouchLinstener(View.OnTouchListener listener) {
		mOnTouchListener = listener;
	}

}
