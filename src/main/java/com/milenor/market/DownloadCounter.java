package com.milenor.market;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.l;

/**
 * A single instance per process, created on the first getInstance call through the holder class.
 * Only b and d count anything; a and c do nothing.
 */
public class DownloadCounter implements l.a_2{

    public static DownloadCounter getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Both counts only ever grow, and nothing shown resets them.
     */
    private volatile int completeCount ;
    private volatile int warnCount ;

    @Override
    public void a(BaseDownloadTask task) {

    }

    @Override
    public void b(BaseDownloadTask task) {
        warnCount++;
    }


    @Override
    public void c(BaseDownloadTask task) {

    }


    @Override
    public void d(BaseDownloadTask task) {
        completeCount++;
    }

    private static final class InstanceHolder {
        private static final DownloadCounter instance = new DownloadCounter();
    }
}
