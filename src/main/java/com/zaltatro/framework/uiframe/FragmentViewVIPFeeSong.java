/*
 * Builds a page view titled 试听歌曲 for preview songs and adjusts its title bar against the content
 * view. Size changes and skin refreshes paint a skin background drawable placed from the window
 * location and height. This goes on until a fragment change clears the children and background,
 * which ends all further painting.
 */
package com.zaltatro.framework.uiframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.HostFragment;
import com.zaltatro.common.base.uiframe.FragmentViewNormal;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.skinpro.drawable.SkinBackgroundDrawable;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.DeviceUtils;

/**
 * Lint's ViewConstructor warning is silenced since the only constructor is package-private and
 * takes extra arguments, so XML inflation cannot create this view.
 */
@SuppressLint("ViewConstructor")
public class FragmentViewVIPFeeSong extends FragmentViewNormal implements Skinnable {

    /**
     * Starts false; the first fragment change sets it and nothing resets it.
     */
    private boolean backgroundCleared = false;
    private int height;

    FragmentViewVIPFeeSong(Context context, MainFragmentContainer mainFragmentContainer, Bundle arguments) {
        super(context);
        //添加空页面容器控件
        LayoutInflater.from(context).inflate(R.layout.kg_vip_fee_song_empty_view, this, true);
        ViewGroup contentView = (ViewGroup) findViewById(R.id.content);
        View titleBar = findViewById(R.id.common_title_bar);
        // Looked up on this whole view rather than inside titleBar, so any view with that id in
        // the inflated layout can match.
        TextView title = (TextView)findViewById(R.id.common_title_bar_text);
        title.setText("试听歌曲");

        DeviceUtils.adjustTitleBar(titleBar, context, contentView);


    }

    /**
     * The height is saved before painting because the drawable is sized from it.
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
     * On SDK below 19, the top is shifted up by the status bar height when it is not above the
     * bar: a top of 72 with a 24-pixel bar gives 48.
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
        // Clears on the first call, then again only for fragments other than HostFragment.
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
