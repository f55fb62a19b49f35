package com.zaltatro.android.mymusic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 本地音乐各列表（歌手、专辑等）共用的ListView。
 */
public abstract class AbsLocalListView extends ListView {

    public AbsLocalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsLocalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
