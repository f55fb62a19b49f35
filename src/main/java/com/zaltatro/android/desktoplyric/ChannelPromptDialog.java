package com.zaltatro.android.desktoplyric;

import android.content.Context;

import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;

/**
 * 通知权限提示：某项功能（名称）需要开启通知或它的通知渠道，确认后由调用者去系统设置。
 */
public class ChannelPromptDialog extends MessagePopDialog {

    public ChannelPromptDialog(Context context, String feature) {
        super(context);
        setTitle("开启通知");
        setMessage("使用" + feature + "需要开启通知权限");
        setPositiveHint("去开启");
        setNegativeHint("取消");
    }

    /** false 时只能点按钮关闭 */
    public void setAllowDismiss(boolean allow) {
        setCancelable(allow);
        setCanceledOnTouchOutside(allow);
    }
}
