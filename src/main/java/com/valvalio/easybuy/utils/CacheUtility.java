/*
 * Reports whether external storage is mounted, and caches the login response as a JSON string,
 * building it lazily from the CG0001Response stored in AppUtility.
 */
package com.valvalio.easybuy.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.valvalio.easybuy.json.JsonConverter;
import com.valvalio.gx.mapp.model.rsp.CG0001Response;

public class CacheUtility {

	private static String loginInfoJson;

	public static boolean hasSDcard() {
		String status = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	public static void setLoginInfoJson(String loginInfoJson) {
		CacheUtility.loginInfoJson = loginInfoJson;
	}

	public static String getLoginInfoJson(){
		// Setting null or an empty string forces a rebuild on the next call; if no login info is
		// stored yet, the stored empty value is returned as is.
		if(TextUtils.isEmpty(loginInfoJson)){
			CG0001Response response = AppUtility.getInstance().getLoginInfo();
			if(response != null){
				JsonConverter jsonConverter = new JsonConverter();
				loginInfoJson = jsonConverter.writeObjectToJsonString(response);
			}
		}
		return loginInfoJson;
	}
}
