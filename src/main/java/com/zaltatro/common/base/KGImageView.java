package com.zaltatro.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltatro.common.skinpro.widget.Skinnable;

/**
 * 应用的ImageView基类：随皮肤变化的子类在updateSkin中重新取色
 */
public class KGImageView extends ImageView implements Skinnable {

    public KGImageView(Context context) {
        super(context);
    }

    public KGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KGImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 本身不随皮肤变化
     */
    @Override
    public void updateSkin() {
    }
}
