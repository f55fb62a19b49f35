package com.zaltatro.android.musiccircle.event;

import com.zaltatro.android.musiccircle.bean.DynamicConfigInfo;

/**
 * 音乐圈配置变化: 1 登录后的配置, 2 登出(配置为 null)
 */
public class DynamicConfigEvent {
    private final DynamicConfigInfo config;
    private final int type;

    public DynamicConfigEvent(DynamicConfigInfo config, int type) {
        this.config = config;
        this.type = type;
    }

    public DynamicConfigInfo getConfigInfo() {
        return config;
    }

    public int getType() {
        return type;
    }
}
