package com.zaltatro.android.setting.event;

/**
 * 设置改了（如清空了消息记录）：type 为改了哪一类，TYPE_ALL 为全部，收到后重新读取。
 */
public class SettingChangeEvent {

    public static final int TYPE_ALL = 0;

    private final int type;

    public SettingChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
