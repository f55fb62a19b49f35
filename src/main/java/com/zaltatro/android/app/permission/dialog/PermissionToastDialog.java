package com.zaltatro.android.app.permission.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 申请权限时的说明：子类给出去哪里开启（路径说明）和开启后能做什么（操作说明），
 * show时以提示显示；权限必需时两段都显示，否则只显示路径说明。
 */
public abstract class PermissionToastDialog {

    protected final Context context;
    protected final int requestCode;
    protected final String permission;

    protected PermissionToastDialog(Context context, int requestCode, String permission) {
        this.context = context;
        this.requestCode = requestCode;
        this.permission = permission;
    }

    protected abstract String getPathToast();

    protected abstract String getActToast();

    protected abstract boolean isPermissionRequired();

    public void show(Context context) {
        String text = getPathToast();
        if (isPermissionRequired() && !TextUtils.isEmpty(getActToast())) {
            text = TextUtils.isEmpty(text) ? getActToast() : text + "\n" + getActToast();
        }
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }
}
