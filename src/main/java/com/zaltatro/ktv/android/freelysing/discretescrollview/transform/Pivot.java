/*
 * Stores one axis and an offset for a view's transform pivot, and applies them to a View. The
 * offset is either an absolute pixel position or a negative sentinel. applyPivot resolves a
 * sentinel against the view's current width or height, so the view should already have a size. The
 * nested enums build the start, center and end pivots for each axis.
 */
package com.zaltatro.ktv.android.freelysing.discretescrollview.transform;

import android.view.View;

/**
 * 转换器的“轴”，描述轴上的方向和坐标（尺寸）（水平/垂直）。
 */

public class Pivot {
  public static final int AXIS_X = 0;
  public static final int AXIS_Y = 1;

  /**
   * PIVOT_START equals pixel 0 and is handled by the default branch. The other two are negative,
   * so they cannot clash with a real pixel offset.
   */
  public static final int PIVOT_START = 0;
  public static final int PIVOT_CENTER = -1;
  public static final int PIVOT_END = -2;

  private int axis;
  private int offset;

  public Pivot(int axis, int offset) {
    this.axis = axis;
    this.offset = offset;
  }

  /**
   * For a view 200 px wide on AXIS_X, PIVOT_END gives a pivot of 200 and PIVOT_CENTER gives 100.
   * An axis other than AXIS_X or AXIS_Y changes nothing.
   */
  public void applyPivot(View view) {
    if (axis == AXIS_X) {
      switch (offset) {
        case PIVOT_END:
          view.setPivotX(view.getWidth());
          break;
        case PIVOT_CENTER:
          view.setPivotX(view.getWidth() * 0.5f);
          break;
        default:
          view.setPivotX(offset);
          break;
      }
    } else if (axis == AXIS_Y) {
      switch (offset) {
        case PIVOT_END:
          view.setPivotY(view.getHeight());
          break;
        case PIVOT_CENTER:
          view.setPivotY(view.getHeight() * 0.5f);
          break;
        default:
          view.setPivotY(offset);
          break;
      }
    }
  }

  public int getAxis() {
    return axis;
  }

  public enum HorizontalPivot {
    LEFT {
      @Override public Pivot createPivot() {
        return new Pivot(AXIS_X, PIVOT_START);
      }
    },
    CENTER {
      @Override public Pivot createPivot() {
        return new Pivot(AXIS_X, PIVOT_CENTER);
      }
    },
    RIGHT {
      @Override public Pivot createPivot() {
        return new Pivot(AXIS_X, PIVOT_END);
      }
    };

    public abstract Pivot createPivot();
  }

  public enum VerticalPivot {
    TOP {
      @Override public Pivot createPivot() {
        return new Pivot(AXIS_Y, PIVOT_START);
      }
    },
    CENTER {
      @Override public Pivot createPivot() {
        return new Pivot(AXIS_Y, PIVOT_CENTER);
      }
    },
    BOTTOM {
      @Override public Pivot createPivot() {
        return new Pivot(AXIS_Y, PIVOT_END);
      }
    };

    public abstract Pivot createPivot();
  }
}
