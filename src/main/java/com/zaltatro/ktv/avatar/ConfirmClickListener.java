/*
 * Handles the confirm button of the medal dialog: it opens the medal page for the tapped view's
 * medal through the delegate, notifies the delegate's ConfirmListener if one is set, and then
 * dismisses the dialog.
 */
package com.zaltatro.ktv.avatar;

import android.content.DialogInterface;
import android.view.View;

import com.zaltatro.dto.sing.main.KingPkMedal;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final KRoomUserStatusDelegate listener;
    final View view;
    final Object tag;

    ConfirmClickListener(KRoomUserStatusDelegate listener, View view, Object tag) {
        this.listener = listener;
        this.view = view;
        this.tag = tag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.openMedalPage(view, (KingPkMedal) tag);
        if (listener.listener != null) {
            listener.listener.onConfirmed();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
