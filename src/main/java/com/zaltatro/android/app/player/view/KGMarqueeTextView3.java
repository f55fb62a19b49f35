package com.zaltatro.android.app.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行跑马灯文字（歌名、歌手名）：不需要获得焦点也一直滚动
 */
public class KGMarqueeTextView3 extends TextView {

    public KGMarqueeTextView3(Context context) {
        this(context, null);
    }

    public KGMarqueeTextView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
