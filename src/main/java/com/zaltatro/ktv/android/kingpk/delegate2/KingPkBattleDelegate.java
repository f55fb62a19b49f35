/*
 * Drives the waiting screen of a two-player friend battle room. It asks the server who is in the
 * room, joins or waits, and fills the self (left) and opponent (right) avatar slots. Once both
 * players are present it opens the PK process fragment after a short delay. The room id comes from
 * getPkId, which prefers the shared invite info's id and falls back to the inherited sessionId, so
 * setSessionId and tryStartBattle keep the two in step. Server key-node callbacks, downlink pushes
 * and EventBus events all feed this flow, and each is gated by the inherited paused and alive
 * flags. The isRoomOwner flag splits most branches: owners stay and wait, while joiners who cannot
 * enter see a dialog and leave the room.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.DownlinkMsg;
import com.zaltatro.dto.sing.kingpk.KingPkBattlePlayer;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;
import com.zaltatro.dto.sing.kingpk.KingPkKeyNodeResponse;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kingpk.activity.BaseKingPkFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkBattleFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkProcessFragment;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.game.KingPkInvite;
import com.zaltatro.ktv.android.kingpk.request.KingPkKeyNodeRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

public class KingPkBattleDelegate extends KingPkRoundDelegate implements View.OnClickListener {
    /**
     * Handler message kinds, posted through the inherited handler and handled in
     * handlerMessageDelegate.
     */
    private static final int MSG_END_INVITE_ACTION = 241;//匹配超时，结束
    private static final int MSG_START_PK_PROCESS_FRAGMENT = 242;//开始PK

    /**
     * Delays in milliseconds: the wait after event 9 before the timeout message, the delay before
     * a joiner opens the process fragment, and the delay before an owner does so, which keeps the
     * match-success area on screen for that long.
     */
    private static final long MATCH_INVITE_TIMEOUT = 30000;
    private static final long MATCH_INVITE_ENTER_DELAY = 400;
    private static final long MATCH_INVITE_OPEN_FRAGMENT_DELAY = 1300;

    /**
     * Shared invite state. When its pk id is positive it overrides sessionId as the room id in
     * getPkId, and isMatching treats it as an active match.
     */
    private KingPkBattleShareDelegate pkInviteInfo;
    /**
     * Kept apart from getPkId(). tryStartBattle sets it to the invite id and showInviteDialog sets
     * it to the user's own id, and tryStartBattle re-allows invites when it equals the user id.
     */
    private long pkId;// 邀请/房间号
    /**
     * Invite whose inviter and target fields showInviteDialog swaps, so it can be reposted with
     * this user as the inviter.
     */
    private KingPkInviteMsg inviteMsg;
    /**
     * contentArea and matchSuccessArea are shown one at a time by setMatchAreaVisible; bindViews
     * and onPause also set them directly.
     */
    private View contentArea;//中间容器
    private View matchSuccessArea;//匹配成功容器

    private KGProgressDialog progressDialog;
    private PopupWindow selectSongPopup;

    //分别为自身、对手的头像控件
    private ImageView leftHeadImg, rightHeadImg;
    private TextView leftLevelText, rightLevelText, leftNicknameText, rightNicknameText;
    /**
     * Latest player data from responses, pushes or setCompetitorLevel. These fields outlive a
     * single response and are passed to buildPkMsg when the process fragment opens.
     */
    private KingPkLevelConfig selfLevel, opponentLevel;
    private PlayerBase selfBase, opponentBase;
    /**
     * Taken from the join response or the opponent-join push and handed to buildPkMsg; an owner's
     * onResume resets it to 0.
     */
    private int pkUpperLimit;//房间pk的上限

    /**
     * Becomes true once the timeout message arrives while the content area is visible; after that,
     * event 9 no longer schedules another timeout.
     */
    private boolean timeoutFired = false;
    /**
     * Makes jumpSelectSongFragment run only once and makes tryStartBattle refuse. Owners clear it
     * in onResume, and openPkProcessFragment clears it when the room id is not positive.
     */
    private boolean songSelectJumped;//跳转到选歌页面
    private boolean allowInvite = true;//允许再次匹配
    /**
     * True by default. It becomes false only through setRoomOwner, as when tryStartBattle switches
     * into another room, and the confirm button in showInviteDialog sets it back to true.
     */
    private boolean isRoomOwner = true;
    private Dialog inviteDialog, leaveDialog;
    /**
     * True while a join request is in flight. It blocks duplicate join requests and makes
     * tryStartBattle refuse.
     */
    private boolean joinFriendRequesting;//请求加入好友中
    /**
     * Set when a join response holds both this user and an opponent; isMatching counts it as a
     * match.
     */
    private boolean friendMatched;//好友对战匹配到一个对手
    private int entrySource;//好友对战入口类型

    /**
     * 切换房间前的PkId记录
     */
    private long lastPkId;
    /**
     * resumeTime is refreshed on every onResume. createTime is the start point for the wait
     * duration that is tracked when a match completes, and refreshBattleState resets it when the
     * server reports this user as room owner.
     */
    private long resumeTime;
    private long createTime;
    private final String tag = "KingPKBattleDelegate";

    public KingPkBattleDelegate(KtvBaseFragment fragment) {
        super(fragment);
        createTime = SystemClock.elapsedRealtime();
        resumeTime = SystemClock.elapsedRealtime();
    }

    public void setPkId(long id) {
        this.pkId = id;
    }

    public void setInviteMsg(KingPkInviteMsg inviteMsg) {
        this.inviteMsg = inviteMsg;
    }

    public long getResumeTime() {
        return resumeTime;
    }

    public void setEntrySource(int entrySource) {
        this.entrySource = entrySource;
    }

    /**
     * True when the invite info holds a positive room id, or when a join request already found an
     * opponent.
     */
    public boolean isMatching() {
        return (pkInviteInfo != null && pkInviteInfo.getPkId() > 0) || friendMatched;
    }

    public void setPkInviteInfo(KingPkBattleShareDelegate pkInviteInfo) {
        this.pkInviteInfo = pkInviteInfo;
    }

    /**
     * Views are bound before the start attempt, because tryStartBattle reads matchSuccessArea's
     * visibility. Users who are not logged in get no start attempt.
     */
    @Override
    public void setView(View view) {
        super.setView(view);
        bindViews(view);
        initListeners();
        if (GlobalUser.isLoggedIn()) {
            tryStartBattle(0, 0);
        }
    }

    /**
     * Enters or refreshes a room. A positive newSessionId together with a positive inviteId
     * switches into that room as a joiner. A zero newSessionId just refreshes the current room.
     * Both cases ask the server for the room state through refreshBattleState.
     */
    public void tryStartBattle(final long newSessionId, long inviteId) {
        //未登录或者PKID非法，不做任何处理
        if (!GlobalUser.isLoggedIn()) {
            return;
        } else {
            // Nothing to do when there is neither a current room nor a new one.
            if (getPkId() <= 0 && newSessionId <= 0) {
                return;
            }
        }

        //已在比赛中，只做提示
        if (songSelectJumped || joinFriendRequesting || matchSuccessArea.getVisibility() == View.VISIBLE) {
            ToastUtils.show(activity, "已在比赛中");
            return;
        }

        // Example: with getPkId() 100, a newSessionId of 200 enters, a newSessionId of 0 re-enters
        // room 100, and a newSessionId of 100 does nothing more because it is the same room.
        boolean enterFragment = (newSessionId > 0 & getPkId() != newSessionId) ||
                (newSessionId == 0 & getPkId() > 0);

        if (enterFragment) {
            // lastPkId is read before sessionId and the invite info change, so it keeps the old
            // room id; leaveFriendBattleRoom later leaves that room once.
            if (newSessionId > 0 && inviteId > 0) {
                this.pkId = inviteId;
                this.lastPkId = getPkId();
                sessionId = newSessionId;
                if (pkInviteInfo != null) {
                    pkInviteInfo.setPkId(newSessionId);
                }
                setRoomOwner(false);
                // Cancels the heartbeat timer of the fragment for the room being left.
                updateFragment();
            }
            //刷新数据状态，执行是否进入房间
            refreshBattleState(true, true);
            allowInvite = false;
        }
        // A pkId equal to the user's own id marks the user's own room, where inviting again stays
        // allowed.
        if (pkId > 0 && pkId == GlobalUser.getUserId()) {
            allowInvite = true;
        }

        // Clears the previous room's avatars and levels until new player data fills them.
        if (enterFragment){
            resetMatchViews();
        }

    }

    /**
     * Re-runs the start check for the current room without a new session.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        tryStartBattle(0, 0);
    }

    /**
     * The null check covers calls made before bindViews. The self slot falls back to the default
     * avatar and the opponent slot goes blank.
     */
    private void resetMatchViews() {
        if (leftHeadImg == null) {
            return;
        }

        leftHeadImg.setImageResource(R.drawable.icon_singer_image_default);
        rightHeadImg.setImageBitmap(null);

        leftNicknameText.setText("");
        rightNicknameText.setText("");

        leftLevelText.setText("");
        leftLevelText.setBackgroundDrawable(null);
        rightLevelText.setText("");
        rightLevelText.setBackgroundDrawable(null);
    }

    public long getPkId() {
        // Example: invite info pk id 0 and sessionId 55 gives 55; invite info pk id 77 gives 77
        // whatever sessionId is.
        return pkInviteInfo != null && pkInviteInfo.getPkId() > 0 ? pkInviteInfo.getPkId() : sessionId;
    }

    /**
     * Binds the two player slots and the two containers, and loads the background image.
     */
    private void bindViews(View view) {
        leftHeadImg = (ImageView) ViewUtils.findView(view, R.id.ktv_pk_vs1_head_img);
        rightHeadImg = (ImageView) ViewUtils.findView(view, R.id.ktv_pk_vs2_head_img);

        leftLevelText = (TextView) ViewUtils.findView(view, R.id.ktv_pk_vs1_level);
        rightLevelText = (TextView) ViewUtils.findView(view, R.id.ktv_pk_vs2_level);

        leftNicknameText = (TextView) ViewUtils.findView(view, R.id.ktv_pk_vs1_nickname);
        rightNicknameText = (TextView) ViewUtils.findView(view, R.id.ktv_pk_vs2_nickname);

        contentArea = view.findViewById(com.zaltatro.common.R.id.ktv_content);
        matchSuccessArea = view.findViewById(R.id.ktv_match_success_area);

        ImageView imageView = (ImageView) view.findViewById(R.id.ktv_match_kingpk_bg);
        Glide.with(activity)
                .load("http://images.example/v2/sing_img/20200328135735989218.png")
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);

        // A known session hides the content and shows the spinner until the refresh result picks a
        // view; otherwise the content area shows at once.
        if (sessionId > 0) {
            contentArea.setVisibility(View.INVISIBLE);
            showProgressDialog();
        } else {
            setMatchAreaVisible(false);
        }
    }

    /**
     * Only a KingPkBattleFragment host shows the tip.
     */
    public void inviteOnlineUsers() {
        if (getFragment() instanceof KingPkBattleFragment) {
            ((KingPkBattleFragment) getFragment()).showTip("邀请在线用户斗歌");
        }
    }

    /**
     * Asks the server to put this user into the current room and acts on the returned player list.
     * It matches and jumps, leaves with a dialog, or keeps waiting.
     */
    private void requestJoinFriend() {
        // This event is posted on every call, even when the request below is skipped.
        EventBus.getDefault().post(new KingPkEvent(16, 1));
        if (!joinFriendRequesting && !paused && alive) {
            joinFriendRequesting = true;
            if (LogUtils.isDebug) {
                LogUtils.debug(tag, "joinFriendReq");
            }

            showProgressDialog();
            KingPkKeyNodeRequest request = new KingPkKeyNodeRequest(activity);
            request.sendKeyNode(0, 0,
                    15, 0,
                    KingPkHelper.buildInviteJson(getPkId()), new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {
                        @Override
                        public void onSuccess(KingPkKeyNodeResponse response) {
                            // Cleared before the paused check, so a later call can retry even when
                            // this result is dropped.
                            joinFriendRequesting = false;
                            if (paused || !alive) {
                                return;
                            }

                            if (LogUtils.isDebug) {
                                LogUtils.debug(tag, "joinFriendsuccess");
                            }

                            if (response != null && response.getSuccess() == 1 && !CollectionUtils.isEmpty(response.getPlayers())) {
                                KingPkBattlePlayer skipPlayer = null;
                                KingPkBattlePlayer selfPlayer = null;
                                //设置两个玩家头像信息
                                for (KingPkBattlePlayer battlePlayer : response.getPlayers()) {
                                    if (battlePlayer == null || battlePlayer.getPlayerBase() == null) {
                                        continue;
                                    }
                                    if (battlePlayer.getPlayerBase().getPlayerId() != GlobalUser.getUserId()) {
                                        opponentBase = battlePlayer.getPlayerBase();
                                        opponentLevel = battlePlayer.getLevelInfo();
                                        skipPlayer = battlePlayer;
                                    } else {
                                        selfBase = battlePlayer.getPlayerBase();
                                        selfLevel = battlePlayer.getLevelInfo();
                                        selfPlayer = battlePlayer;
                                    }
                                }

                                // A slot is filled only when both level and base exist;
                                // fillPlayerInfo would return early without them.
                                if (skipPlayer != null && skipPlayer.getLevelInfo() != null && skipPlayer.getPlayerBase() != null) {
                                    fillPlayerInfo(skipPlayer.getLevelInfo(), skipPlayer.getPlayerBase(), false);
                                }

                                if (selfPlayer != null && selfPlayer.getLevelInfo() != null && selfPlayer.getPlayerBase() != null) {
                                    fillPlayerInfo(selfPlayer.getLevelInfo(), selfPlayer.getPlayerBase(), true);
                                }

                                // Both present means the room is full with this user in it, so the
                                // match is complete.
                                if (selfPlayer != null && skipPlayer != null) {
                                    friendMatched = true;
                                    // Example: createTime 10000 ms and now 25000 ms gives a
                                    // tracked wait of 15000. A negative difference is clamped to
                                    // 0.
                                    long currentTime = SystemClock.elapsedRealtime() - createTime;
                                    if (currentTime < 0) {
                                        currentTime = 0;
                                    }
                                    //比赛就绪，匹配完成
                                    UmsAgent.trackEventWithTwoParams(activity, "ktv_singerpk_friendgame_waitbegin_view", String.valueOf(currentTime), "2", String.valueOf(entrySource));
                                    pkUpperLimit = response.getPkUpperLimit();
                                    //直接跳转到选歌页面
                                    jumpSelectSongFragment();
                                    return;
                                } else {
                                    // A joiner who did not get a full room leaves it right away.
                                    if (!isRoomOwner) {
                                        //邀请人的房间就直接退出
                                        EventBus.getDefault().post(new KingPkEvent(18, activity.getString(R.string.ktv_pk_invite_leave_tips)));
                                        leaveFriendBattleRoom(true);
                                        // When this user is missing from the room, a dialog offers
                                        // to continue in the user's own room; when the user is
                                        // present but alone, a failure dialog is shown.
                                        if (selfPlayer == null) {
                                            showInviteDialog(activity.getString(R.string.ktv_pk_invite_leave_tips));
                                        } else {
                                            showJoinFailDialog("", 0);
                                        }
                                        return;
                                    } else {
                                        //展示匹配界面
                                        setMatchAreaVisible(false);
                                    }

                                }
                            } else {
                                if (response != null) {
                                    // Error code 50013 gets the room-full text. Other errors show
                                    // the server message with its code.
                                    if (response.getErrCode() == 50013) {
                                        EventBus.getDefault().post(new KingPkEvent(18, activity.getString(R.string.ktv_pk_invite_full_dialog_tip)));
                                        showInviteDialog(activity.getString(R.string.ktv_pk_invite_full_dialog_tip));
                                    } else {
                                        EventBus.getDefault().post(new KingPkEvent(18, response.getErrMsg()));
                                        showJoinFailDialog(response.getErrMsg(), response.getErrCode());
                                    }
                                } else {
                                    showJoinFailDialog("", 0);
                                }
                            }
                            // The branches that returned earlier go through showInviteDialog,
                            // showJoinFailDialog or setMatchAreaVisible, each of which dismisses
                            // the spinner itself.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg, ProtocolError errorBean) {
                            // Cleared before the paused check for the same reason as in onSuccess.
                            joinFriendRequesting = false;
                            if (paused || !alive) {
                                return;
                            }
                            if (LogUtils.isDebug) {
                                LogUtils.debug(tag, "joinFriendfail");
                            }
                            dismissProgressDialog();
                            showJoinFailDialog(errMsg, errCode);
                        }
                    });
        }
    }

    /**
     * Tells the user this room cannot be joined. Confirming turns the user into owner of a fresh
     * room of their own, and cancelling leaves and closes the screen.
     */
    private void showInviteDialog(String msg) {
        dismissProgressDialog();
        // Only one such dialog is shown at a time.
        if (inviteDialog != null && inviteDialog.isShowing()) {
            return;
        }

        inviteDialog = DialogHelper.showConfirmDialog(activity, msg,
                activity.getString(R.string.ktv_match_i_know_msg_invite),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        allowInvite = true;
                        // Resets the room state to an empty room owned by this user: no session,
                        // no opponent, no pk limit, invite info cleared.
                        sessionId = 0;
                        pkId = GlobalUser.getUserId();
                        opponentBase = null;
                        opponentLevel = null;
                        if (pkInviteInfo != null) {
                            pkInviteInfo.setPkId(0);
                        }
                        isRoomOwner = true;
                        pkUpperLimit = 0;
                        setMatchAreaVisible(false);
                        // Swaps roles. For an invite sent by A to this user, the target becomes A
                        // with A's nickname, and the inviter becomes this user with their own
                        // name, head image and sex. The swapped invite is then posted as event 14.
                        if (inviteMsg != null) {
                            inviteMsg.setTargetPlayerId(inviteMsg.getInvitePlayerId());
                            inviteMsg.setInvitePlayerId(GlobalUser.getUserId());

                            inviteMsg.setTargetName(inviteMsg.getNickName());
                            inviteMsg.setNickName(GlobalUser.getNickname());
                            inviteMsg.setHeadImg(GlobalUser.getHeadImg());
                            inviteMsg.setSex(GlobalUser.getSex());
                            EventBus.getDefault().post(new KingPkEvent(14, inviteMsg));
                        }
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancelling leaves the room and finishes the screen.
                        leaveFriendBattleRoom(true);
                        finish();
                    }
                });
        // Not cancelable, so the user has to pick one of the two buttons.
        inviteDialog.setCancelable(false);
    }

    /**
     * Asks the server who is in the room and decides among jumping, joining, waiting and leaving.
     * It runs only with a positive room id, a known opponent or forceRefresh, and while resumed
     * and alive.
     */
    public void refreshBattleState(final boolean forceRefresh, final boolean autoJump) {
        if (getPkId() > 0 && (opponentBase != null || forceRefresh) && !paused && alive) {
            KingPkKeyNodeRequest request = new KingPkKeyNodeRequest(activity);
            request.sendKeyNode(0, 0,
                    19, 0,
                    KingPkHelper.buildInviteJson(getPkId()), new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {
                        @Override
                        public void onSuccess(KingPkKeyNodeResponse response) {
                            if (!alive || paused) {
                                return;
                            }
                            boolean success = false;
                            if (response != null && response.getSuccess() == 1) {
                                success = true;
                            }
                            // These locals record who appears in this response. The fields may
                            // still hold values from earlier calls, and they feed the slots below.
                            PlayerBase tempOpponentBase = null;
                            PlayerBase tempSelfBase = null;
                            int isOwner = 0;//自己是否为房主
                            //设置两个玩家头像信息
                            if (response != null && response.getSuccess() == 1 && !CollectionUtils.isEmpty(response.getPlayers())) {
                                for (KingPkBattlePlayer battlePlayer : response.getPlayers()) {
                                    if (battlePlayer == null || battlePlayer.getPlayerBase() == null) {
                                        continue;
                                    }
                                    if (battlePlayer.getPlayerBase().getPlayerId() != GlobalUser.getUserId()) {
                                        opponentBase = battlePlayer.getPlayerBase();
                                        opponentLevel = battlePlayer.getLevelInfo();
                                        tempOpponentBase = opponentBase;
                                    } else {
                                        selfBase = battlePlayer.getPlayerBase();
                                        selfLevel = battlePlayer.getLevelInfo();
                                        tempSelfBase = selfBase;
                                        if (battlePlayer.getPlayerRole() != null) {
                                            // The server's owner flag is used only for the
                                            // createTime reset at the end. The branches below use
                                            // the local isRoomOwner instead.
                                            isOwner = battlePlayer.getPlayerRole().getRoomOwner();
                                            battlePlayer.getPlayerRole().getIsStart();
                                        }
                                    }
                                }

                                //左右玩家头信息的绑定
                                if (opponentBase != null && opponentLevel != null) {
                                    fillPlayerInfo(opponentLevel, opponentBase, false);
                                }
                                if (selfBase != null && selfLevel != null) {
                                    fillPlayerInfo(selfLevel, selfBase, true);
                                }
                                // With both players in the room, an owner jumps only when autoJump
                                // is set, and a joiner is told the room is full.
                                if (tempSelfBase != null && tempOpponentBase != null) {//俩人都在线
                                    if (isRoomOwner) {//房主
                                        if (autoJump) {
                                            //直接跳转到选歌页面
                                            jumpSelectSongFragment();
                                        }
                                    } else {//不是房主
                                        showInviteDialog(activity.getString(R.string.ktv_pk_invite_full_dialog_tip));
                                    }
                                    return;
                                }
                            }

                            if (isRoomOwner) {
                                // Example: an owner whose success response lacks this user sends a
                                // join request. A failed response, or one that already contains
                                // this user, shows the content area to wait.
                                if (success && tempSelfBase == null) {
                                    requestJoinFriend();
                                } else {
                                    //展示匹配界面
                                    setMatchAreaVisible(false);
                                }
                            } else {
                                // The both-present case has already returned, so here this user is
                                // not in the room. More than one entry means the room is taken,
                                // and an opponent alone means the joiner can request to join. No
                                // success or no opponent means the inviter left.
                                if (success && tempOpponentBase != null) {
                                    if (response.getPlayers().size() > 1) {
                                        showInviteDialog(activity.getString(R.string.ktv_pk_invite_full_dialog_tip));
                                    } else {
                                        requestJoinFriend();
                                    }
                                } else {
                                    showInviteDialog(activity.getString(R.string.ktv_pk_invite_leave_tips));
                                }
                            }
                            // Restarts the wait timing when the server confirms this user as owner
                            // of a known room.
                            if (selfBase != null && isOwner == 1 && pkId > 0) {
                                createTime = SystemClock.elapsedRealtime();
                            }
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg, ProtocolError errorBean) {
                            if (paused || !alive) {
                                return;
                            }
                            // Owners stay on failure; joiners get the failure dialog, whose button
                            // makes them leave.
                            if (!isRoomOwner) {
                                //拉取失败，展示提示框
                                showJoinFailDialog("", 0);
                            }
                        }
                    });
        }
    }

    /**
     * Example: an empty message with code 0 shows the default text, and "full" with code 50001
     * shows "full(50001)". An open dialog is not stacked.
     */
    private void showJoinFailDialog(String msg, int code) {
        dismissProgressDialog();
        if (leaveDialog != null && leaveDialog.isShowing()) {
            return;
        }

        if (StringUtils.isBlank(msg)) {
            msg = "加入好友对战接口请求失败";
        }
        if (code > 0) {
            msg += "(" + code + ")";
        }
        // Dismissing makes a joiner leave the room and finish; an owner stays on the screen.
        leaveDialog = DialogHelper.showTipDialog(activity, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!isRoomOwner) {
                    leaveFriendBattleRoom(true);
                    finish();
                }
            }
        });
        leaveDialog.setCancelable(false);
    }

    public void showProgressDialog() {
        // Built once and reused, and shown only while alive and not already showing.
        if (progressDialog == null) {
            progressDialog = new KGProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setLoadingText("请求中，请稍候");
            progressDialog.setLoadingColor(351382172);
        }
        if (alive && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (LogUtils.isDebug) {
            LogUtils.debug(tag, "dismissProgressDialog");
        }
        // Any exception from dismiss is swallowed, so callers such as onDestroy2 carry on.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("dev dismissProgressDialog exception");
                }
            }
        }
    }

    private void fillPlayerInfo(KingPkLevelConfig levelInfo, PlayerBase playerBase, boolean isLeft) {
        // The view checks cover calls that happen before bindViews. isLeft means this user's slot
        // and false means the opponent's.
        if (leftNicknameText == null || rightHeadImg == null || levelInfo == null || playerBase == null) {
            return;
        }
        if (isLeft) {//自己
            KingPkHelper.bindLevelText(leftLevelText, levelInfo);
            leftNicknameText.setText(playerBase.getNickname());
            // Sex 0 shows the female icon, 1 the male icon, and any other value no icon.
            if (playerBase.getSex() == 0) {
                leftNicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_female_icon, 0);
            } else if (playerBase.getSex() == 1) {
                leftNicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_male_icon, 0);
            } else {
                leftNicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Loads the avatar as a circle, with the default image as placeholder.
            Glide.with(getFragment())
                    .load(ImageUrlUtils.getImageUrl(playerBase.getHeadImg()))
                    .transform(new GlideCircleTransform(activity))
                    .placeholder(R.drawable.icon_singer_image_default)
                    .into(leftHeadImg);
        } else {//对手
            KingPkHelper.bindLevelText(rightLevelText, levelInfo);
            rightNicknameText.setText(playerBase.getNickname());
            if (playerBase.getSex() == 0) {
                rightNicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_female_icon, 0);
            } else if (playerBase.getSex() == 1) {
                rightNicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_male_icon, 0);
            } else {
                rightNicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            Glide.with(getFragment())
                    .load(ImageUrlUtils.getImageUrl(playerBase.getHeadImg()))
                    .transform(new GlideCircleTransform(activity))
                    .placeholder(R.drawable.icon_singer_image_default)
                    .into(rightHeadImg);
        }
    }

    @Override
    public void onDownlinkMsg(int downLinkType, int code, DownlinkMsg msg) {
        long pkId = getPkId();
        if (pkId > 0 && msg != null) {
            if (LogUtils.isDebug() && msg.getExtra() != null) {
                LogUtils.debug("dev invitePkId:" + msg.getExtra().getInvitePkId() + "　eventLevel1:" + msg.getEvent_level_1() + "　eventLevel2:" + msg.getEvent_level_2());
            }
            if (isStartReminderEvent(msg, pkId)) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("接收到提醒开始");
                }
            } else if (isInviteEvent(msg, pkId)) {//对手加入
                if (LogUtils.isDebug()) {
                    LogUtils.debug("接受邀请Battle");
                }
                // The opponent is stored before the paused check, so the data is kept even when
                // the jump below is skipped.
                opponentBase = msg.getExtra().getPlayerBase();
                opponentLevel = msg.getExtra().getLevelInfo();
                fillPlayerInfo(msg.getExtra().getLevelInfo(), opponentBase, false);

                long currentTime = SystemClock.elapsedRealtime() - createTime;
                if (currentTime < 0) {
                    currentTime = 0;
                }

                //比赛就绪，匹配完成
                UmsAgent.trackEventWithOneParam(activity, "ktv_singerpk_friendgame_waitbegin_view", String.valueOf(currentTime), "1");
                // No jump while paused or while the content area is hidden, for example when the
                // match-success area is already up.
                if (paused || !isContentVisible()) {
                    return;
                }
                // Reports action 17 for this room, then starts the delayed jump to the process
                // fragment.
                sendPkAction(17);

                pkUpperLimit = msg.getExtra().getPkUpperLimit();
                //直接跳转到选歌页面
                jumpSelectSongFragment();
            } else if (isBattleStartEvent(msg, pkId)) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("开始Battle");
                }
            } else if (isBattleProgressEvent(msg, pkId)) {
                //PK进行中，不做处理
            } else if (isInviteCancelEvent(msg, pkId)) {
                //取消接收到的邀请
                EventBus.getDefault().post(new KingPkEvent(10, msg));
            }
        } else {
            if (LogUtils.isDebug()) {
                LogUtils.debug("dev invitePkId：" + this.pkId);
            }
        }
    }

    /**
     * 取消邀请事件
     */
    private boolean isInviteCancelEvent(DownlinkMsg msg, long pkId) {
        // Every matcher requires event_level_1 4 and an extra whose invite pk id equals the given
        // id. They differ only in event_level_2 (6 here, then 1, 0, 2 and 3), so at most one of
        // them matches a push.
        return msg != null && msg.getEvent_level_1() == 4 &&
                msg.getEvent_level_2() == 6 &&
                msg.getExtra() != null && msg.getExtra().getInvitePkId() == pkId;
    }

    //提醒开始
    private boolean isStartReminderEvent(DownlinkMsg msg, long pkId) {
        return msg != null && msg.getEvent_level_1() == 4 &&
                msg.getEvent_level_2() == 1 &&
                msg.getExtra() != null && msg.getExtra().getInvitePkId() == pkId;
    }

    //对手加入
    private boolean isInviteEvent(DownlinkMsg msg, long pkId) {
        // Also requires level info and player base, so onDownlinkMsg can use them without null
        // checks.
        return msg != null && msg.getEvent_level_1() == 4 &&
                msg.getEvent_level_2() == 0 &&
                msg.getExtra() != null && msg.getExtra().getInvitePkId() == pkId &&
                msg.getExtra().getLevelInfo() != null && msg.getExtra().getPlayerBase() != null;
    }

    //pk流程开始
    private boolean isBattleStartEvent(DownlinkMsg msg, long pkId) {
        return msg != null && msg.getEvent_level_1() == 4 &&
                msg.getEvent_level_2() == 2 &&
                msg.getExtra() != null && msg.getExtra().getInvitePkId() == pkId;
    }

    private boolean isBattleProgressEvent(DownlinkMsg msg, long pkId) {
        return msg != null && msg.getEvent_level_1() == 4 &&
                msg.getEvent_level_2() == 3 &&
                msg.getExtra() != null && msg.getExtra().getInvitePkId() == pkId;
    }

    public void handleViewClick(View view) {
        // Only the match-stranger button is handled; other views are ignored.
        if (view.getId() == R.id.ktv_kingpk_match_other) {//点击匹配陌生人按钮
            matchStranger();
        }
    }

    /**
     * 匹配陌生人
     */
    private void matchStranger() {
        // The click is tracked before the login check, so it is counted even for users who are not
        // logged in.
        UmsAgent.trackEventWithValue(activity, "ktv_singerpk_friendgame_others_match_click", "2");
        if (!GlobalUser.isLoggedIn()) {
            LoginLauncher.runAfterLogin(activity, "matchStrangerHandle", null);
            return;
        }

        boolean invRoom = isInBattleRoom(false);
        boolean tipTmp = hasInviteText(false);
        // With a room and pending invites or exit text, the user confirms before leaving. The
        // dialog text prefers the invite info's exit message.
        if (getPkId() > 0 && (invRoom || tipTmp)) {
            //邀请或者在邀请房间不为空，弹出提示框，再根据再此确认是否退出邀请
            DialogHelper.showConfirmDialog(activity, tipTmp ? pkInviteInfo.getExitMsg() : activity.getResources().getString(R.string.ktv_kingpk_invite_exit_msg),
                    activity.getResources().getString(R.string.ktv_pk_invite_quick_start),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //退出房间，直接进入分类选歌歌曲条目
                            leaveFriendBattleRoom(true);
                            KingPkHelper.openSongSelectInFragment(null, true, getFragment(), 0, "");
                        }
                    }, activity.getResources().getString(R.string.ktv_invite_wait_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            // leaveFriendBattleRoom sends nothing when the room id is not positive, so with no
            // room this only opens song selection.
            leaveFriendBattleRoom(true);
            KingPkHelper.openSongSelectInFragment(null, true, getFragment(), 0, "");
        }
    }

    /**
     * 是否存在邀请文案数据
     */
    private boolean hasInviteText(boolean orig) {
        // Parsed as (condition) ? true : orig, so it returns true when the exit message is
        // non-empty and orig otherwise; callers pass false.
        return pkInviteInfo != null && !TextUtils.isEmpty(pkInviteInfo.getExitMsg()) ? true : orig;
    }

    /**
     * 是否存在邀请房间内
     */
    private boolean isInBattleRoom(boolean orig) {
        // Same shape: true when the host is a KingPkBattleFragment with a non-empty invited-user
        // list, otherwise orig.
        return getFragment() instanceof KingPkBattleFragment &&
                CollectionUtils.isNotEmpty(((KingPkBattleFragment) getFragment()).getInviteUserIds()) ? true : orig;
    }

    //告诉服务器选择开始跳转/接受匹配
    private void sendPkAction(int actionType) {
        // Sends the given action for the current room and ignores the result. The toast shows
        // sessionId, not the id that was checked.
        long pkId = getPkId();
        if (pkId <= 0) {
            ToastUtils.show(activity, "邀请参数不正确(" + sessionId + ")");
            return;
        }

        KingPkKeyNodeRequest request = new KingPkKeyNodeRequest(activity);
        request.sendKeyNode(0, 0, actionType, 0,
                KingPkHelper.buildInviteJson(pkId), new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {
                    @Override
                    public void onSuccess(KingPkKeyNodeResponse response) {

                    }

                    @Override
                    public void onFailure(int errCode, String errMsg, ProtocolError errorBean) {

                    }
                });

    }

    /**
     * 进入下个页面
     */
    private void jumpSelectSongFragment() {
        // Schedules the switch to the process fragment, at most once until songSelectJumped is
        // cleared, and never while paused.
        if (LogUtils.isDebug) {
            LogUtils.debug(tag, "jumpSelectSongFragment");
        }
        if (songSelectJumped || paused) {
            return;
        }
        songSelectJumped = true;

        // Withdraws any pending invite the host fragment holds before leaving this screen.
        if (getFragment() instanceof KingPkInvite) {
            ((KingPkInvite) getFragment()).cancelInvite();
        }
        dismissPopup();

        // A joiner's message carries arg1 1, which replaces this fragment after the short delay.
        // An owner first sees the match-success area, and then arg1 0 starts the fragment from
        // recent. removeMessages keeps only one start pending.
        if (!isRoomOwner) {//不是房主
            Message message = getHandler().obtainMessage();
            message.arg1 = 1;
            message.what = MSG_START_PK_PROCESS_FRAGMENT;
            getHandler().removeMessages(MSG_START_PK_PROCESS_FRAGMENT);
            getHandler().sendMessageDelayed(message, MATCH_INVITE_ENTER_DELAY);
        } else {
            // Concatenation turns the opponent id into a string; it stays empty when no opponent
            // is known.
            String oppositePlayerId = "";
            if (opponentBase != null) {
                oppositePlayerId += opponentBase.getPlayerId();
            }
            UmsAgent.trackEventWithOneParam(KGCommonApplication.getContext(), "ktv_singerpk_friendgame_invite_feedback", "1", oppositePlayerId);
            setMatchAreaVisible(true);
            getHandler().removeMessages(MSG_START_PK_PROCESS_FRAGMENT);
            getHandler().sendEmptyMessageDelayed(MSG_START_PK_PROCESS_FRAGMENT, MATCH_INVITE_OPEN_FRAGMENT_DELAY);
        }
    }

    /**
     * @param isJumpAnimation 是否替换当前页面
     */
    private void openPkProcessFragment(boolean isJumpAnimation) {
        // Packs both players into the bundle and opens the process fragment, replacing this one
        // when isJumpAnimation is set.
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_INVITE_PK_ACTION_JUMP", true);
        // Syncs sessionId with the id currently in effect, so the invite info's id wins when it is
        // set.
        sessionId = getPkId();
        if (sessionId > 0) {
            bundle.putBoolean("inviteAnotherRound", true);
            PkProcessMsg pkProcessMsg = KingPkHelper.buildPkMsg(sessionId, pkUpperLimit, selfBase, selfLevel, opponentBase, opponentLevel);
            // Missing player data aborts with a toast; joiners also leave the room and close the
            // screen.
            if (pkProcessMsg == null) {
                ToastUtils.show(activity, "用户信息初始化异常，邀请失败");
                if (!isRoomOwner) {//不是房主直接退出房间
                    leaveFriendBattleRoom(true);
                    finish();
                }
                return;
            }
            pkProcessMsg.setIsRoomOwner(isRoomOwner ? 1 : 0);
            bundle.putParcelable("pkMatchSuccessInfo", pkProcessMsg);
            if (getFragment() != null) {
                if (isJumpAnimation) {
                    getFragment().replaceFragment(KingPkProcessFragment.class, bundle);
                } else {
                    getFragment().startFragmentFromRecent(KingPkProcessFragment.class, bundle);
                }
            }
        } else {
            ToastUtils.show(activity, "参数异常");
            // Clears the jump flag so a later match can jump again.
            songSelectJumped = false;
        }
    }

    @Override
    public void onDestroy2() {
        if (LogUtils.isDebug) {
            LogUtils.debug(tag, "onDestroy");
        }
        // The spinner is dismissed before the parent teardown, and popups and dialogs afterwards.
        dismissProgressDialog();
        super.onDestroy2();
        dismissPopup();
        dismissDialogs();
        // Event 21 is posted when this user owns the room or no room is known.
        if (isRoomOwner() || getPkId() <= 0) {//如果自己是发起者，则通知主页去除该条邀请
            EventBus.getDefault().post(new KingPkEvent(21));
        }
    }

    private void dismissDialogs() {
        if (inviteDialog != null && inviteDialog.isShowing()) {
            inviteDialog.dismiss();
        }
        if (leaveDialog != null && leaveDialog.isShowing()) {
            leaveDialog.dismiss();
        }
    }

    /**
     * Every caller in this class passes true, so only a positive room id decides here. It sends
     * action 18 for the current room, then action 11 for the room recorded by tryStartBattle,
     * once.
     */
    private void leaveFriendBattleRoom(boolean leaveRoom) {
        if (LogUtils.isDebug) {
            LogUtils.debug(tag, "leaveFriendBattleRoom");
        }
        if (getPkId() > 0 && (isRoomOwner || leaveRoom)) {
            KingPkKeyNodeRequest request = new KingPkKeyNodeRequest(activity);
            request.sendKeyNode(0, 0,
                    18, 0,
                    KingPkHelper.buildInviteJson(getPkId()), null);

            if (lastPkId > 0) {
                request.sendKeyNode(lastPkId, 0, 11, 0, null, null);
                // Cleared so the old room is left only once.
                lastPkId = 0;
            }

            EventBus.getDefault().post(new KingPkEvent(16));
        }
    }

    private void dismissPopup() {
        if (selectSongPopup != null && selectSongPopup.isShowing()) {
            selectSongPopup.dismiss();
        }
    }

    @Override
    public void onPause() {
        // Stops the heartbeat while paused. A visible match-success area goes back to the content
        // area, so returning shows the waiting view.
        super.onPause();
        updateFragment();
        if (matchSuccessArea != null && matchSuccessArea.getVisibility() == View.VISIBLE) {
            matchSuccessArea.setVisibility(View.INVISIBLE);
            dismissProgressDialog();
            contentArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restarts the heartbeat timer of a BaseKingPkFragment host; updateFragment below cancels it.
     */
    private void refreshFragment() {
        if (getFragment() != null && getFragment() instanceof BaseKingPkFragment) {
            ((BaseKingPkFragment) getFragment()).startHeartbeatTimer();
        }
    }

    private void updateFragment() {
        if (getFragment() != null && getFragment() instanceof BaseKingPkFragment) {
            ((BaseKingPkFragment) getFragment()).cancelTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = SystemClock.elapsedRealtime();
        refreshFragment();
        // The sync runs before the owner reset below, because it only sends while opponentBase is
        // still set.
        sendRoomSyncAction();
        // An owner resumes as a fresh waiter: opponent cleared and the jump allowed again.
        if (isRoomOwner) {
            opponentBase = null;
            opponentLevel = null;
            pkUpperLimit = 0;
            songSelectJumped = false;
        }
    }

    public void setCompetitorLevel(KingPkCompetitorLevel competitorLevel) {
        // Seeds this user's own player data; null is ignored.
        if (competitorLevel != null) {
            selfBase = competitorLevel.getPlayerBase();
            selfLevel = competitorLevel.getLevelInfo();
        }

    }

    private void sendRoomSyncAction() {
        // Sends action 20 only when an opponent is known.
        if (opponentBase != null) {
            KingPkKeyNodeRequest request = new KingPkKeyNodeRequest(activity);
            request.sendKeyNode(0, 0, 20, 0,
                    KingPkHelper.buildInviteJson(getPkId()), null);
        }
    }

    /**
     * Receives EventBus events on the main thread. Event 6 stops the heartbeat, event 9 arms the
     * timeout, and event 15 carrying a Long asks to leave for that id.
     */
    public void onEventMainThread(KingPkEvent event) {
        if (event == null || !alive) {
            return;
        }
        if (event.event == 6) {
            updateFragment();
        } else if (event.event == 9) {
            // Re-arming removes the pending timeout first, so the 30000 ms count restarts from the
            // latest event 9.
            if (!timeoutFired) {
                getHandler().removeMessages(MSG_END_INVITE_ACTION);
                getHandler().sendEmptyMessageDelayed(MSG_END_INVITE_ACTION, MATCH_INVITE_TIMEOUT);
            }
        } else if (event.event == 15 && event.obj instanceof Long) {
            handleLeaveRequest(event);
        }
    }

    /**
     * 处理离开当前邀请房间的请求，在房间内时先弹框确认
     */
    private void handleLeaveRequest(KingPkEvent event) {
        // Needs the invite info, whose exit text may be used in the dialog. Inside a room with
        // invites or exit text the user confirms first; otherwise the exit happens at once.
        if (event == null || pkInviteInfo == null) {
            return;
        }

        // The cast is guarded by the instanceof Long check in onEventMainThread.
        final long id = (Long) event.obj;
        boolean invRoom = isInBattleRoom(false);
        boolean tipTmp = hasInviteText(false);
        if (getPkId() > 0 && (invRoom || tipTmp)) {
            DialogHelper.showConfirmDialog(activity,
                    tipTmp ? pkInviteInfo.getExitMsg() : activity.getResources().getString(R.string.ktv_kingpk_invite_exit_msg),
                    activity.getResources().getString(R.string.ktv_invite_exit_now),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            exitPkRoom(id);
                        }
                    }, activity.getResources().getString(R.string.ktv_invite_wait_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            exitPkRoom(id);
        }
    }

    private void exitPkRoom(long num) {
        // Opens the zone home for the id carried by the leave event.
        FragmentStartHelper.openZoneHome(num, false, 0);
    }

    @Override
    public void handlerMessageDelegate(Message msg) {
        // The parent handles its own messages first.
        super.handlerMessageDelegate(msg);
        if (msg == null) {
            return;
        }
        // The timeout counts only while the content area is visible. Otherwise timeoutFired stays
        // false, so the next event 9 can arm it again.
        if (msg.what == MSG_END_INVITE_ACTION && !timeoutFired) {
            if (isContentVisible()) {
                timeoutFired = true;
            }
        } else if (msg.what == MSG_START_PK_PROCESS_FRAGMENT) {
            //通知外部开始PK
            EventBus.getDefault().post(new KingPkEvent(17, isRoomOwner ? 1 : 0));
            if (msg.arg1 == 1) {
                if (LogUtils.isDebug) {
                    LogUtils.debug(tag, "MSG_START_PK_PROCESS_FRAGMENT  1");
                }
                openPkProcessFragment(true);
            } else {
                if (LogUtils.isDebug) {
                    LogUtils.debug(tag, "MSG_START_PK_PROCESS_FRAGMENT");
                }
                openPkProcessFragment(false);
            }
        }
    }

    public boolean isContentVisible() {
        return contentArea != null && contentArea.getVisibility() == View.VISIBLE;
    }

    public void setMatchAreaVisible(boolean visible) {
        if (matchSuccessArea == null || contentArea == null) {
            return;
        }
        // The spinner is dismissed before either area is shown. Exactly one of the two areas is
        // visible after this call.
        dismissProgressDialog();
        if (visible) {//匹配成功
            matchSuccessArea.setVisibility(View.VISIBLE);
            contentArea.setVisibility(View.INVISIBLE);
        } else {
            matchSuccessArea.setVisibility(View.INVISIBLE);
            contentArea.setVisibility(View.VISIBLE);
        }

    }

    public void setRoomOwner(boolean roomOwner) {
        this.isRoomOwner = roomOwner;
    }

    public boolean isRoomOwner() {
        return isRoomOwner;
    }

    @Override
    public void setSessionId(long sessionId) {
        // Mirrors the new session into the invite info so getPkId returns it instead of a stale
        // invite id.
        super.setSessionId(sessionId);
        if (pkInviteInfo != null) {
            pkInviteInfo.setPkId(sessionId);
        }
    }

    private void initListeners() {

    }

    @Override
    public void onClick(final View v) {
        // Tracking errors are swallowed so the click is always handled.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {

        }
        handleViewClick(v);
    }
}
