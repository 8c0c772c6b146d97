/*
 * Base for the app's pages. Every content-setting method builds the same base page (title bar,
 * content area, no-content view, progress layout and touch blocker), places it inside a
 * SwipeBackLayout, and rebinds ButterKnife. onCreate keeps the "params" map from the intent and,
 * for "fromcookie" launches, logs in again in the background. Each page stores a login-state
 * string when it is created. onResume compares that string with the current one and calls onReload
 * when they differ. Subclasses also get navigation helpers, title-bar and progress toggles, and
 * the order-permission check.
 */
package com.valvalio.easybuy.activity;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.app.MyApplication;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.DesEncrypt;
import com.valvalio.easybuy.utils.LaunchHelper;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.utils.LoginValidate;
import com.valvalio.easybuy.utils.PrefUtility;
import com.valvalio.easybuy.utils.ToastUtil;
import com.valvalio.easybuy.views.SwipeBackLayout;
import com.valvalio.easybuy.views.TitleBar;
import com.valvalio.gx.mapp.model.GXCHeader;

import java.util.HashMap;
import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 所有页面的基类。
 * <ul>
 * <li>页面框架：标题栏 + 内容区（可带“暂无内容”提示和加载进度），外面包一层右滑返回的 SwipeBackLayout；
 * setContentView / setContentViewWithProgress / setContentViewHasNOContent 带标题栏，setContentViewHasNoTitle 不带。</li>
 * <li>启动参数：intent 中的 "params"（链接参数）保存在 paramsMap，JsonService 会把它带给服务器。</li>
 * <li>会话：intent 带 "fromcookie"=true（用保存的会话启动）时，用保存的账号密码在后台重新登录，成功后回调
 * onRefreshCookieSuccess() 和 onUpdateSessionSuccess()。</li>
 * <li>登录状态在页面不可见期间变化（登录、退出、切换账号）时，回到页面会调用 onReload()。</li>
 * </ul>
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Created in onCreate, so subclasses can use it only after super.onCreate.
	 */
	protected JsonService mJsonService;
	protected TitleBar mTitleBar;
	protected LayoutInflater mInflater;
	/**
	 * Stays null when the intent has no "params" Map; getParamItem allows for that.
	 */
	protected Map<String, String> paramsMap;
	protected boolean mHasLogin;
	protected BroadcastReceiver pushReceiver;

	private SwipeBackLayout mSwipeBackLayout;
	private View mNoContentView;
	private View mProgressLayout;
	private View mTouchBlocker;
	private boolean mHasProgressBar;
	private Unbinder mUnbinder;
	/**
	 * Snapshot of currentLoginState(), taken in onCreate, after each onReload and after a
	 * successful background login.
	 */
	private String mLoginState;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		mJsonService = new JsonService(this);
		mSwipeBackLayout = new SwipeBackLayout(this);
		// Attached before any content exists. setPageContent later gives it the page to host.
		mSwipeBackLayout.attachToActivity(this);
		Object params = getIntent().getSerializableExtra("params");
		// The instanceof check also rejects a missing extra. The cast assumes the keys and values
		// are Strings.
		if (params instanceof Map) {
			paramsMap = (Map<String, String>) params;
		}
		mLoginState = currentLoginState();
		if (getIntent().getBooleanExtra("fromcookie", false)) {
			updateSession();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// For example, if the user logs in on another page, the state string changes from its
		// "false|..." form to "true|...". onReload then runs once, and the snapshot is updated
		// first so it does not run again.
		if (needReload()) {
			mLoginState = currentLoginState();
			onReload();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the ButterKnife view bindings before the activity is torn down.
		if (mUnbinder != null) {
			mUnbinder.unbind();
			mUnbinder = null;
		}
		super.onDestroy();
	}

	/* ---------------- 页面框架 ---------------- */

	@Override
	public void setContentView(int layoutResID) {
		// All content setters inflate with a null parent and go through setPageContent, which adds
		// the view with its own MATCH_PARENT layout params.
		setPageContent(getLayoutInflater().inflate(layoutResID, null), true, false);
	}

	@Override
	public void setContentView(View view) {
		setPageContent(view, true, false);
	}

	public void setContentViewHasNoTitle(int layoutResID) {
		setPageContent(getLayoutInflater().inflate(layoutResID, null), false, false);
	}

	public void setContentViewHasNoTitle(View view) {
		setPageContent(view, false, false);
	}

	/** 带标题栏和加载进度（hasProgressBar() 为 true，请求时显示页面内的进度而不是对话框） */
	public void setContentViewWithProgress(int layoutResID) {
		setPageContent(getLayoutInflater().inflate(layoutResID, null), true, true);
	}

	/** 带标题栏，内容为空时用 showNoContent(View.VISIBLE) 显示“暂无内容” */
	public void setContentViewHasNOContent(int layoutResID) {
		// Same call as setContentView(int). The no-content view comes from the base layout on
		// every page, and showNoContent toggles it.
		setPageContent(getLayoutInflater().inflate(layoutResID, null), true, false);
	}

	/**
	 * Each call inflates a new base page, so calling again replaces the title bar, overlay and
	 * progress references with the new page's views.
	 */
	private void setPageContent(View content, boolean hasTitle, boolean hasProgress) {
		View page = getLayoutInflater().inflate(R.layout.startpath_activity_base, null);
		mTitleBar = (TitleBar) page.findViewById(R.id.base_title_bar);
		mTitleBar.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
		// Picks up a title set before the content existed. Titles set later arrive through
		// onTitleChanged.
		CharSequence title = getTitle();
		if (title != null) {
			mTitleBar.setTitle(title.toString());
		}
		FrameLayout contentLayout = (FrameLayout) page.findViewById(R.id.base_content);
		// A view can have only one parent, and addView throws if the view is still attached
		// elsewhere.
		if (content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		// Index 0 puts the content first in the FrameLayout, so any children already in it are
		// drawn above it.
		contentLayout.addView(content, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mNoContentView = page.findViewById(R.id.base_no_content);
		mProgressLayout = page.findViewById(R.id.base_progress_layout);
		mTouchBlocker = page.findViewById(R.id.base_touch_blocker);
		mHasProgressBar = hasProgress;

		// The activity's real content view is the SwipeBackLayout, with the base page inside it.
		mSwipeBackLayout.setContentView(page);
		super.setContentView(mSwipeBackLayout);

		// Binding must happen after the views exist. The previous binding is released first
		// because content can be set more than once.
		if (mUnbinder != null) {
			mUnbinder.unbind();
		}
		mUnbinder = ButterKnife.bind(this);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// mTitleBar is null until content has been set. An earlier title is applied later by
		// setPageContent through getTitle().
		if (mTitleBar != null && title != null) {
			mTitleBar.setTitle(title.toString());
		}
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	public void showTitleBar(boolean isVisible) {
		if (mTitleBar != null) {
			mTitleBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	public void showLeftView(boolean isVisible) {
		if (mTitleBar != null && mTitleBar.getLeftButtonView() != null) {
			// INVISIBLE, unlike GONE, keeps the button's space in the title bar layout.
			mTitleBar.getLeftButtonView().setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public void showNoContent(int visibility) {
		if (mNoContentView != null) {
			mNoContentView.setVisibility(visibility);
		}
	}

	/** 页面是否有自己的加载进度（否则请求时用进度对话框） */
	public boolean hasProgressBar() {
		return mHasProgressBar;
	}

	public void showProgressBar(int visibility) {
		if (mProgressLayout != null) {
			mProgressLayout.setVisibility(visibility);
		}
	}

	/** true：盖一层透明遮罩，整个页面（含标题栏）不响应点击；false：去掉遮罩 */
	public void setProgressBarTransparent(boolean transparent) {
		if (mTouchBlocker != null) {
			mTouchBlocker.setVisibility(transparent ? View.VISIBLE : View.GONE);
		}
	}

	public void hideSoftInput() {
		View focus = getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (focus != null && imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/* ---------------- 启动参数 ---------------- */

	public Map<String, String> getParamsMap() {
		return paramsMap;
	}

	public String getParamItem(String key) {
		// Returns null both when there are no launch params and when the key is absent.
		return paramsMap != null ? paramsMap.get(key) : null;
	}

	/* ---------------- 页面跳转 ---------------- */

	public void launch(Intent intent) {
		new LaunchHelper(this).launch(intent);
	}

	public void launch(Class<? extends Activity> clazz) {
		new LaunchHelper(this).launch(clazz);
	}

	public void launch(Class<? extends Activity> clazz, Bundle bundle) {
		new LaunchHelper(this).launch(clazz, bundle);
	}

	public void launch_slideright2left(Intent intent) {
		new LaunchHelper(this).launch_slideright2left(intent);
	}

	public void launchForResult(Class<? extends Activity> clazz, int requestCode, Bundle bundle) {
		new LaunchHelper(this).launchForResult(clazz, requestCode, bundle);
	}

	/** 回到首页的第 index 个标签 */
	public void gotoHomePage(int index) {
		gotoHomePage(index, null);
	}

	/** 回到首页的第 index 个标签，params 交给该标签页（如热门页的 type） */
	public void gotoHomePage(int index, HashMap<String, String> params) {
		Intent intent = new Intent(this, MainActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing MainActivity is reused: pages above it are
		// finished and it receives the intent in onNewIntent instead of being recreated.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("index", index);
		if (params != null) {
			intent.putExtra("params", params);
		}
		startActivity(intent);
	}

	/** 去购物车（首页第4个标签） */
	public void gotoShopCast() {
		// The index is 0-based, so 3 is the fourth tab.
		gotoHomePage(3);
	}

	/**
	 * 下单权限：省级账号（总部、资金平台等非渠道账号）不能下单。
	 */
	public boolean checkOrderPermission() {
		// Returns false after showing a toast; callers are expected to stop the order flow.
		if (AppUtility.getInstance().isProvince()) {
			ToastUtil.show(this, "您的账号没有下单权限");
			return false;
		}
		return true;
	}

	/* ---------------- 会话与重新加载 ---------------- */

	/** 登录状态（是否登录 + 用户）自本页上次加载后是否变过 */
	public boolean needReload() {
		// TextUtils.equals treats two nulls as equal and one null as different.
		return !TextUtils.equals(mLoginState, currentLoginState());
	}

	/** 登录状态变化后回到本页时调用，子类重新加载数据 */
	protected void onReload() {
	}

	/** 后台重新登录成功（会话已更新）后调用 */
	protected void onRefreshCookieSuccess() {
	}

	/** 会话更新完成后调用 */
	protected void onUpdateSessionSuccess() {
	}

	/**
	 * 用保存的账号密码在后台重新登录，换取新的会话。
	 */
	public void updateSession() {
		// The stored password is read from preferences and decrypted before use.
		String username = PrefUtility.get("username", "");
		String password = DesEncrypt.decryptDES(PrefUtility.get("password", ""), "ailkeasy");
		// The password is sent only when AppUtility reports a logged-in user; otherwise an empty
		// string is passed.
		boolean isLogin = AppUtility.getInstance().isLogin();
		new LoginValidate().login(this, mJsonService, username, isLogin ? password : "", false, isLogin, false,
				new LoginValidate.LoginCallback() {
					@Override
					public void loginsuccess(String userName, String passwd) {
						// Refreshing the snapshot here keeps the next onResume from treating this
						// background login as a login change and calling onReload.
						mLoginState = currentLoginState();
						onRefreshCookieSuccess();
					}

					@Override
					public void loginFailed(GXCHeader header) {
						// A failure is only logged; subclasses get no callback.
						LogUtil.e("update session failed");
					}

					@Override
					public void onUpdateSeesion() {
						onUpdateSessionSuccess();
					}
				});
	}

	public void sendPreviousReportsToServer() {
		Application application = getApplication();
		// Does nothing unless the application object is a MyApplication.
		if (application instanceof MyApplication) {
			((MyApplication) application).sendPreviousReportsToServer();
		}
	}

	private static String currentLoginState() {
		AppUtility app = AppUtility.getInstance();
		// Example: "true|" followed by the user code. A change to either the login flag or the
		// user code makes needReload() true.
		return app.isLogin() + "|" + app.getUserCode();
	}
}
