/*
 * Robolectric tests of the app's talks with the store server: the splash catalogue sync and the
 * self-update prompt on MainActivity. syncCatalogue returns the intent the splash sends next,
 * which lets the sync tests check both the stored rows and where the app goes. The update tests
 * open MainActivity, take the first dialog it shows, and then check the download and install, a
 * failed download, a missing install permission, and the case where the installed version is not
 * older than the server's.
 */
package com.milenor.market;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milenor.market.DBUtils.AppsEntity;
import com.milenor.market.DBUtils.DBManager;
import com.milenor.market.util.ApkInstaller;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.StoreServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreApiTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        TestHost.freshProcess();
    }

    @After
    public void tearDown() throws Exception {
        // Some tests call TestHost.stopServer, and TestHost.server() is called again after every
        // test.
        TestHost.server();
    }

    @Test
    public void splashSyncsCatalogueThenOpensMain() throws Exception {
        // After a sync the stored GAME rows point their app_file at this server's "apk/" path, and
        // the catalogue holds 9 apps in all.
        Intent next = TestHost.syncCatalogue();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        List<AppsEntity> apps = DBManager.getAppsByType("GAME");
        assertEquals(3, apps.size());
        assertTrue(apps.get(0).getApp_file().startsWith(TestHost.server().baseUrl() + "apk/"));
        assertEquals(9, DBManager.searchApps("").size());
    }

    @Test
    public void splashOpensMainWhenServerUnreachable() throws Exception {
        TestHost.stopServer();
        Intent next = TestHost.syncCatalogue();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, DBManager.searchApps("").size());
    }

    /**
     * Returns the first dialog that MainActivity shows, which these tests treat as the update
     * prompt.
     */
    private Dialog updateDialog() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateConfirmDownloadsAndInstalls() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Dialog dialog = updateDialog();
        assertEquals("Version 2.0: faster catalogue sync and a new search screen.",
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Confirming closes the prompt and opens a download dialog. The install intent reads the
        // apk through the app's file provider. The saved file is 48 * 1024 + 4 = 49156 bytes, and
        // the progress bar ends at 100.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        Dialog download = ShadowDialog.getLatestDialog();
        TestHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.milenor.market.fileprovider", install.getData().getAuthority());
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.pb)).getProgress());
        assertFalse(download.isShowing());
        assertEquals(48 * 1024 + 4, new File(ApkInstaller.getApkPath(app, "2.0")).length());
    }

    @Test
    public void updateDownloadErrorClosesDialogAndInstallsNothing() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Dialog dialog = updateDialog();
        int port = TestHost.server().port();
        TestHost.stopServer();
        StoreServer noFiles = new StoreServer(Files.createTempDirectory("nofiles").toFile(), port);
        new File(ApkInstaller.getApkPath(app, "2.0")).delete();
        try {
            dialog.findViewById(R.id.btn_confirm).performClick();
            Dialog download = ShadowDialog.getLatestDialog();
            TestHost.waitFor(() -> !download.isShowing());
            assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
            assertFalse(new File(ApkInstaller.getApkPath(app, "2.0")).exists());
        } finally {
            noFiles.stop();
        }
    }

    @Test
    public void updateConfirmWithoutInstallPermissionOpensSettings() throws Exception {
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        Dialog dialog = updateDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noUpdateDialogWhenServerVersionIsNotNewer() throws Exception {
        PackageManager pm = app.getPackageManager();
        PackageInfo own = pm.getPackageInfo(app.getPackageName(), 0);
        own.versionCode = 2;
        shadowOf(pm).installPackage(own);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestHost.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
