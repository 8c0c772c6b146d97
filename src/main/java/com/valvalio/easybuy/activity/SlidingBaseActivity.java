/*
 * Adds a sliding menu to BaseActivity through SlidingActivityHelper, which must see each lifecycle
 * step. The helper is created in onCreate, every setContentView variant registers the page as the
 * above view, and setBehindContentView supplies the menu. onPostCreate applies default menu
 * settings before the helper finishes setup. Open and close events from the menu are forwarded to
 * the two overridable hooks.
 */
package com.valvalio.easybuy.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;
import com.valvalio.easybuy.R;

/**
 * 带侧滑菜单（筛选面板）的页面基类：页面内容在上，setBehindContentView 设置的菜单在下。
 * 子类自己配置菜单时调用 setSlidingCustomer(true)，否则使用默认配置（从右侧滑出、不能手势拉出）。
 * 菜单打开、关闭时回调 onMenuOpened()、onMenuClosed()。
 */
public class SlidingBaseActivity extends BaseActivity {

	protected SlidingActivityHelper mHelper;
	/**
	 * Set by subclasses during onCreate and read once in onPostCreate.
	 */
	private boolean mSlidingCustomer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new SlidingActivityHelper(this);
		mHelper.onCreate(savedInstanceState);
		mHelper.getSlidingMenu().setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				onMenuOpened();
			}
		});
		mHelper.getSlidingMenu().setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				onMenuClosed();
			}
		});
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs before mHelper.onPostCreate so the defaults are in place when the helper completes
		// setup. A subclass that configures the menu itself must call setSlidingCustomer(true)
		// before this point.
		if (!mSlidingCustomer) {
			SlidingMenu menu = getSlidingMenu();
			menu.setMode(SlidingMenu.RIGHT);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			menu.setFadeDegree(0.35f);
		}
		mHelper.onPostCreate(savedInstanceState);
	}

	/** 菜单的视图在 onPostCreate 之前还不在页面里，先在菜单中查找 */
	@Override
	public <T extends View> T findViewById(int id) {
		T v = super.findViewById(id);
		// mHelper is null while BaseActivity.onCreate runs, so lookups made then only see the
		// normal view tree.
		if (v != null || mHelper == null) {
			return v;
		}
		@SuppressWarnings("unchecked")
		T behind = (T) mHelper.findViewById(id);
		return behind;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		registerAboveContent();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		registerAboveContent();
	}

	@Override
	public void setContentViewWithProgress(int layoutResID) {
		super.setContentViewWithProgress(layoutResID);
		registerAboveContent();
	}

	@Override
	public void setContentViewHasNOContent(int layoutResID) {
		super.setContentViewHasNOContent(layoutResID);
		registerAboveContent();
	}

	@Override
	public void setContentViewHasNoTitle(int layoutResID) {
		super.setContentViewHasNoTitle(layoutResID);
		registerAboveContent();
	}

	/**
	 * Registers the layout from getSwipeBackLayout, rather than the raw content view, as the
	 * full-screen layer that slides over the menu.
	 */
	private void registerAboveContent() {
		mHelper.registerAboveContentView(getSwipeBackLayout(), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setBehindContentView(int layoutResID) {
		View view = getLayoutInflater().inflate(layoutResID, null);
		mHelper.setBehindContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public SlidingMenu getSlidingMenu() {
		return mHelper.getSlidingMenu();
	}

	public void showMenu() {
		mHelper.showMenu();
	}

	public void showContent() {
		mHelper.showContent();
	}

	/** true：子类自己配置了菜单，不再使用默认配置 */
	public void setSlidingCustomer(boolean customer) {
		mSlidingCustomer = customer;
	}

	/** 菜单打开后调用 */
	protected void onMenuOpened() {
	}

	/** 菜单关闭后调用 */
	protected void onMenuClosed() {
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The helper gets the key first; if it consumes it, the activity's own handling is
		// skipped.
		if (mHelper.onKeyUp(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
