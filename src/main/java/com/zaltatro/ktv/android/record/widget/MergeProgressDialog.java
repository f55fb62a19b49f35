package com.zaltatro.ktv.android.record.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatro.common.utils.CommonUtils;

/**
 * Shows how far the merge of a recording with its accompaniment has come (0 to 100).
 */
public class MergeProgressDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView progressText;

    public MergeProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        int padding = CommonUtils.dip2px(context, 20f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        progressText = new TextView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressText);
        root.addView(progressBar, new LinearLayout.LayoutParams(CommonUtils.dip2px(context, 200f),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setProgress(0);
    }

    /** progress in percent; values outside 0..100 are clamped. */
    public void setProgress(int progress) {
        int value = Math.max(0, Math.min(100, progress));
        progressBar.setProgress(value);
        progressText.setText("正在合成 " + value + "%");
    }
}
