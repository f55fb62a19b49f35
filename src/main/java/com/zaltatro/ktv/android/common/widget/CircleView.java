package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.CommonUtils;

public class CircleView extends View {
	private Paint paint = new Paint();
	private int strokeWidth; // 描边的宽度
	private int strokeColor;
	private int bgColor ;
	RectF rectF = new RectF();
	
    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ktv_CircleView);
        strokeColor = array.getColor(0, context.getResources().getColor(R.color.ktv_match_pking_color_left));
        array.recycle();
        strokeWidth = CommonUtils.dpToPx(context, 2.0F);
        bgColor = SkinManager2.getInstance().getColor(SkinColorType.TAB);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int mRadius = width/2 ;
        paint.setColor(strokeColor);
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = width;
        rectF.bottom = width;
        canvas.drawRoundRect(rectF, mRadius, mRadius,paint); //float rx, float ry, 前两个Radius是指外边框的圆角曲率

        paint.setColor(bgColor);
        rectF.left = strokeWidth;
        rectF.top = strokeWidth;
        rectF.bottom = width - strokeWidth;
        rectF.right = width - strokeWidth;
        canvas.drawRoundRect(rectF, (width - strokeWidth)/2,  (width - strokeWidth)/2, paint); //float rx, float ry, 前两个Radius是指内边框的圆角曲率
        super.onDraw(canvas);

    }
}
