package com.zaltatro.ktv.android.match.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.dto.sing.match.JudgeSelectResult;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.match.helper.JudgeMedalHelper;
import com.zaltatro.ktv.android.share.ShareContent;
import com.zaltatro.ktv.android.share.widget.ShareChannelDialog;

/**
 * 评审结果的晒单页: 参数 "judge_info" 是评审结果(JudgeSelectResult), 页面显示勋章、评审数、猜中数与命中率,
 * 点分享把这段战绩交给系统分享。
 */
public class JudgeShareFragment extends KtvBaseTitleFragment implements View.OnClickListener {
    private JudgeSelectResult result;
    private String shareText = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_judge_share_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitleBar();
        getTitleBar().setTitle(getString(R.string.ktv_judge_result));
        result = getArguments() == null ? null : (JudgeSelectResult) getArguments().getParcelable("judge_info");
        if (result != null) {
            int icon = JudgeMedalHelper.getMedalIconRes(result.getJudgeMedal());
            ImageView medal = (ImageView) view.findViewById(R.id.ktv_judge_share_medal);
            medal.setVisibility(icon > 0 ? View.VISIBLE : View.GONE);
            if (icon > 0) {
                medal.setImageResource(icon);
            }
            shareText = "我评审了" + result.getVoteNum() + "次, 猜中" + result.getWinNum() + "次, 命中率" + result.getWinRate() + "%";
        }
        ((TextView) view.findViewById(R.id.ktv_judge_share_text)).setText(shareText);
        view.findViewById(R.id.ktv_judge_share_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (result == null) {
            return;
        }
        ShareContent content = new ShareContent();
        content.setTitle(getString(R.string.ktv_judge_result));
        content.setDescription(shareText);
        ShareChannelDialog dialog = new ShareChannelDialog(getActivity(), 0);
        dialog.setShareContent(content);
        dialog.showShare(getActivity(), Initiator.fromPageKey(getPageKey()));
    }
}
