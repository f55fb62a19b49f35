package com.zaltatro.ktv.avatar;

import android.view.View;

/**
 * 评论输入框的回调: 发送一条评论, 输入框关闭, 以及输入框随软键盘移动时的布局变化.
 */
public interface CommentInputListener {

    /**
     * 点击发送
     *
     * @param v    发送按钮
     * @param text 输入的内容
     */
    void onSend(View v, String text);

    /**
     * 输入框关闭
     */
    void onDismiss();

    /**
     * 输入框的位置变化 (软键盘弹出或收起), 不关心的调用方无需实现
     */
    default void onLayoutChanged(int dw, int dh) {
        onLayoutChange(dw, dh);
    }

    default void onLayoutChange(int left, int top) {
    }
}
