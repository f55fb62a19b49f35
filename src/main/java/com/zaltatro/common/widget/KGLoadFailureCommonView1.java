package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 加载失败时的提示文字（点刷新按钮重试）。
 */
public class KGLoadFailureCommonView1 extends TextView {

    public KGLoadFailureCommonView1(Context context) {
        super(context);
    }

    public KGLoadFailureCommonView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGLoadFailureCommonView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
