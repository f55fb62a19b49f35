/*
 * Handles item clicks in the public/private dialog. It writes the choice into the owning
 * delegate's isPublic, updates the toggle's icon and text, marks the selected row, and closes the
 * dialog 100 ms later.
 */
package com.zaltatro.ktv.android.share;

import android.view.View;
import android.widget.AdapterView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;

/**
 * 公开/私密选择弹窗监听器
 */
class ShareOptionsListener implements AdapterView.OnItemClickListener {

    /**
     * The owner's package-private fields are read and written directly.
     */
    final ShareOptionsDelegate owner;

    ShareOptionsListener(ShareOptionsDelegate owner) {
        this.owner = owner;
    }

    private void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions other than 0 and 1 change nothing, but the dialog is still dismissed.
        switch (position) {
            case 0:
                owner.isPublic = true;
                owner.publicToggle.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ktv_share_public_icon, 0, 0, 0);
                owner.publicToggle.setText("公开作品");
                owner.visibilityDialog.setSelection(0);
                break;
            case 1:
                owner.isPublic = false;
                owner.publicToggle.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ktv_share_private_icon, 0, 0, 0);
                owner.publicToggle.setText("私密作品");
                owner.visibilityDialog.setSelection(1);
                break;
        }
        // owner.visibilityDialog is read when the delayed task runs, 100 ms after the click.
        owner.postDelayed2(new Runnable() {
            @Override
            public void run() {
                owner.visibilityDialog.dismiss();
            }
        }, 100L);
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
        // A tracking failure is swallowed so that the selection is still applied.
        try {
            DataCollector.getInstance().trackItemClick(arg0, arg1, arg2, arg3);
        } catch (final Throwable t) { }
        handleItemClick(arg0, arg1, arg2, arg3);
    }
}
