/*
 * Hosts the market's main screen, which is a toolbar of tabs above a frame that shows a home grid,
 * a list of download tasks or a list of installed non-system apps; search opens as a separate
 * activity. Tab changes go through switchTab, which clears the frame and builds the chosen view.
 * Installed apps are gathered on an io thread by loadThirdApps and handed to the UI through
 * MainHandler message 0, which pushes the shared thirdApps list into myAppView. The uninstall,
 * clear-data and update flows start from dialogs and report back through onActivityResult or
 * delayed handler posts. The RxJava subscription held in the disposable field is disposed in
 * onDestroy if it is still active.
 */
package com.milenor.market;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mmin18.widget.FlexLayout;
import com.milenor.market.DBUtils.AppsEntity;
import com.milenor.market.DBUtils.DBManager;
import com.milenor.market.DBUtils.ThirdAppsEntity;
import com.milenor.market.DBUtils.VersionUpdateInfo;
import com.milenor.market.Widget.ClearDataDialog;
import com.milenor.market.Widget.DownloadTaskView;
import com.milenor.market.Widget.HomeView;
import com.milenor.market.Widget.MyAppView;
import com.milenor.market.Widget.ToobarView;
import com.milenor.market.Widget.ToobarView.OnToolbarListener;
import com.milenor.market.network.AppApi;
import com.milenor.market.util.ApkInstaller;
import com.milenor.market.util.Logger;
import com.milenor.market.util.PackageCacheUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MainActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)             ToobarView toobarView;
    @BindView(R.id.mainView)            FrameLayout mainView;
    @BindView(R.id.activity_view)       FlexLayout acitvityView;

    /**
     * Toolbar level of the view currently shown in mainView, or -1 while no tab has been recorded;
     * opening search never writes it, so it keeps the last content tab.
     */
    private int currentTab = -1;
    /**
     * Index into thirdApps of the app whose uninstall is pending; it is set before the system
     * uninstall screen opens and reset to -1 once its result arrives.
     */
    private int uninstallPosition = -1;

    private Disposable disposable;
    /**
     * Last percentage drawn on the download dialog's bar, reset to -1 for each download so that
     * repeated callbacks at the same percent skip redrawing.
     */
    private int lastProgress;
    /**
     * Created on first use and reused on later visits to the tab, so the view and its listener are
     * rebound rather than rebuilt.
     */
    private MyAppView myAppView = null;
    private DownloadTaskView downloadTaskView = null;
    /**
     * Installed non-system apps in load order; a finished load replaces the whole list, an
     * uninstall removes one item, and MyAppView's click positions index into it.
     */
    private List<ThirdAppsEntity> thirdApps;

    /**
     * Created while the activity is constructed on the main thread, so messages and delayed
     * runnables sent to it from io threads run on the UI thread.
     */
    private MainHandler handler = new MainHandler(this);

    private Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            Logger.logThrowable(throwable, "");
        }
    };

    /**
     * Holds the activity weakly so that queued messages do not keep a destroyed activity alive;
     * message 0 means thirdApps has changed and should be shown in myAppView.
     */
    static class MainHandler extends Handler {
        WeakReference<Activity> activityRef = null;

        MainHandler(Activity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected, in which case the message is dropped.
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if(mainActivity != null) {
                switch (msg.what) {
                    case 0:
                        // In this class both senders of message 0 run only after showMyApps has
                        // created myAppView.
                        mainActivity.myAppView.setData(mainActivity.thirdApps);

                }
            }
        }
    }

    /**
     * Opens cls with the category label under the "type" extra; the home cards pass localized
     * strings, so the receiver gets display text.
     */
    private void startActivityWithType(Class<? extends Activity> cls, String type){
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(MainActivity.this, cls);
        startActivity(intent);
    }

    /**
     * Saves the list position, then opens the system uninstall screen with request code 0;
     * EXTRA_RETURN_RESULT asks that screen to report success or failure, which onActivityResult
     * uses to drop the row.
     */
    private void uninstallPackage(String packageName, int position) {
        uninstallPosition = position;
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        intent.setAction(Intent.ACTION_UNINSTALL_PACKAGE);
        intent.setData(Uri.parse("package:" + packageName));
        startActivityForResult(intent, 0);
    }

    /**
     * Shows a non-cancelable progress dialog while AppApi downloads url to the package's APK path.
     * On success it installs that same file, on failure it shows a toast, and both outcomes close
     * the dialog.
     */
    private void showDownloadDialog(final String packageName, String url){
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.download_dialog);
        final ProgressBar progressBar = dialog.findViewById(R.id.pb);
        progressBar.setMax(100);
        lastProgress = -1;
        AppApi.downloadFile(url, ApkInstaller.getApkPath(MainActivity.this, packageName), new AppApi.DownloadCallback() {
            @Override
            public void onSuccess() {
                dialog.dismiss();
                ApkInstaller.installApk(getApplicationContext(), ApkInstaller.getApkPath(MainActivity.this, packageName));
            }

            @Override
            public void onFailure(Exception e) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.download_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(long current, long total) {
                // Scales bytes to a whole percent, computed in long so the multiply cannot
                // overflow int before the divide; for example, 3 MB of 12 MB gives 300/12 = 25.
                int cur = (int)(current * 100 / total);
                // Skips 0 percent and any repeated percent, so the bar moves only when the value
                // is new.
                if(cur > 0 && cur != lastProgress){
                    lastProgress = cur;
                    progressBar.setProgress(lastProgress);
                }
            }
        });
        dialog.show();
    }

    /**
     * Confirm dialog for an offered download; content is the message text, and confirming starts
     * showDownloadDialog for packageName and url.
     */
    private void showCommonDialog(String content, final String packageName, final String url){
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setContentView(R.layout.common_dialog);
        TextView textView = dialog.findViewById(R.id.tv_content);
        View confirmBtn = dialog.findViewById(R.id.btn_confirm);
        View cancelBtn = dialog.findViewById(R.id.btn_cancel);
        textView.setText(content);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android 8.0, installing an APK needs the user's install-unknown-apps grant.
                // Without that grant, confirm hands off to ApkInstaller.checkInstallPermission and
                // leaves this dialog open, so the user can press confirm again afterwards.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    if(!getApplicationContext().getPackageManager().canRequestPackageInstalls()) {
                        ApkInstaller.checkInstallPermission(getApplicationContext(), ApkInstaller.getApkPath(MainActivity.this, packageName));
                        return;
                    }
                }
                showDownloadDialog(packageName, url);
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Resets the download mark on each given entity and saves it through DBManager on an io
     * thread. The main thread counts the delivered items, and when the count reaches the list size
     * it shows a success dialog for two seconds and rebuilds the download-task view.
     */
    private void clearAppsData(final List<AppsEntity> appsEntities){
        // A one-element array lets the anonymous consumer increment a counter; observeOn keeps
        // every increment on the main thread.
        final int[] index = {0};
        disposable = Observable.fromIterable(appsEntities)
                .flatMap(new Function<AppsEntity, Observable<AppsEntity>>() {
                    @Override
                    public Observable<AppsEntity> apply(AppsEntity appsEntity) throws Exception {
                        appsEntity.setHasDownload("");
                        return Observable.just(appsEntity);
                    }
                })
                .doOnNext(new Consumer<AppsEntity>() {
                    @Override
                    public void accept(AppsEntity appsEntity) throws Exception {
                        DBManager.updateAppsEntity(appsEntity);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AppsEntity>() {
                    @Override
                    public void accept(AppsEntity appsEntity) throws Exception {
                        index[0]++;
                        // An empty list never emits, so no success dialog or rebuild happens for
                        // it.
                        if(index[0] >= appsEntities.size()){
                            ClearDataDialog dialog = new ClearDataDialog(MainActivity.this);
                            dialog.setClearSuccessIcon(R.drawable.clear_success);
                            dialog.showClearSuccess();
                            dialog.show();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, 2000);
                            // Rebuilding makes showDownloadTasks read the updated tasks from
                            // DBManager again.
                            mainView.removeAllViews();
                            showDownloadTasks();
                        }

                    }
                });
    }

    // 初始化标签栏
    private void setupToolbar(int level){
        // Highlights level on the toolbar and routes its tab clicks into selectTab.
        toobarView.setSelect(level);
        toobarView.setOnToolbarListener(new ToobarView.OnToolbarListener() {
            @Override
            public void onTabSelected(int level) {
                Logger.info("toolbar click position : " + currentTab + " id : " + level);
                selectTab(level);
            }
        });
    }

    private void selectTab(int level){
        switchTab(level);
    }

    /**
     * A content tab is rebuilt only when level differs from currentTab, and mainView is cleared
     * before the new view is added. Search opens SearchActivity with a shared-element transition
     * from the toolbar's search box named "sharedView" and leaves currentTab unchanged.
     */
    private void switchTab(int level){
        switch (level) {
            case OnToolbarListener.item_home:
                if(currentTab != OnToolbarListener.item_home) {
                    currentTab = OnToolbarListener.item_home;
                    mainView.removeAllViews();
                    showHome();
                }
                break;
            case OnToolbarListener.item_download:
                if(currentTab != OnToolbarListener.item_download) {
                    currentTab = OnToolbarListener.item_download;
                    mainView.removeAllViews();
                    showDownloadTasks();
                }
                break;
            case OnToolbarListener.item_myapp:
                if(currentTab != OnToolbarListener.item_myapp) {
                    currentTab = OnToolbarListener.item_myapp;
                    mainView.removeAllViews();
                    showMyApps();
                }
                break;
            case OnToolbarListener.item_search:
                if(currentTab != OnToolbarListener.item_search) {
                    Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
                            MainActivity.this, toobarView.getSearchLayout(), "sharedView");
                    startActivity(intent, options.toBundle());
                }
            default:
                break;
        }
    }

    /**
     * Compares the installed versionCode with the server's. A newer server version opens the
     * confirm dialog with the release note and passes versionName in the package-name position, so
     * the download path comes from ApkInstaller applied to that name.
     */
    private void checkForUpdate(){
        disposable = AppApi.fetchVersionInfo()
                .subscribe(new Consumer<VersionUpdateInfo>() {
                    @Override
                    public void accept(VersionUpdateInfo info) {
                        int versionCode = ApkInstaller.getVersionCode(MainActivity.this);
                        if(versionCode < info.versionCode){
                            Logger.debug("show update dialog");
                            showCommonDialog(info.releaseNote, info.versionName, info.url);
                        }
                    }
                }, errorConsumer);
    }

    /**
     * Reads the download tasks from DBManager each time the tab is shown and binds clear-all to
     * that same list, so clearAppsData updates exactly the rows on screen.
     */
    private void showDownloadTasks(){
        if(downloadTaskView == null) {
            downloadTaskView = new DownloadTaskView(MainActivity.this);
        }
        mainView.addView(downloadTaskView);
        final List<AppsEntity> downTaskApps = DBManager.getDownTaskApps();
        Logger.info("dltask size :" + downTaskApps.size());
        downloadTaskView.setOnDownloadTaskListener(new DownloadTaskView.OnClearTaskListener() {
            @Override
            public void onClearTask() {
                clearAppsData(downTaskApps);
            }
        });
        downloadTaskView.setData(downTaskApps);
    }

    /**
     * Rebinds the clear and uninstall callbacks and starts an async reload of installed apps; the
     * view is added at once, and its rows arrive later through MainHandler.
     */
    private void showMyApps(){
        if(myAppView == null) {
            myAppView = new MyAppView(MainActivity.this);
        }
        myAppView.setOnAppViewListener(new MyAppView.OnAppViewListener() {
            @Override
            public void onClearData(int position) {
                Logger.info("myAppView item clear click " + position);
                // The view reports row positions, which index thirdApps because MainHandler hands
                // that list to the view.
                final ThirdAppsEntity entity = thirdApps.get(position);
                final String packageName = entity.getPackageName();
                final ClearDataDialog dialog = new ClearDataDialog(MainActivity.this);
                // Tab runs pad the size figures after the labels; the sizes are the PackageStats
                // values captured when the list was loaded.
                dialog.setFirstAlter(getString(R.string.clear_data_alter) +
                        "\t\t\t\t" +
                        Formatter.formatFileSize(getApplicationContext(), entity.getAppData()));
                dialog.setSecondAlter(getString(R.string.clear_cache_alter) +
                        "\t\t" +
                        Formatter.formatFileSize(getApplicationContext(), entity.getAppCache()));

                dialog.setClearListener(new ClearDataDialog.ClearConfirmListener() {
                    @Override
                    public void onConfirm(boolean clearData, boolean clearCache) {
                        // Confirming with neither box checked only closes the dialog.
                        if(!clearData && !clearCache){
                            dialog.dismiss();
                            return;
                        }
                        if(clearData) {
                            PackageCacheUtils.clearAppData(getApplicationContext(), packageName);
                        }
                        if(clearCache) {
                            PackageCacheUtils.clearAppCacheFiles(getApplicationContext(), packageName);
                        }
                        dialog.showClearSuccess();
                        // After two seconds the dialog closes and the tab is rebuilt, which
                        // reloads package sizes so the list shows the cleared figures.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                myAppView.getFocus();
                                mainView.removeAllViews();
                                showMyApps();
                            }
                        }, 2000);
                    }
                });
                dialog.show();
            }

            @Override
            public void onUninstall(int position) {
                Logger.info("myAppView item uninstall click " + position);
                ThirdAppsEntity entity = thirdApps.get(position);
                String packageName = entity.getPackageName();
                uninstallPackage(packageName, position);
            }
        });
        Logger.info("getappsInfo -----------------------------------------");
        loadThirdApps(getApplicationContext());
        mainView.addView(myAppView);
    }

    /**
     * Builds a fresh HomeView each time; cards 0 to 3 open AppsActivity for video, game, music and
     * hot, and any other position does nothing.
     */
    private void showHome(){
        HomeView homeView = new HomeView(MainActivity.this);
        homeView.setHomeViewClickListener(new HomeView.OnCardClickListener() {
            @Override
            public void onCardClick(int position) {
                switch (position) {
                    case 0:
                        startActivityWithType(AppsActivity.class, getString(R.string.video));
                        break;
                    case 1:
                        startActivityWithType(AppsActivity.class, getString(R.string.game));
                        break;
                    case 2:
                        startActivityWithType(AppsActivity.class, getString(R.string.music));
                        break;
                    case 3:
                        startActivityWithType(AppsActivity.class, getString(R.string.hot));
                        break;
                    default:
                        break;

                }
            }
        });
        mainView.addView(homeView);
    }

    /**
     * Back never leaves directly; only the yes button finishes the activity.
     */
    private void showExitDialog(){
        Dialog dialog = new Dialog(MainActivity.this, R.style.DialogTheme);
        dialog.setContentView(R.layout.exit_dialog_layout);
        View yesButton = dialog.findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Thrid Apps

    public void loadThirdApps(final Context context) {
        // Lists non-system packages synchronously on the calling thread, then on an io thread
        // turns each one into a ThirdAppsEntity. When all entities are built, the collected list
        // becomes thirdApps and message 0 refreshes the view.
        final List<PackageInfo> packages = PackageCacheUtils.getNonSystemPackages(context);
        Logger.info("getThirdApps size :" + packages.size());

        final List<ThirdAppsEntity> appList = new ArrayList<ThirdAppsEntity>();
        // The whole list is emitted as one item and flattened back into single packages.
        disposable = Observable.<List<PackageInfo>>fromArray(new List[]{packages})
                .flatMap(new Function<List<PackageInfo>, Observable<PackageInfo>>() {
                    @Override
                    public Observable<PackageInfo> apply(List<PackageInfo> packages) throws Exception {
                        return Observable.fromIterable(packages);
                    }
                })
                .concatMap(new Function<PackageInfo, Observable<ThirdAppsEntity>>() {
                    @Override
                    public Observable<ThirdAppsEntity> apply(final PackageInfo info) throws Exception {
                        // concatMap handles one package at a time, so this latch blocks the io
                        // thread until the size callback for that package fires, and appList keeps
                        // package order.
                        final CountDownLatch result = new CountDownLatch(1);
                        final ThirdAppsEntity entity = new ThirdAppsEntity();
                        Logger.info("install pak " + info.packageName + " versionCode: " + info.versionCode + " versionName :" + info.versionName);

                        // getPackageSizeInfo is hidden API, so it is called through reflection
                        PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class)
                                .invoke(context.getPackageManager(), info.packageName,
                                        new IPackageStatsObserver.Stub() {
                                            @Override
                                            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                                                entity.setAppIcon(info.applicationInfo.loadIcon(context.getPackageManager()));
                                                entity.setPackageName(info.packageName);
                                                entity.setAppName(info.applicationInfo.loadLabel(context.getPackageManager()).toString());
                                                entity.setVersionName(info.versionName);
                                                // Code, data and cache bytes come from the system's
                                                // stats; the data and cache values later label the
                                                // clear dialog.
                                                entity.setAppSize(pStats.codeSize);
                                                entity.setAppData(pStats.dataSize);
                                                entity.setAppCache(pStats.cacheSize);
                                                result.countDown();
                                            }
                                        });
                        // wait (off the main thread) until the size callback has filled in the entity
                        result.await();

                        return Observable.just(entity);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs after every onNext has added to appList, so the list is complete
                        // when it is published from the io thread and the refresh is posted to the
                        // UI thread.
                        thirdApps = appList;
                        handler.sendEmptyMessage(0);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ThirdAppsEntity>() {
                    @Override
                    public void accept(ThirdAppsEntity entity) throws Exception {
                        appList.add(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; thirdApps keeps its old value and no refresh
                        // message is sent.
                        Logger.info(throwable + " ");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the uninstall started by uninstallPackage.
        if(requestCode == 0){
            Logger.info("uninstall position:" + uninstallPosition + " resultCode: " + resultCode);
            if(uninstallPosition != -1){
                // On success, a two-second confirmation shows, the row at the saved position is
                // removed and myAppView is refreshed; a cancel or failure leaves the list
                // unchanged.
                if(resultCode == RESULT_OK){
                    final ClearDataDialog dialog = new ClearDataDialog(this);
                    dialog.setClearSuccessIcon(R.drawable.uninstall_successful);
                    dialog.showClearSuccess();
                    dialog.show();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 2000);
                    thirdApps.remove(uninstallPosition);

                    handler.sendEmptyMessage(0);
                }
            }
            // Reset for every uninstall result, so a later result cannot reuse a stale position.
            uninstallPosition = -1;
        }
    }

    @Override
    public void onBackPressed() {
        Logger.info("back pressed");
        showExitDialog();
    }

    /**
     * Views are bound before setupToolbar touches toobarView; home is then shown as the first tab,
     * and the update check starts last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setupToolbar(OnToolbarListener.item_home);
        selectTab(OnToolbarListener.item_home);
        checkForUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        Logger.info("Lcmarket onDestory");
    }

    /**
     * D-pad up from the content frame moves focus onto the toolbar. From HomeView it goes to the
     * item matching the focused card's position; from DownloadTaskView it goes to the current tab,
     * and the event is consumed. D-pad down from the toolbar focuses the current list view, and
     * only the download list consumes the event. Every other case goes to the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            Logger.info("MainActivity onKeyDown " + event.getKeyCode());
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                View focusChild = acitvityView.getFocusedChild();
                Logger.info("focus chold " + focusChild);
                if(focusChild instanceof FrameLayout){
                    FrameLayout mainPanel = (FrameLayout)focusChild;
                    View child = mainPanel.getFocusedChild();
                    if(child instanceof HomeView){
                        int position = ((HomeView)child).getPosition();
                        Logger.info("homeView focus position: " + position);
                        toobarView.setFocuse(position);
                    }else if(child instanceof MyAppView){
                    }else if(child instanceof DownloadTaskView){
                        Logger.info("DownloadTaskView focus position: " + currentTab);
                        // If no tab has been recorded yet, the download tab is assumed because the
                        // focused view is the download list.
                        if(currentTab == -1){
                            currentTab = OnToolbarListener.item_download;
                        }
                        toobarView.setFocuse(currentTab);
                        return true;
                    }
                }

            }
            else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                View focusChild = acitvityView.getFocusedChild();
                if(focusChild instanceof ToobarView){
                    Logger.info("ToobarView focusChild position: " + currentTab);
                    if(currentTab == OnToolbarListener.item_myapp){
                        Logger.info("MyAppView focus");
                        myAppView.getFocus();
                    }else if(currentTab == OnToolbarListener.item_download){
                        downloadTaskView.getFocuse();
                        return true;
                    }
                }

            }else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
