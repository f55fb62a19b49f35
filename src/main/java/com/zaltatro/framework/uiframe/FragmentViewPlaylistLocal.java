/*
 * Builds a playlist page view whose title reads user-created or collected playlists depending on
 * the list_type argument. Its title bar turns transparent when the song-count argument is
 * non-zero. Size changes and skin refreshes paint a skin background drawable placed from the
 * window location and the last height. The first fragment change, and any later change to a
 * fragment that is not a HostFragment, remove the children and background and stop further
 * painting.
 */
package com.zaltatro.framework.uiframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.HostFragment;
import com.zaltatro.common.base.uiframe.FragmentViewNormal;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.skinpro.drawable.SkinBackgroundDrawable;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.DeviceUtils;

@SuppressLint("ViewConstructor")
public class FragmentViewPlaylistLocal extends FragmentViewNormal implements Skinnable {

    private boolean backgroundCleared = false;
    View titleBar = null;
    private int height;

    FragmentViewPlaylistLocal(final Context context, final MainFragmentContainer mainFragmentContainer, Bundle arguments) {
        super(context);
        int numOfSongs = 0;
        int list_type = 0;

        //传入的参数
        if (arguments != null) {
            // With no bundle, numOfSongs stays 0. A bundle without the key yields -1, which is
            // non-zero and so still makes the title bar transparent below.
            numOfSongs = arguments.getInt("numOfSongs", -1);
            list_type = arguments.getInt("list_type");
            arguments.getInt("playlist_id", 0);
            arguments.getInt("source_type", 0);
            arguments.getString("playlist_name", "");
        }
        LayoutInflater inflater = null;
        // Inflates through the MediaActivity's own layout inflater when the context is one, and
        // otherwise through an inflater obtained from the context.
        if (context instanceof MediaActivity) {
            MediaActivity mediaActivity = (MediaActivity) context;
            inflater = mediaActivity.getLayoutInflater();
        } else {
            inflater = LayoutInflater.from(context);
        }
        inflater.inflate(R.layout.my_cloud_music_animation_local, this, true);
        ViewGroup contentView = (ViewGroup) findViewById(com.zaltatro.android.R.id.content);
        // Stored in the field; this lookup only succeeds because the inflate call above has
        // already attached the layout to this view.
        titleBar = findViewById(com.zaltatro.android.R.id.common_title_bar);
        TextView title = (TextView) titleBar.findViewById(com.zaltatro.android.R.id.common_title_bar_text);
        // list_type 0, the default, gives the user-created title; any other value, such as 1,
        // gives the collected title.
        title.setText(list_type == 0 ? "自建歌单" : "收藏歌单");
        ImageView imageView;
        if (numOfSongs != 0) {
            titleBar.setBackgroundResource(com.zaltatro.android.R.color.transparent);
            imageView = (ImageView) findViewById(R.id.my_cloud_music_bg_img);
        }

        DeviceUtils.adjustTitleBar(titleBar, context, contentView);


    }

    /**
     * Height is stored first because updateBackground passes it straight to the new drawable.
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
     * Below SDK 19, the top coordinate loses the status bar height only when it is at least that
     * height. With a 60-pixel bar, 100 becomes 40, while 30 is untouched.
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

            // setBackground arrived in API 16; older releases use setBackgroundDrawable.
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
