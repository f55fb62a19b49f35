/*
 * Supplies a permission-explanation dialog's path and action text from a JSON config that each
 * subclass provides. The JSON is parsed on the first text request, and the parsed bean is reused
 * for both texts after that.
 */
package com.zaltatro.android.app.overlay.dialog;

import com.zaltatro.android.app.permission.dialog.PermissionToastDialog;
import com.zaltatro.android.lyric.utils.PermissionListProtocol;

/**
 * 权限获取说明对话框，说明文案来自服务端配置
 */
public abstract class BaseServerPermissionDialog extends PermissionToastDialog {


//列表权限相关
    private PermissionListProtocol.PermissionBean permissionBean;


    @Override
    protected String getPathToast() {
        ensurePermissionBean();
        return permissionBean.pathToast;
    }

    @Override
    protected String getActToast() {
        ensurePermissionBean();
        return permissionBean.actToast;
    }

    /**
     * Parses only while the field is null, so a config change after the first text request doesn't
     * reach this dialog instance.
     */
    private void ensurePermissionBean() {
        if (permissionBean == null) {
            permissionBean = PermissionListProtocol.PermissionBean.fromJson(
                    getPermissionJson());
        }
    }


    abstract protected String getPermissionJson();

    @Override
    protected boolean isPermissionRequired() {
        return false;
    }

    protected BaseServerPermissionDialog() {
        super(null, 0, null);
    }

}
