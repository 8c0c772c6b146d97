/*
 * Renders every item of a BaseAdapter as a child view of a vertical LinearLayout, so all rows
 * exist at once and none are recycled. setAdapter registers an observer and builds the rows
 * through bindLinearLayout. Any later notifyDataSetChanged or notifyDataSetInvalidated on that
 * adapter rebuilds them from scratch. Click and touch listeners and the separator layout are
 * attached only to views created after they are set, so set them before the adapter. A click
 * reports the row index, taken from the view's Integer tag or, failing that, from its id.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/** 
 * 用线性布局实现的列表，按适配器内容添加全部子view
 * 
 */
public class CustomerListView extends LinearLayout {

	// 适配器
	private BaseAdapter mAdapter;
	// 视图更新监听
	private AdapterDataSetObserver mDataSetObserver;

	// 是否显示分割线
	private boolean hasLine = true;
	// 分割线布局
	private int mSeparateLayout = -1;
	// 设置click 的项
	private int mSelectIndex = 0;

	// 是否每次删除视图
	private boolean removeAll = true;

	// 监听类
	private OnContentViewClickListener mContentViewClickListener;
	// touch事件
	private OnTouchListener mOnTouchListener;

	/**
	 * Used only to inflate the separator layout; it is created from the constructor's context.
	 */
	private LayoutInflater mInflater;

	public CustomerListView(Context context) {
		super(context);
		mInflater = LayoutInflater.from(context);
		init();
	}

	public CustomerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);
		init();
	}

	private void init() {
		// Vertical, so rows stack top to bottom in adapter order.
		setOrientation(LinearLayout.VERTICAL);
	}

	/** 
	 * 获取适配器
	 * @return 
	 */
	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	/** 
	 * 设置适配器 绑定listener
	 */
	public void setAdapter(BaseAdapter adapter) {
		// Detaches from the previous adapter so its later changes no longer rebuild this view.
		if (mAdapter != null && mDataSetObserver != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}

		mAdapter = adapter;

		// A null adapter only clears the reference; the existing children stay on screen.
		if (mAdapter != null) {
			mDataSetObserver = new AdapterDataSetObserver();
			mAdapter.registerDataSetObserver(mDataSetObserver);
			bindLinearLayout();
		}
	}

	/**
	 * 是否显示分割线
	 * 
	 * @param hasLine
	 */
	public void setHasLine(boolean hasLine) {
		this.hasLine = hasLine;
	}

	/**
	 * 是否在每次添加内容时清空原有view
	 * 
	 * @param removeAll
	 */
	public void setRemoveAll(boolean removeAll) {
		this.removeAll = removeAll;
	}

	/**
	 * 分割线布局
	 * 
	 * @param separateLayout
	 */
	public void setSeparateLayout(int separateLayout) {
		this.mSeparateLayout = separateLayout;
	}

	/** 
	 * get点击事件listener
	 */
	public OnContentViewClickListener getOnclickListner() {

		return mContentViewClickListener;

	}

	/** 
	 * set点击事件Linstener
	 */
	public void setOnContentViewClickLinstener(OnContentViewClickListener clickListener) {
		mContentViewClickListener = clickListener;
	}

	public OnTouchListener getOnTouchListener() {
		return mOnTouchListener;
	}

	/** 
	 * set移动事件Linstener
	 */
	public void setOnTouchLinstener(OnTouchListener touchListener) {
		mOnTouchListener = touchListener;
	}

	/**
	 * 为线性布局添加子view 绑定事件 添加分割线
	 */
	public void bindLinearLayout() {
		// When removeAll is false, the new rows are appended after whatever children already
		// exist.
		if (removeAll) {
			removeAllViews();
		}
		// 子项数量
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// convertView is always null, so the adapter inflates a fresh view for each position.
			View view = mAdapter.getView(i, null, this);
			// Ids 0..count-1 match positions; the click handler falls back on them when a row has
			// no Integer tag.
			view.setId(i);
			if (mContentViewClickListener != null) {
				view.setOnClickListener(clickListener);
			}
			if (mOnTouchListener != null) {
				view.setOnTouchListener(mOnTouchListener);
			}
			addView(view);

			View lineView = null;
			if (hasLine && mSeparateLayout != -1) {
				lineView = mInflater.inflate(mSeparateLayout, null);
			}

			// Separators go only between rows and need both hasLine and a layout id, e.g. 3 items
			// give row, line, row, line, row.
			if (i != count - 1 && lineView != null) {
				addView(lineView);
			}
		}
		requestLayout();
	}

	/**
	 * 点击事件监听
	 */
	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			int index;
			// A non-Integer tag (ClassCastException) or a null tag (NullPointerException on
			// unboxing) lands in the catch, so the view id is used.
			try {
				index = (Integer) v.getTag();
			} catch (Exception e) {
				index = v.getId();
			}
			mSelectIndex = index;
			if (mContentViewClickListener != null) {
				mContentViewClickListener.onClickListener(v, index);
			}
		}
	};

	/**
	 * 子view点击回调
	 */
	public interface OnContentViewClickListener {
		/**
		 * 点击事件回调
		 * 
		 * @param v
		 * @param index
		 */
		public void onClickListener(View v, int index);
	}

	/**
	 * 视图更新监听
	 */
	private class AdapterDataSetObserver extends DataSetObserver {

		@Override
		public void onChanged() {

			// Forced back to true so that a data change replaces the rows instead of appending a
			// second copy.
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
