package com.zaltatro.ktv.android.dynamic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 动态条目里的内容区 (作品、榜单、任务卡片的底): 背景色由条目按类型设置.
 */
public class DymaticContentRelativeLayout extends RelativeLayout {

    public DymaticContentRelativeLayout(Context context) {
        super(context);
    }

    public DymaticContentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DymaticContentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
