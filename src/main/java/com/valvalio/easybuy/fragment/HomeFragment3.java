/*
 * Shows the home screen as a vertical list whose rows come from a CG0008Response, taken first from
 * the arguments, then from the AppUtility cache, else an empty response. Pull-to-refresh calls
 * getData, and the callback caches any response that has a data list and rebuilds the list through
 * refreshData and initData. The adapter tracks bound pager rows in viewPagers, and a background
 * TimeTask ticks every 5 seconds so that showNextpage advances every tracked pager. Ticks are
 * skipped while a pager is dragged or a refresh is showing. onStop suspends the ticker, and only
 * the public setSuspend(false) wakes it again.
 */
package com.valvalio.easybuy.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.barcode.ui.CaptureActivity;
import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.MainActivity;
import com.valvalio.easybuy.fragment.viewholder.HomeViewHolder;
import com.valvalio.easybuy.fragment.viewholder.HomeViewPagerHolder;
import com.valvalio.easybuy.h5.bridge.WebActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.views.BadgeView;
import com.valvalio.easybuy.views.RecyclerScrollerView;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0008Request;
import com.valvalio.gx.mapp.model.rsp.CG0008Response;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class HomeFragment3 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		HomeViewPagerHolder.OnScrollListener, View.OnClickListener {
	/**
	 * Bundle key read in onCreate; newInstance stores nothing under it, so a new fragment falls
	 * back to the cached home data.
	 */
	private static final String PARAMS_RSP = "c0004Response";

	public static HomeFragment3 newInstance() {
		HomeFragment3 fragment = new HomeFragment3();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	private JsonService mJsonService;
	private CG0008Response homeData;
	private SwipeRefreshLayout swipeLayout;
	private RecyclerScrollerView recyView;
	private RecyAdapter adapter;
	/**
	 * Pager rows currently bound: added in onBindViewHolder, removed in onViewRecycled, and
	 * iterated by showNextpage and initViewPagerScroll; a HashSet keeps a rebound holder from
	 * being added twice.
	 */
	private Set<HomeViewPagerHolder> viewPagers;
	private View mView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			homeData = (CG0008Response) getArguments().getSerializable(
					PARAMS_RSP);
		}
		// Can still be null here; initData later substitutes an empty response.
		if (homeData == null) {
			homeData = AppUtility.getInstance().getHomeData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mJsonService = new JsonService(getActivity());
		View view = inflater.inflate(R.layout.home_layout3, container, false);
		// A fresh set for each created view, so pager holders of an earlier view are no longer
		// advanced.
		viewPagers = new HashSet<HomeViewPagerHolder>();

		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.holo_orange_light,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);

		recyView = (RecyclerScrollerView) view
				.findViewById(R.id.home_recylerView);
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		manager.setOrientation(OrientationHelper.VERTICAL);
		recyView.setLayoutManager(manager);

		view.findViewById(R.id.search_layout).setOnClickListener(this);
		view.findViewById(R.id.erbroad).setOnClickListener(this);
		view.findViewById(R.id.msg_btn).setOnClickListener(this);

		// Must follow the assignments of recyView and swipeLayout above, because initData attaches
		// the adapter and stops the spinner.
		initData();
		// Kept so that setUnRead can anchor its badge to home_title.
		mView = view;

		// A new timer task is started for each created view; the last view's task is cancelled.
		// It runs on the pool, so its endless loop holds no other task back.
		if (timeTask != null) {
			timeTask.cancel(true);
		}
		timeTask = new TimeTask();
		timeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.erbroad:
			// Opens the barcode scanner for a result under request code 10.
			launchForResult(CaptureActivity.class, 10, null);
			break;
		case R.id.msg_btn:
			Intent intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra("h5Url", "/h5/modules/msg/sum.html");
			launch(intent);
			break;
		case R.id.search_layout:
			((MainActivity) getActivity()).go2Search();
			break;
		default:
			break;
		}
	}

	/**
	 * Guarantees a non-null homeData, creates the adapter only once, and sets it on recyView again
	 * so that the rows are laid out afresh from the current homeData.
	 */
	public void initData() {
		if (homeData == null) {
			homeData = AppUtility.getInstance().getHomeData();
			if (homeData == null) {
				homeData = new CG0008Response();
			}
		}
		if (adapter == null) {
			adapter = new RecyAdapter(getActivity());
		}
		LogUtil.e("init data size = "
				+ (homeData.getDatas() == null ? 0 : homeData.getDatas().size()));
		recyView.setAdapter(adapter);
		swipeLayout.setRefreshing(false);
	}

	public void refreshData() {
		initData();
	}

	/**
	 * Rebuilds only when the new response is not equal to the current one; passing null makes
	 * initData reload the cache or an empty response.
	 */
	public void refreshData(CG0008Response homeData) {
		if (this.homeData != null && this.homeData.equals(homeData)) {
			LogUtil.e("当前最新的信息与缓存中相同，略过刷新界面");
		} else {
			this.homeData = homeData;
			initData();
		}

	}

	public void refresh() {// 当前Fragment界面在展示时处发的逻辑
		if (recyView != null) {
			recyView.checkIsVisable(true);
		}
	}

	public void getData(boolean loadfirst) {

		CG0008Request request = new CG0008Request();
		Set<String> advTypes = new HashSet<String>();
		advTypes.add("3");
		// Requests only advert type "3".
		request.setAdvType(advTypes);

		mJsonService.requestCG0008(getActivity(), request, false,
				new JsonService.CallBack<CG0008Response>() {

					@Override
					public void oncallback(CG0008Response rspObject) {
						swipeLayout.setRefreshing(false);
						// A null response is stored here as well; refreshData then refills
						// homeData from the cache or an empty response, so the list never binds
						// from null.
						homeData = rspObject;
						if (rspObject != null && rspObject.getDatas() != null) {
							AppUtility.getInstance().setHomeData(rspObject);
						}

						refreshData();
					}

					@Override
					public void onErro(GXCHeader header) {
						swipeLayout.setRefreshing(false);
					}
				});
	}

	@Override
	public void onRefresh() {
		getData(false);
	}

	/**
	 * Called on every pager bind, so newly bound pagers also report drags to this fragment.
	 */
	public void initViewPagerScroll() {
		if (viewPagers != null) {
			for (HomeViewPagerHolder holder : viewPagers) {
				holder.setOnScrollListener(this);
			}
		}
	}

	private boolean isScrolling;

	private boolean isScrolling() {
		return isScrolling;
	}

	@Override
	public void onScrolling(boolean isScrolling) {
		this.isScrolling = isScrolling;
		swipeLayout.setEnabled(!isScrolling);
	}

	private Handler mHandler;
	/**
	 * Shared by every TimeTask instance and cleared only in onDestroy.
	 */
	private boolean taskAlive = true;
	private TimeTask timeTask;

	/**
	 * Background ticker: doInBackground sleeps and calls publishProgress, and onProgressUpdate
	 * runs on the main thread to advance pagers.
	 */
	class TimeTask extends AsyncTask<Void, Void, Void> {

		private boolean suspend = false;
		private String control = "";

		public boolean isSuspend() {
			return suspend;
		}

		/**
		 * Returns early when the state is unchanged; only clearing the flag calls notifyAll, which
		 * wakes a thread blocked in control.wait().
		 */
		public void setSuspend(boolean suspend) {
			LogUtil.e("suspend = " + this.suspend + " --> params = " + suspend);
			if (this.suspend == suspend)
				return;
			this.suspend = suspend;
			if (!suspend) {
				synchronized (control) {
					control.notifyAll();
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// onDestroy clears taskAlive and cancel(true) interrupts the sleep or wait. The
			// exception is logged and the loop then sees the task cancelled and exits.
			while (taskAlive && !isCancelled()) {
				synchronized (control) {
					// Once woken, the loop still sleeps the full 5000 ms before the next tick.
					if (suspend) {
						try {
							control.wait();
						} catch (InterruptedException e) {
							LogUtil.e(e);
						}
					}
				}
				try {
					Thread.sleep(5000);
					publishProgress();
				} catch (InterruptedException e) {
					LogUtil.e(e);
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			// A tick that arrives during a drag is dropped, not queued.
			if (isScrolling())
				return;
			showNextpage();
		}

	}

	/**
	 * Called from onProgressUpdate and onResume, so the Handler binds to the main looper; the
	 * delayed runnable reads viewPagers when it runs, so holders recycled within those 300 ms are
	 * skipped.
	 */
	private void showNextpage() {
		if (mHandler == null)
			mHandler = new Handler();
		if (swipeLayout.isRefreshing())
			return;
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (viewPagers != null) {
					Iterator<HomeViewPagerHolder> iterator = viewPagers
							.iterator();
					while (iterator.hasNext()) {
						HomeViewPagerHolder holder = iterator.next();
						holder.showNextPager();
					}
				}
			}
		}, 300);

	}

	/**
	 * Makes the first onResume after creation skip the immediate advance; each later resume
	 * advances the pagers once.
	 */
	private boolean firstStart = true;

	@Override
	public void onStop() {
		super.onStop();
		setSuspend(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timeTask != null) {
			taskAlive = false;
			timeTask.cancel(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!firstStart) {
			showNextpage();
		} else {
			firstStart = false;
		}
	}

	/**
	 * Does nothing before the first view has created a task.
	 */
	public void setSuspend(boolean suspend) {
		if (timeTask != null) {
			timeTask.setSuspend(suspend);
		}
	}

	private class RecyAdapter extends RecyclerView.Adapter<HomeViewHolder> {
		private LayoutInflater mInflater;

		public RecyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getItemCount() {
			// With no data the count is 0, so getItemViewType and onBindViewHolder never read a
			// null list.
			return homeData != null && homeData.getDatas() != null ? homeData
					.getDatas().size() : 0;
		}

		@Override
		public int getItemViewType(int position) {
			// The model's type is the view type that HomeViewHolder.getHolder receives to choose a
			// holder.
			return ((CG0008Response.Model) homeData.getDatas().get(position)).getType();
		}

		@Override
		public void onViewRecycled(HomeViewHolder holder) {
			// A recycled pager row leaves the set, so it stops being auto-advanced.
			if (holder instanceof HomeViewPagerHolder) {
				viewPagers.remove(holder);
			}
			super.onViewRecycled(holder);
		}

		@Override
		public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return HomeViewHolder.getHolder(getActivity(), mInflater, parent,
					viewType);
		}

		@Override
		public void onBindViewHolder(HomeViewHolder holder, int position) {
			// After filling the row, a pager holder joins the tracked set, and the scroll listener
			// is set again on every tracked pager.
			CG0008Response.Model model = (CG0008Response.Model) homeData.getDatas().get(position);
			holder.initData(model);
			if (holder instanceof HomeViewPagerHolder) {
				viewPagers.add((HomeViewPagerHolder) holder);
				initViewPagerScroll();
			}

		}

	}

	private BadgeView mUnreadView;

	/**
	 * Needs onCreateView to have run, since the badge is built lazily on mView's home_title. The
	 * text is set for any count but shown only when positive: 3 shows "3", and 0 hides the badge.
	 */
	public void setUnRead(int unRead) {
		if (mUnreadView == null) {
			mUnreadView = new BadgeView(getActivity(),
					mView.findViewById(R.id.home_title));
			mUnreadView.setTextColor(Color.WHITE);
			mUnreadView.setBackgroundResource(R.drawable.shape_circle_red);
			mUnreadView.setTextSize(12);
		}
		mUnreadView.setText(unRead + "");
		mUnreadView.setBadgePosition(2);
		if (unRead > 0) {
			mUnreadView.show();
		} else {
			mUnreadView.hide();
		}
	}
}
