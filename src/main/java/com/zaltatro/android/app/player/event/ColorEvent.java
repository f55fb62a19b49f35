package com.zaltatro.android.app.player.event;

/**
 * 播放页颜色事件：code 区分事件类型（80 为取到封面主色），data 带颜色值等数据
 */
public class ColorEvent {
    public int code;
    public Object data;

    public ColorEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
