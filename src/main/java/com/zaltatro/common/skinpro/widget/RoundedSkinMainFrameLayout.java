package com.zaltatro.common.skinpro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zaltatro.common.skinpro.manager.SkinResourceManager;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;

/**
 * 圆角容器：子视图按四个角的半径裁剪后绘制。
 */
public class RoundedSkinMainFrameLayout extends FrameLayout {

    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundedSkinMainFrameLayout(Context context) {
        super(context);
    }

    public RoundedSkinMainFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedSkinMainFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 四个角（左上、右上、右下、左下）的半径，单位像素。 */
    public void setCornerRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        int[] r = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            radii[i * 2] = r[i];
            radii[i * 2 + 1] = r[i];
        }
        invalidate();
    }

    private boolean skinEnabled = true;
    private boolean useScreenLocation;

    /** 皮肤底图从屏幕顶端量起（与整屏的皮肤背景对齐），否则从本视图顶端量起 */
    public void setUseScreenLocation(boolean use) {
        useScreenLocation = use;
    }

    public void enableSkin() {
        skinEnabled = true;
    }

    /** 不再铺皮肤底图（调用方另设背景） */
    public void disableSkin() {
        skinEnabled = false;
    }

    /** 皮肤开着时铺上皮肤底图，底图的高从屏幕顶端或本视图顶端量到本视图底部 */
    public void applySkin() {
        if (!skinEnabled) {
            return;
        }
        int top = 0;
        if (useScreenLocation) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            top = location[1];
        }
        setBackground(SkinResourceManager.getSkinBackground(getContext(), top + getHeight()));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
