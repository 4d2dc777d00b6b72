/*
 * Shows one app from the catalogue, passed in the launching intent, and lets the user download,
 * update, open or uninstall it. It compares the catalogue's version code with the installed
 * package to get an install state (0, 1 or 2). That state is kept in status, picks the button
 * labels and decides what the primary button does. Download requests and uninstall results go
 * through DetailHandler messages: 0 starts a download, 1 shows uninstall success, 2 reports an
 * install result and 3 refreshes the state and closes the dialog. The FileDownloader service is
 * bound in onCreate and unbound in onDestroy. The download listener and the handler share a single
 * progress dialog.
 */
package com.milenor.market;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milenor.market.DBUtils.AppsEntity;
import com.milenor.market.DBUtils.DBManager;
import com.milenor.market.Widget.AppDetailView;
import com.milenor.market.Widget.DownloadProgressDialog;
import com.milenor.market.util.ApkInstaller;
import com.milenor.market.util.Logger;
import com.milenor.market.util.StoragePermissionHelper;
import com.milenor.market.util.StorageUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.lang.ref.WeakReference;

public class AppDetailActivity extends AppCompatActivity {

    /**
     * Created while the activity is being constructed, so its messages, delayed ones included, run
     * on that thread's looper. They reach the activity only through a weak reference.
     */
    private DetailHandler handler = new DetailHandler(this);

    private AppsEntity appEntity;
    /**
     * Install state from getInstallStatus. onPrimaryAction and requestUninstall read it, so it is
     * recomputed in onCreate, onResume and handler message 3 after anything that may change the
     * installed package.
     */
    private int status;
    /**
     * Holds the value returned by BaseDownloadTask.start() for the latest download.
     */
    private int downloadResult;

    @BindView(R.id.app_detail_view)
    AppDetailView adv;

    /**
     * Shared by the download listener and DetailHandler. Message 3 sets it to null, so the code
     * paths that show it first create a new one when it is null.
     */
    private DownloadProgressDialog progressDialog;

