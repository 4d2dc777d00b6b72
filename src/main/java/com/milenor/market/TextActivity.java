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
import com.liulishuo.filedownloader.l;
import com.liulishuo.filedownloader.m;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Test screen that downloads one fixed APK into the external cache, shows progress and speed, then
 * deletes the file once the download completes.
 */
public class TextActivity extends AppCompatActivity {

    @BindView(R.id.progress)
    ContentLoadingProgressBar progressBar;
    @BindView(R.id.download_speed)
    TextView speed;
    @BindView(R.id.download_apk)
    Button download_apk;

    int downloadId;
    long startTime = 0l;
    long elapsedTime = 0l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        l.a(DownloadCounter.getInstance());
        ButterKnife.bind(this);
        FileDownloader.a(getApplicationContext());

        download_apk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click builds a new task for the same URL and save path, and downloadId
                // keeps only the latest task's result.
                BaseDownloadTask task = createTask("http://api.appstore.example/apk/IUDTV-release-2.0.3.apk");
                downloadId = task.c();
            }
        });
        FileDownloader.a().b();
    }

    /**
     * Rebuilt on every call but always yields the same file, so the completion handler deletes
     * exactly the file the task was told to write.
     */
    private String getSavePath() {
        return getApplicationContext().getExternalCacheDir().getAbsolutePath() + File.separator
                + "testDownload-1.0.apk";
    }

    private BaseDownloadTask createTask(String str) {
        BaseDownloadTask downloadTask = FileDownloader.a().a(str)
                .a(getSavePath())
                .b(300)
                .a(400)
                .a(new m() {

                    // Remembered from the most recent progress callback so completion can fill the
                    // bar; it stays 0 if no progress callback ever ran.
                    int lastTotalBytes = 0;

                    @Override
                    protected void a(BaseDownloadTask task, Throwable throwable) {
                        super.a(task, throwable);
                        Logger.info("error" + throwable);
                    }

                    @Override
                    protected void a(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.a(task, soFarBytes, totalBytes);
                        // Elapsed time is measured from this callback, so it includes only what
                        // follows it, not the time before.
                        startTime = System.currentTimeMillis();
                        Logger.info("pending soFarBates : " + soFarBytes + "     totalBytes : " + totalBytes);
                    }

                    @Override
                    protected void b(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.b(task, soFarBytes, totalBytes);
                        Logger.info("progress soFarBates : " + soFarBytes + "     totalBytes : " + totalBytes);
                        lastTotalBytes = totalBytes;
                        progressBar.setMax(totalBytes);
                        progressBar.setProgress(soFarBytes);
                        speed.setText(String.format("%dKB/s", task.q()));
                    }

                    @Override
                    protected void b(BaseDownloadTask task) {
                        super.b(task);
                        Logger.info("warn" + (task == null ? "" : task.t()));
                    }

                    @Override
                    protected void a(BaseDownloadTask task) {
                        super.a(task);
                        // Sets progress to the last reported total, which equals the max set in
                        // the progress callback, so the bar shows full.
                        progressBar.setProgress(lastTotalBytes);
                        Logger.info("completed");
                        elapsedTime = System.currentTimeMillis() - startTime;
                        // The duration is formatted as a clock time in the default zone, and hours
                        // are not printed. In a whole-hour zone, 95000 ms shows as 01:35, and
                        // 3,700,000 ms wraps to 01:40.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
                        Toast.makeText(getApplicationContext(), "下载完成, 用时：" + simpleDateFormat.format(new Date(elapsedTime)), Toast.LENGTH_LONG).show();
                        // The downloaded file is removed right after the toast, so nothing from
                        // the test download stays on disk.
                        new File(getSavePath()).delete();
                    }

                    @Override
                    protected void c(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.c(task, soFarBytes, totalBytes);
                        Logger.info("paused soFarBates : " + soFarBytes + "     totalBytes : " + totalBytes);
                    }
                });

        return downloadTask;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileDownloader.a().d();
        l.a();
    }
}
