package com.zaltatro.framework.audioad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 音频广告播放时播放条上显示的广告词
 */
public class AdTextImageVeiw extends TextView {

    public AdTextImageVeiw(Context context) {
        super(context);
    }

    public AdTextImageVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
