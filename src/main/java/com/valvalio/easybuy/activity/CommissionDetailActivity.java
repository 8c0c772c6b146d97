/*
 * Puts a CommissionDetailFragmnet, built from the "dataList" extra, into the content frame. It
 * then configures the sliding menu inherited from SlidingBaseActivity: it slides in from the right
 * with a shadow, offset and fade, and its behind view grows from three quarters to full size as it
 * opens. Back closes an open menu before leaving the page.
 */
package com.valvalio.easybuy.activity;

import android.graphics.Canvas;
import android.os.Bundle;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.CommissionDetailFragmnet;
import com.valvalio.easybuy.fragment.CommissionDetailFragmnetBuilder;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 销售收益明细：CommissionDetailFragmnet 一组一页（extra "dataList"，每页一个 LinkedHashMap，"name" 为页标题），
 * 右侧是滑出菜单。Fragment 在最后一页时让整屏都能拉出菜单，其余页只有边缘可以，所以它要用 getSlidingMenu()。
 */
public class CommissionDetailActivity extends SlidingBaseActivity {
	private SlidingMenu menu;
	private CommissionDetailFragmnet detailFragment;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setTitle("销售收益");
		// 没有数据时 Fragment 自己换成空列表
		ArrayList<LinkedHashMap<String, LinkedHashMap<String, String>>> dataList = (ArrayList<LinkedHashMap<String, LinkedHashMap<String, String>>>) getIntent()
				.getSerializableExtra("dataList");
		detailFragment = CommissionDetailFragmnetBuilder.newCommissionDetailFragmnet(dataList);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, detailFragment).commit();

		// 实例化滑动菜单
		menu = getSlidingMenu();
		// 先只有边缘能拉出菜单，翻页后由 Fragment 切换
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		// 菜单从右侧滑出
		menu.setMode(SlidingMenu.RIGHT);
		menu.setShadowDrawable(R.drawable.shadowright);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);

		setSlidingCustomer(true);

		setBehindContentView(R.layout.menu_frame);
		// A scroll scale of 0 keeps the behind view still while the content slides over it.
		menu.setBehindScrollScale(0.0f);
		menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// Linear from 0.75 to 1.0: closed (0) gives 0.75, half open (0.5) gives 0.875,
				// fully open (1) gives 1.0. The scaling is centred on the canvas.
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// 菜单打开时先收起菜单
		if (menu.isMenuShowing()) {
			// showContent() slides the menu closed, and the activity stays open.
			menu.showContent();
		} else {
			super.onBackPressed();
		}
	}
}