    /**
     * 0 没有安装
     * 1 已安装
     * 2 待更新
     */
    private int getInstallStatus(AppsEntity entity) {
        // getPackageInfo throws NameNotFoundException when the package is absent, which leaves
        // result at 0.
        PackageManager manager = getPackageManager();
        int result = 0;
        try {
            PackageInfo packageInfo = manager.getPackageInfo(entity.getApp_id(), PackageManager.GET_UNINSTALLED_PACKAGES);
            result = 1;
            // The catalogue stores the version code as a string. A non-numeric value throws
            // NumberFormatException, which this catch does not handle. Example: catalogue "12"
            // against installed versionCode 10 gives 2, while "10" or lower gives 1.
            int version = Integer.parseInt(entity.getApp_version_code());

            if (version > packageInfo.versionCode) {
                result = 2;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    private BaseDownloadTask startDownload(String appUrl, String sdPath) {
        // The file name is fixed per app. For example, download dir ".../LCMarke" and app id
        // "com.example.app" give ".../LCMarke/com.example.app.apk", so a later download of the
        // same app writes to the same path.
        final String path = sdPath + File.separator + appEntity.getApp_id() + ".apk";

        // Created lazily because handler message 3 nulls the field after each install or uninstall
        // notice.
        if (progressDialog == null) {
            progressDialog = new DownloadProgressDialog(this);
        }
        progressDialog.show();

        Logger.info("app target postion :" + path);

        // Only builds the task; the caller in handler message 0 calls start().
        // setCallbackProgressTimes caps how many progress callbacks fire, and
        // setMinIntervalUpdateSpeed sets the minimum time in milliseconds between speed updates.
        return FileDownloader.getImpl().create(appUrl)
                .setPath(path)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadSampleListener() {

                    // Remembers the size from the last progress callback so that completed can
                    // draw a full bar.
                    int totalBytes = 0;

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        progressDialog.updateProgress(totalBytes, totalBytes);
                        progressDialog.showIndeterminateProgress();
                        progressDialog.setDownloadNote(getString(R.string.installing));
                        progressDialog.dismiss();

                        Logger.info("completed");
                        // The installer call and the database update run off the main thread.
                        // hasDownload is set to "1" once installApk returns.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ApkInstaller.installApk(getApplicationContext(), path);
                                appEntity.setHasDownload("1");
                                DBManager.updateAppsEntity(appEntity);
                            }
                        }).start();
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                        // Records the time at which the download entered the pending state.
                        lastProgressTime = System.currentTimeMillis();
                        Logger.info("pending soFarBates : " + soFarBytes + "     totalBytes : " + totalBytes);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable ex) {
                        super.error(task, ex);
                        Logger.info("error" + ex);
                        // On failure the dialog is closed and a short toast is shown. The task is
                        // not retried here.
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), R.string.download_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                        Logger.info("warn" + (task == null ? "" : task.getErrorCause()));
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        Logger.info("progress soFarBates : " + soFarBytes + "     totalBytes : " + totalBytes);

                        // Kept on the listener object itself, not on the activity, so each
                        // download has its own value.
                        this.totalBytes = totalBytes;
                        progressDialog.updateProgress(totalBytes, soFarBytes);
                        // Percentage example: 512000 of 2048000 bytes gives 0.25 * 100 = 25, shown
                        // as "25%". With totalBytes 0, the float division gives NaN or infinity,
                        // which the int cast turns into 0 or Integer.MAX_VALUE.
                        progressDialog.setDownloadNote(getString(R.string.downloading) + "\t" + (int) ((float) soFarBytes / totalBytes * 100) + "%");
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                        Logger.info("paused soFarBates : " + soFarBytes + "     totalBytes : " + totalBytes);
                    }
                });
    }

    private void launchApp(String app_id) {
        Logger.info("start app url : " + app_id);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launchable activity, so the click then only logs.
        Intent intent = getPackageManager().getLaunchIntentForPackage(app_id);
        if (intent != null) {
            // Starts the target app in its own task rather than on top of this activity's task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        } else {
            Logger.info("app do not install");
        }
    }

    private void uninstallApp(String packageName) {
        Intent intent = new Intent();
        // Asks the system uninstaller to report back. The outcome arrives in onActivityResult
        // under request code 0.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        intent.setAction(Intent.ACTION_UNINSTALL_PACKAGE);
        intent.setData(Uri.parse("package:" + packageName));
        startActivityForResult(intent, 0);
    }

    /**
     * Maps an install state to button labels. Any value other than 0, 1 or 2 leaves the buttons as
     * they are.
     */
    private void updateActionButton(int installResult) {
        if (installResult == 0) {
            adv.setUpButtonName(getString(R.string.download));
            adv.hideUninstallButton();
        } else if (installResult == 1) {
            adv.setUpButtonName(getString(R.string.open_app));
            adv.showUninstallButton();
            adv.setBottomButton(getString(R.string.uninstall));
        } else if (installResult == 2) {
            adv.setUpButtonName(getString(R.string.update_app));
            adv.showUninstallButton();
            adv.setBottomButton(getString(R.string.uninstall));
        }
    }

    private void bindAppDetails() {
        // Replaces any existing dialog with a fresh one each time the details are bound.
        progressDialog = new DownloadProgressDialog(this);
        updateActionButton(status);

        // The title starts as "VIDEO" and only "MUSIC" or "GAME" change it. A null, empty or
        // unrecognised category therefore shows VIDEO.
        String title = "VIDEO";
        String category = appEntity.getApp_category();
        if (!TextUtils.isEmpty(category) && category.equals("VIDEO")) {
            title = "VIDEO";
        } else if (!TextUtils.isEmpty(category) && category.equals("MUSIC")) {
            title = "MUSIC";
        } else if (!TextUtils.isEmpty(category) && category.equals("GAME")) {
            title = "GAME";
        }
        adv.setTitle(title);
        adv.setAppIcon(appEntity.getApp_icon());
        adv.setAppName(appEntity.getApp_name());
        adv.setAppSize(appEntity.getApp_size());
        adv.setAppDownloads(appEntity.getDownloads());
        adv.setAppVersion(appEntity.getApp_version());
        adv.setAppPowered(appEntity.getAuthor());
        adv.setAppDate(appEntity.getAdded_ts());
        adv.setAppDescription(appEntity.getDescription());

        // The same storage strings are shown as text by setMemUsage and, through
        // StorageUtils.parseSizeMb, drive the memory bar in setMemProgress.
        String totalBytes = StorageUtils.getTotalStorage(getApplicationContext());
        String availableBytes = StorageUtils.getAvailableStorage(getApplicationContext());
        adv.setMemUsage(availableBytes, totalBytes);
        adv.setMemProgress(StorageUtils.parseSizeMb(totalBytes), StorageUtils.parseSizeMb(availableBytes));
    }

    private void setClickListeners() {
        adv.setOnAppDetailClickListener(new AppDetailView.OnAppDetailClickListener() {
            @Override
            public void onButtonClick(int index) {
                // Button indices from AppDetailView: 0 closes the screen, 1 opens search with a
                // shared-element transition named "sharedView", 2 runs the primary action and 3
                // uninstalls.
                switch (index) {
                    case 0: {
                        finish();
                    }
                    break;
                    case 1: {
                        Intent intent = new Intent(AppDetailActivity.this, SearchActivity.class);
                        ActivityOptions options = ActivityOptions
                                .makeSceneTransitionAnimation(AppDetailActivity.this, adv.getSearchView(), "sharedView");
                        startActivity(intent, options.toBundle());
                    }
                    break;
                    case 2: {
                        onPrimaryAction();
                    }
                    break;
                    case 3: {
                        requestUninstall();
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    private void onPrimaryAction() {
        // A fresh install (0) and an update (2) both take the download path, while an installed,
        // current app (1) is opened.
        if (status == 0 || status == 2) {
            requestDownload();
        } else if (status == 1) {
            launchApp(appEntity.getApp_id());
        }
    }

    private void requestDownload() {
        // Goes through the handler so that a click and a granted storage permission start
        // downloads by the same path.
        handler.sendEmptyMessage(0);
    }

    private void requestUninstall() {
        // Ignored while nothing is installed, because there is no package to remove.
        if (status == 1 || status == 2) {
            uninstallApp(appEntity.getApp_id());
        }
    }

    /**
     * Returns the LCMarke folder on external storage, creating it if needed, or null when storage
     * is not mounted or write permission is missing. In the latter case it also starts a
     * permission request, and onRequestPermissionsResult re-sends message 0 if that request is
     * granted. The result of mkdirs is not checked.
     */
    public String getDownloadDir() {
        String sdPath;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            int hasWriteSDPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteSDPermission == PackageManager.PERMISSION_GRANTED) {
                sdPath = Environment.getExternalStorageDirectory() + File.separator + "LCMarke";
                File file = new File(sdPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } else {
                StoragePermissionHelper.requestStoragePermission(this);
                return null;
            }
        } else {
            Logger.info("sdcard can not use");
            return null;
        }
        return sdPath;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used by uninstallApp. Only RESULT_OK shows the success notice;
        // a cancel changes nothing until onResume rechecks.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Logger.info("uninstall success" + resultCode);
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);
        ButterKnife.bind(this);

        // The downloader is set up before getImpl() is first used, and the service bound here is
        // released in onDestroy.
        FileDownloader.setup(getApplicationContext());
        FileDownloader.getImpl().bindService();

        // getInstallStatus dereferences this entity, so the launching intent must supply the
        // "app_detail_data" extra.
        appEntity = getIntent().getParcelableExtra("app_detail_data");
        status = getInstallStatus(appEntity);

        // Index 2 is the one the click listener maps to the primary action.
        adv.focusButton(2);

        bindAppDetails();
        setClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileDownloader.getImpl().unBindService();
        // Releases the downloader's global monitor along with the service bound in onCreate.
        FileDownloadMonitor.releaseGlobalMonitor();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // On a single granted result it creates the download folder and re-sends message 0, so
            // the blocked download continues without another click. Any other result is passed to
            // the superclass.
            case 1: {
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.info("appDetailActivity permission allow");
                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + "LCMarke");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    handler.sendEmptyMessage(0);
                } else {
                    Logger.info("appDetailActivity permission refuse");
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appEntity != null) {
            // Rechecks the install state on every return to the screen, for example after the
            // system installer or uninstaller closes.
            status = getInstallStatus(appEntity);
            updateActionButton(status);

            // Only cleans up with storage permission already given; asking here would ask on every resume
            if (status == 1 && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                String storePath = getDownloadDir();
                // no usable storage directory, nothing to clean up
                if (storePath == null) {
                    return;
                }
                // Every plain file in the folder is deleted, including APKs of other apps.
                // Subdirectories are left alone.
                File file = new File(storePath);
                // This calls getDownloadDir a second time only to build the log text.
                Logger.info("current file Path :" + getDownloadDir() + " -- " + file.isDirectory() + "--" + file.length());
                if (file.isDirectory() && file.length() > 0) {
                    for (String currentFile : file.list()) {
                        Logger.info("current delete :" + currentFile);
                        File deleteFile = new File(storePath + File.separator + currentFile);
                        if (deleteFile.exists() && deleteFile.isFile()) {
                            deleteFile.delete();
                        }
                    }
                }
            }
        }
    }


    long lastProgressTime = 0;
    /**
     * Declared alongside lastProgressTime.
     */
    long lastCheckTime = 0;

    /**
     * Receives the message codes 0 to 3 described above and forwards each to the activity's
     * methods and fields.
     */
    static class DetailHandler extends Handler {

        WeakReference<Activity> activityRef = null;

        DetailHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // get() returns null once the activity has been collected, and the message is then
            // dropped.
            final AppDetailActivity activity = (AppDetailActivity) activityRef.get();

            if (activity != null) {
                switch (msg.what) {
                    case 0: {
                        final String sdPath = activity.getDownloadDir();
                        // getDownloadDir returns null when storage or permission is missing, so
                        // nothing is downloaded and a permission request may be pending.
                        if (TextUtils.isEmpty(sdPath)) {
                            return;
                        }
                        String targetFile = sdPath + File.separator + activity.appEntity.getApp_id() + ".apk";
                        // From Android O on, if the app may not request package installs, control
                        // goes to ApkInstaller.checkInstallPermission and no download starts.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (!activity.getPackageManager().canRequestPackageInstalls()) {
                                ApkInstaller.checkInstallPermission(activity.getApplicationContext(), targetFile);
                                return;
                            }
                        }
                        // The entity's app_file is used as the download URL. The task must be
                        // started explicitly because startDownload only builds it.
                        BaseDownloadTask baseDownloadTask = activity.startDownload(activity.appEntity.getApp_file(), sdPath);
                        activity.downloadResult = baseDownloadTask.start();
                    }
                    break;
                    // Uninstall succeeded: the success icon is shown, and message 3 closes the
                    // dialog and refreshes the buttons 2300 ms later.
                    case 1: {
                        if (activity.progressDialog == null) {
                            activity.progressDialog = new DownloadProgressDialog(activity);
                        }
                        activity.progressDialog.setSuccessIcon(R.drawable.uninstall_successful);
                        activity.progressDialog.showInstallSuccess();
                        activity.progressDialog.show();
                        sendEmptyMessageDelayed(3, 2300);
                    }
                    break;
                    case 2: {
                        // arg1 carries the install outcome, where 1 means success and any other
                        // value means failure.
                        int result = msg.arg1;
                        Logger.info("install result " + result);
                        if (result == 1) {
                            if (activity.progressDialog == null) {
                                activity.progressDialog = new DownloadProgressDialog(activity);
                            }
                            if (!activity.progressDialog.isShowing()) {
                                activity.progressDialog.show();
                            }
                            activity.progressDialog.setSuccessIcon(R.drawable.install_success);
                            activity.progressDialog.showInstallSuccess();
                            sendEmptyMessageDelayed(3, 2300);

                            // On success the entity is marked downloaded, as the completed
                            // callback also does.
                            activity.appEntity.setHasDownload("1");
                            DBManager.updateAppsEntity(activity.appEntity);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.install_fail), Toast.LENGTH_SHORT).show();
                            activity.progressDialog.dismiss();
                        }
                    }
                    break;
                    case 3: {
                        // Recomputes the state so the buttons match the package as it now is, then
                        // drops the dialog so the next use builds a new one.
                        activity.status = activity.getInstallStatus(activity.appEntity);
                        activity.updateActionButton(activity.status);
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }

}
