/*
 * Always reports one item: a centred TextView built in code with its message fixed at creation, so
 * onBindViewHolder has nothing to do.
 */
package com.valvalio.easybuy.city.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 搜索没有匹配的城市时显示的一行提示
 */
public class EmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final String EMPTY_TEXT = "没有找到相关城市";

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView textView = new TextView(parent.getContext());
		textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Converts 30 dp to pixels for the current screen, giving for example 60 px at density
		// 2.0.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
				parent.getResources().getDisplayMetrics());
		textView.setPadding(padding, padding, padding, padding);
		textView.setGravity(Gravity.CENTER);
		textView.setText(EMPTY_TEXT);
		// RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
		return new RecyclerView.ViewHolder(textView) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	}

	@Override
	public int getItemCount() {
		return 1;
	}
}
