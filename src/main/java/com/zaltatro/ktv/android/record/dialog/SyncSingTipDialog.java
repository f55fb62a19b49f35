/*
 * A dialog that just inflates one tip layout and adds no behavior; the protected constructor hands
 * null to BaseKtvDialog.
 */
package com.zaltatro.ktv.android.record.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

public class SyncSingTipDialog extends BaseKtvDialog {
    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_record_syncsingtip_dialog_layout, null);
    }

    protected SyncSingTipDialog() {
        super(null);
    }
}
