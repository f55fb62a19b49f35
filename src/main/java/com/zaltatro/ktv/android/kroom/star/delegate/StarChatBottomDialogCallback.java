/*
 * Confirms the next-song dialog opened by StarChatBottomClickTask; its primary action posts event
 * 848 with true through the task's delegate.
 */
package com.zaltatro.ktv.android.kroom.star.delegate;

import com.zaltatro.ktv.android.kroom.view.dialog.DialogCallback;

class StarChatBottomDialogCallback extends DialogCallback {
    final StarChatBottomClickTask task;

    StarChatBottomDialogCallback(StarChatBottomClickTask task) {
        this.task = task;
    }

    @Override
    public void onPrimaryAction() {
        task.delegate.postEventWithArgs(848, true);
    }
}
