package com.zaltatro.android.app.topic.entity;

/**
 * 话题本身（话题动态列表应答里的 subject）。
 */
public class TopicBaseEntity {
}
