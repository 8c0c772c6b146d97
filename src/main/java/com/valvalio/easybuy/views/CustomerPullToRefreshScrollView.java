/*
 * Pull-to-refresh scroll view whose inner refreshable view is a CustomScrollView rather than a
 * plain ScrollView. All four constructors pass straight to the library, which obtains the inner
 * view from createRefreshableView.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.valvalio.easybuy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class CustomerPullToRefreshScrollView extends PullToRefreshScrollView {

	public CustomerPullToRefreshScrollView(Context context) {
		super(context);
	}

	public CustomerPullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomerPullToRefreshScrollView(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
	}

	public CustomerPullToRefreshScrollView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs, TypedArray style) {
		ScrollView sv = new CustomScrollView(context, attrs);
		// The fixed id lets findViewById(R.id.scrollview) reach the inner scroll view.
		sv.setId(R.id.scrollview);
		return sv;
	}

}
