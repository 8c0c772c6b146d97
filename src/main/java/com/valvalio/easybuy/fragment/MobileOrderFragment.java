/*
 * Shows a pageable grid of products fetched with CG000301 requests and keeps it in step with sort
 * tabs, filters and login state. onCreateView copies the argument map, builds the grid with an
 * animated OrderAdapter over mPhoneList and clicks a default tab. Tab taps, doFilt and reload each
 * reset page to 1, clear the list and call request003, while pulling up from the end asks for the
 * next page. Each request gets a MyCallback stamped with a query id, and only responses whose id
 * matches mCurrentId reach fillData. While requestType is set, a CG000302 request also fetches
 * filter conditions for the host MobileOrderActivity.
 */
package com.valvalio.easybuy.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.LoginActivity;
import com.valvalio.easybuy.activity.MobileOrderActivity;
import com.valvalio.easybuy.json.JsonConverter;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.json.JsonService.CallBack;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.ToTopListViewHelper;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.MenuItem;
import com.valvalio.easybuy.views.TabChooseLayout;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG000301Request;
import com.valvalio.gx.mapp.model.req.CG000302Request;
import com.valvalio.gx.mapp.model.rsp.CG000301Response;
import com.valvalio.gx.mapp.model.rsp.CG000301Response.Product;
import com.valvalio.gx.mapp.model.rsp.CG000302Response;
import com.valvalio.gx.mapp.model.rsp.CG000302Response.FilterCondition;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class MobileOrderFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener,
		TabChooseLayout.OnItemClickListener {

	/**
	 * Category ids used by the score-mode tabs; putCatIdParam wraps the chosen one into the
	 * fq_catList parameter.
	 */
	private final static String CATID_TERMINAL = "100*";
	private final static String CATID_ACCESSORY = "200*";
	// 此分类为虚假分类
	private final static String CATID_FAKE_HOTTOP = "-1000";

	private PullToRefreshGridView mListView;

	private OrderAdapter mAdapter;
	private TabChooseLayout mTab;
	/**
	 * Backing list of OrderAdapter; fillData appends to it page by page, and it is cleared
	 * whenever a new query starts.
	 */
	private ArrayList<CG000301Response.Product> mPhoneList = new ArrayList<CG000301Response.Product>();
	/**
	 * Sort code sent with every request; it starts from the sort_order argument and each tab tap
	 * overwrites it.
	 */
	private String sortType;

	private AQuery mListAq;
	private View noContentImg;
	@Arg
	HashMap<String, String> params;

	/**
	 * Copy of the argument map taken in onCreateView, so initScoreRequest can rebuild params
	 * without filters left from a previous tab.
	 */
	private Map<String, String> paramsOrign;

	@Arg
	String type;
	/**
	 * Id of the current query; MyCallback responses with a different queryId are discarded.
	 */
	private long mCurrentId;
	private JsonService service;
	/**
	 * Next page to request; 1 means a fresh query, and fillData increments it after each non-empty
	 * page. size is the page length sent with both request types.
	 */
	private Integer page = 1;
	private Integer size = 10;
	/**
	 * While non-null, request003 also issues request000302 for filter conditions, and that
	 * callback sets it back to null. It is also sent as the type of the CG000301 request.
	 */
	private String requestType = "initserch";

	private View progressbarView;
	private ToTopListViewHelper toTopListViewHelper;

	private void initSearchParams() {
		if (params == null) {
			params = new HashMap<String, String>();
		}
	}

	/**
	 * Score mode is chosen only by the type argument equalling "-300".
	 */
	private boolean isScore() {
		if ("-300".equals(type)) {
			return true;
		} else {
			return false;
		}
	}

	private String scoreCatId;

	/**
	 * Reads the first element of a JSON string list, e.g. ["100*"] gives "100*"; an empty or
	 * unparsable list gives null.
	 */
	private String getCatId(String fq_catList) {
		JsonConverter converter = new JsonConverter();
		List<String> catList = converter.readJsonStringToObject(fq_catList, List.class);
		if (null != catList && catList.size() > 0) {
			return catList.get(0);
		}
		return null;
	}

	@Override
	protected void onReload() {
		reload();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Must run first because params is read on the next lines and may be null.
		initSearchParams();
		String fq_catList = params.get("fq_catList");
		String catId = getCatId(fq_catList);

		sortType = params.get("sort_order");

		paramsOrign = new HashMap<String, String>();
		paramsOrign.putAll(params);

		mListAq = new AQuery(getActivity());
		service = new JsonService(getActivity());

		View v = inflater.inflate(R.layout.mobile_order_layout, container, false);
		progressbarView = v.findViewById(R.id.progress_bar_layout);
		mTab = (TabChooseLayout) v.findViewById(R.id.frame);
		mTab.setOnItemClickListener(this);
		try {
			if (isScore()) {
				v.findViewById(R.id.head_frame).setVisibility(View.VISIBLE);

				initScoreTab(v);
			} else if (Integer.parseInt(catId) > 0) {
				v.findViewById(R.id.head_frame).setVisibility(View.VISIBLE);
			} else {
				v.findViewById(R.id.head_frame).setVisibility(View.GONE);
			}
		} catch (NumberFormatException e) {
			v.findViewById(R.id.head_frame).setVisibility(View.VISIBLE);
		}

		mListView = (PullToRefreshGridView) v.findViewById(R.id.pull_refresh_list);
		// Only pulling up from the end is enabled, and it loads the next page; pull-down just
		// closes the indicator.
		mListView.setMode(Mode.PULL_FROM_END);
		mListView.getRefreshableView().setSelector(new ColorDrawable(0x00000000));
		noContentImg = v.findViewById(R.id.nocontent);
		mAdapter = new OrderAdapter();
		SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(mAdapter);
		animationAdapter.setAbsListView(mListView.getRefreshableView());
		animationAdapter.getViewAnimator().setInitialDelayMillis(200);
		mListView.setAdapter(animationAdapter);

		mListView.getLoadingLayoutProxy().setPullLabel(getText(R.string.pull_to_refresh_footer_pull_label));
		mListView.getLoadingLayoutProxy().setReleaseLabel(getText(R.string.pull_to_refresh_footer_release_label));
		mListView.getLoadingLayoutProxy()
				.setRefreshingLabel(getText(R.string.pull_to_refresh_footer_refreshing_label));
		mListView.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				mListView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				request003(false);
			}
		});

		mListView.setOnItemClickListener(this);
		View toTop = v.findViewById(R.id.to_top);
		toTopListViewHelper = new ToTopListViewHelper(mListView.getRefreshableView(), toTop);
		// No request is issued here directly; the first load depends on this click reaching
		// onItemClick(View, boolean) through mTab's listener. Score mode starts on the terminal
		// tab, normal mode on the comprehensive tab.
		if (isScore()) {
			mTab.findViewById(R.id.btn_num).performClick();
		} else {
			mTab.findViewById(R.id.btn_comprehensive).performClick();
		}
		return v;
	}

	/**
	 * Turns the three sort buttons into category tabs for score mode, drops their icons, hides the
	 * comprehensive button and turns off mTab's up indicator. It runs before the default tab is
	 * clicked.
	 */
	private void initScoreTab(View view) {
		View group = view.findViewById(R.id.head_frame);
		TextView btn = (TextView) group.findViewById(R.id.btn_num);
		btn.setText("手机终端");
		btn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		btn = (TextView) group.findViewById(R.id.btn_new);
		btn.setText("3C配件");
		btn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		btn = (TextView) group.findViewById(R.id.btn_price);
		btn.setText("热兑排行");
		btn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		group.findViewById(R.id.btn_comprehensive).setVisibility(View.GONE);

		mTab.setShowUp(false);
	}
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// REQUEST_LOGIN is the request code onClick uses to open login. Rows render price and shop
		// differently once logged in, so the list is reloaded.
		if (requestCode == Constants.REQUEST_LOGIN) {
			reload();
		}
	}


	/**
	 * Restarts the current query from page 1 with the progress dialog; the list is emptied first
	 * so the new first page is not appended to old rows.
	 */
	private void reload() {
		page = 1;
		mPhoneList.clear();
		mAdapter.notifyDataSetChanged();
		request003(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_shoptitle:
			// Reached from shop-title views, which getView wires to this fragment while the user
			// is logged out.
			launchForResult2(LoginActivity.class, Constants.REQUEST_LOGIN, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0) {
			return;
		}
		Product product = mAdapter.getItem(position);
		String url = product.getClickUrl();
		PromotionParseUtil.parsePromotionUrl(getActivity(), url);
	}

	/**
	 * Every tap resets paging and the list before choosing a sort, so results always start on page
	 * 1. Each button has a code pair, the first for isUpToDown and the second otherwise; e.g.
	 * btn_new with isUpToDown false sends "8".
	 */
	@Override
	public void onItemClick(View v, boolean isUpToDown) {
		page = 1;
		mPhoneList.clear();
		mAdapter.notifyDataSetChanged();
		if (isScore()) {
			onScoreClick(v);
			return;
		}
		switch (v.getId()) {
		case R.id.btn_comprehensive:
			if (isUpToDown) {
				sortType = "1";
			} else {
				sortType = "2";
			}
			request003(true);
			break;
		case R.id.btn_num:
			if (isUpToDown) {
				sortType = "5";
			} else {
				sortType = "6";
			}
			request003(true);
			break;
		case R.id.btn_new:
			if (isUpToDown) {
				sortType = "7";
			} else {
				sortType = "8";
			}
			request003(true);
			break;
		case R.id.btn_price:
			// The price tab uses a different code pair when logged in, matching the app prices
			// that rows show in that state.
			if (AppUtility.getInstance().isLogin()) {
				if (isUpToDown) {
					sortType = "11";
				} else {
					sortType = "12";
				}
			} else {
				if (isUpToDown) {
					sortType = "3";
				} else {
					sortType = "4";
				}

			}

			request003(true);
			break;
		default:
			break;
		}
	}

	/**
	 * In score mode a tab selects a category instead of a sort: params is rebuilt from the
	 * original arguments, the category goes into fq_catList and a new page-1 query is sent.
	 */
	private void onScoreClick(View v) {
		initScoreRequest();
		switch (v.getId()) {
		case R.id.btn_num:
			requestType = "initserch";
			showRightButton(true);
			scoreCatId = CATID_TERMINAL;
			break;
		case R.id.btn_new:
			requestType = "initserch";
			showRightButton(true);
			scoreCatId = CATID_ACCESSORY;
			break;
		// The hot-top tab uses the placeholder category, hides the activity's right button and
		// clears requestType, so no filter conditions are requested.
		case R.id.btn_price:
			requestType = null;
			showRightButton(false);
			scoreCatId = CATID_FAKE_HOTTOP;
			break;
		default:
			scoreCatId = null;
			break;
		}
		putCatIdParam(params, scoreCatId);
		request003(true);
	}

	private void initScoreRequest() {
		params = new HashMap<String, String>();

		params.putAll(paramsOrign);
		params.put("type", type);
	}

	private void showRightButton(boolean show) {
		((MobileOrderActivity) getActivity()).showRightButton(show);
	}

	/**
	 * A null or empty result leaves page unchanged, so the next pull asks for the same page; a
	 * non-empty result appends products and moves page forward by one.
	 */
	private void fillData(CG000301Response response) {
		if (response == null || response.getProducts() == null || response.getProducts().size() == 0) {
			mListView.onRefreshComplete();
			ToastUtil.show(getActivity(), "没有数据");
			checkHasData();
			return;
		}
		page++;
		mPhoneList.addAll(response.getProducts());
		mAdapter.notifyDataSetChanged();
		mListView.onRefreshComplete();
		checkHasData();
	}

	private void checkHasData() {
		if (mAdapter.getCount() > 0) {
			noContentImg.setVisibility(View.GONE);
		} else {
			noContentImg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Replaces all search parameters with pmm plus type and restarts at page 1. In score mode the
	 * selected category is put back, so the filter stays within the current tab.
	 */
	public void doFilt(Map<String, String> pmm) {
		params.clear();
		page = 1;
		mPhoneList.clear();
		mAdapter.notifyDataSetChanged();
		params.putAll(pmm);
		params.put("type", type);
		if (isScore()) {
			putCatIdParam(params, scoreCatId);
		}
		request003(true);
	}

	private void putCatIdParam(Map<String, String> map, String catId) {
		// Builds a one-element JSON array, e.g. "200*" becomes ["200*"], the form getCatId reads
		// back.
		String str = "[\"" + catId + "\"]";

		map.put("fq_catList", str);
	}

	/**
	 * Returns the item id of the first checked MenuItem, or null if the list is null or nothing is
	 * checked.
	 */
	private String getValue(List<MenuItem> items) {
		if (items == null) {
			return null;
		}
		for (MenuItem item : items) {
			if (item.isChecked()) {
				return item.getItemId();
			}
		}
		return null;
	}

	/**
	 * Parses a range id such as "100-500": getMin gives 100, otherwise 500. For "1000" only a
	 * minimum exists, so getMin false gives null; a non-numeric part is swallowed and also gives
	 * null.
	 */
	private BigDecimal getValue(List<MenuItem> items, boolean getMin) {
		String value = getValue(items);
		if (value == null) {
			return null;
		}
		String[] split = value.split("-");
		try {
			if (getMin) {
				return new BigDecimal(split[0]);
			}
			if (split.length > 1) {
				return new BigDecimal(split[1]);
			}
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Captures page, sort and requestType at call time; params goes into expand as the same map
	 * instance, not a copy.
	 */
	private CG000301Request createRequest() {
		CG000301Request req = new CG000301Request();
		req.setPage(page);
		req.setSize(size);
		req.setType(requestType);
		req.setSortType(sortType);

		Map<String, Object> expand = new HashMap<String, Object>();
		expand.put("params", params);
		req.setExpand(expand);
		return req;
	}

	/**
	 * Only page-1 requests update mCurrentId. Every callback keeps the mCurrentId of its query.
	 */
	public void request003(boolean showDialog) {
		// The constructor stamps the callback with the current time, which becomes the query id
		// when page is 1. Later pages reuse mCurrentId, so their responses pass the check in
		// oncallback until a reset replaces it.
		MyCallback callback = new MyCallback();
		if (page == 1) {
			mCurrentId = callback.getId();
		}
		callback.queryId = mCurrentId;
		service.requestCG000301(getActivity(), createRequest(), showDialog, callback);
		if (requestType != null) {
			request000302();
		}
	}

	private CG000302Request create302Request() {
		CG000302Request req = new CG000302Request();
		req.setPage(page);
		req.setSize(size);
		req.setType(requestType);
		req.setSortType(sortType);

		Map<String, Object> expand = new HashMap<String, Object>();
		expand.put("params", params);
		req.setExpand(expand);
		return req;
	}

	private void request000302() {
		service.requestCG000302(getActivity(), create302Request(), false, new CallBack<CG000302Response>() {

			@Override
			public void oncallback(CG000302Response resp) {
				// Checked again because requestType may have been cleared since the request went
				// out. Errors leave requestType set, so the next request003 asks for filters
				// again.
				if (requestType != null) {
					Map<String, List<FilterCondition>> filter = resp.getFilterMap();
					((MobileOrderActivity) getActivity()).initSearch(filter);
					requestType = null;
				}
			}

			@Override
			public void onErro(GXCHeader gxcHeader) {
			}
		});

	}

	/**
	 * Rows differ by login state and score mode, so every part that varies is reset each time a
	 * recycled view is bound.
	 */
	private class OrderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPhoneList.size();
		}

		@Override
		public Product getItem(int position) {
			return mPhoneList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			ViewHolder holder = null;
			// The child views are looked up once per inflated row and kept in the holder stored as
			// the view's tag.
			if (contentView == null) {
				holder = new ViewHolder();
					contentView = View.inflate(getActivity(), R.layout.mobile_order_list_item2, null);
					holder.img = (ImageView) contentView.findViewById(R.id.item_img);
					holder.title = (TextView) contentView.findViewById(R.id.item_title);
					holder.subTitle = (TextView) contentView.findViewById(R.id.item_subtitle);
					holder.price = (TextView) contentView.findViewById(R.id.item_price);
					holder.shopTitle = (TextView) contentView.findViewById(R.id.item_shoptitle);
					holder.actDesc = (TextView) contentView.findViewById(R.id.act_desc);
					holder.sold = (TextView) contentView.findViewById(R.id.item_sold);
					contentView.setTag(holder);
					holder.appPriceTag = contentView.findViewById(R.id.app_price_tag);
			} else {
				holder = (ViewHolder) contentView.getTag();
			}
			Product product = mPhoneList.get(position);
			// recycle binds AQuery to this row so image loads target the reused view; rows without
			// a picture show the default image.
			AQuery aq = mListAq.recycle(contentView);
				if (product.getPic() == null) {
					aq.id(holder.img).image(R.drawable.default_img);
				} else {
					aq.id(holder.img).image(product.getPic(), true, true, 200, R.drawable.default_img,
							aq.getCachedImage(R.drawable.default_img), 0);
				}
			String color = product.getColorName() == null ? "" : "(" + product.getColorName() + ")";
			holder.title.setText(product.getTitle() + color);
			holder.subTitle.setVisibility(View.GONE);
			// Logged-in rows show the shop name as plain text and clear the padding, background
			// and listener that a logged-out row may have left on this reused view.
			if (AppUtility.getInstance().isLogin()) {
					holder.shopTitle.setPadding(0, 0, 0, 0);
					if (product.getShopName() == null) {
						holder.shopTitle.setVisibility(View.GONE);
					} else {
						holder.shopTitle.setVisibility(View.VISIBLE);
						holder.shopTitle.setText(product.getShopName());
					}
					holder.shopTitle.setTextColor(getResources().getColor(R.color.black_aeaeae));
					holder.shopTitle.setBackground(null);
					holder.shopTitle.setOnClickListener(null);
			} else {
					// Logged-out rows style the shop title and send its clicks to onClick, which
					// opens login.
					holder.shopTitle.setVisibility(View.VISIBLE);
					CommonUtils.setDeliveryPriceStyle(holder.shopTitle);
					holder.shopTitle.setOnClickListener(MobileOrderFragment.this);
			}
			if (isScore()) {
				Map<String, Object> expand = product.getExpand();
				if (expand != null) {
					// A missing Integration shows as 0 points. A missing price becomes the text
					// "null", which Long.valueOf rejects like any non-numeric value, leaving 0.
					Object integration = expand.get("Integration");
					String score = integration == null ? "0" : String.valueOf(integration);
					long price = 0L;
					try {
						price = Long.valueOf(String.valueOf(expand.get("price")));
					} catch (NumberFormatException e) {
					}
					score = score + "积分+" + MoneyUtils.formatToMoney100(price);
					holder.price.setText(score);
				}
			} else {
				if (AppUtility.getInstance().isLogin()) {
					long price = 0;
					// The app price from getAppReduce is used when positive; a final price of 0 or
					// less shows the placeholder text instead of an amount.
					if (!hasAppPrice(product)) {
						price = product.getPrice();
					} else {
						price = product.getAppReduce();
					}

					if (price <= 0L) {
						holder.price.setText("暂无定价");
					} else {
						holder.price.setText(MoneyUtils.formatToMoney100(price));
					}
				} else {
					long price = product.getGuidePrice();
					holder.price.setText(MoneyUtils.formatToMoney100(price));
				}
			}
			long sold;
			String gdsSale = product.getGdsSale();
			if (gdsSale != null) {
				try {
					// A non-numeric sale count shows as 0 buyers; a null count blanks the field.
					sold = Long.parseLong(gdsSale);
				} catch (NumberFormatException e) {
					sold = 0;
					e.printStackTrace();
				}
					holder.sold.setText(sold + "人付款");
			} else {
				holder.sold.setText("");
			}
			// Cleared first because a reused row may still show the previous product's tip.
			holder.actDesc.setText("");
			holder.actDesc.setVisibility(View.GONE);
			if (product.getExpand() != null) {
				String actDece = (String) product.getExpand().get("TIPS");
				if (!TextUtils.isEmpty(actDece)) {
					holder.actDesc.setText(actDece);
					holder.actDesc.setVisibility(View.VISIBLE);
				}
			}
			// The app-price tag appears only for logged-in users outside score mode when
			// getAppReduce is positive.
			boolean showPriceTag = hasAppPrice(product);
			if (!AppUtility.getInstance().isLogin()) {
				showPriceTag = false;
			}
			if (isScore()) {
				showPriceTag = false;
			}
			updateAppPrice(holder.appPriceTag, showPriceTag);
			return contentView;
		}

		private void updateAppPrice(View view, boolean isDisplay) {
			if (isDisplay) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}

		private boolean hasAppPrice(Product product) {
			return product.getAppReduce() != null && product.getAppReduce() > 0;
		}

		class ViewHolder {
			ImageView img;
			TextView title;
			TextView subTitle;
			TextView price;
			TextView shopTitle;
			TextView actDesc;
			TextView sold;
			View appPriceTag;
		}

	}

	/**
	 * id is set at construction; request003 assigns queryId before the request goes out.
	 */
	private class MyCallback extends CallBack<CG000301Response> {

		private long id;
		private long queryId;

		public MyCallback() {
			id = System.currentTimeMillis();
		}

		public long getId() {
			return id;
		}

		@Override
		public void oncallback(CG000301Response response) {
			// ignore responses of superseded queries
			if(queryId != mCurrentId){
				return;
			}
			fillData(response);
		}

		/**
		 * Always ends the pull indicator. When page is 1 and this callback's own id differs from
		 * mCurrentId, it returns before touching the empty view; otherwise the empty view shows
		 * only if no rows are loaded.
		 */
		@Override
		public void onErro(GXCHeader gxcHeader) {
			mListView.onRefreshComplete();
			if(page==1){
				if(id != mCurrentId){
					return;
				}
				
			}
			
			if (mAdapter.getCount() > 0) {
				noContentImg.setVisibility(View.GONE);
			} else {
				noContentImg.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Uses the view found in onCreateView, so it has effect only after the layout is inflated.
	 */
	@Override
	public void showProgressBar(int visibility) {
		progressbarView.setVisibility(visibility);
	}

	@Override
	public boolean hasProgressBar() {
		return true;
	}

}
