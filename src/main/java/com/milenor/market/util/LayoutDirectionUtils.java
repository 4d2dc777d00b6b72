/*
 * Reports whether the current resource configuration lays out left to right, treating every value
 * other than RTL as left to right.
 */
package com.milenor.market.util;

import android.content.Context;
import android.view.View;

public class LayoutDirectionUtils {

	// 布局方向为0或未知值时返回true，为1时返回false
	public static boolean isLtr(Context ctx) {
		int layoutDirection = ctx.getResources().getConfiguration().getLayoutDirection();
		switch (layoutDirection) {
			case View.LAYOUT_DIRECTION_LTR:
				return true;
			case View.LAYOUT_DIRECTION_RTL:
				return false;
			default:
				return true;
		}
	}
}
