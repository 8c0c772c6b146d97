/*
 * Order list screen. The content frame holds a MyOrderFragment configured from intent extras and
 * from paramsMap. A right-side sliding menu holds an OrderFiltFragment. The "筛选" button toggles
 * the menu, and onClick closes the menu and hands the filter fragment to the order fragment's
 * doFilt. Filter conditions that arrive through initFilter are forwarded to the filter fragment.
 * When an "idlist" extra is present, the screen is titled "生成订单", swiping the menu open is
 * disabled, and no filter button is added.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.MyOrderFragment;
import com.valvalio.easybuy.fragment.MyOrderFragmentBuilder;
import com.valvalio.easybuy.fragment.OrderFiltFragment;
import com.valvalio.easybuy.fragment.OrderFiltFragmentBuilder;
import com.valvalio.gx.mapp.model.rsp.CG000302Response;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的订单
 *
 */
public class MyOrderActivity extends SlidingBaseActivity implements OrderFiltFragment.OrderFilterListener {

	private String status;
	private String orderType;
	private List<String> ids;
	private String queryType;
	
	private SlidingMenu menu;
	private MyOrderFragment orderFragment;
	private OrderFiltFragment mOrderFiltFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithProgress(R.layout.content_frame);

		// Stays null unless the "idlist" extra is present. Its nullness decides the touch mode,
		// the title and whether the filter button exists.
		ids = getIntent().getStringArrayListExtra("idlist");

		queryType = getIntent().getStringExtra("query_type");

		// paramsMap comes from the base class and is only read when present; otherwise status and
		// orderType stay null.
		if(paramsMap!=null) {
			status = paramsMap.get("status");
			orderType = paramsMap.get("ordertype");
		}

		// getStringArrayListExtra returns an ArrayList, so this cast holds, and it passes null
		// through when the extra is absent.
		orderFragment = new MyOrderFragmentBuilder()
					.orderids((ArrayList<String>) ids)
					.status(status)
					.orderType(orderType)
					.queryType(queryType)
					.build();

		mOrderFiltFragment = new OrderFiltFragmentBuilder()
					.queryType(queryType)
					.build();

		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction()
				.replace(R.id.content_frame, orderFragment)
				.commit();

		menu = getSlidingMenu();

		if (ids == null) {
			// Without ids, the menu can be swiped open from the screen margin; with ids, it can
			// only be opened by code.
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		} else {
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
		
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setMode(SlidingMenu.RIGHT);
		menu.setShadowDrawable(R.drawable.shadowright);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		setSlidingCustomer(true);
		
		setBehindContentView(R.layout.menu_frame);
		menu.setBehindScrollScale(0.0f);
		menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The menu underneath grows from 75% to full size as it opens: percentOpen 0 gives
				// 0.75, 0.5 gives 0.875 and 1 gives 1.0, scaled about the canvas centre.
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		});

		fm.beginTransaction()
				.replace(R.id.menu_frame, mOrderFiltFragment)
				.commit();


		if (ids == null) {
			String title = getIntent().getStringExtra("title");
			// A "title" extra, as sent by MyOrderTypeActivity, overrides the default title when it
			// is non-empty.
			setTitle(TextUtils.isEmpty(title) ? "我的订单" : title);
		} else {
			setTitle("生成订单");
		}
	
		if (ids == null) {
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
		}
		
		 
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed on to the order fragment, which handles them.
		orderFragment.onActivityResult(requestCode, resultCode, data);
	};
	
	/**
	 * Closes the menu first, then lets the order fragment read the filter fragment's current
	 * selections.
	 */
	public void onClick(View button) {
		menu.showContent();
		orderFragment.doFilt(mOrderFiltFragment);
	}

	@Override
	public boolean onKeyDown(int keyCode,  KeyEvent event) {
		// Back is consumed and acts once, on key down, through onBackPressed. Other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Back closes an open filter menu instead of leaving the screen.
		if(menu.isMenuShowing()) {
			menu.showContent();
			return;
		}
		if(getIntent().getBooleanExtra("goHome", false)) {
			// With the "goHome" extra, MainActivity is brought forward with CLEAR_TOP before this
			// activity finishes.
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		launch(intent);
    		super.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void initFilter(Map<String, CG000302Response.FilterCondition> conditions) {
		if(mOrderFiltFragment != null) {
			mOrderFiltFragment.initFilterParams(conditions);
		}
	}
}
