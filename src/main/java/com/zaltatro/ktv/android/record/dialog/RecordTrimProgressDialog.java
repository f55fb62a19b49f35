/*
 * A dialog whose content is only an inflated layout, with no handlers or state of its own; its
 * protected constructor passes null to BaseKtvDialog.
 */
package com.zaltatro.ktv.android.record.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;

public class RecordTrimProgressDialog extends BaseKtvDialog {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_record_trim_progress_dialog, null);
    }

    protected RecordTrimProgressDialog() {
        super(null);
    }
}
