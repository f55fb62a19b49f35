package com.zaltatro.ktv.android.match.helper;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.dto.sing.song.newsongs.RespDayMvp;
import com.zaltatro.dto.sing.song.newsongs.RespPlayerMvp;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.android.R;

/**
 * MVP 榜单列表的头部: 置顶的第一名(日榜的作品, 选手榜/月榜的选手)。
 * 类型: {@link #TYPE_MONTH} 月榜历史, {@link #TYPE_PLAYER} 选手榜, {@link #TYPE_DAY} 演唱日榜。
 */
public class MatchHeaderHelper extends KtvBaseDelegate {
    public static final int TYPE_MONTH = 1;
    public static final int TYPE_PLAYER = 2;
    public static final int TYPE_DAY = 3;

    private final View headerView;
    private final TextView titleText;
    private final TextView nicknameText;
    private final TextView rateText;
    private int type = TYPE_DAY;

    public MatchHeaderHelper(KtvBaseFragment fragment, View headerView) {
        super(fragment);
        this.headerView = headerView;
        titleText = (TextView) headerView.findViewById(R.id.ktv_mvp_rank_text);
        nicknameText = (TextView) headerView.findViewById(R.id.ktv_nickname);
        rateText = (TextView) headerView.findViewById(R.id.ktv_winrate);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVisibility(int visibility) {
        headerView.setVisibility(visibility);
    }

    /** 日榜第一: 作品名、演唱者与支持率 */
    public void bindTopMvp(RespDayMvp mvp) {
        if (mvp == null) {
            return;
        }
        titleText.setText(mvp.getSongName());
        bindNickname(mvp.getPlayerBase());
        rateText.setText(mvp.getSupportRate() + "%");
    }

    /** 选手榜/月榜第一: 选手 */
    public void bindPlayer(RespPlayerMvp mvp) {
        if (mvp == null) {
            return;
        }
        titleText.setText(type == TYPE_MONTH ? "月度MVP" : "选手MVP");
        bindNickname(mvp.getPlayerBase());
        rateText.setText("");
    }

    private void bindNickname(PlayerBase player) {
        nicknameText.setText(player == null ? "" : player.getNickname());
    }
}
