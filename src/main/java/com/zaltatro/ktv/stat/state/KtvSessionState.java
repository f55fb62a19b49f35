package com.zaltatro.ktv.stat.state;

import com.zaltatro.ktv.framework.service.KtvServiceUtil;

/**
 * 唱歌会话的状态：正在录歌时会话忙，页面不响应会打断录歌的点击。
 */
public class KtvSessionState {

    public static boolean isBusy() {
        return KtvServiceUtil.isRecording();
    }
}
