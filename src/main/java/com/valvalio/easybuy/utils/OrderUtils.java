/*
 * Classifies orders from the CG0009Response model (crowdfunding deposit or balance orders, store
 * orders) and, through initButtons, decides which of the four action buttons and the tip in a
 * shared action bar are visible and what text they carry. Both public initButtons overloads lead
 * into one private method. That method first hides and re-tags every button, then walks the order
 * status, then adds the store-outlet button, and finally hides the whole bar when nothing ended up
 * visible. The click listener gets the order as the view tag and the list position under
 * R.id.tag_1, so callers must route clicks by button id plus order status exactly as the rules
 * here assume.
 */
package com.valvalio.easybuy.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.easybuy.R;
import com.valvalio.gx.mapp.model.rsp.CG0009Response;

import java.util.List;

/**
 * 订单类型判断（众筹定金单/尾款单、门店订单）和订单操作按钮。
 * <p>
 * 操作按钮在 action_button_layout 里：button0、button1、button2、button3 四个 TextView 和提示 order_action_tip。
 * 每个按钮的 tag 是订单、R.id.tag_1 是列表位置，点击由调用方按“按钮 id + 订单状态”处理，
 * 所以这里按同样的规则决定哪个按钮显示、显示什么文字：
 * <ul>
 * <li>01 待付款：button1 取消订单（可线下支付时 button0 取消订单、button1 线下支付），button2 去支付</li>
 * <li>02 待发货：物易宝订单（列表）button1 激活；众筹定金单 button1 申请退款</li>
 * <li>03 待激活：物易宝订单（列表）button1 激活</li>
 * <li>04 已发货 / 05 部分发货：button1 激活（物易宝）或查看物流；button2 确认收货（05 只在列表）；
 * 列表中第一个商品可延长收货时 button0 延长收货</li>
 * <li>06 已收货：物易宝订单 button1 激活；可评价时 button2 评价</li>
 * <li>门店订单付款后：button3 查看网点</li>
 * </ul>
 */
public class OrderUtils {

	/**
	 * 是否众筹订单（带众筹信息）
	 */
	public static boolean isCrowd(CG0009Response.Order order) {
		// Any non-null crowd block counts, whatever its type or status; the other crowd checks
		// build on this so getCrowd() is never dereferenced when it is null.
		return order.getCrowd() != null;
	}

	/**
	 * 是否众筹定金订单
	 */
	public static boolean isCrowdDingjin(CG0009Response.Order order) {
		// The constant is the receiver of equals, so a null crowd type simply yields false.
		return isCrowd(order) && Constants.ORDER_CROWD_TYPE_DINGJIN.equals(order.getCrowd().getType());
	}

	/**
	 * 是否众筹尾款订单
	 */
	public static boolean isCrowdWeikuan(CG0009Response.Order order) {
		return isCrowd(order) && Constants.ORDER_CROWD_TYPE_WEIKUAN.equals(order.getCrowd().getType());
	}

	/**
	 * 是否正在缴尾款的众筹尾款订单：尾款单且众筹单状态为“尾款待缴”（03）。
	 * 这时取消订单会扣除已付的定金，也不能线下支付。
	 */
	public static boolean isCrowdWeikuanReally(CG0009Response.Order order) {
		// Both conditions must hold: a balance order whose crowd status is any other value returns
		// false.
		return isCrowdWeikuan(order)
				&& Constants.ORDER_CROWD_STATUS_WEIKUAN_WAITPAY.equals(order.getCrowd().getStatus());
	}

	/**
	 * 是否线下（门店）订单
	 */
	public static boolean isStoreOrder(CG0009Response.Order order) {
		// A null query type gives false because the constant is the equals receiver.
		return Constants.ORDER_QUERY_TYPE_STORE.equals(order.getQueryType());
	}

	/**
	 * 部分发货（05）的子订单也可以确认收货（已发货 04 的由调用方判断）
	 */
	public static boolean canReceiveHistory(CG0009Response.Order.Product product) {
		// Checks the sub-order's own status, not the parent order's; only the part-shipped status
		// qualifies.
		return Constants.ORDER_STATUS_SENDING_PART.equals(product.getStatus());
	}

	/**
	 * 订单列表的操作按钮（不提供线下支付，显示提示，可延长收货）
	 */
	public static void initButtons(View buttonsLayout, CG0009Response.Order order,
			View.OnClickListener listener, int position) {
		// List variant: offline pay is off and the tip is on. inList enables activation for wyb
		// orders while waiting to ship, delayed receipt, and confirm-receipt on part-shipped
		// orders.
		initButtons(buttonsLayout, order, listener, false, position, true, true);
	}

	/**
	 * 订单详情的操作按钮
	 *
	 * @param payOffline 待付款订单是否提供线下支付
	 * @param showTip 是否显示待付款提示
	 */
	public static void initButtons(View buttonsLayout, CG0009Response.Order order,
			View.OnClickListener listener, boolean payOffline, int position, boolean showTip) {
		// Detail variant: inList is false, so the waiting-state activation buttons, delayed
		// receipt and part-shipped confirm-receipt are never shown here.
		initButtons(buttonsLayout, order, listener, payOffline, position, showTip, false);
	}

