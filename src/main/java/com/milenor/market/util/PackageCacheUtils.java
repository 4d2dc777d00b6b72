/*
 * Lists installed packages that lack the system flag, and clears another package's user data or
 * cache by calling PackageManager methods through reflection. Both clear methods pass an observer
 * that only logs the outcome. They return whether the reflective call itself finished without
 * throwing.
 */
package com.milenor.market.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PackageCacheUtils {

    public static List<PackageInfo> getNonSystemPackages(Context context) {
        PackageManager pm = context.getPackageManager();
        // GET_UNINSTALLED_PACKAGES also returns packages that were removed but kept their data.
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        List<PackageInfo> nonSystemPackages = new ArrayList<>();
        for (int i = 0; i < packages.size(); i++) {
            // FLAG_SYSTEM is the single bit 1, so the masked value is 0 or 1, and <= 0 keeps only
            // packages with that bit clear.
            PackageInfo packageInfo = packages.get(i);
            // 只保留非系统应用
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                nonSystemPackages.add(packageInfo);
            }
        }
        return nonSystemPackages;
    }

    /**
     * 清除指定包名的应用程序数据
     *
     * @param packageName
     */
    public static boolean clearAppData(Context context, String packageName) {
        // If the method is absent, getMethod throws NoSuchMethodException; an error raised inside
        // it arrives wrapped in InvocationTargetException; both are caught and give false.
        try {
            // clearApplicationUserData方法为隐藏方法，通过java反射机制获取
            Method method = PackageManager.class.getMethod("clearApplicationUserData",
                    String.class, IPackageDataObserver.class);
            Logger.debug(packageName + " clearApp: " + method.getName());
            // 方法调用
            method.invoke(context.getPackageManager(), packageName,
                    new IPackageDataObserver() {
                        @Override
                        public IBinder asBinder() {
                            return null;
                        }

                        @Override
                        public void onRemoveCompleted(String packageName, boolean succeeded)
                                throws RemoteException {
                            Logger.info("claar data " + succeeded);
                        }
                    });
            // True only means invoke returned; the actual clearing result reaches
            // onRemoveCompleted, which just logs it.
            return true;
        } catch (Exception e) {
            Logger.debug("MainActivity Exception: " + e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除指定包名的应用程序缓存数据
     *
     * @param packageName
     */
    public static boolean clearAppCacheFiles(Context context, String packageName) {
        // Returns false in the same cases as clearAppData: when the method is missing or its call
        // throws.
        try {
            // deleteApplicationCacheFiles方法为隐藏方法，通过java反射机制获取
            Method method = PackageManager.class.getMethod(
                    "deleteApplicationCacheFiles", String.class, IPackageDataObserver.class);

            Logger.debug(packageName + " clearAppCacheFile: " + method.getName());
            method.invoke(context.getPackageManager(), packageName,
                    new IPackageDataObserver() {
                        @Override
                        public IBinder asBinder() {
                            return null;
                        }

                        @Override
                        public void onRemoveCompleted(String packageName, boolean succeeded)
                                throws RemoteException {
                            Logger.info("clearAppCacheFile data " + succeeded);
                        }
                    });
            // As above, true does not mean the cache was removed; succeeded is only logged.
            return true;
        } catch (Exception e) {
            Logger.debug("clearAppCacheFile Exception: " + e.toString());
            e.printStackTrace();
            return false;
        }
    }
}
