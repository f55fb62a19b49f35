/*
 * An ImageView that tells a tap apart from a long press for one listener. dispatchTouchEvent
 * schedules a long-press runnable on every down and cancels it on a large move or on up or cancel.
 * If the runnable has already run, the up is swallowed so the framework's click never fires. Taps
 * come through an internal click listener that every constructor installs; it tracks the click and
 * passes it to the OnGestureListener. The runnable and the touch handling share the handler and
 * the flags.
 */
package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.zaltatro.common.datacollect.DataCollector;

public class GestureImageView extends ImageView {
    private OnGestureListener listener;

    /**
     * Set when the runnable fires. Cleared on the next down or on the up that it swallows.
     */
    private boolean longPressTriggered = false;// 长按是否被触发
    /**
     * True from the first move until up or cancel. A new down does not reset it.
     */
    private boolean moved = false;// 是否滑动了
    /**
     * Despite the comment, these hold the position of the first move event in a gesture, not the
     * down point.
     */
    private float downX, downY;// 点下的x，y坐标
    private Handler handler = new Handler();

    /**
     * Calls onLongPress before marking the press as triggered. The handler runs it after the
     * system long-press timeout.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLongPress(GestureImageView.this);
            }
            longPressTriggered = true;
        }
    };

    public GestureImageView(Context context) {
        super(context);
        initClickListener();
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClickListener();
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClickListener();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            longPressTriggered = false;
            // Every down posts a new runnable. The post is removed on up or cancel, or once the
            // finger moves far enough.
            handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
        }

        if (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
            if (!moved) {// 第一次移动，将触摸点的位置记录下来
                moved = true;
                downX = ev.getX();
                downY = ev.getY();
            } else {// 非第一次移动，判断移动的距离如果大于20个像素，需要将长按事件移除
                float currentX = ev.getX();
                float currentY = ev.getY();

                // Straight-line distance from the first move position. For example, (0,0) to
                // (15,16) is about 21.9px, more than 20, so the pending long press is dropped. It
                // is never posted again, so this gesture can no longer become a long press.
                if (Math.sqrt((currentX - downX) * (currentX - downX) + (currentY - downY) * (currentY - downY)) >
                        20) {
                    handler.removeCallbacks(longPressRunnable);
                }
            }
        }

        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // 当前的移动状态置为false，事件移除，认为这是长按事件的结束
            moved = false;
            handler.removeCallbacks(longPressRunnable);
            if (longPressTriggered) {// 如果长按事件已经被触发
                // 长按已经被触发，这个触屏事件直接不处理，避免再被当成点击事件
                longPressTriggered = false;
                // Returning false skips super, so the view's own click handling never sees this up
                // and no tap follows a long press.
                return false;
            } else {
                return super.dispatchTouchEvent(ev);
            }
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    private void initClickListener() {
        // Installed once per constructor. A later call to the inherited
        // setOnClickListener(OnClickListener) would replace it, and taps would stop reaching the
        // OnGestureListener.
        super.setOnClickListener(new OnClickListener() {
            public void handleClick(View v) {
                if (listener != null) {
                    listener.onTap(GestureImageView.this);
                }
            }

            @Override
            public void onClick(View v) {

                try {

                    DataCollector.getInstance().trackClick(v);

                } catch (Throwable e) {

                }

                handleClick(v);

            }

        });
    }

    /**
     * This overloads View.setOnClickListener rather than overriding it. The one listener receives
     * both onTap and onLongPress.
     */
    public void setOnClickListener(OnGestureListener l) {
        listener = l;
    }

    public interface OnGestureListener {
        void onTap(View v);

        void onLongPress(View v);
    }
}
