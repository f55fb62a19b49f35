/*
 * Runs the send and accept flow for battle invitations inside a chat screen, between the chat
 * message list and a KingPkPresenter that arrives later, after KtvModuleRouter finishes loading.
 * Until setPresenter supplies kingPkController, each presenter call is guarded by
 * isControllerMissing. pullNewestRoomInfo keeps the message and pk ids it could not use, and
 * setPresenter replays them. For outgoing invites, the entrance click goes to sendInvite, then to
 * presenter.handleInviteMsg, then to onMessage, which records the message id and time and forwards
 * the message to msgSender. For incoming invites, refreshLatestInvite scans the adapter's
 * messages. The presenter callbacks onStart, onComplete and showMessage mark the received invite
 * expired, and checkPendingInvite asks for confirmation before the user leaves while an invite is
 * still inside its countdown window.
 */
package com.zaltatro.android.app.msgchat.delegate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.RemoteException;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter2;
import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.app.msgchat.parser.KingPkInviteParser;
import com.zaltatro.android.app.msgchat.revenuechat.RevenueChatManager;
import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.entity.KingPkInviteEntity;
import com.zaltatro.common.msgcenter.entity.MsgCallback2;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.kingpk.KingPkConfirmListener;
import com.zaltatro.ktv.android.kingpk.KingPkFlags;
import com.zaltatro.ktv.android.kingpk.KingPkInviteView;
import com.zaltatro.ktv.android.kingpk.KingPkListener;
import com.zaltatro.ktv.android.kingpk.KingPkPresenter;
import com.zaltatro.ktv.android.kingpk.game.KingPkCoinHelper;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.stat.UmsAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.functions.Action1;

public class DougeBattleInviteDelegate implements View.OnClickListener, KingPkListener, KingPkInviteView {

    /**
     * Only a weak reference is held, so the adapter can be collected along with its screen; every
     * use checks get() for null.
     */
    private WeakReference<ChatMsgAdapter2> messageAdapterRef;
    /**
     * Message id of the last invite this user sent, set in onMessage; 0 means no outgoing invite
     * is being tracked.
     */
    private long newestInviteMsgId;
    /**
     * Highest id seen on a received invite message; handleInviteExpired copies it into
     * expiredInviteMsgId.
     */
    private long newestReceiveMsgId;
    /**
     * Id of the received invite the rows should treat as expired, set by handleInviteExpired or by
     * a confirmed accept.
     */
    private long expiredInviteMsgId;
    /**
     * Stays null until setPresenter runs, which happens after the module load in the constructor.
     */
    private KingPkPresenter kingPkController;
    private long targetPlayerId = 0;
    private View entranceView;
    private MsgCallback2 msgSender;
    private Context context;
    private MsgEntity[] pendingMessages;
    private boolean inviting;
    private long inviteTime;//邀请的时间秒

    private Dialog confirmDialog;
    /**
     * Countdown window in seconds; an invite older than this no longer blocks a re-invite or
     * triggers the leave confirmation.
     */
    private int maxCountDownTime;
    private long pendingInvitePkId;
    private long pendingInviteMsgId;// 受邀请的时候 ，如果 presenter 没有走到 就会去 修复 数据
    private WeakReference<AbsBaseFragment> fragmentRef;

    /**
     * The presenter is not created here: the loaded component receives this delegate, and
     * kingPkController remains null until setPresenter is called.
     */
    public DougeBattleInviteDelegate(AbsBaseFragment fragment, final KingPkFlags kingPkFlags) {
        fragmentRef =new WeakReference<>(fragment) ;
        context = fragment.getActivity();
        KtvModuleRouter.load("DougeBattleInviteDelegate:DougeBattleInviteDelegate").subscribe(
                new Action1() {
                    @Override
                    public void call(Object provider) {
                        initInvite((KtvComponentProvider) provider);
                    }

                    public void initInvite(KtvComponentProvider provider) {
                        provider.getKtvTarget().initDougeBattleInvite(fragment, kingPkFlags, DougeBattleInviteDelegate.this);
                    }
                }, new DexLoadErrorAction()
        );
        // Read once, so later changes to the coin task limit do not affect this delegate.
        maxCountDownTime = KingPkCoinHelper.getCoinTaskLimit();
    }

    public void setInviting(boolean inviting) {
        this.inviting = inviting;
    }

    public void resetInviting() {
        setInviting(false);
    }

