package com.zaltatro.ktv.android.match.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.dto.sing.match.JudgeInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

/**
 * 评委等级页: 参数 " JudgeLevelJudgeInfo"(键名如调用方所写, 带前导空格)是评委资料,
 * 页面显示等级图标、昵称、评审数与命中率。
 */
public class JudgeLevelFragment extends KtvBaseTitleFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_judge_info_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitleBar();
        getTitleBar().setTitle("评委等级");
        JudgeInfo info = getArguments() == null ? null : (JudgeInfo) getArguments().getParcelable(" JudgeLevelJudgeInfo");
        TextView text = (TextView) view.findViewById(R.id.ktv_judge_page_text);
        if (info == null) {
            text.setText("");
            return;
        }
        text.setText(info.getNickname() + "  已评审 " + info.getTotalNum() + " 次  命中率 " + info.getWinRate() + "%");
        if (info.getJudgeLevel() != null && info.getJudgeLevel().getJudgeLevelImg() != null) {
            Glide.with(this).load(ImageUrlUtils.getImageUrl(info.getJudgeLevel().getJudgeLevelImg()))
                    .into((ImageView) view.findViewById(R.id.ktv_judge_page_icon));
        }
    }
}
