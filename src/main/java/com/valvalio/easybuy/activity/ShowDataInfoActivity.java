/*
 * Shows server data for one data type, chosen by the "datatype" intent extra, as a list of cards,
 * and each card lists one row's fields as label/value lines. request029 builds a CG0029 request
 * from dataType, page and size. fillData appends each non-empty page to mDataList and advances
 * page; the outer card adapter and the per-card DetailAdapter both read that list. Pull-up loads
 * the next page, except for the user-info type, which instead offers an edit screen whose OK
 * result clears the list and reloads from page 1. Tapping a user-info card title seven times in
 * quick succession opens a dialog that stores a server URL and returns to login.
 */
package com.valvalio.easybuy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.json.RequestURL;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.PrefUtility;
import com.valvalio.easybuy.utils.StringUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.XButton;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0029Request;
import com.valvalio.gx.mapp.model.rsp.CG0029Response;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShowDataInfoActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {

	/**
	 * One map per card, filled only by fillData; LinkedHashMap keeps the server's key order, so
	 * the fields appear in that order and the map can be passed as a Serializable extra.
	 */
	private List<LinkedHashMap<String, String>> mDataList;
	private PullToRefreshListView mListView;
	private GoogleCardsAdapter mAdapter;
	private String dataType, from;
	/**
	 * page is the next page to ask for and starts at 1; it only advances after a non-empty
	 * response, so a failed or empty load is retried with the same page number.
	 */
	private Integer page = 1, size = 10;
	/**
	 * Request code that onActivityResult matches to know the result came from the user-info
	 * editor.
	 */
	private final int EDITEUSERINFOREQUEST = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewHasNOContent(R.layout.pull_refresh_list);
		mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mListView.getLoadingLayoutProxy().setPullLabel(getText(R.string.pull_to_refresh_footer_pull_label));
		mListView.getLoadingLayoutProxy().setReleaseLabel(getText(R.string.pull_to_refresh_footer_release_label));
		mListView.getLoadingLayoutProxy().setRefreshingLabel(getText(R.string.pull_to_refresh_footer_refreshing_label));

		mListView.getRefreshableView().setDividerHeight(0);

		if (mDataList == null) {
			mDataList = new ArrayList<LinkedHashMap<String, String>>();
		}

		mListView.setBackgroundColor(getResources().getColor(R.color.white_f6f6f6));

		dataType = getIntent().getStringExtra("datatype");
		from = getIntent().getStringExtra("from");
		mAdapter = new GoogleCardsAdapter();
		SwingBottomInAnimationAdapter adapter = new SwingBottomInAnimationAdapter(mAdapter);
		adapter.setAbsListView(mListView.getRefreshableView());
		mListView.setAdapter(adapter);
		mListView.setOnRefreshListener(this);
		// dataType fixes both the title and whether paging is allowed: USERINFO and POINTRULES
		// disable pulling, so they only ever show the first page.
		if ("USERINFO".equals(dataType)) {
			setTitle("个人信息");
			mTitleBar.setRightAsCustom("修改", new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					showEditUserIinfo();
				}
			});
			mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		else if ("POINTINFO".equals(dataType))
			setTitle("我的积分");
		else if ("ACCOUNTINFO".equals(dataType))
			setTitle("我的账户");
		else if ("POINTRULES".equals(dataType)) {
			setTitle("积分兑换");
			mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}

		// The first load shows a progress dialog; later page loads from getMore do not.
		request029(true);
	}

	private void showEditUserIinfo() {
		Intent intent = new Intent(this, EditUserInfoActivity.class);
		Bundle bundle = new Bundle();
		// Before the first response arrives the list is empty and there is no user row to edit, so
		// the tap does nothing.
		if (mDataList.isEmpty())
			return;
		// Only the first card is handed to the editor, as the user-info data is treated as a
		// single row.
		bundle.putSerializable("userInfoMap", mDataList.get(0));
		intent.putExtras(bundle);
		startActivityForResult(intent, EDITEUSERINFOREQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == EDITEUSERINFOREQUEST) && (resultCode == RESULT_OK)) {
			mDataList.clear();
			mAdapter.notifyDataSetChanged();
			// Clearing the list and resetting page makes the reload replace the edited values
			// instead of appending a second copy after the old rows.
			page = 1;
			request029(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Outer adapter: one card per mDataList entry, with the "TITLE" value as heading and a nested
	 * DetailAdapter for the remaining fields.
	 */
	private class GoogleCardsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Map<String, String> getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public String getTitle(int position) {
			return mDataList.get(position).get("TITLE");
		}

		private class ViewHolder {
			TextView title;
			XButton btn;
			CustomerListView list;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ShowDataInfoActivity.this, R.layout.mobile_detail_item, null);
				// The card rows are disabled (isEnabled also returns false), so list item clicks
				// never fire; the card button calls onItemClick directly instead.
				convertView.setEnabled(false);
				holder.title = (TextView) convertView.findViewById(R.id.item_title);
				holder.btn = (XButton) convertView.findViewById(R.id.btn);
				holder.list = (CustomerListView) convertView.findViewById(R.id.custome_listview);
				// The button is only made visible for POINTRULES; a recycled view comes from the
				// same activity, so it always has the same dataType.
				if ("POINTRULES".equals(dataType))
					holder.btn.setVisibility(View.VISIBLE);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(getTitle(position));
			// A new DetailAdapter is built on every bind, so the filtered key list is rebuilt from
			// the current row each time.
			final DetailAdapter detailAdapter = new DetailAdapter(getItem(position));
			holder.list.setAdapter(detailAdapter);
			holder.btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Every card's button passes position 0, so all of them open the same order
					// screen.
					onItemClick(null, null, 0, 0);
				}
			});
			if ("USERINFO".equals(dataType)) {
				holder.title.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Developer entry: each tap within a second of the previous one keeps the
						// count growing, and the 7th tap (count > 6) opens the URL dialog; e.g. 7
						// taps 0.5 s apart reach 7, while a 1.5 s pause lets the delayed message
						// reset the count to 0.
						clickCount++;
						if (clickCount > 6) {
							setDevUrl();
						}
						else {
							// Dropping the pending reset before posting a new one restarts the
							// one-second window from this tap.
							devTimeoutHandler.removeMessages(1);
						}
						devTimeoutHandler.sendEmptyMessageDelayed(1, 1000);
					}
				});
			}
			return convertView;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		/**
		 * Lists one card's fields; the labels come from the filtered key list, and the values are
		 * read from the row map by key.
		 */
		private class DetailAdapter extends BaseAdapter {

			private Map<String, String> mSubData;
			private List<String> titleList;

			public DetailAdapter(Map<String, String> subData) {
				super();
				mSubData = subData;
				titleList = buildKeyList(mSubData);
			}

			private List<String> buildKeyList(Map<String, String> data) {
				List<String> l = new ArrayList<String>();
				Set<String> keyset = data.keySet();
				for (String k : keyset) {
					Object value = data.get(k);
					// 非片段（子item）, 且值为空, 则跳过, 在用户信息(USERINFO)页面, 则不会
					if (!(value instanceof Map) && StringUtil.isNullString((String)value)
							&& !"USERINFO".equals(dataType))
						continue;
					// These keys are card metadata (heading, ordering, id, the 免打扰 flag) and are
					// never shown as fields.
					if ("TITLE".equals(k) || "SORT".equals(k) || "ID".equals(k) || "免打扰".equals(k))
						continue;
					l.add(k);
				}
				return l;
			}

			@Override
			public int getCount() {
				return titleList.size();
			}

			@Override
			public String getItem(int sub_position) {
				return mSubData.get(getTitle(sub_position));
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			public String getTitle(int sub_position) {
				return titleList.get(sub_position);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup paramViewGroup) {
				View v = View.inflate(ShowDataInfoActivity.this, R.layout.mobile_detail_list_item, null);
				// Label column weight: 0.4 for POINTRULES and 0.6 otherwise; the value column's
				// weight comes from the layout.
				if ("POINTRULES".equals(dataType))
					((LinearLayout.LayoutParams)v.findViewById(R.id.item_name).getLayoutParams()).weight = 0.4f;
				else
					((LinearLayout.LayoutParams)v.findViewById(R.id.item_name).getLayoutParams()).weight = 0.6f;

				String title = getTitle(position);
				// The key's text up to and including its first underscore is dropped from the
				// label; e.g. "02_Name" becomes "Name:", while a key without "_" is shown whole.
				int i = title.indexOf("_");
				if (i != -1)
					title = title.substring(i + 1);
				((TextView)v.findViewById(R.id.item_name)).setText(title + ":");
				((TextView)v.findViewById(R.id.item_value)).setText(getItem(position));
				return v;
			}

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only position 0 acts; it opens the card-package order screen with fixed sale type,
		// activity id and show code extras.
		if (position == 0) {
			Intent intent = new Intent(this, CardPackageOrderActivity.class);
			intent.putExtra("saletype", "3");
			intent.putExtra("activityid", "201311272146200000000022");
			intent.putExtra("showcode", "2");
			startActivity(intent);
		}
	}

	private void request029(boolean showDialog) {
		mJsonService.requestCG0029(ShowDataInfoActivity.this, createRequest029(), showDialog,
				new JsonService.CallBack<CG0029Response>() {

					@Override
					public void oncallback(CG0029Response response) {
						fillData(response);
						// When opened with from = "sign", the editor opens once as soon as the
						// data arrives; clearing from stops later page loads from opening it
						// again.
						if ("sign".equals(from)) {
							showEditUserIinfo();
							from = null;
						}
					}

					// On error the list keeps its rows and page is unchanged; only the refresh
					// indicator and the empty placeholder are updated.
					@Override
					public void onErro(GXCHeader header) {
						onRefreshComplete();
						if (mAdapter.getCount() > 0)
							showNoContent(View.GONE);
						else
							showNoContent(View.VISIBLE);
					}
				});

	}

	private CG0029Request createRequest029() {
		CG0029Request request = new CG0029Request();
		request.setDataType(dataType);
		request.setPage(page);
		request.setSize(size);
		return request;
	}

	private void fillData(CG0029Response response) {
		// An empty or missing list marks the end of the data: page is not advanced, and the toast
		// also appears when the very first load returns nothing.
		if (response != null && response.getDataList() != null && response.getDataList().size() != 0) {
			page++;
			mDataList.addAll(response.getDataList());
			mAdapter.notifyDataSetChanged();
			onRefreshComplete();
		}
		else {
			onRefreshComplete();
			ToastUtil.show(ShowDataInfoActivity.this, "没有更多数据");
		}

	}

	/**
	 * Pull-down does not reload; it only ends the refresh animation.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// User info is a single record, so pull-up never asks for more pages there.
		if (!"USERINFO".equals(dataType))
			getMore();
	}

	private void getMore() {
		request029(false);
	}

	/**
	 * Stops the pull indicator and shows the empty placeholder exactly when the adapter has no
	 * cards.
	 */
	private void onRefreshComplete() {
		mListView.onRefreshComplete();
		if (mAdapter.getCount() > 0)
			showNoContent(View.GONE);
		else
			showNoContent(View.VISIBLE);
	}

	// 开发者用入口
	private Dialog devDialog;
	private int clickCount;
	/**
	 * Any message resets the tap count; the title click handler posts message 1 one second after
	 * each tap.
	 */
	private Handler devTimeoutHandler = new Handler() {

		public void handleMessage(Message msg) {
			clickCount = 0;
		}

	};

	private void setDevUrl() {
		// The dialog is built once and reused, so later openings keep the EditText text as it was
		// last left and are not pre-filled again.
		if (devDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final EditText input = new EditText(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			input.setLayoutParams(lp);
			// Pre-filled with the stored "dev_url", falling back to RequestURL.URL_DEV when none
			// has been stored.
			input.setText(PrefUtility.get("dev_url", RequestURL.URL_DEV));
			builder.setView(input).setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// Saving a URL also clears the session id and sets the logout flag before
					// opening login, so the user must log in again; the cancel button does
					// nothing, and setCancelable(false) means only the buttons close the dialog.
					PrefUtility.put("dev_url", input.getText().toString());
					Intent intent = new Intent(ShowDataInfoActivity.this, LoginActivity.class);
					intent.putExtra("logout", true);
					PrefUtility.put("logout", Boolean.valueOf(true));
					AppUtility.getInstance().setSessionId(null);
					startActivity(intent);
					finish();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
				}
			}).setCancelable(false);
			devDialog = builder.create();
		}
		devDialog.show();
	}

}
