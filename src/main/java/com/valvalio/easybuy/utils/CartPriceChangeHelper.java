/*
 * Shows a once-per-day popup above the cart tab when an item in the logged-in user's cart has
 * dropped in price. The flow is checkCartPrice, then request0007, then checkData in the response
 * callback, then showPopup. needShow reads a per-user timestamp that showPopup writes. The popup's
 * arrow is moved on its first layout so it points at the cart tab's centre, and the window is kept
 * in popupWindow so dismissPop can close it.
 */
package com.valvalio.easybuy.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.activity.MainActivity;
import com.valvalio.easybuy.json.JsonService;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.req.CG0007Request;
import com.valvalio.gx.mapp.model.rsp.CG0007Response;
import com.androidquery.AQuery;

import java.util.Calendar;

/**
 * 购物车降价提醒辅助类
 */
public class CartPriceChangeHelper {

	/**
	 * Typed as MainActivity rather than a plain Context because go2Index is needed to switch to
	 * the cart tab.
	 */
	private MainActivity context;
	/**
	 * Each showPopup replaces this reference, so dismissPop only reaches the latest window.
	 */
	private PopupWindow popupWindow;
	/**
	 * Reset to false by each showPopup so the arrow is repositioned on the first layout pass only.
	 */
	private boolean calced;

	/**
	 * Set by checkData right before showPopup; holds the image URL of the first reduced item.
	 */
	private String imageUrl;

	public CartPriceChangeHelper(MainActivity context) {
		this.context = context;
	}

	/**
	 * The checks run in order: logged in, not a province user, not already shown today. Only then
	 * is the request sent, and the popup appears later, if at all, from the callback.
	 */
	public void checkCartPrice() {
		if (!AppUtility.getInstance().isLogin())// 没登陆 跳过
			return;
		if (AppUtility.getInstance().isProvince()) {// 省份不弹
			return;
		}
		if (!needShow()) // 当天已经弹过了。 不再弹
			return;
		// 发送购物车请求，检测购物车是否存在降价
		request0007();
	}

	/**
	 * A stored value of 0 (the default) means the popup was never shown. Otherwise the year and
	 * day of year are compared, so a popup shown at 23:59 allows another at 00:01 the next day.
	 */
	public boolean needShow() {
		long lastTime = PrefUtility
				.getLong(AppUtility.getInstance().getUserCode()
						+ "show_time_cart_price", 0);
		if (lastTime > 0) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(lastTime);
			Calendar now = Calendar.getInstance();
			if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
					&& cal.get(Calendar.DAY_OF_YEAR) == now
							.get(Calendar.DAY_OF_YEAR)) {// 相同天 显示过了
				return false;
			}
		}
		return true;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showPopup() {

		ViewGroup tabTitle = (ViewGroup) context.findViewById(R.id.indicator);
		// Descends into the tab container; child 3 is the cart tab, the same index goCart passes
		// to go2Index.
		tabTitle = (ViewGroup) tabTitle.getChildAt(0);
		// 购物车标签
		View cartTab = tabTitle.getChildAt(3);
		int[] tabLoc = new int[2];
		cartTab.getLocationOnScreen(tabLoc);
		// Screen x of the cart tab's centre; for example, a tab at x 540 with width 180 gives 630.
		final int centerX = tabLoc[0] + cartTab.getWidth() / 2;

		calced = false;
		ViewGroup root = (ViewGroup) context.findViewById(R.id.pager_layout);
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.cart_price_change_popup_layout, root, false);
		// addOnLayoutChangeListener exists from API 11; on older versions the arrow keeps its
		// layout position.
		if (Helper.getSDKVersion() >= 11) {
			contentView
					.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
						@Override
						public void onLayoutChange(View v, int left, int top,
								int right, int bottom, int oldLeft, int oldTop,
								int oldRight, int oldBottom) {
							if (!calced) {
								View triangle = v
										.findViewById(R.id.down_arrow);
								int x[] = new int[2];
								triangle.getLocationOnScreen(x);
								// diff is how far the arrow's centre lies from the tab centre on
								// screen. With centerX 630, an arrow at screen x 500 and width 20,
								// diff is 120.
								int diff = centerX - x[0]
										- triangle.getWidth() / 2;

								RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) triangle
										.getLayoutParams();
								// Adding the arrow's current left offset in its parent turns the
								// screen distance into a margin within the parent: 120 plus a left
								// of 40 gives 160.
								diff = diff + triangle.getLeft();
								params.leftMargin = diff;
								triangle.setLayoutParams(params);
								// setLayoutParams triggers another layout; the flag stops that
								// pass from shifting the arrow a second time.
								calced = true;
							}
						}
					});
		}
		ImageView imageView = (ImageView) contentView.findViewById(R.id.image);
		setImage(imageView,imageUrl);
		View close = contentView.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPop();
			}
		});
		View textLayout = contentView.findViewById(R.id.content_layout);
		textLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goCart();
				dismissPop();
			}
		});
		TextView textView = (TextView) contentView.findViewById(R.id.text);

		SpannableStringBuilder builder = new SpannableStringBuilder(context
				.getResources().getText(R.string.price_reduce));
		int start = builder.length();
		// Appends a placeholder character that the ImageSpan draws as the double-down icon after
		// the text.
		builder.append("v");
		int end = builder.length();
		ImageSpan imageSpan = new ImageSpan(context, R.drawable.double_down_16);
		builder.setSpan(imageSpan, start, end,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(builder);

		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Anchored 10 px from the right edge and raised by the tab height so the popup sits just
		// above the tab bar.
		popupWindow.showAtLocation(root, Gravity.BOTTOM | Gravity.RIGHT, 10,
				cartTab.getHeight());

		// The time is stored only once the popup is shown, so a failed request or a cart with no
		// reduction does not use up the day.
		PrefUtility.put(AppUtility.getInstance().getUserCode()
				+ "show_time_cart_price", System.currentTimeMillis());
	}

	private void goCart() {
		context.go2Index(3, null);
	}

	/**
	 * 关闭弹窗
	 */
	public void dismissPop() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	private void request0007() {
		JsonService jsonService = new JsonService(context);
		CG0007Request request = new CG0007Request();

		jsonService.requestCG0007(context, request, false, false,
				new JsonService.CallBack<CG0007Response>() {

					@Override
					public void oncallback(CG0007Response resp) {
						checkData(resp);
					}

					@Override
					protected boolean getNetWorkError() {
						return true;
					}

					@Override
					public void onErro(GXCHeader gxcHeader) {

					}
				});
	}

	private void checkData(CG0007Response resp) {
		// Searches every cart and every detail, and stops at the first one with a positive remind
		// price, so at most one popup is shown per check.
		for (CG0007Response.OrdCartVo ordCartVo : resp.getOrdCartVos()) {
			for (CG0007Response.OrdCartDetailVo ordCartDetailVo : ordCartVo
					.getOrdCartDetailVos()) {
				if (ordCartDetailVo.getAppRemindPrice() > 0) {
					imageUrl = ordCartDetailVo.getGoodsUrl();
					showPopup();
					return;
				}
			}
		}
	}

	private void setImage(ImageView mImage, String url) {
		AQuery aq = new AQuery(context);
		// AQuery with memory and file caching, no target width, default_img as fallback and cached
		// preset, no animation and no aspect ratio.
		aq.id(mImage).image(url, true, true, 0, R.drawable.default_img,
				aq.getCachedImage(R.drawable.default_img), 0, 0.0f);
	}
}
