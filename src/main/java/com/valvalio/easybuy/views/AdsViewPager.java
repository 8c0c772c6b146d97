/*
 * A ViewPager that tells an optional listener whenever a new touch gesture starts over it. Each
 * ACTION_DOWN seen during interception calls MyTouchListener.onDown before ViewPager's own
 * handling runs.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AdsViewPager extends ViewPager {

	public AdsViewPager(Context context) {
		this(context,null);
	}

	public AdsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (listener != null) {
				listener.onDown();
			}
		}
		// The base decision is returned unchanged, so the listener only observes and never alters
		// paging.
		return super.onInterceptTouchEvent(ev);
	}

	public interface MyTouchListener {
		void onDown();
	}

	private MyTouchListener listener;

	public void setMytouchListener(MyTouchListener mylistener) {
		this.listener = mylistener;
	}

}
