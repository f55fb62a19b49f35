package com.zaltatro.android.musiccircle.bean;

/**
 * 发动态页下方的一个扩展功能：文字、类别（1 打开目标，2 插入话题，4 插入话题并打开话题页）和目标。
 */
public class DynamicExFuncable {
    private String message;
    private int type;
    private String target;

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }
}
