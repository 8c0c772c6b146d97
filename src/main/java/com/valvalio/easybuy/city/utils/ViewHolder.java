/*
 * Wraps an inflated item view and caches child lookups by id, so repeated binds call findViewById
 * only once per id.
 */
package com.valvalio.easybuy.city.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文件名：ViewHolder
 * 类描述：RecyclerView 通用 ViewHolder，按 id 缓存查找过的子控件
 */
public class ViewHolder extends RecyclerView.ViewHolder {

	private SparseArray<View> mViews;
	private View mConvertView;

	public ViewHolder(Context context, View itemView) {
		super(itemView);
		mConvertView = itemView;
		mViews = new SparseArray<View>();
	}

	/**
	 * 用布局创建 ViewHolder
	 */
	public static ViewHolder get(Context context, ViewGroup parent, int layoutId) {
		// Inflated against the parent for its layout params but not attached; RecyclerView
		// attaches it.
		View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		return new ViewHolder(context, itemView);
	}

	/**
	 * 通过 id 取子控件
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// An id that is not in the layout stores null, so it is looked up again on every call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	/**
	 * 设置 TextView 的文字
	 */
	public ViewHolder setText(int viewId, String text) {
		// The id must name a TextView in the item layout, because the result is used without a
		// null check.
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}
}