    private boolean isInviting() {
        return inviting;
    }

    public void setTargetPlayerId(long targetPlayerId) {
        this.targetPlayerId = targetPlayerId;
    }

    /**
     * Keeps the first adapter while it is still alive; later calls are ignored until that adapter
     * has been collected.
     */
    public void setMessageAdapter(ChatMsgAdapter2 adapter) {
        if (messageAdapterRef == null || messageAdapterRef.get() == null) {
            messageAdapterRef = new WeakReference<>(adapter);
        }
    }

    public long getNewestInviteMsgId() {
        return newestInviteMsgId;
    }

    public long getExpiredInviteMsgId() {
        return expiredInviteMsgId;
    }

    public void setMsgSender(MsgCallback2 msgSender) {
        this.msgSender = msgSender;
    }

    public void bindEntrance(View rootView) {
        entranceView = rootView.findViewById(R.id.ktv_douge_invite_entrance);
        entranceView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tracking is wrapped so that any failure in it still lets the click reach
        // onEntranceClicked.
        try {
            DataCollector.getInstance().trackClick(v);/*日志收集，勿删！*/
        } catch (Throwable e) {
        }
        onEntranceClicked(v);
    }

    public void sendInvite(boolean reinvite) {
        if(isControllerMissing(true)){
            return;
        }

        if (this.targetPlayerId <= 0) {
            ToastUtils.show(context, "邀请对手id参数不对");
            return;
        }

        // inviteTime is in seconds and is scaled to the clock's milliseconds. Example: inviteTime
        // 1000, now 1030500 gives (1030500 - 1000000) / 1000 = 30 s; with a 60 s window the invite
        // is still pending and the repeat is refused. Once the window has passed, a new invite
        // goes out even if inviting is still true.
        if (isInviting() && (DeviceUtils.getCurrentTime() - this.inviteTime * 1000) / 1000 <= maxCountDownTime) {
            ToastUtils.show(context, "邀请中，请稍候");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, "似乎没有网络哦");
            return;
        }

