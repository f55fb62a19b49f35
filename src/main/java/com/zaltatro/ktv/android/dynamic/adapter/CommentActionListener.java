package com.zaltatro.ktv.android.dynamic.adapter;

import android.view.View;

import com.zaltatro.dto.sing.opus.CommentData;

/**
 * 动态评论行的点击或长按：view 为被点的行，data 为该条评论。
 */
public interface CommentActionListener {
    void onAction(View view, CommentData data, int index);
}
