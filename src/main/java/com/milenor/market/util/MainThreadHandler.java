/*
 * Keeps a single Handler bound to the main Looper, created when the class loads.
 */
package com.milenor.market.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程handler
 */
public class MainThreadHandler {
	private static Handler handler = new Handler(Looper.getMainLooper());
}
