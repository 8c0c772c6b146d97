/*
 * Hosts a ViewPointFragment as main content and a PointFiltFragment in a right-side sliding menu,
 * both built from the "datatype" intent extra. For "jf" the title bar gets a "筛选" button that
 * toggles the menu. For "hb" dragging the menu open is turned off. onClick closes the menu and
 * hands the filter fragment to the list fragment's doFilt. initFilt passes a status map to the
 * filter fragment. Back closes an open menu before leaving the screen.
 */
package com.valvalio.easybuy.activity;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.PointFiltFragment;
import com.valvalio.easybuy.fragment.PointFiltFragmentBuilder;
import com.valvalio.easybuy.fragment.ViewPointFragment;
import com.valvalio.easybuy.fragment.ViewPointFragmentBuilder;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.LinkedHashMap;

public class ViewPointActivity extends SlidingBaseActivity {
	private String dataType;
	private ViewPointFragment mOrderOrderFragment;
	private PointFiltFragment mOrderFiltFragment;
	private SlidingMenu menu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataType = getIntent().getStringExtra("datatype");
		setContentViewWithProgress(R.layout.content_frame);
		mOrderOrderFragment = ViewPointFragmentBuilder.newViewPointFragment(dataType);
		mOrderFiltFragment = PointFiltFragmentBuilder.newPointFiltFragment(dataType);

		// The main fragment is placed before the menu is configured; the filter fragment is added
		// once the behind view exists.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mOrderOrderFragment).commit();
		menu = getSlidingMenu();
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setMode(SlidingMenu.RIGHT);
		menu.setShadowDrawable(R.drawable.shadowright);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		setSlidingCustomer(true);
		setBehindContentView(R.layout.menu_frame);

		// A scale of 0 keeps the menu from scrolling with the content; its reveal comes only from
		// the canvas zoom below.
		menu.setBehindScrollScale(0);
		menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The menu grows from 75% to full size around its centre: percentOpen 0 gives
				// 0.75, 0.5 gives 0.875, and 1 gives 1.0.
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);

			}

		});
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mOrderFiltFragment).commit();
		if ("jf".equals(dataType)) {
			setTitle("我的积分");
			mTitleBar.setRightButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (menu.isMenuShowing()) {
						menu.showContent();
					} else {
						showMenu();
					}
				}
			}, "筛选");
		} else if ("hb".equals(dataType)) {
			setTitle("我的优惠券");
			// For "hb" no title button is added and touch opening is disabled.
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
	}

	public void onClick(View v) {
		// The menu is closed before doFilt so the filtered list appears without the menu covering
		// it.
		menu.showContent();
		mOrderOrderFragment.doFilt(mOrderFiltFragment);
	}

	public void initFilt(LinkedHashMap<String, String> filtMap) {
		mOrderFiltFragment.initStatusMap(filtMap);
	}

	private static Interpolator interp = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			// Cubic ease-out: t of 0 gives 0, 0.5 gives 0.875, and 1 gives 1.
			return t * t * t + 1.0f;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			// Back goes to onBackPressed, which closes an open menu before leaving the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// An open menu takes the back press first; only a second press reaches the default
		// handling.
		if (menu.isMenuShowing()) {
			menu.showContent();
			return;
		}
		super.onBackPressed();
	}
}
