/*
 * Runs when record-audio permission is refused and shows a toast in the adapter's context: for
 * adapter mode 0 it says the user cannot queue for the mic without it, for any other mode that
 * they cannot request songs.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import com.zaltatro.common.utils.ToastUtils;

class NoRecordPermissionRunnable implements Runnable {

    final RecordPermissionClickListener listener;

    NoRecordPermissionRunnable(RecordPermissionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.adapter.mode == 0) {
            ToastUtils.show(listener.adapter.getContext(), "您沒有录音权限，不能排麦");
        } else {
            ToastUtils.show(listener.adapter.getContext(), "您沒有录音权限，不能点歌");
        }
    }

}
