/*
 * Rounded image view with 8dp default corners that covers itself with a translucent dark rounded
 * rectangle while pressed, focused or selected, unless setNeedDrawStateMask(false) turns that off.
 * updateSkin replaces the image with a faint fill of the skin's widget color: a bitmap when
 * setBitmapSize has supplied a positive size, and a plain color drawable otherwise.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;

public class UserCenterCornerImageView extends RoundedImageView implements Skinnable {
    private boolean isDrawMask = false;
    private int mMaskColor = 0;
    private Paint filterPaint;
    private int mCornerSize;
    private boolean needDrawStateMask = true;

    private int mWidth;
    private int mHeight;

    public void setNeedDrawStateMask(boolean needDrawMask) {
        this.needDrawStateMask = needDrawMask;
    }

    public UserCenterCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserCenterCornerImageView(Context context) {
        super(context);
        init();
    }

    public UserCenterCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mMaskColor = Color.parseColor("#4c000000");
        filterPaint = new Paint();
        filterPaint.setAntiAlias(true);
        filterPaint.setFilterBitmap(true);
        // The mask fill is black at alpha 0x44 out of 0xFF.
        filterPaint.setColor(0x44000000);
        filterPaint.setStyle(Paint.Style.FILL);

        // The default corner radius is 8dp, shared by the image rounding and the mask.
        mCornerSize = DeviceUtils.dip2px(getContext(), 8);
        setCornerRadius(mCornerSize);


    }

    public void setCornerSize(int size) {
        mCornerSize = size;
        setCornerRadius(mCornerSize);
    }


    /**
     * Works like setCornerSize but also invalidates, so the new radius is drawn at once.
     */
    public void setXRadius(int cornerSize) {
        mCornerSize = cornerSize;
        setCornerRadius(cornerSize);
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Invalidating in both branches makes the mask appear and disappear along with the state
        // change.
        final boolean needMask = isPressed() || isFocused() || isSelected();
        if (needMask) {
            isDrawMask = true;
            invalidate();
        } else {
            isDrawMask = false;
            invalidate();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The mask is drawn after the image so it lies on top, using the same radius as the
        // rounded image.
        super.onDraw(canvas);
        if (isDrawMask && needDrawStateMask) {
            RectF rectF = new RectF(0, 0, getMeasuredWidth(), (getMeasuredHeight()));
            canvas.drawRoundRect(rectF, mCornerSize, mCornerSize, filterPaint);
        }
    }

    @Override
    public void updateSkin() {
        int color = SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET);
        // Keeps the skin color's RGB and forces the alpha to 0x0F; e.g. 0xFF3388CC becomes
        // 0x0F3388CC.
        if (mWidth > 0 && mHeight > 0)
            this.setImageBitmap(createColorBitmap(0x0F000000 | (0x00FFFFFF & color), mWidth, mHeight));
        else
            this.setImageDrawable(new ColorDrawable(0x0F000000 | (0x00FFFFFF & color)));
    }

    /**
     * Stores the size and reapplies the skin at once; a zero or negative dimension falls back to a
     * ColorDrawable.
     */
    public void setBitmapSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        updateSkin();
    }

    private Bitmap createColorBitmap(int color, int width, int height) {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Rect rect = new Rect(0, 0, width, height);
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);

        return bm;
    }
}
