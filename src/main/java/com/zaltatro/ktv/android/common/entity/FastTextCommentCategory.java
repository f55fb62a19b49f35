package com.zaltatro.ktv.android.common.entity;

import java.util.List;

/**
 * 一类快捷文字评论：类别 id（如 "A1"）和该类的候选语句
 */
public class FastTextCommentCategory {
    public String id;
    public List<String> comments;
}
