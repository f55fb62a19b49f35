package com.zaltatro.ktv.android.withdrawscash.delegate;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;

/**
 * 兑换成功页下方的同城热门作品：显示服务器推荐的作品（作品名与演唱者），点开播放。没有推荐时不显示。
 */
public class WithdrawPresenter extends KtvBaseDelegate {

    private final TextView opusView;

    public WithdrawPresenter(KtvBaseFragment fragment, View rootView) {
        super(fragment);
        setView(rootView);
        opusView = (TextView) rootView.findViewById(R.id.ktv_withdraw_city_opus);
        opusView.setVisibility(View.GONE);
    }

    public void setBaseInfo(final OpusBaseInfo info) {
        if (info == null || info.getPlayer() == null) {
            opusView.setVisibility(View.GONE);
            return;
        }
        opusView.setVisibility(View.VISIBLE);
        opusView.setText("同城热门：" + info.getOpusName() + " - " + info.getPlayer().getNickname());
        opusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentStartHelper.playOpusDefault(info.getOpusId(), info.getOpusName(),
                        info.getPlayer().getPlayerId(), info.getOpusHash());
            }
        });
    }
}
