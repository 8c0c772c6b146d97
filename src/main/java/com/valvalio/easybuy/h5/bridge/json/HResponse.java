/*
 * Result sent from native code back to H5: a success flag, an error text and a payload of any
 * type, serialized by its runtime type.
 */
package com.valvalio.easybuy.h5.bridge.json;

/**
 * 原生返回给H5的结果
 */
public class HResponse extends H5Base {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private String error;
	private Object data;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
