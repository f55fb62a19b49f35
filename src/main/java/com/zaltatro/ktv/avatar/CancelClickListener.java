/*
 * Dismisses the confirm dialog that KRoomUserStatusDelegate shows before opening a medal page;
 * cancelling does nothing else.
 */
package com.zaltatro.ktv.avatar;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final KRoomUserStatusDelegate listener;

    CancelClickListener(KRoomUserStatusDelegate listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
