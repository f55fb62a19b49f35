/*
 * Draws either a skin-coloured box or a row of stripes across the view, chosen by styleType. Fill,
 * outline and stripe colours are read from the skin manager once at construction; setColor later
 * replaces the fill and stripe colour but not the outline. Box styles draw the same rectangle
 * twice, filled first and then stroked, with the rectangle inset so the outline stays inside the
 * view. Some styles push the top or bottom edge past the view bounds, so those corners and borders
 * are cut off.
 */
package com.zaltatro.ktv.android.match.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;

public class RectangleView extends View {
    
    Paint paint;
    int fillColor;
    int strokeColor;
    int textColor ;
    private int cornerRadius;
    private int verticalOffset;
    private int strokeWidth;
    
    /** 0~5：不同样式的背景框（圆角或直角，上/下边可延伸到视图之外）；6：竖条纹；其他值：不绘制 */
    private int styleType = 0;
    private int stripeWidth = 30;
    private int stripeGap = 20;
    RectF rect = new RectF();
    
    public void setStyleType(int styleType) {
        this.styleType = styleType;
        invalidate();
    }
    
    /**
     * Also sets the stripe colour used by style 6; the outline colour stays as it was read at
     * construction.
     */
    public void setColor(int color){
    	fillColor = color;
    	textColor = color;
    	invalidate();
    }
    
    public RectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        cornerRadius = CommonUtils.dpToPx(context, 4f);
        // Equals the corner radius, so pushing an edge out by this amount hides that edge's
        // rounded corners.
        verticalOffset = cornerRadius;
        strokeWidth = CommonUtils.dpToPx(context, 0.5f);
        paint = new Paint();
        paint.setAntiAlias(true);
        fillColor = SkinManager2.getInstance().getColor(SkinColorType.MSG_BOX);
        strokeColor = SkinManager2.getInstance().getColor(SkinColorType.LINE);
        stripeWidth = CommonUtils.dpToPx(context, 8f);
        stripeGap = CommonUtils.dpToPx(context, 6f);
        textColor = SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT);
    }
    
    
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        switch (styleType) {
        case 0:
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            // Insetting by the full stroke width keeps the outline, which is centred on the path,
            // inside the view.
            rect.left = strokeWidth;
            rect.top = strokeWidth;
            rect.right = width - strokeWidth;
            rect.bottom = height - strokeWidth;
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            break;
        // Square corners with the bottom pushed below the view, so only the top and side borders
        // show.
        case 1:
            rect.left = strokeWidth;
            rect.top = strokeWidth;
            rect.right = width - strokeWidth;
            rect.bottom = height + verticalOffset - strokeWidth;
            
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rect, 0, 0, paint);
            
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(rect, 0, 0, paint);
            break;
        // The bottom edge sits one corner radius below the view, so only the top corners appear
        // rounded and the bottom border does not show.
        case 2:
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            rect.left = strokeWidth;
            rect.top = strokeWidth;
            rect.right = width - strokeWidth;
            rect.bottom = height + verticalOffset - strokeWidth;
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            break;
        // The top edge is lifted one radius above the view, leaving only the bottom corners
        // rounded; the extra line then draws the top border that the lifted rectangle no longer
        // draws inside the view.
        case 3:
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            rect.left = strokeWidth;
            rect.top = -verticalOffset + strokeWidth;
            rect.right = width - strokeWidth;
            rect.bottom = height - strokeWidth;
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawLine(strokeWidth, strokeWidth, width - strokeWidth, strokeWidth, paint);
            break;
        // Both the top and bottom edges are pushed out, so only the left and right borders show.
        case 4:
            rect.left = strokeWidth;
            rect.top = -verticalOffset + strokeWidth;
            rect.right = width - strokeWidth;
            rect.bottom = height + verticalOffset - strokeWidth;
            
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rect, paint);
            
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRect(rect, paint);
            break;
        // Same shape as style 3, but the top is left open with no line.
        case 5:
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            rect.left = strokeWidth;
            rect.top = -verticalOffset + strokeWidth;
            rect.right = width - strokeWidth;
            rect.bottom = height - strokeWidth;
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            break;
        case 6:
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(textColor);
            paint.setStyle(Paint.Style.FILL);
            
            // The count uses only the width divided by the stripe width, while each stripe starts
            // stripeWidth plus stripeGap after the previous one. For a 100 px view with 16 px
            // stripes and 12 px gaps, 6 stripes are placed at 0, 28, 56, 84, 112 and 140.
            int stripeNum = width / stripeWidth;
            for (int i = 0; i < stripeNum; i++) {
                paint.setColor(textColor);
                paint.setStyle(Paint.Style.FILL);
                rect.left = (stripeWidth + stripeGap) * i;
                rect.top = 0;
                rect.right = (stripeGap + stripeWidth) * i + stripeWidth;
                rect.bottom = height;
                canvas.drawRect(rect, paint);
            }
            break;
        // Any other styleType draws nothing of its own.
        default:
            super.onDraw(canvas);
            break;
        }
    }
    
}
