/*
 * Reports whether the running platform's API level is above 7.
 */
package com.valvalio.easybuy.utils;

import android.os.Build;

public class VersionUtil {
	public static boolean isHeigherThanVersion2_1(){
		return Build.VERSION.SDK_INT > 7;
	}
}
