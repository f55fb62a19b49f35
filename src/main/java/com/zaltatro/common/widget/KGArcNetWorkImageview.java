package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 网络图片（头像）：按下时加一层暗色，可用 setShowPressedEffect(false) 关掉。
 */
public class KGArcNetWorkImageview extends ImageView {

    private boolean showPressedEffect = true;

    public KGArcNetWorkImageview(Context context) {
        super(context);
    }

    public KGArcNetWorkImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGArcNetWorkImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShowPressedEffect(boolean show) {
        this.showPressedEffect = show;
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (showPressedEffect && isPressed()) {
            setColorFilter(Color.argb(0x4c, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
