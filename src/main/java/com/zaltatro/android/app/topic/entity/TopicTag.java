package com.zaltatro.android.app.topic.entity;

/**
 * 话题下动态列表的筛选标签。
 */
public class TopicTag {

    public int id;
    public String name;
}
