package com.zaltatro.common.skinpro.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zaltatro.common.skinpro.skincolor.SkinColorType;

/**
 * 皮肤的背景资源：底栏、播放条背景取当前皮肤对应用途的颜色（内置皮肤没有背景图）。
 */
public class SkinResourceManager extends SkinManager2 {

    private static final SkinResourceManager INSTANCE = new SkinResourceManager();

    public static SkinResourceManager getInstance() {
        return INSTANCE;
    }

    public Drawable getBottomBarBackground() {
        return getDrawable(SkinColorType.TAB);
    }

    public Drawable getPlayBarBackground() {
        return new BitmapDrawable(context().getResources(), getBitmap(SkinColorType.TAB));
    }

    /** 铺满屏宽、高 height 的皮肤底色图。 */
    public static Drawable getSkinBackground(Context context, int height) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(getInstance().getColor(SkinColorType.TAB));
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
