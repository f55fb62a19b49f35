package com.zaltatro.ktv.android.live.pendant;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 直播间挂件的容器：装着挂件轮播（PendantViewGroup）和指示器，PendantController 拖动它、按挂件数显示或隐藏。
 */
public class PendantContainerView extends FrameLayout {

    public PendantContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
