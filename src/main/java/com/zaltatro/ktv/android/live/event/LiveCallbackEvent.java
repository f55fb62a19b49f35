package com.zaltatro.ktv.android.live.event;

/**
 * 房间里的变化（如活动挂件更新）。flag 为 true 时它是给房间里 H5 弹窗的回调：触发码 code 与内容 payload
 * 交给正显示的弹窗。
 */
public class LiveCallbackEvent {
    public boolean flag;
    private int code;
    private String payload;

    public int getCode() {
        return code;
    }

    public String getPayload() {
        return payload;
    }
}
