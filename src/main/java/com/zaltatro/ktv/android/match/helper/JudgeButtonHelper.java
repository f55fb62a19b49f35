package com.zaltatro.ktv.android.match.helper;

import android.view.View;

import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.match.activity.JudgesMainFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;

/**
 * PK赛首页底部的评委入口: 有候选歌曲且比赛不在进行中时显示。
 * 点击进入评委页(JudgesMainFragment)。
 */
public class JudgeButtonHelper extends KtvBaseDelegate {

    private final View buttonParent;

    public JudgeButtonHelper(KtvBaseFragment fragment, View buttonParent) {
        super(fragment);
        this.buttonParent = buttonParent;
        if (buttonParent != null) {
            buttonParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentLauncher.startFragment(JudgesMainFragment.class, null);
                }
            });
        }
        setVisible(false);
    }

    public void setVisible(boolean visible) {
        if (buttonParent != null) {
            buttonParent.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
