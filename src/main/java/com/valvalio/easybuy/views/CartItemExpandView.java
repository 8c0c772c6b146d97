/*
 * Builds a collapsible vertical block of cart item extras from an expand map: points used, gifts,
 * promotions and order promotions. Each becomes a titled section inflated from cart_item_list,
 * with its rows placed in that section's custom_layout. initData clears old views, adds the
 * sections, then collapses them, so only the first section's first row stays visible until toggle
 * or expand shows the rest. initExpandIcon ties an ImageView to this view, swapping its drawable
 * on each tap and hiding it when canExpand finds nothing more to reveal.
 */
package com.valvalio.easybuy.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.easybuy.utils.WebViewPopUtil;

import java.util.List;
import java.util.Map;

public class CartItemExpandView extends LinearLayout implements
		View.OnClickListener {

	private List<Map<String, String>> skuInfo;
	private Map<String, Object> expand;

	@SuppressLint("NewApi")
	public CartItemExpandView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public CartItemExpandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CartItemExpandView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		setOrientation(VERTICAL);
	}

	/**
	 * Safe to call again on a reused view, because removeAllViews drops earlier sections before
	 * new ones are added. The listener is used only by the order promotion section.
	 */
	public void initData(List<Map<String, String>> skuInfo,
			Map<String, Object> expand, View.OnClickListener listener) {
		removeAllViews();
		this.skuInfo = skuInfo;
		this.expand = expand;
		initExpand(listener);
	}

	/**
	 * With a null map, no sections are added and collapse is skipped, so isExpanded keeps its
	 * previous value.
	 */
	private void initExpand(View.OnClickListener listener) {
		if (expand == null) {
			return;
		}
		// Sections are added in this fixed order, and whichever one ends up first is the one that
		// stays visible when collapsed.
		initScore((Map<String, String>) expand.get("jifen"));// 使用积分
		initGift((List<Map<String, String>>) expand.get("gifts"));// 赠品
		initAcitivity((List<Map<String, String>>) expand.get("PROMOTION"));// 优惠信息
		initDdAcitivity(
				(List<Map<String, String>>) expand.get("DingDanPROMOTION"),
				listener);// 订单优惠
		// Collapsing last hides every section after the first and every row after the first inside
		// it.
		collapse();
	}

	// 使用积分
	private void initScore(Map<String, String> score) {
		// A null or empty map adds nothing; otherwise one row shows the Integration value and the
		// value column is hidden.
		if (score != null && !score.isEmpty()) {
			View scoreLayout = View.inflate(getContext(),
					R.layout.cart_item_list, null);
			TextView titleView = (TextView) scoreLayout.findViewById(R.id.item_title);
			titleView.setText("使用积分");
			LinearLayout itemsLayout = (LinearLayout) scoreLayout
					.findViewById(R.id.custom_layout);
			String integration = score.get("Integration");
			View scoreItem = View.inflate(getContext(),
					R.layout.good_prpperty_item, null);
			TextView nameView = (TextView) scoreItem.findViewById(R.id.item_name);
			nameView.setGravity(Gravity.LEFT);
			nameView.setText(integration + "");
			View valueView = scoreItem.findViewById(R.id.item_value);
			valueView.setVisibility(View.GONE);
			itemsLayout.addView(scoreItem);
			addView(scoreLayout);
		}
	}

	// 赠品
	private void initGift(List<Map<String, String>> gifts) {
		// Adds one row per gift from its text and amount keys; for example, text Pen and amount 2
		// displays Pen    x 2.
		if (gifts != null && !gifts.isEmpty()) {
			View giftLayout = View.inflate(getContext(),
					R.layout.cart_item_list, null);
			TextView titleView = (TextView) giftLayout.findViewById(R.id.item_title);
			titleView.setText("赠品");
			LinearLayout itemsLayout = (LinearLayout) giftLayout
					.findViewById(R.id.custom_layout);
			for (Map<String, String> g : gifts) {
				String name = g.get("text");
				String amount = g.get("amount");
				View giftItem = View.inflate(getContext(),
						R.layout.good_prpperty_item, null);
				// The next line sets this name column's layout weight to 4, which changes its
				// share of the row width.
				TextView nameView = (TextView) giftItem.findViewById(R.id.item_name);
				((LinearLayout.LayoutParams) nameView.getLayoutParams()).weight = 4;
				nameView.setGravity(Gravity.LEFT);
				nameView.setText(name + "    x " + amount);
				itemsLayout.addView(giftItem);
			}
			addView(giftLayout);
		}
	}

	// 优惠信息
	private void initAcitivity(List<Map<String, String>> acs) {
		if (acs != null && !acs.isEmpty()) {
			View acsLayout = View.inflate(getContext(),
					R.layout.cart_item_list, null);
			TextView titleView = (TextView) acsLayout.findViewById(R.id.item_title);
			titleView.setText("优惠信息");
			LinearLayout itemsLayout = (LinearLayout) acsLayout
					.findViewById(R.id.custom_layout);
			// Each row shows typeName on the left and activityTheme on the right; concatenating
			// with an empty string turns a missing key into the text null instead of throwing.
			for (Map<String, String> promotion : acs) {
				View acItem = View.inflate(getContext(),
						R.layout.activity_prpperty_item, null);
				TextView nameView = (TextView) acItem.findViewById(R.id.item_name);
				nameView.setText("" + promotion.get("typeName"));
				// The activityContent string is carried as the tag, and onClick reads it back to
				// open the matching detail popup.
				nameView.setTag("" + promotion.get("activityContent"));
				nameView.setOnClickListener(this);
				TextView valueView = (TextView) acItem.findViewById(R.id.item_value);
				valueView.setText("" + promotion.get("activityTheme"));
				itemsLayout.addView(acItem);
			}
			addView(acsLayout);
		}
	}

	// 订单优惠
	private void initDdAcitivity(List<Map<String, String>> datas,
			View.OnClickListener listener) {
		// Only entries whose SELECTED value is exactly the string 1 become rows. For each of them
		// the whole list, including unselected options, becomes the tag of itemsLayout, and the
		// caller's listener goes on the whole section body.
		if (datas != null && !datas.isEmpty()) {
			View dLayout = View.inflate(getContext(),
					R.layout.cart_item_list, null);

			TextView titleView = (TextView) dLayout.findViewById(R.id.item_title);
			titleView.setText("订单优惠");
			LinearLayout itemsLayout = (LinearLayout) dLayout
					.findViewById(R.id.custom_layout);
			for (Map<String, String> promotion : datas) {
				if ("1".equals(promotion.get("SELECTED"))) {
					View dItem = View.inflate(getContext(),
							R.layout.activity_prpperty_item, null);
					TextView nameView = (TextView) dItem
							.findViewById(R.id.item_name);
					nameView.setText("" + promotion.get("typeName"));
					nameView.setTag("" + promotion.get("activityContent"));
					TextView valueView = (TextView) dItem
							.findViewById(R.id.item_value);
					valueView.setText("" + promotion.get("activityTheme"));
					itemsLayout.addView(dItem);
					itemsLayout.setTag(datas);
					itemsLayout.setOnClickListener(listener);
				}
			}

			// If nothing is selected, a single placeholder row prompts the user to choose; here
			// the list tag and the listener sit on its name view instead of on itemsLayout.
			if (itemsLayout.getChildCount() == 0) {
				View dItem = View.inflate(getContext(),
						R.layout.activity_prpperty_item, null);
				TextView nameView = (TextView) dItem.findViewById(R.id.item_name);
				nameView.setText("选择订单优惠");
				nameView.setTag(datas);
				nameView.setOnClickListener(listener);
				TextView valueView = (TextView) dItem.findViewById(R.id.item_value);
				valueView.setText("");
				itemsLayout.addView(dItem);

			}
			addView(dLayout);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the activityContent string set in initAcitivity, and it is passed as the id
		// to show.
		String code = String.valueOf(v.getTag());
		if (code != null) {
			// 显示活动详情
			WebViewPopUtil.showWithId(getContext(), code);
		}
	}

	/**
	 * The icon's tag holds this view so the click handler can find which instance to toggle. Call
	 * this after initData, because the initial drawable and visibility are read from the current
	 * state and child counts.
	 */
	public void initExpandIcon(ImageView expandable) {
		expandable.setTag(this);
		expandable.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView imageView = (ImageView) v;
				CartItemExpandView view = (CartItemExpandView) v.getTag();
				// toggle returns the new state: the up indicator when expanded, the more icon when
				// collapsed.
				boolean flag = view.toggle();
				if (flag) {
					imageView.setImageResource(R.drawable.expandable_indicator_up);
				} else {
					imageView.setImageResource(R.drawable.ic_cart_active_more);
				}
			}
		});
		if (isExpand()) {
			expandable.setImageResource(R.drawable.expandable_indicator_up);
		} else {
			expandable.setImageResource(R.drawable.ic_cart_active_more);
		}
		if (canExpand()) {
			expandable.setVisibility(View.VISIBLE);
		} else {
			expandable.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true for two or more sections, or for one section with two or more rows. For
	 * example, a lone gift section with three gifts gives true, while a lone points section gives
	 * false. It assumes the first child contains a custom_layout, as every section built here
	 * does.
	 */
	public boolean canExpand() {
		boolean flag = false;
		int count = getChildCount();
		if (count > 1) {
			flag = true;
		} else if (count > 0) {
			LinearLayout ly = (LinearLayout) getChildAt(0).findViewById(
					R.id.custom_layout);
			int size = ly.getChildCount();
			if (size > 1) {
				flag = true;
			}
		}
		return flag;
	}

	public boolean toggle() {
		if (!isExpand()) {
			expand();
		} else {
			collapse();
		}
		// Returns the state after the flip, so it is true right after expanding.
		return isExpand();
	}

	/**
	 * Set only by expand and collapse; it is not recomputed from child visibility.
	 */
	private boolean isExpanded;

	public boolean isExpand() {
		return isExpanded;
	}

	/**
	 * Shows every section after the first and every row after the first in the first section. Rows
	 * in later sections are never hidden one by one, so showing those sections is enough.
	 */
	public void expand() {
		int count = getChildCount();
		if (count > 1) {
			for (int i = 1; i < count; i++) {
				View child = getChildAt(i);
				child.setVisibility(View.VISIBLE);
			}
		}
		if (count > 0) {
			LinearLayout ly = (LinearLayout) getChildAt(0).findViewById(
					R.id.custom_layout);
			int size = ly.getChildCount();
			if (size > 1) {
				for (int i = 1; i < size; i++) {
					ly.getChildAt(i).setVisibility(View.VISIBLE);
				}
			}
		}
		isExpanded = true;
	}

	/**
	 * Mirrors expand by hiding exactly the children that expand shows.
	 */
	public void collapse() {
		int count = this.getChildCount();
		if (count > 1) {
			for (int i = 1; i < count; i++) {
				View child = this.getChildAt(i);
				child.setVisibility(View.GONE);
			}
		}
		if (count > 0) {
			LinearLayout ly = (LinearLayout) getChildAt(0).findViewById(
					R.id.custom_layout);
			int size = ly.getChildCount();
			if (size > 1) {
				for (int i = 1; i < size; i++) {
					ly.getChildAt(i).setVisibility(View.GONE);
				}
			}
		}
		isExpanded = false;
	}
}
