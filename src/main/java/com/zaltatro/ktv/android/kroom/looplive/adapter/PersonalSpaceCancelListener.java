/*
 * Cancel button of the personal-space confirm dialog; it only dismisses the dialog, so the viewer
 * stays in the room and no event is posted.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.content.DialogInterface;

class PersonalSpaceCancelListener implements DialogInterface.OnClickListener {
    final ViewerClickListener listener;

    PersonalSpaceCancelListener(ViewerClickListener viewerClickListener) {
        this.listener = viewerClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
