package com.zaltatro.ktv.android.kingpk.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

/**
 * 斗歌主页引导弹窗状态变化（10、20、30、40 等阶段），RobotInviteDelegate 据此重新安排邀请
 */
public class DougeMainPopGuideEvent extends BaseEvent {
    private int type;

    public DougeMainPopGuideEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
