package com.zaltatro.ktv.android.common.SysWidgetOveride;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 显示用户文字（评论、作品描述）的 TextView：含 emoji 等代理对的文字在部分系统上测量、绘制或点击时会抛出
 * 越界异常，这里拦截这些异常，避免列表崩溃。
 */
public class EmojiSafeTextView extends TextView {

    public EmojiSafeTextView(Context context) {
        super(context);
    }

    public EmojiSafeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiSafeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            // 退回为纯文本重新测量
            setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
            // 跳过这一帧的绘制
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            return super.dispatchTouchEvent(event);
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
    }
}
