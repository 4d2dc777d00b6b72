/*
 * Runs TextActivity's test download against the local store server and checks what the user sees
 * afterwards: the completion toast, the progress bar, the speed label, the deleted file and the
 * download counter. setUp starts the server and binds FileDownloader's service before each test.
 */
package com.milenor.market;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.FileDownloader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.server();
        TestHost.bindDownloadService();
    }

    @Test
    public void downloadsApkReportsTimeAndDeletesFile() throws Exception {
        ActivityController<TextActivity> controller = Robolectric.buildActivity(TextActivity.class).setup();
        TextActivity activity = controller.get();
        // Setting up the activity must install DownloadCounter as FileDownloader's monitor, and
        // the last assertion checks that destroying the activity removes it.
        assertSame(DownloadCounter.getInstance(), FileDownloadMonitor.getMonitor());
        // The count is read through reflection before the click, so the later check compares with
        // this baseline and not with a fixed number.
        int completed = completeCount();
        activity.findViewById(R.id.download_apk).performClick();
        // Polls the main looper for up to 20 seconds; the first toast marks the end of the
        // download.
        TestHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The elapsed time must be two two-digit groups, e.g. 00:03.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("下载完成, 用时：\\d\\d:\\d\\d"));
        assertFalse(new File(activity.getExternalCacheDir(), "testDownload-1.0.apk").exists());
        ProgressBar bar = activity.findViewById(R.id.progress);
        // 128 * 1024 + 4 = 131076, and the next assertion requires the bar to be full at that
        // value.
        assertEquals(128 * 1024 + 4, bar.getMax());
        assertEquals(bar.getMax(), bar.getProgress());
        assertTrue(((TextView) activity.findViewById(R.id.download_speed)).getText().toString().endsWith("KB/s"));
        assertTrue(FileDownloader.getImpl().isServiceConnected());
        assertEquals(completed + 1, completeCount());
        controller.destroy();
        assertFalse(FileDownloadMonitor.isValid());
    }

    private static int completeCount() throws Exception {
        Field field = DownloadCounter.class.getDeclaredField("completeCount");
        field.setAccessible(true);
        return field.getInt(DownloadCounter.getInstance());
    }
}
