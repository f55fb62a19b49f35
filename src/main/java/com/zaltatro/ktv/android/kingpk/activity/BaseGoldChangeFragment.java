/*
 * Sets up the title bar of a gold change screen once its view exists. The status bar gets the
 * shared style, and the back button, right menu and divider are hidden. The bar background becomes
 * the skin title colour at alpha 0, which is fully transparent.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;

public class BaseGoldChangeFragment extends KtvBaseTitleFragment {

    @Override
    protected void onInitTitle() {
        StatusBarUtils.applyStatusBarStyle(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title delegate is initialised before the bar is configured; unlike the evaluate
        // screen, no skin refresh is requested here.
        initTitleDelegate();
        getTitleBar().setBackButtonVisible(false);
        getTitleBar().setRightMenuVisible(false);
        getTitleBar().setDividerVisible(false);
        float alpha = 0f;
        int topColor = SkinManager2.getInstance().getColor(
                "skin_title", R.color.skin_title);
        int newColor = SkinColorUtils.adjustAlpha(topColor, alpha);
        getTitleBar().getTitleBar().setBackgroundColor(newColor);
    }
}
