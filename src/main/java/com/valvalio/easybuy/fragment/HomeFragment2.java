/*
 * Drives the home screen: an advert banner pager filled from AppUtility's advert map,
 * pull-to-refresh that reloads adverts with a CG0008 request, and a background TimeTask that ticks
 * once a second. Each tick runs on the UI thread, updates the TimeSwitchLayout countdowns and
 * advances the banner on every fifth tick. The lifecycle methods suspend the task in onPause and
 * onStop, resume it in onResume and end it in onDestroy. onCreateView builds the pager and starts
 * the task. onActivityCreated later creates aq, mJsonService and the row layout params, which the
 * image loading and request08 rely on.
 */
package com.valvalio.easybuy.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvalio.barcode.ui.CaptureActivity;
import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.MainActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.PromotionParseUtil;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.FixedSpeedScroller;
import com.valvalio.easybuy.views.MaskableImageView;
import com.valvalio.easybuy.views.TimeSwitchLayout;
import com.valvalio.easybuy.views.jazzyviewpager.JazzyViewPager;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0008Request;
import com.valvalio.gx.mapp.model.rsp.CG0008Response;
import com.androidquery.AQuery;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class HomeFragment2 extends BaseFragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {

	public static HomeFragment2 newInstance() {
		HomeFragment2 fragment = new HomeFragment2();
		return fragment;
	}

	private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private AQuery aq;
	private SwipeRefreshLayout swipeLayout;
	private JazzyViewPager mPager;
	private View mView;
	private MyAdapter mAdapter;
	private Handler mHandler;
	private TimeTask timeTask;
	private long indexCount;
	private JsonService mJsonService;
	private long lastClick;
	private boolean taskAlive = true;
	private boolean firstStart = true;
	private int currentPager;
	/** 页面元素点击监听器 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (System.currentTimeMillis() - lastClick >= 500) {
				String url = (String) v.getTag();
				if (url != null && url.startsWith("SWITCH")) {
					int index;
					try {
						// Only the single character after "SWITCH" is parsed. A non-digit, or a
						// tag too short to hold one, throws; the catch shows a toast and the click
						// is dropped.
						index = Integer.parseInt(url.substring(
								"SWITCH".length(), "SWITCH".length() + 1));
						url = url.substring("SWITCH".length() + 1);
					} catch (Exception e) {
						ToastUtil.show(getActivity(), "还没有配置活动!");
						return;
					}
					LogUtil.e(url);
					LogUtil.e("url = " + url + " index = " + index);
					// When the index points at a collected switch layout whose activity has not
					// ended, the click is refused. An index past the list's end skips this check
					// and the url is opened.
					if (switchLayouts != null
							&& (switchLayouts.size() > index && !switchLayouts
									.isEmpty())) {
						TimeSwitchLayout switchlayout = switchLayouts
								.get(index);
						if (switchlayout != null && !switchlayout.isEnd()) {
							ToastUtil.show(getActivity(), "当前活动还没有开始!");
							return;
						}
					}
				}
				PromotionParseUtil.parsePromotionUrl(getActivity(), url);
				// lastClick is only updated once a url is actually parsed, so refused or malformed
				// clicks do not restart the 500 ms window.
				lastClick = System.currentTimeMillis();
			}
		}
	};
	private List<TimeSwitchLayout> switchLayouts;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mHandler = new Handler();
		mView = inflater.inflate(R.layout.home_layout2, null);
		// The pager is created first because createPageIndicator binds the indicator to mPager.
		createPager(mView);
		createPageIndicator(mView);
		// A view built again replaces the timer of the last one, which is cancelled. The timer
		// runs on the pool, so its endless loop holds no other task back.
		if (timeTask != null) {
			timeTask.cancel(true);
		}
		timeTask = new TimeTask();
		timeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		mView.findViewById(R.id.search_layout).setOnClickListener(this);
		mView.findViewById(R.id.erbroad).setOnClickListener(this);
		swipeLayout = (SwipeRefreshLayout) mView
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.white,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);

		return mView;
	}

	@Override
	public void onRefresh() {
		request08();
	}

	/**
	 * Asks only for advert type "3". The callback does not read the response; on success the page
	 * is rebuilt through notifyDataChange, and either outcome stops the refresh spinner.
	 * mJsonService comes from onActivityCreated, so a refresh before that point cannot be served.
	 */
	protected void request08() {
		CG0008Request request = new CG0008Request();
		Set<String> advType = new HashSet<String>();
		advType.add("3");
		request.setAdvType(advType);
		mJsonService.requestCG0008(getActivity(), request, false,
				new JsonService.CallBack<CG0008Response>() {

					@Override
					public void oncallback(CG0008Response t) {
						swipeLayout.setRefreshing(false);
						notifyDataChange();
					}

					@Override
					public void onErro(GXCHeader header) {
						swipeLayout.setRefreshing(false);
					}
				});
	}

	protected void notifyDataChange() {
		// Clearing the cache makes the next switchTime tick search the rebuilt content for the
		// SWITCH views again.
		switchLayouts = null;
		swipeLayout.setRefreshing(false);
		mAdapter.buildURLList();
		mAdapter.notifyDataSetChanged();
		createHomePage((LinearLayout) mView.findViewById(R.id.home_content), aq);
	}

	public void refreshData() {
		notifyDataChange();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_layout:
			((MainActivity) getActivity()).go2Search();
			break;
		case R.id.erbroad:
			// Starts the barcode scanner with request code 10, so a result handler has to match
			// that code.
			launchForResult(CaptureActivity.class, 10, null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtil.e("fragment --> onstop()");
		// onPause and onStop both suspend the task. setSuspend ignores a repeat of the current
		// state, so the second call has no effect.
		setSuspend(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.e("fragment --> onPause()");
		setSuspend(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		taskAlive = false;
		// Clearing taskAlive and cancelling together end the background loop even if it is
		// sleeping or waiting, since cancel(true) interrupts the thread.
		timeTask.cancel(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		setSuspend(false);
		// The first resume follows onCreateView and does not advance the banner. Every later
		// resume moves it one page forward.
		if (!firstStart) {
			showNextpage();
		} else {
			firstStart = false;
		}
	}

	public void setSuspend(boolean b) {
		timeTask.setSuspend(b);
	}

	private void showNextpage() {
		// After 300 ms, moves to the next page and wraps at the end. With 4 pages and page 3
		// showing, the next value is 4, which equals the count, so page 0 is shown.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				currentPager = mPager.getCurrentItem();
				currentPager = currentPager + 1;
				if (mAdapter != null && currentPager == mAdapter.getCount()) {
					currentPager = 0;
				}
				mPager.setCurrentItem(currentPager, true);
			}
		}, 300);
	}

	/**
	 * 刷新时间组件
	 */
	private void switchTime() {
		// Collects, on first use after a reset, the views tagged "SWITCH0" to "SWITCH5" that are
		// TimeSwitchLayouts, keeping the order in which they are found, then asks each one to
		// refresh its time.
		if (switchLayouts == null) {
			switchLayouts = new ArrayList<TimeSwitchLayout>();
			for (int i = 0; i < 6; i++) {
				View view = mView.findViewWithTag("SWITCH" + i);
				if (view != null && view instanceof TimeSwitchLayout) {
					switchLayouts.add((TimeSwitchLayout) view);
				}
			}
		}
		for (TimeSwitchLayout sl : switchLayouts) {
			sl.updateTime();
		}
	}

	class TimeTask extends AsyncTask<Void, Void, Void> {

		private boolean suspend = false;
		private String control = "";

		/**
		 * Called from the UI thread. Only a change of state acts, and only resuming needs a
		 * notify, because suspending takes effect at the loop's next check.
		 */
		public void setSuspend(boolean suspend) {
			LogUtil.e("suspend = " + this.suspend + " --> params = " + suspend);
			if (this.suspend != suspend) {
				this.suspend = suspend;
				if (!this.suspend) {
					// Wakes the background thread parked in control.wait so the loop carries on
					// ticking.
					synchronized (control) {
						control.notifyAll();
					}
				}
			}
		}

		public boolean isSuspend() {
			return suspend;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Each pass waits while suspended, then sleeps 1 s and publishes a tick to the UI
			// thread. cancel(true) interrupts the sleep or wait; the exception is logged and the
			// loop ends once the task is cancelled or taskAlive is false.
			while (taskAlive && !isCancelled()) {
				synchronized (control) {
					// While suspended, the loop parks here until setSuspend(false) calls
					// notifyAll, so no ticks are published.
					if (suspend) {
						try {
							control.wait();
						} catch (InterruptedException e) {
							LogUtil.e(e);
						}
					}
				}
				try {
					Thread.sleep(1000);
					publishProgress();
				} catch (InterruptedException e) {
					LogUtil.e(e);
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			// Runs on the UI thread once per second. Ticks 5, 10, 15 and so on advance the banner
			// every five seconds, unless the pager is mid-scroll.
			switchTime();
			indexCount++;
			if (indexCount % 5 == 0) {
				if (!mPager.isScrolling()) {
					showNextpage();
				}

			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Everything the page content and image loading need is created here, after onCreateView
		// has already set mView.
		aq = new AQuery(getActivity());
		mJsonService = new JsonService(getActivity());
		int height = getResources().getDimensionPixelSize(
				R.dimen.home_item_height);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		// Row heights derive from home_item_height. With 200 px, params_4 gets 160 px and params_3
		// gets 142 px, since the int cast drops the fraction of 142.86.
		params_4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(height * 0.8));
		int height_1 = getResources().getDimensionPixelSize(
				R.dimen.home_item_height4ms);
		params_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_1);
		int height_2 = getResources().getDimensionPixelSize(
				R.dimen.home_item_height1);
		params_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_2);
		params_3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(height/1.4));
		createHomePage((LinearLayout) mView.findViewById(R.id.home_content), aq);
		super.onActivityCreated(savedInstanceState);
	}

	private LinearLayout.LayoutParams params; 
	private LinearLayout.LayoutParams params_4;
	private LinearLayout.LayoutParams params_1;
	private LinearLayout.LayoutParams params_2;
	private LinearLayout.LayoutParams params_3;

	private void createHomePage(LinearLayout homeContent, AQuery aq) {
	}

	private void createPageIndicator(View view) {
		CirclePageIndicator indicator = (CirclePageIndicator) view
				.findViewById(R.id.home_indicator);
		indicator.setViewPager(mPager);
		float density = getResources().getDisplayMetrics().density;
		// The radius is given in dp and converted to pixels; 4 dp at density 2 gives 8 px.
		indicator.setRadius(4 * density);
		indicator.setPageColor(0xFFFFFFFF);
		indicator.setFillColor(0xFFFF7700);
		indicator.setStrokeWidth(0);
	}

	private void createPager(View view) {
		mPager = (JazzyViewPager) view.findViewById(R.id.home_pager);
		createScroller(mPager);
		mPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Accordion);
		mAdapter = new MyAdapter();
		mPager.setAdapter(mAdapter);
		// Disables pull-to-refresh while a finger is on the banner, so horizontal drags are not
		// taken as refresh gestures, and enables it again on ACTION_UP. Returning false lets the
		// pager handle the event too.
		mPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				swipeLayout.setEnabled(false);
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					swipeLayout.setEnabled(true);
					break;
				}
				return false;
			}
		});
	}

	private void createScroller(ViewPager viewPager) {
		try {
			// Swaps ViewPager's private mScroller for a FixedSpeedScroller with an accelerating
			// 200 ms transition. If reflection fails, the exceptions are swallowed and the pager
			// keeps its default scroller.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);

			Interpolator sInterpolator = new AccelerateInterpolator();

			FixedSpeedScroller scroller = new FixedSpeedScroller(
					mPager.getContext(), sInterpolator);
			scroller.setFixedDuration(200);
			mScroller.set(mPager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	private class MyAdapter extends PagerAdapter implements View.OnClickListener {

		private SparseArray<View> mListViews;

		private List<String> urlList;

		public MyAdapter() {
			mListViews = new SparseArray<View>();
			buildURLList();
		}

		private void buildURLList() {
			// Copies the advert map's keys into a list whose order is the map's iteration order.
			// Pages are indexed by that list, and the map values are the click targets.
			Set<String> urlSet = AppUtility.getInstance().getAdvMap().keySet();
			urlList = new ArrayList<String>();
			if (urlSet != null) {
				Iterator<String> it = urlSet.iterator();
				while (it.hasNext()) {
					urlList.add(it.next());
				}
			}
		}

		// 销毁position位置的界面
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are kept by position in mListViews, so removing the page also drops its entry
			// and the next instantiateItem for that position builds a fresh view.
			container.removeView(mListViews.get(position));
			mListViews.remove(position);// 删除集合中对应位置的数据
		}

		public String getItemUrl(int position) {
			return urlList.get(position);
		}

		// 创建position位置的界面
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			String url = getItemUrl(position);
			LogUtil.e(" add url = " + url);
			if (url != null) {
				int index = url.indexOf("_");
				if (index > 0) {
					url = url.substring(index + 1);
				}
			}
			ImageView iv = new MaskableImageView(getActivity());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setOnClickListener(this);
			iv.setTag(getItemClickUrl(position));
			LogUtil.e(hashCode()+" load img url = "+url);
			// Loads with memory and file caching and no target width. The cached default_img is
			// shown while loading and is also the fallback, so the field aq must already exist
			// from onActivityCreated.
			new AQuery(getActivity())
					.id(iv)
					.image(url, true, true, 0, R.drawable.default_img,
							aq.getCachedImage(R.drawable.default_img), 0);
			mListViews.put(position, iv);

			LogUtil.e("----------- add view ------------------");
			container.addView(mListViews.get(position));// 添加页卡
			return mListViews.get(position);
		}

		// 返回页卡的数量
		@Override
		public int getCount() {
			return urlList.size();
		}

		// 是否将显示的ITEM和缓存进来的ITEM判断为同一个,这里固定写法
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		// Pages are built again after a refresh, so they show the new images and click targets.
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		public String getItemClickUrl(int position) {
			// Looks up the map value for the unstripped key at this position. The page view
			// carries it as its tag for MyAdapter.onClick.
			return AppUtility.getInstance().getAdvMap().get(
					urlList.get(position));
		}

		@Override
		public void onClick(View v) {
			// String.valueOf turns a null tag into the text "null", so parsePromotionUrl always
			// receives a non-null string.
			PromotionParseUtil.parsePromotionUrl(getActivity(), String.valueOf(v.getTag()));
		}
	}

}
