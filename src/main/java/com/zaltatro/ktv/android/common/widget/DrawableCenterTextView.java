package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 图标与文字整体居中的 TextView，同曲库模块的 DrawableCenterTextView。
 */
public class DrawableCenterTextView extends com.dalvatec.record.music_library.DrawableCenterTextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
