/*
 * Opens a confirm dialog when a viewer row is tapped, warning that entering the personal space
 * leaves the room. The confirm button is a PersonalSpaceConfirmListener, which gets the row's user
 * id, and the cancel button is a PersonalSpaceCancelListener.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.content.Context;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;

class ViewerClickListener implements View.OnClickListener {
    final ViewerInviteAdapter adapter;

    ViewerClickListener(ViewerInviteAdapter adapter) {
        this.adapter = adapter;
    }

    public void showPersonalSpaceDialog(View view) {
        // renderData stores the user id under this key; unboxing throws if the tag is absent, and
        // nothing here catches it.
        long tag = (Long) view.getTag(R.id.ktv_kroom_user_content);
        Context context = this.adapter.getContext();
        PersonalSpaceConfirmListener personalSpaceConfirmListener = new PersonalSpaceConfirmListener(this, tag);
        PersonalSpaceCancelListener personalSpaceCancelListener = new PersonalSpaceCancelListener(this);
        DialogHelper.showConfirmDialog(context, "进入个人空间会离开房间", "确认", personalSpaceConfirmListener, "取消", personalSpaceCancelListener);
    }

    @Override
    public void onClick(View view) {
        try {
            // Tracking is isolated so that its failure never blocks the dialog.
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable th) {
        }
        showPersonalSpaceDialog(view);
    }
}
