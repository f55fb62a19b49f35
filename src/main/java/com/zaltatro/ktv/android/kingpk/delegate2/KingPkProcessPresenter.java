package com.zaltatro.ktv.android.kingpk.delegate2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.kingpk.DownlinkMsg;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.dto.sing.kingpk.LoginKingPk;
import com.zaltatro.dto.sing.kingpk.PkPlayer;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kingpk.activity.BaseKingPkFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkResultFragment;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

/**
 * 斗歌进行页（KingPkProcessFragment）的一局 PK 的控制器：持有进行页交给它的参数（对战消息、好友约战 /
 * 陌生人匹配、护星卡、再来一局），页面显示后登录这一局（KingPkRoundDelegate.startPk），按长链或轮询下发的
 * 流程消息推进这一局（KingPkStateManager 的状态码：1 演唱、2 评分、3 结束），把状态交给快捷评论和聊天区，
 * 头部显示对局的两位歌手，这一局出结果时带着结果打开结果页；离开时由页面取消这一局（cancelPk）并结束它（finishRound）。
 */
public class KingPkProcessPresenter extends KingPkRoundDelegate {
    private static final int STEP_BATTLE = 0;
    private static final int STEP_MATCHING = 1;
    private static final int STEP_SONG_SELECT = 2;

    private final KingPkFollowDelegate followDelegate;
    private FastCommentPresenter commentPresenter;
    private PkCommentPanel commentPanel;
    private PkProcessMsg pkMsg;
    private boolean fromPause;
    private int songSingerId;
    private String singerImgUrl;
    private int pkMode;
    private boolean inviteAnotherRound;
    private int useProtectCard;
    private long invitePkId;
    private boolean matchStranger;
    private String inviteTypeCode;
    // 对手在出结果前离开了这一局
    private boolean opponentLeft;
    private boolean loginRequested;

    public KingPkProcessPresenter(KtvBaseFragment fragment) {
        super(fragment);
        followDelegate = new KingPkFollowDelegate(fragment);
        followDelegate.setEntrySource(KingPkFollowDelegate.SOURCE_PK);
        fragment.addDelegate(followDelegate);
    }

    public void setCommentPresenter(FastCommentPresenter commentPresenter) {
        this.commentPresenter = commentPresenter;
    }

    public void setCommentPanel(PkCommentPanel commentPanel) {
        this.commentPanel = commentPanel;
    }

    /** 聊天区里点对手关注用的委托 */
    public KingPkFollowDelegate getCommentListener() {
        return followDelegate;
    }

    public void setFromPause(boolean fromPause) {
        this.fromPause = fromPause;
    }

    public void setSingerId(int singerId) {
        this.songSingerId = singerId;
    }

    public void setSingerImgUrl(String singerImgUrl) {
        this.singerImgUrl = singerImgUrl;
    }

    public void setPkMode(int pkMode) {
        this.pkMode = pkMode;
    }

    public void setInviteAnotherRound(boolean inviteAnotherRound) {
        this.inviteAnotherRound = inviteAnotherRound;
        updateInviteInfo();
    }

    public void setUseProtectCard(int useProtectCard) {
        this.useProtectCard = useProtectCard;
        updateInviteInfo();
    }

    public void setInvitePkId(long invitePkId) {
        this.invitePkId = invitePkId;
        updateInviteInfo();
    }

    public void setMatchStranger(boolean matchStranger) {
        this.matchStranger = matchStranger;
        updateInviteInfo();
        // 陌生人匹配进来的一局先是匹配，其余先选歌，直到这一局开始
        KingPkStateManager.getInstance().setFlowStep(started ? STEP_BATTLE
                : (matchStranger ? STEP_MATCHING : STEP_SONG_SELECT));
    }

    public void setInviteTypeCode(String inviteTypeCode) {
        this.inviteTypeCode = inviteTypeCode;
    }

    private void updateInviteInfo() {
        KingPkStateManager.getInstance().setInviteInfo(invitePkId > 0 && !matchStranger,
                inviteAnotherRound ? 1 : 0, useProtectCard == 1 ? 1 : 0);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        followDelegate.setView(view);
    }

