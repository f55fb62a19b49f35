/*
 * Moves a TextView's compound drawables so each one sits beside the text at the center of the view
 * instead of at the view's edge. The bounds are recomputed after every measure and every text
 * change, using the measured size, the drawn text width and the text layout height. Nothing moves
 * until a layout exists. updateSkin separately tints all the drawables with the current text
 * color.
 */
package com.dalvatec.record.music_library;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {
    /** 图标与文字之间额外拉开的距离 */
    private int offset;

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerDrawables();
    }

    private void centerDrawables() {
        // getLayout() is null before the first layout pass, so a setText during inflation changes
        // nothing and the later onMeasure call does the work.
        if (getLayout() != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            float textWidth = 0;
            int textHeight = 0;
            // With empty text both sizes stay 0, so a drawable is centered on its own.
            if (length() > 0) {
                textWidth = getPaint().measureText(getText().toString());
                textHeight = this.getLayout().getHeight();
            }
            Drawable[]drawables = getCompoundDrawables();
            // The array is ordered left, top, right, bottom, and any slot may be null.
            Drawable drawable = drawables[0];
            int offset;
            if (drawable != null) {
                // Bounds are relative to where TextView already draws the left drawable, so this
                // shifts it right: width 200, drawable 24 and text 100 give (200-24-100)*0.5 = 38.
                offset = (int) ((width - drawable.getIntrinsicWidth() - textWidth) * 0.5f) - this.offset;
                drawable.setBounds(offset, 0, offset + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            drawable = drawables[1];
            if (drawable != null) {
                // Same idea on the vertical axis, using the layout height instead of the text
                // width.
                offset = (int) ((height - drawable.getIntrinsicHeight() - textHeight) * 0.5f) - this.offset;
                drawable.setBounds(0, offset, drawable.getIntrinsicWidth(), offset + drawable.getIntrinsicHeight());
            }
            drawable = drawables[2];
            if (drawable != null) {
                // Mirrors the left case from the right edge, where the drawable is already drawn.
                // The same numbers move it left by 38, to (200-24+100)*0.5 = 138.
                offset = -(int) ((width - drawable.getIntrinsicWidth() - textWidth) * 0.5f) + this.offset;
                drawable.setBounds(offset, 0, offset + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            drawable = drawables[3];
            if (drawable != null) {
                offset = (int) ((height - drawable.getIntrinsicHeight() + textHeight) * 0.5f) + this.offset;
                drawable.setBounds(0, offset, drawable.getIntrinsicWidth(), offset + drawable.getIntrinsicHeight());
            }
        } 
    }
    
    @Override
    public void setCompoundDrawablePadding(int pad) {
        super.setCompoundDrawablePadding(pad);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        centerDrawables();
    }

    /** 皮肤换色后，图标跟随当前文字颜色 */
    public void updateSkin() {
        int color = getCurrentTextColor();
        for (Drawable d : getCompoundDrawables()) {
            if (d != null) {
                // mutate() keeps the filter from reaching other views that share the drawable's
                // state, and SRC_IN keeps the icon's shape while replacing its color.
                d.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
