package com.zaltatro.ktv.android.dynamic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;

/**
 * The "more" menu of an opus: a list of items, and a click on one goes to the listener.
 */
public abstract class OpusMoreMenuDialog extends Dialog {

    public OpusMoreMenuDialog(Context context) {
        super(context);
    }

    public abstract void setOnItemClickListener(AdapterView.OnItemClickListener listener);
}
