package com.zaltatro.common.base;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 叠卡式翻页：左移出去的页面留在原处垫在下面，新页面像卡片一样从右边盖上来。
 */
public class ProtectCardHelper implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position < 0 && position > -1) {
            page.setTranslationX(-position * page.getWidth());
        } else {
            page.setTranslationX(0);
        }
    }
}
