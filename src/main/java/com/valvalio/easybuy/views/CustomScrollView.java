/*
 * A plain ScrollView that has only the XML-inflation constructor and adds no behaviour of its own.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 下拉刷新（CustomerPullToRefreshScrollView）里用的ScrollView
 */
public class CustomScrollView extends ScrollView {

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
