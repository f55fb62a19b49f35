/*
 * A RelativeLayout whose measured height and the right and bottom edges passed to its layout come
 * from values pushed in through setOnLayoutH and setOnLayoutW, not from its parent.
 */
package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KRoomRelativeLayout extends RelativeLayout {

    public KRoomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KRoomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private int heightMeasureSpec;

    private int layoutHeight;

    private int layoutWidth;

    public void setOnLayoutH(int layoutH) {
        // Stored as an EXACTLY spec, so after setOnLayoutH(800) every later measure yields a
        // height of 800 whatever the parent asks; it takes effect on the next measure pass.
        layoutHeight = layoutH;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(layoutHeight, MeasureSpec.EXACTLY);
    }

    public void setOnLayoutW(int layoutW) {
        layoutWidth = layoutW;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Positive right and bottom values are replaced by the stored width and height, which are
        // passed as edge coordinates; zero or negative edges pass through unchanged.
        super.onLayout(changed, left, top, right > 0 ? layoutWidth : right, bottom > 0 ? layoutHeight : bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the height always comes from the spec set in setOnLayoutH
        super.onMeasure(widthMeasureSpec, this.heightMeasureSpec);

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

    }
}
