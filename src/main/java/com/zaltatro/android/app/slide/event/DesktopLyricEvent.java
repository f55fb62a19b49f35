package com.zaltatro.android.app.slide.event;

/**
 * 桌面歌词事件：type 1 请求打开或关闭桌面歌词（open），2 去开启桌面歌词所需的权限。
 */
public class DesktopLyricEvent {

    private final int type;
    private final boolean open;
    private final boolean showToast;
    private final boolean fromSetting;

    public DesktopLyricEvent(int type) {
        this(type, false, false, false);
    }

    public DesktopLyricEvent(int type, boolean open, boolean showToast, boolean fromSetting) {
        this.type = type;
        this.open = open;
        this.showToast = showToast;
        this.fromSetting = fromSetting;
    }

    public int getType() {
        return type;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public boolean isFromSetting() {
        return fromSetting;
    }
}
