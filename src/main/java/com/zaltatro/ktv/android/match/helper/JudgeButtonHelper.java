package com.zaltatro.ktv.android.match.helper;

import android.view.View;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;

/**
 * PK赛首页底部的评委入口: 有候选歌曲且比赛不在进行中时显示。
 * 评委页(JudgesMainFragment)还不在构建里, 入口只管显示与隐藏。
 */
public class JudgeButtonHelper extends KtvBaseDelegate {

    private final View buttonParent;

    public JudgeButtonHelper(KtvBaseFragment fragment, View buttonParent) {
        super(fragment);
        this.buttonParent = buttonParent;
        setVisible(false);
    }

    public void setVisible(boolean visible) {
        if (buttonParent != null) {
            buttonParent.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
