/*
 * Hosts a web-based home page under a title bar that fades in as the page scrolls down. After the
 * base class builds the view, it moves the pull-to-refresh frame to the parent's top, wires the
 * title buttons, and hooks the web view's scroll into updateTitleTheme. The title bar is hidden
 * while a pull is prepared and shown again on reset or completion. onPause forwards a pause event
 * to the page.
 */
package com.valvalio.easybuy.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.barcode.ui.CaptureActivity;
import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.MainActivity;
import com.valvalio.easybuy.h5.bridge.BridgeWebView;
import com.valvalio.easybuy.h5.bridge.H5BaseFragment;
import com.valvalio.easybuy.h5.bridge.WebActivity;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.views.BadgeView;
import com.valvalio.easybuy.views.ImageTextCountView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class HomeFragmentH5 extends H5BaseFragment implements View.OnClickListener {

	public static HomeFragmentH5 newInstance() {
		return new HomeFragmentH5();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mView, webview and mPtrFrame are used below but not assigned here, so the base call must
		// come first.
		super.onCreateView(inflater, container, savedInstanceState);

		((RelativeLayout.LayoutParams) mPtrFrame.getLayoutParams()).addRule(
				RelativeLayout.BELOW, 0);

		homeTitleView = mView.findViewById(R.id.home_title);
		erboardView = ((ImageTextCountView) mView.findViewById(R.id.erbroad));
		homeSearchView = (TextView) mView.findViewById(R.id.home_search);
		searchIcon = (ImageView) mView.findViewById(R.id.search);

		// search_layout
		mView.findViewById(R.id.search_layout).setOnClickListener(this);
		mView.findViewById(R.id.erbroad).setOnClickListener(this);
		mView.findViewById(R.id.msg_btn).setOnClickListener(this);
		msgBtn = (ImageTextCountView) mView.findViewById(R.id.msg_btn);

		showHomeTitleBar(true);

		webview.setMyScrollListener(new BridgeWebView.MyScrollListener() {

			@Override
			public void onScrollChange(int scrollX, int scrollY, int oldX,
					int oldY) {
				updateTitleTheme(scrollY);
			}
		});
		// Resolves the theme's text colour, which becomes textColor2, the dark colour for the
		// scrolled-down state.
		TypedValue typedValue = new TypedValue();
		getActivity().getTheme().resolveAttribute(android.R.attr.textColor,
				typedValue, true);

		Resources context = getActivity().getResources();
		// Masks off the alpha byte so that updateTitleTheme can OR in its own alpha.
		titleBgColor = context.getColor(R.color.app_title_bar_bg) & 0x00ffffff;
		textColor1 = context.getColor(R.color.white);
		textColor2 = typedValue.data;
		textColorHint = 0xffdddddd;
		// The search box starts at alpha 153 of 255 and reaches 255 at full scroll.
		searchInitBgColorAlpha = 153;

		// currentTitlePos starts at -1, so this first call always applies the icon set for the top
		// state.
		updateTitleTheme(0);

		mPtrFrame.addPtrUIHandler(new PtrUIHandler() {

			@Override
			public void onUIReset(PtrFrameLayout frame) {
				homeTitleView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onUIRefreshPrepare(PtrFrameLayout frame) {
				homeTitleView.setVisibility(View.GONE);
			}

			@Override
			public void onUIRefreshBegin(PtrFrameLayout frame) {
			}

			@Override
			public void onUIRefreshComplete(PtrFrameLayout frame) {
				homeTitleView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onUIPositionChange(PtrFrameLayout frame,
					boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
			}
		});

		return mView;
	}

	/**
	 * Scroll distance over which the title fade completes.
	 */
	private static final float MAX_HEIGHT = 300F;
	private int titleBgColor, textColor1, textColor2, textColorHint;
	private int searchInitBgColorAlpha;

	private static final int TITLE_TOP = 0;
	private static final int TITLE_HALF = 1;
	private static final int TITLE_BOTTOM = 2;
	private int currentTitlePos = -1;
	private TextView homeSearchView;
	private ImageView searchIcon;

	/**
	 * trans is scrollY / 300, clamped to 0..1. It picks TOP at 0, HALF below 0.5 and BOTTOM from
	 * 0.5 on. Icons change only when the state changes, while colours update on every call. For
	 * scrollY 90, trans is 0.3 (HALF), the title alpha is (int)(255*0.3)=76, and the search alpha
	 * is (int)(153+102*0.3)=183. For scrollY 450, trans is clamped to 1, giving BOTTOM, an opaque
	 * title and an opaque white search box.
	 */
	private void updateTitleTheme(int scrollY) {
		int lastPos = currentTitlePos;
		float trans = scrollY / MAX_HEIGHT;
		if (trans <= 0) {
			trans = 0;
			currentTitlePos = TITLE_TOP;
		} else if (trans < 0.5) {
			currentTitlePos = TITLE_HALF;
		} else {
			if (trans > 1) {
				trans = 1;
			}
			currentTitlePos = TITLE_BOTTOM;
		}
		if (currentTitlePos != lastPos) {
			switch (currentTitlePos) {
			// The top and half states share the white icons.
			case TITLE_TOP:
			case TITLE_HALF:
				erboardView.setImage(R.drawable.erbroad_white);
				erboardView.setTextColor(textColor1);
				msgBtn.setImage(R.drawable.ic_home_msg_white);
				msgBtn.setTextColor(textColor1);
				homeSearchView
						.setBackgroundResource(R.drawable.shape_round_home_search_bg_trans);
				homeSearchView.setTextColor(textColor1);
				homeSearchView.setHintTextColor(textColorHint);
				searchIcon.setImageResource(R.drawable.zoom_white);
				break;
			case TITLE_BOTTOM:
				erboardView.setImage(R.drawable.erbroad_gray);
				erboardView.setTextColor(textColor2);
				msgBtn.setImage(R.drawable.ic_home_msg);
				msgBtn.setTextColor(textColor2);
				homeSearchView
						.setBackgroundResource(R.drawable.shape_round_home_search_bg);
				homeSearchView.setTextColor(textColorHint);
				homeSearchView.setHintTextColor(textColorHint);
				searchIcon.setImageResource(R.drawable.zoom);
				break;
			default:
				break;
			}
		}

		int alpha = (int) (0xff * trans) << 24;
		int bgColor = alpha | titleBgColor;
		homeTitleView.setBackgroundColor(bgColor);

		alpha = (int) (searchInitBgColorAlpha + (0xff - searchInitBgColorAlpha)
				* trans) << 24;

		((GradientDrawable) homeSearchView.getBackground()).setColor(alpha
				| 0xffffff);

	}

	private View homeTitleView;
	private ImageTextCountView msgBtn;
	private ImageTextCountView erboardView;
	private BadgeView mUnreadView;

	public void setUnRead(int unRead) {
		// Shows the count on the message button itself.
		msgBtn.setCount(unRead);
	}

	@Override
	public void onPause() {
		super.onPause();
		loadOnPause();
	}
	
	public void loadOnPause(){
		// 发送onPause事件
		LogUtil.e("HomeFragmentH5 --> onPause()");
		// Forwards the pause to the page through loadJScript with "publish" and "onPause" and no
		// payload.
		webview.loadJScript("publish", "onPause", null);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.erbroad:
			launchForResult(CaptureActivity.class, 10, null);
			break;
		case R.id.msg_btn:
			intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra("h5Url", "/h5/modules/msg/sum.html");
			launch(intent);
			break;
		// Assumes the host activity is a MainActivity.
		case R.id.search_layout:
			((MainActivity) getActivity()).go2Search();
			break;
		default:
			break;
		}
	}

}
