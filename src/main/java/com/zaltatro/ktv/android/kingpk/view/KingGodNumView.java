/*
 * Draws a number from 0 to 99 as digit images. The images come from the big set when digitStyle is
 * 0 and from the small set otherwise. setNumber splits the number into a tens digit and a ones
 * digit and asks for a redraw. onDraw scales each digit's bitmap into one rectangle: the tens
 * digit goes in the left half and the ones digit in the right half. A lone ones digit is centred
 * (style 0) or placed in the left half (style 1).
 */
package com.zaltatro.ktv.android.kingpk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.android.R;

public class KingGodNumView extends View {

    /**
     * -1 means no number has been set, so onDraw draws nothing until setNumber is called.
     */
    private int tensDigit = -1;
    private int onesDigit = -1;
    private int digitStyle = 0;

    private Paint paint;
    private Rect clipRect;

    /**
     * The array index is the digit value.
     */
    private int[] smallDigitIds = new int[]{
            R.drawable.ktv_kingpk_god_small_0,
            R.drawable.ktv_kingpk_god_small_1,
            R.drawable.ktv_kingpk_god_small_2,
            R.drawable.ktv_kingpk_god_small_3,
            R.drawable.ktv_kingpk_god_small_4,
            R.drawable.ktv_kingpk_god_small_5,
            R.drawable.ktv_kingpk_god_small_6,
            R.drawable.ktv_kingpk_god_small_7,
            R.drawable.ktv_kingpk_god_small_8,
            R.drawable.ktv_kingpk_god_small_9
    };

    private int[] bigDigitIds = new int[]{
            R.drawable.ktv_kingpk_god_big_0,
            R.drawable.ktv_kingpk_god_big_1,
            R.drawable.ktv_kingpk_god_big_2,
            R.drawable.ktv_kingpk_god_big_3,
            R.drawable.ktv_kingpk_god_big_4,
            R.drawable.ktv_kingpk_god_big_5,
            R.drawable.ktv_kingpk_god_big_6,
            R.drawable.ktv_kingpk_god_big_7,
            R.drawable.ktv_kingpk_god_big_8,
            R.drawable.ktv_kingpk_god_big_9
    };

    public KingGodNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public KingGodNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A tens digit of 0 is skipped, so single-digit numbers get no leading zero.
        if (tensDigit >= 1) {
            clipRect.set(0, 0, getWidth() / 2, getHeight());
            drawDigit(canvas, tensDigit);
        }

        if (onesDigit >= 0) {
            clipRect.set(getWidth() / 2, 0, getWidth(), getHeight());
            // With width 200: setNumber(42, 0) draws 4 in 0–100 and 2 in 100–200. setNumber(7, 0)
            // draws 7 centred in 50–150. setNumber(7, 1) draws it in 0–100.
            if (tensDigit < 1 && digitStyle == 0) {
                clipRect.set(getWidth() / 4, 0, getWidth() * 3 / 4, getHeight());
            }
            if (digitStyle == 1 && tensDigit < 1) {
                clipRect.set(0, 0, getWidth() / 2, getHeight());
            }
            drawDigit(canvas, onesDigit);
        }
    }

    private void drawDigit(Canvas canvas, int num) {
        // The tables only hold indexes 0–9, so setNumber must get a value from 0 to 99.
        int resId = digitStyle == 0 ? bigDigitIds[num] : smallDigitIds[num];
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // A null source rectangle draws the whole bitmap, scaled to fit clipRect.
        canvas.drawBitmap(bitmap, null, clipRect, paint);
    }

    public void setNumber(int num, int digitStyle) {
        // For example, 42 becomes tens 4 and ones 2, and 7 becomes tens 0 and ones 7.
        tensDigit = num / 10;
        onesDigit = num % 10;
        this.digitStyle = digitStyle;
        invalidate();
    }
}
