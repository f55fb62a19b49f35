package com.zaltatro.ktv.android.match.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.match.MatchSongItem;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;

/**
 * 打擂详情页顶部: 歌名与歌手、擂台状态(免战、进行中/锁定、剩余可抢次数)和能否评审。
 * 列表上滑时头部跟着上移并渐隐, 标题栏随之显出底色。
 */
public class PKHeaderHelper extends KtvBaseDelegate {

    private final View header;
    private final TextView songText;
    private final TextView stateText;
    private final TextView judgeText;
    private final View titleBar;
    private int canJudge = 1;
    private String cannotJudgeMsg;

    public PKHeaderHelper(KtvBaseFragment fragment, View view) {
        super(fragment);
        header = view.findViewById(R.id.ktv_match_pk_header);
        songText = (TextView) view.findViewById(R.id.ktv_match_pk_song);
        stateText = (TextView) view.findViewById(R.id.ktv_match_pk_state);
        judgeText = (TextView) view.findViewById(R.id.ktv_match_pk_judge);
        titleBar = view.findViewById(R.id.ktv_common_title_bar);
    }

    @Override
    protected boolean isAutoRegisterEventBus() {
        return false;
    }

    /** 1 可以评审, 0 不可以(原因见 setCannotJudgeMsg) */
    public void setCanJudge(int canJudge) {
        this.canJudge = canJudge;
        updateJudge();
    }

    public void setCannotJudgeMsg(String cannotJudgeMsg) {
        this.cannotJudgeMsg = cannotJudgeMsg;
        updateJudge();
    }

    private void updateJudge() {
        if (canJudge == 1) {
            judgeText.setText("可以评审");
        } else {
            judgeText.setText(TextUtils.isEmpty(cannotJudgeMsg) ? "暂不能评审" : cannotJudgeMsg);
        }
    }

    /**
     * @param matchState 1 比赛进行中, 2 已锁定
     */
    public void bindData(MatchSongItem item, int immunity, int matchState, int remainNum) {
        Song song = item == null ? null : item.getSong();
        songText.setText(song == null ? "" : song.getSongName() + " - " + song.getSingerName());
        String state;
        if (matchState == 1) {
            state = "比赛进行中";
        } else if (matchState == 2) {
            state = "擂台已锁定";
        } else {
            state = "今日还可抢歌 " + Math.max(0, remainNum) + " 次";
        }
        if (immunity > 0) {
            state += "  免战中";
        }
        stateText.setText(state);
    }

    /**
     * @param top   头部相对列表顶部的位置(上滑为负)
     * @param alpha 上滑的程度, 0 在顶部, 1 头部已滑出
     */
    public void updateHeader(int top, float alpha) {
        header.setTranslationY(top);
        header.setAlpha(1f - alpha);
        if (titleBar != null && titleBar.getBackground() != null) {
            titleBar.getBackground().mutate().setAlpha((int) (255 * alpha));
        }
    }
}
