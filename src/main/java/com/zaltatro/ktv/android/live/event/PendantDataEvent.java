package com.zaltatro.ktv.android.live.event;

/**
 * 直播间挂件数据变了：isStateUpdate 为 true 时只是第 pendantNumber 个挂件的显示状态变为 pendantData，
 * 否则挂件列表整体更新，由 PendantController 重新绑定。
 */
public class PendantDataEvent {
    public boolean isStateUpdate;
    private int pendantNumber;
    private int pendantData;

    public int getPendantNumber() {
        return pendantNumber;
    }

    public int getPendantData() {
        return pendantData;
    }
}
