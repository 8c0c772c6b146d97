/*
 * Converts dp to pixels with the system display density, and reads the screen size from the
 * activity's default display through Helper.getMetrics.
 */
package com.valvalio.easybuy.utils;

import android.app.Activity;
import android.content.res.Resources;

/**
 * dp与px换算，以及屏幕宽高。
 */
public class Density {

	/**
	 * dp转px，of(10) 与 dip2px(10) 相同。
	 */
	public static int of(int dp) {
		return dip2px(dp);
	}

	public static int dip2px(float dpValue) {
		// Resources.getSystem needs no Context, so these conversions can run anywhere; they use
		// the system display metrics.
		float scale = Resources.getSystem().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 gives
		// 22.5 + 0.5 = 23 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int getSceenWidth(Activity activity) {
		return Helper.getMetrics(activity).widthPixels;
	}

	public static int getSceenHeight(Activity activity) {
		return Helper.getMetrics(activity).heightPixels;
	}
}
