package com.zaltatro.ktv.android.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 下载、剪辑进度：以百分比文字显示 0..100 的进度。
 */
public class TrimProgressView extends TextView {

    private int progress;

    public TrimProgressView(Context context) {
        this(context, null);
    }

    public TrimProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setProgress(0);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        setText(this.progress + "%");
    }

    public int getProgress() {
        return progress;
    }
}
