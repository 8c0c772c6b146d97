/*
 * Second order list screen. A MyOrderListFragment, built from a fixed label-to-type map, fills the
 * content frame, and a right-side sliding menu holds an OrderFiltFragment. The "筛选" button toggles
 * the menu, and onClick closes it and passes the filter fragment to doFilt on the list. A deletion
 * result is forwarded to the list so it can drop that order. Back closes an open menu; otherwise
 * it returns to MainActivity and finishes.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.MyOrderListFragment;
import com.valvalio.easybuy.fragment.OrderFiltFragment;
import com.valvalio.gx.mapp.model.rsp.CG0009Response;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的订单
 *
 */
public class MyOrderNewActivity extends SlidingBaseActivity {

	// cubic ease-out
	private static Interpolator interp = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			// For example, t = 0.5 becomes -0.5, and -0.125 + 1 gives 0.875, so the curve rises
			// fast and then slows toward 1.
			return t * t * t + 1.0f;
		}
	};

	private String status;
	private String payStatus;
	private String orderType;
	private List<String> ids;
	
	private SlidingMenu menu;
	private OrderFiltFragment mOrderFiltFragment;
	private MyOrderListFragment orderlistFragment;

	/**
	 * Tab label to order type code. Being a LinkedHashMap, it keeps the three labels in insertion
	 * order.
	 */
	private LinkedHashMap<String, String> titles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.content_frame);
		titles = new LinkedHashMap<String, String>();
		titles.put("交易会订单", "FAIR");
		titles.put("终端订单", "ZG");
		titles.put("卡包订单", "KB");

		ids = getIntent().getStringArrayListExtra("idlist");
		status = getIntent().getStringExtra("status");
		payStatus = getIntent().getStringExtra("paystatus");
		orderType =  getIntent().getStringExtra("ordertype");

		// A "carttype" extra of "1" overrides any "ordertype" extra with "FAIR".
		if("1".equals(getIntent().getStringExtra("carttype"))) {
			orderType = "FAIR";
		}



		orderlistFragment = MyOrderListFragment.newInstance(titles);
		mOrderFiltFragment = OrderFiltFragment.newInstance();

		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction()
				.replace(R.id.content_frame, orderlistFragment)
				.commit();

		menu = getSlidingMenu();

		if (ids == null) {
			// Without ids, the menu can be swiped open from the margin; with ids, swiping is off
			// and no filter button is added below.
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
				// Scales the menu behind from 0.75 when closed to 1.0 when fully open (0.875 at
				// half open), about the canvas centre.
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		});

		fm.beginTransaction()
				.replace(R.id.menu_frame, mOrderFiltFragment)
				.commit();


		if (ids == null) {
			setTitle("我的订单");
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
		// Only a successful result for request code 11 is handled; the "order" extra carries the
		// order to remove from the list.
		if (requestCode == 11 && resultCode == RESULT_OK) {
			//删除后更新界面
			orderlistFragment.onOrderDel((CG0009Response.Order)data.getSerializableExtra("order"));
		}
	}

	public void onClick(View button) {
		menu.showContent();
		// Closes the menu, then applies the filter fragment's selections to the list.
		orderlistFragment.doFilt(mOrderFiltFragment);
	}

	@Override
	public boolean onKeyDown(int keyCode,  KeyEvent event) {
		// Back is consumed; other keys get default handling. Back acts once, on key down.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// An open menu is closed first, and the screen stays.
		if(menu.isMenuShowing()) {
			menu.showContent();
			return;
		}
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP brings an existing MainActivity forward, dropping the activities above it, and
		// this one finishes.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		launch(intent);
		finish();
	}


}
