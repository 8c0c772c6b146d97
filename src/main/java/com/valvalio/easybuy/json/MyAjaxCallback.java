/*
 * Turns AQuery's JSONObject reply into a typed body. After AQuery's own handling, the header text
 * is converted to GXCHeader and the body text to IBody through a JsonConverter, and the body is
 * cast to T for the subclass's callback(T). The parsed header is discarded. Because callback(T) is
 * package-private, subclasses must live in this package.
 */
package com.valvalio.easybuy.json;

import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.core.IBody;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求回调方法
 */
public abstract class MyAjaxCallback<T extends IBody> extends AjaxCallback<JSONObject> {

	private static final String NODE_HEADER = "header";
	private static final String NODE_BODY = "body";

	/**
	 * 回调方法
	 */
	@Override
	public void callback(String url, JSONObject object, AjaxStatus status) {
		// Runs AQuery's standard handling first, before any parsing.
		super.callback(url, object, status);
		if (object == null) {
			callback(null);
			return;
		}
		try {
			JsonConverter jsonConverter = new JsonConverter();
			parseHeader(object, jsonConverter);
			// The cast to T is unchecked; the body is converted as IBody, not as T's concrete
			// class.
			T body = (T) parseBody(object, jsonConverter);
			callback(body);
		} catch (JSONException e) {
			e.printStackTrace();
			callback(null);
		}
	}
	
	// 需要匹配重写回调方法业务实现; body is null when no reply came or it lacks its header or body.
	abstract void callback(T body);
	
	private GXCHeader parseHeader(JSONObject object,JsonConverter jsonConverter) throws JSONException{
		// getString throws JSONException when the key is missing and returns a nested object as
		// its JSON text.
		String header = object.getString(NODE_HEADER);
		return jsonConverter.readJsonStringToObject(header,GXCHeader.class);
	}

	private IBody parseBody(JSONObject object,JsonConverter jsonConverter) throws JSONException{
		String body = object.getString(NODE_BODY);
		return jsonConverter.readJsonStringToObject(body,IBody.class);
	}
}
