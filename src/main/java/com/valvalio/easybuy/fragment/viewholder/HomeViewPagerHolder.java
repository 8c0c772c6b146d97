/*
 * Abstract base for carousel modules that advance on their own. Subclasses provide showNextPager
 * to step to the next entry and accept a scroll listener. Being a HomeViewPagerHolder also makes
 * setImageViewImg load images at once instead of deferring them.
 */
package com.valvalio.easybuy.fragment.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 无限循环ViewPager 的抽象类
 *
 */
@HomeViewType(ViewType = 900)
public abstract class HomeViewPagerHolder extends HomeViewHolder {
	public HomeViewPagerHolder(Activity mConText,LayoutInflater inflater,ViewGroup mRecylerView,int resoureceId,int bodyWidthResId,int bodyHeightResId) {
		super(mConText,inflater,mRecylerView,resoureceId,bodyWidthResId,bodyHeightResId);
	}
	
	public interface OnScrollListener {
		void onScrolling(boolean ison);
	}

	public abstract void setOnScrollListener(OnScrollListener onScrollListener);
	
	public abstract void showNextPager();
}
