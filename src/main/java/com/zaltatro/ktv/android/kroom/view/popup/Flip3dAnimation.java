/*
 * View animation that turns content half a revolution about a vertical axis through a given
 * centre, pushing it away from the viewer mid-flip. Forward runs from 0 to 180 degrees and reverse
 * from 360 to 180. Past the halfway point the angle is shifted back by 180, so both directions
 * finish at 0. The Camera is created in initialize, which the animation framework calls before
 * applyTransformation.
 */
package com.zaltatro.ktv.android.kroom.view.popup;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3dAnimation extends Animation {
    private float centerX;
    private float centerY;
    private boolean reverse;
    private Camera camera;

    public Flip3dAnimation(float centerX, float centerY, boolean reverse, long durationMillis) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.reverse = reverse;
        setDuration(durationMillis);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degree;
        if (!reverse) {
            // Linear sweep. At interpolatedTime 0.25, forward gives 45 degrees and reverse gives
            // 360 - 45 = 315.
            degree = 0.0F + (180.0F - 0.0F) * interpolatedTime;
        } else {
            degree = !reverse ? 0.0F : 360.0F + (180.0F - 360.0F) * interpolatedTime;
        }

        // past the midpoint the back side faces the viewer
        boolean overHalf = interpolatedTime > 0.5F;
        if (overHalf) {
            // Forward at 0.75: 135 - 180 = -45. Reverse at 0.75: 225 - 180 = 45. At time 1 both
            // reach 0.
            degree -= 180.0F;
        }

        // push the view away from the camera, deepest at the midpoint
        float absInterpolated = 0.5F - Math.abs(interpolatedTime - 0.5F);
        // Depth is 0 at both ends, 200 * 0.25 = 50 at time 0.25, and 100 at time 0.5.
        float depth = 200.0F * absInterpolated;
        Matrix matrix = t.getMatrix();
        // save and restore keep the reused Camera from accumulating translation and rotation
        // across frames.
        camera.save();
        camera.translate(0.0F, 0.0F, depth);
        camera.rotateY(degree);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin before the camera matrix and back after makes the turn
        // happen about (centerX, centerY) instead of the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
