/*
 * A gift-panel swipe tab strip that clears each tab's background. In live mode it also drops the
 * strip background and sizes tab titles at 18sp when selected and 15sp otherwise, on top of the
 * base selection styling.
 */
package com.zaltatro.ktv.android.sendgift.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.swipeTab.KtvSwipeTabView;

public class KtvGiftSwipeTabView extends KtvSwipeTabView {

    private int sendGiftType = 0;
    private boolean liveMode = false;

    public KtvGiftSwipeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvGiftSwipeTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only this constructor reads the styled attribute, with index 0 giving sendGiftType; the
        // two-argument constructor keeps 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ktv_gift_swipe_tabview, defStyle, 0);
        sendGiftType = typedArray.getInteger(0, 0);
        typedArray.recycle();
    }

    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
        // Turning live mode off does not restore the background removed here.
        if (liveMode) {
            setBackgroundDrawable(null);
        }
    }

    @Override
    protected View getItemView() {
        View view = super.getItemView();
        view.setBackgroundColor(0);
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getSendGiftType() {
        return sendGiftType;
    }

    public void setSendGiftType(int sendGiftType) {
        this.sendGiftType = sendGiftType;
    }

    @Override
    protected void updateSelectedTab(int position) {
        // The base styling runs first, so the live-mode sizes below override its text sizes.
        super.updateSelectedTab(position);
        if (liveMode) {
            // Sizes are set in sp, so they follow the user's font scale.
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                View view = tabContainer.getChildAt(i);
                TextView textView = (TextView) view.findViewById(R.id.tab_title);
                if (i == position) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                }
            }
        }
    }
}
