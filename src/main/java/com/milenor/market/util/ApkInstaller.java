/*
 * Locates, opens and installs downloaded APK files, and reads this app's own version code. On
 * Android 8.0 and later, installApk first checks whether the app may request installs and, if it
 * may not, sends the user to the unknown-sources settings page. Otherwise it builds a view intent
 * through createOpenIntent, which takes its MIME type from getMimeType, and starts it.
 */
package com.milenor.market.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.milenor.market.R;

import java.io.File;

public class ApkInstaller {

    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        // A NameNotFoundException is only printed, which leaves the result at 0.
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getApkPath(Context ctx, String version) {
        // For example, version "1.2" gives <external cache dir>/<app_name>-1.2.apk.
        return ctx.getExternalCacheDir().getAbsolutePath() +
                File.separator +
                ctx.getApplicationContext().getString(R.string.app_name) +
                "-" +
                version +
                ".apk";
    }

    public static String getMimeType(File file) {
        String name = file.getName();
        // With no dot, lastIndexOf is -1, so the whole name becomes the extension; only an exact
        // "apk" gets the package-archive type.
        String extension = name.substring(name.lastIndexOf(".") + 1, name.length());
        String type = "*/*";

        if (extension.equals("apk")) {
            type = "application/vnd.android.package-archive";
        }

        return type;
    }

    public static void openFile(File file, Context context) {
        Intent intent = createOpenIntent(file, context);
        context.startActivity(intent);
    }

    public static Intent createOpenIntent(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        String type;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//版本在7.0以上是不能直接通过uri访问的
            // The authority packageName + ".fileprovider" must match a FileProvider that the app
            // declares with paths covering the file, or getUriForFile throws
            // IllegalArgumentException.
            uri = FileProvider.getUriForFile(context,
                    context.getApplicationContext()
                            .getPackageName() + ".fileprovider", file);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the receiving installer open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            type = getMimeType(file);
        } else {
            uri = Uri.fromFile(file);
            type = getMimeType(file);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK is set on both branches because the context passed in need not be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setDataAndType(uri, type);
        return intent;
    }

    public static void checkInstallPermission(Context context, String apkPath) {
        // Does nothing below 8.0, or when installs are already allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                !context.getPackageManager().canRequestPackageInstalls()) {
            openInstallSettings(context, apkPath);
        }
    }

    public static void installApk(Context context, String apkPath) {
        File apkFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Without the permission this call only opens settings and returns, so nothing is
            // installed.
            if (!context.getPackageManager().canRequestPackageInstalls()) {
                openInstallSettings(context, apkPath);
                return;
            } else {
                apkFile = new File(apkPath);
            }

        } else {
            apkFile = new File(apkPath);

        }

        openFile(apkFile, context);
    }

    private static void openInstallSettings(Context context, String apkPath) {
        // 打开本应用的“安装未知应用”设置页
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
