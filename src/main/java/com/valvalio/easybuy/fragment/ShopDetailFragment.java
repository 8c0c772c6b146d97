/*
 * Builds a shop's detail screen from two service calls: CG0049 supplies the shop header, ad
 * banner, coupons and the new and hot product lists, and CG0003 supplies pages of the shop's full
 * product list along with its filter options. onActivityCreated, reload and doFilt start these
 * requests. Each callback fills its part of the layout and sets a flag, and checkDataGot reveals
 * the scroll view only once both flags are set, on success or on error. A Handler loop advances
 * the ad pager every five seconds while the fragment is resumed. Coupon status buttons send CG0050
 * to claim a coupon, and updateCoupon redraws the matching coupon view from the reply.
 */
package com.valvalio.easybuy.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.easybuy.activity.LoginActivity;
import com.valvalio.easybuy.activity.ShopDetailActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.json.JsonService.CallBack;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.Constants;
import com.valvalio.easybuy.utils.DialogAnotherUtil;
import com.valvalio.easybuy.utils.HandlerErroUtil;
import com.valvalio.easybuy.utils.Helper;
import com.valvalio.easybuy.utils.MoneyUtils;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.CustomerListView;
import com.valvalio.easybuy.views.CustomerListView.OnContentViewClickListener;
import com.valvalio.easybuy.views.FixedSpeedScroller;
import com.valvalio.easybuy.views.MaskableImageView;
import com.valvalio.easybuy.views.MenuItem;
import com.valvalio.easybuy.views.jazzyviewpager.JazzyViewPager;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0003Request;
import com.valvalio.gx.mapp.model.req.CG0049Request;
import com.valvalio.gx.mapp.model.req.CG0050Request;
import com.valvalio.gx.mapp.model.rsp.CG0003Response;
import com.valvalio.gx.mapp.model.rsp.CG0045Response;
import com.valvalio.gx.mapp.model.rsp.CG0049Response;
import com.valvalio.gx.mapp.model.rsp.CG0050Response;
import com.valvalio.gx.mapp.model.rsp.Coupon;
import com.valvalio.gx.mapp.model.rsp.Item;
import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class ShopDetailFragment extends BaseFragment implements OnClickListener {

	/**
	 * Extra search parameters, sent to CG0003 under the "params" key of the request's expand map;
	 * initSearchParams makes sure this is non-null before any request is built.
	 */
	@Arg
	HashMap<String, String> params;

	/**
	 * Shop identifier used by all three request builders and, inside doFilt, wrapped into the
	 * fq_shopId filter.
	 */
	@Arg
	String shopId;

	private PullToRefreshScrollView mScrollView;
	private JazzyViewPager mViewPager;
	private View mNewLayout, mHotLayout, mAllLayout;
	/**
	 * Completion flags for the CG0049 and CG0003 calls; both must be true before checkDataGot
	 * shows the content, and reload clears them.
	 */
	private boolean mGet0049, mGet0003;

	private JsonService service;
	private AQuery mAq;

	private List<CG0045Response.Product> mAllGoodsList = new ArrayList<CG0045Response.Product>();
	/**
	 * Next page of CG0003 to fetch; it advances only when a response carries products, so an empty
	 * or failed page is requested again on the next pull.
	 */
	private Integer page = 1;
	private Integer size = 10;

	/**
	 * 搜索条件
	 */

	private String sortType;

	/**
	 * Non-null only until the first CG0003 response arrives; that response triggers the filter
	 * setup and the switch to pull-to-load, and later requests are sent with a null type.
	 */
	private String requestType = "initserch";

	/**
	 * View tag key under which ad images and product cells store their click URL, read back in
	 * onClick.
	 */
	private static final int TAG_URL = R.id.tag_url;
	private static final int MSG_NEXT_AD = 1;

	private MyHandler mHandler;

	/**
	 * Ads shown by AdAdapter; fillAds replaces the whole list on each CG0049 response.
	 */
	private List<Item> mAdList;

	private LayoutInflater mInflater;

	private void initSearchParams() {
		if (params == null) {
			params = new HashMap<String, String>();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the adapters and coupon code can inflate rows without needing the view inflater
		// passed in.
		mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void onReload() {
		reload();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		initSearchParams();
		mAq = new AQuery(getActivity());
		service = new JsonService(getActivity());
		View view = inflater.inflate(R.layout.shop_detail_layout, container, false);
		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scroller);
		// Paging stays off until fillAllGoodsData has seen the first goods response and switches
		// to PULL_FROM_END.
		mScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		mScrollView.getLoadingLayoutProxy().setPullLabel(getText(R.string.pull_to_refresh_footer_pull_label));
		mScrollView.getLoadingLayoutProxy().setReleaseLabel(getText(R.string.pull_to_refresh_footer_release_label));
		mScrollView.getLoadingLayoutProxy().setRefreshingLabel(getText(R.string.pull_to_refresh_footer_refreshing_label));
		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pulling up from the bottom asks for the next page; page is already past the last
				// loaded page at this point.
				request003(false);
			}

		});
		mNewLayout = mScrollView.findViewById(R.id.new_goods);
		mHotLayout = mScrollView.findViewById(R.id.hot_goods);
		mAllLayout = mScrollView.findViewById(R.id.all_goods);
		mNewLayout.setVisibility(View.GONE);
		mHotLayout.setVisibility(View.GONE);
		mAllLayout.setVisibility(View.GONE);
		initAdsLayout();
		initGoodsLayout();
		// Hidden until checkDataGot sees both responses, so the user never sees a half-filled
		// screen; the activity's progress bar covers the wait.
		mScrollView.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the ad rotation that onPause stopped; mHandler exists by now because
		// onActivityCreated runs before onResume.
		sendNextAd();
	}

	@Override
	public void onPause() {
		// Drops the pending rotation message so the loop does not keep advancing the pager while
		// the fragment is not visible.
		mHandler.removeMessages(MSG_NEXT_AD);
		super.onPause();
	}

	/**
	 * Reference banner size; the banner is scaled to the screen width while keeping this 720:300
	 * ratio.
	 */
	private static final int AD_WIDTH = 720;
	private static final int AD_HEIGHT = 300;

	private void initAdsLayout() {
		int w = Helper.getMetrics(getActivity()).widthPixels;
		// Height follows the ratio, for example a 1080-pixel-wide screen gives 1080 / 720 * 300 =
		// 450 pixels.
		int h = (int) (((double) w) / AD_WIDTH * AD_HEIGHT);
		View adsView = mScrollView.findViewById(R.id.ads);
		ViewGroup.LayoutParams lp = adsView.getLayoutParams();
		lp.width = w;
		lp.height = h;
		mViewPager = (JazzyViewPager) adsView.findViewById(R.id.viewpager);
		createScroller(mViewPager);
		AdAdapter adapter = new AdAdapter();
		mViewPager.setAdapter(adapter);
		CirclePageIndicator pageIndicator = (CirclePageIndicator) adsView.findViewById(R.id.home_indicator);
		pageIndicator.setViewPager(mViewPager);
		float density = adsView.getResources().getDisplayMetrics().density;
		// The radius is given in dp and converted to pixels, so the dots are 4dp on any screen
		// density.
		pageIndicator.setRadius(4.0f * density);
		pageIndicator.setPageColor(0xFFFFFFFF);
		pageIndicator.setFillColor(0xFFFF7700);
		pageIndicator.setStrokeWidth(0);
		// Tracks whether the user is dragging or the pager is settling, so MyHandler skips an
		// automatic page turn during manual scrolling.
		pageIndicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					mAdScrolling = false;
				} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					mAdScrolling = true;
				} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
					mAdScrolling = true;
				}
			}

			@Override
			public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}
		});
	}

	// Swaps ViewPager's private scroller for one with a fixed page-change duration
	protected void createScroller(ViewPager pager) {
		// If reflection fails, each exception is swallowed and the pager keeps its default
		// scroller and page-change speed.
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			Interpolator sInterpolator = new AccelerateInterpolator();
			FixedSpeedScroller scroller = new FixedSpeedScroller(pager.getContext(), sInterpolator);
			// Page changes animate in a fixed 200 ms regardless of the distance scrolled.
			scroller.setFixedDuration(200);
			mScroller.set(pager, scroller);
		} catch (NoSuchFieldException e) {

		} catch (IllegalArgumentException e) {

		} catch (IllegalAccessException e) {

		}
	}

	private void initGoodsLayout() {
		initGoodsLayout(mNewLayout, "新品上架");
		initGoodsLayout(mHotLayout, "热卖推荐");
		initGoodsLayout(mAllLayout, "全部商品");
		// Only the full product section shows the filter button, which asks the hosting
		// ShopDetailActivity to open its filter panel.
		TextView rightBtn = (TextView) mAllLayout.findViewById(R.id.right_btn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShopDetailActivity a = (ShopDetailActivity) getActivity();
				a.showFilt();
			}
		});
	}

	/**
	 * Sets the section title and gives the list an empty GoodsAdapter, which later fills replace
	 * through updateData instead of creating a new adapter.
	 */
	private void initGoodsLayout(View layout, String title) {
		((TextView) layout.findViewById(R.id.title)).setText(title);
		((CustomerListView) layout.findViewById(R.id.list)).setAdapter(new GoodsAdapter(null));

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The handler is created here, before the first request or onResume, so that fillAds and
		// sendNextAd always have a handler to post to.
		mHandler = new MyHandler();
		BaseActivity a = (BaseActivity) getActivity();
		a.showProgressBar(View.VISIBLE);
		request0049(false);
		request003(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful login result reloads the screen, because logging in changes what each
		// product cell shows.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case Constants.REQUEST_LOGIN:
			reload();
			break;
		}
	}

	/**
	 * Starts over from page one with cleared products and flags, hides the content and shows the
	 * progress bar, then issues both requests again as on first load.
	 */
	private void reload() {
		page = 1;
		mAllGoodsList.clear();
		mGet0049 = false;
		mGet0003 = false;
		mScrollView.setVisibility(View.GONE);
		BaseActivity a = (BaseActivity) getActivity();
		a.showProgressBar(View.VISIBLE);
		request0049(false);
		request003(false);
	}

	private void fillShopData(CG0049Response response) {
		// Recycling the AQuery against the scroll view scopes the id() lookups below to this
		// layout.
		AQuery aq = mAq.recycle(mScrollView);
		aq.id(R.id.shop_logo).image(response.getShopIcon(), true, true, 100, R.drawable.default_img, aq.getCachedImage(R.drawable.default_img), 0);
		aq.id(R.id.shop_name).text(response.getShopName());
		fillAds(response.getAdvertisements());
		fillCoupons(response.getCoupons());
		fillGoods(mNewLayout, response.getNewProducts());
		fillGoods(mHotLayout, response.getHotProducts());
	}

	/**
	 * Rebuilds the coupon area from scratch, one LinearLayout row per coupon; an empty or null
	 * list returns early and leaves the area as it was.
	 */
	private void fillCoupons(List<Coupon> coupons) {
		if (coupons == null || coupons.size() == 0) {
			return;
		}
		mScrollView.findViewById(R.id.coupon_layout).setVisibility(View.VISIBLE);
		LinearLayout container = (LinearLayout) mScrollView.findViewById(R.id.coupon_container);
		container.removeAllViews();
		// The view list is cleared with the container so updateCoupon searches only the views now
		// on screen.
		mCouponViewList.clear();
		for (int i = 0; i < coupons.size(); i++) {
			Coupon coupon = coupons.get(i);
			LinearLayout line = new LinearLayout(getActivity());
			line.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			View view = mInflater.inflate(R.layout.shop_coupon_item2, line, false);
			fillCoupon(coupon, view);
			line.addView(view);
			container.addView(line);
		}
		View expand = mScrollView.findViewById(R.id.expand_btn);
		// The expand button's selected state means "collapsed": tapping it while selected expands,
		// otherwise it collapses.
		expand.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.isSelected()) {
					expandCoupons();
				} else {
					collapseCoupons();
				}
			}
		});
		// With four coupons or fewer the button is hidden and every row stays visible; with five
		// or more, only the first two rows stay visible until the user expands.
		if (coupons.size() <= 4) {
			expand.setVisibility(View.GONE);
		} else {
			collapseCoupons();
		}
	}

	/**
	 * Fills one coupon view and stores the coupon in the status view's tag, which mCouponListener
	 * and updateCoupon read back; a null coupon only hides the view.
	 */
	private void fillCoupon(Coupon coupon, View view) {
		if (coupon != null) {
			View condition_layout = view.findViewById(R.id.condition_layout);
			View scope_layout = view.findViewById(R.id.scope_layout);
			View time_layout = view.findViewById(R.id.time_layout);
			TextView moneyView = (TextView) view.findViewById(R.id.money);
			TextView status = (TextView) view.findViewById(R.id.status);
			TextView count = (TextView) view.findViewById(R.id.count_remain);
			// The amount is in hundredths of a unit: 1550 shows through formatToMoneyNoUnit(15.5),
			// while 2000 has no remainder and shows as the plain string "20".
			long moneyLong = coupon.getCouponAmount();
			String moneyStr;
			if (moneyLong % 100 != 0) {
				moneyStr = MoneyUtils.formatToMoneyNoUnit(moneyLong / 100.0d);
			} else {
				moneyStr = Long.toString(moneyLong / 100);
			}
			moneyView.setText(moneyStr);
			fillCouponContent(condition_layout, "使用条件:", coupon.getUseControl());
			fillCouponContent(scope_layout, "活动商品:", coupon.getGdsControl());
			List<String> valid_time = new ArrayList<String>();
			// Active type "1" shows one date from a string resource; any other type shows a range
			// such as "2020.01.01 -- 2020.02.01", left empty if formatting throws.
			if ("1".equals(coupon.getActiveType())) {
				valid_time.add(String.format(getResources().getString(R.string.coupon_valid_date), coupon.getActiveDate()));
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
				String validTimeStr = "";
				try {
					validTimeStr = sdf.format(coupon.getActiveTime()) + " -- " + sdf.format(coupon.getInactiveTime());
				} catch (Exception e) {
					e.printStackTrace();
				}
				valid_time.add(validTimeStr);
			}
			fillCouponContent(time_layout, "有效期:", valid_time);

			// A coupon is claimable only while the per-shop cap (max minus acquired) and the stock
			// left in remainAmount are both above zero; otherwise the whole view subtree is
			// disabled and greyed.
			long remaining = coupon.getMaxAcquireAmount() - coupon.getAcquiredAmount();
			if (remaining > 0 && coupon.getRemainAmount() > 0) {
				status.setText("领取");
				status.setTextColor(getResources().getColor(R.color.white));
				count.setText(String.format(getResources().getString(R.string.coupon_remain_count), coupon.getAcquiredAmount(), remaining));
			} else {
				enableAllView(view, false);
				status.setText("已领完");
				status.setTextColor(0xFFBBBBBB);
				count.setText(String.format(getResources().getString(R.string.coupon_get_count), coupon.getAcquiredAmount()));
			}
			status.setOnClickListener(mCouponListener);
			status.setTag(coupon);

			mCouponViewList.add(view);
		} else {
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Joins the entries with "、"; with no entries the title is hidden and the content set to an
	 * empty string.
	 */
	private void fillCouponContent(View view, String title, List<String> content) {
		TextView titleView = (TextView) view.findViewById(R.id.title);
		titleView.setText(title);
		String contentStr = "";
		if (content != null && content.size() > 0) {
			contentStr = TextUtils.join("、", content);
		} else {
			titleView.setVisibility(View.GONE);
		}
		((TextView) view.findViewById(R.id.content)).setText(contentStr);
	}

	private void expandCoupons() {
		LinearLayout container = (LinearLayout) mScrollView.findViewById(R.id.coupon_container);
		int count = container.getChildCount();
		// Math.min guards containers with fewer than two rows; rows from index 2 on are the ones
		// that toggle.
		for (int i = Math.min(2, container.getChildCount()); i < count; i++) {
			container.getChildAt(i).setVisibility(View.VISIBLE);
		}
		mScrollView.findViewById(R.id.expand_btn).setSelected(false);
	}

	private void collapseCoupons() {
		LinearLayout container = (LinearLayout) mScrollView.findViewById(R.id.coupon_container);
		int count = container.getChildCount();
		for (int i = Math.min(2, container.getChildCount()); i < count; i++) {
			container.getChildAt(i).setVisibility(View.GONE);
		}
		mScrollView.findViewById(R.id.expand_btn).setSelected(true);
	}

	/**
	 * Notifying the adapter makes the pager rebuild its pages from the new list, then the rotation
	 * is restarted; with no ads the banner is hidden.
	 */
	private void fillAds(List<Item> ads) {
		View layout = mScrollView.findViewById(R.id.ads);
		mAdList = ads;
		if (mAdList != null && mAdList.size() > 0) {
			layout.setVisibility(View.VISIBLE);
			JazzyViewPager viewpager = (JazzyViewPager) layout.findViewById(R.id.viewpager);
			viewpager.getAdapter().notifyDataSetChanged();
			startTurnAds();
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	private void startTurnAds() {
		// Removing any pending message first keeps a second fill from starting a parallel rotation
		// loop.
		mHandler.removeMessages(MSG_NEXT_AD);
		sendNextAd();
	}

	/**
	 * Hides a section with no products; otherwise reuses the section's existing GoodsAdapter.
	 */
	private void fillGoods(View view, List<CG0045Response.Product> products) {
		if (products == null || products.size() == 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			final CustomerListView list = (CustomerListView) view.findViewById(R.id.list);
			GoodsAdapter a = (GoodsAdapter) list.getAdapter();
			a.updateData(products);
		}
	}

	private void fillAllGoodsData(CG0003Response data) {
		// The first response delivers the filter conditions to the activity, then requestType is
		// cleared so this block runs once per fragment.
		if (requestType != null) {
			Map<String, List<CG0003Response.FilterCondition>> conditions = data.getFilterMap();
			ShopDetailActivity a = (ShopDetailActivity) getActivity();
			a.initSearch(conditions);
			requestType = null;
			mScrollView.setMode(Mode.PULL_FROM_END);
		}
		List<CG0003Response.Product> products = data.getProducts();
		if (products != null && products.size() > 0) {
			page++;
			for (CG0003Response.Product product : products) {
				// CG0003 products are copied into the CG0045 product type so all three sections
				// share GoodsAdapter; the price becomes a string of its long value and only "sale"
				// and any "TIPS" are kept in expand.
				CG0045Response.Product p = new CG0045Response.Product();
				p.setName(product.getTitle());
				p.setImgUrl(product.getPic());
				p.setPrice(Long.toString(product.getPrice()));
				p.setClickUrl(product.getClickUrl());
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("sale", product.getGdsSale());
				if (product.getExpand() != null) {
					Object TIPS = product.getExpand().get("TIPS");
					if (TIPS != null) {
						map.put("TIPS", TIPS);
					}
				}
				p.setExpand(map);
				mAllGoodsList.add(p);
			}
		}
		// The accumulated list, not just this page, is handed to the adapter, so each page appends
		// to what is shown.
		fillAllGoods(mAllLayout, mAllGoodsList);
	}

	private void fillAllGoods(View view, List<CG0045Response.Product> products) {
		view.setVisibility(View.VISIBLE);
		final CustomerListView list = (CustomerListView) view.findViewById(R.id.list);
		View empty = view.findViewById(R.id.nocontent);
		// An empty accumulated list shows the "no content" view in place of the list.
		if (products == null || products.size() == 0) {
			empty.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
		} else {
			empty.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			GoodsAdapter a = (GoodsAdapter) list.getAdapter();
			a.updateData(products);
		}
	}

	/**
	 * Replaces every search parameter with the filter map, re-adds the shop as a JSON-array
	 * string, for example ["42"] for shop 42, and requests page one again with the service's
	 * progress indicator shown.
	 */
	public void doFilt(Map<String, String> map) {
		params.clear();
		page = 1;
		mAllGoodsList.clear();
		params.putAll(map);
		params.put("fq_shopId", "[\"" + shopId + "\"]");
		request003(true);
	}

	private String getValue(List<MenuItem> list) {
		if (list == null) {
			return null;
		}
		for (MenuItem menuItem : list) {
			if (menuItem.isChecked()) {
				return menuItem.getItemId();
			}
		}
		return null;
	}

	private void checkDataGot() {
		// The visibility check makes this a one-time reveal per load; later page responses still
		// set the flag but change nothing here.
		if (mScrollView.getVisibility() != View.VISIBLE && mGet0049 && mGet0003) {
			mScrollView.setVisibility(View.VISIBLE);
			BaseActivity activity = (BaseActivity) getActivity();
			activity.showProgressBar(View.GONE);
		}
	}

	private CG0049Request create0049Request() {
		CG0049Request request = new CG0049Request();
		request.setShopId(shopId);
		return request;
	}

	/**
	 * Errors count as an answer too, so a failed shop call still lets the screen appear once the
	 * goods call finishes.
	 */
	public void request0049(final boolean showProgress) {
		service.requestCG0049(getActivity(), create0049Request(), showProgress,
				new CallBack<CG0049Response>() {
					@Override
					public void oncallback(CG0049Response data) {
						fillShopData(data);
						mGet0049 = true;
						checkDataGot();
					}

					@Override
					public void onErro(GXCHeader head) {
						mGet0049 = true;
						checkDataGot();
					}
				});
	}

	private CG0003Request create0003Request() {
		CG0003Request request = new CG0003Request();
		request.setShopId(shopId);
		request.setPage(page);
		request.setSize(size);
		request.setType(requestType);
		request.setSortType(sortType);
		Map<String, Object> arg = new HashMap<String, Object>();
		arg.put("params", params);
		request.setExpand(arg);
		return request;
	}

	/**
	 * Both outcomes end the pull-to-refresh spinner and mark the goods call as answered.
	 */
	public void request003(final boolean showProgress) {
		service.requestCG0003(getActivity(), create0003Request(), showProgress,
				new CallBack<CG0003Response>() {
					@Override
					public void oncallback(CG0003Response data) {
						fillAllGoodsData(data);
						mScrollView.onRefreshComplete();
						mGet0003 = true;
						checkDataGot();
					}

					@Override
					public void onErro(GXCHeader head) {
						mScrollView.onRefreshComplete();
						mGet0003 = true;
						checkDataGot();
					}
				});
	}

	/**
	 * Reads the coupon from the clicked status view's tag and sends a claim request for it.
	 */
	private OnClickListener mCouponListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Coupon coupon = (Coupon) v.getTag();
			request0050(coupon);
		}
	};

	private List<View> mCouponViewList = new ArrayList<View>();

	public void request0050(Coupon coupon) {
		CG0050Request request = new CG0050Request();
		// The claim is identified by coupon type, shop and issue id; updateCoupon later matches
		// the reply by issue id.
		request.setCouponTypeId(coupon.getCouponTypeId());
		request.setShopId(coupon.getShopId());
		request.setCouponIssueId(coupon.getCoupIssueId());
		service.requestCG0050(getActivity(), request, true, new CallBack<CG0050Response>() {
			@Override
			public void oncallback(CG0050Response data) {
				updateCoupon(data);
			}

			@Override
			public void onErro(GXCHeader rsp) {
				HandlerErroUtil.showError(getActivity(), rsp, "领取优惠券失败");
			}
		});
	}

	/**
	 * Finds the view whose coupon has the replied issue id, updates only that one and stops;
	 * replies matching no view change nothing.
	 */
	private void updateCoupon(CG0050Response response) {
		for (View couponView : mCouponViewList) {
			TextView status = (TextView) couponView.findViewById(R.id.status);
			Coupon coupon = (Coupon) status.getTag();
			if (coupon != null && coupon.getCoupIssueId() == response.getCouponIssueId().longValue()) {
				// On success the acquired count is updated and the view redrawn; message type "1"
				// also updates the count but shows the server's message, and any other failure
				// shows a generic error.
				if (response.isTakeStatus()) {
					coupon.setAcquiredAmount(response.getAcquiredAmount());
					ToastUtil.show(getActivity(), "领取优惠券成功");
					fillCoupon(coupon, couponView);
				} else {
					if ("1".equals(response.getCouponMsgType())) {
						coupon.setAcquiredAmount(response.getAcquiredAmount());
						HandlerErroUtil.showError(getActivity(), null, response.getErroMsg());
						fillCoupon(coupon, couponView);
					} else {
						HandlerErroUtil.showError(getActivity(), null, "领取优惠券失败");
					}
				}
				break;
			}
		}
	}

	private void getOneMore(final Coupon coupon) {
		long remaining = coupon.getMaxAcquireAmount() - coupon.getAcquiredAmount();
		if (remaining <= 0) {
			return;
		}
		String getMore = String.format("领取优惠券成功，还可再领取%d张！", remaining);
		DialogAnotherUtil.showCustomAlertDialogWithMessage(getActivity(),
				"提示信息",
				getMore,
				"继续领取", "关闭",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						request0050(coupon);
					}
				},
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	}

	/**
	 * Recursively sets the enabled state on the view and every descendant.
	 */
	private void enableAllView(View view, boolean enabled) {
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				enableAllView(group.getChildAt(i), enabled);
			}
		}
	}

	private class CouponContentAdapter extends BaseAdapter {

		private List<String> mList;

		public CouponContentAdapter(List<String> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public String getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = (TextView) convertView;
			if (view == null) {
				view = (TextView) mInflater.inflate(R.layout.shop_coupon_item_description_item, parent, false);
			}
			view.setText(getItem(position));
			return view;
		}
	}

	/**
	 * Each MSG_NEXT_AD message turns the pager unless the user is scrolling it, then schedules the
	 * next message, so the loop runs until onPause or startTurnAds removes it.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_NEXT_AD) {
				if (!mAdScrolling) {
					showNextAd();
				}
				sendNextAd();
			}
		}
	}

	/**
	 * Keeps one ImageView per position in a SparseArray; destroyItem removes both the view and its
	 * cache entry, so a page coming back is rebuilt.
	 */
	private class AdAdapter extends PagerAdapter {
		private SparseArray<ImageView> mListViews = new SparseArray<ImageView>();

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
			mListViews.remove(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView img = mListViews.get(position);
			if (img == null) {
				img = new MaskableImageView(container.getContext(), null, R.style.home_img_scale_type);
				mListViews.put(position, img);
			}
			AQuery a = mAq.recycle(img);
			Item item = mAdList.get(position);
			// The ad item's name holds the image URL and its value the click URL; without a click
			// URL the image has no tag and no listener.
			String url = item.getName();
			a.id(img).image(url, true, true, AD_WIDTH, R.drawable.default_img, a.getCachedImage(R.drawable.default_img), 0);
			String clickUrl = item.getValue();

			if (!TextUtils.isEmpty(clickUrl)) {
				img.setTag(TAG_URL, clickUrl);
				img.setOnClickListener(ShopDetailFragment.this);
			} else {
				img.setTag(TAG_URL, null);
				img.setOnClickListener(null);
			}

			container.addView(img);
			return img;
		}

		@Override
		public int getCount() {
			return mAdList != null ? mAdList.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are the ImageViews themselves, so identity comparison is enough.
			return arg0 == arg1;
		}
	}

	/**
	 * Shows products two per row: each row item is a two-element array whose second slot stays
	 * null when the list has an odd length.
	 */
	private class GoodsAdapter extends BaseAdapter {
		private int mCount;

		private List<CG0045Response.Product> mList;

		public GoodsAdapter(List<CG0045Response.Product> list) {
			mList = list;
			updateCount();
		}

		public void updateData(List<CG0045Response.Product> list) {
			mList = list;
			updateCount();
			notifyDataSetChanged();
		}

		private void updateCount() {
			if (mList != null) {
				// Rounds up: 5 products give (5 + 1) / 2 = 3 rows; a null list leaves the count
				// unchanged.
				mCount = (mList.size() + 1) / 2;
			}
		}

		@Override
		public int getCount() {
			return mCount;
		}

		@Override
		public CG0045Response.Product[] getItem(int position) {
			CG0045Response.Product[] products = new CG0045Response.Product[2];
			int index = position * 2;
			int count = 2;
			// Only the last row can be short: with 5 products, row 2 starts at index 4, which
			// equals size minus one, so just one product is copied.
			if (index == mList.size() - 1) {
				count = 1;
			}
			for (int i = 0; i < count; i++) {
				products[i] = mList.get(index++);
			}
			return products;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout linearlayout = (LinearLayout) convertView;
			if (linearlayout == null) {
				linearlayout = (LinearLayout) mInflater.inflate(R.layout.shop_detail_goods_linearlayout, parent, false);
			}

			AQuery aq = mAq.recycle(linearlayout);
			final CG0045Response.Product[] product = getItem(position);
			addProduct(linearlayout, product, aq);
			return linearlayout;
		}

		class ViewHolder {
			TextView title, subTitle, price, sold, actDesc, shopTitle;
			ImageView img;
		}

	}

	/**
	 * 添加商品信息
	 */
	private void addProduct(ViewGroup container, CG0045Response.Product[] productsInfo, AQuery aq) {
		// Always builds two equal-weight cells per row; a null slot becomes an invisible cell that
		// keeps the remaining cell at half the width.
		for (int j = 0; j < 2; j++) {
			View view = View.inflate(getActivity(), R.layout.mobile_order_list_item2, null);
			LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
			lp.weight = 1;
			view.setBackgroundResource(R.color.white);
			view.setLayoutParams(lp);
			View subTitleLayout = view.findViewById(R.id.item_subtitle);
			subTitleLayout.setVisibility(View.GONE);

			TextView actDesc = (TextView) view.findViewById(R.id.act_desc);
			TextView title = (TextView) view.findViewById(R.id.item_title);
			ImageView img = (ImageView) view.findViewById(R.id.item_img);
			TextView price = (TextView) view.findViewById(R.id.item_price);
			TextView sold = (TextView) view.findViewById(R.id.item_sold);
			sold.setVisibility(View.VISIBLE);
			TextView shopTitle = (TextView) view.findViewById(R.id.item_shoptitle);
			View appPriceTag = view.findViewById(R.id.app_price_tag);

			CG0045Response.Product productInfo = null;
			try {
				productInfo = productsInfo[j];
			} catch (Exception e) {

			}
			setImage(aq, img, productInfo);

			if (productInfo != null) {
				title.setText(productInfo.getName());
				String priceString = productInfo.getPrice();
				try {
					// The price string is parsed as a long in hundredths and formatted by
					// formatToMoney100; a non-numeric price hides the price view.
					price.setText(MoneyUtils.formatToMoney100(Long.parseLong(priceString)));
					price.setVisibility(View.VISIBLE);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					price.setVisibility(View.GONE);
				}
				if (productInfo.getExpand() != null) {
					Object sellCount = productInfo.getExpand().get("sale");
					if (sellCount != null) {
						String sellCountStr = (String) sellCount;
						long count = 0;
						// A sale count that does not parse is shown as 0.
						try {
							count = Long.parseLong(sellCountStr);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						sold.setText(count + "人付款");
					}
					Object TIPS = productInfo.getExpand().get("TIPS");
					if (TIPS != null) {
						String TIPSStr = (String) TIPS;
						if (!TextUtils.isEmpty(TIPSStr)) {
							actDesc.setText(TIPSStr);
							actDesc.setVisibility(View.VISIBLE);
						}
					}
				}
				// Logged-out users see a tappable line that opens login; the login result then
				// reloads the screen through onActivityResult.
				if (!AppUtility.getInstance().isLogin()) {
					shopTitle.setVisibility(View.VISIBLE);
					CommonUtils.setDeliveryPriceStyle(shopTitle);
					shopTitle.setOnClickListener(mLoginListener);
				} else {
					shopTitle.setVisibility(View.GONE);
				}
				updateAppPrice(appPriceTag, true);
				// The click URL goes in the cell's tag so the fragment's onClick can open it.
				view.setTag(TAG_URL, productInfo.getClickUrl());
			} else {
				view.setVisibility(View.INVISIBLE);
				view.setTag(TAG_URL, null);
			}
			view.setOnClickListener(this);
			container.addView(view);
		}
	}

	private void updateAppPrice(View view, boolean hasPrice) {
		if (hasPrice) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	private void setImage(AQuery aq, ImageView img, CG0045Response.Product productInfo) {
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		img.setBackgroundResource(R.color.white);
		if (productInfo != null) {
			// Loads the product image at 300 pixels with a fallback drawable; for an empty cell
			// the image is left untouched.
			aq.id(img).image(productInfo.getImgUrl(), true, true, 300, R.drawable.img_hotshop_false, aq.getCachedImage(R.drawable.default_img), 0);
		}
	}

	private OnClickListener mLoginListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			goLogin();
		}
	};

	private void goLogin() {
		// Uses REQUEST_LOGIN so onActivityResult can recognise the return and reload.
		launchForResult2(LoginActivity.class, Constants.REQUEST_LOGIN, null);
	}

	private class goodsClickListener implements OnContentViewClickListener {
		private List<CG0045Response.Product> mList;

		public goodsClickListener(List<CG0045Response.Product> list) {
			mList = list;
		}

		@Override
		public void onClickListener(View view, int position) {
			try {
				String clickUrl = mList.get(position).getClickUrl();
				PromotionParseUtil.parsePromotionUrl(getActivity(), clickUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void updateData(List<CG0045Response.Product> list) {
			mList = list;
		}
	}

	@Override
	public void onClick(View v) {
		// Shared by ad images and product cells; either one carries its URL under TAG_URL, and a
		// missing or empty URL does nothing.
		String url = (String) v.getTag(TAG_URL);
		if (!TextUtils.isEmpty(url)) {
			PromotionParseUtil.parsePromotionUrl(getActivity(), url);
		}
	}

	/**
	 * Set by the indicator's scroll-state listener while the pager is dragged or settling, and
	 * read by MyHandler.
	 */
	private boolean mAdScrolling;

	private void showNextAd() {
		if (mViewPager != null) {
			int index = mViewPager.getCurrentItem();
			PagerAdapter adapter = mViewPager.getAdapter();
			if (adapter != null && adapter.getCount() > 0) {
				int length = adapter.getCount();
				// Wraps around: with 3 ads, position 2 moves to (2 + 1) % 3 = 0.
				index = (index + 1) % length;
				mViewPager.setCurrentItem(index, true);
			}
		}
	}

	private void sendNextAd() {
		// Schedules the next page turn five seconds from now.
		mHandler.sendEmptyMessageDelayed(MSG_NEXT_AD, 5000);
	}

	@SuppressWarnings("unused")
	private CG0049Response testData() {
		CG0049Response response = new CG0049Response();
		response.setShopName("aaaaa");
		response.setShopIcon("http://203.0.113.10:14421/ImageServer/image/54acedb5b1d0cb7db5bf5c7c_50x50.jpg");
		return response;
	}
}
