/*
 * Shows a pager of ad images passed in the launching intent, then opens the main screen. One
 * Handler drives two timers: a one-second skip countdown, used only when there is a single ad, and
 * a two-second auto-advance that leaves after the last page. Pause and page-change callbacks
 * cancel or restart these messages. The skip button, the back key or a swipe beyond the last page
 * also leave early.
 */
package com.valvalio.easybuy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.database.AdItem;
import com.valvalio.easybuy.utils.CommonUtils;
import com.valvalio.easybuy.utils.LogUtil;
import com.valvalio.easybuy.views.AdsViewPager;

import java.util.ArrayList;

public class AdsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
		AdsViewPager.MyTouchListener {
	private AdsViewPager viewPager;
	private ImagePagerAdapter adapter;
	private TextView loadTimeTv;
	private ArrayList<AdItem> ads;
	
	/**
	 * Seconds left on the skip countdown, kept in a field so that onResume restarts from where
	 * onPause stopped.
	 */
	private int timeout = 3;

	private static final int MSG_SKIP = 1;
	private static final int MSG_SLIDE = 2;

	private static final int SKIP_TIMEOUT = 3;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewHasNoTitle(R.layout.activity_ads);
		ads = (ArrayList<AdItem>) getIntent().getSerializableExtra("data");
		// With no ads the screen leaves at once, before the handler and views exist.
		if (CommonUtils.isEmpty(ads)) {
			goNext();
			return;
		}
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_SKIP:
					// 每隔一秒，Timeout减一
					timeout = msg.arg1 - 1;
					if (timeout < 0) {
						timeout = 0;
					}
					setTimeout(timeout);
					if (timeout == 0) {
						// 跳过，进入下一个页面
						goNext();
					} else {
						// 继续倒计时
						sendTimeoutMsg();
					}
					break;
				case MSG_SLIDE:
					int currentIndex = viewPager.getCurrentItem();
					// Advance one page and queue the next tick; once the last page is showing, the
					// next tick leaves instead.
					if (currentIndex != ads.size() - 1) {
						viewPager.setCurrentItem(currentIndex + 1, true);
						sendSlideMsg();
					} else {
						goNext();
					}
					break;

				default:
					break;
				}
			}
		};
		
		viewPager = (AdsViewPager) findViewById(R.id.viewpager);
		viewPager.setMytouchListener(this);
		CommonUtils.createScroller(viewPager);
		viewPager.addOnPageChangeListener(this);
		adapter = new ImagePagerAdapter();
		viewPager.setAdapter(adapter);
		
		loadTimeTv = (TextView) findViewById(R.id.skip);
		loadTimeTv.setOnClickListener(this);
		
		// Only a single ad shows the countdown label; otherwise the auto-advance decides when to
		// leave.
		if(ads.size()==1)
		setTimeout(timeout);
		
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// With one ad, index 0 is already the last page, so only the countdown runs.
		if (ads.size() == 1 && timeout != 0) {
			sendTimeoutMsg();
		}
		if(viewPager.getCurrentItem() != ads.size()-1){
			sendSlideMsg();
		}
	}

	@Override
	public void onPause() {
		// Dropping pending messages keeps both timers from firing in the background; onResume
		// schedules them again.
		handler.removeMessages(MSG_SKIP);
		handler.removeMessages(MSG_SLIDE);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		goNext();
	}

	private void setTimeout(int time) {
		loadTimeTv.setText("跳过 " + time + "s");
	}

	private void sendTimeoutMsg() {
		Message msg = handler.obtainMessage(MSG_SKIP, timeout, 0);
		handler.sendMessageDelayed(msg, 1000);
	}

	private void sendSlideMsg() {
		Message msg = handler.obtainMessage(MSG_SLIDE, viewPager.getCurrentItem(), 0);
		handler.sendMessageDelayed(msg, 2000);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.skip:
			goNext();
			break;
		}
	}
	
	private void goNext() {
		goMain();
	}

	private void goLogin() {
		launch_slideright2left(new Intent(AdsActivity.this, LoginActivity.class));
		finish();
	}
	
	private void goMain() {
		goMain(null);
	}

	private void goMain(String uri) {
		LogUtil.d("goMain");
		Intent intent = new Intent(AdsActivity.this, MainActivity.class);
		if (uri != null) {
			intent.setData(Uri.parse(uri));
		}
		intent.putExtra("act_info", getIntent().getSerializableExtra("act_info"));
		launch_slideright2left(intent);
		finish();
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return ads.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is inflated without being attached and then added explicitly; a failure to
			// set the image is logged and the page is still added.
			ImageView view = (ImageView) getLayoutInflater().inflate(R.layout.ad_image_item, container, false);
			AdItem ad = ads.get(position);
			try {
				view.setImageURI(Uri.parse(ad.picPath));
			} catch (Exception e) {
				e.printStackTrace();
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself, so the key and the page are the same
			// object.
			return view.equals(object);
		}

	}

	/**
	 * Set when a drag that began on the last page (recorded in onDown) reports the last position
	 * with zero offset; the next idle scroll state then leaves.
	 */
	private boolean scrolledOnLastPage;
	private int scrollPage;

	@Override
	public void onPageScrollStateChanged(int state) {
		if (scrolledOnLastPage && state == ViewPager.SCROLL_STATE_IDLE) {
			goNext();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (scrollPage == ads.size()-1) {
			if (position == ads.size()-1 && positionOffset == 0) {
				scrolledOnLastPage = true;
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Any page change, manual or automatic, cancels the pending slide so only one stays queued
		// and the two-second wait restarts.
		handler.removeMessages(MSG_SLIDE);
		sendSlideMsg();
	}

	@Override
	public void onDown() {
		scrollPage = viewPager.getCurrentItem();
	}
}
