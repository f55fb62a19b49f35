package com.zaltatro.android.app.common.comment.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;

/**
 * 评论里的图标文字（回复、点赞数等）：文字和图标着皮肤的主要文字色。
 * skinColor 为 -1 时不取皮肤颜色（子类用了纯色）；skinEnabled 为 false 时不随皮肤更新。
 */
public class CommentReplyIconText extends TextView implements Skinnable {

    protected boolean skinEnabled = true;
    /** 当前取到的皮肤文字色（不透明白色不记入此处）；-1 表示不取皮肤颜色 */
    protected int skinColor = 0;

    public CommentReplyIconText(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSkin();
    }

    public CommentReplyIconText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateSkin();
    }

    public void setSkinEnabled(boolean skinEnabled) {
        this.skinEnabled = skinEnabled;
        updateSkin();
    }

    /** 平常状态下的文字色 */
    public int getNormalColor() {
        return SkinManager2.getInstance().getColor(SkinColorType.PRIMARY_TEXT);
    }

    @Override
    public void updateSkin() {
        if (!skinEnabled || skinColor == -1) {
            return;
        }
        int color = getNormalColor();
        if (color != -1) {
            skinColor = color;
        }
        setTextColor(color);
        for (Drawable d : getCompoundDrawables()) {
            if (d != null) {
                d.mutate().setColorFilter(SkinManager2.createColorFilter(color));
            }
        }
    }
}
