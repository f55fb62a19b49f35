/*
 * A ScrollView whose measured height is capped at maxHeight, taken from the ktv_maxHeight
 * attribute or else about two thirds of the screen height. onMeasure rewrites the height spec
 * before passing it on to ScrollView. When disallowIntercept is set, it also asks its parent not
 * to intercept touches.
 */
package com.zaltatro.common.widget.scrollview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.CommonUtils;

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight = defaultMaxHeight;

    private boolean disallowIntercept = false;
    public static int defaultMaxHeight = -1;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ktv_MaxHeightScrollView);
        // A missing or non-positive attribute falls through to the screen fraction; for example, a
        // screen 2400 px tall gives (int)(0.67 * 2400) = 1608.
        maxHeight = a.getDimensionPixelOffset(R.styleable.ktv_MaxHeightScrollView_ktv_maxHeight, -1);
        if (maxHeight <= 0) {
            //default: 2/3 of screen height
            maxHeight = (int) (0.67 * CommonUtils.getScreenHeight(getContext()));
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A cap of zero or less, which setMaxHeight can set, leaves the spec untouched.
        if (maxHeight > 0) {
            int hSize = MeasureSpec.getSize(heightMeasureSpec);
            int hMode = MeasureSpec.getMode(heightMeasureSpec);
            switch (hMode) {
                case MeasureSpec.AT_MOST:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(hSize, maxHeight),
                            MeasureSpec.AT_MOST);
                    break;
                // Even an exact size is cut down; for example, EXACTLY 2000 with a cap of 1608
                // measures 1608.
                case MeasureSpec.EXACTLY:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(hSize, maxHeight),
                            MeasureSpec.EXACTLY);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    // An unbounded spec becomes AT_MOST maxHeight, so taller content scrolls
                    // inside the capped view instead of growing it.
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                            MeasureSpec.AT_MOST);
                    break;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        // No relayout is requested here; the new cap applies on the next measure pass.
        this.maxHeight = maxHeight;
    }

    public void setDisallowIntercept(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only true sends a request to the parent, repeated on each intercept check; setting false
        // later does not withdraw a request already sent.
        if(disallowIntercept){
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallowIntercept);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
