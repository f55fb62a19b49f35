/*
 * Denial callback for the storage request made by ImagePickerDelegate. onAction casts the data to
 * a list of permission names and passes it to onDenied, which takes no further action.
 */
package com.zaltatro.ktv.android.share;

import com.zaltatro.common.permission.Action;

import java.util.List;

//申请权限失败
class PermissionDeniedAction implements Action {
    final ImagePickerDelegate delegate;

    PermissionDeniedAction(ImagePickerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAction(Object data) {
        onDenied((List<String>) data);
    }

    public void onDenied(List<String> permissions) {
    }
}
