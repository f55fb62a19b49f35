package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 跑马灯文字，同录制模块的 MarqueeTextView。
 */
public class MarqueeTextView extends com.dalvatec.record.video.widget.MarqueeTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
