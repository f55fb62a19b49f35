/*
 * A drag-sort list that can limit its drawing to the area below a chosen y offset. It also sets
 * selectionChanged when setSelectionFromTop is called and clears it after the next layout pass.
 */
package com.zaltatro.android.mymusic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 带有本地音乐属性的DragSortListView
 *
 */

public class LocalMusicDragSortListView extends AbsDragLocalListView {
    private boolean selectionChanged = false;
    private int drawVerticalFrom;

    public LocalMusicDragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelectionFromTop(int position, int offset) {
        super.setSelectionFromTop(position, offset);
        selectionChanged = true;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        selectionChanged = false;
    }

    public void setDrawVerticalFrom(int drawVerticalFrom) {
        this.drawVerticalFrom = drawVerticalFrom;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int resetTo = 0;
        // A value of zero or less draws everything; with 120, children are drawn only from y=120
        // down to the bottom.
        if (drawVerticalFrom > 0) {
            resetTo = canvas.save();
            canvas.clipRect(0, drawVerticalFrom, getWidth(), getHeight());
        }
        super.dispatchDraw(canvas);
        if (drawVerticalFrom > 0) {
            // Restoring to the saved count removes the clip, so anything drawn on this canvas
            // afterwards is not cut off.
            canvas.restoreToCount(resetTo);
        }
    }
}
