/*
 * A test screen that downloads one APK with FileDownloader when its button is tapped. It shows
 * byte progress and speed while downloading, and on completion it toasts the elapsed time and
 * deletes the file. onCreate registers DownloadCounter as the global monitor, binds the views,
 * sets up FileDownloader and binds its service; onDestroy unbinds the service and releases the
 * monitor. The download listener writes this activity's startTime and elapsedTime fields: pending
 * sets the start, and completed measures from it.
 */
package com.milenor.market;

import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milenor.market.util.Logger;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

import java.io.File;
import java.util.Locale;

public class TextActivity extends AppCompatActivity {

    @BindView(R.id.progress)
    ContentLoadingProgressBar progressBar;
    @BindView(R.id.download_speed)
    TextView speed;
    @BindView(R.id.download_apk)
    Button download_apk;

    /**
     * Holds the id returned by task.start() for the most recently started download.
     */
    int downloadId;
    /**
     * In milliseconds, set when the task reaches pending. elapsedTime is measured from it in
     * completed.
     */
    long startTime = 0l;
    long elapsedTime = 0l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // Registers DownloadCounter to receive lifecycle callbacks for tasks; its onTaskBegin and
        // onTaskOver count them.
        FileDownloadMonitor.setGlobalMonitor(DownloadCounter.getInstance());
        // Must run after setContentView so the views exist. It fills the @BindView fields through
        // TextActivity_ViewBinding.
        ButterKnife.bind(this);
        FileDownloader.setup(getApplicationContext());

        download_apk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download URL can be overridden with the system property market.test.apk.url,
                // falling back to a built-in default. Each click builds a new task that writes to
                // the same save path.
                BaseDownloadTask task = createTask(System.getProperty("market.test.apk.url", "http://api.appstore.example/apk/IUDTV-release-2.0.3.apk"));
                downloadId = task.start();
            }
        });
        // Connects to the FileDownloader service; onDestroy undoes this with unBindService.
        FileDownloader.getImpl().bindService();
    }

    /**
     * The file name is fixed, so every download uses the same file in the app's external cache
     * directory.
     */
    private String getSavePath() {
        return getApplicationContext().getExternalCacheDir().getAbsolutePath() + File.separator
                + "testDownload-1.0.apk";
    }

    private BaseDownloadTask createTask(String url) {
        // Asks for up to 300 progress callbacks over the download and a speed update at most every
        // 400 ms.
        BaseDownloadTask downloadTask = FileDownloader.getImpl().create(url)
                .setPath(getSavePath())
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setListener(new FileDownloadSampleListener() {

                    // Remembers the last total reported by progress, so completed can fill the bar
                    // even without a final progress callback at 100%.
                    int lastTotalBytes = 0;

                    @Override
                    protected void error(BaseDownloadTask task, Throwable throwable) {
                        super.error(task, throwable);
                        Logger.info("error" + throwable);
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                        startTime = System.currentTimeMillis();
                        Logger.info("pending soFarBates : " + soFarBytes + "     totalBytes : " + totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        Logger.info("progress soFarBates : " + soFarBytes + "     totalBytes : " + totalBytes);
                        lastTotalBytes = totalBytes;
                        // Sets the maximum on every callback, so the bar follows the total the
                        // server reports.
                        progressBar.setMax(totalBytes);
                        progressBar.setProgress(soFarBytes);
                        // The format string labels task.getSpeed() as KB/s.
                        speed.setText(String.format("%dKB/s", task.getSpeed()));
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                        Logger.info("warn" + (task == null ? "" : task.getErrorCause()));
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        // Fills the bar to the last total seen, because completed receives no byte
                        // counts.
                        progressBar.setProgress(lastTotalBytes);
                        Logger.info("completed");
                        // Measured from pending, so the time includes connecting as well as
                        // transfer.
                        elapsedTime = System.currentTimeMillis() - startTime;
                        // The duration as minutes:seconds: 95000 ms shows as 01:35, and
                        // 3,700,000 ms as 61:40.
                        Toast.makeText(getApplicationContext(), "下载完成, 用时：" + String.format(Locale.getDefault(), "%02d:%02d", elapsedTime / 60000, elapsedTime / 1000 % 60), Toast.LENGTH_LONG).show();
                        // Removes the downloaded APK, so only the timing result is kept.
                        new File(getSavePath()).delete();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                        Logger.info("paused soFarBates : " + soFarBytes + "     totalBytes : " + totalBytes);
                    }
                });

        return downloadTask;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileDownloader.getImpl().unBindService();
        FileDownloadMonitor.releaseGlobalMonitor();
    }
}
