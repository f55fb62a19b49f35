package com.zaltatro.android.scan.widget;

import android.app.Activity;

import com.zaltatro.android.app.dialog.base.AppDialogBase;

public class ScanResultComfirmDialog extends AppDialogBase {

    protected ScanResultComfirmDialog() {
        super((Activity) null);
    }
}
