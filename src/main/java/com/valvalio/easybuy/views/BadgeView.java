/*
 * Wraps the target view in a new FrameLayout that takes the target's index and layout params in
 * its parent. This TextView is then added on top of the target as a badge, hidden until show().
 * show() rebuilds FrameLayout params from the position constant and margins. setBadgePosition and
 * setBadgeMargin reapply those params straight away only while the badge is showing; otherwise the
 * change waits for the next show(). With no target, the badge is shown immediately.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 角标：挂在目标View的某个角上的小圆标，显示未读数或一个红点。
 * 构造时把目标View包进一个FrameLayout（占用目标原来的位置和布局参数），角标初始隐藏，show()/hide()切换。
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private static final int DEFAULT_MARGIN_DIP = 5;
	private static final int DEFAULT_PADDING_DIP = 4;
	/**
	 * The CC alpha prefix makes the red partly transparent.
	 */
	private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");

	private View target;
	private int badgePosition = POSITION_TOP_RIGHT;
	private int badgeMarginH;
	private int badgeMarginV;
	/**
	 * True between show() and hide(). The setters use it to decide whether to rebuild the layout
	 * params at once.
	 */
	private boolean showing;

	public BadgeView(Context context) {
		super(context);
		init(null);
	}

	public BadgeView(Context context, View target) {
		super(context);
		init(target);
	}

	private void init(View target) {
		this.target = target;
		badgeMarginH = dipToPixels(DEFAULT_MARGIN_DIP);
		badgeMarginV = badgeMarginH;

		setTypeface(Typeface.DEFAULT_BOLD);
		int padding = dipToPixels(DEFAULT_PADDING_DIP);
		setPadding(padding, 0, padding, 0);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(dipToPixels(8));
		background.setColor(DEFAULT_BADGE_COLOR);
		setBackgroundDrawable(background);

		// A badge with a target starts GONE inside its wrapper; a badge without a target is shown
		// straight away.
		showing = false;
		if (target != null) {
			applyTo(target);
		} else {
			show();
		}
	}

	private void applyTo(View target) {
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		ViewParent parent = target.getParent();
		FrameLayout container = new FrameLayout(getContext());

		// Expects the target to already sit in a ViewGroup. The container is inserted at the
		// target's old index with the target's own params, so the order of siblings and their
		// sizing stay unchanged.
		ViewGroup group = (ViewGroup) parent;
		int index = group.indexOfChild(target);
		group.removeView(target);
		group.addView(container, index, lp);
		// 同级View按id引用目标的布局规则改由容器承接
		if (group instanceof RelativeLayout && target.getId() != View.NO_ID) {
			container.setId(target.getId());
		}

		// The target is added before the badge, so the badge draws above it.
		container.addView(target);
		// The badge is set GONE before it is added, so it stays invisible until show().
		setVisibility(View.GONE);
		container.addView(this);
		group.invalidate();
	}

	public void show() {
		applyLayoutParams();
		setVisibility(View.VISIBLE);
		showing = true;
	}

	public void hide() {
		setVisibility(View.GONE);
		showing = false;
	}

	public void setBadgePosition(int layoutPosition) {
		this.badgePosition = layoutPosition;
		if (showing) {
			applyLayoutParams();
		}
	}

	public int getBadgePosition() {
		return badgePosition;
	}

	public void setBadgeMargin(int badgeMargin) {
		this.badgeMarginH = badgeMargin;
		this.badgeMarginV = badgeMargin;
		if (showing) {
			applyLayoutParams();
		}
	}

	/**
	 * Builds fresh WRAP_CONTENT params on each call. Margins apply only on the two sides that
	 * touch the chosen corner. Any unknown position value falls through to top-right.
	 */
	private void applyLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(badgeMarginH, 0, 0, badgeMarginV);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, badgeMarginH, badgeMarginV);
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			lp.setMargins(0, 0, 0, 0);
			break;
		case POSITION_TOP_RIGHT:
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
			break;
		}
		setLayoutParams(lp);
	}

	/**
	 * Example: 5 dip on a screen with density 2.0 gives 10 px. The float result is truncated
	 * toward zero.
	 */
	private int dipToPixels(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}
}