    public void setPkMsg(PkProcessMsg msg) {
        this.pkMsg = msg;
        if (msg == null) {
            return;
        }
        setSessionId(msg.getPkId());
        setRoundIndex(msg.getRoundIndex());
        KingPkStateManager.getInstance().setRobotPk(KingPkHelper.isRobotPk(msg));
        if (commentPresenter != null) {
            commentPresenter.setPkId(msg.getPkId());
        }
        followDelegate.checkFollowStatus(getOpponentId(msg));
        bindPlayers(msg.getPkInfo());
    }

    /** 头部的两位歌手：对局里的第一位在左、第二位在右，显示昵称和头像 */
    private void bindPlayers(KingPkInfo info) {
        if (info == null || info.getPlayerInfos() == null || contentView == null) {
            return;
        }
        for (int i = 0; i < 2 && i < info.getPlayerInfos().size(); i++) {
            PkPlayer player = info.getPlayerInfos().get(i);
            if (player == null) {
                continue;
            }
            ((TextView) contentView.findViewById(i == 0 ? R.id.ktv_pk_vs1_nickname : R.id.ktv_pk_vs2_nickname))
                    .setText(player.getNickname());
            Glide.with(activity).load(ImageUrlUtils.getImageUrl(player.getHeadImg()))
                    .placeholder(R.drawable.icon_singer_image_default)
                    .into((ImageView) contentView.findViewById(i == 0 ? R.id.ktv_pk_vs1_head_img : R.id.ktv_pk_vs2_head_img));
        }
    }

    /** 这一局的结果（服务端的 pkResult）：带着它打开结果页，换下进行页 */
    private void showRoundResult(PkProcessMsg result) {
        if (CollectionUtils.isEmpty(result.getPkResult()) || getFragment() == null) {
            return;
        }
        if (result.getPkInfo() == null && pkMsg != null) {
            result.setPkInfo(pkMsg.getPkInfo());
        }
        Bundle args = new Bundle();
        args.putParcelable("pkResult", result);
        args.putLong("invitePkId", invitePkId);
        args.putBoolean("matchStranger", matchStranger);
        getFragment().replaceFragment(KingPkResultFragment.class, args);
    }

    private static long getOpponentId(PkProcessMsg msg) {
        KingPkInfo info = msg.getPkInfo();
        if (info == null || CollectionUtils.isEmpty(info.getPlayerInfos())) {
            return 0;
        }
        for (PkPlayer player : info.getPlayerInfos()) {
            if (player != null && player.getPlayerId() != GlobalUser.getUserId()) {
                return player.getPlayerId();
            }
        }
        return 0;
    }

    /** 页面显示：不再是后台，第一次显示时登录这一局 */
    public void onPageResume() {
        KingPkStateManager.getInstance().setMinimized(false);
        if (getFragment() instanceof BaseKingPkFragment) {
            ((BaseKingPkFragment) getFragment()).ensureHeartbeatTimer();
        }
        if (!loginRequested && pkMsg != null) {
            loginRequested = true;
            startPk(channelId);
        }
        if (commentPanel != null) {
            commentPanel.resumeGiftQueue();
        }
    }

    /** 页面退到后台：PK 还在进行时算最小化 */
    public void onPagePause() {
        KingPkStateManager.getInstance().setMinimized(KingPkStateManager.getInstance().isInPkProcess());
        if (commentPanel != null) {
            commentPanel.pauseGiftQueue();
        }
    }

    @Override
    protected void onLoginResult(LoginKingPk result) {
        setLoading(false);
        KingPkInfo info = result.getPkInfo();
        KingPkStateManager.getInstance().setRobotPk(info.getIsRobotPk() == 1
                || KingPkStateManager.getInstance().isRobotPk());
        KingPkStateManager.getInstance().setPkRunning(true);
        if (result.getDownstreamMsg() != null) {
            DownlinkMsg msg = result.getDownstreamMsg();
            onDownlinkMsg(msg.getEvent_level_1(), msg.getEvent_level_2(), msg);
        }
    }

    @Override
    protected void onError5(String errorMsg, int errorCode) {
        showStatusText(StringUtils.isEmpty(errorMsg) ? "进入PK失败(" + errorCode + ")" : errorMsg);
    }

