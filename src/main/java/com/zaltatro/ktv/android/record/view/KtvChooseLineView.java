package com.zaltatro.ktv.android.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The two lines over the practice lyric that choose the lines to practise: each is a handle
 * {@link #getRectHeight()} tall at its top position; a handle is dragged between the limits and
 * the top one stays above the bottom one. The listener hears the touch, the drag and each move.
 */
public class KtvChooseLineView extends View {

    public interface OnChooseLineListener {
        /** A handle was touched. */
        void onTouchDown();

        /** The touched handle started to move. */
        void onDragStart();

        /** The handles are at top and bottom; moving is false for the last position of a drag. */
        void onLineMove(boolean moving, int top, int bottom);

        /** The drag ended with the finger lifted. */
        void onDragEnd();

        /** The finger was lifted, after a drag or not. */
        void onTouchUp();

        void onVisibleChanged(boolean visible);
    }

    private static final int HANDLE_NONE = 0;
    private static final int HANDLE_TOP = 1;
    private static final int HANDLE_BOTTOM = 2;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rectHeight;
    private int top;
    private int bottom;
    private int limitTop = 0;
    private int limitBottom = Integer.MAX_VALUE;
    private int activeHandle = HANDLE_NONE;
    private boolean dragging;
    private float lastY;
    private OnChooseLineListener callBack;

    public KtvChooseLineView(Context context) {
        this(context, null);
    }

    public KtvChooseLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvChooseLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        rectHeight = (int) (24 * density);
        linePaint.setColor(0xFF2EC7F6);
        linePaint.setStrokeWidth(2 * density);
        handlePaint.setColor(0x662EC7F6);
    }

    public void setCallBack(OnChooseLineListener callBack) {
        this.callBack = callBack;
    }

    public int getRectHeight() {
        return rectHeight;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setLimitTop(int limitTop) {
        this.limitTop = limitTop;
    }

    public void setLimitBottom(int limitBottom) {
        this.limitBottom = limitBottom;
    }

    public void setLinePosition(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHandle(canvas, top);
        drawHandle(canvas, bottom);
    }

    private void drawHandle(Canvas canvas, int handleTop) {
        float centre = handleTop + rectHeight / 2f;
        canvas.drawRect(0, handleTop, getWidth(), handleTop + rectHeight, handlePaint);
        canvas.drawLine(0, centre, getWidth(), centre, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (y >= top && y <= top + rectHeight) {
                    activeHandle = HANDLE_TOP;
                } else if (y >= bottom && y <= bottom + rectHeight) {
                    activeHandle = HANDLE_BOTTOM;
                } else {
                    return false;
                }
                lastY = y;
                if (callBack != null) {
                    callBack.onTouchDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (activeHandle == HANDLE_NONE) {
                    return false;
                }
                if (!dragging) {
                    dragging = true;
                    if (callBack != null) {
                        callBack.onDragStart();
                    }
                }
                int dy = (int) (y - lastY);
                moveHandle(dy);
                lastY += dy;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activeHandle == HANDLE_NONE) {
                    return false;
                }
                activeHandle = HANDLE_NONE;
                if (dragging) {
                    dragging = false;
                    if (callBack != null) {
                        callBack.onLineMove(false, top, bottom);
                        callBack.onDragEnd();
                    }
                }
                if (callBack != null) {
                    callBack.onTouchUp();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveHandle(int dy) {
        if (activeHandle == HANDLE_TOP) {
            top = Math.max(limitTop, Math.min(top + dy, bottom));
        } else {
            bottom = Math.min(limitBottom, Math.max(bottom + dy, top));
        }
        invalidate();
        if (callBack != null) {
            callBack.onLineMove(true, top, bottom);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && callBack != null) {
            callBack.onVisibleChanged(visibility == VISIBLE);
        }
    }
}
