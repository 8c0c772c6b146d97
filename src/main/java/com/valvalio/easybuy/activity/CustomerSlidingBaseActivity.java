/*
 * Shows an order list fragment in the main content area and a filter fragment in a right-side
 * sliding menu, both set up from intent extras. The "idlist" extra selects the mode: without it,
 * the menu opens by an edge swipe or a "筛选" title-bar button, and the title follows the order
 * type; with it, swiping never opens the menu and no filter button is added. Applying a filter
 * goes through onClick, which closes the menu and passes the filter fragment to the order
 * fragment. Back closes an open menu first; otherwise it starts MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.MyOrderFragment;
import com.valvalio.easybuy.fragment.MyOrderFragmentBuilder;
import com.valvalio.easybuy.fragment.OrderFiltFragment;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.gx.mapp.model.rsp.CG0009Response;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Order list activity with a right-side sliding filter menu.
 */
public class CustomerSlidingBaseActivity extends SlidingBaseActivity {
	private MyOrderFragment orderFragment;
	private List<String> ids;
	private String status, orderType, cartType;
	private SlidingMenu menu;

	private OrderFiltFragment mOrderFiltFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);

		ids = getIntent().getStringArrayListExtra("idlist");
		status = getIntent().getStringExtra("status");
		orderType = getIntent().getStringExtra("ordertype");
		cartType = getIntent().getStringExtra("carttype");

		// A cart type of "1" overrides whatever order type was passed with "FAIR", which also
		// selects the fair title further down.
		if ("1".equals(cartType)) {
			orderType = "FAIR";
		}
		// ids may still be null here; the builder receives it unchanged, and a null list is what
		// selects the filterable mode below.
		orderFragment = new MyOrderFragmentBuilder().orderids((ArrayList<String>) ids).status(status).orderType(orderType).build();
		mOrderFiltFragment = OrderFiltFragment.newInstance();

		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, orderFragment).commit();

		menu = getSlidingMenu();
		// TOUCHMODE_MARGIN lets only a swipe starting at the screen edge open the menu, while
		// TOUCHMODE_NONE stops swipes from opening it at all.
		if (ids == null) {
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
				// Scales the menu about the canvas centre from 0.75 when closed to 1.0 when fully
				// open; for example, half open (0.5) gives 0.5 * 0.25 + 0.75 = 0.875.
				canvas.scale((float) (percentOpen * 0.25 + 0.75), (float) (percentOpen * 0.25 + 0.75), canvas.getWidth() / 2,
						canvas.getHeight() / 2);
			}
		});

		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mOrderFiltFragment).commit();
		if (ids == null) {
			if ("KB".equals(orderType)) {
				setTitle("卡包订单");
			} else if ("ZG".equals(orderType)) {
				setTitle("终端订单");
			} else if ("FAIR".equals(orderType)) {
				setTitle("交易会订单");
			} else {
				setTitle("我的订单");
			}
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.e("on activityResult 0  " + requestCode + "   " + resultCode);
		// Only request code 11 returning RESULT_OK is handled, and the result intent must carry
		// the Serializable "order" extra that is passed to the fragment's onOrderDel.
		if (requestCode == 11 && resultCode == RESULT_OK) {
			orderFragment.onOrderDel((CG0009Response.Order) data.getSerializableExtra("order"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event is consumed; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		if (menu.isMenuShowing()) {
			menu.showContent();
		} else {
			Intent it = new Intent(this, MainActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launch(it);
			finish();
		}
	}

	/**
	 * Closes the menu first so the list is visible again, then hands the filter fragment to the
	 * order fragment's doFilt.
	 */
	public void onClick(View v) {
		menu.showContent();
		orderFragment.doFilt(mOrderFiltFragment);
	}
}
