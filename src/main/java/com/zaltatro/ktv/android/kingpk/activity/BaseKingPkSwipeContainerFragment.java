/*
 * A base swipe-container fragment for a king PK screen that feeds PK round delegates with downlink
 * events from two sources: pushed messages tagged "kings_pk_flow" and a key-node poll. A 5-second
 * Timer, started on first start and on resume when isPageActive allows, posts a tick to round
 * delegates, polls the key node after 10 seconds without a push, and sends a heartbeat whose
 * result goes to a log delegate as text. Both sources share lastNotifyMsgId for dropping
 * duplicates and keyNodeId for polling, and both end in handleDownlinkMsg, which posts a copy of
 * the event to the main thread. Launch arguments come from the arguments bundle or saved state and
 * are written back on save. Subclasses turn on push and the timer by overriding needKingPkMessage
 * and isPageActive, which both return false here.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.DownlinkMsg;
import com.zaltatro.dto.sing.kingpk.HeartbeatStatus;
import com.zaltatro.dto.sing.kingpk.KingPkKeyNodeResponse;
import com.zaltatro.framework.service.ipc.core.connection.ConnectionServiceUtil;
import com.zaltatro.framework.service.ipc.core.push.PushServiceUtil;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.KtvLog;
import com.zaltatro.ktv.android.common.push.KtvMessagePushProxy;
import com.zaltatro.ktv.android.kingpk.delegate.KingPkLogDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkRoundDelegate;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.KingPkHeartbeatRequest;
import com.zaltatro.ktv.android.kingpk.request.KingPkKeyNodeRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;

import java.util.ConcurrentModificationException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BaseKingPkSwipeContainerFragment extends KtvSwipeFragmentContainer implements
        KtvMessagePushProxy.MessagePushListener, KingPkKeyNodeRequest.KingPkKeyNodeCallback {

    private static final String TAG = "BaseKingPkSwipeContainerFragment";

    protected long invitePkId;
    protected boolean matchStranger;
    /**
     * PK id from the latest downlink message with a positive pkId; while it is zero or below,
     * requestKeyNode sends nothing.
     */
    private long keyNodeId;
    protected boolean inviteAnotherRound;
    protected int channelId;
    protected int singerId;
    protected int pkUpperLimit;
    protected int useProtectCard;

    /**
     * Passed unchanged as the type of every heartbeat request; subclasses can change it before the
     * timer fires.
     */
    protected int heartbeatType = 0;
    protected int pkMode = 0;

    /**
     * Highest message id accepted so far, except for the event kinds handleDownlinkMsg skips; push
     * or poll messages whose positive id is not above it are dropped.
     */
    protected long lastNotifyMsgId;
    private boolean connected;
    /**
     * elapsedRealtime of the last accepted push or the last key-node poll, which measures the
     * 10-second quiet gap in requestKeyNode.
     */
    private long lastPushTime;
    private Timer pkTimer;
    private TimerTask pkTimerTask;
    private ImageView bgImage;

    /**
     * Wall-clock time of the most recent heartbeat, used by showHeartbeatResult to report the
     * round-trip duration.
     */
    private long heartbeatSentTime;

    /**
     * Used by getTitle; the decision is made entirely by KingPkHelper.isPkDisabled from the three
     * launch values.
     */
    protected boolean isSpecialFragment() {
        return KingPkHelper
                .isPkDisabled(invitePkId, inviteAnotherRound, pkUpperLimit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Seeding lastPushTime here makes the first key-node poll wait 10 seconds after creation;
        // for a user id of zero or below it stays 0, so a poll can go out on the first tick after
        // keyNodeId is set.
        if (needKingPkMessage()) {
            if (GlobalUser.getUserId() > 0) {
                lastPushTime = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    protected void onInitTitle() {
        StatusBarUtils.clearLightStatusBar(getActivity());
    }

    @Override
    public void initArguments(Bundle savedInstance){
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // Timer and push listener both start only for subclasses that want PK messages;
        // startHeartbeat still also needs isPageActive.
        if (needKingPkMessage()) {
            startHeartbeat();
            registerMessageListener();
        }
    }

    protected void registerMessageListener() {
        // Registers for king PK pushes, then makes this fragment the proxy's single listener;
        // unregisterMessageListener clears only the listener.
        KtvMessagePushProxy.getInstance(this.activity).registerKingsPkListener();
        KtvMessagePushProxy.getInstance(this.activity).setListener(this);
    }

    protected boolean needKingPkMessage() {
        return false;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTitleBar();
        updateConnectionStatus();
        // The view may be absent from the layout, so the background load below is guarded by the
        // null check.
        bgImage = (ImageView) ViewUtils.findView(view, R.id.ktv_kingpk_bg);
        getTitleBar().applyDefaultSkin();
        getTitleBar().setDividerVisible(false);
        getTitleBar().setBackButtonVisible(false);
        getTitleBar().getTitleBar().setBackgroundDrawable(null);
        // Must run before setTitle, because getTitle reads matchStranger and invitePkId.
        readArguments(savedInstanceState);
        getTitleBar().setTitle(getTitle());
        resetSwipeView();
        if (bgImage != null) {
            RequestManager manager = Glide.with(activity);
            // Loads a fixed remote background with Glide, caching the source image on disk.
            manager.load("https://webimg.kgimg.com/45d98c469eb096060184a06727a6c5ec.png")
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(bgImage);
        }
        readPkMode(savedInstanceState);
    }

    /**
     * Saved state replaces the arguments only when it holds "useProtectCard", which
     * onSaveInstanceState always writes; each key is read only if present, so absent keys keep
     * their defaults, e.g. arguments holding only invitePkId=5 leave matchStranger false.
     */
    private void readArguments(Bundle savedInstanceState) {
        Bundle arguments=getArguments();
        if (savedInstanceState != null && savedInstanceState.containsKey("useProtectCard")) {
            arguments = savedInstanceState;
        }
        if (arguments.containsKey("useProtectCard")) {
            useProtectCard = arguments.getInt("useProtectCard");
        }
        if (arguments.containsKey("invitePkId")) {
            invitePkId = arguments.getLong("invitePkId");
        }
        if (arguments.containsKey("matchStranger")) {
            matchStranger = arguments.getBoolean("matchStranger");
        }

        if (arguments.containsKey("inviteAnotherRound")) {
            inviteAnotherRound = arguments.getBoolean("inviteAnotherRound");
        }
        if (arguments.containsKey("channelId")) {
            channelId = arguments.getInt("channelId");
        }

        if (arguments.containsKey("singerId")) {
            singerId = arguments.getInt("singerId");
        }

        if (arguments.containsKey("pkUpperLimit")) {
            pkUpperLimit = arguments.getInt("pkUpperLimit");
        }
    }

    /**
     * Same rule as readArguments but keyed on "pkMode"; the value defaults to 0 when neither
     * bundle has it.
     */
    private void readPkMode(Bundle savedInstanceState) {
        Bundle arguments=getArguments();
        if (savedInstanceState != null && savedInstanceState.containsKey("pkMode")) {
            arguments = savedInstanceState;
        }
        if (arguments.containsKey("pkMode")) {
            pkMode = arguments.getInt("pkMode", 0);
        }
    }

    public void resetSwipeView() {
        getTitleBar().refreshSkin();
        getTitleBar().show();
    }

    protected String getTitle() {
        // Friend-battle title for a stranger match, a positive invite id, or a disabled PK;
        // otherwise the plain PK title.
        if (matchStranger || invitePkId > 0 || isSpecialFragment()) {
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
        // Only restarts when the inherited paused flag is clear; repeated calls are harmless
        // because startHeartbeat returns early once a timer exists.
        if (!paused) {
            startHeartbeat();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        startHeartbeat();
    }

    @Override
    public boolean canSlide() {
        return true;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer before dropping the listener, so no tick or push reaches delegates after
        // the view is gone.
        stopHeartbeat();
        unregisterMessageListener();
    }

    protected void unregisterMessageListener() {
        if (needKingPkMessage()) {
            KtvMessagePushProxy.getInstance(activity).setListener(null);
        }
    }

    protected boolean isPageActive() {
        return false;
    }

    @Override
    public void onFailure(int what, String err, ProtocolError error) {
    }

    @Override
    public void onMessageReceived(MsgEntity message) {
        if (message == null) {
            return;
        }
        // Only this tag and message type 657 are handled; the "alert" field holds a JSON string
        // that Gson turns into a DownlinkMsg, and failures at either step are logged, with a null
        // model dropping the message.
        if (TextUtils.equals(message.tag, "kings_pk_flow")) {
            int msgtype = message.msgtype;
            String content = message.message;
            if (LogUtils.isDebug()) {
                LogUtils.debug(TAG, "jwh message:" + content);
            }
            if (msgtype == 657) {
                JSONObject jsonObject = null;
                String alter = "";
                try {
                    jsonObject = new JSONObject(message.message);
                    alter = jsonObject.optString("alert");
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                DownlinkMsg model = null;
                try {
                    model = new Gson().fromJson(alter, DownlinkMsg.class);
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                if (model == null) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug(TAG, "消息解析有问题 message:" + content);
                    }
                    return;
                }

                long newMsgId = model.getMsg_id();
                //消息去重检查
                if (lastNotifyMsgId > 0 && newMsgId > 0 && lastNotifyMsgId >= newMsgId) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug(TAG, "jwh message: 重复消息推送通知msgId：" + newMsgId + " currentNotifyMsgId:" + lastNotifyMsgId);
                    }
                    return;
                }

                //收到推送
                lastPushTime = SystemClock.elapsedRealtime();
                // lastPushTime is reset before handling, pushing the next key-node poll at least
                // 10 seconds away.
                handleDownlinkMsg(model,newMsgId);
            }
        }
    }

    protected void onHeartbeatStatus(int status){
    }

    /**
     * Shared by push and poll paths: records the pk for polling, advances the dedup id, stops the
     * timer on round-ready, then hands a copy to the main thread.
     */
    private void handleDownlinkMsg(DownlinkMsg model ,long newMsgId){
        // The key-node poll asks for the latest message of the pk this message belongs to.
        if (model.getPkId() > 0) {
            keyNodeId = model.getPkId();
        }
        if (newMsgId > 0){
            // Example: after an accepted id 50, a level-1 type 2 event with id 60 leaves
            // lastNotifyMsgId at 50, so a later message with id 55 is still accepted.
            if (!isStartEvent(model) && !isEventType2(model) && !isEventType4(model)){
                //这几类事件不更新消息ID
                lastNotifyMsgId = newMsgId;
            }
        }

        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "jwh newMsgId："+newMsgId);
        }


        // Stops ticks, polls and heartbeats; they restart only through a later startHeartbeat call
        // such as onResume or onFragmentResume.
        if (isRoundReady(model)) {
            stopHeartbeat();
        }
        //把事件下发给所有delegate
        dispatchToMainThread(model);
    }

    private boolean isStartEvent(DownlinkMsg model) {
        if (model == null) {
            return false;
        }
        return model.getEvent_level_1() == 3 && model.getEvent_level_2() == 1;
    }

    private boolean isEventType2(DownlinkMsg model) {
        if (model == null) {
            return false;
        }
        return model.getEvent_level_1() == 2;
    }

    private boolean isEventType4(DownlinkMsg model) {
        if (model == null) {
            return false;
        }
        return model.getEvent_level_1() == 4;
    }

    @Override
    public void onServiceStatus(boolean isConnected, String progressDesc) {
        KtvLog.debug(TAG,"jwh onConnectionChanged isConnected:"+isConnected);
        updateConnectionStatus();
    }

    private void updateConnectionStatus() {
        int pushStatus = PushServiceUtil.getPushStatus();
        if (pushStatus == 4) {
            connected = true;
        } else {
            connected = false;
        }
        KtvLog.debug(TAG,"jwh pushStatus:"+pushStatus+" isConnected:"+connected);
    }

    private void dispatchToMainThread(DownlinkMsg model) {
        if (model == null) {
            return;
        }
        // Only these five fields are copied into the new object that the main thread receives.
        final DownlinkMsg event = new DownlinkMsg();
        event.setMsg_id(model.getMsg_id());
        event.setExtra(model.getExtra());
        event.setPkId(model.getPkId());
        event.setEvent_level_1(model.getEvent_level_1());
        event.setEvent_level_2(model.getEvent_level_2());

        // Without a handler the event is dropped with no retry.
        if (getHandler() != null) {
            getHandler().post(new Runnable() {

                @Override
                public void run() {
                    dispatchEvent(event.getEvent_level_1(), event.getEvent_level_2(), event);
                }
            });
        }
    }


    /**
     * Round-ready means event levels 1 and 1 with an extra whose roundProgress is 2; the null
     * check keeps a missing extra from failing.
     */
    private boolean isRoundReady(DownlinkMsg model) {
        return model.getEvent_level_1() == 1 && model.getEvent_level_2() == 1
                && model.getExtra() != null && model.getExtra().getRoundProgress() == 2;
    }

    /**
     * Returns at once when the page is inactive or a timer already exists; otherwise the task runs
     * immediately, then every 5000 ms on the Timer's own thread.
     */
    public void startHeartbeat() {
        if (!isPageActive()) {
            return;
        }
        if (pkTimer == null) {
            pkTimer = new Timer();
            pkTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Each tick checks isAlive first, since the Timer thread can outlive the
                    // fragment until stopHeartbeat cancels it.
                    if (!isAlive()) {
                        return;
                    }
                    runPeriodicTasks();
                }
            };
            try {
                pkTimer.schedule(pkTimerTask, 0, 5000);
            } catch (Error e) {//不能保证timer一定会创建成功
                pkTimer = null;
                LogUtils.error(e);
            }
        }
    }

    /**
     * Runs on the Timer thread: the delegate tick is posted to the main thread, while the key-node
     * and heartbeat requests are issued directly from here.
     */
    protected void runPeriodicTasks() {
        if (getHandler() != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyDelegatesTick();
                }
            });
        }

        requestKeyNode();

        sendHeartbeat();
    }

    /**
     * Posted to the main thread by runPeriodicTasks, where the delegates are added and removed.
     */
    private void notifyDelegatesTick() {
        try {
            // If the list changes mid-loop, the whole loop restarts by recursion, so delegates
            // visited before the exception receive onTimerTick a second time.
            for (KtvBaseDelegate delegate : this.delegates) {
                if (delegate == null) continue;
                if (delegate instanceof KingPkRoundDelegate) {
                    KingPkRoundDelegate kingPkDelegate = (KingPkRoundDelegate) delegate;
                    kingPkDelegate.onTimerTick();
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
            notifyDelegatesTick();//重新来一次
        }
    }

    /**
     * Only the first KingPkLogDelegate gets the text.
     */
    protected void notifyDelegatesMessage(final String message) {
        // The text is delivered on the main thread; with no handler it is dropped.
        if (getHandler() != null){
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    for (KtvBaseDelegate delegate : delegates) {
                        if (delegate != null && delegate instanceof KingPkLogDelegate) {
                            ((KingPkLogDelegate) delegate).appendLog(message);
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * The send time is stored before the request so the callback can compute the duration;
     * onSuccess checks isAlive but onFailure does not.
     */
    private void sendHeartbeat() {
        heartbeatSentTime = System.currentTimeMillis();
        KingPkHeartbeatRequest helper = new KingPkHeartbeatRequest(activity);
        helper.sendHeartbeat(heartbeatType, 0L, new KingPkHeartbeatRequest.KingPkHeartbeatCallback() {
            @Override
            public void onSuccess(HeartbeatStatus result) {
                if (!isAlive()) {
                    return;
                }
                showHeartbeatResult(result, 0);
                if (result != null) {
                    onHeartbeatStatus(result.getStatus());
                }
            }

            @Override
            public void onFailure(int what, String err, ProtocolError error) {
                showHeartbeatResult(null, what);
            }
        });
    }

    /**
     * Success needs a non-null result with status 0. Example: status 3 gives "失败 status:3", while
     * a failure callback with what -1 gives "失败 errorCode:-1"; the duration is measured against
     * the latest heartbeatSentTime.
     */
    private void showHeartbeatResult(HeartbeatStatus result, int errorCode) {
        long endTimeMillis = System.currentTimeMillis();
        long spendTime = endTimeMillis - heartbeatSentTime;
        boolean success = result != null && result.getStatus() == 0;
        String resultText;
        if (success) {
            resultText = "成功";
        } else {
            resultText = result != null ? "失败 status:" + result.getStatus() : "失败";
            if (errorCode != 0) {
                resultText += " errorCode:" + errorCode;
            }
        }
        notifyDelegatesMessage("心跳请求响应"
                + resultText
                + " 结束:" + TimeFormatUtils.formatDateWithPattern(endTimeMillis, "MM-dd HH:mm:ss")
                + " 时长:" + spendTime);
    }

    /**
     * Example: after a push at 100 s, ticks at 105 s are skipped and the tick at 110 s polls and
     * resets the clock, so the next poll is due at 120 s unless a push arrives first.
     */
    private void requestKeyNode() {
        if (keyNodeId <= 0) return;
        long intervalTime = SystemClock.elapsedRealtime() - lastPushTime;
        if (!(intervalTime >= 10 * 1000)){
            return;
        }
        lastPushTime = SystemClock.elapsedRealtime();
        KingPkKeyNodeRequest helper = new KingPkKeyNodeRequest(activity);
        // The poll's constant arguments are passed unchanged, and the result comes back through
        // this fragment's onSuccess and onFailure.
        helper.sendKeyNode(keyNodeId, 0, 5, 0.0F, this);
    }

    /**
     * Can be called repeatedly; nulling both fields lets startHeartbeat create a new timer
     * afterwards.
     */
    public void stopHeartbeat() {
        if (pkTimerTask != null) {
            pkTimerTask.cancel();
        }
        if (pkTimer != null) {
            pkTimer.cancel();
        }
        pkTimerTask = null;
        pkTimer = null;
    }

    /**
     * Called on the main thread from dispatchToMainThread; only KingPkRoundDelegate instances
     * receive the event, and null entries are skipped.
     */
    protected void dispatchEvent(int eventLevel1, int eventLevel2, DownlinkMsg event) {
        for (KtvBaseDelegate delegate : this.delegates) {
            if (delegate == null) continue;
            if (delegate instanceof KingPkRoundDelegate) {
                KingPkRoundDelegate kingPkDelegate = (KingPkRoundDelegate) delegate;
                kingPkDelegate.onDownlinkMsg(eventLevel1, eventLevel2, event);
            }
        }
    }

    @Override
    public void onSuccess(KingPkKeyNodeResponse result) {
        // A poll result is used only when success is 1 and it carries a downstream message.
        if (result == null || result.getSuccess() != 1 || result.getDownstreamMsg() == null) {
            return;
        }
        final DownlinkMsg bean = result.getDownstreamMsg();
        final long msgId = bean.getMsg_id();

        //消息去重检查
        if (lastNotifyMsgId > 0 && msgId > 0 && lastNotifyMsgId >= msgId) {
            if (LogUtils.isDebug()) {
                LogUtils.debug(TAG, "jwh KeyNodeResponse: 该条消息已经接收过了：" + msgId);
            }
            return;
        }

        if (LogUtils.isDebug()) {
            LogUtils.debug(TAG, "jwh 主动接到到最新的下行消息 msgId:" + bean.getMsg_id() + " pkId:" + bean.getPkId());
        }

        //累计3次后断开并重建长链
        if (NetworkUtils.isNetworkAvailable()) {
            longLinkFailCount++;
            if (longLinkFailCount >= 3) {
                longLinkFailCount = 0;
                LogUtils.debug(TAG, "jwh 主动断开建立长链");
                ConnectionServiceUtil.disconnect();
                ConnectionServiceUtil.reconnect(1000L);
            }
        }
        handleDownlinkMsg(bean,msgId);
    }

    /**
     * Package-visible and reset only by the branch above, so counts build up across rounds.
     */
    int longLinkFailCount = 0;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putInt("pkMode", pkMode);
            outState.putInt("useProtectCard", useProtectCard);
            outState.putLong("invitePkId", invitePkId);
            outState.putBoolean("matchStranger", matchStranger);
            outState.putBoolean("inviteAnotherRound", inviteAnotherRound);
            outState.putInt("channelId", channelId);
            outState.putInt("singerId", singerId);
            outState.putInt("pkUpperLimit", pkUpperLimit);
        }
        super.onSaveInstanceState(outState);
    }

}
