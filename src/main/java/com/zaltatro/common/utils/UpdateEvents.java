package com.zaltatro.common.utils;

/**
 * 升级检查上报的事件名
 */
public class UpdateEvents {
    /** 一次升级检查之后是否弹出了升级框 */
    public static final String updateDialogShown = "ktv_update_dialog_shown";
}
