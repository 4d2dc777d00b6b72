/*
 * Robolectric tests for the My apps tab, with the packages it lists supplied through the shadow
 * package manager. setUp installs two packages with fixed code, data and cache sizes, opens the
 * tab and waits for rows. Tests then check the size shown on each row, uninstalling from a plain
 * row click, and clearing data from a click made after a right key press. clearedPackages reads
 * the shadow's record of the packages whose data was cleared.
 */
package com.milenor.market;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.milenor.market.Widget.ClearDataDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAppsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();
    private MainActivity main;
    private ListView list;

    /**
     * The sizes set here are what the list and the clear dialog display. For Chess Master, 2000000
     * + 500000 + 24000 = 2524000 bytes shows as "2.52 MB", so the row adds all three sizes and
     * counts a megabyte as 1,000,000 bytes.
     */
    private void install(String packageName, String label, long code, long data, long cache) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        PackageStats stats = new PackageStats(packageName);
        stats.codeSize = code;
        stats.dataSize = data;
        stats.cacheSize = cache;
        shadowOf(pm).addPackage(info, stats);
    }

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        TestHost.freshProcess();
        install("com.example.chessmaster", "Chess Master", 2000000, 500000, 24000);
        install("com.example.karaoke", "Karaoke Star", 1000000, 0, 0);
        // The tab is opened and rows are awaited before each test, because the list fills after
        // the click rather than during it.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my_app).performClick();
        list = main.findViewById(R.id.apps_list);
        TestHost.waitFor(() -> list.getChildCount() > 0);
        TestHost.settle();
    }

    /**
     * Returns -1 when no attached row shows the name, which lets tests assert that a row is gone.
     */
    private int row(String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestHost.visibleTexts(list.getChildAt(i)).contains(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A right key press sent while the list has focus switches the following item click from
     * uninstall to Clear, so the click opens a ClearDataDialog. Only the down event is sent.
     */
    private ClearDataDialog clearDialogFor(String name) {
        list.requestFocus();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        int position = row(name);
        list.performItemClick(list.getChildAt(position), position, position);
        return (ClearDataDialog) ShadowDialog.getLatestDialog();
    }

    private List<String> clearedPackages() {
        return ((ShadowApplicationPackageManager) Shadow.extract(pm)).getClearedApplicationUserDataPackages();
    }

    @Test
    public void listsInstalledAppsWithSizes() {
        assertEquals(View.GONE, main.findViewById(R.id.progress_show).getVisibility());
        // Rows read as name, version, total size, Uninstall and Clear, and the loading indicator
        // is hidden once rows appear.
        assertEquals(Arrays.asList("Chess Master", "1.0", "2.52 MB", "Uninstall", "Clear"),
                TestHost.visibleTexts(list.getChildAt(row("Chess Master"))));
        assertTrue(row("Karaoke Star") >= 0);
    }

    @Test
    public void uninstallRemovesRow() throws Exception {
        int position = row("Karaoke Star");
        list.performItemClick(list.getChildAt(position), position, position);
        Intent uninstall = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.example.karaoke", uninstall.getDataString());
        int rows = list.getCount();
        shadowOf(main).receiveResult(uninstall, Activity.RESULT_OK, null);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.clear_success).isShown());
        TestHost.settle();
        assertEquals(rows - 1, list.getCount());
        assertEquals(-1, row("Karaoke Star"));
        TestHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clearDataShowsSizesAndClearsCheckedData() throws Exception {
        ClearDataDialog dialog = clearDialogFor("Chess Master");
        // A data size of 500000 shows as "500 kB" and a cache size of 24000 as "24.00 kB". Ticking
        // only the data option clears the package's data once, and the dialog then closes on its
        // own with the row still present.
        assertEquals(Arrays.asList("Clear data\t\t\t\t500 kB", "Clear cache\t\t24.00 kB", "Clear"),
                TestHost.visibleTexts(dialog.findViewById(R.id.check_layout)));
        dialog.findViewById(R.id.clear_data_layout).performClick();
        dialog.findViewById(R.id.do_clear).performClick();
        assertEquals(Arrays.asList("com.example.chessmaster"), clearedPackages());
        assertTrue(dialog.findViewById(R.id.clear_success).isShown());
        TestHost.waitFor(() -> !dialog.isShowing());
        TestHost.waitFor(() -> row("Chess Master") >= 0);
    }

    @Test
    public void clearWithNothingCheckedJustCloses() {
        ClearDataDialog dialog = clearDialogFor("Chess Master");
        dialog.findViewById(R.id.do_clear).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(clearedPackages().isEmpty());
    }
}