        if (!reinvite) {
            UmsAgent.trackEvent(context, "ktv_invitebutton_click");
        } else {
            UmsAgent.trackEvent(context, "ktv_invitecard_reinvite_click");
        }
        KingPkInviteMsg inviteMsg = new KingPkInviteMsg();
        inviteMsg.setHeadImg(GlobalUser.getHeadImg());
        inviteMsg.setInvitePlayerId(GlobalUser.getPlayerId());
        inviteMsg.setNickName(GlobalUser.getNickname());
        inviteMsg.setTargetPlayerId(targetPlayerId);
        sendInviteMessage(inviteMsg);
    }
    private void sendInviteMessage(KingPkInviteMsg inviteMsg) {
        kingPkController.handleInviteMsg(inviteMsg, this);
    }

    /**
     * Returns without clearing anything when no presenter is set, so the ids survive until one
     * exists.
     */
    public void resetInviteState() {
        if(isControllerMissing(false)){
            return;
        }
        newestInviteMsgId = 0;
        setNewestReceiveMsgId(0);
        kingPkController.cancelInvite();
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = null;
    }

    @Override
    public void onInviteResponse(boolean b, int code, String msg, KingPkInviteMsg inviteMsg) {
        // A toast is shown only for positive codes; the empty check keeps replace from running on
        // a missing message.
        if (code > 0) {
            if (!StringUtils.isEmpty(msg)) {
                msg = msg.replace("聊天", "斗歌");
            }
            ToastUtils.show(context, msg);
        }
    }

    @Override
    public void onMessage(MsgEntity msgEntity) {
        // A null entity leaves the previous id and time in place but is still placed in the array
        // and forwarded.
        if (msgEntity != null) {
            newestInviteMsgId = msgEntity.msgid;
            inviteTime = msgEntity.addtime;
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug("dev 发送消息成功 newestInviteMsgId:" + newestInviteMsgId);
        }
        if (this.msgSender != null) {
            // One reused single-element array carries each outgoing invite to msgSender.
            if (pendingMessages == null) {
                pendingMessages = new MsgEntity[1];
            }
            pendingMessages[0] = msgEntity;
            try {
                // The flag is set before sending, so checkPendingInvite sees the invite even if
                // sendMessages throws.
                setInviting(true);
                this.msgSender.sendMessages(pendingMessages, false, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setLoading(boolean show) {
        // Clears the outgoing invite whether show is true or false, which stops checkPendingInvite
        // from intercepting a leave.
        newestInviteMsgId = 0;
        setInviting(false);
        notifyAdapterChanged();
        if (show && context instanceof Activity) {
            CommonUtils.hideSoftInputFromActivity((Activity) context);
        }
    }

    @Override
    public void setPresenter(KingPkPresenter kingPkPresenter) {
        this.kingPkController = kingPkPresenter;
        if (kingPkController != null) {
            kingPkController.setView(this);
        }
        // Replays a pullNewestRoomInfo call that came in before the presenter existed; both ids
        // must be positive.
        if (pendingInviteMsgId > 0 && pendingInvitePkId > 0) {
            pullNewestRoomInfo(pendingInviteMsgId, pendingInvitePkId);
        }
    }


    @Override
    public void onStart() {
        if (LogUtils.isDebug()) {
            LogUtils.debug("dev 对方离开房间，之前收到的邀请消息失效!");
        }
        handleInviteExpired();
        this.setInviting(false);
    }

    @Override
    public void onInviteResult(int result, int code, String msg) {

    }

    @Override
    public void onComplete() {
        this.setInviting(false);
        handleInviteExpired();
    }

    @Override
    public void showMessage(String msg) {
        this.setInviting(false);
        handleInviteExpired();
    }

    /**
     * Without any recorded received invite, expiredInviteMsgId keeps its old value, but the list
     * is still redrawn.
     */
    private void handleInviteExpired() {
        if (newestReceiveMsgId > 0) {
            expiredInviteMsgId = newestReceiveMsgId;
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug("dev acceptInviteExpireHandle expireInvitedNewestMsgId:" + expiredInviteMsgId);
        }
        notifyAdapterChanged();
    }

    private void notifyAdapterChanged() {
        if (messageAdapterRef != null && messageAdapterRef.get() != null) {
            messageAdapterRef.get().notifyDataSetChanged();
        }
    }

    /**
     * Walks the adapter list from the end and stops at the newest message of type 267 that parses;
     * invites that fail to parse are skipped and the search continues.
     */
    public void refreshLatestInvite(boolean pullNewRoomInfo) {
        if (messageAdapterRef == null || messageAdapterRef.get() == null) {
            return;
        }
        List<ChatMsgEntityForUI> list = messageAdapterRef.get().getDatas();
        long invitePkId = 0l;
        // This local variable shadows the field: it holds the found invite's message id for
        // pullNewestRoomInfo and leaves the field unchanged.
        long expiredInviteMsgId = 0;
        // The loop has no condition of its own; it ends only through the break below, once i is
        // below 0 or beyond the list.
        for (int i = list.size() - 1; ; i--) {
            if (i < 0 || i < 0 || i >= list.size()) {
                break;
            }
            ChatMsgEntityForUI msg = list.get(i);
            if (msg == null) {
                continue;
            }
            if (msg.msgtype == 267) {
                expiredInviteMsgId = msg.msgid;
                if (msg.isReceived() && newestReceiveMsgId < expiredInviteMsgId) {
                    setNewestReceiveMsgId(expiredInviteMsgId);
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("dev 记得最新接收的斗歌邀请消息id newestReceiveMsgId:" + newestReceiveMsgId);
                    }
                }
                //解析内容
                KingPkInviteParser inviteMsgUtil = new KingPkInviteParser(msg.message);
                KingPkInviteEntity inviteMsg = inviteMsgUtil.parse();
                if (inviteMsg != null) {
                    // Only received invites supply a pk id, so when the newest invite was sent by
                    // this user, invitePkId stays 0 and neither branch below calls the presenter.
                    if (msg.isReceived()) {
                        invitePkId = inviteMsg.pkId;
                    }
                    inviteTime = msg.addtime;
                    break;
                }
            }
        }
        // Example: a received invite at index 2 with pkId 88 and pullNewRoomInfo true leads to
        // pullNewestRoomInfo(its msgid, 88), which loads the status and then accepts; with false,
        // only loadInviteStatus(88) runs.
        if (pullNewRoomInfo) {
            if (invitePkId > 0) {
                pullNewestRoomInfo(expiredInviteMsgId, invitePkId);
            }
        } else {
            if (invitePkId > 0 && !isControllerMissing(false)) {
                kingPkController.loadInviteStatus(invitePkId);
            }
        }
    }

    private void setNewestReceiveMsgId(long newestReceiveMsgId) {
        this.newestReceiveMsgId = newestReceiveMsgId;
    }

    private void pullNewestRoomInfo(final long msgId, final long invitePkId) {
        // With no presenter yet, the request is stored, and setPresenter repeats it later.
        if (isControllerMissing(false)) {
            pendingInvitePkId = invitePkId;
            pendingInviteMsgId = msgId;
            return;
        }
        pendingInvitePkId = 0;
        pendingInviteMsgId = 0;
        kingPkController.loadInviteStatus(invitePkId);
        if (LogUtils.isDebug()) {
            LogUtils.debug("dev pullNewestRoomInfo msgId:" + msgId + " invitePkId:" + invitePkId);
        }
        // The status load above still runs when msgId is 0; accepting needs both ids.
        if (msgId == 0 || invitePkId == 0) {
            return;
        }
        kingPkController.acceptInvite(invitePkId, new KingPkConfirmListener() {
            @Override
            public void onConfirm() {
                // After the accept is confirmed, the invite message becomes the expired one, so
                // its row is redrawn as finished.
                expiredInviteMsgId = msgId;
                setInviting(false);
                notifyAdapterChanged();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Package-private. showTips shows a loading toast, used for user-started actions only.
     */
    boolean isControllerMissing(boolean showTips) {
        if (kingPkController == null) {
            if (showTips) {
                ToastUtils.showLong(context, context.getString(R.string.ktv_dex_loading_tips));
            }
            return true;
        }
        return false;
    }

    public void release() {

    }
    public boolean checkPendingInvite() {
        return checkPendingInvite(null);
    }

    /**
     * Returns true when a confirm dialog is now on screen, whether it was just opened or was
     * already showing. It returns false when there is no outgoing invite, when a received invite
     * is newer than the sent one, or when the countdown has passed, which also clears inviting.
     */
    public boolean checkPendingInvite(final RevenueChatManager revenueChat) {
        boolean pending = false;
        if (isInviting() && newestInviteMsgId != 0) {
            if (newestReceiveMsgId > 0 && newestReceiveMsgId > newestInviteMsgId) {
                return pending;
            }
            if (isInviting() && inviteTime > 0) {
                long countDownTime = (DeviceUtils.getCurrentTime() - inviteTime * 1000) / 1000;
                if (countDownTime > maxCountDownTime) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("dev 邀请已过期 countDownTime:" + countDownTime + " mMaxCountDownTime:" + maxCountDownTime);
                    }
                    setInviting(false);
                    return false;
                }
            }
            if (confirmDialog != null && confirmDialog.isShowing()) {
                return true;
            }
            confirmDialog = DialogHelper.showConfirmDialog(context, "", "邀请已发出，不再等等对方吗？", "再等等吧", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                         }
                    },
                   "现在离开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AbsBaseFragment fragment = getFragment();
                            // Without a RevenueChatManager, leaving means finishing the fragment.
                            // With one, the fragment stays open and the chat is left through
                            // exitRoom. If both are missing, nothing happens.
                            if (revenueChat == null && fragment != null) {
                                fragment.finish();
                                return;
                            }
                            if(revenueChat == null){
                                return;
                            }

                            exitRoom(revenueChat);
                        }
                    }
            );
            return true;

        }
        return pending;
    }
    private AbsBaseFragment getFragment() {
        return fragmentRef !=null ?fragmentRef.get():null ;
    }
    private void exitRoom(final RevenueChatManager revenueChat) {
        if(revenueChat==null){
            return;
        }
        revenueChat.leaveChat();
    }

    public void onEntranceClicked(View view) {
        // Only the entrance view's id is handled; clicks on any other view are ignored.
        switch (view.getId()) {
            case R.id.ktv_douge_invite_entrance:
                sendInvite(false);
                break;
        }
    }

    /**
     * @param expireInvitedNewestMsgId 邀请消息id
     * @param invitePkId               斗歌room id
     * @param roomType                 房间类型
     */
    public void acceptInvitation(final Context context, final long expireInvitedNewestMsgId, long invitePkId, long invitePlayerId, int roomType) {
        if(isControllerMissing(true)){
            return;
        }

        UmsAgent.trackEvent(this.context, "ktv_invitecard_receive_click");
        // The context passed in goes to startKingPk, while the tracking call above uses the
        // delegate's own context field.
        kingPkController.startKingPk(context,expireInvitedNewestMsgId, invitePkId, invitePlayerId,roomType);
    }
}
