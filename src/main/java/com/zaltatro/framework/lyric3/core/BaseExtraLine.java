package com.zaltatro.framework.lyric3.core;

import android.graphics.Canvas;

import com.zaltatro.framework.lyric3.BaseLyricView;

/**
 * 歌词行下面附加的一行（如翻译）：字号变了时自己算出高度，画在视图给的 y 处。
 */
public abstract class BaseExtraLine {

    private int height;

    public abstract void onTextSizeChanged(float viewRowSpace);

    public abstract void draw(Canvas canvas, float baseY, BaseLyricView dispLyView);

    public int getHeight() {
        return height;
    }

    protected void setHeight(int height) {
        this.height = height;
    }
}
