/*
 * Stateless helpers used across screens: list and date checks, price-label styling, an APK install
 * intent, and link classification against the API server host and a fixed domain list. They also
 * position the to-top button and swap the ads pager's scroller through reflection; the only state
 * is two constants.
 */
package com.valvalio.easybuy.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.easybuy.json.RequestURL;
import com.valvalio.easybuy.views.AdsViewPager;
import com.valvalio.easybuy.views.FixedSpeedScroller;
import com.valvalio.gx.mapp.model.rsp.CG0009Response;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

/**
 * 公用小工具：列表判空、当天零点、配送价标签样式、安装包安装、站内链接判断等。
 */
public class CommonUtils {

	/** 广告页翻页动画时长（毫秒） */
	private static final int ADS_SCROLL_DURATION = 800;

	/** 本站域名，站外链接打开前需要用户确认 */
	private static final String[] WOEGO_HOSTS = new String[] { "shop.example", "mall.example" };

	/**
	 * A null list and an empty list are treated the same.
	 */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * 当天零点的毫秒值，同一天内多次调用结果相同，用于“今天是否已显示过”的比较。
	 */
	public static long getTodayMillis() {
		// Uses the default time zone; for example, a call at 15:42:10.500 local time returns the
		// millis for 00:00:00.000 of that same day.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 未登录时显示的“登录查看配送价”标签：带下划线的链接样式，点击由调用方处理（进入登录）。
	 */
	public static void setDeliveryPriceStyle(TextView textView) {
		textView.setText("登录查看配送价");
		textView.setTextColor(0xffee5313);
		// OR-ing keeps the flags already on the paint and only adds underline.
		textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		textView.getPaint().setAntiAlias(true);
	}

	/**
	 * 调起系统安装程序安装下载好的apk。
	 */
	public static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a non-activity context, such as the application context, start the
		// installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 是否本站链接：相对地址、与接口服务器同一主机，或主机属于本站域名。
	 */
	public static boolean isWoegoUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		// The host is lowercased below, so host comparison ignores case.
		Uri uri = Uri.parse(url.trim());
		String host = uri.getHost();
		if (TextUtils.isEmpty(host)) {
			// A URL without a host counts as on-site only when it starts with a single slash:
			// "/item/1" passes, while "item/1" and text starting with "//" do not.
			return url.startsWith("/") && !url.startsWith("//");
		}
		host = host.toLowerCase();
		// The host of RequestURL.getURL counts as on-site, so changing that URL changes which
		// links pass.
		String serverHost = Uri.parse(RequestURL.getURL()).getHost();
		if (serverHost != null && host.equals(serverHost.toLowerCase())) {
			return true;
		}
		for (String woegoHost : WOEGO_HOSTS) {
			// Accepts an exact match or a subdomain: "m.shop.example" passes through the
			// ".shop.example" suffix, but "notshop.example" fails because the suffix includes the
			// dot.
			if (host.equals(woegoHost) || host.endsWith("." + woegoHost)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 沃易保订单（订单类型85）。
	 */
	public static boolean isWyb(CG0009Response.Order order) {
		return order != null && Constants.ORDER_TYPE_WYB.equals(order.getOrderType());
	}

	/**
	 * 把“回到顶部”按钮放到列表区域的右下角。列表高度要在布局完成后才有值，所以由调用方在首次拿到高度时调用。
	 */
	public static void setToTopButtonStyle(View listView, View toTopButton) {
		ViewGroup.LayoutParams params = toTopButton.getLayoutParams();
		int margin = Density.dip2px(15);
		if (params instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) params;
			rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// This rule anchors to the list's id, so the list needs an id set for it to take
			// effect.
			rp.addRule(RelativeLayout.ALIGN_BOTTOM, listView.getId());
			rp.rightMargin = margin;
			rp.bottomMargin = margin;
			toTopButton.setLayoutParams(rp);
		} else if (params instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) params;
			fp.gravity = android.view.Gravity.RIGHT | android.view.Gravity.BOTTOM;
			fp.rightMargin = margin;
			fp.bottomMargin = margin;
			toTopButton.setLayoutParams(fp);
		}
		// Layout params of other types get no position change; in every case the button starts
		// hidden.
		toTopButton.setVisibility(View.GONE);
	}

	/**
	 * 给广告ViewPager换一个固定时长的Scroller，使自动翻页动画平缓。
	 */
	public static void createScroller(AdsViewPager viewPager) {
		try {
			// Replaces ViewPager's private mScroller field through reflection. If the field is
			// missing or cannot be set, the exception is logged and the pager keeps its default
			// scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(),
					new DecelerateInterpolator());
			scroller.setFixedDuration(ADS_SCROLL_DURATION);
			field.set(viewPager, scroller);
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}

	/**
	 * 4.4以前的系统WebView硬件加速渲染有花屏问题，这些系统上改用软件绘制。
	 */
	public static boolean disableHardwareAccelerate() {
		// True below API 19 (KitKat).
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
	}
}
