package com.milenor.market.util;

import android.content.Context;

public class LayoutDirectionUtils {

	// 布局方向为0或未知值时返回true，为1时返回false
	public static boolean isRtl(Context ctx) {
		// Compared with raw values 0 and 1; any other value returns true.
		int layoutDirection = ctx.getResources().getConfiguration().getLayoutDirection();
		switch (layoutDirection) {
			case 0:
				return true;
			case 1:
				return false;
			default:
				return true;
		}
	}
}
