package com.zaltatro.android.app.flexowebview;

/**
 * 标记能为网页显示评论输入框的网页宿主：网页要求显示输入框（isShow 为 1）时页面逻辑只对这样的宿主处理。
 */
public interface WebInputCallback {
}
