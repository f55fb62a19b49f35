package com.zaltatro.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The sliding card that holds a side menu; its listener hears how the card moves.
 */
public class MenuCard extends FrameLayout {

    public MenuCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(MenuCard card, int index, float offset, int offsetPixels);

        void onPageSelected(MenuCard card, int unitIndex, int breakPatch);

        void onPageScrollChanged(MenuCard card, int breakPatch, int unitIndex);

        /** state 0: the card rests, 1: it is being dragged */
        void onPageScrollStateChanged(MenuCard card, int state);
    }
}
