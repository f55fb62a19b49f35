package com.zaltatro.ktv.android.withdrawscash.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.dto.sing.withdraw.WithdrawInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.withdraw.WithdrawInfoProtocol2;

/**
 * 提现额度：经 WithdrawInfoProtocol2 取出本人的提现信息，显示最低提现金额、单次上限和剩余次数。
 */
public class WithdrawLimitFragment extends KtvBaseTitleFragment {

    private TextView detailView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        title.setText("提现额度");
        root.addView(title);
        detailView = new TextView(inflater.getContext());
        detailView.setText("加载中…");
        root.addView(detailView);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new WithdrawInfoProtocol2(activity).requestWithdrawInfo(GlobalUser.getPlayerId(),
                new WithdrawInfoProtocol2.WithdrawInfoCallback() {
                    @Override
                    public void onSuccess(WithdrawInfo info) {
                        if (isAlive() && info != null) {
                            detailView.setText("最低提现金额：" + info.getLowestMoney() + "元\n"
                                    + "单次提现上限：" + info.getLimitMoney() + "元\n"
                                    + "本月剩余提现次数：" + info.getAllowCount());
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (isAlive()) {
                            detailView.setText(TextUtils.isEmpty(reason) ? "提现额度加载失败" : reason);
                        }
                    }
                });
    }
}
