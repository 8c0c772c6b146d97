/*
 * Wraps an inner adapter and places header rows before its items. Positions below the header count
 * are headers; the rest are shifted back by that count and delegated. A header's layout id doubles
 * as its view type, so onCreateViewHolder inflates a header whenever the type matches one.
 * Subclasses fill the header rows in onBindHeaderHolder.
 */
package com.valvalio.easybuy.city.utils;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * 文件名：HeaderRecyclerAndFooterWrapperAdapter
 * 类描述：给 RecyclerView.Adapter 加头部的包装。头部按位置 0、1、2…排在内层列表之前，
 * 每个头部是一个布局和一份数据，数据由子类在 onBindHeaderHolder 里填到布局上。
 * 头部的 viewType 就是它的布局 id，内层 adapter 的位置从头部之后算起。
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/** 位置 → 头部（布局 + 数据） */
	private SparseArray<HeaderData> mHeaderDatas = new SparseArray<HeaderData>();
	private RecyclerView.Adapter mInnerAdapter;

	private static class HeaderData {
		int layoutId;
		Object data;

		HeaderData(int layoutId, Object data) {
			this.layoutId = layoutId;
			this.data = data;
		}
	}

	public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
		mInnerAdapter = innerAdapter;
	}

	/**
	 * 设置（或替换）某个位置的头部
	 *
	 * @param headerPos 头部位置，从 0 起
	 * @param layoutId 头部布局
	 * @param data 头部数据，绑定时原样交给 onBindHeaderHolder
	 */
	public void setHeaderView(int headerPos, int layoutId, Object data) {
		// Positions are read back by index with valueAt, so headers must be set at 0, 1, 2…
		// without gaps. Reusing a position replaces that header.
		mHeaderDatas.put(headerPos, new HeaderData(layoutId, data));
	}

	public int getHeaderViewCount() {
		return mHeaderDatas.size();
	}

	/**
	 * 把数据绑定到头部
	 *
	 * @param holder 头部的 ViewHolder
	 * @param headerPos 头部位置
	 * @param layoutId 头部布局
	 * @param o 头部数据
	 */
	protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o);

	private boolean isHeaderViewPos(int position) {
		return position < getHeaderViewCount();
	}

	@Override
	public int getItemViewType(int position) {
		if (isHeaderViewPos(position)) {
			return mHeaderDatas.valueAt(position).layoutId;
		}
		// Header layout ids share the view-type space with the inner adapter, so the inner
		// adapter's types must differ from them.
		return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		for (int i = 0; i < mHeaderDatas.size(); i++) {
			if (mHeaderDatas.valueAt(i).layoutId == viewType) {
				// Header holders are this package's ViewHolder, which onBindViewHolder relies on
				// when it casts.
				return ViewHolder.get(parent.getContext(), parent, viewType);
			}
		}
		return mInnerAdapter.onCreateViewHolder(parent, viewType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (isHeaderViewPos(position)) {
			HeaderData header = mHeaderDatas.valueAt(position);
			onBindHeaderHolder((ViewHolder) holder, mHeaderDatas.keyAt(position), header.layoutId, header.data);
			return;
		}
		// For example, with 2 headers, wrapper position 5 binds inner item 3.
		mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
	}

	@Override
	public int getItemCount() {
		return getHeaderViewCount() + mInnerAdapter.getItemCount();
	}
}
