package com.zaltatro.common.useraccount;

/**
 * 帐号页之间的消息（EventBus）：type 为消息类型（如 103 换绑手机号成功），content 为附带的内容（新手机号）。
 */
public class CommonMessageEvent {

    public final int type;
    public String content;

    public CommonMessageEvent(int type) {
        this.type = type;
    }
}
