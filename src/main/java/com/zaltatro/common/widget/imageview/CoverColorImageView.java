/*
 * An ImageView that fills its canvas with a solid cover color after normal drawing. The color
 * comes from the cover_color attribute or setCoverColor and defaults to 0, which is transparent
 * and changes nothing visible.
 */
package com.zaltatro.common.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.R;

public class CoverColorImageView extends ImageView {
    private int coverColor;

    public CoverColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.coverColor = 0;
        // Without attributes the cover color stays 0.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.coverImg);
            this.coverColor = array.getColor(R.styleable.coverImg_cover_color, 0);
            array.recycle();
        }
    }

    public void setCoverColor(int color) {
        this.coverColor = color;
        invalidate();
    }

    /**
     * These overrides only call the superclass.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap;
        Drawable drawable = getDrawable();
        // Drawing a recycled bitmap throws, so the drawable is cleared first and super.onDraw then
        // draws no image.
        if (drawable != null && (drawable instanceof BitmapDrawable) && (bitmap = ((BitmapDrawable) drawable).getBitmap()) != null && bitmap.isRecycled()) {
            setImageDrawable(null);
        }
        super.onDraw(canvas);
        canvas.save();
        // drawColor blends with SRC_OVER over the whole clip, so a translucent color tints the
        // image and an opaque one hides it.
        canvas.drawColor(this.coverColor);
        canvas.restore();
    }
}
