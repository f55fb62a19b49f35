package com.zaltatro.ktv.android.live.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.ktv.android.live.enitity.WallPaper;

/**
 * 直播间壁纸：房间的壁纸（onWallPaperChange）或主播在选壁纸时的预览（setWallPaperChange）画到背景上；
 * 没有壁纸时用布局里的底色。
 */
public class WallPaperDelegate implements WallPaperChangeListener {

    private final Activity activity;
    private ImageView wallPaperView;

    public WallPaperDelegate(Activity activity) {
        this.activity = activity;
    }

    public void bindView(View view) {
        wallPaperView = (ImageView) view.findViewById(R.id.ktv_live_wallpaper);
    }

    @Override
    public void onWallPaperChange(WallPaper wallPaper) {
        setWallPaperChange(wallPaper);
    }

    public void setWallPaperChange(WallPaper wallPaper) {
        if (wallPaperView == null || activity == null || activity.isFinishing()) {
            return;
        }
        if (wallPaper == null || TextUtils.isEmpty(wallPaper.getPaperUrl())) {
            wallPaperView.setImageDrawable(null);
            return;
        }
        Glide.with(activity).load(wallPaper.getPaperUrl()).into(wallPaperView);
    }
}
