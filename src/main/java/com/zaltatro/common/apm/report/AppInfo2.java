package com.zaltatro.common.apm.report;

import android.os.Bundle;

import com.zaltatro.common.utils.LogUtils;

/**
 * 播放质量上报（APM）：按类型记一条带参数的上报。这个版本没有 APM 上报服务，上报写进日志。
 * 视频参数：video_codec 为播放器类型（1 起），video_rate 为清晰度档次（1 起），0 为不知道。
 */
public class AppInfo2 {
    private static final String TAG = "ApmReport";
    private static volatile AppInfo2 instance;

    public static AppInfo2 getInstance() {
        if (instance == null) {
            synchronized (AppInfo2.class) {
                if (instance == null) {
                    instance = new AppInfo2();
                }
            }
        }
        return instance;
    }

    public Bundle buildVideoParams(int videoCodeId, int videoRateId) {
        Bundle data = new Bundle();
        data.putInt("video_codec", videoCodeId);
        data.putInt("video_rate", videoRateId);
        return data;
    }

    public void report(int type, Bundle data) {
        LogUtils.debug(TAG, "report type = " + type + ", data = " + data);
    }
}