    @Override
    public void onDownlinkMsg(int game, int round, DownlinkMsg msg) {
        if (msg == null || !alive) {
            return;
        }
        if (pkMsg != null && !KingPkHelper.isPkMessageOf(msg, pkMsg.getPkId(), pkMsg.getInvitePkId())) {
            return;
        }
        if (isAlreadyReceived(msg.getMsg_id())) {
            return;
        }
        setLastReceivedMsgId(msg.getMsg_id());
        KingPkStateManager.getInstance().setDownlinkMsg(msg);
        PkProcessMsg extra = msg.getExtra();
        if (extra != null) {
            setRoundIndex(extra.getRoundIndex());
            // 对手要再来一局
            if (extra.getWPkAgainPlayerIds() != null) {
                for (Long id : extra.getWPkAgainPlayerIds()) {
                    if (id != null && id != GlobalUser.getUserId()) {
                        KingPkStateManager.getInstance().setInviteAgain(true);
                    }
                }
            }
        }
        if (isRunningState(game, round)) {
            onRoundRunning();
        } else if (isAwaitingResult(game, round)) {
            // 对手在出结果前离开
            opponentLeft = !getHasResult();
            setRoundState(2);
        } else if (extra != null && isRoundEnd(extra.getStatus(), extra.getRoundProgress())) {
            setHasResult(true);
            setRoundState(3);
            showRoundResult(extra);
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug("KingPkProcessPresenter", "pk msg " + game + "," + round + " state:" + KingPkStateManager.getInstance().getState());
        }
    }

    private void onRoundRunning() {
        setStarted(true);
        KingPkStateManager.getInstance().setFlowStep(STEP_BATTLE);
        KingPkStateManager.getInstance().setPkRunning(true);
        setRoundState(1);
    }

    /**
     * 这一局的状态（KingPkStateManager 的状态码）和快捷评论的展示：开始前 1，演唱 2，播标准音 3，
     * 评分 / 等对方 4，结束 5（结束时拉这一局的评论）
     */
    private void setRoundState(int state) {
        KingPkStateManager.getInstance().setState(state);
        if (commentPresenter == null) {
            return;
        }
        switch (state) {
            case 1:
                commentPresenter.setDisplayState(2);
                break;
            case 4:
                commentPresenter.setDisplayState(3);
                break;
            case 2:
            case 5:
                commentPresenter.setDisplayState(4);
                break;
            case 3:
                commentPresenter.setDisplayState(5);
                break;
            default:
                commentPresenter.setDisplayState(1);
                break;
        }
    }

    /** 评论拉到后，聊天区跟到最新一条 */
    public void refreshComments() {
        if (commentPanel != null) {
            commentPanel.scrollToBottom(true);
        }
    }

    /** 状态文字（长链状态、登录失败）作为系统消息进聊天区 */
    public void showStatusText(String text) {
        if (commentPanel != null && !StringUtils.isEmpty(text)) {
            commentPanel.addSystemComment(0, text);
        }
    }

    /** 正在评分或正在登录这一局时，返回键不离开 */
    public boolean isExitBlocked() {
        return isLoading() || KingPkStateManager.getInstance().isScoring();
    }

    public int getCurrentRound() {
        return roundIndex;
    }

    public boolean isRoundStarted() {
        return started;
    }

    public boolean isRoundLoading() {
        return isLoading();
    }

    /** 这一局还没开始，歌还没选定 */
    public boolean isSongSelecting() {
        return !started && (pkMsg == null || pkMsg.getSongId() <= 0);
    }

    /** 对手在出结果前离开，这一局算赢 */
    public boolean hasPendingPk() {
        return opponentLeft && !getHasResult();
    }

    /** 结束这一局：不再进行，状态为结束 */
    public void finishRound() {
        setStarted(false);
        setLoading(false);
        KingPkStateManager.getInstance().setState(3);
        KingPkStateManager.getInstance().setPkRunning(false);
        KingPkStateManager.getInstance().setFlowStep(STEP_BATTLE);
        KingPkStateManager.getInstance().setInviteAgain(false);
        onPkEnd();
    }

    /** 平板转屏后聊天区重新跟到最新一条 */
    public void onScreenConfigChanged() {
        if (commentPanel != null) {
            commentPanel.scrollToBottom(false);
        }
    }
}
