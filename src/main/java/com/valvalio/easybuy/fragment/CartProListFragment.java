/*
 * Shows a pull-to-refresh list of shops and their line items from a CG0007Response, with selection
 * checkboxes, quantity editing, coupon dialogs, a price-drop banner and a bottom bar of totals.
 * request007 passes the response to fillData, which hands it to ShopGoodAdapter.setSgLists;
 * SortData then flattens it into shop-header rows and goods rows, and updateSelect re-applies the
 * earlier selection by item id. Every change to a selection calls ShopGoodAdapter.refresh. It
 * recomputes the shared state (mSelectShopGoods, selectedCount, moeny, jifen,
 * mNeedMinBuyCountMap), which the bottom bar, checkout, delete and row views then read. Quantity,
 * delete and activity changes are sent through requestCG0013, and on success the list is reloaded
 * with request007. When the response has no rows, EmptyAdapter shows emptyLayout instead, and
 * request0063 fills the recommendation grid in whichever layout is showing.
 */
package com.valvalio.easybuy.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.CardPackageViewActivity;
import com.valvalio.easybuy.activity.GoodsDetailActivity2;
import com.valvalio.easybuy.activity.MobileHotActivity;
import com.valvalio.easybuy.activity.MyAttentionActivity2;
import com.valvalio.easybuy.activity.PreorderActivity;
import com.valvalio.easybuy.activity.ShopDetailActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.json.JsonService.CallBack;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.DialogUtil;
import com.valvalio.easybuy.utils.HandlerErroUtil;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.NumEditPop;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CartItemExpandView;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.GoodsActChooseLayout;
import com.valvalio.easybuy.views.TitleBar;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0007Request;
import com.valvalio.gx.mapp.model.req.CG0013Request;
import com.valvalio.gx.mapp.model.req.CG0050Request;
import com.valvalio.gx.mapp.model.req.CG0054Request;
import com.valvalio.gx.mapp.model.req.CG0063Request;
import com.valvalio.gx.mapp.model.req.CG0078Request;
import com.valvalio.gx.mapp.model.rsp.CG0003Response;
import com.valvalio.gx.mapp.model.rsp.CG0007Response;
import com.valvalio.gx.mapp.model.rsp.CG0007Response.OrdCartDetailVo;
import com.valvalio.gx.mapp.model.rsp.CG0007Response.OrdCartVo;
import com.valvalio.gx.mapp.model.rsp.CG0013Response;
import com.valvalio.gx.mapp.model.rsp.CG0050Response;
import com.valvalio.gx.mapp.model.rsp.CG0054Response;
import com.valvalio.gx.mapp.model.rsp.CG0063Response;
import com.valvalio.gx.mapp.model.rsp.CG0078Response;
import com.valvalio.gx.mapp.model.rsp.Coupon;
import com.androidquery.AQuery;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.nhaarman.listviewanimations.itemmanipulation.expandablelistitem.ExpandableListItemAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.DismissableManager;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.OnDismissCallback;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.SwipeDismissAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CartProListFragment extends BaseFragment implements OnClickListener, OnItemClickListener, DrawerListener,
		SwipeRefreshLayout.OnRefreshListener {
	
	private static final int TAG_URL =R.id.tag_url;

	/**
	 * Filled from the fragment arguments; when false, onCreateView removes the title bar from the
	 * inflated layout.
	 */
	@Arg
	boolean hasTitle;

	protected PtrClassicFrameLayout mPtrFrame;

	private DrawerLayout drawer;

	private JsonService mJsonService;
	/**
	 * Recommended products from request0063, normalized to null when the response has none; read
	 * by setSgLists and updateRecommendation to decide whether the footer grid shows.
	 */
	List<CG0003Response.Product> productsList;
	private AQuery mListAq;
	/**
	 * Last cart response; the request0063 callback only refreshes recommendations once this is
	 * non-null, otherwise setSgLists applies productsList when the cart arrives.
	 */
	private CG0007Response response;
	/**
	 * 空的购物车布局
	 */
	private LinearLayout emptyLayout;
	/**
	 * Rebuilt by checkGoSettle on every refresh and holds only selected TYPE_GOOD rows;
	 * deleteList, go2Order, calcGoodsCount and isSelected all read it, so it is only current after
	 * a refresh.
	 */
	private List<ShopGood> mSelectShopGoods = new ArrayList<ShopGood>();

	/**
	 * Item ids of selected goods rows, kept across reloads because each reload builds new ShopGood
	 * objects whose isSelect starts false; updateSelect uses the keys to restore selection, and
	 * the value is only ever true.
	 */
	private Map<String, Boolean> selectGoods = new HashMap<String, Boolean>();
	/**
	 * Count of units in the selected rows; set by checkGoSettle and shown in the checkout button
	 * by updateBottom.
	 */
	private long selectedCount;
	/**
	 * Sum of skuPrice times orderAmount over the selected rows, set by checkGoSettle and formatted
	 * with MoneyUtils.formatToMoney100 in the bottom bar.
	 */
	private long moeny;
	private long jifen;
	private ShopGoodAdapter sgAdapter;
	private EmptyAdapter emptyAdapter;
	private TitleBar mTitleBar;

	private NumEditPop mEditPop;

	/** 勾选商品的总价图标 **/
	private TextView MoneyTextView;
	/**
	 * 批量删除图标
	 */
	private TextView mDeteleGoodText;
	/**
	 * 去结算图标
	 */
	private TextView mUseBonusBtn;
	private View CartBottomView;

	private ListView mListview;
	private View progressBar;
	private CustomDialogFragment mCouponDialog;
	private CouponAdapter mCouponAdapter;

	private View listHeader;

	private View nextReduceView;

	/**
	 * Indexes into sgLists (not list-view positions) of goods rows whose first detail has
	 * appRemindPrice above zero; rebuilt by checkPriceReduce on every load.
	 */
	private List<Integer> priceReduceIndexArray;

	/**
	 * Set to false by hidePriceReduce and never set back to true, so once the banner is closed or
	 * fully stepped through, later reloads do not show it again.
	 */
	private boolean isShowPriceReduce = true;

	/**
	 * Cursor into priceReduceIndexArray, advanced by each banner tap; reset to 0 by
	 * checkPriceReduce and hidePriceReduce.
	 */
	private int nextPriceReduceIndex = 0;

	/**
	 * Divider height from the layout, saved before setList sets it to 0 so that setSgLists can
	 * restore it whenever goods rows are shown.
	 */
	private int mListDividerHeight;

	private GoodsActChooseLayout actChooseLayout;

	/**
	 * 无门槛限购商品
	 */
	private LinkedHashMap<String, OrdCartDetailVo> mNeedMinBuyCountMap = new LinkedHashMap<String, OrdCartDetailVo>();

	/**
	 * Timestamp of the last accepted request007, used to drop calls that arrive within 200 ms of
	 * it.
	 */
	private long lastRequestTime = 0L;

	public static CartProListFragment getInstance() {
		return new CartProListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mJsonService = new JsonService(getActivity());
		initEmptyLayout(inflater);
		View view = inflater.inflate(R.layout.cart_protlist_drawer, null);
		initdrawer(view);
		mListAq = new AQuery(getActivity(), view);
		// Without a title the bar is removed from the view tree, but mTitleBar still refers to it.
		if (!hasTitle) {
			mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
			((ViewGroup) view).removeView(mTitleBar);
		} else {
			mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
			mTitleBar.setTitle("购物车");
			mTitleBar.getLeftButtonView().setVisibility(View.INVISIBLE);
			mTitleBar.setRightAsCustom("全选", this);
		}

		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.swipe_container);

		mListview = (ListView) view.findViewById(R.id.list);
		initPriceReduceHeader(view, inflater);

		mListDividerHeight = mListview.getDividerHeight();

		CartBottomView = view.findViewById(R.id.cart_bottom_layout);
		mEditPop = new NumEditPop(getActivity());

		// 底部bar
		{
			MoneyTextView = (TextView) CartBottomView.findViewById(R.id.cart_select_price);
			mDeteleGoodText= (TextView) CartBottomView.findViewById(R.id.detele);
			mUseBonusBtn = (TextView) CartBottomView.findViewById(R.id.use_bonus_btn);
			mUseBonusBtn.setOnClickListener(this);
			mDeteleGoodText.setOnClickListener(this);
			mDeteleGoodText.setOnClickListener(this);
		}
		setList();
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		// Pulling is allowed only when the list cannot scroll further up; a pull reloads the cart
		// without the progress overlay and also re-requests recommendations.
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListview, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				request007(false);
			}
		});

		progressBar = view.findViewById(R.id.progress_bar_layout);
		progressBar.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));

		return view;
	}

	/**
	 * Keeps two copies of the price-drop banner: one is added as a list header and scrolls with
	 * the rows, and the other (nextReduceView) is fixed in the content layout. The scroll listener
	 * shows the fixed copy only after the header copy has scrolled out of view.
	 */
	private void initPriceReduceHeader(View contentView, LayoutInflater inflater) {
		nextReduceView = contentView.findViewById(R.id.reduce_layout);
		nextReduceView.setOnClickListener(this);
		nextReduceView.findViewById(R.id.reduce_close).setOnClickListener(this);
		((TextView) nextReduceView.findViewById(R.id.reduce)).setText(getResources().getString(R.string.cart_price_reduce_more));
		View header = inflater.inflate(R.layout.cart_price_list_header, mListview, false);
		header.findViewById(R.id.reduce_layout).setOnClickListener(this);
		header.findViewById(R.id.reduce_close).setOnClickListener(this);

		listHeader = header;

		mListview.addHeaderView(listHeader);

		mListview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// isBegin is true once the list has left its top, either because the first visible
				// position is past the header or because the first child's top is above the
				// padding. At the top, the fixed banner's text is copied into the header copy and
				// the fixed one is hidden; once scrolled, the fixed one reappears if the header
				// banner is showing.
				boolean isBegin = mListview.getChildCount() > 0
						&& (mListview.getFirstVisiblePosition() > 0 || (mListview.getChildAt(0).getTop() < mListview.getPaddingTop()));
				if (!isBegin) {
					if (nextReduceView.getVisibility() == View.VISIBLE) {

						TextView nextText = (TextView) nextReduceView.findViewById(R.id.reduce);
						((TextView) listHeader.findViewById(R.id.reduce)).setText(nextText.getText());

						showNextReduceView(false);
					}
				} else {
					if (listHeader.findViewById(R.id.reduce_layout).getVisibility() == View.VISIBLE) {
						showNextReduceView(true);
					}
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		request007(false);
	}

	/**
	 * The drawer is locked closed so the user cannot swipe it open; onClick opens it in code,
	 * onDrawerOpened unlocks it so it can be swiped shut, and onDrawerClosed locks it again.
	 */
	private void initdrawer(View view) {
		drawer = (DrawerLayout) view.findViewById(R.id.drawerlayout);
		actChooseLayout = (GoodsActChooseLayout) view.findViewById(R.id.goods_act_choose);
		drawer.setDrawerListener(this);
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

	}

	@Override
	public void onDrawerClosed(View view) {
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		List<Map<String, String>> selectGroup = actChooseLayout.getDataList();
		for (Map<String, String> item : selectGroup) {
			if ("1".equals(item.get("HASCHECKED"))) {
				updateCartAct(item.get("itemId"), item.get("carId"), item.get("skuId"), item.get("activityId"),
						item.get("activityType"), item.get("shopLocaleCode"));
				return;
			}
		}
		if (selectGroup.size() > 1) {
			Map<String, String> item = selectGroup.get(1);
			updateCartAct(item.get("itemId"), item.get("carId"), item.get("skuId"), "-1", "0", item.get("shopLocaleCode"));
		}

	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {

	}

	@Override
	public void onDrawerOpened(View drawerView) {
		drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}

	/**
	 * The empty-cart layout holds a GoodsAdapter that starts empty; updateRecommendation later
	 * casts this list's adapter back to GoodsAdapter, so it must stay that type.
	 */
	private void initEmptyLayout(LayoutInflater inflater) {

		emptyLayout = (LinearLayout) inflater.inflate(R.layout.shopcart_empty, null);

		emptyLayout.findViewById(R.id.btn_gosc).setOnClickListener(this);
		emptyLayout.findViewById(R.id.btn_goshop).setOnClickListener(this);
		GoodsAdapter adapter = new GoodsAdapter(new ArrayList<CG0003Response.Product>());
		CustomerListView listView = (CustomerListView) emptyLayout.findViewById(R.id.list);
		listView.setAdapter(adapter);
	}

	/**
	 * sgAdapter starts from a null response, so SortData gives an empty list and getCount is 1
	 * (the footer only) until the first load. setLimit(1) lets at most one row be expanded at a
	 * time.
	 */
	private void setList() {
		sgAdapter = new ShopGoodAdapter(getActivity(), response);
		emptyAdapter = new EmptyAdapter(getActivity());
		sgAdapter.setLimit(1);
		SwipeDismissAdapter swipeDismissAdapter = new SwipeDismissAdapter(sgAdapter, new OnDismissCallback() {

			@Override
			public void onDismiss(ViewGroup listView, int[] reverseSortedPositions) {

			}
		});

		swipeDismissAdapter.setAbsListView(mListview);
		swipeDismissAdapter.setDismissableManager(new DismissableManager() {

			@Override
			public boolean isDismissable(long id, int position) {
				// Footer positions and shop-header rows (view type 0) report as not dismissable,
				// so only goods rows qualify.
				System.out.println("arg0 = " + id + ",arg1 = " + position);

				if (position >= sgAdapter.getBaseCount()) {
					return false;
				}
				return sgAdapter.getItemViewType(position) != 0;
			}
		});

		mListview.setAdapter(sgAdapter);
		mListview.setDividerHeight(0);
	}

	/**
	 * Turns the response into flat list rows. Each shop gives one TYPE_SHOPHEAD row, then one
	 * TYPE_GOOD row per entry of getOrdCartDetailVos (each wrapped in a one-element list), then
	 * one TYPE_GOOD row per group in getOrdCartDetailList. For example, a shop with 2 details and
	 * one group of 3 gives head, good, good, good(3 items). A null response yields an empty list.
	 */
	private List<ShopGood> SortData(CG0007Response response) {
		List<ShopGood> list = new ArrayList<ShopGood>();
		if (response == null) {
			return list;
		}
		List<OrdCartVo> shops = response.getOrdCartVos();
		for (OrdCartVo shop : shops) {
			//转成购物车列表
			ShopGood shopGood = new ShopGood();
			shopGood.setShop(shop);
			shopGood.setType(ShopGood.TYPE_SHOPHEAD);
			list.add(shopGood);

			List<OrdCartDetailVo> goods = shop.getOrdCartDetailVos();
			for (OrdCartDetailVo good : goods) {
				shopGood = new ShopGood();
				List<OrdCartDetailVo> goodsArray = new ArrayList<OrdCartDetailVo>();
				goodsArray.add(good);
				shopGood.setGoods(goodsArray);
				shopGood.setShop(shop);
				shopGood.setType(ShopGood.TYPE_GOOD);
				list.add(shopGood);
			}
			// A null group list only skips the grouped rows; the single-item rows for this shop
			// are already added.
			if (shop.getOrdCartDetailList() == null) {
				continue;
			}

			List<List<OrdCartDetailVo>> list2 = shop.getOrdCartDetailList();
			for (List<OrdCartDetailVo> ordCartDetailVos : list2) {
				shopGood = new ShopGood();
				shopGood.setGoods(ordCartDetailVos);
				shopGood.setShop(shop);
				shopGood.setType(ShopGood.TYPE_GOOD);
				list.add(shopGood);
			}
		}
		return list;
	}

	/**
	 * One list row. shop is set for both row types, but goods is only set on TYPE_GOOD rows; many
	 * methods read getGoods().get(0), so a goods row must hold at least one detail.
	 */
	private class ShopGood {
		public static final int TYPE_SHOPHEAD = 0;
		public static final int TYPE_GOOD = 1;
		OrdCartVo shop;

		List<OrdCartDetailVo> goods;
		private boolean isSelect = false;
		private int Type;

		public boolean isSelect() {
			return isSelect;
		}

		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}

		public OrdCartVo getShop() {
			return shop;
		}

		public void setShop(OrdCartVo shop) {
			this.shop = shop;
		}

		public List<OrdCartDetailVo> getGoods() {
			return goods;
		}

		public void setGoods(List<OrdCartDetailVo> goods) {
			this.goods = goods;
		}

		public int getType() {
			return Type;
		}

		public void setType(int type) {
			this.Type = type;
		}

	}

	public void hideBottom() {
		CartBottomView.setVisibility(View.GONE);
	}

	public void showBottom() {
		MoneyTextView.setText(MoneyUtils.formatToMoney100(moeny));
		CartBottomView.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the checkout label as "去结算(n)", with the count suffix drawn at three quarters of the
	 * button's text size. For example, a 40 px button text and 3 units give "(3)" at 30 px.
	 */
	private void updateBottom() {
		MoneyTextView.setText(MoneyUtils.formatToMoney100(moeny));
		{
			SpannableStringBuilder sp = new SpannableStringBuilder();
			String prefix = "去结算";
			sp.append(prefix);
			int start = sp.length();
			sp.append("(").append(Long.toString(selectedCount)).append(")");
			int size = (int) (mUseBonusBtn.getTextSize() * 3 / 4);
			sp.setSpan(new AbsoluteSizeSpan(size), start, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			mUseBonusBtn.setText(sp);
		}

	}

	@Override
	public void checkAll() {
		if (sgAdapter != null) {
			sgAdapter.checkAll();
		}
	}

	public void request007(boolean showProgress) {
		request007(showProgress, true);
	}

	/**
	 * Calls within 200 ms of the last accepted one are dropped; calls at 1000 ms and 1150 ms send
	 * only the first. On success, updateSelect must run after fillData because it re-marks the
	 * freshly built rows. The bottom bar is then shown or hidden depending on whether any shops
	 * came back.
	 */
	public void request007(boolean showProgress, final boolean isHandleRecommend) {
		// 200毫秒内的重复请求直接忽略
		if (System.currentTimeMillis() - lastRequestTime < 200)
			return;
		lastRequestTime = System.currentTimeMillis();
		CG0007Request request = new CG0007Request();
		if (showProgress) {
			showProgressBar(View.VISIBLE);
		}
		mJsonService.requestCG0007(getActivity(), request, false, true, new CallBack<CG0007Response>() {
			@Override
			public void oncallback(CG0007Response response) {
				fillData(response);
				sgAdapter.updateSelect();
				if (response.getOrdCartVos() != null && response.getOrdCartVos().size() > 0) {
					showBottom();
				} else {
					hideBottom();
				}
				updateBottom();
				showProgressBar(View.GONE);
				mPtrFrame.refreshComplete();

			}

			@Override
			public void onErro(GXCHeader header) {
				showProgressBar(View.GONE);
				mPtrFrame.refreshComplete();
			}
		});
		// The recommendation request runs alongside the cart request, and either one may finish
		// first; see the response field and setSgLists.
		if (isHandleRecommend) {
			request0063();
		}
	}

	/**
	 * An empty product list is stored as null, so later code can test for recommendations with a
	 * null check.
	 */
	private void request0063() {
		CG0063Request request = new CG0063Request();
		mJsonService.requestCG0063(getActivity(), request, false, new CallBack<CG0063Response>() {

			@Override
			public void oncallback(CG0063Response response) {
				if (response.getProducts() == null || response.getProducts().size() == 0) {
					productsList = null;
				} else {
					productsList = response.getProducts();
				}

				if (CartProListFragment.this.response != null) {
					updateRecommendation();
				}
			}

			@Override
			public void onErro(GXCHeader header) {
			}
		});

	}

	/**
	 * ListView wraps its adapter in a HeaderViewListAdapter because of the header, so the inner
	 * adapter is unwrapped before being compared by identity with sgAdapter or emptyAdapter.
	 */
	private Adapter getWrappedAdapter() {
		ListAdapter adapter = mListview.getAdapter();
		if (adapter != null) {
			if (adapter instanceof HeaderViewListAdapter) {
				return ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			} else {
				return adapter;
			}
		}
		return adapter;
	}

	/**
	 * With goods shown, the footer's visibility follows productsList and its grid is reloaded.
	 * With the empty layout shown, its recommendation section is shown and filled, or hidden when
	 * there are no products.
	 */
	private void updateRecommendation() {
		Adapter wrappedAdapter = getWrappedAdapter();
		if (wrappedAdapter == sgAdapter) {
			sgAdapter.setShowFooter(productsList != null);
			sgAdapter.loadAdd(productsList);
		} else if (wrappedAdapter == emptyAdapter) {
			if (productsList != null) {
				emptyLayout.findViewById(R.id.recommend_layout).setVisibility(View.VISIBLE);
				GoodsAdapter adapter = (GoodsAdapter) ((CustomerListView) emptyLayout.findViewById(R.id.list)).getAdapter();
				adapter.updateData(productsList);
			} else {
				emptyLayout.findViewById(R.id.recommend_layout).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * setSgLists may swap the list between sgAdapter and emptyAdapter; checkPriceReduce then scans
	 * the new rows.
	 */
	private void fillData(CG0007Response response) {
		this.response = response;
		sgAdapter.setSgLists(this.response);

		checkPriceReduce();
	}

	/**
	 * Only the first detail of each goods row is checked. For rows [head, good(0), good(500),
	 * head, good(100)], the indexes become [2, 4], and the count 2 is formatted into both banners.
	 * With no hits, or once the banner has been dismissed, both copies are hidden.
	 */
	private void checkPriceReduce() {
		priceReduceIndexArray = new ArrayList<Integer>();
		nextPriceReduceIndex = 0;
		List<ShopGood> sgLists = sgAdapter.getSgLists();
		if (CommonUtils.isEmpty(sgLists)) {
			return;
		}
		for (int i = 0; i < sgLists.size(); i++) {
			ShopGood shopGood = sgLists.get(i);
			if (shopGood.getType() == ShopGood.TYPE_GOOD) {
				OrdCartDetailVo detail = shopGood.getGoods().get(0);
				long price = detail.getAppRemindPrice();
				if (price > 0) {
					priceReduceIndexArray.add(i);
				}
			}
		}
		int priceReduceCount = priceReduceIndexArray.size();
		if (priceReduceCount > 0 && isShowPriceReduce) {
			showListHeaderReduceView(true);
			TextView listHeaderText = (TextView) listHeader.findViewById(R.id.reduce);
			String priceReduceStr = String.format(getResources().getString(R.string.cart_price_reduce), priceReduceCount);
			listHeaderText.setText(priceReduceStr);
			showNextReduceView(true);
			TextView nextReduceText = (TextView) nextReduceView.findViewById(R.id.reduce);
			nextReduceText.setText(priceReduceStr);

		} else {
			showListHeaderReduceView(false);
			showNextReduceView(false);
		}
	}

	/**
	 * Sends requestType "1" with a single key built by biuldUpdateAndDeleteOne, mapped to the new
	 * quantity. On success the cart is reloaded with the overlay but without fetching
	 * recommendations again.
	 */
	public void updateGoodNum(ShopGood good, int num, int pos) {
		CG0013Request request = new CG0013Request();
		request.setRequestType("1");
		Map<String, Integer> catIds = new HashMap<String, Integer>();
		catIds.put(biuldUpdateAndDeleteOne(good, pos), num);
		request.setCatIds(catIds);
		showProgressBar(View.VISIBLE);
		mJsonService.requestCG0013(getActivity(), request, false, new CallBack<CG0013Response>() {

			@Override
			public void oncallback(CG0013Response response) {
				request007(true, false);
			}

			@Override
			public void onErro(GXCHeader header) {
				showProgressBar(View.GONE);

			}
		});
	}

	/**
	 * Relies on mSelectShopGoods from the last refresh. Once confirmed, every selected item is
	 * packed into one string by biuldDeleteFree and sent as the sole key with requestType "2".
	 */
	private void deleteList() {
		if (mSelectShopGoods.size() == 0) {
			ToastUtil.show(getActivity(), "您还没有勾选购物车");
			return;
		}
		DialogUtil.showCustomAlertDialogWithMessage(getActivity(), "删除", "您确认要删除选中的商品吗？", "确认", "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String cartId = biuldDeleteFree(mSelectShopGoods);
						deleteGood(cartId, "2");
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

	}

	/**
	 * Sends requestType "3" with the activity choice nested under expand.params. On failure,
	 * refresh redraws the rows from local state, since nothing changed on the server side.
	 */
	public void updateCartAct(String itemId, String carId, String skuId, String activityId, String activityType,
			String shopLocaleCode) {
		CG0013Request request = new CG0013Request();
		request.setRequestType("3");
		Map<String, String> param = new HashMap<String, String>();
		param.put("itemId", itemId);
		param.put("carId", carId);
		param.put("skuId", skuId);
		param.put("shopLocaleCode", shopLocaleCode);
		param.put("cartActivityId", activityId);
		param.put("cartActTypeCode", activityType);

		Map<String, Object> expand = new HashMap<String, Object>();
		expand.put("params", param);
		request.setExpand(expand);

		showProgressBar(View.VISIBLE);
		mJsonService.requestCG0013(getActivity(), request, false, new CallBack<CG0013Response>() {

			@Override
			public void oncallback(CG0013Response response) {
				request007(true);
			}

			@Override
			public void onErro(GXCHeader header) {
				sgAdapter.refresh();
				showProgressBar(View.GONE);
			}
		});

	}

	/**
	 * The id is sent as the only key of catIds with value 0, and tyep becomes the request type.
	 */
	public void deleteGood(String id, String tyep) {
		CG0013Request request = new CG0013Request();
		request.setRequestType(tyep);
		Map<String, Integer> catIds = new HashMap<String, Integer>();
		catIds.put(id, 0);
		request.setCatIds(catIds);
		showProgressBar(View.VISIBLE);
		mJsonService.requestCG0013(getActivity(), request, false, new CallBack<CG0013Response>() {

			@Override
			public void oncallback(CG0013Response response) {
				request007(true);
			}

			@Override
			public void onErro(GXCHeader header) {
				sgAdapter.refresh();
				showProgressBar(View.GONE);
			}
		});
	}

	/**
	 * 拼写删除商品参数
	 * 
	 * @param ShopGoods
	 * @return
	 */
	protected String biuldDeleteFree(List<ShopGood> ShopGoods) {
		int count = 0;
		StringBuilder builder = new StringBuilder();
		for (ShopGood shopGood : ShopGoods) {
			for (OrdCartDetailVo good : shopGood.getGoods()) {
				if (count > 0) {
					builder.append(",");
				}
				builder.append("{");
				builder.append("cartType:");
				builder.append("\"" + shopGood.getShop().getCartType() + "\",");
				builder.append("cartItemID:");
				builder.append("\"" + good.getItemId() + "\",");
				builder.append("cartID:");
				builder.append("\"" + shopGood.getShop().getCartId() + "\",");
				builder.append("shopLocaleCode:");
				builder.append("\"" + shopGood.getShop().getShopLocaleCode() + "\"");
				builder.append("}");
				count++;
			}
		}

		return new StringBuilder().append("[").append(builder.toString()).append("]").toString();
	}

	/**
	 * 拼写册除或更新操作参数
	 * 
	 * @param good
	 *            商品
	 * @param pos
	 *            具体的小商品数
	 * @return 标识字符串
	 */
	protected String biuldUpdateAndDeleteOne(ShopGood good, int pos) {

		// Joins the fields with underscores, e.g. "01_c1_i1_L". pos indexes the row's goods list,
		// so it must be a position inside that row's detail list.
		return good.getShop().getCartType() + "_" + good.getShop().getCartId() + "_" + good.getGoods().get(pos).getItemId()
				+ "_" + good.getShop().getShopLocaleCode();
	}

	/**
	 * Positions below getBaseCount map to ShopGood rows, and one extra trailing footer position
	 * (mFooterCount is 1) holds the recommendation grid, visible only when isShowFooter is set.
	 * The title view is the row itself; the content view is the part the expandable-list base
	 * class shows or hides.
	 */
	private class ShopGoodAdapter extends ExpandableListItemAdapter {
		private LayoutInflater inflater;
		private Context mContext;
		private List<ShopGood> sgLists;
		public static final int TYPE_FOOTER = 2;
		public static final int TYPE_COUNT = 3;
		public int mFooterCount = 1;
		public boolean isShowFooter = false;
		public GoodsAdapter adapter;

		public ShopGoodAdapter(Context context, CG0007Response response) {
			super(context);
			this.setActionViewResId(R.id.good_act_hit);
			setExpandCollapseListener(new ExpandCollapseListener() {

				@Override
				public void onItemExpanded(int position) {
				}

				@Override
				public void onItemCollapsed(int position) {
				}
			});
			sgLists = SortData(response);
			mContext = context;
			inflater = LayoutInflater.from(context);
			adapter = new GoodsAdapter(new ArrayList<CG0003Response.Product>());
		}

		public List<ShopGood> getSgLists() {
			return sgLists;
		}

		@Override
		public int getCount() {
			// For example, 5 rows plus the footer give a count of 6.
			return getBaseCount() + mFooterCount;
		}

		public int getBaseCount() {
			return sgLists.size();
		}

		@Override
		public ShopGood getItem(int position) {
			if (position < getBaseCount()) {
				return sgLists.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_COUNT;
		}

		@Override
		public int getItemViewType(int position) {
			// With 6 positions, position 5 is TYPE_FOOTER (2), and the others return the row's own
			// type 0 or 1; this is why getViewTypeCount is 3.
			if (mFooterCount > 0 && position >= getCount() - mFooterCount) {
				return TYPE_FOOTER;
			}
			return sgLists.get(position).getType();
		}

		@Override
		public View getTitleView(final int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			final ShopGood sg = getItem(position);
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.shop_good_item2, null);
				holder.shopHeadView = convertView.findViewById(R.id.shophead);
				holder.shopGoodView = convertView.findViewById(R.id.shopgood);

				holder.actLayout = (LinearLayout) convertView.findViewById(R.id.act_layout);
				holder.actTitle = (TextView) convertView.findViewById(R.id.act_name);
				holder.actValue = (TextView) convertView.findViewById(R.id.act_value);
				holder.shopCheckBox = (CheckBox) convertView.findViewById(R.id.shopcheckbox);
				holder.ShopNameTextView = (TextView) holder.shopHeadView.findViewById(R.id.shopname);
				holder.couponTextView = (TextView) holder.shopHeadView.findViewById(R.id.coupon);
				holder.goodCheckBox = (CheckBox) convertView.findViewById(R.id.goodcheckbox);
				holder.goodsItemListView = (CustomerListView) convertView.findViewById(R.id.goods_item_list);
				holder.listView = (CustomerListView) convertView.findViewById(R.id.list);
				holder.shopGoodItemLayout2 = (LinearLayout) convertView.findViewById(R.id.shop_good_item2);
				holder.recommendLayout = (LinearLayout) convertView.findViewById(R.id.recommend_layout);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (type == TYPE_FOOTER) {
				convertView.setOnClickListener(null);
				if (isShowFooter) {
					holder.recommendLayout.setVisibility(View.VISIBLE);
				} else {
					holder.recommendLayout.setVisibility(View.GONE);
				}
				holder.shopGoodItemLayout2.setVisibility(View.GONE);
				// The footer list always gets the adapter's own GoodsAdapter, which loadAdd
				// refreshes.
				holder.listView.setAdapter(adapter);
			} else if (type == ShopGood.TYPE_SHOPHEAD) {
				holder.shopGoodItemLayout2.setVisibility(View.VISIBLE);
				holder.recommendLayout.setVisibility(View.GONE);
				convertView.setOnClickListener(null);
				holder.shopHeadView.setVisibility(View.VISIBLE);
				holder.shopGoodView.setVisibility(View.GONE);
				if (TextUtils.equals("01", sg.getShop().getIsAllowReceiveCoup()))// 01允许查看优惠券，其他值都不允许
				{
					holder.couponTextView.setVisibility(View.VISIBLE);
					holder.couponTextView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							request0054(sg);
						}
					});
				} else {
					holder.couponTextView.setVisibility(View.INVISIBLE);
				}

				holder.ShopNameTextView.setText(sg.getShop().getShopName());
				holder.ShopNameTextView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("shopId", sg.getShop().getShoptId());
						bundle.putString("title", sg.getShop().getShopName());
						launch(ShopDetailActivity.class, bundle);

					}
				});
				holder.shopCheckBox.setChecked(sg.isSelect());
				holder.shopCheckBox.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The shop checkbox flips the header's state, and setSelect copies that
						// state to every row with the same cartId.
						setSelect(!sg.isSelect(), sg);

					}
				});

				// The shop-level activity comes from expand["DDACTIVITY"], a map whose typeName
				// and activityTheme fill the activity line.
				boolean has = sg.getShop().getExpand() != null && sg.getShop().getExpand().get("DDACTIVITY") != null;

				if (has) {
					holder.actLayout.setVisibility(View.VISIBLE);
					Map<String, Object> actMap = (Map<String, Object>) sg.getShop().getExpand().get("DDACTIVITY");
					holder.actTitle.setText((String) actMap.get("typeName") + ":");
					holder.actValue.setText((CharSequence) actMap.get("activityTheme"));
					holder.actLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
				} else {
					holder.actLayout.setVisibility(View.GONE);
				}

			} else {
				holder.shopGoodItemLayout2.setVisibility(View.VISIBLE);
				holder.recommendLayout.setVisibility(View.GONE);
				holder.shopGoodView.setVisibility(View.VISIBLE);
				holder.shopHeadView.setVisibility(View.GONE);
                holder.actLayout.setVisibility(View.GONE);
				ShopGoodsItemAdapter adapter = new ShopGoodsItemAdapter(mContext, sg, sgLists);
				holder.goodsItemListView.setOnContentViewClickLinstener(new CustomerListView.OnContentViewClickListener() {
					@Override
					public void onClickListener(View clickview, int position) {
						Object object = clickview.getTag(R.id.tag_product);
						String shopId = String.valueOf(clickview.getTag(R.id.shopid));
						if (object != null && object instanceof OrdCartDetailVo) {
							OrdCartDetailVo detail = (OrdCartDetailVo) object;
							showGoodDetail(detail, shopId);
						}
					}
				});
				holder.goodsItemListView.setAdapter(adapter);
				// The expansion state is reset on every bind. catId "900" is always collapsed, any
				// row for which hasGoodsExpand finds an extra section is expanded, and the rest
				// are collapsed.
				String gidId = sg.getGoods().get(0).getCatId();
				if ("900".equals(gidId)) {
					collapse(position);
				} else if (hasGoodsExpand(sg)) {
					expand(position);
				} else {
					collapse(position);
				}
				// Rows of cartType "02" hide their own checkbox, but they can still be selected
				// through the shop header, which sets every row of its cart.
				if (sg.getShop().getCartType().equals("02")) {
					holder.goodCheckBox.setVisibility(View.INVISIBLE);
				} else {
					holder.goodCheckBox.setVisibility(View.VISIBLE);
				}
				holder.goodCheckBox.setChecked(sg.isSelect());
				holder.goodCheckBox.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						setSelect(!sg.isSelect(), sg);
					}
				});
			}

			return convertView;

		}

		/**
		 * Looks in the first detail's expand map for a non-empty "jifen" map, or a non-empty
		 * "gifts", "PROMOTION" or "DingDanPROMOTION" list, in that order; the first one found
		 * returns true, and a null map returns false.
		 */
		private boolean hasGoodsExpand(ShopGood sg) {
			Map<String, Object> expand = sg.getGoods().get(0).getExpand();
			if (expand == null) {
				return false;
			}

			Map<String, String> jifenMap = (Map<String, String>) expand.get("jifen");
			if (jifenMap != null && !jifenMap.isEmpty()) {
				return true;
			}

			List<Map<String, String>> giftsList = (List<Map<String, String>>) expand.get("gifts");
			if (giftsList != null && !giftsList.isEmpty()) {
				return true;
			}

			List<?> promotions = (List<?>) expand.get("PROMOTION");
			if (promotions != null && !promotions.isEmpty()) {
				return true;
			}

			List<?> ddPromotion = (List<?>) expand.get("DingDanPROMOTION");
			if (ddPromotion != null && !ddPromotion.isEmpty()) {
				return true;
			}
			return false;
		}

		class ViewHolder {
			CheckBox goodCheckBox;
			View shopGoodView;
			View shopHeadView;
			TextView ShopNameTextView;
			TextView couponTextView;
			TextView actTitle;
			LinearLayout actLayout;
			TextView actValue;
			CheckBox shopCheckBox;
			LinearLayout shopGoodItemLayout2;
			LinearLayout recommendLayout;
			CustomerListView goodsItemListView;
			TextView actHintView;
			CustomerListView listView;
			TextView refreshText;
			ProgressBar refreshProgress;
		}

		/**
		 * Works as a toggle: if every row, headers included, is already selected, all are cleared;
		 * otherwise all are selected. For example, 4 of 5 selected becomes 5 of 5, and pressing
		 * again gives 0.
		 */
		public void checkAll() {
			boolean checkedAll = true;
			for (ShopGood shopGood : sgLists) {
				if (!shopGood.isSelect()) {
					checkedAll = false;
					break;
				}
			}
			for (ShopGood shopGood : sgLists) {
				shopGood.setSelect(!checkedAll);
			}
			saveSelect();

			refresh();
		}

		/**
		 * Restores selection by matching each goods row's first item id against selectGoods.
		 * isSaveSelect is false inside the loop because saveSelect clears selectGoods while its
		 * key set is being iterated; it is saved once at the end.
		 */
		public void updateSelect() {
			Set<String> itemIds = selectGoods.keySet();
			for (ShopGood shopGood : sgLists) {
				if (shopGood.Type == ShopGood.TYPE_GOOD) {
					for (String id : itemIds) {
						if (TextUtils.equals(shopGood.getGoods().get(0).getItemId(), id)) {
							setSelect(true, shopGood, false);
							break;
						}
					}
				}
			}
			saveSelect();

		}

		/**
		 * Only goods rows are stored, keyed by the first detail's item id; header state is rebuilt
		 * from them by checkselectGroup.
		 */
		private void saveSelect() {
			selectGoods.clear();
			for (ShopGood shopGoodItem : sgLists) {
				if (shopGoodItem.isSelect() && shopGoodItem.Type == ShopGood.TYPE_GOOD) {
					selectGoods.put(shopGoodItem.getGoods().get(0).getItemId(), true);
				}
			}
		}

		protected void setSelect(boolean b, ShopGood sg) {
			setSelect(b, sg, true);
		}

		/**
		 * 设置勾选
		 * 
		 * @param b
		 *            是否勾选
		 * @param sg
		 *            当前的item
		 */
		protected void setSelect(boolean b, ShopGood sg, boolean isSaveSelect) {
			sg.setSelect(b);

			if (sg.Type == ShopGood.TYPE_SHOPHEAD) {
				for (ShopGood s : sgLists) {
					if (s.getShop().getCartId().equals(sg.getShop().getCartId())) {
						s.setSelect(sg.isSelect);
					}
				}
			}
			if (sg.Type == ShopGood.TYPE_GOOD) {
				checkselectGroup(b, sg);

			}

			if (isSaveSelect) {
				saveSelect();
			}
			refresh();

		}

		/**
		 * Resets and recomputes the totals from the selected goods rows. A row with details of
		 * amount 2 at price 1000 and amount 1 at price 500 adds 3 to selectedCount and 2500 to
		 * moeny. jifen comes only from the first detail's expand "jifen" entry "Integration",
		 * which Long.valueOf requires to be numeric text.
		 */
		private boolean checkGoSettle() {
			selectedCount = 0;
			moeny = 0;
			jifen = 0;
			mSelectShopGoods.clear();
			for (ShopGood sg : sgLists) {
				if (sg.isSelect() && sg.Type == ShopGood.TYPE_GOOD) {
					mSelectShopGoods.add(sg);
					Map<String, Object> expand = sg.getGoods().get(0).getExpand();
					if (expand != null && expand.get("jifen") != null) {
						Map<String, String> jifenMap = (Map<String, String>) expand.get("jifen");
						jifen += Long.valueOf(jifenMap.get("Integration"));
					}

					for (OrdCartDetailVo detail : sg.getGoods()) {
						selectedCount += detail.getOrderAmount();
						moeny += detail.getSkuPrice() * detail.getOrderAmount();
					}

				}
			}

			return mSelectShopGoods.size() > 0 ? true : false;
		}
		
		/**
		 * 采集需要判断最低起订量的商品
		 */
		private void collectMinBuyCount() {
			mNeedMinBuyCountMap.clear();
			for (ShopGood sg : sgLists) {
				if (sg.isSelect() && sg.Type == ShopGood.TYPE_GOOD) {
					OrdCartDetailVo detail = sg.getGoods().get(0);
					long min = detail.getMinBuyCount();
					if (min > 0 && sg.getShop().getPrePayType() == null && !hasActivity(sg, detail)) {

						long totalGoodsCount = calcGoodsCount(detail);
						if (totalGoodsCount < min) {
							// 没有达到最小起订量
							String gdsId = detail.getGdsId();
							if (!mNeedMinBuyCountMap.containsKey(gdsId)) {
								mNeedMinBuyCountMap.put(gdsId, detail);
							}
						}
					}
				}
			}
		}
		
		/**
		 * 计算商品数量
		 * @param goods
		 * @return
		 */
		private long calcGoodsCount(OrdCartDetailVo goods) {
			long totalGoodsCount = 0;
			String gdsId = goods.getGdsId();
			for (ShopGood sg : mSelectShopGoods) {
				if (sg.getType() == ShopGood.TYPE_GOOD) {
					List<OrdCartDetailVo> goodsDetailList = sg.getGoods();
					for (OrdCartDetailVo detail : goodsDetailList) {
						if (gdsId.equals(detail.getGdsId())) {
							totalGoodsCount += detail.getOrderAmount();
						}
					}
				}
			}
			return totalGoodsCount;
		}
		
		/**
		 * 判断商品是否有促销活动
		 * @param merchant
		 * @param detail
		 * @return true表示有促销活动  false表示没有促销活动
		 */
		private boolean hasActivity(ShopGood merchant, OrdCartDetailVo detail) {

			List<?> promotions = (List<?>) detail.getExpandItem("PROMOTION");
			if (promotions != null && !promotions.isEmpty()) {
				return true;
			}
			if (hasDDActivity(merchant, detail)) {
				return true;
			}
			return false;
		}
		
		/**
		 * Compares the shop's DDACTIVITY activityId with each DingDanPROMOTION entry's activityId.
		 * TextUtils.equals also treats two nulls as equal.
		 */
		private boolean hasDDActivity(ShopGood good, OrdCartDetailVo detail) {
			Map<String, Object> activity = (Map<String, Object>) good.getShop().getExpandItem("DDACTIVITY");
			if (activity == null) {
				return false;
			}
			String activityId = (String) activity.get("activityId");
			List<Map<String, String>> promotions = (List<Map<String, String>>) detail.getExpandItem("DingDanPROMOTION");
			if (promotions != null) {
				for (Map<String, String> item : promotions) {
					String promActivityId = item.get("activityId");
					if (TextUtils.equals(activityId, promActivityId)) {
						return true;
					}
				}
			}
			return false;
		}

		/**
		 * 确定当前小票的大票是否变化
		 * 
		 * @param b
		 *            b true假时此状态将大票也标为勾选，false将大票也标未不勾选
		 * @param sg
		 *            当前的item
		 */
		private void checkselectGroup(boolean b, ShopGood sg) {
			boolean temp = true;
			int shopPos = 0;
			for (ShopGood s : sgLists) {
				if (s.getShop().getCartId().equals(sg.getShop().getCartId())) {
					if (s.Type == ShopGood.TYPE_GOOD && s.isSelect() != b) {
						temp = false;
						break;
					}
					if (s.Type == ShopGood.TYPE_SHOPHEAD) {
						shopPos = sgLists.indexOf(s);
					}
				}
			}
			if (temp) {
				sgLists.get(shopPos).setSelect(b);
			}
			if (!b) {
				sgLists.get(shopPos).setSelect(b);
			}

		}

		@Override
		public View getContentView(int position, View convertView, ViewGroup parent) {

			if (position < getBaseCount()) {
				ViewHolderExpand holder;
				int type;
				ShopGood sg = getItem(position);
				type = sg.getType();
				if (convertView == null) {
					holder = new ViewHolderExpand();
					convertView = inflater.inflate(R.layout.good_item_content, null);
					holder.expandView = (CartItemExpandView) convertView.findViewById(R.id.good_expand_view);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolderExpand) convertView.getTag();

				}
				if (type == ShopGood.TYPE_GOOD) {
					holder.expandView.initData(sg.getGoods().get(0).getSkuInfo(), sg.getGoods().get(0).getExpand(), CartProListFragment.this);
					ImageView more = (ImageView) convertView.findViewById(R.id.more);
					holder.expandView.initExpandIcon(more);
				}
			}else {
				return new View(mContext);
			}
		
			return convertView;
		}

		private class ViewHolderExpand {
			CartItemExpandView expandView;
		}

		public void setSgLists(List<ShopGood> sgLists) {
			this.sgLists = sgLists;
			notifyDataSetChanged();
		}

		/**
		 * With rows present, sgAdapter is reattached if needed, the divider is restored, and the
		 * footer follows productsList. With no rows, emptyAdapter takes over with no dividers.
		 * updateRecommendation then fills whichever layout is showing.
		 */
		public void setSgLists(CG0007Response result) {
			sgLists = SortData(result);
			if (sgLists.size() > 0) {

				ListAdapter curAdapter = mListview.getAdapter();
				if (curAdapter instanceof HeaderViewListAdapter) {
					curAdapter = ((HeaderViewListAdapter) curAdapter).getWrappedAdapter();
				}
				if (sgAdapter != curAdapter) {
					mListview.setAdapter(sgAdapter);
				}
				mListview.setDividerHeight(mListDividerHeight);
				if (productsList == null || productsList.size() == 0) {
					setShowFooter(false);
				} else {
					loadAdd(productsList);
					setShowFooter(true);
				}
				sgAdapter.notifyDataSetChanged();
			} else {
				setShowFooter(false);
				if (emptyAdapter != mListview.getAdapter()) {
					mListview.setAdapter(emptyAdapter);
					mListview.setDividerHeight(0);
				}
			}
			updateRecommendation();
		}

		public void setShowFooter(boolean isShowFooter) {
			this.isShowFooter = isShowFooter;
		}

		public void loadAdd(List<CG0003Response.Product> result) {
			adapter.updateData(result);
			notifyDataSetChanged();
		}

		/**
		 * The order matters: checkGoSettle rebuilds mSelectShopGoods and the totals, and
		 * collectMinBuyCount reads them. The bottom bar and the redrawn rows, whose min-buy hint
		 * reads mNeedMinBuyCountMap, then show the result.
		 */
		public void refresh() {
			checkGoSettle();
			collectMinBuyCount();
			updateBottom();
			notifyDataSetChanged();
		}
	}

	/**
	 * 推荐商品列表，每行显示两个商品
	 */
	private class GoodsAdapter extends BaseAdapter {
		private int mCount;
		private List<CG0003Response.Product> mList;

		public GoodsAdapter(List<CG0003Response.Product> list) {
			this.mList = list;
			updateCount();
		}

		public void updateData(List<CG0003Response.Product> list) {
			this.mList = list;
			updateCount();
			notifyDataSetChanged();
		}

		private void updateCount() {
			if (mList != null) {
				mCount = (mList.size() + 1) / 2;
			} else {
				mCount = 0;
			}
		}

		@Override
		public int getCount() {
			return mCount;
		}

		@Override
		public CG0003Response.Product[] getItem(int position) {
			CG0003Response.Product[] products = new CG0003Response.Product[2];
			int start = position * 2;
			// 最后一行只剩一个商品
			int size = start == mList.size() - 1 ? 1 : 2;
			for (int i = 0; i < size; i++) {
				products[i] = mList.get(start + i);
			}
			return products;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout layout;
			if (convertView == null) {
				layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.shop_detail_goods_linearlayout,
						parent, false);
			} else {
				layout = (LinearLayout) convertView;
			}
			addProduct(layout, getItem(position), mListAq.recycle(layout));
			return layout;
		}

		/**
		 * Both cells are rebuilt on every bind, and a null slot is made invisible so the remaining
		 * cell keeps half the width. Each cell carries its click URL under tag_url, which the
		 * fragment's onClick default branch opens through PromotionParseUtil.
		 */
		private void addProduct(LinearLayout layout, CG0003Response.Product[] products, AQuery aq) {
			layout.removeAllViews();
			for (int i = 0; i < 2; i++) {
				View itemView = View.inflate(getActivity(), R.layout.mobile_order_list_item2, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1.0F;
				itemView.setBackgroundResource(R.color.white);
				itemView.setLayoutParams(params);
				itemView.findViewById(R.id.item_subtitle).setVisibility(View.GONE);
				TextView actDesc = (TextView) itemView.findViewById(R.id.act_desc);
				TextView title = (TextView) itemView.findViewById(R.id.item_title);
				ImageView img = (ImageView) itemView.findViewById(R.id.item_img);
				TextView price = (TextView) itemView.findViewById(R.id.item_price);
				TextView sold = (TextView) itemView.findViewById(R.id.item_sold);
				sold.setVisibility(View.VISIBLE);
				TextView shopTitle = (TextView) itemView.findViewById(R.id.item_shoptitle);
				shopTitle.setVisibility(View.VISIBLE);
				CG0003Response.Product product = null;
				try {
					product = products[i];
				} catch (Exception e) {
				}
				setImage(aq, img, product);
				if (product != null) {
					title.setText(product.getTitle());
					shopTitle.setText(product.getShopName());
					try {
						price.setText(MoneyUtils.formatToMoney100(product.getPrice().longValue()));
						price.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						price.setVisibility(View.GONE);
					}
					sold.setText(product.getGdsSale() + "人付款");
					if (product.getExpand() != null) {
						String tips = (String) product.getExpand().get("TIPS");
						if (!TextUtils.isEmpty(tips)) {
							actDesc.setText(tips);
							actDesc.setVisibility(View.VISIBLE);
						}
					}
					itemView.setTag(R.id.tag_url, product.getClickUrl());
				} else {
					itemView.setVisibility(View.INVISIBLE);
					itemView.setTag(R.id.tag_url, null);
				}
				itemView.setOnClickListener(CartProListFragment.this);
				layout.addView(itemView);
			}
		}

		private void setImage(AQuery aq, ImageView img, CG0003Response.Product product) {
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setBackgroundResource(R.color.white);
			if (product != null) {
				// Loads the picture through AQuery with memory and file caching, a target width of
				// 300, img_hotshop_false as the fallback and the cached default_img as the
				// placeholder.
				aq.id(img).image(product.getPic(), true, true, 300, R.drawable.img_hotshop_false,
						aq.getCachedImage(R.drawable.default_img), 0);
			}
		}

		class ViewHolder {
			TextView actDesc;
			ImageView img;
			TextView price;
			TextView shopTitle;
			TextView sold;
			TextView subTitle;
			TextView title;
		}
	}

	/**
	 * Lists every detail of one goods row. A new instance is created on each bind of the row in
	 * getTitleView.
	 */
	private class ShopGoodsItemAdapter extends BaseAdapter {
		private List<CG0007Response.OrdCartDetailVo> detailList;
		private LayoutInflater inflater;
		private List<ShopGood> cartList;
		private ShopGood goodsItem;

		public ShopGoodsItemAdapter(Context context, ShopGood goodsItem, List<ShopGood> cartList) {
			this.inflater = LayoutInflater.from(context);
			this.goodsItem = goodsItem;
			this.detailList = this.goodsItem.getGoods();
			this.cartList = cartList;
		}

		@Override
		public int getCount() {
			return this.detailList != null ? this.detailList.size() : 0;
		}

		@Override
		public CG0007Response.OrdCartDetailVo getItem(int position) {
			return this.detailList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.good_item_title2, parent, false);
				holder = new ViewHolder();
				holder.guodaiTextView = (TextView) convertView.findViewById(R.id.guodai);
				holder.jiaoyihuiTextView = (TextView) convertView.findViewById(R.id.jiaoyihui);
				holder.goodNameTextView = (TextView) convertView.findViewById(R.id.goodname);
				holder.goodpriceTextView = (TextView) convertView.findViewById(R.id.good_price);
				holder.propertiesView = (TextView) convertView.findViewById(R.id.good_properties);

				holder.goodNumTextView = (TextView) convertView.findViewById(R.id.good_num_edit);
				holder.goodsNumMinusView = (TextView) convertView.findViewById(R.id.good_num_minus);
				holder.goodsNumPlusView = (TextView) convertView.findViewById(R.id.good_num_plus);
				holder.reduceView = (TextView) convertView.findViewById(R.id.reduce);

				holder.img = (ImageView) convertView.findViewById(R.id.item_img);
				holder.minBuyCountTextView = (TextView) convertView.findViewById(R.id.min_buy_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ShopGood sg = goodsItem;
			final CG0007Response.OrdCartDetailVo item = this.getItem(position);
			// A cartType of "04" shows the jiaoyihui label, and a shopPriceType of "01" shows the
			// guodai label.
			if (sg.getShop().getCartType().equals("04")) {
				holder.jiaoyihuiTextView.setVisibility(View.VISIBLE);
			} else {
				holder.jiaoyihuiTextView.setVisibility(View.GONE);
			}
			if ("01".equals(sg.getShop().getShopPriceType())) {
				holder.guodaiTextView.setVisibility(View.VISIBLE);
			} else {
				holder.guodaiTextView.setVisibility(View.GONE);
			}
			AQuery aq = mListAq.recycle(convertView);
			// Items with catId "900" get a fixed drawable, no quantity controls and a blue
			// "更多卡包信息" line; the others get their SKU image and properties.
			if ("900".equals(item.getCatId())) {
				aq.id(holder.img).image(R.drawable.cardsim);
			} else {
				aq.id(holder.img).image(item.getGoodsUrl(), true, true, 0, R.drawable.default_img,
						aq.getCachedImage(R.drawable.default_img), 0, 0F);
			}
			// These tags are read by the goods list's content-click listener in getTitleView to
			// open the product detail.
			convertView.setTag(R.id.tag_product, item);
			convertView.setTag(R.id.shopid, sg.getShop().getShoptId());
			holder.goodNameTextView.setText(item.getGdsName());
			holder.goodpriceTextView.setText(MoneyUtils.formatToMoney100(item.getSkuPrice()));
			long priceReduce = item.getAppRemindPrice();
			if (priceReduce > 0) {
				String text = String.format(getActivity().getResources().getString(R.string.cart_price_reduce_money),
						MoneyUtils.formatToMoney100NoUnit2(priceReduce));
				holder.reduceView.setVisibility(View.VISIBLE);
				holder.reduceView.setText(text);
			} else {
				holder.reduceView.setVisibility(View.GONE);

			}
			refreshMinBuyCount(item, holder);
			
			holder.goodNumTextView.setText(item.getOrderAmount() + "");
			
			if ("900".equals(item.getCatId())) {
				holder.goodsNumMinusView.setVisibility(View.GONE);
				holder.goodsNumPlusView.setVisibility(View.GONE);
				holder.goodNumTextView.setOnClickListener(null);
				holder.goodsNumMinusView.setOnClickListener(null);
				holder.goodsNumPlusView.setOnClickListener(null);
				holder.propertiesView.setText("更多卡包信息");
				holder.propertiesView.setTextColor(getActivity().getResources().getColor(R.color.blue));
			} else {
				holder.goodsNumMinusView.setVisibility(View.VISIBLE);
				holder.goodsNumPlusView.setVisibility(View.VISIBLE);
				// The holder is set as the tag of the minus and plus views so that refreshGoodNum
				// can reach the number text from the clicked view alone.
				holder.goodsNumMinusView.setTag(holder);
				holder.goodsNumPlusView.setTag(holder);

				String skuInfo = buildPropertiesText(item.getSkuInfo());
				holder.propertiesView.setText(skuInfo);
				holder.propertiesView.setTextColor(getActivity().getResources().getColor(R.color.black_b2b2b2));
				holder.goodNumTextView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The pop-up listener is shared and receives only the number and position,
						// so the row being edited is remembered in currentUpdateGoods.
						currentUpdateGoods = sg;
						mEditPop.show(position, item.getOrderAmount(), onMissListener);
					}
				});
				holder.goodsNumMinusView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Quantity cannot go below 1. The text updates at once, and the reload
						// after the server call redraws it.
						int count = item.getOrderAmount();
						if (count > 1) {
							count--;
							refreshGoodNum(count, v);
							updateGoodNum(sg, count, position);
						}
					}
				});
				holder.goodsNumPlusView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						int count = item.getOrderAmount();
						count++;
						// mite is 10 to the power of product_max_length minus 1. With a length of
						// 3, mite is 100, and raising to 1000 gives 1000/100 = 10, so the tap is
						// ignored and the quantity stops at 999.
						int mite = (int) Math.pow(10, getActivity().getResources().getInteger(R.integer.product_max_length) - 1);
						if (count / mite >= 10) {
							return;
						}
						refreshGoodNum(count, v);
						updateGoodNum(sg, count, position);

					}
				});
			}

			return convertView;
		}

		/**
		 * Matches by skuId against every detail of the selected goods rows.
		 */
		private boolean isSelected(CG0007Response.OrdCartDetailVo detail) {

			String skuId = detail.getSkuId();
			for (ShopGood shopGood : mSelectShopGoods) {
				if (shopGood.getType() == ShopGood.TYPE_GOOD) {
					List<CG0007Response.OrdCartDetailVo> goodsDetailList = shopGood.getGoods();
					for (CG0007Response.OrdCartDetailVo d : goodsDetailList) {
						if (skuId.equals(d.getSkuId())) {
							return true;
						}
					}
				}
			}
			return false;
		}
		
		private boolean needMinBuyCount(CG0007Response.OrdCartDetailVo detail) {
			String gdsId = detail.getGdsId();
			if (mNeedMinBuyCountMap.containsKey(gdsId)) {
				return true;
			}
			return false;
		}
		
		/**
		 * The hint shows only for a selected detail with a positive minBuyCount whose gdsId
		 * collectMinBuyCount recorded as short.
		 */
		private void refreshMinBuyCount(CG0007Response.OrdCartDetailVo detail, ViewHolder holder) {
			if (!isSelected(detail)) {
				holder.minBuyCountTextView.setVisibility(View.GONE);
				return;
			}
			
			long min = detail.getMinBuyCount();
			if (min > 0) {
				if (needMinBuyCount(detail)) {
					// 没有达到最低起订量
					holder.minBuyCountTextView.setVisibility(View.VISIBLE);
					String text = "该商品最小起订数量为" + min + "台(件)";
					holder.minBuyCountTextView.setText(text);
				} else {
					// 已经达到最低起订量
					holder.minBuyCountTextView.setVisibility(View.GONE);
				}
			} else {
				holder.minBuyCountTextView.setVisibility(View.GONE);
			}
		}

		private void refreshGoodNum(int count, View v) {
			if (v != null) {
				ViewHolder holder = (ViewHolder) v.getTag();
				holder.goodNumTextView.setText(Integer.toString(count));
			}
		}

		/**
		 * Joins each key and value as "key:value;" and drops the final semicolon, so
		 * [{color:red},{size:L}] becomes "color:red;size:L"; an empty list gives "".
		 */
		private String buildPropertiesText(List<Map<String, String>> sku) {
			StringBuilder builder = new StringBuilder();
			for (Map<String, String> s : sku) {
				for (String key : s.keySet()) {
					builder.append(key + ":");
					builder.append(s.get(key));
					builder.append(";");
				}
			}
			if (builder.length() > 0) {
				return builder.substring(0, builder.length() - 1);
			}
			return "";
		}

		private class ViewHolder {
			TextView goodNameTextView;
			TextView propertiesView;
			TextView goodpriceTextView;
			TextView reduceView;
			TextView jiaoyihuiTextView;
			TextView guodaiTextView;
			TextView goodsNumMinusView;
			TextView goodNumTextView;
			TextView goodsNumPlusView;
			ImageView img;
			TextView minBuyCountTextView;
		}

	}

	/**
	 * Called with the quantity picked in NumEditPop and the position passed to show; it uses the
	 * row saved in currentUpdateGoods.
	 */
	private NumEditPop.OnPopMissListener onMissListener = new NumEditPop.OnPopMissListener() {

		@Override
		public void onDismiss(int num, int pos) {
			LogUtil.e("count = " + num + " position = " + pos);
			updateGoodNum(currentUpdateGoods, num, pos);

		}
	};
	private ShopGood currentUpdateGoods;

	/**
	 * Resets the fixed banner to the "more" text, shows it, and then jumps to the next price-drop
	 * row.
	 */
	private void showNextReduceGoods() {
		((TextView) nextReduceView.findViewById(R.id.reduce)).setText(getResources().getString(R.string.cart_price_reduce_more));
		showNextReduceView(true);
		scrollToNextReduceGoods();
	}

	private void showListHeaderReduceView(boolean isShow) {
		if (isShow) {
			listHeader.findViewById(R.id.reduce_layout).setVisibility(View.VISIBLE);
		} else {
			listHeader.findViewById(R.id.reduce_layout).setVisibility(View.GONE);
		}
	}

	@TargetApi(11)
	private void scrollToNextReduceGoods() {
		int index = priceReduceIndexArray.get(nextPriceReduceIndex);
		// 列表有一个头部，位置需加1
		mListview.smoothScrollToPositionFromTop(index + 1, 0);

		nextPriceReduceIndex++;
		if (nextPriceReduceIndex >= priceReduceIndexArray.size()) {
			hidePriceReduce();
		}
	}

	private void hidePriceReduce() {
		showListHeaderReduceView(false);
		showNextReduceView(false);
		isShowPriceReduce = false;
		nextPriceReduceIndex = 0;
	}

	private void showNextReduceView(boolean isShow) {
		if (isShow) {
			nextReduceView.setVisibility(View.VISIBLE);
		} else {
			nextReduceView.setVisibility(View.GONE);
		}
	}

	/**
	 * A single disabled row whose view is always the one emptyLayout instance. Its inner list
	 * holds the GoodsAdapter that updateRecommendation fills.
	 */
	private class EmptyAdapter extends BaseAdapter {
		public EmptyAdapter(Context context) {

		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public boolean isEnabled(int position) {

			return false;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = emptyLayout;
				holder.listView = (CustomerListView) emptyLayout.findViewById(R.id.list);
				convertView.setTag(holder);
			}

			return convertView;
		}

		private class ViewHolder {
			CustomerListView listView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_button:
			checkAll();
			break;
		case R.id.reduce_layout:
			showNextReduceGoods();
			break;
		case R.id.reduce_close:
			hidePriceReduce();
			break;
		case R.id.btn_gosc:
			launch(MyAttentionActivity2.class);
			break;
		case R.id.use_bonus_btn:
			go2Order();
			break;
		// CouponAdapter stores the Coupon on each claim button's tag.
		case R.id.get_coupon:
			Coupon coupon = (Coupon) v.getTag();
			request0078(coupon);
			break;
		case R.id.close:
			dismissCouponDialog();
			break;
		case R.id.btn_goshop:
			launch(MobileHotActivity.class);
			break;
		case R.id.detele:
			deleteList();
			break;
		default:
			String tag = (String) v.getTag(R.id.tag_url);
			if (!TextUtils.isEmpty(tag)) {
				PromotionParseUtil.parsePromotionUrl(getActivity(), tag);
				return;
			}
			Object object = v.getTag();
			if (object == null || !(object instanceof List)) {
				return;
			}
			List<Map<String, String>> promotionItems = (List<Map<String, String>>) object;
			Map<String, List<Map<String, String>>> actMap = new HashMap<String, List<Map<String, String>>>();
			actMap.put("订单优惠", promotionItems);
			List<Map<String, List<Map<String, String>>>> actData = new ArrayList<Map<String, List<Map<String, String>>>>();
			actData.add(actMap);
			actChooseLayout.showData(actData);
			if (!drawer.isDrawerOpen(actChooseLayout)) {
				drawer.openDrawer(actChooseLayout);
			} else {
				drawer.closeDrawer(actChooseLayout);
			}
		}

	}

	/**
	 * catId "900" items open CardPackageViewActivity with the pack id, card info and group type;
	 * every other item opens GoodsDetailActivity2 by skuId, gdsId and shopId.
	 */
	private void showGoodDetail(final OrdCartDetailVo detail, String shopId) {
		if ("900".equals(detail.getCatId())) {
			Bundle bundle = new Bundle();
			bundle.putString("packid", detail.getGdsId());
			bundle.putString("cardid", detail.getCboxInfo());
			bundle.putString("groupType", detail.getGroupType());
			launch(CardPackageViewActivity.class, bundle);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("skuId", detail.getSkuId());
			bundle.putString("gdsId", detail.getGdsId());

			bundle.putString("gdsId", detail.getGdsId());
			bundle.putString("shopId", shopId);
			launch(GoodsDetailActivity2.class, bundle);
		}

	}

	/**
	 * Checkout needs at least one selected row, and every product must pass the minimum order
	 * check. Two items of cart c1 give "[{cartID:c1,cartItemID:i1},{cartID:c1,cartItemID:i2}]"
	 * (values unquoted), passed as "cartparams".
	 */
	private void go2Order() {
		if (mSelectShopGoods.size() == 0) {
			ToastUtil.show(getActivity(), "您还没有勾选购物车");
			return;
		}

		if (!checkMinBuyCount()) {
			return;
		}

		StringBuilder carParamsBuilder = new StringBuilder();
		carParamsBuilder.append("[");
		int count = 0;
		for (int i = 0; i < mSelectShopGoods.size(); i++) {
			ShopGood shopGood = mSelectShopGoods.get(i);

			for (OrdCartDetailVo g : shopGood.getGoods()) {
				if (count > 0) {
					carParamsBuilder.append(",");
				}
				carParamsBuilder.append("{");
				carParamsBuilder.append("cartID:").append(shopGood.getShop().getCartId()).append(",").append("cartItemID:")
						.append(g.getItemId());
				carParamsBuilder.append("}");
				count++;
			}
		}
		carParamsBuilder.append("]");
		Bundle bundle = new Bundle();
		bundle.putString("cartparams", carParamsBuilder.toString());
		launch(PreorderActivity.class, bundle);
	}
	
	/**
	 * 检查是否都达到最小起订量
	 * @return
	 */
	private boolean checkMinBuyCount() {
		// With any product recorded, one line is built per product, the last newline is cut off
		// with substring, and the dialog is shown; the method then returns false, so checkout
		// stops whatever the user presses.
		if (mNeedMinBuyCountMap.size() == 0) {
			return true;
		}
		StringBuilder builder = new StringBuilder();
		Set<String> gdsIdList = mNeedMinBuyCountMap.keySet();
		
		OrdCartDetailVo detail;
		for (String gdsId : gdsIdList) {
			detail = mNeedMinBuyCountMap.get(gdsId);
			builder.append("【");
			builder.append(detail.getGdsName());
			builder.append("】");
			builder.append("该商品最小起订数量为");
			builder.append(detail.getMinBuyCount());
			builder.append("，您当前购买量");
			builder.append(detail.getOrderAmount());
			builder.append("，没有达到要求，请修改数量后再购买。");
			builder.append("\n");
		}
		String text = builder.substring(0, builder.length() - 1);
		DialogAnotherUtil.showOkAlertDialog(getActivity(), text, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		return false;
	}

	/**
	 * Builds a new dialog on every call. Its close button and each claim button route back to this
	 * fragment's onClick.
	 */
	private void showCouponDialog(ShopGood shopGood, List<Coupon> couponList) {
		LayoutInflater factory = getActivity().getLayoutInflater();
		View contentView = factory.inflate(R.layout.popup_coupon_list, null);
		mCouponDialog = new CustomDialogFragment(contentView);
		mCouponDialog.findView(R.id.close).setOnClickListener(this);
		ListView listView = (ListView) mCouponDialog.findView(R.id.list);
		mCouponAdapter = new CouponAdapter();
		listView.setAdapter(mCouponAdapter);
		((TextView) mCouponDialog.findView(R.id.shop_name)).setText(shopGood.getShop().getShopName() + "优惠券");
		mCouponAdapter.update(couponList);
		
		mCouponDialog.show(getChildFragmentManager(), "CouponDialog");
	}
	
	private void dismissCouponDialog() {
		if (mCouponDialog != null) {
			mCouponDialog.dismiss();
			mCouponDialog = null;
		}
	}
	
	/**
	 * If takeStatus is true, the coupon with the matching issue id gets the new acquired amount
	 * and a success toast. Otherwise a message type of "1" updates the coupon the same way and
	 * shows the server's message. Any other case shows a generic failure.
	 */
	private void updateCoupon(CG0050Response res) {
		if (res.isTakeStatus()) {
			long acquiredAmount = res.getAcquiredAmount();
			int count = mCouponAdapter.getCount();
			Coupon coupon;
			for (int i = 0; i < count; i++) {
				coupon = mCouponAdapter.getItem(i);
				if (coupon.getCoupIssueId() == res.getCouponIssueId()) {
					coupon.setAcquiredAmount(acquiredAmount);
					ToastUtil.show(getActivity(), "领取优惠券成功");
					mCouponAdapter.notifyDataSetChanged();
					break;
				}
			}
			return;
		}
		if ("1".equals(res.getCouponMsgType())) {
			long acquiredAmount = res.getAcquiredAmount();
			int count = mCouponAdapter.getCount();
			Coupon coupon;
			for (int i = 0; i < count; i++) {
				coupon = mCouponAdapter.getItem(i);
				if (coupon.getCoupIssueId() == res.getCouponIssueId()) {
					coupon.setAcquiredAmount(acquiredAmount);
					HandlerErroUtil.showError(getActivity(), null, res.getErroMsg());
					mCouponAdapter.notifyDataSetChanged();
					break;
				}
			}
			return;
		}
		HandlerErroUtil.showError(getActivity(), null, "领取优惠券失败");
	}
	
	/**
	 * Part of the claim flow request0078 → checkCoupon → request0050 → updateCoupon. When msgFlag
	 * is set, an empty message claims at once, and otherwise the user confirms first; when it is
	 * not set, only the message is shown.
	 */
	public void checkCoupon(final Coupon coupon, CG0078Response res) {
		final String tipsMsg = res.getReceiveMsg();
		if (res.getMsgFlag()) {
			if (TextUtils.isEmpty(tipsMsg)) {
				request0050(coupon);
				return;
			}
			DialogAnotherUtil.showYesNoAlertDialog(getActivity(), tipsMsg, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					request0050(coupon);
				}
			}, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		} else {
			DialogAnotherUtil.showOkAlertDialog(getActivity(), tipsMsg, null);
		}
	}
	
	public void request0078(final Coupon coupon) {
		CG0078Request request = new CG0078Request();
		request.setCouponTypeId(coupon.getCouponTypeId());
		request.setShopId(coupon.getShopId());
		mJsonService.requestCG0078(getActivity(), request, true, new CallBack<CG0078Response>() {
			
			@Override
			public void oncallback(CG0078Response res) {
				checkCoupon(coupon, res);
			}
			
			@Override
			public void onErro(GXCHeader header) {

			}
		});
	}

	public void request0050(final Coupon coupon) {
		CG0050Request request = new CG0050Request();
		request.setCouponTypeId(coupon.getCouponTypeId());
		request.setShopId(coupon.getShopId());
		request.setCouponIssueId(coupon.getCoupIssueId());
		mJsonService.requestCG0050(getActivity(), request, true, new CallBack<CG0050Response>() {

			@Override
			public void oncallback(CG0050Response response) {
				updateCoupon(response);
			}

			@Override
			public void onErro(GXCHeader header) {
				HandlerErroUtil.showError(getActivity(), header, "领取优惠券失败");
			}
		});
	}

	/**
	 * Loads the coupons for one shop and opens the coupon dialog with them; the overlay is hidden
	 * on both success and failure.
	 */
	public void request0054(final ShopGood shopGood) {
		CG0054Request request = new CG0054Request();
		OrdCartVo vo = shopGood.getShop();
		request.setShopId(vo.getShoptId());
		request.setShopLocaleCode(vo.getShopLocaleCode());
		showProgressBar(View.VISIBLE);
		mJsonService.requestCG0054(getActivity(), request, false, new CallBack<CG0054Response>() {

			@Override
			public void oncallback(CG0054Response response) {
				showProgressBar(View.GONE);
				showCouponDialog(shopGood, response.getCouponList());
			}

			@Override
			public void onErro(GXCHeader header) {
				showProgressBar(View.GONE);
			}
		});
	}
	private List<Coupon> testCouponData() {
		List<Coupon> c = new ArrayList<Coupon>();
		{
			Coupon coupon = new Coupon();
			coupon.setAcquiredFlag("0");
			coupon.setActiveType("1");
			coupon.setActiveDate(20);
			coupon.setAcquiredAmount(20);
			coupon.setMaxAcquireAmount(20);
			coupon.setCouponAmount(10000);
			c.add(coupon);
		}
		{
			Coupon coupon = new Coupon();
			coupon.setAcquiredFlag("1");
			coupon.setAcquiredAmount(10);
			coupon.setMaxAcquireAmount(20);
			coupon.setCouponAmount(10000);
			coupon.setActiveTime(new Date());
			coupon.setInactiveTime(new Date());
			List<String> useControl = new ArrayList<String>();
			useControl.add("满500使用");
			useControl.add("每个订单允许使用1张");
			useControl.add("每个单品允许使用1张");
			coupon.setUseControl(useControl);
			List<String> gdsControl = new ArrayList<String>();
			gdsControl.add("苹果6s、小米3");
			coupon.setGdsControl(gdsControl);
			c.add(coupon);
			c.add(coupon);
			c.add(coupon);
			c.add(coupon);
		}
		return c;
	}

	@Override
	public void showProgressBar(int visable) {
		progressBar.setVisibility(visable);

	}

	@Override
	public boolean hasProgressBar() {
		return true;
	}

	private class CouponAdapter extends BaseAdapter {
		private List<Coupon> mList;
		
		public void update(List<Coupon> list) {
			this.mList = list;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Coupon getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The remaining count is the maximum minus the acquired amount. With a maximum of 20 and
		 * 20 acquired it is 0, and the button shows "已领" disabled; with 10 acquired, 10 remain and
		 * the button is clickable. activeType "1" shows a validity built from activeDate, and any
		 * other type shows a "yyyy.MM.dd -- yyyy.MM.dd" range, or an empty string if formatting
		 * fails.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.popup_coupon_list_item2, parent, false);
				holder = new ViewHolder();
				holder.money = (TextView) convertView.findViewById(R.id.money);
				holder.usePlatform = convertView.findViewById(R.id.platform_layout);
				holder.useControl = convertView.findViewById(R.id.condition_layout);
				holder.goodsControl = convertView.findViewById(R.id.scope_layout);
				holder.date = convertView.findViewById(R.id.date);
				holder.button = (TextView) convertView.findViewById(R.id.get_coupon);
				holder.remain = (TextView) convertView.findViewById(R.id.remain);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Coupon coupon = getItem(position);
			
			holder.money.setText(MoneyUtils.formatToMoney100NoUnit(coupon.getCouponAmount()));
			
			String acctUsePlat = coupon.getAcctUsePlat();
			List<String> usePlatform = new ArrayList<String>();
			if (!TextUtils.isEmpty(acctUsePlat)) {
				usePlatform.add(acctUsePlat);
			}
			fillCouponContent(holder.usePlatform, "适用平台:", usePlatform);
			fillCouponContent(holder.useControl, "使用条件:", coupon.getUseControl());
			fillCouponContent(holder.goodsControl, "活动商品:", coupon.getGdsControl());
			
			String str;
			if ("1".equals(coupon.getActiveType())) {
				str = String.format(getResources().getString(R.string.coupon_valid_date), coupon.getActiveDate());
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
				try {
					str = sdf.format(coupon.getActiveTime()) + " -- " + sdf.format(coupon.getInactiveTime());
				} catch (Exception e) {
					e.printStackTrace();
					str = "";
				}
			}
			((TextView) holder.date.findViewById(R.id.content)).setText(str);
			
			holder.button.setTag(coupon);
			long acquiredAmount = coupon.getAcquiredAmount();
			long remainAmount = coupon.getMaxAcquireAmount() - acquiredAmount;
			if (remainAmount <= 0) {
				holder.button.setEnabled(false);
				holder.button.setText("已领");
			} else {
				holder.button.setEnabled(true);
				holder.button.setText("点击领取");
				holder.remain.setVisibility(View.VISIBLE);
				holder.button.setOnClickListener(CartProListFragment.this);
			}
			holder.remain.setText(String.format(getResources().getString(R.string.coupon_remain_count), acquiredAmount, remainAmount));
			return convertView;
		}
		
		/**
		 * Joins the entries with "、". An empty or null list hides the title and clears the
		 * content.
		 */
		private void fillCouponContent(View view, String title, List<String> contentList) {
			TextView titleView = (TextView) view.findViewById(R.id.title);
			TextView contentView = (TextView) view.findViewById(R.id.content);
			String content;
			if (contentList != null && contentList.size() > 0) {
				content = TextUtils.join("、", contentList);
				titleView.setVisibility(View.VISIBLE);
			} else {
				titleView.setVisibility(View.GONE);
				content = "";
			}
			contentView.setText(content);
		}

		private class ViewHolder {
			public TextView money;
			public View usePlatform;
			public View useControl;
			public View goodsControl;
			public View date;
			public TextView button;
			public TextView remain;
		}
	}
}
