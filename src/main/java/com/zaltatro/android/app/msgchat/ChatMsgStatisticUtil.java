package com.zaltatro.android.app.msgchat;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;

/**
 * 私信消息的 APM 统计：一次语音播放（或其他消息操作）的结果、地址和播放时长
 */
public class ChatMsgStatisticUtil {

    /**
     * 记下状态（成功 1、失败 0）、位置（播放的地址）和时长（毫秒），结束并上报这一项
     */
    public static void reportApm(ApmDataEnum en, String path, boolean success, int playTime) {
        if (en == null) {
            return;
        }
        ApmManager apm = ApmManager.getInstance();
        apm.addParam(en, "state", success ? "1" : "0");
        apm.addParam(en, "position", path == null ? "" : path);
        apm.addParam(en, "te", String.valueOf(playTime));
        apm.markEnd(en, -2);
        apm.flush(en);
    }
}
