/*
 * Robolectric tests for the app detail page and the download tasks tab, run against the store
 * server, database and download service that TestHost prepares. setUp syncs the catalogue before
 * reading from the database, and each test then takes the first GAME row as its subject. The
 * download test follows one click through the storage permission request, the install intent, the
 * saved apk and the stored download task, and then a failed download. Other tests cover a missing
 * install permission, the Open and Uninstall buttons of an installed app, clearing download tasks,
 * and a resync that keeps download marks.
 */
package com.milenor.market;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milenor.market.DBUtils.AppsEntity;
import com.milenor.market.DBUtils.DBManager;
import com.milenor.market.Widget.ClearDataDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppPageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();
    /**
     * Folder the tests inspect for downloads; a finished download is expected here as the app id
     * followed by ".apk".
     */
    private final File downloadDir = new File(Environment.getExternalStorageDirectory(), "LCMarke");
    /**
     * Set anew in setUp for each test, so changes one test makes to it do not reach the next.
     */
    private AppsEntity game;

    /**
     * The catalogue sync has to come before getAppsByType, because get(0) on an empty result
     * throws and no test would run.
     */
    @Before
    public void setUp() throws Exception {
        TestHost.server();
        TestHost.freshProcess();
        TestHost.bindDownloadService();
        TestHost.syncCatalogue();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        game = DBManager.getAppsByType("GAME").get(0);
    }

    /**
     * Passes the entity as the "app_detail_data" extra and runs the whole create, start and resume
     * sequence through setup(). It calls TestHost.settle() before returning, so assertions see the
     * page after that call.
     */
    private AppDetailActivity open(AppsEntity entity) throws Exception {
        Intent intent = new Intent(app, AppDetailActivity.class).putExtra("app_detail_data", entity);
        AppDetailActivity page = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        TestHost.settle();
        return page;
    }

    /**
     * Reads the visible texts of the row that holds the download button, for example ["Open",
     * "Uninstall"] for an installed app or ["Download"] for one that is not installed.
     */
    private List<String> buttons(Activity page) {
        return TestHost.visibleTexts((View) page.findViewById(R.id.download_app).getParent());
    }

    @Test
    public void downloadAsksForStorageThenInstallsOrReportsFailure() throws Exception {
        // Install permission is allowed here, so only the storage permission can stop the first
        // attempt.
        shadowOf(pm).setCanRequestPackageInstalls(true);
        AppDetailActivity page = open(game);
        page.findViewById(R.id.download_app).performClick();
        TestHost.settle();
        // Without WRITE_EXTERNAL_STORAGE the click only requests it with request code 1, and the
        // download folder is not created.
        assertEquals(1, shadowOf(page).getLastRequestedPermission().requestCode);
        assertFalse(downloadDir.exists());
        // Takes the activity the page may have started during the refused attempt off its queue.
        shadowOf(page).getNextStartedActivity();

        // The grant is recorded on the shadow before the callback is delivered, so a permission
        // check made inside the callback also succeeds.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The install intent only appears once the download has finished, so the test polls for
        // it.
        TestHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(downloadDir, game.getApp_id() + ".apk");
        // The served apk is 32 * 1024 + 4 = 32772 bytes, and the progress bar's maximum must equal
        // that file length.
        assertEquals(32 * 1024 + 4, apk.length());
        ProgressBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.doanload_progress);
        assertEquals(apk.length(), bar.getMax());
        // The finished download is then recorded as the only download task.
        TestHost.waitFor(() -> DBManager.getDownTaskApps().size() == 1);
        assertEquals(game.getApp_id(), DBManager.getDownTaskApps().get(0).getApp_id());

        // A failed download (here a 404) closes the progress, says so, and installs and marks nothing.
        AppsEntity broken = DBManager.getAppsByType("GAME").get(1);
        // Only this in-memory entity is changed, and it is handed straight to the page;
        // updateAppsEntity is not called for it.
        broken.setApp_file(TestHost.server().baseUrl() + "apk/missing.apk");
        open(broken).findViewById(R.id.download_app).performClick();
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The count stays at one, which is the earlier successful download.
        assertEquals(1, DBManager.getDownTaskApps().size());
    }

    /**
     * When package installs are not allowed, the click opens the unknown app sources settings
     * screen. The folder exists, since list() returns an array, but it holds no files.
     */
    @Test
    public void downloadWithoutInstallPermissionOpensSettings() throws Exception {
        shadowOf(pm).setCanRequestPackageInstalls(false);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(game).findViewById(R.id.download_app).performClick();
        TestHost.settle();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(0, downloadDir.list().length);
    }

    /**
     * The app is installed at the catalogue's own version code and no storage permission is
     * granted. The page requests no permission and shows Open and Uninstall.
     */
    @Test
    public void installedAppWithoutStoragePermissionAsksNothing() throws Exception {
        TestHost.install(game.getApp_id(), Integer.parseInt(game.getApp_version_code()));
        AppDetailActivity page = open(game);
        assertNull(shadowOf(page).getLastRequestedPermission());
        assertEquals(Arrays.asList("Open", "Uninstall"), buttons(page));
    }

    @Test
    public void installedAppOpensAndUninstalls() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A leftover file is placed in the download folder; after the page opens the folder is
        // expected to be empty.
        assertTrue(downloadDir.mkdirs() && new File(downloadDir, "left.apk").createNewFile());
        TestHost.install(game.getApp_id(), Integer.parseInt(game.getApp_version_code()));
        // A MAIN/LAUNCHER activity is registered for the package so that the Open button has an
        // activity to start, and the test checks that this component is the one started.
        ComponentName launcher = new ComponentName(game.getApp_id(), game.getApp_id() + ".Main");
        shadowOf(pm).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(launcher, filter);

        AppDetailActivity page = open(game);
        assertEquals(0, downloadDir.list().length);
        assertEquals(Arrays.asList("Open", "Uninstall"), buttons(page));
        page.findViewById(R.id.download_app).performClick();
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());

        page.findViewById(R.id.download_uninstall).performClick();
        Intent uninstall = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:" + game.getApp_id(), uninstall.getDataString());
        // The package is removed before RESULT_OK is delivered, so any check the page makes in its
        // result handler finds it gone.
        shadowOf(pm).removePackage(game.getApp_id());
        shadowOf(page).receiveResult(uninstall, Activity.RESULT_OK, null);
        TestHost.settle();
        // The success view shows first, then the dialog closes by itself, and then the buttons go
        // back to Download alone.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.install_success).getVisibility());
        TestHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("Download"), buttons(page));
    }

    /**
     * Two MUSIC apps are marked with hasDownload "1" and saved. The tab lists each one as a name
     * followed by a size. The clear button opens a ClearDataDialog showing success, and it empties
     * both the database's task list and the ListView.
     */
    @Test
    public void downloadTasksTabListsAndClearsTasks() throws Exception {
        for (AppsEntity entity : DBManager.getAppsByType("MUSIC").subList(0, 2)) {
            entity.setHasDownload("1");
            DBManager.updateAppsEntity(entity);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.download_task).performClick();
        TestHost.settle();
        assertEquals(Arrays.asList("Music Radio", "7.3 MB", "Karaoke Star", "31.0 MB"),
                TestHost.visibleTexts(main.findViewById(R.id.task_view)));
        main.findViewById(R.id.do_clear_task).performClick();
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ClearDataDialog);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.clear_success).isShown());
        assertEquals(0, DBManager.getDownTaskApps().size());
        assertEquals(0, ((android.widget.ListView) main.findViewById(R.id.task_view)).getCount());
        TestHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A resync after marking keeps that one app's download mark and no other. The catalogue still
     * holds 9 apps, so rows are not duplicated.
     */
    @Test
    public void resyncKeepsDownloadMarkOfThatAppOnly() throws Exception {
        game.setHasDownload("1");
        DBManager.updateAppsEntity(game);
        TestHost.syncCatalogue();
        assertEquals(1, DBManager.getDownTaskApps().size());
        assertEquals(game.getApp_id(), DBManager.getDownTaskApps().get(0).getApp_id());
        assertEquals(9, DBManager.searchApps("").size());
    }
}
