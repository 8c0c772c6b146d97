/*
 * Shows a product's reviews: a header with positive, neutral and negative percentages, then a row
 * of four radio buttons (all, positive, neutral, negative) that filter by type codes A, Y, M and
 * N. The counts come from the "counts" intent map, and the reviews load from CG0027 one page at a
 * time as the list scrolls to its end. Clicking a filter resets the page, the data and the loading
 * flags, and bumps requestGeneration so that responses to older requests are dropped. The button
 * row is built twice, once as a fixed list header and once as the adapter's sticky header, and the
 * checked-change handler keeps both in step through clickIndex.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.Density;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.ToggleButtonGroupTableLayout;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0027Request;
import com.valvalio.gx.mapp.model.rsp.CG0027Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class EvaluateActivity extends BaseActivity implements AbsListView.OnScrollListener {

	private String gdsId;
	/**
	 * Paired by index with TITLES to form button tags such as "0A" or "3N"; the first character is
	 * parsed back as clickIndex and the second as the request type, so this works only while there
	 * are fewer than ten buttons.
	 */
	private String[] TAG = new String[] { "A", "Y", "M", "N" };
	private Map<String, Integer> scoreCounts;
	private StickyListHeadersListView stickyList;
	private EvlAdapter mAdapter;
	private int goodCount;
	private int middleCount;
	private int noCount;
	private int evalCount;
	private String[] TITLES;
	private ToggleButtonGroupTableLayout headerBtn;
	/**
	 * The selected button index, shared by the fixed header row, the sticky header and the
	 * checked-change handler.
	 */
	private int clickIndex;
	private LayoutInflater inflater;
	private String type = "A";
	private int page = 1;
	private int size = 10;
	private DecimalFormat format = new DecimalFormat("###0.00");
	private boolean isLoading;
	private long lastRequestTime;
	/**
	 * Incremented on every filter click; each request captures the current value and ignores its
	 * callback if the value has changed since.
	 */
	private int requestGeneration;
	private boolean hasMoreItems;
	private LinearLayout footView;
	private List<CG0027Response.SumTable> datas;
	private String shopId;
	private String skuId;
	private LinearLayout headerView;
	/**
	 * The sticky header row last bound for the first parent the adapter saw; the checked-change
	 * handler updates it so it matches the fixed row.
	 */
	private ToggleButtonGroupTableLayout lastBtnView;
	private String shopLocaleCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluate);
		setTitle("商品评价");
		datas = new ArrayList<CG0027Response.SumTable>();
		inflater = LayoutInflater.from(this);
		// Order matters: initData sets the counts and TITLES that the header and buttons read, and
		// initFootView must run before initListView adds the footer.
		initData();
		initFootView();
		initHeadView();
		initListView();
	}

	private void initListView() {
		mAdapter = new EvlAdapter();
		stickyList = (StickyListHeadersListView) findViewById(R.id.list);
		stickyList.addHeaderView(headerView, null, false);
		stickyList.addFooterView(footView);
		headerBtn = getBtnViews();
		stickyList.addHeaderView(headerBtn, null, false);
		// Clicking the "all" button checks it and fires its click listener, which issues the first
		// page request; mAdapter already exists at this point, so the listener's
		// notifyDataSetChanged is safe.
		headerBtn.findViewWithTag(0 + "A").performClick();
		stickyList.setAreHeadersSticky(true);
		stickyList.setDividerHeight(0);
		stickyList.setAdapter(mAdapter);
		stickyList.setOnScrollListener(this);
	}

	private void initHeadView() {
		headerView = (LinearLayout) inflater.inflate(R.layout.eva_header, null);
		// Math.max keeps the divisor at least 1, so with no reviews every percentage shows 0.00%;
		// for example, 3 good out of 4 gives 75.00%.
		fillTextView(headerView, R.id.positive_per_all, 0, null, goodCount * 100.0 / Math.max(evalCount, 1));
		fillTextView(headerView, R.id.positive_per, R.id.positive_bar, getString(R.string.evl_positive), goodCount * 100.0 / Math.max(evalCount, 1));
		fillTextView(headerView, R.id.neutral_per, R.id.neutral_bar, getString(R.string.evl_neutral), middleCount * 100.0 / Math.max(evalCount, 1));
		fillTextView(headerView, R.id.negative_per, R.id.negative_bar, getString(R.string.evl_negative), noCount * 100.0 / Math.max(evalCount, 1));
	}

	/**
	 * Writes per with two decimals, prefixed by text in brackets when text is given; a barId of 0
	 * means there is no bar, and the bar's progress is truncated, so 66.67 becomes 66.
	 */
	private void fillTextView(View headerView, int textId, int barId, String text, double per) {
		TextView tv = (TextView) headerView.findViewById(textId);
		if (text == null) {
			tv.setText(format.format(per) + "%");
		} else {
			tv.setText(text + "(" + format.format(per) + "%)");
		}
		if (barId != 0) {
			ProgressBar barView = (ProgressBar) headerView.findViewById(barId);
			barView.setProgress((int) per);
		}

	}

	private void initData() {
		scoreCounts = (Map<String, Integer>) getIntent().getSerializableExtra("counts");
		gdsId = getIntent().getStringExtra("gdsId");
		skuId = getIntent().getStringExtra("skuId");
		shopId = getIntent().getStringExtra("shopId");
		shopLocaleCode = getIntent().getStringExtra("shopLocaleCode");
		// Each of the three keys must be present in the map, because each value is unboxed into an
		// int.
		goodCount = scoreCounts.get("GOOD_COUNT");
		middleCount = scoreCounts.get("MIDDLE_COUNT");
		noCount = scoreCounts.get("NO_COUNT");
		evalCount = goodCount + middleCount + noCount;
		TITLES = new String[] { getString(R.string.evl_all) + "(" + evalCount + ")",
				getString(R.string.evl_positive) + "(" + goodCount + ")",
				getString(R.string.evl_neutral) + "(" + middleCount + ")", getString(R.string.evl_negative) + "(" + noCount + ")" };
	}

	private void request0027(boolean showProgress) {
		// Calls made within 500 ms of the last request start are dropped rather than queued, as
		// are calls while a request is in flight.
		if (System.currentTimeMillis() - lastRequestTime < 500) {
			return;
		}
		if (isLoading) {
			return;
		}

		isLoading = true;
		lastRequestTime = System.currentTimeMillis();
		// Snapshot of the generation at send time, compared in both callbacks to drop responses
		// made stale by a later filter click.
		final int generation = requestGeneration;
		mJsonService.requestCG0027(this, createRequest0027(), showProgress, new JsonService.CallBack<CG0027Response>() {
			@Override
			public void oncallback(CG0027Response result) {
				if (generation != requestGeneration) {
					return;
				}
				finishLoading();
				fillData(result.getSumTables());
			}

			@Override
			public void onErro(GXCHeader erroHeader) {
				if (generation != requestGeneration) {
					return;
				}
				finishLoading();
			}
		});
	}

	private void finishLoading() {
		isLoading = false;
	}

	private void setHasMoreItems(boolean hasMoreItems) {
		this.hasMoreItems = hasMoreItems;
		if (!this.hasMoreItems) {
			footView.setVisibility(View.GONE);
		} else {
			footView.setVisibility(View.VISIBLE);
		}
	}

	private void fillData(List<CG0027Response.SumTable> sumTables) {
		// The page advances only on a current successful response, so the next request asks for
		// the following page.
		page++;
		if (sumTables == null) {
			sumTables = new ArrayList<CG0027Response.SumTable>();
		}
		// A short page ends paging; for example, 7 results against a size of 10 hides the footer,
		// while exactly 10 keeps it and allows one more request.
		setHasMoreItems(sumTables.size() < size ? false : true);
		datas.addAll(sumTables);
		// 第一页没有数据
		if (datas.size() == 0) {
			// With no rows the adapter shows no sticky header, so the button row stays as a fixed
			// list header; removing it first keeps it from being added twice.
			stickyList.removeHeaderView(headerBtn);
			stickyList.addHeaderView(headerBtn, null, false);
		} else {
			stickyList.removeHeaderView(headerBtn);
		}
		mAdapter.notifyDataSetChanged();
	}

	private CG0027Request createRequest0027() {
		CG0027Request request = new CG0027Request();
		request.setGdsId(gdsId);
		request.setSkuId(skuId);
		request.setPage(page);
		request.setShopId(shopId);
		request.setSize(size);
		request.setType(type);
		request.setShopLocaleCode(shopLocaleCode);
		return request;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header and footer views, so a load starts once the footer
		// row becomes the last visible item.
		if (totalItemCount > 0) {
			final boolean hasMoreItems = this.hasMoreItems;

			if (!isLoading && hasMoreItems) {
				final boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount;
				if (loadMore) {
					onLoadMoreItems();
				}
			}
		}
	}

	private void onLoadMoreItems() {
		request0027(false);
	}

	/**
	 * Rows are all disabled, and every row shares header id 0, so one sticky header (the button
	 * row) sits above the whole list.
	 */
	private class EvlAdapter extends BaseAdapter implements StickyListHeadersAdapter {

		private ViewGroup firstViewGroup;
		private int index;

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public CG0027Response.SumTable getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.evaluate_item, null);
				holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				holder.item_color = (TextView) convertView.findViewById(R.id.item_color);
				holder.item_content = (TextView) convertView.findViewById(R.id.item_content);
				holder.item_eval = (TextView) convertView.findViewById(R.id.item_eval);
				holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
				holder.item_tag = (TextView) convertView.findViewById(R.id.item_tag);
				holder.item_reply_content = (CustomerListView) convertView.findViewById(R.id.reply_coment);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CG0027Response.SumTable sumTable = getItem(position);
			holder.item_name.setText(sumTable.getStaffName());
			holder.item_color.setText(sumTable.getColorName());
			holder.item_content.setText(sumTable.getEvalBody());
			holder.item_eval.setText(sumTable.getEvalScore());
			holder.item_time.setText(sumTable.getEvalC_Time());
			holder.item_tag.setText(sumTable.getTagNames() == null ? "" : sumTable.getTagNames());
			// Replies are read from the expand map's "REPLY" list, whose entries supply "CONTENT"
			// and "TIME" to the reply layout.
			final Map<String, Object> map = sumTable.getExpand();
			if (map != null) {
				if (map.get("REPLY") != null) {
					List<Map<String, Object>> datas = (List<Map<String, Object>>) map.get("REPLY");
					if (!datas.isEmpty()) {
						holder.item_reply_content.setVisibility(View.VISIBLE);
						// The row may be recycled, so old reply views are cleared before the
						// separator and the new adapter are added; every branch without replies
						// hides the container for the same reason.
						holder.item_reply_content.removeAllViews();
						holder.item_reply_content.setRemoveAll(false);
						View.inflate(EvaluateActivity.this, R.layout.devide_e5, holder.item_reply_content);
						holder.item_reply_content.setSeparateLayout(R.layout.devide_e5);
						SimpleAdapter adapter = new SimpleAdapter(EvaluateActivity.this, datas, R.layout.evaluate_reply_item, new String[] {
								"CONTENT", "TIME" }, new int[] { R.id.reply_text, R.id.reply_time });
						holder.item_reply_content.setAdapter(adapter);
					} else {
						holder.item_reply_content.setVisibility(View.GONE);
					}
				} else {
					holder.item_reply_content.setVisibility(View.GONE);
				}
			} else {
				holder.item_reply_content.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				ToggleButtonGroupTableLayout tableLayout = getBtnViews();
				convertView = tableLayout;
				tableLayout.setChecked(clickIndex);
			}
			ToggleButtonGroupTableLayout btnTableLayout = (ToggleButtonGroupTableLayout) convertView;
			btnTableLayout.setChecked(clickIndex);
			// The first parent seen is recorded once, and lastBtnView tracks only headers bound
			// under that parent.
			if (index == 0) {
				firstViewGroup = parent;
				index++;
			}
			if (firstViewGroup == parent) {
				lastBtnView = null;
				lastBtnView = btnTableLayout;
			}
			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			return 0;
		}

		class ViewHolder {
			TextView item_name;
			TextView item_color;
			TextView item_content;
			TextView item_eval;
			TextView item_time;
			TextView item_tag;
			CustomerListView item_reply_content;
		}
	}

	private void initFootView() {
		footView = (LinearLayout) View.inflate(this, R.layout.foot_progress, null);
	}

	private ToggleButtonGroupTableLayout getBtnViews() {
		ToggleButtonGroupTableLayout tableLayout = new ToggleButtonGroupTableLayout(this);
		TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(Density.of(9), 0, Density.of(10), 0);
		TableRow row = new TableRow(EvaluateActivity.this);
		tableLayout.addView(row, layoutParams);
		TableRow.LayoutParams radioBtnparams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);
		radioBtnparams.setMargins(Density.of(1), 0, 0, 0);
		radioBtnparams.weight = 1;
		for (int i = 0; i < TITLES.length; i++) {
			RadioButton radioButton = (RadioButton) View.inflate(EvaluateActivity.this, R.layout.evl_radio_btn, null);
			radioButton.setText(TITLES[i]);
			radioButton.setTag(i + TAG[i]);
			radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						// The button's parent is the TableRow, and that row's parent is the group
						// layout.
						ToggleButtonGroupTableLayout mTableLayout = (ToggleButtonGroupTableLayout) buttonView.getParent().getParent();
						mTableLayout.setChecked(buttonView);
						String tag = (String) buttonView.getTag();
						clickIndex = Integer.parseInt(tag.substring(0, 1));
						type = tag.substring(1, 2);
						if (lastBtnView != null) {
							lastBtnView.setChecked(clickIndex);
						}
						// The fixed header row is always synced, whichever row's button was
						// checked.
						headerBtn.setChecked(clickIndex);
					}
				}
			});
			// This runs on every click, even on the button that is already checked, so clicking
			// the current filter reloads page 1.
			radioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					page = 1;
					requestGeneration++;
					datas.clear();
					mAdapter.notifyDataSetChanged();
					// Clears the flag so an in-flight request does not block this one, but the 500
					// ms throttle in request0027 still applies.
					isLoading = false;
					hasMoreItems = true;
					request0027(true);
				}
			});
			row.addView(radioButton, radioBtnparams);
		}
		return tableLayout;
	}
}
