/*
 * Fades views in or out while switching their visibility, using 300 ms alpha animations built by
 * one shared factory. toggle picks the direction from the view's current visibility.
 */
package com.valvalio.easybuy.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 控件显示/隐藏时带淡入淡出动画。
 * 可见状态立即改变（调用后马上就能读到新状态），动画只负责过渡效果：
 * 父布局会继续绘制正在做动画的 GONE 控件，直到淡出结束。
 */
public class AnimationShowUtil {

	/** 动画时长（毫秒） */
	private static final int DURATION = 300;

	/**
	 * 淡入显示，已显示的控件不再做动画
	 */
	public static void animateShow(View view) {
		if (view.getVisibility() == View.VISIBLE) {
			return;
		}
		// Cancels a fade that is still running, so a quick show after a hide starts from
		// transparent instead of continuing the fade-out.
		view.clearAnimation();
		view.setVisibility(View.VISIBLE);
		view.startAnimation(createAnimation(0f, 1f));
	}

	/**
	 * 淡出隐藏（GONE），已隐藏的控件不再做动画
	 */
	public static void animateGone(View view) {
		if (view.getVisibility() == View.GONE) {
			return;
		}
		view.clearAnimation();
		view.startAnimation(createAnimation(1f, 0f));
		view.setVisibility(View.GONE);
	}

	/**
	 * 显示的控件隐藏，隐藏的控件显示
	 */
	public static void toggle(View view) {
		// INVISIBLE counts as hidden here, so toggling an INVISIBLE view fades it in.
		if (view.getVisibility() == View.VISIBLE) {
			animateGone(view);
		} else {
			animateShow(view);
		}
	}

	private static Animation createAnimation(float from, float to) {
		// An AlphaAnimation only changes drawing while it runs and no fill-after is set, so the
		// view's own alpha property is left untouched.
		AlphaAnimation animation = new AlphaAnimation(from, to);
		animation.setDuration(DURATION);
		return animation;
	}
}
