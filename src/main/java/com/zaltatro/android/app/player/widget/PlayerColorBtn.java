/*
 * An image button that tints itself with a color broadcast over EventBus. A ColorEvent with code
 * 80 carries a color, which is brightened and turned into a skin color filter. The filter is kept
 * in a static field, so every instance shares the latest tint, and buttons attached later pick it
 * up in onAttachedToWindow. A button set with setUseDefaultColor(true) clears its filter instead.
 * The button is registered with EventBus only while it is attached to a window.
 */
package com.zaltatro.android.app.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.util.AttributeSet;

import com.zaltatro.android.app.player.event.ColorEvent;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.widget.KGTransImageButton;

import de.greenrobot.event.EventBus;

public class PlayerColorBtn extends KGTransImageButton {

    /**
     * Static, so it is written by each instance that handles the event and read by all of them.
     */
    private static ColorFilter tintFilter = null;

    public PlayerColorBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerColorBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyTint();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private boolean useDefaultColor = false;

    /**
     * 设置是否要使用默认颜色
     */
    public void setUseDefaultColor(boolean value) {
        useDefaultColor = value;
        applyTint();
    }

    /**
     * EventBus calls this on the main thread for each posted ColorEvent; other codes are ignored.
     */
    public void onEventMainThread(ColorEvent event) {
        if (event.code == 80) {
            // event.data must hold an Integer color, or the cast throws.
            int foreColor = adjustBrightness((Integer) event.data, 1.3f);
            tintFilter = SkinManager.getInstance().createColorFilter(foreColor);
            if (!useDefaultColor) {
                setColorFilter(tintFilter);
            }
        }
    }

    private void applyTint() {
        ColorFilter f = null;
        if (!useDefaultColor) {
            f = tintFilter;
        }
        setColorFilter(f);
    }

    /**
     * Multiplies the HSV value by factor; for example, a value of 0.6 becomes 0.78. The result of
     * HSVToColor is fully opaque.
     */
    private int adjustBrightness(int color, float factor) {
        float[] cc = new float[3];
        Color.colorToHSV(color, cc);
        cc[2] *= factor;
        return Color.HSVToColor(cc);
    }
}
