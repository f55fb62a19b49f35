/*
 * Draws its bitmap center-cropped into a rounded rectangle, with an optional translucent mask over
 * the same shape. Each image setter rebuilds a BitmapShader when the drawable is a BitmapDrawable,
 * and onLayout rebuilds the clip path from the view size. onDraw refreshes the shader matrix and
 * fills the path; other drawables fall back to normal ImageView drawing.
 */
package com.zaltatro.ktv.android.match.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;

public class ClueImageView extends ImageView {
    private Paint paint;
    private Path clipPath;
    private Matrix matrix;
    private BitmapShader shader;

    private boolean mask = false;
    private int maskColor;
    private int cornerRadius;
    private int smallCornerRadius;

    public void setMask(boolean mask) {
        this.mask = mask;
        invalidate();
    }

    public ClueImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ktv_ImageView);
        // Indexes are positions in the ktv_ImageView styleable: index 1 supplies the mask flag and
        // index 0 the mask color.
        mask = typedArray.getBoolean(1, false);
        maskColor = typedArray.getColor(0, Color.parseColor("#33000000"));
        typedArray.recycle();

        clipPath = new Path();
        matrix = new Matrix();
        cornerRadius = CommonUtils.dpToPx(context, 10);
        smallCornerRadius = CommonUtils.dpToPx(context, 2);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shader != null && getDrawable() != null && getDrawable() instanceof BitmapDrawable) {
            updateShaderMatrix();
            // 遮罩颜色的透明度不能影响图片本身
            paint.setAlpha(255);
            paint.setShader(shader);
            canvas.drawPath(clipPath, paint);
            paint.setShader(null);
            if (mask) {
                // setColor also sets the paint's alpha to the mask's, which is why the alpha is
                // reset to 255 before the next image draw.
                paint.setColor(maskColor);
                canvas.drawPath(clipPath, paint);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    private void updateShaderMatrix() {
        float scale;
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
        Bitmap bmp = bitmapDrawable.getBitmap();
        int currentWidth = bmp.getWidth();
        int currentHeight = bmp.getHeight();

        int layoutWidth = getWidth();
        int layoutHeight = getHeight();
        if (currentHeight > 0 && currentWidth > 0) {
            // The larger ratio makes the bitmap cover both dimensions. For example, a 200x100
            // bitmap in a 100x100 view gives max(0.5, 1.0) = 1.0, and the width overflows.
            scale = Math.max((float) layoutWidth * 1.0f / currentWidth, (float) layoutHeight * 1.0f / currentHeight);
        } else {
            scale = 1;
        }
        // A zero scale, as when the view has no width or height yet, is replaced by 1.
        scale = scale != 0 ? scale : 1;
        matrix.reset();
        // These steps move the bitmap center to the origin, scale, then move it to the view
        // center. In the 200x100 example, bitmap x 100 maps to view x 50, so columns 50 to 150 are
        // visible.
        matrix.preTranslate(-(currentWidth - layoutWidth) / 2, -(currentHeight - layoutHeight) / 2);
        matrix.preTranslate(-layoutWidth / 2, -layoutHeight / 2);
        matrix.postScale(scale, scale);
        matrix.postTranslate(layoutWidth / 2, layoutHeight / 2);
        shader.setLocalMatrix(matrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        RectF r = new RectF();
        // The rect is inset 1 px on each side. Radii go top-left, top-right, bottom-right,
        // bottom-left, so top-left and bottom-right get 10 dp corners and the other two get 2 dp.
        r.set(1, 1, right - left - 1, bottom - top - 1);
        clipPath.reset();
        clipPath.addRoundRect(r, new float[]{cornerRadius, cornerRadius, smallCornerRadius, smallCornerRadius, cornerRadius, cornerRadius, smallCornerRadius, smallCornerRadius}, Path.Direction.CCW);
        clipPath.close();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The shader is rebuilt after every image change so onDraw never paints an old bitmap; a
        // non-bitmap drawable clears it.
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateShader();
    }

    private void updateShader() {
        if (getDrawable() != null && getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
            Bitmap bmp = bitmapDrawable.getBitmap();
            shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        } else {
            shader = null;
        }
    }
}
