/*
 * Fills content_frame with either a WebViewFragment or a cart product list, chosen by AppUtility's
 * isProvince flag each time the view is created. Only the child shown keeps a reference, and the
 * other is nulled, so onClick and webGoBack act on that child alone.
 */
package com.valvalio.easybuy.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.AppUtility;

public class HomeTabFragment3 extends BaseFragment {

	public static HomeTabFragment3 newInstance() {
		return new HomeTabFragment3();
	}

	private View mView;
	private WebViewFragment webFragment;
	private CartProListFragment shopcartFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.content_frame, container, false);
		setFragment();
		return mView;
	}

	@SuppressLint("Recycle")
	public void setFragment() {
		// Commits even if state was already saved, so the replace does not throw there but can be
		// lost on restore.
		getChildFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, getFragment())
				.commitAllowingStateLoss();
	}

	public Fragment getFragment() {
		if (AppUtility.getInstance().isProvince()) {
			shopcartFragment = null;
			webFragment = (WebViewFragment) WebViewFragment.newInstance();
			return webFragment;
		} else {
			webFragment = null;
			shopcartFragment = CartProListFragmentBuilder
					.newCartProListFragment(true);
			return shopcartFragment;
		}

	}

	/**
	 * Acts only when logged in: the cart reloads through request007(true), and the web page
	 * reloads through refreshUrl.
	 */
	public void onClick() {
		if (!AppUtility.getInstance().isLogin())
			return;
		if (shopcartFragment != null) {
			shopcartFragment.request007(true);
		} else if (webFragment != null) {
			webFragment.refreshUrl();
		}
	}
	
	/**
	 * Returns false when the web child isn't shown or cannot go back.
	 */
	public boolean webGoBack(){
		return webFragment != null && webFragment.goBack();
	}

}
