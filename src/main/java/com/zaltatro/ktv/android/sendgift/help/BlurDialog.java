package com.zaltatro.ktv.android.sendgift.help;

import android.app.Dialog;
import android.content.Context;

import com.zaltatro.common.datacollect.DataCollector;

class BlurDialog extends Dialog{
    GiftNumSelectDialog owner;

    @Override
    public void show() {
        // Goes through showBlurred so the background observer is registered before the window is
        // shown.
        showBlurred();
        try {
            // Reporting errors are ignored so they never block the dialog.
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable t) {
        }
    }

    protected BlurDialog(Context context) {
        super(context);
    }

    public void showBlurred(){
        owner.applyBlurBackground();
        super.show();
    }
}
