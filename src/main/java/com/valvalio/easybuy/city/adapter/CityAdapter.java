/*
 * Binds a list of CityBean to rows inflated from the given layout, writing each city's name into
 * tvCity. Clicks and long clicks are forwarded to the listener along with the city and its
 * position.
 */
package com.valvalio.easybuy.city.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.city.model.CityBean;
import com.valvalio.easybuy.city.utils.OnItemClickListener;
import com.valvalio.easybuy.city.utils.ViewHolder;

import java.util.List;

/**
 * 城市列表，每行显示城市名（布局里的 tvCity），点击交给 OnItemClickListener
 */
public class CityAdapter extends RecyclerView.Adapter<ViewHolder> {

	private Context mContext;
	private int mLayoutId;
	private List<CityBean> mDatas;
	private OnItemClickListener mOnItemClickListener;

	public CityAdapter(Context context, int layoutId, List<CityBean> datas) {
		mContext = context;
		mLayoutId = layoutId;
		mDatas = datas;
	}

	/**
	 * Only swaps the list reference; rows refresh once the caller notifies the adapter.
	 */
	public void setDatas(List<CityBean> datas) {
		mDatas = datas;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return ViewHolder.get(mContext, parent, mLayoutId);
	}

	/**
	 * position 是在本列表中的位置（外面包了头部时由包装 adapter 换算好）
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final CityBean city = mDatas.get(position);
		holder.setText(R.id.tvCity, city.getCity());
		// Listeners are set on every bind so they capture the city and position of the row's
		// current data.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick((ViewGroup) v.getParent(), v, city, position);
				}
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mOnItemClickListener != null) {
					// A long click returns the listener's answer; without a listener it returns
					// false, so the event is not consumed.
					return mOnItemClickListener.onItemLongClick((ViewGroup) v.getParent(), v, city, position);
				}
				return false;
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return mDatas != null ? mDatas.size() : 0;
	}
}
