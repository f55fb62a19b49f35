package com.zaltatro.android.musiccircle.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 音乐圈的标签栏: 吸顶时换成不透明的底色, 离开顶部时恢复透明
 */
public class MusicZoneTabLayout extends LinearLayout {

    public MusicZoneTabLayout(Context context) {
        super(context);
    }

    public MusicZoneTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onSticky() {
        setBackgroundColor(Color.WHITE);
    }

    public void onUnsticky() {
        setBackgroundColor(Color.TRANSPARENT);
    }
}
