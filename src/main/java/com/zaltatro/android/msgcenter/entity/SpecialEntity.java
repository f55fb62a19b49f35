package com.zaltatro.android.msgcenter.entity;

/**
 * 消息里要打开的歌单：歌单 id、创建者、specialid、全局 id 和来源名。
 */
public class SpecialEntity {
    public int listId;
    public long userId;
    public int specialId;
    public String source;
    public String globalId;
}
