package com.valvalio.easybuy.city.decoration;

import android.content.Context;

/**
 * 文件名：DividerItemDecoration
 * 类描述：列表项之间的分隔线（主题的 listDivider），即支持库的 DividerItemDecoration
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

	/**
	 * @param orientation 1 竖向列表（行下画横线），0 横向列表
	 */
	public DividerItemDecoration(Context context, int orientation) {
		super(context, orientation);
	}
}
