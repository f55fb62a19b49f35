package com.zaltatro.android.msgcenter.entity;

/**
 * 消息里要打开的榜单：id、类型、名字、介绍、列表图和详情图地址、来源名。
 */
public class RankEntity {
    public int rankId;
    public int rankType;
    public String rankName;
    public String description;
    public String listImageUrl;
    public String detailImageUrl;
    public String source;
}
