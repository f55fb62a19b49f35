package com.zaltatro.framework.lyric3.cell;

import com.zaltatro.framework.lyric3.model.LyricLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌词视图里一行歌词排好的格子：对应的歌词行、折行后的每段文字（每段的起止字号）、在视图内容里的位置与高度，
 * 以及演唱状态（0 未评，大于 0 唱得好，小于 0 唱得差）。
 */
public class LyricCell {

    public final int index;
    public final LyricLine line;
    /** 折行后每段的第一个字号，最后再加上字数。 */
    public final List<Integer> breaks = new ArrayList<>();
    public float top;
    public float height;
    private int singStatus;

    public LyricCell(int index, LyricLine line) {
        this.index = index;
        this.line = line;
    }

    public long getStartTime() {
        return line.getStartTime();
    }

    public long getDuration() {
        return line.getDuration();
    }

    public int getSingStatus() {
        return singStatus;
    }

    public void setSingStatus(int singStatus) {
        this.singStatus = singStatus;
    }

    public boolean contains(long time) {
        return time >= getStartTime() && time < getStartTime() + getDuration();
    }
}
