package com.valvalio.easybuy.fragment.viewholder;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.views.MaskableImageView;
import com.valvalio.gx.mapp.model.rsp.CG0008Response;

import java.util.List;

/**
 * 轮播图 无限循环ViewPager
 *
 */
@HomeViewType(ViewType = 900)
public class HomeViewPager0Holder extends HomeViewPagerHolder {
	/**
	 * Pages per item; the pager starts in the middle so it can be swiped both ways for a long
	 * time before reaching an end.
	 */
	private static final int LOOP_COUNT = 1000;

	// No field initializers here: initBodyView runs inside the base constructor, before they
	// would run, and they would overwrite what it assigns.
	private ViewPager viewPager;
	private LoopAdapter adapter;
	private OnScrollListener onScrollListener;
	private List<CG0008Response.Item> items;

	public HomeViewPager0Holder(Activity mConText,LayoutInflater inflater,ViewGroup mRecylerView) {
		super(mConText,inflater,mRecylerView,R.layout.frame_viewpager_10,R.dimen.home_modey_body_width,R.dimen.home_model_type900_height);
	}

	@Override
	protected void initBodyView(ViewGroup model_body) {
		viewPager = (ViewPager) model_body.findViewById(R.id.viewpager0);
		adapter = new LoopAdapter();
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				// Reports dragging and settling as scrolling, so the home timer does not turn the
				// page under the user's finger.
				if (onScrollListener != null) {
					onScrollListener.onScrolling(state != ViewPager.SCROLL_STATE_IDLE);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	public void showNextPager() {
		// Turning needs at least two items; a single item stays shown.
		if (getItemCount() < 2) {
			return;
		}
		int next = viewPager.getCurrentItem() + 1;
		if (next >= adapter.getCount()) {
			// Jumps back to the same item in the middle without animation.
			viewPager.setCurrentItem(getStartPosition() + next % getItemCount(), false);
			return;
		}
		viewPager.setCurrentItem(next, true);
	}

	@Override
	public void initData(CG0008Response.Model model) {
		super.initData(model);
		List<CG0008Response.Item> list = model.getItemList();
		// The same list keeps the current page; a new list restarts at its first item.
		if (list == items) {
			return;
		}
		items = list;
		adapter.notifyDataSetChanged();
		viewPager.setCurrentItem(getStartPosition(), false);
	}

	private int getItemCount() {
		return items != null ? items.size() : 0;
	}

	private CG0008Response.Item getItem(int position) {
		return items.get(position % getItemCount());
	}

	/**
	 * Page of the first item in the middle of the loop, e.g. 3 items start at page 1500.
	 */
	private int getStartPosition() {
		int count = getItemCount();
		return count < 2 ? 0 : count * (LOOP_COUNT / 2);
	}

	private class LoopAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			int count = getItemCount();
			return count < 2 ? count : count * LOOP_COUNT;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new MaskableImageView(mConText);
			CG0008Response.Item item = getItem(position);
			setImageViewImg(item.getImgUrl(), imageView, aq, 640);
			setOnClickListener(imageView, item.getClickUrl());
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Rebuilds every page after notifyDataSetChanged, so new items replace old pictures.
			return POSITION_NONE;
		}
	}
}
