package com.zaltatro.ktv.android.sendgift;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.ktv.android.common.dialog.BasePopDialog;

/**
 * Pop dialog whose body is the content field. That field is null unless something assigns it.
 */
class RechargeHistoryMainFragment$1 extends BasePopDialog {
    LinearLayout content;

    @Override
    protected View createBody(LayoutInflater inflater) {
        return content;
    }

    protected RechargeHistoryMainFragment$1() {
        super(null);
    }
}
