package com.zaltatro.android.desktoplyric;

import android.content.Context;

import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;

/**
 * 桌面歌词的提示：歌词要显示在其他应用上方，需要悬浮窗权限；确认后由调用者去开启。
 * type 为打开它的入口（5 状态栏歌词），决定说明文字。
 */
public class DesktopLyricDialog extends MessagePopDialog {

    public DesktopLyricDialog(Context context, int type) {
        super(context);
        setTitle("开启悬浮窗权限");
        setMessage((type == 5 ? "状态栏歌词" : "桌面歌词") + "需要开启悬浮窗权限");
        setPositiveHint("去开启");
        setNegativeHint("取消");
    }
}
