/*
 * Runs the inviting side of a friend battle. It opens an invite room through key-node requests,
 * sends the invite payload to a target player, then waits for downlink pushes that say whether the
 * invite was accepted or rejected. Pushes tagged "kings_pk_flow" arrive through the message-center
 * callback and go through InviteHandler to handleInviteMessage. That method opens either the
 * accept dialog or the popup, along with a delayed launch of KingPkProcessFragment. State is
 * shared through the static currentPkId and pendingInvites, the KingPkFlags passed in, and
 * EventBus KingPkEvent posts. The constructor registers both listeners, and cancelInvite is the
 * method that unregisters them and leaves the room.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.entity.MsgCallback2;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.dto.sing.kingpk.DownlinkMsg;
import com.zaltatro.dto.sing.kingpk.KingPkBattlePlayer;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;
import com.zaltatro.dto.sing.kingpk.KingPkKeyNodeResponse;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.kingpk.KingPkConfirmListener;
import com.zaltatro.ktv.android.kingpk.KingPkFlags;
import com.zaltatro.ktv.android.kingpk.KingPkInviteView;
import com.zaltatro.ktv.android.kingpk.KingPkListener;
import com.zaltatro.ktv.android.kingpk.KingPkPresenter;
import com.zaltatro.ktv.android.kingpk.dialog.KingPkBattleInvitePopup;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.KingPkCompetitorLevelProtocol;
import com.zaltatro.ktv.android.kingpk.request.KingPkKeyNodeRequest;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * One instance serves one host fragment, held through a weak reference. Most callbacks check
 * getFragment or isFragmentAlive before touching the UI, because the fragment may be gone when a
 * request returns.
 */
