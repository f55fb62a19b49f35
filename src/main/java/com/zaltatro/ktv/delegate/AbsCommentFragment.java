package com.zaltatro.ktv.delegate;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * The comment input, shown as a dialog fragment over the page that asks for it.
 */
public abstract class AbsCommentFragment extends DialogFragment {

    public abstract void showDialog(FragmentManager manager);

    /** 背景变暗的程度 0~1 */
    public abstract void setDimAmount2(float dimAmount);

    /** 最多可输入的字数 */
    public abstract void setMaxLength(int maxLength);

    /** 输入框上方的标题 */
    public abstract void setTitle(String title);

    /** 输入框为空时的提示 */
    public abstract void setHint(String hint);

    /** 评论的作品的歌曲：只有作品的评论输入用到 */
    public void setSongId(int songId) {
    }
}
