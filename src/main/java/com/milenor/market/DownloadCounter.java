package com.milenor.market;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadMonitor;

/**
 * A single instance per process, created on the first getInstance call through the holder class.
 * Only onTaskBegin and onTaskOver count anything; the other callbacks do nothing.
 */
public class DownloadCounter implements FileDownloadMonitor.IMonitor{

    public static DownloadCounter getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Both counts only ever grow, and nothing shown resets them.
     */
    private volatile int completeCount ;
    private volatile int beginCount ;

    @Override
    public void onRequestStart(int count, boolean serial, FileDownloadListener lis) {

    }

    @Override
    public void onRequestStart(BaseDownloadTask task) {

    }

    @Override
    public void onTaskBegin(BaseDownloadTask task) {
        beginCount++;
    }


    @Override
    public void onTaskStarted(BaseDownloadTask task) {

    }


    @Override
    public void onTaskOver(BaseDownloadTask task) {
        completeCount++;
    }

    private static final class InstanceHolder {
        private static final DownloadCounter instance = new DownloadCounter();
    }
}
