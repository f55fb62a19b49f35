package com.zaltatro.shortvideo.media.utils;

import java.util.List;

/**
 * 模板里的一组贴纸帧：文件名为 baseName + 序号 + type（如 "star" + 3 + ".png"），共 count 帧；
 * cycleNum 为播放遍数（-1 循环到结束，-2 播一遍后停在最后一帧）；indexs 为各段的帧序号范围。
 */
public class Stickers {

    private String baseName;
    private String type;
    private int count;
    private int cycleNum;
    private List<Indexs> indexs;

    public String getBaseName() {
        return baseName;
    }

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public int getCycleNum() {
        return cycleNum;
    }

    public List<Indexs> getIndexs() {
        return indexs;
    }
}
