/*
 * Sets up the title bar of a pk evaluation screen once its view exists. The bar is re-skinned, and
 * its back button, right menu and divider are hidden. Its background takes the skin title colour
 * at alpha 0, so the bar is see-through. Title setup applies the shared status bar style.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;

public class BaseEvaluatePkFragment extends KtvBaseTitleFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().refreshSkin();
        getTitleBar().setBackButtonVisible(false);
        getTitleBar().setRightMenuVisible(false);
        getTitleBar().setDividerVisible(false);
        // Alpha 0 keeps the skin colour's RGB but makes it fully transparent, so the page content
        // shows through the bar.
        float alpha = 0f;
        int topColor = SkinManager2.getInstance().getColor("skin_title", R.color.skin_title);
        int newColor = SkinColorUtils.adjustAlpha(topColor, alpha);
        getTitleBar().getTitleBar().setBackgroundColor(newColor);
    }

    @Override
    protected void onInitTitle() {
        StatusBarUtils.applyStatusBarStyle(getActivity());
    }
}
