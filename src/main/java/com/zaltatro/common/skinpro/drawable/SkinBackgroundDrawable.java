package com.zaltatro.common.skinpro.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.skinpro.entity.SkinBackgroundType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.DeviceUtils;

/**
 * 整屏皮肤背景中的一块：视图在窗口里的位置为 location、高为 height，画出背景里正好在它后面的那部分，
 * 这样视图和窗口背景接得上。
 */
public class SkinBackgroundDrawable extends Drawable {

    private final int[] location;
    private final int height;
    private final Drawable background;

    public SkinBackgroundDrawable(int[] location, int height) {
        this.location = new int[]{location[0], location[1]};
        this.height = height;
        this.background = SkinManager2.getInstance().getBackgroundDrawable(SkinBackgroundType.MAIN);
    }

    @Override
    public void draw(Canvas canvas) {
        if (background == null) {
            return;
        }
        int[] screen = DeviceUtils.getScreenSize(KGCommonApplication.getContext());
        canvas.save();
        canvas.translate(-location[0], -location[1]);
        background.setBounds(0, 0, Math.max(screen[0], location[0] + getBounds().width()),
                Math.max(screen[1], location[1] + height));
        background.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        if (background != null) {
            background.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (background != null) {
            background.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
