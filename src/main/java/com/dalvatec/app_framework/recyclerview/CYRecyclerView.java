/*
 * A RecyclerView that turns off clip-to-padding in its constructor, so children can draw into the
 * padding area; the two-argument constructor passes a defStyle of 0 to the three-argument one.
 */
package com.dalvatec.app_framework.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * desc: 禁掉了recyclerview的自带的clipToPadding。
 */
public class CYRecyclerView extends RecyclerView {

    public CYRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CYRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableClipToPadding();
    }

    private void disableClipToPadding() {
        this.setClipToPadding(false);
    }
}
