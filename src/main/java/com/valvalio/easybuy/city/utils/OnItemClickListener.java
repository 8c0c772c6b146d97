package com.valvalio.easybuy.city.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * 文件名：OnItemClickListener
 * 类描述：item 单击事件监听器
 */
public interface OnItemClickListener<T> {
    /**
     * 当item单击时调用
     * <p>
     *
     * @param parent   父控件
     * @param view     被单击的item的view
     * @param data     数据对象
     * @param position 条目位置
     */
    void onItemClick(ViewGroup parent, View view, T data, int position);

    /**
     * item长按单击事件
     *
     * @param parent   父控件
     * @param view     被单击的item的view
     * @param data     数据对象
     * @param position 条目位置
     */
    boolean onItemLongClick(ViewGroup parent, View view, T data, int position);
}
