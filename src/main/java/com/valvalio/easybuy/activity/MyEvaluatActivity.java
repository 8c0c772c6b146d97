/*
 * Hosts the evaluation list with a filter panel that slides in from the right, configured entirely
 * in onCreate. The panel can be pulled from the screen edge or toggled by the title button. Its
 * confirm action closes the panel and hands the filter fragment to the list to query again, and
 * Back closes an open panel first.
 */
package com.valvalio.easybuy.activity;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.fragment.MyEvaluationListFragment;
import com.valvalio.easybuy.fragment.PointFiltFragment;
import com.valvalio.easybuy.fragment.PointFiltFragmentBuilder;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 我的评价：评价列表（MyEvaluationListFragment，cg0039），右侧滑出筛选（PointFiltFragment 的 "eva" 样式：
 * 关键字 + 起止时间）。筛选面板的确定按钮调用本页的 onClick(View)。
 */
public class MyEvaluatActivity extends SlidingBaseActivity {
	private MyEvaluationListFragment mListFragment;
	private PointFiltFragment mFiltFragment;
	private SlidingMenu menu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithProgress(R.layout.content_frame);
		setTitle("我的评价");
		mListFragment = MyEvaluationListFragment.newInstance();
		mFiltFragment = PointFiltFragmentBuilder.newPointFiltFragment("eva");

		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mListFragment).commit();
		// Kept in a field because onClick and onBackPressed use it after onCreate.
		menu = getSlidingMenu();
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setMode(SlidingMenu.RIGHT);
		menu.setShadowDrawable(R.drawable.shadowright);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		setSlidingCustomer(true);
		setBehindContentView(R.layout.menu_frame);

		// With scroll scale 0 the panel stays in place while the content slides over it; the
		// transformer below only zooms it.
		menu.setBehindScrollScale(0);
		menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// Grows linearly from 0.75 when closed to 1.0 when open. For example, half open
				// gives 0.5*0.25+0.75 = 0.875, scaled about the canvas centre.
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
			}
		});
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mFiltFragment).commit();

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

	/**
	 * 筛选面板的确定按钮：收起菜单，按面板中的条件从第一页重新查询评价。
	 */
	public void onClick(View v) {
		menu.showContent();
		mListFragment.doFilt(mFiltFragment);
	}

	@Override
	public void onBackPressed() {
		if (menu.isMenuShowing()) {
			menu.showContent();
			return;
		}
		super.onBackPressed();
	}
}