	private static void initButtons(View buttonsLayout, CG0009Response.Order order,
			View.OnClickListener listener, boolean payOffline, int position, boolean showTip, boolean inList) {
		// Any of these may be null if the layout lacks the id; every later use checks for null,
		// either in show() or explicitly.
		TextView button0 = (TextView) buttonsLayout.findViewById(R.id.button0);
		TextView button1 = (TextView) buttonsLayout.findViewById(R.id.button1);
		TextView button2 = (TextView) buttonsLayout.findViewById(R.id.button2);
		TextView button3 = (TextView) buttonsLayout.findViewById(R.id.button3);
		TextView tip = (TextView) buttonsLayout.findViewById(R.id.order_action_tip);

		TextView[] buttons = { button0, button1, button2, button3 };
		// 复用的行先全部隐藏，再按当前订单显示
		for (TextView button : buttons) {
			// Every button gets the order tag, position and listener even when it stays hidden, so
			// a recycled row never keeps a previous order's tag.
			if (button != null) {
				button.setVisibility(View.GONE);
				button.setTag(order);
				button.setTag(R.id.tag_1, position);
				button.setOnClickListener(listener);
			}
		}
		// Stays null unless the status is waiting for payment, so the tip can only appear for that
		// status.
		String tipText = null;

		String status = order.getStatus();
		// Computed once and used by the wait-send, wait-express, shipped and received branches.
		boolean wyb = CommonUtils.isWyb(order);
		// The status branches are exclusive; a status not matched here, such as a cancelled order,
		// gets no button from this chain and can only get the store button below.
		if (Constants.ORDER_STATUS_WAITPAY.equals(status)) {
			// With offline payment, cancel moves to button0 so button1 can carry offline pay; for
			// this status, callers must treat button0 as cancel.
			if (payOffline) {
				show(button0, "取消订单");
				show(button1, "线下支付");
			} else {
				show(button1, "取消订单");
			}
			show(button2, "去支付");
			tipText = "订单待付款，请尽快完成支付";
		} else if (Constants.ORDER_STATUS_WAITSEND.equals(status)) {
			if (wyb && inList) {
				show(button1, "激活");
			} else if (isCrowdDingjin(order)) {
				show(button1, "申请退款");
			}
		} else if (Constants.ORDER_STATUS_WAIT_EXPRESS_ID.equals(status)) {
			if (wyb && inList) {
				show(button1, "激活");
			}
		} else if (Constants.ORDER_STATUS_SENDING.equals(status)
				|| Constants.ORDER_STATUS_SENDING_PART.equals(status)) {
			// For example, a part-shipped non-wyb order in the detail view gets only the logistics
			// button, since the next check needs either the shipped status or inList.
			show(button1, wyb ? "激活" : "查看物流");
			if (Constants.ORDER_STATUS_SENDING.equals(status) || inList) {
				show(button2, "确认收货");
			}
			// Only the list offers delay, and it is decided by the first product's flag alone.
			if (inList && canDelayReceive(order)) {
				show(button0, "延长收货");
			}
		} else if (Constants.ORDER_STATUS_RECEIVE.equals(status)) {
			if (wyb) {
				show(button1, "激活");
			}
			// The constant comes first, so a null comment status hides the review button.
			if (Constants.ORDER_COMMENT_YES.equals(order.getCommentStatus())) {
				show(button2, "评价");
			}
		}

		// 门店订单付款后可查看发货网点（按收货地址查）
		if (isStoreOrder(order) && order.getAddress() != null
				&& !Constants.ORDER_STATUS_WAITPAY.equals(status)
				&& !Constants.ORDER_STATUS_CANCEL.equals(status)) {
			// This runs after the status chain, so it can appear alongside other buttons; it needs
			// a non-null address and excludes waiting-for-payment and cancelled orders.
			show(button3, "查看网点");
		}

		// Tracks only whether the tip was made visible; a missing tip view counts as not shown.
		boolean tipShown = false;
		if (tip != null) {
			if (showTip && tipText != null) {
				tip.setText(tipText);
				tip.setVisibility(View.VISIBLE);
				tipShown = true;
			} else {
				tip.setVisibility(View.GONE);
			}
		}

		// 没有可用操作时整栏隐藏
		boolean anyShown = tipShown;
		// Reads visibility back from the views rather than tracking each show() call, so it
		// reflects every branch above.
		for (TextView button : buttons) {
			if (button != null && button.getVisibility() == View.VISIBLE) {
				anyShown = true;
			}
		}
		// An order with no visible button and no tip collapses the whole bar; a later call makes
		// it visible again when needed.
		buttonsLayout.setVisibility(anyShown ? View.VISIBLE : View.GONE);
	}

	/**
	 * 列表只延长第一个商品（子订单）的收货时间，ifExtendReceive 为 true 表示还可以延长
	 */
	private static boolean canDelayReceive(CG0009Response.Order order) {
		// False for null or empty product lists; the flags of later products are ignored.
		List<CG0009Response.Order.Product> products = order.getProducts();
		return products != null && products.size() > 0 && products.get(0).isIfExtendReceive();
	}

	private static void show(TextView button, String text) {
		// Empty text is refused, leaving the button hidden as the reset loop set it.
		if (button != null && !TextUtils.isEmpty(text)) {
			button.setText(text);
			button.setVisibility(View.VISIBLE);
		}
	}
}
