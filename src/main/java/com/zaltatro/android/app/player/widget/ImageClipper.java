/*
 * Punches a transparent notch into the top-right corner of an ImageView's current drawable.
 * clipImage renders the drawable into a new ARGB bitmap at its intrinsic size, erases a rectangle
 * or a circle with a CLEAR-mode paint, and installs that bitmap as the view's image. The path and
 * paint are reused across calls.
 */
package com.zaltatro.android.app.player.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zaltatro.common.utils.DeviceUtils;

public class ImageClipper {
    private ImageView target;
    /**
     * Inset of the circle's center from the right and top edges, in pixels.
     */
    private int radius = DeviceUtils.dip2px(2.0F);
    Path clipPath = new Path();
    /**
     * The color has no effect under CLEAR; antialiasing softens the erased edge.
     */
    Paint paint = new Paint();

    private void initPaint() {
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
    }

    public ImageClipper(ImageView target) {
        this.target = target;
        initPaint();
    }

    public void clipImage(boolean shouldClip, boolean isSquare) {
        if (target == null) return;
        if (shouldClip && target.getDrawable() != null) {
            Drawable drawable = target.getDrawable();
            // The result replaces the view's drawable, so a later call clips the already clipped
            // bitmap again.
            Bitmap result = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);

            clipPath.reset();
            // CLEAR makes every pixel under the path fully transparent, whatever the paint color.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (isSquare) {
                // The rectangle covers the right third of the width and the top quarter of the
                // height; for a 90x120 bitmap that is x 60..90, y 0..30.
                clipPath.addRect(result.getWidth() - (result.getWidth() / 3), 0, result.getWidth(),
                        result.getHeight() / 4, Path.Direction.CCW);
            } else {
                // The circle is centered radius px in from the top-right corner, with a radius of
                // a quarter of the height; a 120px-high bitmap loses a circle of radius 30.
                clipPath.addCircle(result.getWidth() - radius, radius, result.getHeight() / 4, Path.Direction.CCW);
            }
            canvas.drawPath(clipPath, paint);
            // Cleared so the shared paint carries no transfer mode between calls.
            paint.setXfermode(null);
            target.setImageBitmap(result);
        }
    }

}
