/*
 * Asks for permission to write external storage, first explaining it in a dialog when Android says
 * a rationale should be shown.
 */
package com.milenor.market.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import com.milenor.market.R;

public class StoragePermissionHelper {

    public  static void requestStoragePermission(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        // 判断是否需要弹出提示告诉用户该权限的作用
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 为了用户体验效果，显示一个对话框，自定义提示用户
            new AlertDialog.Builder(context).setMessage(context.getResources()
                    .getString(R.string.permission_storage))
                    .setPositiveButton(R.string.tamam, (dialog, which) ->
                            // 在对话框的“确定”按钮中，请求授权
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1))
                    .show();
            // Returning here leaves the request to the dialog's positive button, so dismissing the
            // dialog requests nothing; both paths use request code 1, which the Activity's result
            // callback receives.
            return;
        }
        // 直接请求权限
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
}
