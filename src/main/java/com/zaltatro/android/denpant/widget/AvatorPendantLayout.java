package com.zaltatro.android.denpant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 戴挂件的头像：第一个子 View 是头像内容，其余（挂件）盖在上面。挂件比头像靠下，
 * 头像内容按 getContentBottomOffset() 向上让出底部的距离。
 */
public class AvatorPendantLayout extends FrameLayout {

    public AvatorPendantLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatorPendantLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 0) {
            getChildAt(0).offsetTopAndBottom(-getContentBottomOffset());
        }
    }

    /** 头像内容离底部的距离（px），子类按需给出 */
    protected int getContentBottomOffset() {
        return 0;
    }
}
