/*
 * Holds one process-wide Context in a static field, which setContext replaces.
 */
package com.milenor.market;

import android.content.Context;

public class ContextHolder {
    public static Context context;
    public static void setContext(Context con){
        context = con;
    }
}
