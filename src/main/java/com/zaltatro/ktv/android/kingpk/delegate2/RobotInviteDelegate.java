/*
 * Shows a robot opponent's invitation on the main page and, if the user accepts, starts a PK
 * against that robot. A main-looper timer fires inviteRunnable 10 seconds after it is scheduled.
 * The runnable checks several gates, then requestRobotInvite asks the server for a recommended
 * robot. For a logged-in user it first signs up to get a pkId, and the result is posted on
 * EventBus as a KingPkInviteEvent. The user's answer comes back as a HomePendantInviteBattleEvent,
 * and respondToRobotInvite then fetches PK data and opens KingPkProcessFragment. The paused2,
 * canceled and lastReadyPlayerId flags and a per-player preference flag decide whether the timer
 * may run, and onDestroy2 must run to unregister callbacks and cancel all pending work.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.Pair;

import rx.subscriptions.CompositeSubscription;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.PreferenceHelper;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.event.HomePendantCallbackEvent;
import com.zaltatro.dto.sing.event.HomePendantInviteBattleEvent;
import com.zaltatro.dto.sing.kingpk.DougeRecommendRobotInfo;
import com.zaltatro.dto.sing.kingpk.KingPkCompetitorLevel;
import com.zaltatro.dto.sing.kingpk.KingPkInfo;
import com.zaltatro.dto.sing.kingpk.KingPkInviteMsg;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.kingpk.KingPkRobotInViteMsg;
import com.zaltatro.dto.sing.kingpk.LoginKingPk;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.events.KingPkInviteEvent;
import com.zaltatro.ktv.android.kingpk.activity.KingPkProcessFragment;
import com.zaltatro.ktv.android.kingpk.event.DougeMainPopGuideEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.request.DougeRecommendRobotProtocol;
import com.zaltatro.ktv.android.kingpk.request.KingPkCompetitorLevelProtocol;
import com.zaltatro.ktv.android.kingpk.request.KingPkLoginProtocol;
import com.zaltatro.ktv.android.kingpk.request.PkProcessRequest;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.kingpk.util.TourRankHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolUtils;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 机器人邀请代理。
 */
public class RobotInviteDelegate extends KtvBaseDelegate implements ProtocolUtils.LoadingListener  {
    /**
     * paused2 is true only when the host activity paused while an invite timer was pending.
     * canceled is set by onNewIntent when the player changed, and pop-guide types 20, 30 and 40
     * clear it. Both flags are checked before the request starts and again after the robot data
     * arrives, so a late response is dropped instead of shown.
     */
    private volatile boolean paused2, canceled;

    /**
     * Player id recorded when a pop-guide event of type 20 or 30 arrives. onNewIntent compares the
     * current user against it to decide whether to cancel, and onEnd resets it to 0.
     */
    private long lastReadyPlayerId;

