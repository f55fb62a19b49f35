/*
 * Builds a fixed playlist page view: the title reads 歌单, the title bar is made transparent and the
 * header image is set to a playlist head drawable. Size changes and skin refreshes paint a
 * positioned skin background. This continues until the first fragment change, or a later one to a
 * fragment that is not a HostFragment, strips the children and background.
 */
package com.zaltatro.framework.uiframe;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.HostFragment;
import com.zaltatro.common.base.uiframe.FragmentViewNormal;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.skinpro.drawable.SkinBackgroundDrawable;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.DeviceUtils;

public class FragmentViewPlaylistNet extends FragmentViewNormal implements Skinnable {

    /**
     * Guards updateBackground; once a fragment change sets it, it never returns to false.
     */
    private boolean backgroundCleared = false;
    /**
     * Last height from onSizeChanged, zero before any layout pass.
     */
    private int height;

    FragmentViewPlaylistNet(Context context, MainFragmentContainer mainFragmentContainer, Bundle arguments) {
        super(context);
        //添加空页面容器控件
        LayoutInflater.from(context).inflate(R.layout.my_cloud_music_animation_local, this, true);
        ViewGroup contentView = (ViewGroup) findViewById(com.zaltatro.android.R.id.content);
        View titleBar = findViewById(com.zaltatro.android.R.id.common_title_bar);
        TextView title = (TextView) titleBar.findViewById(com.zaltatro.android.R.id.common_title_bar_text);
        title.setText("歌单");
        titleBar.setBackgroundResource(com.zaltatro.android.R.color.transparent);
        ImageView imageView = (ImageView) findViewById(R.id.my_cloud_music_bg_img);
        imageView.setImageResource(com.zaltatro.android.R.drawable.special_playlist_head_bg);
        DeviceUtils.adjustTitleBar(titleBar, context, contentView);
    }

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
     * Builds a new drawable on every call from the window position and height. Below SDK 19, a top
     * of 90 under a 40-pixel status bar becomes 50, while a top below 40 is kept.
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

            // setBackground only exists from API 16, so earlier releases need
            // setBackgroundDrawable.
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
        // The first change always clears. After that, only fragments that are not HostFragment
        // clear again, re-running removeAllViews and nulling the background.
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
