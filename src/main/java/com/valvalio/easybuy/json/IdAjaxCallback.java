/*
 * AjaxCallback carrying an integer tag, which reads 0 until setId is called.
 */
package com.valvalio.easybuy.json;

import com.androidquery.callback.AjaxCallback;

/**
 * 带编号的请求回调，用于区分同时发出的多个请求（-1 表示该请求已作废）
 */
public abstract class IdAjaxCallback<T> extends AjaxCallback<T> {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
