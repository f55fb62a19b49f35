package com.zaltatro.ktv.android.match.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;

/**
 * 评委的 K 卡中心: 参数 ktv_judge_player_id 是评委(页面只对评委本人打开), ktv_judge_sex 为性别(1 男)。
 * 页面标题是卡中心, 正文说明这是谁的卡。
 */
public class JudgeKCardCenterFragment extends KtvBaseTitleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_judge_info_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitleBar();
        getTitleBar().setTitle(getString(R.string.ktv_jduge_card_center_title));
        Bundle args = getArguments();
        int sex = args == null ? 0 : args.getInt("ktv_judge_sex");
        ((TextView) view.findViewById(R.id.ktv_judge_page_text)).setText((sex == 1 ? "他" : "她") + "的评委K卡");
    }
}
