/*
 * Builds a page view whose title bar is a two-tab switcher for favourites and purchased music,
 * with the title bar's menu hidden. Size changes and skin refreshes paint a skin background
 * drawable placed from the view's window location and height. A fragment change can strip all
 * child views and the background, and after that painting stops for good.
 */
package com.zaltatro.framework.uiframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.HostFragment;
import com.zaltatro.common.base.uiframe.FragmentViewNormal;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.skinpro.drawable.SkinBackgroundDrawable;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.DeviceUtils;

import java.util.ArrayList;

/**
 * Lint's ViewConstructor check is suppressed because the only constructor takes extra arguments,
 * so the view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class FragmentViewFavAndAsset extends FragmentViewNormal implements Skinnable {

    /**
     * Latest height from onSizeChanged, handed to the skin drawable; it stays zero until the first
     * size change.
     */
    private int height;
    /**
     * Flips to true on the first fragment change and is never reset, which turns updateBackground
     * into a no-op.
     */
    private boolean backgroundCleared = false;
    View titleBar = null;

    FragmentViewFavAndAsset(Context context, MainFragmentContainer mainFragmentContainer, Bundle arguments) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.kg_fav_and_asset_empty_view, this, true);
        ViewGroup contentView = (ViewGroup) findViewById(R.id.content);
        View titleBar = findViewById(R.id.common_title_bar);
        findViewById(R.id.common_title_bar_menu_layout).setVisibility(GONE); //隐藏title_bar里的菜单

        DeviceUtils.adjustTitleBar(titleBar, context, contentView);
        SwipeTabView titleTabView = (SwipeTabView) findViewById(com.zaltatro.common.R.id.title_bar_tab_view);
        titleTabView.setHideIndicator(true);
        titleTabView.setBottomLineVisible(false);
        titleTabView.setVisibility(View.VISIBLE);

        ArrayList<String> list = new ArrayList<>();
        list.add("我的收藏");
        list.add("已购音乐");
        titleTabView.setTabArray(list);
        titleTabView.setCurrentItem(0); //默认选中为"我的收藏"
        titleTabView.setBackgroundColor(Color.TRANSPARENT);
        titleTabView.setTabResources(R.color.transparent,
                R.drawable.kg_fav_asset_title,
                16);
        titleTabView.setTabMode(0);
    }

    /**
     * Stores the new height before repainting, because updateBackground reads the field; a layout
     * with h = 1200 builds the drawable with height 1200.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        updateBackground();
    }

    @Override
    public void updateSkin() {
        updateBackground();
    }

    /**
     * Reads the view's top-left in window coordinates. Below SDK 19 it shifts the top up by the
     * status bar height, but only when the top lies at or beneath the bar. A top of 80 with a
     * 50-pixel bar becomes 30, while a top of 20 is left as is.
     */
    private void updateBackground() {
        if (!backgroundCleared) {
            int[] loc = new int[2];
            //获取状态栏高度
            int statusHeight = DeviceUtils.getStatusBarHeight(KGCommonApplication.getContext());
            getLocationInWindow(loc);
            if (DeviceUtils.getSdkInt() < 19 && loc[1] >= statusHeight) {
                loc[1] -= statusHeight;
            }
            SkinBackgroundDrawable bg = new SkinBackgroundDrawable(loc, height);

            if (Build.VERSION.SDK_INT >= 16) {
                setBackground(bg);
            } else {
                setBackgroundDrawable(bg);
            }
        }
    }

    @Override
    public boolean isSkinEnabled() {
        return true;
    }

    @Override
    public void onFragmentChanged(AbsFrameworkFragment fragment, boolean onResume) {
        super.onFragmentChanged(fragment, onResume);
        // The first call always clears; afterwards it clears again only when the new fragment is
        // not a HostFragment.
        if (!backgroundCleared || !(fragment instanceof HostFragment)) {
            backgroundCleared = true;
            removeAllViews();
            if (Build.VERSION.SDK_INT >= 16) {
                this.setBackground(null);
            } else {
                this.setBackgroundDrawable(null);
            }
        }
    }



}
