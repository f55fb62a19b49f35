/*
 * An observable-scroll list that, when drawFrom is positive, clips child drawing to the area from
 * that y offset to its bottom, leaving the strip above it blank.
 */
package com.zaltatro.android.mymusic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.zaltatro.common.observablescroll.ObservableListView;

/**
 * 只绘制指定纵向位置以下部分的列表
 */

public class PartialDrawListView extends ObservableListView {
  private int drawFrom;

  public PartialDrawListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PartialDrawListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * No redraw is requested here; the new offset shows at the next draw.
   */
  public void setDrawVerticalFrom(int drawFrom) {
    this.drawFrom = drawFrom;
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    int resetTo = 0;
    // For example, drawFrom 80 on a 600-pixel-high list clips drawing to y 80 through 600.
    if (drawFrom > 0) {
      resetTo = canvas.save();
      canvas.clipRect(0, drawFrom, getWidth(), getHeight());
    }
    super.dispatchDraw(canvas);
    if (drawFrom > 0) {
      canvas.restoreToCount(resetTo);
    }
  }
}
