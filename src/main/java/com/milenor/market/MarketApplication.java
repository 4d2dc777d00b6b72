/*
 * Hands the application object to ContextHolder as the process starts.
 */
package com.milenor.market;

import android.app.Application;

public class MarketApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.setContext(this);
    }
}