    /**
     * Bound to the main looper, so inviteRunnable always runs on the main thread no matter which
     * thread scheduled it.
     */
    private final SafeHandler handler = new SafeHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message what 10, the one scheduleInviteTask posts and removes, triggers the
            // invite check.
            if (msg.what != 10) {
                return;
            }
            inviteRunnable.run();
        }
    };

    /**
     * 获取robot邀请信息失败次数，达到5次以后将不再请求
     */
    private int requestErrorCount = 0;

    /**
     * Runs the gates in order: a stored disable flag, a tourist without tour rank, a pause or
     * cancel, and a subscriber veto. Only when all of them pass does it send the network request.
     */
    private final Runnable inviteRunnable = new Runnable() {

        @Override
        public void run() {
            long currentLoginPlayerId = GlobalUser.getUserId();
            // Null means no flag was ever stored for this player, which counts as available. Only
            // a stored "false" stops here.
            Boolean isInviteAvailable = RobotInviteStore.isInviteAvailable(currentLoginPlayerId);
            if (isInviteAvailable != null && !isInviteAvailable) {
                EventBus.getDefault().post(new DougeMainPopGuideEvent(50));
                if (LogUtils.isDebug()) {
                    LogUtils.debug("RobotInvite", "refuse to show robotInvite, robotInvite is not available!");
                }
                return;
            }
            // A tourist (id 0 or below) gets invites only while tour rank is enabled. Otherwise
            // the pop guide is told with type 50 and nothing is rescheduled.
            if (currentLoginPlayerId <= 0 && !TourRankHelper.isTourRankEnabled()) {
                EventBus.getDefault().post(new DougeMainPopGuideEvent(50));
                if (LogUtils.isDebug()) {
                    LogUtils.debug("RobotInvite", "refuse to show robotInvite, tourRank is not opened!");
                }
                return;
            }
            // No type-50 event and no reschedule here. A resume, a pop-guide event or invite state
            // 15 has to start the timer again.
            if (paused2 || canceled) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("RobotInvite", "refuse to show robotInvite, paused:" + paused2 + ",canceled:" + canceled);
                }
                return;
            }
            // The first callback value is read right after post, so it only holds answers from
            // subscribers that ran synchronously during the post.
            final HomePendantCallbackEvent event = new HomePendantCallbackEvent(10);
            EventBus.getDefault().post(event);
            final Object o = event.indexOfCallbacks(0);
            // A true answer blocks the invite for now, and the check is retried in 10 seconds. Any
            // other value, or no answer, lets the request go ahead.
            if (o instanceof Boolean && ((Boolean) o).booleanValue()) {
                KtvBaseFragment fragment = getFragment();
                if (LogUtils.isDebug() && fragment != null && fragment.getCurrentFragment() != null) {
                    LogUtils.debug("RobotInvite", "refuse to show robotInvite on current fragment:" +
                            fragment.getCurrentFragment().getClass().getName() + ",in activity: " + CommonUtils.getBlankLabel());
                }
                scheduleInviteTask(true);
                return;
            }
            // 请求机器人邀请信息
            requestRobotInvite();
        }
    };

    /**
     * Chains three steps: fetch a recommended robot, sign up for logged-in users, and map the
     * result to a KingPkInviteEvent. A null invite message in that event means the server turned
     * the feature off.
     */
    private void requestRobotInvite() {
        // Keeps at most one request in flight. A timer tick that lands while the previous request
        // is unfinished does nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        long currentLoginPlayerId = GlobalUser.getUserId();
        // Captured once, so a login that happens mid-request does not change which path this
        // request takes.
        final boolean isTourist = currentLoginPlayerId <= 0;
        subscription = ProtocolUtils.toObservable(false, new ProtocolUtils.ProtocolTask<DougeRecommendRobotInfo>() {
            @Override
            public DougeRecommendRobotInfo createEmptyObject() {
                return new DougeRecommendRobotInfo();
            }

            @Override
            public void subscribe(ResponseListener<DougeRecommendRobotInfo> listener) {
                new DougeRecommendRobotProtocol(null).fetchRecommendRobot(isTourist, listener);
            }
        }).flatMap(new Func1<DougeRecommendRobotInfo, Observable<Pair<DougeRecommendRobotInfo, LoginKingPk>>>() {
            @Override
            public Observable<Pair<DougeRecommendRobotInfo, LoginKingPk>> call(final DougeRecommendRobotInfo robotInfo) {
                // 如果是游客或者服务端没有返回机器人信息，则跳过报名
                if (isTourist || robotInfo == null || robotInfo.getPlayerId() <= 0) {
                    return Observable.just(Pair.create(robotInfo, (LoginKingPk) null));
                }
                // 登陆用户邀请机器人需要首先调用报名接口，获取pkId
                final long currentRobotId = robotInfo.getPlayerId();
                return ProtocolUtils.toObservable(false, new ProtocolUtils.ProtocolTask<LoginKingPk>() {
                    @Override
                    public LoginKingPk createEmptyObject() {
                        throw new IllegalArgumentException("Unsupported create createEmptyObject of LoginKingPk");
                    }

                    @Override
                    public void subscribe(ResponseListener<LoginKingPk> listener) {
                        // Runs inside subscribe, so the PK state is reset only when the signup
                        // request actually starts.
                        KingPkHelper.resetPkState();
                        // 添加机器人id
                        new KingPkLoginProtocol(null)
                                .requestLoginKingPk(0, 0L, null, 0, 0L, 0L,
                                        KingPkStateManager.appendRobotId(null, currentRobotId), listener);
                    }
                }).map(new Func1<LoginKingPk, Pair<DougeRecommendRobotInfo, LoginKingPk>>() {
                    @Override
                    public Pair<DougeRecommendRobotInfo, LoginKingPk> call(LoginKingPk loginKingPk) {
                        // The pair keeps the robot data next to the signup result, because the
                        // next map needs both of them.
                        return Pair.create(robotInfo, loginKingPk);
                    }
                });
            }
        }).map(new Func1<Pair<DougeRecommendRobotInfo, LoginKingPk>, KingPkInviteEvent>() {
            @Override
            public KingPkInviteEvent call(Pair<DougeRecommendRobotInfo, LoginKingPk> pair) {
                final DougeRecommendRobotInfo robotInfo = pair.first;
                // A null invite message tells the subscriber to store a permanent disable for this
                // player.
                if (robotInfo == null || robotInfo.getPlayerId() <= 0) {
                    // 服务端屏蔽了机器人邀请功能
                    return new KingPkInviteEvent(null);
                }

                LoginKingPk loginKingPk = pair.second;
                // A logged-in user with no signup result is treated the same as a server-side
                // disable.
                if (!isTourist && loginKingPk == null) {
                    return new KingPkInviteEvent(null);
                }

                KingPkRobotInViteMsg robotInVite = new KingPkRobotInViteMsg();
                robotInVite.setHeadImg(robotInfo.getHeadImg());
                robotInVite.setSex(robotInfo.getSex());
                robotInVite.setNickName(robotInfo.getNickname());
                robotInVite.setInvitePlayerId(robotInfo.getPlayerId());
                // The target is the id read when the request began. respondToRobotInvite later
                // refuses the invite if the current user differs.
                robotInVite.setTargetPlayerId(currentLoginPlayerId);
                // Without level config the message has no levelInfo, and the subscriber then
                // retries in 10 seconds instead of posting it.
                KingPkLevelConfig levelConfig = robotInfo.getLevelInfo();
                if (levelConfig != null) {
                    KingPkInviteMsg.LevelInfoBean levelInfoBean = new KingPkInviteMsg.LevelInfoBean();
                    levelInfoBean.setLevel(levelConfig.getLevel());
                    levelInfoBean.setColor(levelConfig.getTypeColor2());
                    levelInfoBean.setImg(levelConfig.getAndroidImg2());
                    levelInfoBean.setName(levelConfig.getHonorContent());
                    robotInVite.setLevelInfo(levelInfoBean);
                }
                // 设置当前登录账号报名获得的pkId
                if (loginKingPk != null) {
                    // Only logged-in users have a signup pkId. For tourists it stays unset, and
                    // startRobotPk assigns one later.
                    robotInVite.setInvitePkId(loginKingPk.getPkId());
                }
                robotInVite.setRobotInfo(robotInfo);
                return new KingPkInviteEvent(robotInVite);
            }
        }).subscribe(new Action1<KingPkInviteEvent>() {
            @Override
            public void call(KingPkInviteEvent event) {
                if (event != null && event.getInviteMsg() != null) {
                    if (event.getInviteMsg().getLevelInfo() != null) {
                        if (paused2 || canceled) {
                            if (LogUtils.isDebug()) {
                                LogUtils.debug("RobotInvite", "Robot invite task canceled or paused after get_recommend_info "
                                        + "paused:" + paused2 + ",canceled:" + canceled);
                            }
                            return;
                        }
                        // This post is the only place the invite is handed to the UI.
                        EventBus.getDefault().post(event);
                    } else {
                        // 机器人信息没有levelInfo,稍后重试
                        if (LogUtils.isDebug()) {
                            LogUtils.debug("RobotInvite", "Robot invite data has no levelInfo,try again later!");
                        }
                        scheduleInviteTask(true);
                    }
                } else {
                    // 服务端屏蔽了机器人邀请功能，则记录标志
                    RobotInviteStore.disableInvite(currentLoginPlayerId);
                    // 通知刷新弹窗状态
                    EventBus.getDefault().post(new DougeMainPopGuideEvent(50));
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("RobotInvite", "Robot invite is not supported!");
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures are logged without a toast. Example: on the fifth failure the count
                // reaches 5 and no retry is scheduled. The counter never decreases here, so every
                // later failure also returns without rescheduling.
                showRequestError(throwable, false, null);
                ++requestErrorCount;
                if (requestErrorCount >= 5) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("RobotInvite", "Robot invite request error times exceed 5, no longer schedule!");
                    }
                    return;
                }
                if (LogUtils.isDebug()) {
                    LogUtils.debug("RobotInvite", "Robot invite request robot info error,try again later!");
                }
                scheduleInviteTask(true);
            }
        });
        // Added to the composite so that onDestroy2 can cancel it along with the response
        // requests.
        subscriptions.add(subscription);
    }

    /**
     * The most recent robot request, checked at the start of requestRobotInvite to block
     * overlapping requests.
     */
    private Subscription subscription;

    /**
     * Holds every Rx subscription started by this delegate. clear() in onDestroy2 unsubscribes all
     * of them.
     */
    private final CompositeSubscription subscriptions;

    /**
     * Lifecycle callbacks are registered for the whole application and filtered by activity. They
     * must be unregistered, which onDestroy2 does.
     */
    public RobotInviteDelegate(KtvBaseFragment fragment) {
        super(fragment);
        KGCommonApplication.getAttachApplication().registerActivityLifecycleCallbacks(activityCallbacks);
        this.subscriptions = new CompositeSubscription();
    }

    /**
     * With needSchedule true and canceled false, it replaces any pending timer with a new one
     * 10000 ms out and returns true. In every other case it removes a pending timer and returns
     * whether one was pending. Example: pausing with a timer pending returns true, and pausing
     * with no timer pending returns false.
     */
    private boolean scheduleInviteTask(boolean needSchedule) {
        boolean isWaiting = true;
        if (needSchedule && !canceled) {
            // The old message is removed first, so repeated calls restart the 10-second wait
            // instead of stacking timers.
            handler.removeMessages(10);
            handler.sendEmptyMessageDelayed(10, 10000);
        } else {
            isWaiting = handler.hasMessages(10);
            if (isWaiting) {
                handler.removeMessages(10);
            }
        }
        return isWaiting;
    }

    private final Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity resumedActivity) {
            // The timer restarts only if the pause had actually cancelled a pending one. Events
            // from other activities are ignored.
            if (getActivity2() == resumedActivity && paused2) {
                paused2 = false;
                scheduleInviteTask(true);
                if (LogUtils.isDebug()) {
                    LogUtils.debug("RobotInvite", "onActivityResumed, should resume invite task? " + !paused2);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity pausedActivity) {
            if (getActivity2() == pausedActivity) {
                // paused2 records whether a timer was taken away, which is what decides if
                // resuming should restart it.
                paused2 = scheduleInviteTask(false);
                if (LogUtils.isDebug()) {
                    LogUtils.debug("RobotInvite", "onActivityPaused, should pause invite task? " + paused2);
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    };

    /**
     * Handles the user's answer to an invite. Robot invites are acknowledged through
     * callback(true). State 11 disables invites for the target player, state 12 accepts after a
     * short delay, and state 15 restarts the timer.
     */
    public void onEvent(HomePendantInviteBattleEvent event) {
        if (event == null) {
            return;
        }
        final KingPkInviteMsg inviteMsg = event.getPkInviteMsg();
        // For a non-robot invite, state 12 only resets the PK state manager and sends no callback.
        if (! (inviteMsg instanceof KingPkRobotInViteMsg)) {
            // 不是机器人邀请
            if (event.getInviteBattleState() == 12) {
                KingPkStateManager.getInstance().reset();
            }
            return;
        }
        event.callback(true);
        switch (event.getInviteBattleState()) {
            case 11:
                RobotInviteStore.disableInvite(inviteMsg.getTargetPlayerId());
                break;
            case 12:
                // Accepts 300 ms later on the main thread. The error path also calls
                // respondToRobotInvite, so the acceptance goes through either way.
                Subscription subscription =
                        Observable.just(1).delay(300, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object o) {
                                        respondToRobotInvite(((KingPkRobotInViteMsg) inviteMsg));
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // 出错时也继续响应机器人邀请
                                        respondToRobotInvite(((KingPkRobotInViteMsg) inviteMsg));
                                    }
                                });
                subscriptions.add(subscription);
                break;
            case 15:
                scheduleInviteTask(true);
                break;
            default:
                break;
        }
    }

    /**
     * EventBus delivers this on the main thread. Type 40 restarts the timer without touching
     * lastReadyPlayerId, while types 20 and 30 also record the current player.
     */
    public void onEventMainThread(DougeMainPopGuideEvent event) {
        int state = event.getType();
        if (state == 40) {
            canceled = false;
            scheduleInviteTask(true);
            if (LogUtils.isDebug()) {
                LogUtils.debug("RobotInvite", "onDougeMainPopGuideEvent at tourist's stage, reset cancel flag and schedule task");
            }
        } else if (state == 20
                || state == 30) {
            lastReadyPlayerId = GlobalUser.getUserId();
            canceled = false;
            scheduleInviteTask(true);
            if (LogUtils.isDebug()) {
                LogUtils.debug("RobotInvite", "onDougeMainPopGuideEvent at user's stage,"
                        + "reset cancel flag and schedule task");
            }
        }
    }

    /**
     * Checks that the invite still belongs to the current user. A tourist then gets PK process
     * data directly, while a logged-in user fetches their own level and builds the PK message
     * locally. Every ending posts pop-guide type 50, except when the PK message cannot be built.
     */
    private void respondToRobotInvite(KingPkRobotInViteMsg robotInVite) {
        final long targetId = robotInVite.getTargetPlayerId();
        // Example: an invite built for a tourist has target 0. If the user logs in as 123 before
        // accepting, the ids differ and no PK starts.
        if (targetId != GlobalUser.getUserId()) {
            // 这种情况是机器人发起邀请-用户点击接受过程的登录行为已经发生变化
            if (LogUtils.isDebug()) {
                LogUtils.debug("RobotInvite", "机器人发起邀请-用户点击接受过程的登录行为已经发生变化！");
            }
            EventBus.getDefault().post(new DougeMainPopGuideEvent(50));
            return;
        }
        final DougeRecommendRobotInfo robotInfo = robotInVite.getRobotInfo();
        if (robotInfo == null) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("RobotInvite", "机器人发起邀请机器人信息不存在！");
            }
            EventBus.getDefault().post(new DougeMainPopGuideEvent(50));
            return;
        }
        if (targetId <= 0) {
            // 游客直接请求PK流程信息
            Subscription subscription = ProtocolUtils.toObservable(false, new ProtocolUtils.ProtocolTask<PkProcessMsg>() {
                @Override
                public PkProcessMsg createEmptyObject() {
                    throw new UnsupportedOperationException("Unsupported nullable pkProcessMsg!");
                }

                @Override
                public void subscribe(ResponseListener<PkProcessMsg> listener) {
                    // activity is the host reference kept by the base delegate, and the robot id
                    // is what selects the opponent.
                    new PkProcessRequest(activity).requestPkProcess(0, robotInfo.getPlayerId(), true, listener);
                }
            }).compose(new ProtocolUtils.LoadingCallbackWrapper<PkProcessMsg>(this))
                    .subscribe(new Action1<PkProcessMsg>() {
                @Override
                public void call(PkProcessMsg process) {
                    startRobotPk(process, robotInfo);
                    EventBus.getDefault().post(new DougeMainPopGuideEvent(50));
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // The error code defaults to -1 when none can be read. If the code means the
                    // process is finished, tour rank is disabled, so later timer runs for tourists
                    // stop at the tourist gate.
                    if (PkProcessRequest.isProcessFinished(
                            ProtocolUtils.getErrorCode(throwable, -1))) {
                        TourRankHelper.disableTourRank();
                    }
                    showRequestError(throwable, true,
                            ProtocolUtils.getErrorMessage(throwable, "获取游客参赛信息失败"));
                    EventBus.getDefault().post(new DougeMainPopGuideEvent(50));
                }
            });
            subscriptions.add(subscription);
        } else {
            // 当前处于登录状态，获取玩家自己的段位信息
            Subscription subscription = ProtocolUtils.toObservable(false, new ProtocolUtils.ProtocolTask<KingPkCompetitorLevel>() {
                @Override
                public KingPkCompetitorLevel createEmptyObject() {
                    throw new IllegalArgumentException("Unsupported nullable KingPkCompetitorLevel");
                }

                @Override
                public void subscribe(ResponseListener<KingPkCompetitorLevel> listener) {
                    // The current user's own level and player data come from targetId, which
                    // already matches the current user at this point.
                    new KingPkCompetitorLevelProtocol(null).fetchCompetitorLevel(targetId, listener);
                }
            }).compose(new ProtocolUtils.LoadingCallbackWrapper<KingPkCompetitorLevel>(this)).subscribe(new Action1<KingPkCompetitorLevel>() {
                @Override
                public void call(KingPkCompetitorLevel kingPkCompetitorLevel) {
                    startRobotPkWithLevel(kingPkCompetitorLevel, robotInVite, robotInfo);
                    EventBus.getDefault().post(new DougeMainPopGuideEvent(50));
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // 获取排位信息失败
                    showRequestError(throwable, true, "获取段位信息失败");
                    EventBus.getDefault().post(new DougeMainPopGuideEvent(50));
                }
            });
            subscriptions.add(subscription);
        }
    }

    /**
     * Always logs the error. A toast appears only when showToast is true and the activity is still
     * available. The text used is the ProtocolException message, then the given default, then a
     * fixed generic text.
     */
    private void showRequestError(Throwable throwable, boolean showToast, String defaultErrorMsg) {
        if (throwable == null) {
            return;
        }
        LogUtils.error("RobotInvite", throwable);
        if (!showToast) {
            return;
        }
        Activity activity2 = getActivity2();
        if (activity2 == null) {
            return;
        }
        String errorMsg = null;
        // Messages from any other Throwable type are never shown. Example: an IOException with a
        // message still falls back to the default text.
        if (throwable instanceof ProtocolUtils.ProtocolException) {
            errorMsg = throwable.getMessage();
        }
        if (StringUtils.isEmpty(errorMsg)) {
            errorMsg = defaultErrorMsg;
        }
        if (StringUtils.isEmpty(errorMsg)) {
            errorMsg = "请求失败";
        }
        ToastUtils.show(activity2, errorMsg);
    }

    /**
     * Builds the PK message from the user's own player and level data and the robot's player and
     * level data, plus the pkId from signup. It marks the PK as a robot PK that the user does not
     * own, then opens the PK screen.
     */
    private void startRobotPkWithLevel(KingPkCompetitorLevel competitorLevel,
                                               KingPkInviteMsg robotInVite, DougeRecommendRobotInfo robotInfo) {
        PlayerBase playerBase2 = new PlayerBase();
        playerBase2.setNickname(robotInfo.getNickname());
        playerBase2.setSex(robotInfo.getSex());
        playerBase2.setHeadImg(robotInfo.getHeadImg());
        playerBase2.setPlayerId(robotInfo.getPlayerId());
        PkProcessMsg pkProcessMsg = KingPkHelper.buildPkMsg(robotInVite.getInvitePkId(),
                0, competitorLevel.getPlayerBase(),
                competitorLevel.getLevelInfo(), playerBase2, robotInfo.getLevelInfo());
        // If building fails, a toast is shown and nothing opens. The caller still posts pop-guide
        // type 50 afterwards.
        if (pkProcessMsg == null) {
            ToastUtils.show(activity, "用户信息初始化异常,加入失败!");
            return;
        }
        // 人机对战pk
        KingPkInfo pkInfo = pkProcessMsg.getPkInfo();
        if (pkInfo != null) {
            // The robot-PK mark is set before isRobotPk reads the message, so the state manager
            // stores the value derived from the marked message.
            pkInfo.setIsRobotPk(1);
        }
        pkProcessMsg.setIsRoomOwner(0);
        KingPkStateManager.getInstance().setRobotPk(KingPkHelper.isRobotPk(pkProcessMsg));
        KingPkStateManager.getInstance().setRobotId(robotInfo.getPlayerId());
        openPkProcessFragment(pkProcessMsg);
    }

    private void startRobotPk(PkProcessMsg pkProcessMsg, DougeRecommendRobotInfo robotInfo) {
        // Tourist path: the server's process message is used as it is, with no level merge, and
        // only the room flag and robot id are recorded.
        KingPkStateManager.getInstance().setInRoom(true);
        KingPkStateManager.getInstance().setRobotId(robotInfo.getPlayerId());
        // 游客PK的邀请pkId固定为1
        pkProcessMsg.setInvitePkId(1);
        openPkProcessFragment(pkProcessMsg);
    }

    private void openPkProcessFragment(PkProcessMsg pkProcessMsg) {
        // Both flags are set to true and the message travels as a Parcelable. If the fragment is
        // gone, nothing opens and the prepared message is dropped.
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_INVITE_PK_ACTION_JUMP", true);
        bundle.putBoolean("inviteAnotherRound", true);
        bundle.putParcelable("pkMatchSuccessInfo", pkProcessMsg);
        if (getFragment() != null) {
            getFragment().startFragmentFromRecent(KingPkProcessFragment.class, bundle);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long currentLoginPlayerId = GlobalUser.getUserId();
        if (currentLoginPlayerId != lastReadyPlayerId) {
            canceled = true;
            scheduleInviteTask(false);
            if (LogUtils.isDebug()) {
                LogUtils.debug("RobotInvite", "onKugouLoginSuccess set inviteTask Canceled");
            }
        } else if (LogUtils.isDebug()) {
            LogUtils.debug("RobotInvite", "onKugouLoginSuccess mLastReadyPlayerId==currentLoginPlayerId, ignored.");
        }
    }

    @Override
    public void onEnd() {
        super.onEnd();
        // Resetting to 0 means the next new intent cancels unless the current user is also 0 (a
        // tourist).
        lastReadyPlayerId = 0;
    }

    @Override
    public void onDestroy2() {
        // Unregisters the lifecycle callbacks first so no resume can restart the timer. Then it
        // removes the pending timer and cancels every in-flight request.
        super.onDestroy2();
        KGCommonApplication.getAttachApplication().unregisterActivityLifecycleCallbacks(activityCallbacks);
        scheduleInviteTask(false);
        subscriptions.clear();
    }

    /**
     * Stores the per-player "invite disabled" flag as strings in the "robotInvite" preferences.
     */
    public abstract static class RobotInviteStore {
        private static final PreferenceHelper preferences = PreferenceHelper.getInstance("robotInvite");

        private static String robotInviteKey(long playerId) {
            // Example: ids 0 and -1 share the tourist key, while 123 gets
            // "isPlayerRobotInviteAvailable123".
            return playerId <= 0 ? "isTourRobotInviteAvailable" : "isPlayerRobotInviteAvailable" + playerId;
        }

        public static Boolean isInviteAvailable(long playerId) {
            String result = preferences.getString(robotInviteKey(playerId), null);
            // Returns three states: null when nothing is stored, otherwise the parsed Boolean.
            return result != null ? Boolean.valueOf(result) : null;
        }

        public static void disableInvite(long playerId) {
            // Only "false" is ever written here, so once a key is disabled it stays disabled.
            preferences.putString2(robotInviteKey(playerId), "false");
        }

    }

    @Override
    public void onLoadingStart() {
        KtvBaseFragment fragment = getFragment();
        if (fragment != null) {
            fragment.onLoadingStart();
        }
    }

    @Override
    public void onLoadingFinish() {
        KtvBaseFragment fragment = getFragment();
        if (fragment != null) {
            fragment.dismissProgressDialog();
        }
    }
}
