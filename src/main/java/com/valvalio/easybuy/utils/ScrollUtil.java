package com.valvalio.easybuy.utils;

import android.view.View;
import android.widget.AbsListView;

import java.util.HashMap;

/**
 * 列表滚动距离计算
 */
public class ScrollUtil {

	/**
	 * 计算列表当前的纵向滚动距离（像素）。
	 * 列表只保留可见的子控件，所以把看到过的每一项的高度记在 itemHeights（位置 → 高度）里，
	 * 滚动距离 = 第一个可见项之前各项高度之和 + 第一个可见项已滚出顶部的部分。
	 * 没有见过的项按 0 计算。
	 *
	 * @param listView 列表
	 * @param itemHeights 调用方持有的高度缓存，每次滚动都传同一个
	 * @return 滚动距离，列表为空时为 0
	 */
	public static int getScroll(AbsListView listView, HashMap<Integer, Integer> itemHeights) {
		View firstChild = listView.getChildAt(0);
		if (firstChild == null) {
			return 0;
		}
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		// 记下当前可见各项的高度
		for (int i = 0; i < listView.getChildCount(); i++) {
			itemHeights.put(firstVisiblePosition + i, listView.getChildAt(i).getHeight());
		}

		int scrollY = -firstChild.getTop();
		for (int i = 0; i < firstVisiblePosition; i++) {
			Integer height = itemHeights.get(i);
			if (height != null) {
				scrollY += height;
			}
		}
		return scrollY;
	}
}
