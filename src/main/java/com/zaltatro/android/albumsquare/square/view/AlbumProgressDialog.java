package com.zaltatro.android.albumsquare.square.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zaltatro.android.R;

/** The progress (percent) of a video being saved. */
public class AlbumProgressDialog extends Dialog {
    private final TextView progressView;

    public AlbumProgressDialog(Context context) {
        super(context, R.style.dalvatec_BaseDialog);
        progressView = new TextView(context);
        progressView.setGravity(Gravity.CENTER);
        progressView.setTextColor(0xFFFFFFFF);
        setContentView(progressView);
        setProgress(0);
    }

    public void setProgress(int percent) {
        progressView.setText(percent + "%");
    }
}
