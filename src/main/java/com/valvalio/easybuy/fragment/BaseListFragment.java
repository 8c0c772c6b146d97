/*
 * Gives list fragments the argument injection in onCreate and an intent launcher that goes through
 * LaunchHelper with the host activity.
 */
package com.valvalio.easybuy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.valvalio.easybuy.utils.LaunchHelper;

/**
 * 列表Fragment的基类：注入 @Arg 参数、页面跳转（需要登录的页面先去登录），同 BaseFragment。
 */
public class BaseListFragment extends ListFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentArgs.inject(this);
	}

	public void launch(Intent intent) {
		new LaunchHelper(getActivity()).launch(intent);
	}
}
