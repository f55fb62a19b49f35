package com.zaltatro.android.app.common.comment.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zaltatro.android.app.common.comment.entity.CommentConfigEntity;
import com.zaltatro.common.app.KGCommonApplication;

/**
 * 评论配置的本地存储（SharedPreferences "comment_config"）：评论能否复制的设置按 JSON 存取。
 */
public class CommentConfigPreferences {
    private static final String KEY_COPY = "copy_config";
    private static CommentConfigPreferences instance;

    private final SharedPreferences prefs;

    private CommentConfigPreferences() {
        prefs = KGCommonApplication.getContext().getSharedPreferences("comment_config", Context.MODE_PRIVATE);
    }

    public static synchronized CommentConfigPreferences getInstance() {
        if (instance == null) {
            instance = new CommentConfigPreferences();
        }
        return instance;
    }

    /** 存下的复制设置；没有存过时为默认（不能复制）的设置 */
    public CommentConfigEntity.DataBean.CopyBean getCopyBean() {
        String json = prefs.getString(KEY_COPY, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                CommentConfigEntity.DataBean.CopyBean copy = new Gson().fromJson(json, CommentConfigEntity.DataBean.CopyBean.class);
                if (copy != null) {
                    return copy;
                }
            } catch (JsonSyntaxException ignored) {
                // a broken value counts as none
            }
        }
        return new CommentConfigEntity.DataBean.CopyBean();
    }

    public void saveCopyConfig(String json) {
        prefs.edit().putString(KEY_COPY, json).apply();
    }
}
