/*
 * Base for the app's fragments: it injects builder arguments, takes a snapshot of the login state
 * in onCreate and compares it in every onResume. A change, such as logging in, logging out or
 * switching user, updates the snapshot and calls onReload once. The launch helpers route
 * navigation through LaunchHelper with the host activity.
 */
package com.valvalio.easybuy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.valvalio.easybuy.activity.BaseActivity;
import com.valvalio.easybuy.utils.AppUtility;
import com.valvalio.easybuy.utils.LaunchHelper;

/**
 * 所有Fragment的基类：注入 @Arg 参数、页面跳转、加载进度钩子；登录状态在不可见期间变化时，回到前台调用 onReload()。
 */
public class BaseFragment extends Fragment {

	protected LayoutInflater mInflater;

	private String mLoginState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment made with new/newInstance() rather than its Builder has no arguments to inject
		// (e.g. OrderFiltFragment in MyOrderNewActivity); its @Arg fields keep their defaults.
		if (getArguments() != null) {
			FragmentArgs.inject(this);
		}
		mInflater = LayoutInflater.from(getActivity());
		// The snapshot joins the login flag and user code, as in "true|A". String concatenation
		// never yields null, so onResume always compares it.
		mLoginState = currentLoginState();
	}

	@Override
	public void onResume() {
		super.onResume();
		String state = currentLoginState();
		// Switching from user A to user B changes "true|A" to "true|B", so onReload runs once and
		// the new value is kept.
		if (mLoginState != null && !TextUtils.equals(mLoginState, state)) {
			mLoginState = state;
			onReload();
		}
	}

	/** 登录状态变化后回到本页时调用，子类重新加载数据 */
	protected void onReload() {
	}

	public BaseActivity getBaseActivity() {
		// Casts the host, so the fragment must be attached to a BaseActivity.
		return (BaseActivity) getActivity();
	}

	public void launch(Intent intent) {
		new LaunchHelper(getActivity()).launch(intent);
	}

	public void launch(Class<? extends Activity> clazz) {
		new LaunchHelper(getActivity()).launch(clazz);
	}

	public void launch(Class<? extends Activity> clazz, Bundle bundle) {
		new LaunchHelper(getActivity()).launch(clazz, bundle);
	}

	/** 结果回到宿主Activity的 onActivityResult */
	public void launchForResult(Class<? extends Activity> clazz, int requestCode, Bundle bundle) {
		new LaunchHelper(getActivity()).launchForResult(clazz, requestCode, bundle);
	}

	/** 结果回到本Fragment的 onActivityResult */
	public void launchForResult2(Class<? extends Activity> clazz, int requestCode, Bundle bundle) {
		new LaunchHelper(getActivity()).launchForResult(this, clazz, requestCode, bundle);
	}

	/** 全选（列表页覆盖） */
	public void checkAll() {
	}

	/** 本页是否有自己的加载进度 */
	public boolean hasProgressBar() {
		return false;
	}

	public void showProgressBar(int visibility) {
	}

	private static String currentLoginState() {
		AppUtility app = AppUtility.getInstance();
		return app.isLogin() + "|" + app.getUserCode();
	}
}
