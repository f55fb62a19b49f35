package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 控件库里的进度条，即 K歌模块的 KGSeekBar（圆角、可禁止点按跳转、随皮肤换色）。
 */
public class KGSeekBar extends com.zaltatro.ktv.android.common.widget.KGSeekBar {

    public KGSeekBar(Context context) {
        super(context);
    }

    public KGSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
