/*
 * Grant callback for the storage request made by ImagePickerDelegate. Once permission is granted,
 * it opens the delegate's picker dialog through showPickerDialog(false), which selects enter_mode
 * 0.
 */
package com.zaltatro.ktv.android.share;

import com.zaltatro.common.permission.Action;

import java.util.List;

//申请权限成功
class PermissionGrantedAction implements Action {
    final ImagePickerDelegate delegate;

    PermissionGrantedAction(ImagePickerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAction(Object data) {
        onGranted((List<String>) data);
    }

    public void onGranted(List<String> permissions) {
        delegate.showPickerDialog(false);
    }
}
