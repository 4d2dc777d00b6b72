/*
 * Static wrappers over android.util.Log that share one on/off switch and one tag. Each level
 * method formats the message with String.format and gets its tag from getCallerTag. When
 * showCallerInfo is set, that tag also carries the calling class, method and line, read from a
 * fresh stack trace.
 */
package com.milenor.market.util;

import android.util.Log;

/**
 * 简单的log工具类，可在TAG中附带调用者的类名、方法名和行号
 */
public class Logger {

    /** 开启开关,则会打印日志 */
    public static boolean enabled = true;

    /** tag的控制类名和行数 */
    public static boolean showCallerInfo = false;

    public static String TAG = "lcMarket";

    /** 获取调用处的方法，然后使用我们的自定义的tag输出日志 */
    private static String getCallerTag() {
        // Throwable().getStackTrace() 它返回正在运行的线程堆栈转储中获得的堆栈跟踪元素数组
        StackTraceElement[] stack = new Throwable().getStackTrace();
        String tag = TAG;
        // Because debug, info or error sits at index 1, index 2 is their caller; when the call
        // comes through logThrowable, that caller is logThrowable itself.
        if (showCallerInfo && stack.length > 2) {
            //为了获取调用这个方法的信息
            //[0] 表示当前这个方法的调用
            //[1] 表示调用当前这个方法的信息
            //[2] 表示调用那个方法的信息（我们想要获取）
            StackTraceElement caller = stack[2];
            String callerClazzName = caller.getClassName();
            String callerMethodName = caller.getMethodName();
            int callerLineNumber = caller.getLineNumber();
            tag = TAG + ":" + callerClazzName+ ":" +callerMethodName+":"+callerLineNumber;
        }
        return tag;
    }

    public static void debug(String message, Object... args) {
        if (enabled) {
            try {
                // If formatting throws, for example on a lone % sign, the raw message is logged
                // instead and the tag is computed a second time.
                Log.d(getCallerTag(), String.format(message, args));
            } catch (Exception e) {
                Log.d(getCallerTag(), message);
            }
        }
    }

    public static void info(String message, Object... args) {
        if (enabled) {
            try {
                Log.i(getCallerTag(), String.format(message, args));
            } catch (Exception e) {
                Log.i(getCallerTag(), message);
            }
        }
    }

    public static void error(String message, Object... args) {
        if (enabled) {
            try {
                Log.e(getCallerTag(), String.format(message, args));
            } catch (Exception e) {
                Log.e(getCallerTag(), message);
            }
        }
    }

    /** 在Logcat中打印，让开发者知道到底有没有崩溃 */
    public static void logThrowable(Throwable t, String logInfo){
        // The stack trace goes to standard error first, and logInfo then passes through error, so
        // it is still run through String.format.
        if(enabled){
            // 把堆栈的情况打印出来
            t.printStackTrace();
            //获取自定义的信息以及调用者方法的位置（关键信息的堆栈列表）和方法名
            error(logInfo);
        }
    }

}
