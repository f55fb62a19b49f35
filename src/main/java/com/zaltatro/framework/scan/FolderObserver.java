package com.zaltatro.framework.scan;

import android.os.FileObserver;

/**
 * 监控一个文件夹：有文件写完或移入时，把它交给 ScanScheduler 排进下一次扫描
 */
public class FolderObserver extends FileObserver {

    public final String path;

    public FolderObserver(String path) {
        super(path, CLOSE_WRITE | MOVED_TO);
        this.path = path;
    }

    @Override
    public void onEvent(int event, String name) {
        if (name != null) {
            ScanScheduler.getInstance().schedule(path + "/" + name);
        }
    }
}
