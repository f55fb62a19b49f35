/*
 * Scales the level item inside each ViewPager page by its scroll position, so the centred page
 * shows it at full size and neighbours shrink toward MIN_SCALE. Beyond one page plus overlap on
 * either side the item is pinned at MIN_SCALE; between those bounds scale changes linearly.
 */
package com.zaltatro.ktv.android.kingpk.delegate;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zaltatro.android.R;

public class DougeLeveAlphaTransformer implements ViewPager.PageTransformer {
    /**
     * MIN_SCALE plus SCALE_RANGE is exactly 1, so the item reaches full size at the centre
     * position.
     */
    private static float MIN_SCALE = 0.7156f;
    private static float SCALE_RANGE = 0.2844f;

    private float overlap;
    private float minAlpha;

    @Override
    public void transformPage(View view, float position) {
        float width = overlap;
        float alpha;
 
        final int pageWidth = view.findViewById(R.id.ktv_my_level_item).getWidth();
        final int pageHeight = view.findViewById(R.id.ktv_my_level_item).getHeight();
        // A centred pivot makes scaling shrink the item toward its middle rather than its top-left
        // corner.
        view.findViewById(R.id.ktv_my_level_item).setPivotX(pageWidth / 2);
        view.findViewById(R.id.ktv_my_level_item).setPivotY(pageHeight / 2);

        if(position < -1 - width) {
            view.findViewById(R.id.ktv_my_level_item).setScaleX(MIN_SCALE);
            view.findViewById(R.id.ktv_my_level_item).setScaleY(MIN_SCALE);
            // [-∞， -1 - width]表示左边完全不可见.
        }else if(position > 1 + width) {
            view.findViewById(R.id.ktv_my_level_item).setScaleX(MIN_SCALE);
            view.findViewById(R.id.ktv_my_level_item).setScaleY(MIN_SCALE);
            // [1 + width, +∞]表示右边完全不可见.
        } else if(position < width) {
            // 这两个条件限定后的区域将执行到这里. 左边 [-1 - width， width]
            alpha = (minAlpha + (1 - minAlpha) * (1 + position - width));
            if (alpha < minAlpha) {
                alpha = minAlpha;
            }

            // Rises with position; e.g. with overlap 0 at position -0.5, scale = 0.5 × 0.2844 +
            // 0.7156 = 0.8578, clamped so it never drops below MIN_SCALE.
            float scale = (1 + position - width) * SCALE_RANGE + MIN_SCALE;
            if (scale < MIN_SCALE) {
            	scale = MIN_SCALE;
            }
            view.findViewById(R.id.ktv_my_level_item).setScaleX(scale);
            view.findViewById(R.id.ktv_my_level_item).setScaleY(scale);
        }else {
            // 这两个条件限定后的区域将执行到这里. 右边[width, 1 + width];
            alpha = (minAlpha + (1 - minAlpha) * (1 - position + width));
            if (alpha > 1) {
                alpha = 1;
            }

            // At position equal to overlap the factor is 1 and scale is 1.0; at 1 + overlap it
            // falls back to MIN_SCALE.
            float scale = MIN_SCALE + (1 - position + width) * SCALE_RANGE  ;
            if (scale > 1) {
            	scale = 1;
            }
            view.findViewById(R.id.ktv_my_level_item).setScaleX(scale);
            view.findViewById(R.id.ktv_my_level_item).setScaleY(scale);
        }

    }

}
