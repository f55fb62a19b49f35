package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排的字母索引条（A-Z 和 #）：手指按住或滑到某个字母时回调 onTouchingLetterChanged，抬起时回调
 * onScrolledAndHandUp；列表滚动时用 changeChosenLetter 高亮当前分组的字母。
 */
public class LetterListView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private OnLetterChangeListener letterListener;

    /** 问某个字母在列表里有没有条目；没有的字母画成浅色，按上去也不跳 */
    public interface OnLetterChangeListener {
        boolean onLetterChange(String letter);
    }
    private int chosen = -1;
    private boolean touching;

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setOnLetterChangeListener(OnLetterChangeListener letterListener) {
        this.letterListener = letterListener;
    }

    private boolean hasEntries(int index) {
        return letterListener == null || letterListener.onLetterChange(LETTERS[index]);
    }

    /** 手指正按在索引条上 */
    public boolean isTouching() {
        return touching;
    }

    /** 高亮 letter（不在索引里的按 # 处理） */
    public void changeChosenLetter(String letter) {
        int index = LETTERS.length - 1;
        for (int i = 0; i < LETTERS.length; i++) {
            if (LETTERS[i].equalsIgnoreCase(letter)) {
                index = i;
                break;
            }
        }
        if (index != chosen) {
            chosen = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.rgb(0x1e, 0x90, 0xff) : (hasEntries(i) ? Color.GRAY : Color.LTGRAY));
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = getHeight() <= 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                if (index >= 0 && index < LETTERS.length && index != chosen && hasEntries(index)) {
                    chosen = index;
                    invalidate();
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (listener != null) {
                    listener.onScrolledAndHandUp();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
