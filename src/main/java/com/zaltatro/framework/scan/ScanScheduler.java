package com.zaltatro.framework.scan;

import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.app.KGCommonApplication;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 文件夹监控发现的新文件先攒着，最后一个到达 SCAN_DELAY_MS 之后一起交给系统媒体扫描；cancel 丢掉还没扫的
 */
public class ScanScheduler {

    public static final long SCAN_DELAY_MS = 5000;

    private static final ScanScheduler instance = new ScanScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> pending = new LinkedHashSet<String>();

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            String[] paths;
            synchronized (ScanScheduler.this) {
                paths = pending.toArray(new String[0]);
                pending.clear();
            }
            if (paths.length > 0) {
                MediaScannerConnection.scanFile(KGCommonApplication.getContext(), paths, null, null);
            }
        }
    };

    public static ScanScheduler getInstance() {
        return instance;
    }

    public synchronized void schedule(String path) {
        pending.add(path);
        handler.removeCallbacks(scan);
        handler.postDelayed(scan, SCAN_DELAY_MS);
    }

    public synchronized void cancel() {
        handler.removeCallbacks(scan);
        pending.clear();
    }
}
