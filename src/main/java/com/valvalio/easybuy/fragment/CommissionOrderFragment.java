/*
 * Shows one paged list of commission rows fetched with a CG0040 request. The request carries the
 * query type, time, menu, keywords, page and size. Each response's tables are appended to
 * `mDatas`, and a leading row keyed "TABLEHEADER" fills the three column headings instead. Each
 * row shows three cells and expands into a name/value list built from its "EXPAND" map. `initData`
 * loads the first page only when nothing is held, pull-up fetches the next page, and `clear`
 * resets to page 1.
 */
package com.valvalio.easybuy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0040Request;
import com.valvalio.gx.mapp.model.rsp.CG0040Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.expandablelistitem.ExpandableListItemAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Desc:佣金查询明细，是展示数据的最终界面
 */
public class CommissionOrderFragment extends BaseFragment {
	private ListView list;
	private MyAdapter mAdapter;

	@Arg
	String requestType;
	@Arg
	String menuId;
	/**
	 * `size` rows are requested per call; `page` starts at 1 and advances after each non-empty
	 * response.
	 */
	private int size = 10, page = 1;
	private PullToRefreshListView refresh;
	/**
	 * Each row maps "content" to a one-entry map whose value holds "__"-separated cells, and
	 * "EXPAND" to the detail pairs.
	 */
	private List<LinkedHashMap<String, LinkedHashMap<String, String>>> mDatas = new ArrayList<LinkedHashMap<String, LinkedHashMap<String, String>>>();
	private String[] headStr;
	private View noContent;
	private String dataStr;
	private LinearLayout titleView;
	private String keyWords;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.pull_refresh_expandlist, null);
		refresh = (PullToRefreshListView) v
				.findViewById(R.id.pull_refresh_list);
		noContent = v.findViewById(R.id.nocontent);

		titleView = (LinearLayout) v.findViewById(R.id.header_view);
		titleView
				.setBackgroundColor(getResources().getColor(R.color.white_dddddd));
		list = refresh.getRefreshableView();
		mAdapter = new MyAdapter(getActivity());

		AlphaInAnimationAdapter animation =   new AlphaInAnimationAdapter(mAdapter);
		animation.setAbsListView(list);
		animation.getViewAnimator().setInitialDelayMillis(300);

		// Allows at most one row to be expanded at a time.
		mAdapter.setLimit(1);
		list.setAdapter(animation);

		// Pull-down does nothing; only pull-up fetches more rows.
		refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// After 200 ms fetches the next page without a progress dialog.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						request040(false);
					}
				}, 200);
			}
		});

		return v;
	}

	private void showVisiable(boolean isShow) {
		if (isShow) {
			refresh.setVisibility(View.VISIBLE);
			noContent.setVisibility(View.GONE);
		} else {
			refresh.setVisibility(View.GONE);
			noContent.setVisibility(View.VISIBLE);
		}
	}

	private void initTitle() {
		// `headStr` stays null until a header row arrives and must then hold at least three parts.
		if (headStr != null) {
			((TextView) titleView.findViewById(R.id.text1)).setText(""
					+ headStr[0]);
			((TextView) titleView.findViewById(R.id.text2)).setText(""
					+ headStr[1]);
			((TextView) titleView.findViewById(R.id.text3)).setText(""
					+ headStr[2]);
		}
	}

	private void fillData(
			List<LinkedHashMap<String, LinkedHashMap<String, String>>> data) {

		// For example, a first row whose header value is "Date__Order__Amount" sets the three
		// headings and is removed, and the remaining rows are appended.
		if (data != null && data.size() > 0) {
			LinkedHashMap<String, LinkedHashMap<String, String>> tableHead = data
					.get(0);
			if (tableHead != null && tableHead.containsKey("TABLEHEADER")) {
				headStr = tableHead.get("TABLEHEADER").get("TABLEHEADER")
						.split("__");
				initTitle();
				// Removed so the header is not drawn as a data row.
				data.remove(0);
			}
			// Advances even when the response held only the header row.
			page++;

			mDatas.addAll(data);
			mAdapter.notifyDataSetChanged();
		} else {
			// A null or empty response shows the "no more data" toast and leaves `page` unchanged.
			ToastUtil.show(getActivity(), "没有更多数据");
		}
		// Swaps the list for the empty view whenever no rows are held.
		showVisiable(mAdapter.getCount() > 0);
	}

	private void request040(boolean showDialog) {
		new JsonService(getActivity()).requestCG0040(getActivity(),
				createRequest040(), showDialog, new JsonService.CallBack<CG0040Response>() {

					@Override
					public void oncallback(final CG0040Response response) {
						// Both outcomes stop the refresh spinner; on error, `page` and the held
						// rows stay as they were.
						refresh.onRefreshComplete();
						fillData(response.getSumTables());
					}

					@Override
					public void onErro(GXCHeader rspHeader) {
						refresh.onRefreshComplete();
					}
				});
	}

	/**
	 * Builds the request from the current filter and paging state, so `page` decides which slice
	 * is fetched.
	 */
	private CG0040Request createRequest040() {
		CG0040Request request040 = new CG0040Request();
		request040.setQueryType(requestType);
		request040.setQueryTime(dataStr);
		request040.setQueryMenu(menuId);
		request040.setQueryWords(keyWords);
		request040.setPage(page);
		request040.setSize(size);
		return request040;
	}

	private class MyAdapter
			extends
			ExpandableListItemAdapter<LinkedHashMap<String, LinkedHashMap<String, String>>> {

		public MyAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public LinkedHashMap<String, LinkedHashMap<String, String>> getItem(
				int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getTitleView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (null == convertView) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(getActivity(),
						R.layout.expandable_list_hander, null);
				viewHolder.text1 = (TextView) convertView
						.findViewById(R.id.text1);
				viewHolder.text2 = (TextView) convertView
						.findViewById(R.id.text2);
				viewHolder.text3 = (TextView) convertView
						.findViewById(R.id.text3);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			LinkedHashMap<String, LinkedHashMap<String, String>> data = getItem(position);
			LinkedHashMap<String, String> contentMap = data.get("content");
			// "a__b__c" becomes three cells; the value must split into at least three parts.
			String[] content = contentMap.get("content").split("__");
			viewHolder.text1.setText("" + content[0]);
			viewHolder.text2.setText("" + content[1]);
			viewHolder.text3.setText("" + content[2]);
			return convertView;
		}

		private class ViewHolder {
			private TextView text1, text2, text3;
		}

		@Override
		public View getContentView(int position, View convertView,
				ViewGroup parent) {

			ViewHolder2 holder = null;
			if (null == convertView) {
				holder = new ViewHolder2();
				convertView = View.inflate(getActivity(),
						R.layout.expandable_list_expand, null);
				holder.ex_expand = (CustomerListView) convertView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			// Clears views left by the recycled row before the new detail adapter is set.
			holder.ex_expand.removeAllViews();

			LinkedHashMap<String, LinkedHashMap<String, String>> data = getItem(position);

			LinkedHashMap<String, String> expandMap = data.get("EXPAND");
			holder.ex_expand.setAdapter(new ExAdapter(expandMap));

			return convertView;
		}

		private class ViewHolder2 {
			private CustomerListView ex_expand;
		}
	}

	private class ExAdapter extends BaseAdapter {

		private LinkedHashMap<String, String> exMap;
		private List<String> exList;

		public ExAdapter(LinkedHashMap<String, String> exMap) {
			super();
			this.exMap = exMap;

			buildList();
		}

		/**
		 * Keys keep insertion order; a row without "EXPAND" yields an empty list.
		 */
		private void buildList() {
			exList = new ArrayList<String>();
			if (exMap != null)
				for (String key : exMap.keySet()) {
					exList.add(key);
				}
		}

		@Override
		public int getCount() {

			return exList.size();
		}

		@Override
		public String getItem(int position) {
			return exList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh view on every call and ignores `convertView`.
			View v = View.inflate(getActivity(),
					R.layout.mobile_detail_list_item, null);
			TextView tv = (TextView) v.findViewById(R.id.item_value);

			LinearLayout.LayoutParams param = (android.widget.LinearLayout.LayoutParams) tv
					.getLayoutParams();
			// Weight 2.5 widens the value column relative to the name.
			param.weight = 2.5F;

			String temp = getItem(position);
			// Strips the label up to its first "_": "3_Amount" shows "Amount:".
			if (temp != null) {
				int index = temp.indexOf("_");
				if (index > -1)
					temp = temp.substring(index + 1);
			}
			v.setBackgroundColor(getResources().getColor(R.color.red_fff5ed));
			((TextView) v.findViewById(R.id.item_name))
					.setText(temp + ":");
			((TextView) v.findViewById(R.id.item_value))
					.setText("" + exMap.get(getItem(position)));
			return v;
		}

	}

	/**
	 * Resetting `page` to 1 means the next `initData` fetches from the start.
	 */
	public void clear() {
		if (mDatas != null) {
			mDatas.clear();
			page = 1;
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Stores the filter and redraws the headings, but requests only when no rows are held, so a
	 * changed filter needs `clear` first.
	 */
	public void initData(String dataStr, String keyWords) {
		this.dataStr = dataStr;
		this.keyWords = keyWords;

		initTitle();
		if (mDatas == null || mDatas.isEmpty())
			request040(true);
	}
}
