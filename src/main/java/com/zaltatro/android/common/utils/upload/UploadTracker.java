package com.zaltatro.android.common.utils.upload;

import com.zaltatro.common.utils.LogUtils;

/**
 * 一批上传的记录：统计 id 和类型下传了几个文件、多少字节、失败几次，每个文件的结果记到日志。
 */
public class UploadTracker {
    private final String statisticId;
    private final String type;
    private int uploaded;
    private int failed;
    private long bytes;

    public UploadTracker(String statisticId, String type) {
        this.statisticId = statisticId;
        this.type = type;
    }

    public void onFileResult(String path, long size, boolean success) {
        if (success) {
            uploaded++;
            bytes += size;
        } else {
            failed++;
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("UploadTracker", type + "|" + statisticId + "|" + path + "|" + size + "|" + success
                    + " total " + uploaded + "/" + failed + "/" + bytes);
        }
    }
}
