/*
 * Permission notice dialog that differs from its parent only by inflating the HiCar layout from
 * getLayoutId.
 */
package com.zaltatro.common.permission;

import android.content.Context;

import com.zaltatro.common.R;

/**
 * HiCar权限申请说明提示对话框
 */
public class HiCarPermissionNoticeDialog extends PermissionNoticeDialog {

    HiCarPermissionNoticeDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hicar_permission_notice_dialog_layout;
    }
}
