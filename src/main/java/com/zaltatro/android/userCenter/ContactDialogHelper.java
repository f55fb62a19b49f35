package com.zaltatro.android.userCenter;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.framework.common.utils.ResultCallback;

/**
 * 通讯录页面的权限与上传提示（一个页面一个）。
 */
public class ContactDialogHelper {

    /**
     * 能不能读通讯录：有读联系人权限时回调 true，没有时 false（由页面去引导用户授权）
     *
     * @param showDialog 没有权限时页面是否弹出引导
     */
    public void requestContacts(ResultCallback<Boolean, Void> callback, boolean showDialog) {
        callback.onResult(PermissionHandler.hasReadContactsPermission(KGCommonApplication.getContext()));
    }
}
