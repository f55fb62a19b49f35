/*
 * Base fragment for king pk screens. It gives them a transparent title bar, rebuilds entry state
 * from arguments or saved state, and answers the pk state queries. Subclasses opt in through
 * useMessagePush and enableHeartbeat; the two together start a timer that ticks round delegates,
 * polls the key-node state and sends heartbeats. Downlink messages arrive two ways, pushed through
 * the message proxy and polled through onSuccess. Both paths share notifyMsgId for de-duplication
 * and lastRequestTime for poll throttling, and both end in handleDownlinkMsg, which posts a
 * snapshot to KingPkRoundDelegate instances on the handler.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.DownlinkMsg;
import com.zaltatro.dto.sing.kingpk.HeartbeatStatus;
import com.zaltatro.dto.sing.kingpk.KingPkKeyNodeResponse;
import com.zaltatro.framework.service.ipc.core.connection.ConnectionServiceUtil;
import com.zaltatro.framework.service.ipc.core.push.PushServiceUtil;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.KtvLog;
import com.zaltatro.ktv.android.common.push.KtvMessagePushProxy;
import com.zaltatro.ktv.android.kingpk.delegate.KingPkLogDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkRoundDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.kingpk.event.DougeFakeMatchEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.KingPkHeartbeatRequest;
import com.zaltatro.ktv.android.kingpk.request.KingPkKeyNodeRequest;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.LongLinkSwitch;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ConcurrentModificationException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BaseKingPkFragment extends KtvBaseTitleFragment implements KtvMessagePushProxy.MessagePushListener,
        PkStateProvider, KingPkKeyNodeRequest.KingPkKeyNodeCallback {
    /**
     * Read by isInviteSender and isInviteReceiver, and passed to KingPkHelper.isPkDisabled;
     * restored from the "inviteAnotherRound" key.
     */
    protected boolean inviteAnotherRound;
    /**
     * When true, requestPkState skips polling while the heartbeat itself keeps running.
     */
    private boolean heartbeatPaused;
    /**
     * Non-null while a heartbeat timer is scheduled; startHeartbeatTimer and ensureHeartbeatTimer
     * use this to avoid scheduling a second timer.
     */
    private Timer timer;
    private TimerTask timerTask;
    protected int pkMode = 0;
    protected boolean matchStranger;
    /**
     * 好友对战的pkId
     */
    protected long invitePkId;
    protected int heartbeatType = 0;
    /**
     * Used by requestPkState, which polls only when this is above 0, and sent with each heartbeat.
     */
    private long pkId;
    /**
     * Elapsed-realtime mark of the last poll or last accepted main-flow message; requestPkState
     * waits 5 s after it before polling again.
     */
    private long lastRequestTime;
    private boolean connected;
    protected ImageView bgImageView;

    /**
     * True for a friend invite with a positive invitePkId or for stranger matching; used to pick
     * the background.
     */
    protected boolean hasInviteOrStranger() {
        return invitePkId > 0 || matchStranger;
    }

    @Override
    public boolean isInviteAnotherRound() {
        return inviteAnotherRound;
    }

    @Override
    public int getPkUpperLimit() {
        return pkUpperLimit;
    }

    protected boolean shouldShowBg() {
        return true;
    }

    protected int useProtectCard;
    protected int channelId;
    protected int singerId;
    protected int pkUpperLimit;
    protected boolean newMatchMode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When push is used and a user is logged in, the throttle clock starts now, so the first
        // poll waits at least 5 s.
        super.onCreate(savedInstanceState);
        if (useMessagePush()) {
            if (GlobalUser.getUserId() > 0) {
                lastRequestTime = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public void onInitSoftInputMode() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void onInitTitle() {
        StatusBarUtils.applyStatusBarStyle(getActivity());
    }

    @Override
    public boolean canSlide() {
        return true;
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();

    }

    /**
     * init runs before setListener, so the proxy is ready before this fragment starts receiving
     * pushes.
     */
    protected void registerListener() {
        KtvMessagePushProxy.getInstance(activity).init();
        KtvMessagePushProxy.getInstance(activity).setListener(this);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        // Reads the push status before any listener is registered, so isPushConnected has a value
        // even before the first onServiceStatus callback.
        updatePushStatus();
        bgImageView = (ImageView) ViewUtils.findView(view, com.zaltatro.android.R.id.ktv_kingpk_bg);
        getTitleBar().refreshSkin();
        getTitleBar().setBackButtonVisible(false);
        getTitleBar().setRightMenuVisible(false);
        getTitleBar().setDividerVisible(false);
        float alpha = 0f;
        int topColor = SkinManager2.getInstance().getColor(
                "skin_title", com.zaltatro.android.R.color.skin_title);
        int newColor = SkinColorUtils.adjustAlpha(topColor, alpha);
        getTitleBar().getTitleBar().setBackgroundColor(newColor);
        // Arguments must be restored before the title and background are chosen, because both read
        // invitePkId, matchStranger and the fields used by isPkStarted.
        restoreArguments(savedInstanceState);

        getTitleBar().setTitle(getPkTitle());

        if (bgImageView != null && shouldShowBg()) {
            // Without a started pk or an invite/stranger entry, the overridable getBgImageUrl is
            // used; otherwise the fixed image URL is loaded whatever a subclass returns.
            if (!isPkStarted() && !hasInviteOrStranger()) {
                if (!StringUtils.isEmpty(getBgImageUrl())) {
                    Glide.with(activity).load(getBgImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(bgImageView);
                }

            } else {
                Glide.with(activity).load("https://images.example/45d98c469eb096060184a06727a6c5ec.png")
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(bgImageView);
            }
        }
        restorePkMode(savedInstanceState);
        // The timer and listener start only for subclasses using push; startHeartbeatTimer still
        // returns early unless enableHeartbeat is also true.
        if (useMessagePush()) {
            startHeartbeatTimer();
            registerListener();
        }
    }

    protected ImageView getBgImageView() {
        return bgImageView;
    }

    /**
     * Saved state replaces the arguments only when it holds "useProtectCard", which
     * onSaveInstanceState always writes. Each field keeps its current value when its key is
     * absent.
     */
    private void restoreArguments(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (savedInstanceState != null && savedInstanceState.containsKey("useProtectCard")) {
            bundle = savedInstanceState;
        }
        if (bundle.containsKey("useProtectCard")) {
            useProtectCard = bundle.getInt("useProtectCard");
        }
        if (bundle.containsKey("invitePkId")) {
            invitePkId = bundle.getLong("invitePkId");
        }
        if (bundle.containsKey("matchStranger")) {
            matchStranger = bundle.getBoolean("matchStranger");
        }

        if (bundle.containsKey("inviteAnotherRound")) {
            inviteAnotherRound = bundle.getBoolean("inviteAnotherRound");
        }

        if (bundle.containsKey("channelId")) {
            channelId = bundle.getInt("channelId");
        }

        if (bundle.containsKey("singerId")) {
            singerId = bundle.getInt("singerId");
        }

        if (bundle.containsKey("pkUpperLimit")) {
            pkUpperLimit = bundle.getInt("pkUpperLimit");
        }

        if (bundle.containsKey("newMatchMode")) {
            newMatchMode = bundle.getBoolean("newMatchMode");
        }
    }

    /**
     * Same fallback as restoreArguments but keyed on "pkMode"; a missing key leaves pkMode at 0.
     */
    private void restorePkMode(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (savedInstanceState != null && savedInstanceState.containsKey("pkMode")) {
            args = savedInstanceState;
        }
        if (args.containsKey("pkMode")) {
            pkMode = args.getInt("pkMode", 0);
        }
    }

    protected String getBgImageUrl() {
        return "https://images.example/45d98c469eb096060184a06727a6c5ec.png";
    }

    protected String getPkTitle() {
        // Any invite, stranger match or started pk shows the friend battle title; otherwise the
        // general king pk title.
        if (matchStranger || invitePkId > 0 || isPkStarted()) {
            return activity.getString(com.zaltatro.common.R.string.ktv_kingpk_friend_battle);
        }
        return activity.getString(com.zaltatro.common.R.string.ktv_king_pk_title);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the heartbeat only if the base fragment is not marked paused; a timer that
        // already exists is left as it is.
        if (!paused) {
            startHeartbeatTimer();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        startHeartbeatTimer();
    }

    @Override
    public void onDestroyView() {
        // Cancelling first clears timer, so a later start builds a fresh Timer instead of
        // returning early.
        cancelTimer();
        unregisterListener();
        super.onDestroyView();
    }

    protected void unregisterListener() {
        if (useMessagePush()) {
            KtvMessagePushProxy.getInstance(activity).setListener((KtvMessagePushProxy.MessagePushListener) null);
        }
    }

    // Subclasses return true to run the periodic heartbeat timer.
    protected boolean enableHeartbeat() {
        return false;
    }

    // Subclasses return true to listen for pushed pk messages.
    protected boolean useMessagePush() {
        return false;
    }

    @Override
    public void onServiceStatus(boolean isConnected, String description) {
        KtvLog.debug("BaseKingPkFragment", "dev onConnectionChanged isConnected:" + isConnected);
        updatePushStatus();
    }

    /**
     * A push status of 4 counts as connected; every other value counts as disconnected.
     */
    private void updatePushStatus() {
        int state = PushServiceUtil.getPushStatus();
        if (state == 4) {
            connected = true;
        } else {
            connected = false;
        }
        KtvLog.debug("BaseKingPkFragment", "dev pushStatus:" + state + " isConnected:" + connected);
    }

    public boolean isPushConnected() {
        return connected;
    }

    /**
     * Highest main-flow msg_id accepted so far; 0 until the first one is accepted.
     */
    protected long notifyMsgId;//最近已经接收到的消息ID

    public long getNotifyMsgId() {
        return notifyMsgId;
    }

    @Override
    public void onMessageReceived(MsgEntity msgEntity) {
        if (msgEntity == null) {
            return;
        }

        // Only the "kings_pk_flow" tag with msgtype 657 is handled; every other message is
        // ignored.
        if (TextUtils.equals(msgEntity.tag, "kings_pk_flow")) {
            int msgtype = msgEntity.msgtype;
            if (LogUtils.isDebug()) {
                LogUtils.debug("BaseKingPkFragment", "dev message:" + msgEntity.message);
            }
            if (msgtype == 657) {
                String obj = msgEntity.message;
                String alertObj = "";

                try {
                    // The message is JSON whose "alert" field holds the downlink JSON as a string;
                    // if parsing fails, alertObj stays empty.
                    JSONObject jsonObject = new JSONObject(msgEntity.message);
                    alertObj = jsonObject.optString("alert");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                DownlinkMsg downlinkMsg = null;
                // Gson builds the object, then the same text is parsed again to keep the raw
                // "extra" string. If only the second parse fails, the object is still used without
                // extraJson.
                try {
                    downlinkMsg = new Gson().fromJson(alertObj, DownlinkMsg.class);
                    JSONObject jsonObject2 = new JSONObject(alertObj);
                    String extraStr = jsonObject2.optString("extra");
                    downlinkMsg.setExtraJson(extraStr);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                if (downlinkMsg == null) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("BaseKingPkFragment", "消息解析有问题 message:" + obj);
                    }
                    return;
                }
                long newMsgId = downlinkMsg.getMsg_id();
                // Only main-flow messages are de-duplicated. Example: with notifyMsgId 12, ids 12
                // or 10 are dropped and 13 passes. Other messages and any id of 0 always pass.
                if (isMainFlowMsg(downlinkMsg)) {
                    if (notifyMsgId >= newMsgId && notifyMsgId > 0 && newMsgId > 0) {//重复消息直接砍掉
                        if (LogUtils.isDebug()) {
                            LogUtils.debug("BaseKingPkFragment", "dev message: 重复消息推送通知msgId：" + newMsgId + " currentNotifyMsgId:" + notifyMsgId);
                        }
                        return;
                    }
                }
                handleDownlinkMsg(downlinkMsg, newMsgId);
            }
        }
    }

    /**
     * Only a positive-id main-flow message moves notifyMsgId and the throttle clock. This means a
     * recent push postpones the next poll by 5 s.
     */
    private void handleDownlinkMsg(DownlinkMsg downlinkMsg, long newMsgId) {
        if (newMsgId > 0 && isMainFlowMsg(downlinkMsg)) {
            lastRequestTime = SystemClock.elapsedRealtime();
            //更新最新的消息ID
            notifyMsgId = newMsgId;
        }
        if (LogUtils.isDebug()) {
            LogUtils.debug("BaseKingPkFragment", "dev newMsgId：" + newMsgId);
        }
        notifyDelegates(downlinkMsg);
    }

    /**
     * With an active pk, (1,4) is main flow, while (0,0) and (10,0) are not. Otherwise the pairs
     * (0,0), (1,0), (1,1) and (1,3) count. So (0,0) counts only without an active pk, and (1,4)
     * only with one.
     */
    private boolean isMainFlowMsg(DownlinkMsg downlinkMsg) {
        if (downlinkMsg == null) {
            return false;
        }
        int level1 = downlinkMsg.getEvent_level_1();
        int level2 = downlinkMsg.getEvent_level_2();
        if (KingPkHelper.hasActivePk()) {
            if (level1 == 1 && level2 == 4) {
                return true;
            }
            if (level1 == 0 && level2 == 0) {
                return false;
            }
            if (level1 == 10 && level2 == 0) {
                return false;
            }
        }
        return (level1 == 0 && level2 == 0) || (level1 == 1 && level2 == 0)
                || (level1 == 1 && level2 == 1) || (level1 == 1 && level2 == 3);
    }

    private void notifyDelegates(DownlinkMsg downlinkMsg) {
        if (downlinkMsg == null) {
            return;
        }

        // A new DownlinkMsg with the six fields copied is handed to the posted runnable, so it
        // does not hold the parsed instance itself.
        final DownlinkMsg copy = new DownlinkMsg();
        copy.setMsg_id(downlinkMsg.getMsg_id());
        copy.setExtra(downlinkMsg.getExtra());
        copy.setPkId(downlinkMsg.getPkId());
        copy.setEvent_level_1(downlinkMsg.getEvent_level_1());
        copy.setEvent_level_2(downlinkMsg.getEvent_level_2());
        copy.setExtraJson(downlinkMsg.getExtraJson());

        // With no handler the message is dropped, even though notifyMsgId may already have been
        // advanced.
        if (getHandler() != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    dispatchEvent(copy.getEvent_level_1(), copy.getEvent_level_2(), copy);
                }
            });
        }
    }

    public void setInvitePkId(long invitePkId) {
        this.invitePkId = invitePkId;
    }

    public void setPkId(long mPkId) {
        pkId = mPkId;
    }

    public long getPkId() {
        return pkId;
    }

    @Override
    public long getInvitePkId() {
        return invitePkId;
    }

    @Override
    public boolean isMatchStranger() {
        return matchStranger;
    }

    @Override
    public boolean isPkStarted() {
        return KingPkHelper.isPkDisabled(invitePkId, inviteAnotherRound, pkUpperLimit);
    }

    protected void onPkStateChanged(int status) {

    }

    @Override
    public boolean isPkReady() {
        return KingPkStateManager.getInstance().isReady();
    }

    @Override
    public boolean isInPk() {
        return KingPkStateManager.getInstance().isActive();
    }

    @Override
    public int getPkStatus() {
        return KingPkStateManager.getInstance().getState();
    }

    @Override
    public long getPkSource() {
        return invitePkId;
    }

    @Override
    public boolean isInviteSender() {
        return inviteAnotherRound;
    }

    @Override
    public boolean isInviteReceiver() {
        return invitePkId > 0 && !inviteAnotherRound;
    }

    @Override
    public boolean isRoomEntry() {
        return channelId > 0;
    }

    @Override
    public boolean isMatchEntry() {
        return matchStranger || newMatchMode;
    }

    public void setHeartbeatPaused(boolean paused) {
        heartbeatPaused = paused;
    }

    /**
     * Starts a timer only if none exists; startHeartbeatTimer does the same check, so both calls
     * leave at most one timer.
     */
    public void ensureHeartbeatTimer() {
        if (timer != null) {
            return;
        }
        startHeartbeatTimer();
    }

    public void startHeartbeatTimer() {
        if (!enableHeartbeat()) {
            return;
        }
        if (timer == null) {
            timer = new Timer();
            // TimerTask runs on the Timer's own thread; work there stops once the fragment is no
            // longer alive.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtils.isDebug();
                    if (!isAlive()) {
                        return;
                    }
                    LogUtils.isDebug();
                    runPeriodicTasks();
                }
            };
            try {
                // Runs at once and then every heartbeat interval; an interval of 5 gives 5000 ms.
                // If scheduling throws an Error, timer is reset so a later call can try again.
                timer.schedule(timerTask, 0, PkConfigStore.getInstance().getHeartbeatInterval() * 1000);
            } catch (Error e) {
                timer = null;
                LogUtils.error(e);
            }
        }
    }

    /**
     * Delegate ticks are posted to the handler, while the poll and heartbeat requests start from
     * the timer thread.
     */
    protected void runPeriodicTasks() {
        if (getHandler() != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    tickDelegates();
                }
            });
        }
        requestPkState();
        sendHeartbeat();
    }

    /**
     * If the delegate list changes during iteration, the whole pass starts again from the first
     * delegate, so earlier delegates may tick twice.
     */
    private void tickDelegates() {
        try {
            for (KtvBaseDelegate delegate : delegates) {
                if (!(delegate != null && delegate instanceof KingPkRoundDelegate)) {
                    continue;
                }
                ((KingPkRoundDelegate) delegate).onTimerTick();
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
            tickDelegates();
        }
    }

    /**
     * Only the first KingPkLogDelegate gets the line, on the handler thread; with no handler the
     * line is dropped.
     */
    protected void notifyDelegateMessage(final String message) {
        if (getHandler() != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (KtvBaseDelegate delegate : delegates) {
                        if (!(delegate != null && delegate instanceof KingPkLogDelegate)) {
                            continue;
                        }
                        ((KingPkLogDelegate) delegate).appendLog(message);
                        break;
                    }
                }
            });
        }
    }

    private long heartbeatStartTime;

    /**
     * Skipped when no user is logged in. The start time is kept in a field so logHeartbeatResult
     * can compute the round-trip duration.
     */
    private void sendHeartbeat() {
        if (!GlobalUser.isLoggedIn()) {
            return;
        }
        heartbeatStartTime = System.currentTimeMillis();
        new KingPkHeartbeatRequest(activity).sendHeartbeat(heartbeatType, getPkId(), new KingPkHeartbeatRequest.KingPkHeartbeatCallback() {
            @Override
            public void onSuccess(HeartbeatStatus status) {
                LogUtils.isDebug();
                // The result is logged and passed to onPkStateChanged only while the fragment is
                // alive; the failure path logs without this check.
                if (!BaseKingPkFragment.this.isAlive()) {
                    return;
                }
                logHeartbeatResult(status, 0);
                if (status != null) {
                    onPkStateChanged(status.getStatus());
                }
            }

            @Override
            public void onFailure(int what, String errorMessage, ProtocolError error) {
                LogUtils.isDebug();
                logHeartbeatResult((HeartbeatStatus) null, what);
            }
        });
    }

    private void logHeartbeatResult(HeartbeatStatus status, int errorCode) {
        long endTime = System.currentTimeMillis();
        long timeCost = endTime - heartbeatStartTime;
        String result = "";
        // Success means a non-null status equal to 0; a failure line adds the status when present
        // and any non-zero error code.
        boolean isSuccess = status != null && status.getStatus() == 0;
        if (isSuccess) {
            result = "成功";
        } else {
            if (status != null) {
                result = "失败 status:" + status.getStatus();
            } else {
                result = "失败";
            }
            if (errorCode != 0) {
                result += " errorCode:" + errorCode;
            }
        }
        notifyDelegateMessage("心跳请求响应" + result + " 结束:" + TimeFormatUtils.formatDateWithPattern(endTime, "MM-dd HH:mm:ss") +
                " 时长:" + timeCost);

    }

    private void requestPkState() {
        // Polls only with a known pk, without a heartbeat pause, and 5 s after lastRequestTime.
        // Example: with the last message at 100 s, a tick at 103 s is skipped and one at 105 s
        // polls. The clock is updated before sending so overlapping ticks do not poll twice.
        if (pkId > 0 && !heartbeatPaused && SystemClock.elapsedRealtime() - lastRequestTime >= 5 * 1000) {
            lastRequestTime = SystemClock.elapsedRealtime();
            new KingPkKeyNodeRequest(activity).sendKeyNode(pkId, 0, 5, 0.0F, this);
        }
    }

    public void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        timerTask = null;
        timer = null;
    }

    /**
     * Runs on the caller's thread; notifyDelegates calls it through the handler, while
     * onEventMainThread calls it directly.
     */
    protected void dispatchEvent(int event1, int event2, DownlinkMsg msg) {
        for (KtvBaseDelegate delegate : delegates) {
            if (!(delegate != null && delegate instanceof KingPkRoundDelegate)) {
                continue;
            }
            ((KingPkRoundDelegate) delegate).onDownlinkMsg(event1, event2, msg);
        }
    }

    @Override
    public void onSuccess(KingPkKeyNodeResponse response) {
        if (response != null && response.getSuccess() == 1) {
            if (response.getDownstreamMsg() != null) {
                DownlinkMsg downlinkMsg = response.getDownstreamMsg();
                long newMsgId = downlinkMsg.getMsg_id();
                // Unlike the push path, polled messages that are not main flow are dropped
                // entirely.
                if (!isMainFlowMsg(downlinkMsg)) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("BaseKingPkFragment", "dev 非主流程消息不处理 event_level_1:" + downlinkMsg.getEvent_level_1() + " event_level_2:" + downlinkMsg.getEvent_level_2());
                    }
                    return;
                }

                if (notifyMsgId >= newMsgId && notifyMsgId > 0 && newMsgId > 0) {//重复消息直接砍掉
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("BaseKingPkFragment", "dev KeyNodeResponse: 该条消息已经接收过了：" + newMsgId);
                    }
                    return;
                }
                if (LogUtils.isDebug()) {
                    LogUtils.debug("BaseKingPkFragment", "dev 主动接到到最新的下行消息 msgId:" + downlinkMsg.getMsg_id() + " pkId:" + downlinkMsg.getPkId());
                }

                // With the long link switched off, every third new main-flow message that only
                // polling delivered resets the count. It then drops the connection and asks to
                // reconnect after 1000 ms.
                if (!LongLinkSwitch.isEnabled()) {
                    failedChainCount++;
                    if (failedChainCount >= 3) {
                        failedChainCount = 0;
                        LogUtils.debug("BaseKingPkFragment", "dev 主动断开建立长链");
                        ConnectionServiceUtil.disconnect();
                        ConnectionServiceUtil.reconnect(1000L);
                    }
                }

                if (!LongLinkSwitch.isEnabled()) {
                    //统计一下主动拉消息
                    UmsAgent.onEvent(activity, "ktv_get_kingpk_validmsg", downlinkMsg.getEvent_level_1() + "" + downlinkMsg.getEvent_level_2());
                }

                handleDownlinkMsg(downlinkMsg, newMsgId);
            }
        }
    }

    /**
     * Counts polled messages that the push path missed; only reset when it reaches 3.
     */
    int failedChainCount = 0;

    @Override
    public void onFailure(final int what, final String msg, final ProtocolError error) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes every key that restoreArguments and restorePkMode read; "useProtectCard" makes
        // restoreArguments prefer this bundle.
        if (outState != null) {
            outState.putInt("pkMode", pkMode);
            outState.putInt("useProtectCard", useProtectCard);
            outState.putLong("invitePkId", invitePkId);
            outState.putBoolean("matchStranger", matchStranger);
            outState.putBoolean("inviteAnotherRound", inviteAnotherRound);
            outState.putInt("channelId", channelId);
            outState.putInt("singerId", singerId);
            outState.putInt("pkUpperLimit", pkUpperLimit);
            outState.putBoolean("newMatchMode", newMatchMode);
        }
        super.onSaveInstanceState(outState);
    }


    public void onEventMainThread(DougeFakeMatchEvent event) {
        // Passed straight to the round delegates without the main-flow check, de-duplication or
        // msg-id tracking.
        dispatchEvent(event.event1, event.event2, event.msg);
    }
}
