/*
 * Scales a dp value by the display density and adds 0.5; for example, 10 at density 1.5 gives
 * 15.5.
 */
package com.milenor.market.util;

import android.content.Context;

public class DensityUtils {
	/**
	 * 將dp轉換成像素
	 *
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static float dpToPx(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (pxValue * scale + 0.5f);
	}
}
