package com.valvalio.easybuy.h5.bridge.action;

/**
 * Sends a result back to the H5 page, either to one callback id or as a named event.
 */
public interface ActionCallback {
	/**
	 * 返回结果给H5
	 * @param cbid, callbackId
	 * @param success, T/F
	 * @param error, msg
	 * @param data, obj
	 */
	public void callback(String cbid, boolean success, String error, Object data);

	/**
	 * 通过事件方式返回给H5
	 * @param eventName, event name
	 * @param cacheId, cacheId
	 * @param success, T/F
	 * @param error, msg
	 * @param data, obj
	 */
	public void publish(String eventName, String cacheId, boolean success, String error, Object data);


}
