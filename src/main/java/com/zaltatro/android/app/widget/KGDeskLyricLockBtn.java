package com.zaltatro.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.prefs.AppConfig;

/**
 * 桌面歌词的锁定按钮：显示锁定或解锁，状态由使用者在点击时切换并保存。
 */
public class KGDeskLyricLockBtn extends TextView {

    private boolean locked;

    public KGDeskLyricLockBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 按保存的桌面歌词锁定状态显示 */
    public void initLockState() {
        setLocked(AppConfig.getInstance().isDesktopLyricLocked());
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        setSelected(locked);
        setText(locked ? "解锁" : "锁定");
    }
}
