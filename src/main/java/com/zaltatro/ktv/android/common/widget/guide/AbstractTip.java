/*
 * Supplies a tip with a fixed set of margin alignment codes, replacing any code at or below zero
 * with a per-side default before storing them.
 */
package com.zaltatro.ktv.android.common.widget.guide;

import android.graphics.Rect;

public abstract class AbstractTip extends Tip {

    /**
     * Holds one alignment code per margin side; Guide reads the code for whichever margin it
     * converts.
     */
    protected final Rect mAlignType;

    /**
     * left、top、right、bottom分别为对应margin的对齐方式.<br>
     * 传入的值<=0时使用默认的alignType(13,3,17,7)
     */
    public AbstractTip(int left, int top, int right, int bottom) {
        super();
        if (left <= 0) {
            left = 13;
        }
        if (top <= 0) {
            top = 3;
        }
        if (right <= 0) {
            right = 17;
        }
        if (bottom <= 0) {
            bottom = 7;
        }
        mAlignType = new Rect(left, top, right, bottom);
    }

    @Override
    public Rect alignTypeOfMargin() {
        return mAlignType;
    }
}
