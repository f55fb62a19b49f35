package com.dalvatec.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zaltatro.android.R;

/**
 * The recorder module's progress dialog: a percentage while a song or a video is prepared.
 */
public class LoadingDialog extends Dialog {

    private final TextView progressView;
    private String message;
    private int percent;

    public LoadingDialog(Context context) {
        super(context, R.style.dalvatec_BaseDialog);
        progressView = new TextView(context);
        progressView.setGravity(Gravity.CENTER);
        setContentView(progressView);
        setProgress(0);
    }

    public void setProgress(int percent) {
        this.percent = percent;
        progressView.setText(message == null ? percent + "%" : message + "\n" + percent + "%");
    }

    /** The step shown above the percentage. */
    public void setMessage(String message) {
        this.message = message;
        setProgress(percent);
    }
}