public class BattleInviteManager implements KingPkPresenter {
    /**
     * Static, so it is shared by every instance and written by setCurrentPkId, createInviteRoom
     * and cancelInviteRoom. getCurrentPkId reads it only once the PK has started.
     */
    public static long currentPkId;
    /**
     * Maps a player id to the millisecond time an invite was recorded. It is static and created
     * lazily, and reset or clearExpiredInvites can set it back to null, so every reader checks for
     * null first.
     */
    private static LongSparseArray<Long> pendingInvites;
    /**
     * Id of the room opened by createInviteRoom. getCurrentPkId returns it until the flags say the
     * PK has started.
     */
    private long invitePkId;
    /**
     * Set through loadInviteStatus. handleInviteMessage accepts pushes when either this id or the
     * current id is positive, and acceptInvite checks this room when not in PK mode.
     */
    private long acceptedPkId;
    private KingPkBattleInvitePopup inviteDialog;
    private KingPkInviteView inviteListener;
    private KingPkListener roomListener;
    /**
     * Not reassigned anywhere in this class, so the events and match info built from it carry 1.
     */
    private boolean isRoomOwner = true;
    private PlayerBase selfPlayer;
    private KingPkLevelConfig selfLevel;
    /**
     * Built from the competitor-level response and copied into outgoing invite messages that have
     * no level info of their own. It stays null until that fetch succeeds.
     */
    private KingPkInviteMsg.LevelInfoBean levelInfo;
    private PlayerBase opponentPlayer;
    private KingPkLevelConfig opponentLevel;
    private WeakReference<AbsBaseFragment> fragmentRef;
    /**
     * True once no invite is in progress (see enableInvite), and false while a room is open and
     * waiting. In PK mode a true value makes isInviteBlocked drop incoming pushes. With a positive
     * id, a false value makes handleInviteMsg resend into the same room instead of opening a new
     * one.
     */
    private boolean inviteReady;
    protected InviteHandler handler;
    private KingPkFlags battleContext;
    /**
     * Set by launchPkProcess and cleared by handleInviteMsg. While it is set, leaveBattleRoom
     * outside PK mode does not cancel the room.
     */
    private boolean launchingPk;
    private Dialog confirmDialog;
    /**
     * Written only by sendAnotherRoundInvite. Otherwise it stays 0 in the JSON built by
     * buildExitJson.
     */
    private long opponentPlayerId;
    private KGProgressDialog progressDialog;
    /**
     * Taken from the accept push and passed into the match message built in launchPkProcess. Each
     * new handleInviteMsg resets it to 0.
     */
    private int pkUpperLimit;
    /**
     * Counts level fetches retried after failure. A successful non-null response resets it to 0.
     */
    private int retryCount = 0;
    /**
     * Guards createInviteRoom, so a call made while a room request is in flight is ignored rather
     * than opening a second room.
     */
    private boolean requesting;
    /**
     * Registered in the constructor and removed in cancelInvite. It hands entities to the handler
     * instead of parsing them here, so handleInviteMessage runs behind InviteHandler's fragment
     * checks.
     */
    private MsgCallback2 msgListener = new MsgCallback2() {
        @Override
        public int onReceiveMsgs(MsgEntity[] msgEntitys, boolean flag, int code) throws RemoteException {
            for (MsgEntity msgEntity : msgEntitys) {
                if (null != msgEntity) {
                    if (TextUtils.equals(msgEntity.tag, "kings_pk_flow")) {
                        int msgType = msgEntity.msgtype;
                        if (LogUtils.isDebug()) {
                            LogUtils.debug("DougeBattleInvite", "jwh message:" + msgEntity.message);
                        }
                        if (msgType == 657) {
                            // Removing any queued 243 before sending the new one means only the
                            // newest entity is parsed when several arrive before the handler runs.
                            getHandler().removeMessages(243);
                            Message message = new Message();
                            message.what = 243;
                            message.obj = msgEntity;
                            getHandler().sendMessage(message);
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public void onResult(boolean flag, String text) throws RemoteException {
        }
    };
    public boolean isInviteReady() {
        return inviteReady;
    }

    /**
     * Matches the event pairs (2,2) and (2,3). handleInviteMessage acts on them only when
     * KingPkHelper.isPkMessageOf also ties the message to this PK.
     */
    protected boolean isInviteEvent(int eventLevel1, int eventLevel2) {
        return eventLevel1 == 2 && (eventLevel2 == 2 || eventLevel2 == 3);
    }

    private InviteHandler getHandler() {
        return handler;
    }

    /**
     * Returns the static id only when the flags say the PK has started; before that, or without
     * flags, it returns this instance's invitePkId. Example: with invitePkId 5 and currentPkId 9,
     * it returns 5 before setPkStarted(true) and 9 after.
     */
    public long getCurrentPkId() {
        if (battleContext != null) {
            return battleContext.isPkStarted() ? currentPkId : invitePkId;
        }
        return invitePkId;
    }

    private AbsBaseFragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    /**
     * The handler is created before the message listener is registered and before the level fetch,
     * since pushes and fetch retries are both posted to it.
     */
    public BattleInviteManager(AbsBaseFragment fragment, KingPkFlags battleContext) {
        fragmentRef = new WeakReference<>(fragment);
        EventBus.getDefault().register(this);
        handler = new InviteHandler();
        this.battleContext = battleContext;
        registerMsgListener();
        fetchCompetitorLevel();
    }

    // presenter接口实现

    @Override
    public void loadInviteStatus(long pkId) {
        acceptedPkId = pkId;
    }

    @Override
    public void handleInviteMsg(KingPkInviteMsg message, KingPkInviteView view) {
        if (getFragment() == null) {
            return;
        }
        // Each new invite starts fresh: an earlier launch no longer stops leaveBattleRoom from
        // cancelling the room, and the old PK limit is dropped.
        launchingPk = false;
        pkUpperLimit = 0;
        inviteListener = view;
        // 第二次麦魂push的邀请 当前已经在PK房间中
        if (isInPkMode() && getCurrentPkId() > 0) {
            checkInviteRoom(message);
        } else if (getCurrentPkId() > 0 && !isInviteReady()) {
            // 如果在等待中了 表示上次还没处理完,直接发送spush
            sendInviteMessage(message);
        } else {
            // 首次邀请
            createInviteRoom(message);
        }

    }

    /**
     * 创建邀请房间后发送邀请
     *
     * @param inviteMsg
     */
    private void createInviteRoom(KingPkInviteMsg inviteMsg) {
        if (inviteMsg == null) {
            return;
        }
        if (requesting) {
            return;
        }
        // The flag is cleared in both callbacks, so a later call can try again after either
        // outcome.
        requesting = true;
        showProgressDialog();
        // Requests a new room with action 14. The room id comes back from getInvitePkId, and only
        // a positive value counts as success.
        new KingPkKeyNodeRequest(getContext2()).sendKeyNode(0L, 0, 14, 0f, new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {
            @Override
            public void onSuccess(KingPkKeyNodeResponse response) {
                requesting = false;
                if (!isFragmentAlive()) {
                    return;
                }
                if (response != null && response.getInvitePkId() > 0) {
                    invitePkId = response.getInvitePkId();
                    // In PK mode the static id is updated too, because getCurrentPkId reads it
                    // there instead of invitePkId.
                    if (isInPkMode()) currentPkId = invitePkId;
                    // Marks an invite as in progress, so a repeated handleInviteMsg reuses this
                    // room.
                    inviteReady = false;
                    sendInviteMessage(inviteMsg);
                } else {
                    dismissProgressDialog();
                    // The failure text falls back to the localized string when the server sends
                    // none. The toast appends the code, so a null response shows that text
                    // followed by "(0)".
                    String msg = "";
                    int errCode = 0;
                    if (response != null) {
                        msg = response.getErrMsg();
                        errCode = response.getErrCode();
                    }
                    if (StringUtils.isEmpty(msg) && getFragment() != null) {
                        msg = getFragment().getActivity().getString(R.string.ktv_kingpk_invite_friend_battle_fail);
                    }
                    ToastUtils.show(getContext2(), msg + "(" + errCode + ")");
                    if (inviteListener != null)
                        inviteListener.onInviteResponse(false, 0, msg, inviteMsg);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {
                requesting = false;
                dismissProgressDialog();
                ToastUtils.show(getContext2(), errMsg);
                if (inviteListener != null)
                    inviteListener.onInviteResponse(false, errCode, errMsg, inviteMsg);
            }
        });

    }

    /**
     * 再次检测当前房间是否还在
     *
     * @param inviteMsg
     */
    private void checkInviteRoom(KingPkInviteMsg inviteMsg) {
        if (inviteMsg == null) {
            return;
        }
        // Queries the current room with action 19 and looks for the local user among its players.
        // If the user is there, the invite goes into that room; otherwise a new room is created.
        new KingPkKeyNodeRequest(getContext2()).sendKeyNode(0L, 0, 19, 0f, KingPkHelper.buildInviteJson(getCurrentPkId()), new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {
            @Override
            public void onSuccess(KingPkKeyNodeResponse response) {
                if (!isFragmentAlive()) {
                    return;
                }
                boolean isMyRoom = false;
                if (response != null && response.getSuccess() == 1) {
                    if (!CollectionUtils.isEmpty(response.getPlayers())) {
                        for (KingPkBattlePlayer battlePalyer : response.getPlayers()) {
                            if (null != battlePalyer && null != battlePalyer.getPlayerBase()) {
                                if (battlePalyer.getPlayerBase().getPlayerId() == GlobalUser.getUserId()) {
                                    isMyRoom = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (isMyRoom) {
                    sendInviteMessage(inviteMsg);
                } else {
                    createInviteRoom(inviteMsg);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {
                // A failed query does not open a new room; the invite is still sent under the
                // existing id.
                sendInviteMessage(inviteMsg);
            }
        });

    }

    /**
     * 发送再次邀请问候
     *
     * @param inviteMsg
     */
    private void sendInviteMessage(final KingPkInviteMsg inviteMsg) {
        if (inviteMsg == null) {
            return;
        }
        // The progress dialog shown here is dismissed in each callback of this method or of
        // sendAnotherRoundInvite.
        showProgressDialog();
        // After a finished PK, the invite goes through the share request in sendAnotherRoundInvite
        // before the payload is sent.
        if (battleContext != null && battleContext.isPkFinished()) {
            // 非第一次 再次邀请 调用另外一个接口
            sendAnotherRoundInvite(inviteMsg);
            return;
        }
        // Level info is filled in only when the caller left it empty, and it may still be null if
        // the level fetch has not yet succeeded.
        if (null == inviteMsg.getLevelInfo()) {
            inviteMsg.setLevelInfo(levelInfo);
        }
        Gson gson = new Gson();
        // The id and sender fields are overwritten just before serializing, so the JSON payload
        // carries the room id current at send time.
        inviteMsg.setInvitePkId(getCurrentPkId());
        if (selfPlayer != null) {
            inviteMsg.setNickName(selfPlayer.getNickname());
            inviteMsg.setHeadImg(selfPlayer.getHeadImg());
        }
        String rMsg = gson.toJson(inviteMsg);
        KingPkHelper.sendInvite(getContext2(), getCurrentPkId(), inviteMsg.getTargetPlayerId(), rMsg, new KingPkHelper.ResultCallback() {

            @Override
            public void onSuccess(IsSuccessResponse response, int roomId) {
                dismissProgressDialog();
                // A response with success 0 counts as a refusal. The default toast text is
                // formatted with "TA" in place of a name.
                if (response.getSuccess() == 0) {//邀请失败
                    String msg = response.getErrMsg();
                    if (TextUtils.isEmpty(msg)) {
                        msg = getContext2().getString(R.string.ktv_kingpk_reject_invite_toast, "TA");
                    }
                    ToastUtils.show(getContext2(), msg);
                    if (inviteListener != null)
                        inviteListener.onInviteResponse(false, roomId, msg, inviteMsg);
                } else {
                    // The success toast needs both an online target and the accepted flag, but the
                    // listener is told of success either way.
                    if (inviteMsg.getOnline() == 1) {
                        if (battleContext != null && battleContext.isInviteAccepted()) {
                            ToastUtils.show(getContext2(), com.zaltatro.common.R.string.ktv_send_battle_invite_success);
                        }
                    }
                    if (inviteListener != null)
                        inviteListener.onInviteResponse(true, roomId, null, inviteMsg);
                }
            }

            @Override
            public void onFailure(int roomId, String message) {
                dismissProgressDialog();
                if (inviteListener != null)
                    inviteListener.onInviteResponse(false, roomId, message, inviteMsg);
            }
        });
    }

    /**
     * Runs after a finished PK. The share request goes first, and only when it succeeds is the
     * invite payload sent, with one more flag set to 1 and no result callback. Both callbacks post
     * their work through the handler and do nothing when it is null.
     */
    private void sendAnotherRoundInvite(final KingPkInviteMsg inviteMsg) {
        if (inviteMsg == null) {
            return;
        }
        // Kept so buildExitJson can name this opponent when the room is cancelled.
        opponentPlayerId = inviteMsg.getTargetPlayerId();
        KingPkHelper.sendFriendBattleShare(getContext2(), getCurrentPkId(), inviteMsg.getTargetPlayerId(),
                inviteListener, new KingPkHelper.ResultCallback() {

                    @Override
                    public void onSuccess(IsSuccessResponse response, final int roomId) {
                        if (getHandler() == null) {
                            return;
                        }
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (null == inviteMsg.getLevelInfo()) {
                                    inviteMsg.setLevelInfo(levelInfo);
                                }
                                Gson gson = new Gson();
                                inviteMsg.setInvitePkId(getCurrentPkId());
                                inviteMsg.setNoSendKugouChat(1);
                                String rMsg = gson.toJson(inviteMsg);
                                KingPkHelper.sendInviteWithToast(getContext2(), getCurrentPkId(),
                                        inviteMsg.getTargetPlayerId(), rMsg, false,
                                        null);
                                dismissProgressDialog();
                                if (inviteListener != null)
                                    inviteListener.onInviteResponse(true, roomId, null, inviteMsg);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int roomId, final String message) {
                        if (getHandler() == null) {
                            return;
                        }
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                if (inviteListener != null)
                                    inviteListener.onInviteResponse(false, roomId, message, inviteMsg);
                            }
                        });
                    }
                });
    }

    /**
     * Falls back to the application context once the weakly held fragment is gone, so toasts and
     * requests still get a context.
     */
    private Context getContext2() {
        if (getFragment() == null) {
            return KGCommonApplication.getContext();
        }
        return getFragment().getContext();
    }

    private boolean isFragmentAlive() {
        return getFragment() != null && getFragment().isAlive();
    }

    /**
     * One dialog is created lazily with the context of that moment and then reused. It is shown
     * only while the fragment is alive and not already showing, so repeated calls do not stack
     * dialogs.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new KGProgressDialog(getContext2());
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setLoadingText("请求中，请稍候");
            progressDialog.setDialogId(351382172);
        }
        if (isFragmentAlive()) {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    /**
     * Exceptions thrown by dismiss are caught and logged only in debug builds, so the network
     * callbacks that call this keep running.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("jwh dismissProgressDialog exception");
                }
            }
        }
    }

    /**
     * 获取自己的等级信息
     */
    private void fetchCompetitorLevel() {
        // Without a login no request is made and the level fields stay null, which makes
        // startKingPk send the invite without a message. On success the level config is turned
        // into the LevelInfoBean used in invites, and the player and raw level are kept for the
        // popup and match info.
        if (!GlobalUser.isLoggedIn()) {
            return;
        }
        new KingPkCompetitorLevelProtocol(getContext2()).fetchCompetitorLevel(new KingPkCompetitorLevelProtocol.Callback2() {
            @Override
            public void onSuccess(KingPkCompetitorLevel response) {
                if (response != null) {
                    retryCount = 0;
                    KingPkLevelConfig levelInfo = response.getLevelInfo();
                    if (levelInfo != null) {
                        BattleInviteManager.this.levelInfo = new KingPkInviteMsg.LevelInfoBean();
                        BattleInviteManager.this.levelInfo.setImg(levelInfo.getAndroidImg2());
                        BattleInviteManager.this.levelInfo.setColor(levelInfo.getTypeColor2());
                        BattleInviteManager.this.levelInfo.setLevel(levelInfo.getLevel());
                        BattleInviteManager.this.levelInfo.setName(levelInfo.getHonorContent());
                        BattleInviteManager.this.levelInfo.setIosImg(levelInfo.getIosImg2());
                    }
                    selfPlayer = response.getPlayerBase();
                    selfLevel = response.getLevelInfo();

                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {
                retryFetchLevel();
            }
        });
    }

    /**
     * Retries while the count is at most 2, so at most three retries follow, delayed by count ×
     * 100 + 900 ms: 1000, 1100 and 1200 ms. After that, further failures are not retried until a
     * successful fetch resets the count.
     */
    private void retryFetchLevel() {
        if (retryCount <= 2) {
            retryCount++;
            if (getHandler() != null) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchCompetitorLevel();
                    }
                }, (long) (retryCount * 100 + 900));
            }
        }
    }

    /**
     * 页面收到下发的邀请消息
     */
    public void handleInviteMessage(MsgEntity entity) {
        // Nothing is parsed when there is neither a room id nor an accepted id, while invites are
        // blocked, or while a battle page is on top.
        if (getCurrentPkId() <= 0 && acceptedPkId <= 0) {
            return;
        }
        if (isInviteBlocked() || isInInvitePage()) {
            return;
        }
        try {
            // The push body is JSON whose "alert" field holds a second JSON string; that string is
            // what becomes the DownlinkMsg.
            JSONObject jsonObject = new JSONObject(entity.message);
            String pushMsgStr = jsonObject.optString("alert");
            DownlinkMsg message = new Gson().fromJson(pushMsgStr, DownlinkMsg.class);
            if (message == null) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("DougeBattleInvite", "消息解析有问题 message:" + entity.message);
                }
                return;
            }

            if (LogUtils.isDebug()) {
                LogUtils.debug("jwh" + " pkId:" + message.getPkId() + " mAcceptInvitePkId:" + acceptedPkId + " invitePkId:" +
                        getCurrentPkId() + " level1:" + message.getEvent_level_1() + " level2:" + message.getEvent_level_2());
            }

            // The accept check runs before the reject check and the generic invite events, and
            // both compare the push's invite id with getCurrentPkId.
            if (isAcceptedInvite(message, getCurrentPkId())) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("接受邀请Battle");
                }
                opponentPlayer = message.getExtra().getPlayerBase();
                opponentLevel = message.getExtra().getLevelInfo();
                if (isFragmentAlive()) {
                    // Outside PK mode, action 17 is sent for this room at once. In PK mode it is
                    // sent only after the accept dialog finds the opponent in the room.
                    if (!isInPkMode()) {
                        requestPkAction(17);
                    }
                    pkUpperLimit = message.getExtra().getPkUpperLimit();
                    showOpponentInviteDialog();
                }
            } else if (isRejectMessage(message, getCurrentPkId())) {
                // Rejections are not handled inline. Event 10 goes through EventBus, where
                // onEventMainThread drops the pending invite for the rejecting player.
                EventBus.getDefault().post(new KingPkEvent(10, message));
            } else if (isInviteEvent(message.getEvent_level_1(), message.getEvent_level_2())) {
                if (KingPkHelper.isPkMessageOf(message, acceptedPkId, getCurrentPkId())) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("jwh isInviteAnotherLeft");
                    }

                    // For a (2,2) or (2,3) event tied to this PK, a running PK is first cancelled
                    // with action 11, then the room listener's onStart is called.
                    if (isInPkMode()) {
                        notifyPkCancel();
                    }
                    notifyInviteAnotherLeft();
                }
            }
            // The listener sees every parsed push, whether matched or not, together with the raw
            // alert string.
            if (inviteListener != null) {
                inviteListener.onInviteResult(message.getEvent_level_1(), message.getEvent_level_2(), pushMsgStr);
            }
        } catch (Exception ex) {

            // Parse errors and any other exception thrown while handling are only logged.
            LogUtils.error(ex);
        }
    }

    private void notifyInviteAnotherLeft() {
        if (roomListener != null) {
            roomListener.onStart();
        }
    }

    /**
     * Tracks a feedback event with the opponent id, or an empty string if there is none. In PK
     * mode it shows the confirm dialog. Otherwise it schedules message 242 after 1300 ms,
     * replacing any earlier one, so the process page launches on its own while the popup shows
     * both players. The popup is created once and reused.
     */
    private void showOpponentInviteDialog() {
        String strPlayerID = "";
        if (opponentPlayer != null) {
            strPlayerID += opponentPlayer.getPlayerId();
        }
        UmsAgent.trackEventWithOneParam(KGCommonApplication.getContext(),
                "ktv_singerpk_friendgame_invite_feedback", "1", strPlayerID);
        if (isInPkMode()) {
            if (isInInvitePage()) {
                return;
            }
            showAcceptInviteDialog();
        } else {
            // 延时启动PK进程界面
            getHandler().removeMessages(242);
            getHandler().sendEmptyMessageDelayed(242, 1300);
            if (getFragment() == null) {
                return;
            }

            if (inviteDialog == null) {
                inviteDialog = new KingPkBattleInvitePopup(getContext2(),
                        getFragment().getActivity().getWindow().getDecorView());
            }
            inviteDialog.bindPlayer(selfLevel, selfPlayer, true);
            inviteDialog.bindPlayer(opponentLevel, opponentPlayer, false);
            if (getFragment() != null && getFragment().isAlive() && getFragment().getActivity() != null && !getFragment().getActivity().isFinishing()
                    && !inviteDialog.isShowing()) {
                inviteDialog.showPopup();
            }
        }
    }

    /**
     * Incoming pushes are ignored only when the PK has started and no invite is in progress.
     */
    private boolean isInviteBlocked() {
        return isInPkMode() && isInviteReady();
    }

    /**
     * 是否处于PK邀请页
     */
    private boolean isInInvitePage() {
        // Outside PK mode this is always false, whatever page is on top.
        return isInPkMode() && isOnBattlePage();
    }

    private boolean isInPkMode() {
        return battleContext != null && battleContext.isPkStarted();
    }

    /**
     * Only one confirm dialog is shown at a time. The positive button rechecks the room through
     * acceptInvite, whose callbacks are used so that onConfirm means the opponent is gone and
     * onCancel means the opponent is present, which sends action 17 and launches the PK. The
     * negative button cancels with action 11, posts event 17 and makes invites ready again.
     */
    private void showAcceptInviteDialog() {
        if (opponentPlayer == null) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("jwh 没有对手信息");
            }
            return;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = DialogHelper.showConfirmDialog(getContext2(), "",
                opponentPlayer.getNickname() + "已接受你的斗歌邀请\n马上和TA开始斗歌？",
                "走，去斗歌", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dlg, int id) {
                        acceptInvite(getCurrentPkId(), new KingPkConfirmListener() {
                            @Override
                            public void onConfirm() {
                                ToastUtils.show(getContext2(), "对方已离开,请重新邀请");
                            }

                            @Override
                            public void onCancel() {
                                // 对方已进入房间，发送
                                requestPkAction(17);
                                launchPkProcess(false);
                            }
                        });
                        dlg.dismiss();
                    }
                }, "下次一定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int id) {
                        notifyPkCancel();
                        EventBus.getDefault().post(new KingPkEvent(17,
                                isRoomOwner ? 1 : 0));
                        enableInvite();
                        dlg.dismiss();
                    }
                });
    }

    /**
     * Sends action 11 with the current id as the first argument and no callback, so its result is
     * ignored.
     */
    private void notifyPkCancel() {
        new KingPkKeyNodeRequest(getContext2()).sendKeyNode(getCurrentPkId(), 0, 11, 0f, null);
    }

    /**
     * 当前顶层页面是否在指定的页面列表中
     *
     * @return true 在列表中
     */
    private boolean isOnBattlePage() {
        // The host fragment can supply its own page names. A null or empty list falls back to the
        // built-in class names. Matching uses the simple class name of the top fragment, and when
        // there is no top fragment the result is false.
        AbsFrameworkFragment frament = FragmentLauncher.getCurrentFragment();
        if (LogUtils.isDebug()) {
            LogUtils.debug("isInBattleInvitePage", "AbsFrameworkFragment:" + frament);
        }
        List<String> pageNames = null;
        if (getFragment() instanceof KtvBaseFragment) {
            pageNames = ((KtvBaseFragment) getFragment()).getRecordPageNames();
        }
        if (frament != null) {
            String simpleName = frament.getClass().getSimpleName();
            if (CollectionUtils.isEmpty(pageNames)) {
                return "RecordFragment".equals(simpleName)
                        || "AccompanyPrepareFragment".equals(simpleName)
                        || "RecordPlayFragment".equals(simpleName)
                        || "RecordPracticeFragment".equals(simpleName)
                        || "ChorusAccompanyPrepareFramgent".equals(simpleName)
                        || "ChorusDepartMainFragment".equals(simpleName)
                        || "RecordPartFragment".equals(simpleName)
                        || "RecordTrimFragment".equals(simpleName)
                        || "ReRecordPartFragment".equals(simpleName)
                        || "FreelySingMainFragment".equals(simpleName)
                        || "FreelySingRecordFragment".equals(simpleName)
                        || "KingPkNewPlayFragment".equals(simpleName)
                        || "KingPkEvaluateSongSelectFragment".equals(simpleName)
                        || "ShareEditFragment".equals(simpleName)
                        || "KingPkMatchFragment".equals(simpleName)
                        || "KingPkBattleFragment".equals(simpleName)
                        || "ChallengeMatchFragment".equals(simpleName)
                        || "MainGoldChangeFragment".equals(simpleName)
                        || "KingPkProcessFragment".equals(simpleName)
                        || "KingPkSongSelectFragment".equals(simpleName)
                        || "LiveRoomContainerFragment".equals(simpleName)
                        || "LoopLiveRoomContainerFragment".equals(simpleName)
                        || "SearchLyricFragment".equals(simpleName);

            }
            for (String pageName : pageNames) {
                if (pageName.equals(simpleName)) {
                    return true;

                }
            }

            return false;
        }
        return false;
    }


    private void dismissInviteDialog() {
        if (inviteDialog != null && inviteDialog.isShowing()) {
            inviteDialog.dismiss();
        }
    }

    /**
     * A non-positive id shows that id in a toast and sends nothing. Otherwise the action is sent
     * with the invite JSON, and both outcomes are ignored.
     */
    private void requestPkAction(final int pkAction) {
        if (getCurrentPkId() <= 0) {
            ToastUtils.show(getContext2(), "邀请参数不正确(" + getCurrentPkId() + ")");
            return;
        }
        new KingPkKeyNodeRequest(getContext2()).sendKeyNode(0L, 0, pkAction, 0f, KingPkHelper.buildInviteJson(getCurrentPkId()), new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {
            @Override
            public void onSuccess(KingPkKeyNodeResponse response) {
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {
            }
        });
    }

    /**
     * EventBus delivers this on the main thread. Events are ignored once the fragment is gone.
     */
    public void onEventMainThread(KingPkEvent event) {
        if (event == null || !isFragmentAlive() || getContext2() == null) {
            return;
        }
        switch (event.event) {
            case 8:
                inviteReady = false;
                break;
            case 10: {
                PkProcessMsg pkProcessMsg = null;
                // 收到拒绝消息
                if (event.obj instanceof DownlinkMsg) {
                    DownlinkMsg msg = (DownlinkMsg) event.obj;
                    pkProcessMsg = msg.getExtra();
                }
                if (pkProcessMsg == null) {
                    return;
                }
                // 对方已拒绝
                UmsAgent.trackEventWithOneParam(KGCommonApplication.getContext(),
                        "ktv_singerpk_friendgame_invite_feedback", "2", String.valueOf(pkProcessMsg.getRejectPlayerId()));
                removePendingInvite(pkProcessMsg.getRejectPlayerId());
            }
            break;
            // Type 1 comes from setCurrentPkId and, in PK mode, marks an invite as in progress.
            // Any other type makes invites ready again.
            case 16:
                if (event.type != 1) {
                    enableInvite();
                } else if (isInPkMode()) {
                    inviteReady = false;
                }
                break;
            // This class posts event 17 only with type 1, which this case ignores. Other types
            // re-enable invites and notify the room listener.
            case 17:
                if (event.type != 1) {
                    enableInvite();
                    if (roomListener != null) {
                        roomListener.onComplete();
                    }
                }
                break;
            case 18:
                if (roomListener != null) {
                    roomListener.showMessage("");
                }
                break;
        }
    }

    private void enableInvite() {
        inviteReady = true;
    }

    /**
     * Message 242 launches the process page, replacing the current fragment when the flags say an
     * invite was sent. Message 243 carries a MsgEntity from msgListener.
     */
    protected void handleMessage2(Message msg) {
        if (msg == null) {
            return;
        }
        // 启动PK进程界面
        if (msg.what == 242) {
            launchPkProcess(battleContext != null && battleContext.isInviteSent());
        }
        if (msg.what == 243) {
            if (msg.obj instanceof MsgEntity) {
                MsgEntity msgEntity = (MsgEntity) msg.obj;
                handleInviteMessage(msgEntity);
            }
        }
    }

    /**
     * 启动PK进程页面
     */
    private void launchPkProcess(boolean isJump) {
        Bundle bundle = new Bundle();
        long pkId = getCurrentPkId();
        // Set first, so from here on leaveBattleRoom outside PK mode leaves the room open, even if
        // the launch below stops early.
        launchingPk = true;
        KingPkStateManager.getInstance().reset();
        if (pkId > 0) {
            bundle.putBoolean("KEY_IS_INVITE_PK_ACTION_JUMP", true);
            bundle.putBoolean("inviteAnotherRound", true);
            PkProcessMsg matchSuccessInfo = KingPkHelper.buildPkMsg(pkId, pkUpperLimit, selfPlayer, selfLevel, opponentPlayer, opponentLevel);
            // A null match message stops the launch with a toast, before any flag, event or
            // navigation.
            if (matchSuccessInfo == null) {
                ToastUtils.show(getContext2(), "用户信息初始化异常，邀请失败");
                return;
            }
            // the PK starts: the flags (not the invite view) hold it, getCurrentPkId reads it
            if (battleContext != null) battleContext.setPkStarted(true);
            EventBus.getDefault().post(new KingPkEvent(17, isRoomOwner ? 1 : 0));
            enableInvite();

            matchSuccessInfo.setIsRoomOwner(isRoomOwner ? 1 : 0);
            bundle.putParcelable("pkMatchSuccessInfo", matchSuccessInfo);
            if (getFragment() != null) {
                // When isJump is true the current fragment is replaced; otherwise the page is
                // started through startFragmentFromRecent.
                if (isJump) {
                    getFragment().replaceFragment(com.zaltatro.ktv.android.kingpk.activity.KingPkProcessFragment.class, bundle);
                } else {
                    getFragment().startFragmentFromRecent(com.zaltatro.ktv.android.kingpk.activity.KingPkProcessFragment.class, bundle);
                }
            }
            // The popup shown by showOpponentInviteDialog is closed only after navigation has been
            // requested.
            dismissInviteDialog();
        } else {
            ToastUtils.show(getContext2(), "参数异常");
        }
    }

    /**
     * An accept push is event (4,0) for this invite id. It must carry both level info and player
     * base, because handleInviteMessage reads both without further checks.
     */
    private boolean isAcceptedInvite(DownlinkMsg mSelfDownlinkMsg, long invitePkId) {
        return mSelfDownlinkMsg != null &&
                mSelfDownlinkMsg.getEvent_level_1() == 4 &&
                mSelfDownlinkMsg.getEvent_level_2() == 0 &&
                mSelfDownlinkMsg.getExtra() != null && mSelfDownlinkMsg.getExtra().getInvitePkId() == invitePkId
                && mSelfDownlinkMsg.getExtra().getLevelInfo() != null && mSelfDownlinkMsg.getExtra().getPlayerBase() != null;
    }

    /**
     * A reject push is event (4,6) for this invite id. No player data is required, since only the
     * rejecting player id is read later.
     */
    private boolean isRejectMessage(DownlinkMsg mSelfDownlinkMsg, long invitePkId) {
        return mSelfDownlinkMsg != null &&
                mSelfDownlinkMsg.getEvent_level_1() == 4 &&
                mSelfDownlinkMsg.getEvent_level_2() == 6 &&
                mSelfDownlinkMsg.getExtra() != null && mSelfDownlinkMsg.getExtra().getInvitePkId() == invitePkId;
    }

    public void registerMsgListener() {
        MsgCenterApi.registerHandler("kings_pk_flow", msgListener);
    }

    public void unregisterMsgListener() {
        MsgCenterApi.unregisterHandler("kings_pk_flow", msgListener);
    }

    /**
     * Teardown happens in order: it stops pushes and events, drops queued handler work such as a
     * pending launch, closes the popup, cancels the room, then drops the view references. Only the
     * constructor registers with EventBus, so this instance receives no events afterwards.
     */
    @Override
    public void cancelInvite() {
        unregisterMsgListener();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        dismissInviteDialog();
        leaveBattleRoom();
        inviteDialog = null;
        inviteListener = null;
        roomListener = null;
    }

    public void exitRoom() {
        leaveBattleRoom();
    }

    /**
     * Built by concatenation. Example: pkId 42 and opponentPlayerId 7 give {"invitePkId":
     * 42,"opponentPlayerId":7}.
     */
    private String buildExitJson(long pkId) {
        return "{\"invitePkId\"" + ": " + pkId + "," + "\"opponentPlayerId\"" + ":" + opponentPlayerId + "}";
    }

    @Override
    public void acceptInvite(long acceptInviteId, final KingPkConfirmListener listener) {
        // Checks the room with action 19, using the current id in PK mode and acceptedPkId
        // otherwise.
        new KingPkKeyNodeRequest(getContext2()).sendKeyNode(0L, 0, 19, 0f, KingPkHelper.buildInviteJson(isInPkMode() ? getCurrentPkId() : acceptedPkId), new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {
            @Override
            public void onSuccess(KingPkKeyNodeResponse response) {
                if (!isFragmentAlive()) {
                    return;
                }
                PlayerBase opponent = null;
                if (response != null && response.getSuccess() == 1) {
                    if (!CollectionUtils.isEmpty(response.getPlayers())) {
                        for (KingPkBattlePlayer battlePalyer : response.getPlayers()) {
                            if (null != battlePalyer && null != battlePalyer.getPlayerBase()) {
                                // Any player other than the local user counts as the opponent, and
                                // with several such players the last one wins.
                                if (battlePalyer.getPlayerBase().getPlayerId() != GlobalUser.getUserId()) {
                                    //对手
                                    opponent = battlePalyer.getPlayerBase();
                                }
                            }
                        }
                    }
                }
                // No opponent calls onConfirm and a found opponent calls onCancel. On failure only
                // a toast is shown and neither callback runs.
                if (opponent == null) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("jwh 对方不在房间，被邀请的消息失效");
                    }
                    if (listener != null) {
                        listener.onConfirm();
                    }
                } else {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {
                if (!isFragmentAlive()) {
                    return;
                }
                // A failed check says nothing of the room, so the invite is not taken as expired.
                ToastUtils.show(getContext2(), errMsg);
            }
        });
    }

    @Override
    public void setView(KingPkListener listener) {
        this.roomListener = listener;
    }

    @Override
    public void startKingPk(Context context, long invitePkId, long fromId, long toId, int from) {
        KingPkInviteMsg giftMsg = null;
        // A full invite message is built only when both the level info and the own player have
        // been fetched; otherwise the helper gets ids only.
        if (levelInfo != null && selfPlayer != null) {
            // 构造邀请消息
            giftMsg = new KingPkInviteMsg();
            giftMsg.setInvitePlayerId(fromId);
            giftMsg.setInvitePkId(invitePkId);
            giftMsg.setNickName(selfPlayer.getNickname());
            giftMsg.setHeadImg(selfPlayer.getHeadImg());
            giftMsg.setTargetPlayerId(toId);
            giftMsg.setSex(selfPlayer.getSex());
            giftMsg.setLevelInfo(levelInfo);
            giftMsg.setOnline(1);
        }
        if (giftMsg != null) {
            FragmentStartHelper.inviteKingPkWithMsg(context, invitePkId, fromId, 2, giftMsg);
        } else {
            FragmentStartHelper.inviteKingPk(context, invitePkId, fromId, 2);
        }
    }

    /**
     * In PK mode the room is cancelled if it has an id, the pending map is emptied, and invites
     * become ready. Outside PK mode nothing happens without an id or while a launch is under way.
     */
    private void leaveBattleRoom() {
        if (isInPkMode()) {
            if (getCurrentPkId() > 0) {
                cancelInviteRoom(getCurrentPkId());
            }
            if (pendingInvites != null) {
                pendingInvites.clear();
            }
            enableInvite();
        } else {
            if (LogUtils.isDebug) {
                LogUtils.debug("DougeBattleInvite", "leaveFriendBattleRoom");
            }
            if (getCurrentPkId() > 0 && !launchingPk) {
                cancelInviteRoom(getCurrentPkId());
                enableInvite();
            }
        }
    }

    public static boolean hasPendingInvites() {
        return pendingInvites != null && pendingInvites.size() > 0;
    }

    private void cancelInviteRoom(final long pkId) {
        // Cancels the room with action 18. On success the static id is zeroed only if the
        // cancelled id is still the current one, so a room opened meanwhile keeps its id. Failures
        // are ignored.
        new KingPkKeyNodeRequest(getContext2()).sendKeyNode(0L, 0, 18, 0f, buildExitJson(pkId), new KingPkKeyNodeRequest.KingPkKeyNodeCallback() {
            @Override
            public void onSuccess(KingPkKeyNodeResponse response) {
                if (pkId == getCurrentPkId()) {
                    currentPkId = 0;
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {

            }
        });
    }

    public void refreshLevel() {
        fetchCompetitorLevel();
    }

    /**
     * Clears the static id and pending map as well as this instance's state, so every other reader
     * of those statics is affected too.
     */
    public void reset() {
        currentPkId = 0;
        pendingInvites = null;
        invitePkId = 0;
        inviteReady = false;
    }

    /**
     * LongSparseArray.append falls back to put when the key is not larger than every stored key,
     * so a repeated player id replaces its earlier time.
     */
    public static void addPendingInvite(long playerId, long time) {
        if (pendingInvites == null) {
            pendingInvites = new LongSparseArray<>();
        }
        pendingInvites.append(playerId, time);
    }

    public static void removePendingInvite(long playerId) {
        if (pendingInvites != null) {
            pendingInvites.remove(playerId);
        }
    }

    /**
     * Keeps entries whose age is strictly between 0 and 15000 ms and rebuilds the map from them.
     * Example: an entry from time 1000 survives at 10000 (age 9000) and is dropped at 17000 (age
     * 16000). If nothing survives, the map becomes null.
     */
    public static void clearExpiredInvites() {
        if (pendingInvites != null && pendingInvites.size() > 0) {
            LongSparseArray<Long> pendingInvitesClone = null;
            for (int i = 0; i < pendingInvites.size(); i++) {
                long time = System.currentTimeMillis() - pendingInvites.valueAt(i);
                if (time < 15000 && time > 0) {
                    if (pendingInvitesClone == null) {
                        pendingInvitesClone = new LongSparseArray<>();
                    }
                    pendingInvitesClone.append(pendingInvites.keyAt(i), pendingInvites.valueAt(i));
                }
            }
            pendingInvites = pendingInvitesClone;
        }
    }

    /**
     * Only presence with a non-zero time is checked. Age is not checked here; only
     * clearExpiredInvites drops old entries.
     */
    public static boolean hasPendingInvite(long id) {
        if (pendingInvites != null && pendingInvites.size() > 0) {
            Long time = pendingInvites.get(id);
            if (time != null && time != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts event 16 with type 1, which in PK mode sets inviteReady to false on every manager
     * still registered with EventBus.
     */
    public static void setCurrentPkId(long currentPkId) {
        BattleInviteManager.currentPkId = currentPkId;
        EventBus.getDefault().post(new KingPkEvent(16, 1));
    }

    public static void clearPendingInvites() {
        if (pendingInvites != null) {
            pendingInvites.clear();
        }
    }

    /**
     * Returns the shared static array itself, so any change made by the caller is seen by every
     * instance.
     */
    public static LongSparseArray<Long> getPendingInvites() {
        return pendingInvites;
    }


    /**
     * Drops each message once the fragment is gone, its activity is finishing, or it is no longer
     * alive. This covers the delayed 242 launch and the 243 pushes.
     */
    class InviteHandler extends SafeHandler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getFragment() == null || getFragment().getActivity() == null
                    || getFragment().getActivity().isFinishing()) {
                return;
            }
            if (!isFragmentAlive()) {
                return;
            }
            BattleInviteManager.this.handleMessage2(msg);
        }
    }
}
