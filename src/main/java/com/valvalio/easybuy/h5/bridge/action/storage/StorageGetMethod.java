/*
 * Handles the storage module's "get" call by reading a saved preference and passing it back
 * through the callback under the request's callback id.
 */
package com.valvalio.easybuy.h5.bridge.action.storage;

import android.content.Context;

import com.valvalio.easybuy.h5.bridge.action.ActionCallback;
import com.valvalio.easybuy.h5.bridge.action.ModuleMethod;
import com.valvalio.easybuy.h5.bridge.json.HRequest;
import com.valvalio.easybuy.utils.PrefUtility;

public class StorageGetMethod implements ModuleMethod {

	@Override
	public void exec(Context context, HRequest request, ActionCallback callback) {
		if (request == null || request.getParams() == null) {
			callback.callback(request.getCbid(),false,"params为null...",null);
			return ;
		}
		// The "h5_" prefix matches the one StorageSetMethod writes under, and a key that was never
		// set reads back as an empty string.
		String data =  PrefUtility.get("h5_" + request.getParams().getKey(),"");
		callback.callback(request.getCbid(),true,null,data);
	}

	@Override
	public String getMethodName() {
		return "get";
	}

}
