package com.zaltatro.ktv.android.match.helper;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.dto.sing.match.JudgeInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.judge.JudgeInfoRequest;

/**
 * 评委页(JudgesMainFragment)的主持者: 建立标题栏, 每次回到页面时读取评委资料
 * (ktv.competition.url.get_judge_info: 昵称、评审数、命中率), 读到后结束页面的 APM 计时。
 * 未登录时提示登录后才能当评委。
 */
public class JudgesPresenter extends KtvBaseDelegate {
    private final TextView nicknameText;
    private final TextView votesText;
    private boolean loading = false;
    private boolean apmEnded = false;

    public JudgesPresenter(KtvBaseTitleFragment fragment, Bundle savedInstanceState, View view, Bundle arguments) {
        super(fragment);
        setView(view);
        nicknameText = (TextView) view.findViewById(R.id.ktv_judges_main_nickname);
        votesText = (TextView) view.findViewById(R.id.ktv_judges_main_votes);
        fragment.setupTitleBar();
        if (fragment.getTitleBar() != null) {
            fragment.getTitleBar().setTitle("评委");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadJudgeInfo();
    }

    private void loadJudgeInfo() {
        if (!GlobalUser.isLoggedIn()) {
            nicknameText.setText("");
            votesText.setText("登录后才能当评委");
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        new JudgeInfoRequest(activity).request(GlobalUser.getPlayerId(), true, 0, 1, new JudgeInfoRequest.Callback() {
            @Override
            public void onSuccess(JudgeInfo judgeInfo) {
                loading = false;
                if (!alive || judgeInfo == null) {
                    return;
                }
                nicknameText.setText(judgeInfo.getNickname());
                votesText.setText("已评审 " + judgeInfo.getTotalNum() + " 次  命中率 " + judgeInfo.getWinRate() + "%");
                if (!apmEnded) {
                    apmEnded = true;
                    ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_JUDGE_MAIN_PAGE, -2L);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg, ProtocolError protocolError) {
                loading = false;
                if (alive) {
                    votesText.setText(errMsg == null ? "" : errMsg);
                }
            }
        });
    }

    /**
     * 评委页没有需要先关闭的内层(弹层、编辑态), 返回键一律交给页面本身处理。
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
