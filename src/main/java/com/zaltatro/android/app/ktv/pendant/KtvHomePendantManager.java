/*
 * Shows incoming sing-battle invites as a floating pendant ball over a host fragment's container,
 * one at a time, from a queue of at most three. Invites arrive as EventBus events, are dropped or
 * auto-rejected when the current top fragment is a denied page, and otherwise are posted to the
 * scheduler handler, which adds them to the shared PendantQueue. The head of that queue is peeked
 * and handed to the main-looper handler for display; it stays queued until the user accepts or
 * rejects it or it has expired, and then the next head is shown or the ball is cleared. Accepting
 * starts the battle page and rejects everything else still queued. install must run before events
 * are received, and uninstall unregisters and drops pending handler tasks.
 */
package com.zaltatro.android.app.ktv.pendant;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.app.AppLifecycleCallbacks;
import com.zaltatro.android.app.DeskLyricController;
import com.zaltatro.android.app.pendant.PendantController;
import com.zaltatro.android.notify.KGMsgNotifBuilder;
import com.zaltatro.android.notify.MsgNotifyClickHandler;
import com.zaltatro.common.worker.MainHandler;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.notify.NotificationHelper;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.event.HomePendantCallbackEvent;
import com.zaltatro.dto.sing.event.HomePendantInviteBattleEvent;
import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;
import com.zaltatro.dto.sing.kingpk.KingPkRobotInViteMsg;
import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.events.KingPkInviteEvent;
import com.zaltatro.ktv.android.kingpk.request.KingPkKeyNodeProtocol;
import com.zaltatro.ktv.android.kroom.looplive.event.KRoomQuitEvent;
import com.zaltatro.ktv.android.live.event.FinishLiveRoomEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.avatar.GlobalPlayDelegate;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class KtvHomePendantManager implements PendantController, INoProguard {

    private final String TAG = "KtvHomePendantManager";
    private final float LOCATE_Y = -1;
    /**
     * Invites held while the app was in the background; guarded by its own monitor and drained by
     * the foreground callback near the end of the class.
     */
    private final LinkedList<KingPkInviteMsg> pendingQueue = new LinkedList<>();
    private AbsFrameworkFragment fragment;
    private ViewGroup space;
    private HomePendantBall pendantUI;
    /**
     * Taken from PendantQueue.getInstance() in the constructor; the entity on display is its head,
     * obtained by peek, so it stays queued until removed in onAccept, onReject or begToDisplay's
     * expiry path.
     */
    private PendantQueue recorder;
    /**
     * Queue-changing tasks such as EnqueueMessageTask and TimeoutReplayTask are posted here, while
     * view work goes through mainThreadExecutor.
     */
    private MainHandler scheduler;
    private Handler mainThreadExecutor;
    private GlobalPlayDelegate mPlayDelegate;
    /**
     * Page names from the configuration, filled lazily by isDeniedPage while the list is empty and
     * not re-read once it holds entries.
     */
    private ArrayList<String> mDeniedPopViewPage = new ArrayList<>();
    /**
     * Invite pk id of the last invite that raised a system notification while in the background;
     * close compares it with the displayed entity to decide whether to cancel notification 100001.
     */
    private long notifyMsgId = 0L;

    public KtvHomePendantManager(AbsFrameworkFragment fragment, ViewGroup space) {
        this.fragment = fragment;
        this.space = space;
        this.pendantUI = new HomePendantBall(fragment.getHostContext());
        this.recorder = PendantQueue.getInstance();
        this.scheduler = new MainHandler(getClass().getSimpleName());
        this.mainThreadExecutor = new Handler(Looper.getMainLooper());
        // uiCallback is a field initializer, so it is already assigned when the constructor body
        // runs and the ball gets a non-null listener.
        pendantUI.setListener(uiCallback);
    }

    @Override
    public void install() {
        LogUtils.debug(TAG, "install");
        EventBus.getDefault().register(this);
        // Whenever a denied page comes to the top, every queued invite is rejected and the ball is
        // removed, so a pendant never stays visible over such a page.
        FragmentLauncher.addOnTopFragmentChangedListener(new ViewPagerFrameworkDelegate.OnTopFragmentChangedListener() {
            @Override
            public void onTopFragmentChanged(AbsFrameworkFragment top) {
                if (top != null) {
                    if (isDeniedPage()) {
                        //如果页面是禁止页面，不可以显示，现在显示，立刻关掉
                        cleanAllAndReject();
                        close();
                    }
                }
            }
        });
        scheduleQueryLocalPendantMessage();
    }

    /**
     * Feeds twelve sample invites through the normal arrival path on a new thread, one every two
     * seconds; for i = 0 the pk id is 12, the player id 123 and the level 11.
     */
    private void showDemoWidget() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 12; i++) {
                    KingPkInviteMsg demo = new KingPkInviteMsg();
                    demo.setHeadImg("http://images.example/sing_img/demo_88x88.jpg");
                    demo.setInvitePkId(i + 12);
                    demo.setInvitePlayerId(i + 123);
                    demo.setNickName("名称" + i);
                    demo.setSource("微信来源" + i);
                    KingPkInviteMsg.LevelInfoBean levelInfoBean =
                            new KingPkInviteMsg.LevelInfoBean();
                    levelInfoBean.setImg("");
                    levelInfoBean.setLevel(i + 11);
                    levelInfoBean.setName("等级" + i);
                    demo.setLevelInfo(levelInfoBean);
                    notifyHomePendantMessageArrived(demo);
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void uninstall() {
        // Clearing both handlers keeps enqueue, replay and show tasks posted before this call from
        // running after it.
        EventBus.getDefault().unregister(this);
        scheduler.removeCallbacksAndInstructions(null);
        mainThreadExecutor.removeCallbacksAndMessages(null);
    }

    /**
     * Named with EventBus's background-thread convention, so it runs off the main thread; that is
     * why display work is posted to handlers instead of touching the view here.
     */
    public void onEventBackgroundThread(KingPkInviteEvent event) {
        LogUtils.debug(TAG, "onEventBackgroundThread >> event = " + event.getInviteMsg());
        if (event.getInviteMsg() == null) {
            return;
        }
        // Resolved first because isDeniedPage treats the live-room pages as denied while the play
        // delegate is still null.
        checkPlayerManager();
        if (isDeniedPage()) {
            AbsFrameworkFragment current = FragmentLauncher.getCurrentFragment();
            String fragmentName = current == null ? "" : current.getClass().getSimpleName();
            // On a denied page the invite is never shown: the inviter gets a reject report with
            // rejectTemp 0 and the current fragment's simple name, or an empty name when there is
            // no current fragment.
            replyMsgToInviter(event.getInviteMsg(), 0, 0, fragmentName);
            EventBus.getDefault().post(new HomePendantInviteBattleEvent(event.getInviteMsg(), 15));
            return;
        }
        notifyHomePendantMessageArrived(event.getInviteMsg());
    }

    public void onEvent(HomePendantCallbackEvent event) {
        if (event == null) {
            return;
        }
        // Only callback type 10 is answered, with whether the current top fragment is a denied
        // page; other types are ignored.
        if (event.getCallbackType() == 10) {
            event.callback(isDeniedPage());
        }
    }

    /**
     * Double-checked lazy init under the class lock; if the router throws, the exception is
     * swallowed and the field stays null, so the next call tries again.
     */
    private void checkPlayerManager() {
        if (mPlayDelegate == null) {
            if (LogUtils.isDebug) {
                LogUtils.warn(TAG, "checkPlayerManager need reInit");
            }
            synchronized (KtvHomePendantManager.class) {
                if (mPlayDelegate == null) {
                    try {
                        mPlayDelegate = KtvModuleRouter.getModule("checkPlayerManager")
                                .getGlobalPlayDelegate(fragment.getActivity());
                    } catch (Exception e) {
                        if (LogUtils.isDebug) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * 禁止页面：固定列表中的页面；录音状态为 5、6 或播放代理为空时的直播间页面
     * （LoopLiveRoomContainerFragment、LiveRoomContainerFragment、LiveRoomFragment）；
     * 以及配置中以 # 分隔的页面。
     */
    private synchronized boolean isDeniedPage() {
        // Synchronized on this instance because it is called both from the background event thread
        // and from the top-fragment listener, and it fills mDeniedPopViewPage on first use.
        AbsFrameworkFragment fragment = FragmentLauncher.getCurrentFragment();
        if (mDeniedPopViewPage.size() == 0) {
            String popviewDeniedPage = MainConfigManager.getInstance().getString(KtvConfigKeys.popviewDeniedPage);
            if (popviewDeniedPage != null) {
                // Entries are separated by #; for example a value "AFragment#BFragment" yields two
                // names matched exactly against the simple class name.
                String[] split = popviewDeniedPage.split("#");
                if (split != null && split.length > 0) {
                    Collections.addAll(mDeniedPopViewPage, split);
                }
            }
        }
        if (fragment != null) {
            String currentFragmentName = fragment.getClass().getSimpleName();
            if ("RecordFragment".equals(currentFragmentName)
                    || "AccompanyPrepareFragment".equals(currentFragmentName)
                    || "RecordPlayFragment".equals(currentFragmentName)
                    || "RecordPracticeFragment".equals(currentFragmentName)
                    || "ChorusAccompanyPrepareFramgent".equals(currentFragmentName)
                    || "ChorusDepartMainFragment".equals(currentFragmentName)
                    || "RecordPartFragment".equals(currentFragmentName)
                    || "RecordTrimFragment".equals(currentFragmentName)
                    || "ReRecordPartFragment".equals(currentFragmentName)
                    || "FreelySingMainFragment".equals(currentFragmentName)
                    || "FreelySingRecordFragment".equals(currentFragmentName)
                    || "KingPkSongSelectFragment".equals(currentFragmentName)
                    || "KingPkMatchFragment".equals(currentFragmentName)
                    || "ChallengeMatchFragment".equals(currentFragmentName)
                    || "MainGoldChangeFragment".equals(currentFragmentName)
                    || "KingPkProcessFragment".equals(currentFragmentName)
                    || "ChatFragment".equals(currentFragmentName)
                    || "StarChatContainerFragment".equals(currentFragmentName)
                    || "StarChatRoomFragment".equals(currentFragmentName)) {
                return true;
            }
            // Live-room pages are denied only conditionally: with no play delegate or a record
            // status of 5 or 6; for example LiveRoomFragment with status 5 is denied, and with
            // another status it is denied only if listed in the configuration.
            if (shouldBeCloseFragment(currentFragmentName)) {
                int recordStatus = mPlayDelegate == null ? -1 : mPlayDelegate.getRecordStatus();
                if (mPlayDelegate == null || recordStatus == 5 || recordStatus == 6) {
                    return true;
                }
            }
            for (String popItem : mDeniedPopViewPage) {
                if (String.valueOf(popItem).equals(currentFragmentName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean shouldBeCloseFragment(String fragmentName) {
        return "LoopLiveRoomContainerFragment".equals(fragmentName)|| "LiveRoomContainerFragment".equals(
                fragmentName) || "LiveRoomFragment".equals(fragmentName);
    }

    /**
     * Re-checks the limit of three and duplicates on the scheduler because the queue may have
     * changed between the caller's check and this run.
     */
    private class EnqueueMessageTask implements Runnable {
        private KingPkInviteMsg message;
        private boolean displayNow;

        private EnqueueMessageTask(KingPkInviteMsg message, boolean displayNow) {
            this.message = message;
            this.displayNow = displayNow;
        }

        @Override
        public void run() {
            if (recorder.size() >= 3 || recorder.contains(message)) {
                return;
            }
            recorder.enqueue(message);
            // Display starts only when this message became the sole entry; with one already
            // showing, the new one waits until accept or reject removes the current head and
            // next() peeks it.
            if (displayNow && recorder.size() == 1) {
                next();
            }
        }
    }

    private void notifyHomePendantMessageArrived(KingPkInviteMsg msg) {
        notifyHomePendantMessageArrived(msg, true);
    }

    /**
     * Checks run in order: missing level info drops the message, a queue of three or more drops
     * it, and a message the queue already contains is ignored.
     */
    private void notifyHomePendantMessageArrived(KingPkInviteMsg msg, boolean displayNow) {
        LogUtils.info(TAG, "notifyHomePendantMessageArrived " + msg);
        if (msg.getLevelInfo() == null) {
            return;
        }
        if (recorder.size() >= 3) {
            LogUtils.info(TAG, "queue size > max");
            return;
        }
        if (recorder.contains(msg)) {
            return;
        }
        // In the background the invite raises a system notification and is still queued, so it can
        // be on the ball when the user returns.
        if (!AppLifecycleCallbacks.getInstance().isForeground()) {
            notifyMsgId = msg.getInvitePkId();
            NotificationHelper.getInstance().showNotification(KGMsgNotifBuilder.class, MsgNotifyClickHandler.class,
                    100001, "斗歌邀请", msg.getNickName() + "邀你来斗歌，快去应战吧~", "", null);
            LogUtils.info(TAG, "notifyHomePendantMessageArrived not isForeground");
        }
        scheduler.post(new EnqueueMessageTask(msg, displayNow));
    }

    /**
     * Posts IdleTask, whose run body is empty, onto the scheduler.
     */
    private void scheduleQueryLocalPendantMessage() {
        scheduler.post(new IdleTask());
    }

    private class IdleTask implements Runnable {
        @Override
        public void run() {
        }
    }

    /**
     * Expects the entity to be the queue head: an expired one is removed with poll and next() runs
     * again, so a run of expired heads is skipped until a live one is found or the queue empties
     * and the ball closes.
     */
    private void begToDisplay(PendantEntity entity) {
        LogUtils.debug(TAG, "begToDisplay");
        if (entity.isExpired()) {
            LogUtils.info(TAG, "begToDisplay msg timeout");
            recorder.poll();
            next();
            return;
        }
        mainThreadExecutor.post(new ShowPendantTask(entity));
    }

    private class ShowPendantTask implements Runnable {
        private PendantEntity message;

        ShowPendantTask(PendantEntity message) {
            this.message = message;
        }

        @Override
        public void run() {
            // The ball is added to the container only on the first show; later entities replace
            // the content of the attached ball.
            if (!pendantUI.isAttached()) {
                pendantUI.show(space, LOCATE_Y);
            }
            pendantUI.showEntity(this.message);
        }
    }

    /**
     * Peeks without removing, so calling it twice shows the same head again rather than advancing.
     */
    private void next() {
        PendantEntity next = recorder.peek();
        if (next == null) {
            close();
        } else {
            begToDisplay(next);
        }
    }

    private void close() {
        if (pendantUI == null) {
            return;
        }
        PendantEntity entity = pendantUI.getCurrentEntity();
        // The notification is cancelled only when the entity on display is the same invite that
        // raised it, matched by invite pk id.
        if (entity != null && entity.getPayload() instanceof KingPkInviteMsg
                && notifyMsgId == ((KingPkInviteMsg) entity.getPayload()).getInvitePkId()) {
            NotificationHelper.getInstance().cancel(null, 100001);
        }
        if (pendantUI.isAttached()) {
            pendantUI.clearBall(true);
        }
    }

    private PendantEventHolder.PendantListener<PendantEntity> uiCallback = new PendantEventHolder.PendantListener<PendantEntity>() {

        @Override
        public void onAccept(View view, PendantEntity entity) {
            if (isRobotInvite(entity)) {
                UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_singerpk_friendgame_robot_invite_click", "1", "1");
            } else {
                UmsAgent.onSimpleEvent(KGCommonApplication.getContext(), "ktv_singerpk_friendgame_invite_popup_accept_click");
            }
            LogUtils.info(TAG, "onAcceptClick:" + entity.getId());
            // Set to true when the current page is a live room being closed by event, which delays
            // opening the battle page by 300 ms so the room can finish first.
            boolean shouldBeCloseFragment = false;
            AbsFrameworkFragment currentFragment = FragmentLauncher.getCurrentFragment();
            if (currentFragment != null) {
                if (shouldBeCloseFragment(currentFragment.getClass().getSimpleName())) {
                    shouldBeCloseFragment = true;
                    if ("LiveRoomFragment".equals(
                            currentFragment.getClass().getSimpleName()) || "LiveRoomContainerFragment".equals(
                            currentFragment.getClass().getSimpleName()))
                        EventBus.getDefault().post(new FinishLiveRoomEvent(0));
                    else if ("LoopLiveRoomContainerFragment".equals(
                            currentFragment.getClass().getSimpleName())
                    ) {
                        EventBus.getDefault().post(new KRoomQuitEvent());
                    } else {
                        currentFragment.finishWithoutAnimation();
                        shouldBeCloseFragment = false;
                    }
                }
            }
            startBattleFragment(entity, shouldBeCloseFragment);
            // The accepted entity is removed before cleanAllAndReject takes its snapshot, so it
            // does not receive the rejection event sent to the remaining invites.
            recorder.remove(entity);
            cleanAllAndReject();
            close();
        }

        @Override
        public void onReject(View view, PendantEntity entity, int x_rise) {
            if (entity != null && entity.getPayload() instanceof KingPkInviteMsg) {
                boolean isRobot = isRobotInvite(entity);
                LogUtils.info(TAG, "onRejectClick:" + entity.getId());
                // x_rise of 0 marks a rejection by the user; any other value is treated as a
                // timeout, which sends no reply to the inviter.
                if (x_rise == 0) {
                    // 主动拒绝
                    if (isRobot) {
                        UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_singerpk_friendgame_robot_invite_click", "1", "2");
                    } else {
                        UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_singerpk_friendgame_invite_popup_ignore_click", !pendantUI.isNoticeChecked() ? "1" : "2");
                        // rejectTemp is 1 when the ball's notice box is checked and 0 otherwise;
                        // robot invites never get a reply.
                        replyMsgToInviter((KingPkInviteMsg) entity.getPayload(), pendantUI.isNoticeChecked() ? 1 : 0, 0, "");
                    }
                    EventBus.getDefault().post(new HomePendantInviteBattleEvent((KingPkInviteMsg) entity.getPayload(), 13));
                } else {
                    // 超时拒绝
                    if (isRobot) {
                        UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_singerpk_friendgame_robot_invite_click", "1", "3");
                    } else {
                        UmsAgent.onEvent(KGCommonApplication.getContext(), "ktv_singerpk_friendgame_invite_popup_autoignore", !pendantUI.isNoticeChecked() ? "1" : "2");
                    }
                    EventBus.getDefault().post(new HomePendantInviteBattleEvent((KingPkInviteMsg) entity.getPayload(), 14));
                }
            }
            // Entities without an invite payload are still removed here, so a malformed head
            // cannot block the queue.
            if (entity != null) {
                recorder.remove(entity);
            }
            // After the removal, an empty queue closes the ball; otherwise the new head is shown
            // through next().
            if (recorder.size() == 0) {
                LogUtils.info(TAG, "onRejectClick queuesize = 0");
                close();
            } else {
                LogUtils.info(TAG, "onRejectClick queuesize > 0");
                next();
            }
        }

        private boolean isRobotInvite(PendantEntity entity) {
            return entity != null && entity.getPayload() instanceof KingPkRobotInViteMsg;
        }

        @Override
        public void onTimeout(PendantEntity entity) {
            // Only posts an event with code 11 for the entity; it neither removes it from the
            // queue nor closes the ball.
            LogUtils.debug(TAG, "onExposed");
            EventBus.getDefault().post(new HomePendantInviteBattleEvent(
                    (KingPkInviteMsg) entity.getPayload(), 11));
        }
    };

    /**
     * Snapshots before clearing, so the queue is emptied at once while the rejection events for
     * the old entries are posted later on the scheduler.
     */
    private void cleanAllAndReject() {
        LogUtils.info(TAG, "cleanAllAndReject");
        PendantEntity[] snapshot = recorder.snapshot();
        recorder.clear();
        scheduler.post(new TimeoutReplayTask(snapshot, true));
    }

    private class TimeoutReplayTask implements Runnable {

        private PendantEntity[] items;
        private final boolean replayEnabled;

        public TimeoutReplayTask(PendantEntity[] items, boolean replayEnabled) {
            this.items = items;
            this.replayEnabled = replayEnabled;
        }

        @Override
        public void run() {
            // Null entries and entries whose payload is not an invite are skipped; each remaining
            // invite gets an event with code 15 when replay is enabled.
            for (PendantEntity item : items) {
                if (item == null || !(item.getPayload() instanceof KingPkInviteMsg)) {
                    continue;
                }
                LogUtils.info(TAG, "timeout replay:" + item.getId());
                if (replayEnabled) {
                    // On rejected messages
                    EventBus.getDefault().post(new HomePendantInviteBattleEvent(
                            (KingPkInviteMsg) item.getPayload(), 15));
                }
            }
        }
    }

    /**
     * With the delay the task goes to the main-looper handler, so uninstall before it runs removes
     * it and the battle page never opens.
     */
    private void startBattleFragment(final PendantEntity entity, final boolean shouldBeCloseFragment) {
        if (shouldBeCloseFragment) {
            //serial 打开pk界面
            mainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startBattleFragment(entity);
                }
            }, 300);
        } else {
            //serial 打开pk界面
            startBattleFragment(entity);
        }
    }

    private void startBattleFragment(PendantEntity entity) {
        if (entity == null) {
            return;
        }
        if (entity.getPayload() instanceof KingPkInviteMsg) {
            KingPkInviteMsg result = (KingPkInviteMsg) entity.getPayload();
            HomePendantInviteBattleEvent event =
                    new HomePendantInviteBattleEvent(result, 12);
            // Subscribers get the first chance to handle the accept; the battle fragment is
            // started here only when no subscriber marked the event handled.
            EventBus.getDefault().post(event);
            if (!event.isHandled()) {
                FragmentStartHelper.inviteKingPkWithMsg(fragment.getActivity(),
                        result.getInvitePkId(), result.getInvitePlayerId(), 3, result);
            }
        }
    }

    private void replyMsgToInviter(final KingPkInviteMsg inviteMsg,
                                   int rejectType, int limitRejectType, String pageName) {
        if (inviteMsg == null) {
            return;
        }
        // If building the JSON fails, the exception is only printed and the report is still sent
        // with rejectReason at its initial value.
        JSONObject jsonObject = new JSONObject();
        String rejectReason = "";
        try {
            jsonObject.put("playerId", inviteMsg.getInvitePlayerId());
            jsonObject.put("rejectTemp", rejectType);
            jsonObject.put("exceeded", limitRejectType);
            jsonObject.put("invitePkId", inviteMsg.getInvitePkId());
            jsonObject.put("rejectPlayerId", GlobalUser.getPlayerId());
            jsonObject.put("rejectNickName", inviteMsg.getTargetName());
            jsonObject.put("currentPage", pageName);
            rejectReason = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KingPkKeyNodeProtocol keyNodeProtocol = new KingPkKeyNodeProtocol(fragment.getHostContext());
        // The report call's outcome is only logged; a failure is neither retried nor shown to the
        // user.
        keyNodeProtocol.reportKeyNode(inviteMsg.getInvitePkId(),
                26,
                rejectReason, new KingPkKeyNodeProtocol.ReportCallback() {

                    @Override
                    public void onSuccess(IsSuccessResponse isSuccessResponse) {
                        LogUtils.info(TAG, "success is suc:" + isSuccessResponse.getSuccess());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                        LogUtils.info(TAG, "protocol fail:" + errorMessage + " code:" + errorCode);
                    }
                });
    }

    private DeskLyricController.ForegroundCallback mForegroundNotifyCallback =
            new DeskLyricController.ForegroundCallback() {

                @Override
                public void onForeground() {
                    // 每次退到后台后,每次队列的元素上宣告
                    synchronized (pendingQueue) {
                        // Each held invite goes back through the normal arrival path, so the limit
                        // of three and the duplicate check still apply and the excess is dropped;
                        // the list is then cleared while the lock is still held.
                        for (KingPkInviteMsg msg : pendingQueue) {
                            if (msg == null) {
                                continue;
                            }
                            notifyHomePendantMessageArrived(msg);
                        }
                        pendingQueue.clear();
                    }
                }

                @Override
                public void onBackground() {
                }
            };
}
