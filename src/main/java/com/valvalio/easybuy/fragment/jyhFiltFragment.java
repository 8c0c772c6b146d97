/*
 * Lists brands in a pull-to-refresh list and reports the tapped brand's products and id to the
 * hosting JyhActivity. The brand list arrives through the builder's injected argument or through
 * notiDataSetChange. bulidList keeps it non-null for the adapter, and the cast in doFilt means
 * only JyhActivity can host this fragment.
 */
package com.valvalio.easybuy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.JyhActivity;
import com.valvalio.gx.mapp.model.rsp.CG0037Response;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;

import java.util.ArrayList;
import java.util.List;

public class jyhFiltFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private FiltAdapter mAdapter;

	/**
	 * Filled from the "brandList" argument by the generated builder, and can still be null when no
	 * arguments were injected.
	 */
	@Arg
	ArrayList<CG0037Response.BrandProduct> mBrandList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PullToRefreshListView view = (PullToRefreshListView) inflater.inflate(R.layout.pull_refresh_list2, null);
		// Runs before the adapter exists, so getCount never meets a null list.
		bulidList();
		mAdapter = new FiltAdapter();
		view.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.shape_desh_e5));
		view.setAdapter(mAdapter);
		view.setOnItemClickListener(this);
		return view;
	}

	//建立空的list
	private void bulidList() {
		if (mBrandList == null) {
			mBrandList = new ArrayList<CG0037Response.BrandProduct>();
		}
	}

	//刷新列表
	public void notiDataSetChange(List<CG0037Response.BrandProduct> brandList) {
		// The list must be an ArrayList or the cast throws. A null list becomes empty, and
		// mAdapter must already exist, so this call only works after onCreateView.
		mBrandList = (ArrayList<CG0037Response.BrandProduct>) brandList;
		bulidList();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Tapping position 1 maps to brand index 0, and position 3 maps to index 2.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表头占第一个位置
		doFilt(mBrandList.get(position - 1).getProducts(), mBrandList.get(position - 1).getBrandId());
	}

	//根据选择的品牌过滤
	private void doFilt(List<CG0037Response.ItemProduct> products, String brandid) {
		((JyhActivity) getActivity()).doFilt(products, brandid);
	}

	private class FiltAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mBrandList.size();
		}

		@Override
		public CG0037Response.BrandProduct getItem(int position) {
			return mBrandList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the row and its cached TextViews when the list recycles a view, and inflates
			// a new row only for fresh ones.
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.row, null);
				vh.subTitle = (TextView) convertView.findViewById(R.id.row_subtitle);
				vh.title = (TextView) convertView.findViewById(R.id.row_title);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.title.setText(getItem(position).getBrandName());
			// Clears the subtitle so a recycled row keeps no stale text.
			vh.subTitle.setText("");
			return convertView;
		}

		private class ViewHolder {
			public TextView subTitle;
			public TextView title;
		}
	}
}
