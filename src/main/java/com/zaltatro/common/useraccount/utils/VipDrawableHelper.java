/*
 * Builds VIP badge drawables for ordinary, non-VIP and yearly VIP users, each from a badge bitmap
 * for the level plus a two-colour gradient. Level bitmaps, the no-level bitmap and the yearly icon
 * load on first use into static caches, and reload when missing or recycled. Each public getter
 * falls back to a fixed drawable resource when a bitmap it needs is null or recycled.
 */
package com.zaltatro.common.useraccount.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.useraccount.widget.VipDrawable;

/**
 * vip劵戳帮助，使用 {@link VipDrawable} 绘制
 */
public class VipDrawableHelper {

    // vip劵戳
    private static Bitmap[] levelBitmaps = null;
    //没有等级的戳
    private static Bitmap noLevelBitmap;

    //年费VIP标识
    private static Bitmap yearIconBitmap;

    /**
     * 普通vip
     *
     * @param level vip等级
     * @return VipDrawable
     */
    public static Drawable getVipDrawable(int level) {
        Bitmap levelBitmap = getLevelBitmap(level);
        if (!isBitmapValid(levelBitmap)) {
            // The fixed resource is used when the level bitmap is null or recycled.
            return KGCommonApplication.getContext().getResources().getDrawable(R.drawable.ic_sign_vip);
        }
        return new VipDrawable(levelBitmap, false, getVipGradientColors(), null);

    }

    /**
     * 没有vip
     *
     * @param level vip等级
     * @return VipDrawable
     */
    public static Drawable getVipNoneDrawable(int level) {
        Bitmap levelBitmap = getLevelBitmap(level);
        if (!isBitmapValid(levelBitmap)) {
            return KGCommonApplication.getContext().getResources().getDrawable(R.drawable.ic_sign_vip_none);
        }
        return new VipDrawable(levelBitmap, false, getNoneGradientColors(), null);

    }

    /**
     * 年费VIP
     *
     * @param level vip等级
     * @return VipDrawable
     */
    public static Drawable getYearVipDrawable(int level) {
        Bitmap levelBitmap = getLevelBitmap(level);
        Bitmap iconBitmap = getYearIconBitmap();
        // Both the level badge and the yearly icon must be usable; otherwise the fixed yearly
        // drawable is returned.
        if (!isBitmapValid(levelBitmap) || !isBitmapValid(iconBitmap)) {
            return KGCommonApplication.getContext().getResources().getDrawable(R.drawable.ic_sign_year_vip);
        }
        return new VipDrawable(levelBitmap, true, getVipGradientColors(), iconBitmap);

    }

    /**
     * @return 获取Vip渐变颜色
     */
    private static int[] getVipGradientColors() {
        // Each call creates a new two-colour array.
        return new int[]{Color.parseColor("#edbe63"), Color.parseColor("#e7ab44")

        };
    }

    /**
     * @return 获取非Vip渐变颜色
     */
    private static int[] getNoneGradientColors() {
        return new int[]{Color.parseColor("#d3d3d3"), Color.parseColor("#cacaca")

        };
    }

    /**
     * 根据vip等级取出等级戳
     *
     * @param bitmaps bitmaps
     * @param level   vip等级
     * @return 等级戳
     */
    private static Bitmap getCachedLevelBitmap(Bitmap[] bitmaps, int level) {
        // A null array is replaced only locally, so the lookup then returns null. The level is
        // clamped again before indexing.
        if (bitmaps == null) {
            bitmaps = new Bitmap[7];
        }
        int vipLevel = clampLevel(level);
        return bitmaps[vipLevel - 1];

    }

    /**
     * 根据drawable获取bitmap
     *
     * @param resource resid
     * @return bitmap
     */
    public static Bitmap loadBitmap(int resource) {
        // The resource must resolve to a BitmapDrawable; otherwise the cast throws
        // ClassCastException.
        return ((BitmapDrawable) KGCommonApplication.getContext().getResources().getDrawable(resource)).getBitmap();
    }

    /**
     * 获取vip 年费版本图标
     */
    public static Bitmap getYearIconBitmap() {
        // The icon is reloaded when it was never loaded or has been recycled.
        if (isBitmapValid(yearIconBitmap)) {
            return yearIconBitmap;
        }
        //缓存年费
        yearIconBitmap = loadBitmap(R.drawable.ic_sign_year_icon);
        return yearIconBitmap;
    }

    private static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    private static Bitmap getNoLevelBitmap(int level) {
        // Levels that VipStateChecker.isVip rejects all share one no-level badge. VIP levels
        // return null, so getLevelBitmap goes on to the per-level lookup.
        if (!VipStateChecker.isVip(level)) {
            if (isBitmapValid(noLevelBitmap)) {
                return noLevelBitmap;
            }
            noLevelBitmap = loadBitmap(R.drawable.ic_sign_vip_level_none);
            return noLevelBitmap;
        }
        return null;
    }


    /**
     * 根据vip等级获取相应的vip戳
     *
     * @param vipLevel vip等级
     * @return bitmap
     */
    private static Bitmap getLevelBitmap(int vipLevel) {
        Bitmap noLevelBitmap = getNoLevelBitmap(vipLevel);
        if (noLevelBitmap != null) {
            return noLevelBitmap;
        }
        // Clamping keeps levels above 7 inside the seven slots. Example: level 9 becomes 7 and
        // uses ic_sign_vip_level7, and level -2 becomes 1.
        vipLevel = clampLevel(vipLevel);
        if (levelBitmaps == null) {
            // The array is created on first use with one slot per level, at index level minus one.
            levelBitmaps = new Bitmap[7];
        }

        Bitmap bitmap = getCachedLevelBitmap(levelBitmaps, vipLevel);

        if (isBitmapValid(bitmap)) {
            return bitmap;
        }
        // Only an empty or recycled slot reaches the switch. The loaded bitmap is stored back, so
        // later calls are served from the cache.
        switch (vipLevel) {

            case 1:
                levelBitmaps[vipLevel - 1] = loadBitmap(R.drawable.ic_sign_vip_level1);

                break;
            case 2:
                levelBitmaps[vipLevel - 1] = loadBitmap(R.drawable.ic_sign_vip_level2);

                break;
            case 3:
                levelBitmaps[vipLevel - 1] = loadBitmap(R.drawable.ic_sign_vip_level3);

                break;
            case 4:
                levelBitmaps[vipLevel - 1] = loadBitmap(R.drawable.ic_sign_vip_level4);

                break;
            case 5:
                levelBitmaps[vipLevel - 1] = loadBitmap(R.drawable.ic_sign_vip_level5);

                break;
            case 6:
                levelBitmaps[vipLevel - 1] = loadBitmap(R.drawable.ic_sign_vip_level6);

                break;
            case 7:
                levelBitmaps[vipLevel - 1] = loadBitmap(R.drawable.ic_sign_vip_level7);

                break;
            default:
                levelBitmaps[0] = loadBitmap(R.drawable.ic_sign_vip_level1);

                break;
        }
        return levelBitmaps[vipLevel - 1];
    }


    private static int clampLevel(int vipLevel) {
        // Negative levels become 1 and levels above 7 become 7; other values pass through
        // unchanged.
        if (vipLevel < 0) {
            vipLevel = 1;
        } else
            vipLevel = Math.min(vipLevel, 7);
        return vipLevel;
    }
}
