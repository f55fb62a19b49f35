/*
 * Scales child views down as they move away from the center. The scale falls linearly from 1.0 at
 * position 0 to minScale at distance 1, around pivots that default to the view's center. Builder
 * changes one instance in place, and build() recomputes scaleRange from minScale, so a new
 * minScale only takes effect through build().
 */
package com.zaltatro.ktv.android.freelysing.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer implements ViewTransformer {

  protected Pivot horizontalPivot;
  protected Pivot verticalPivot;
  protected float  minScale;
  /**
   * The difference between the scale at the center and minScale; it must be kept in step with
   * minScale.
   */
  protected float  scaleRange;

  public ScaleTransformer() {
    horizontalPivot      = Pivot.HorizontalPivot.CENTER.createPivot();
    verticalPivot        = Pivot.VerticalPivot.CENTER.createPivot();

    minScale = 0.8f;
    scaleRange = 1.0f - minScale;
  }

  /**
   * With the defaults (minScale 0.8, scaleRange 0.2), position 0.5 gives fullRange 0.5 and
   * scalePart 0.1, so the scale is 0.9. At a distance beyond 1, fullRange turns negative and the
   * scale drops below minScale, since nothing clamps it.
   */
  @Override public void transformView(View view, float position) {
    horizontalPivot.applyPivot(view);
    verticalPivot.applyPivot(view);

    float fullRange = 1f - Math.abs(position); // range from 1 (center) to 0
    float scalePart = scaleRange * fullRange; // range from maxScale-minScale to 0

    view.setScaleX(minScale + scalePart); // minScale to 1.0
    view.setScaleY(minScale + scalePart); // minScale to 1.0
  }

  public static class Builder {
    private float            maxScale;
    private ScaleTransformer transformer;

    /**
     * Each Builder owns a single transformer, so calling build() twice returns the same object.
     */
    public Builder() {
      transformer = new ScaleTransformer();

      maxScale = 1.0f;
    }

    public Builder setMinScale(float minScale) {
      transformer.minScale = minScale;
      return this;
    }

    public Builder setHorizontalAlign(Pivot.HorizontalPivot pivot) {
      return setHorizontalPivot(pivot.createPivot());
    }

    public Builder setHorizontalPivot(Pivot pivot) {
      // Throws IllegalArgumentException if a pivot built for the other axis is passed in.
      checkAxis(pivot, Pivot.AXIS_X);
      transformer.horizontalPivot = pivot;
      return this;
    }

    public Builder setVerticalAlign(Pivot.VerticalPivot pivot) {
      return setVerticalPivot(pivot.createPivot());
    }

    public Builder setVerticalPivot(Pivot pivot) {
      checkAxis(pivot, Pivot.AXIS_Y);
      transformer.verticalPivot = pivot;
      return this;
    }

    public ScaleTransformer build() {
      transformer.scaleRange = maxScale - transformer.minScale;
      return transformer;
    }

    private void checkAxis(Pivot pivot, int requiredAxis) {
      if (pivot.getAxis() != requiredAxis) {
        throw new IllegalArgumentException("You passed a Pivot for wrong axis.");
      }
    }
  }
}
