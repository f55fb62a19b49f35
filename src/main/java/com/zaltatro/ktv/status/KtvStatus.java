package com.zaltatro.ktv.status;

import com.zaltatro.ktv.framework.service.KtvServiceUtil;

/**
 * 唱歌服务当前的状态：1 表示正在录歌，0 表示空闲。录歌时首页的引导弹窗不打扰用户。
 */
public class KtvStatus {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_RECORDING = 1;

    public static int getStatus() {
        return KtvServiceUtil.isRecording() ? STATUS_RECORDING : STATUS_IDLE;
    }
}
