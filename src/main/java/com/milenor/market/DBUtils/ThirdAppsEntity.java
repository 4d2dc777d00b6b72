/*
 * A plain holder for one installed app's icon, package name, display name, version name and three
 * sizes, set through the full constructor or the setters and read through the getters.
 */
package com.milenor.market.DBUtils;

import android.graphics.drawable.Drawable;

public class ThirdAppsEntity {
    //    1. 应用的包名
//    2. 应用的名称
//    3. 应用的图标
//    4. 应用的版本号
//    5.应用的包大小，数据大小和缓存大小
    private Drawable appIcon;
    private String packageName;
    private String appName;
    private String versionName;
    /**
     * The three sizes are longs stored exactly as given; nothing here checks or converts their
     * units.
     */
    private long appSize;
    private long appData;
    private long appCache;

    /**
     * Leaves the strings and the icon null and every size at zero until setters run.
     */
    public ThirdAppsEntity() {
    }

    /**
     * Stores the arguments in the order they are listed, with no null checks.
     */
    public ThirdAppsEntity(Drawable appIcon, String packageName, String appName, String versionName, long appSize, long appData, long appCache) {
        this.appIcon = appIcon;
        this.packageName = packageName;
        this.appName = appName;
        this.versionName = versionName;
        this.appSize = appSize;
        this.appData = appData;
        this.appCache = appCache;
    }

    public long getAppCache() {
        return appCache;
    }

    public long getAppData() {
        return appData;
    }

    /**
     * Returns the same Drawable instance that was stored.
     */
    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public long getAppSize() {
        return appSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppCache(long appCache) {
        this.appCache = appCache;
    }

    public void setAppData(long appData) {
        this.appData = appData;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
