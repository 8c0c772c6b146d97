/*
 * Base Android AsyncTask for a typed request: onPreExecute runs the before hook on the UI thread,
 * then doInBackground wraps the request body and business code in a GXCDatapackage and copies the
 * header and body held by a JsonResponse into the task's fields. The body given to the constructor
 * is the starting value, and doInBackground replaces it. onPostExecute then prints that body.
 */
package com.valvalio.easybuy.mapp;

import android.content.Context;
import android.os.AsyncTask;

import com.valvalio.easybuy.json.JsonService;
import com.valvalio.gx.mapp.model.GXCBody;
import com.valvalio.gx.mapp.model.GXCDatapackage;
import com.valvalio.gx.mapp.model.GXCHeader;
import com.valvalio.gx.mapp.model.core.IBody;

@SuppressWarnings("unchecked")
public abstract class HttpAsyncTask<T extends GXCBody> extends
		AsyncTask<Object, Void, Void> {

	/**
	 * Set by the constructor; each background run uses it.
	 */
	protected Context mContext;
	@SuppressWarnings("rawtypes")
	protected GXCHeader header;
	/**
	 * Starts as the body passed to the constructor, and doInBackground swaps in the response body.
	 */
	protected T body;

	protected boolean isOperateRspCode = false;

	public HttpAsyncTask(T body, Context context) {
		this.mContext = context;
		this.body = body;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground, so subclasses can prepare the screen here.
		before();
	}

	@Override
	protected Void doInBackground(Object... params) {
		// execute must pass at least two arguments: the request IBody at index 0 and the business
		// code String at index 1. Fewer throws IllegalArgumentException. The casts below sit
		// outside the try, so a wrong type fails with ClassCastException.
		if (params.length < 2) {
			throw new IllegalArgumentException("数据请求参数需包含request body 和 bizcode提示");
		}

		IBody reqBody = (IBody) params[0];
		String bizCode = (String) params[1];
		try {
			new JsonService(mContext);
			GXCDatapackage datapackage = new GXCDatapackage();
			datapackage.setBody(reqBody);
			
			GXCHeader header = new GXCHeader();
			header.setBizCode(bizCode);
			datapackage.setHeader(header);
			JsonResponse response = new JsonResponse(this.body);
			response.parse(null);
			this.header = response.header;
			
			// The body is replaced only when one was supplied at construction; a task built with a
			// null body keeps null.
			if (this.body != null) {
				this.body = (T) response.body;
			}
		} catch (Exception e) {
			// Any failure inside the try is printed and swallowed. The task still returns null,
			// and the fields keep the values they held before the failure.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		System.out.println(body);
	}

	/**
	 * Empty default hook; override it for work that must happen before the request.
	 */
	protected void before() {
		
	};

	/* 回调 */
	protected abstract void after(T result);
}
