package com.zaltatro.ktv.android.record.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.song.helper.SongHelper;

/**
 * 练唱页的歌曲提示：当前歌曲的作品能否正常上传（正在查询、上传后需审核、可正常上传）。
 */
public class SongPopup extends PopupWindow {

    private final TextView text;
    private SongHelper songHelper;

    public SongPopup(Activity activity) {
        super(activity);
        text = new TextView(activity);
        int padding = CommonUtils.dip2px(activity, 10f);
        text.setPadding(padding, padding, padding, padding);
        text.setTextColor(Color.WHITE);
        setContentView(text);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setSongHelper(SongHelper songHelper) {
        this.songHelper = songHelper;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (songHelper == null || songHelper.isBusy()) {
            text.setText("正在获取歌曲信息");
        } else if (songHelper.isAuditing()) {
            text.setText("这首歌的作品上传后需要审核");
        } else {
            text.setText("这首歌的作品可以正常上传");
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
