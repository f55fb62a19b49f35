/*
 * Hosts a king PK while it runs. On view creation it reads its state from the arguments, overlaid
 * by saved state when that holds the match info, then builds a comment panel, a fast-comment
 * presenter and a process presenter, wires them together and registers each as a delegate, and
 * finally replays the handed-over downlink message. The title-bar back button and the back key
 * both run sendHeartbeat, then requestPkState, and end in the exit handling of tickDelegates,
 * staying put, or leaving the page. Confirming exit cancels the PK with heartbeatType and posts a
 * KingPkEvent that also reaches this page's own handler. On destroy it clears shared
 * KingPkStateManager state and posts quit events for the K room and live room 300 ms later.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmDurationReporter;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.base.page.PageId;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.DownlinkMsg;
import com.zaltatro.dto.sing.kingpk.PkComment;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.dto.sing.kingpk.StarZoneSingerInfo;
import com.zaltatro.framework.service.ipc.core.push.PushServiceUtil;
import com.zaltatro.ktv.android.common.activity.KtvTitleBar;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.dialog.MessageDialog;
import com.zaltatro.ktv.android.common.entity.FastEmotionComment;
import com.zaltatro.ktv.android.common.entity.FastTextComment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.DougeFastCommentLayout;
import com.zaltatro.ktv.android.kingpk.delegate2.FastCommentPresenter;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkProcessPresenter;
import com.zaltatro.ktv.android.kingpk.delegate2.PkCommentPanel;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.kingpk.util.TourRankHelper;
import com.zaltatro.ktv.android.kroom.looplive.event.KRoomQuitEvent;
import com.zaltatro.ktv.android.live.event.FinishLiveRoomEvent;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

/**
 * Page shown while a king PK is in progress.
 */
@PageId(id = 928922553)
public class KingPkProcessFragment extends BaseKingPkFragment {
    //last downstream message handed over from the previous page
    private DownlinkMsg downlinkMsg;
    //pk match info
    private PkProcessMsg processMsg;
    /**
     * Drives the round flow; the exit checks in sendHeartbeat, requestPkState and tickDelegates
     * all read it.
     */
    private KingPkProcessPresenter processPresenter;
    /**
     * Receives the fast comments clicked in commentPresenter and the latest comment it loads, and
     * is handed to processPresenter through setCommentPanel.
     */
    private PkCommentPanel panelPresenter;
    //whether the page was opened from a paused state
    private boolean fromPause;
    //exit confirm dialog
    private MessageDialog exitDialog;
    /**
     * Filled from the "singerId4Song" argument and passed on through processPresenter.setSingerId;
     * it stays 0 when the key is absent.
     */
    private int singerId3;
    /**
     * Looked up on every view creation, but an image is loaded into it only in challenge mode.
     */
    private ImageView headBgView;
    /**
     * Read from the "singerImg" argument; null when that key is absent.
     */
    private String singerImgUrl;
    private FastCommentPresenter commentPresenter;
    /**
     * Parcelable from the "singerInfo" argument, passed unchanged to processPresenter.
     */
    private StarZoneSingerInfo singerInfo;

    // The heartbeat hook of BaseKingPkFragment is enableHeartbeat (this page named it isPageActive).
    @Override
    protected boolean enableHeartbeat() {
        // Heartbeats run only while KingPkStateManager reports the PK as not minimized.
        return !KingPkStateManager.getInstance().isMinimized();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container; the fragment framework
        // attaches it.
        return inflater.inflate(R.layout.ktv_kingpk_process_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initPresenters, which reads processMsg, downlinkMsg, fromPause,
        // singerId3, singerImgUrl and singerInfo as set here.
        restorePkMode(savedInstanceState);
        initPresenters(view);
        bindHeadBackground(view);
        bindBackListener();
        // Comes after initPresenters because it does nothing while processPresenter is null.
        updatePushStatus();

        // The visitor view stat is logged only for a user who is not logged in and is not in a
        // robot PK.
        if (!GlobalUser.isLoggedIn() && !KingPkStateManager.getInstance().isRobotPk()) {
            UmsAgent.onEvent(activity, "ktv_singerpk_visitor_game_view");
        }
    }

    // Challenge mode is a running challenge race: KingPkHelper.hasActivePk (positive race id; the calls named isChallengeMode).
    private void bindHeadBackground(View view) {
        // A null view returns before headBgView is assigned, so it stays null.
        if (view == null) {
            return;
        }
        headBgView = (ImageView) ViewUtils.findView(view, R.id.ktv_kingpk_head_bg);
        //the special head background is only used in challenge mode
        if (!KingPkHelper.hasActivePk()) {
            return;
        }
        // Glide loads the fixed head image with source-level disk caching straight into
        // headBgView.
        RequestManager requestManager = Glide.with(activity);
        requestManager.load("http://s3.images.example/v2/sing_img/20200804160142562889.png")
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(headBgView);
        // The base background view may be absent; when present it gets a flat colour behind the
        // head image.
        if (bgImageView != null) {
            bgImageView.setBackgroundColor(activity.getResources().getColor(R.color.ktv_kingpk_evaluate_bg_color));
        }
    }

    @Override
    protected boolean shouldShowBg() {
        // In challenge mode the base background is suppressed, whatever the base class would
        // decide.
        if (KingPkHelper.hasActivePk()) {
            return false;
        }
        return super.shouldShowBg();
    }

    @Override
    public void onFragmentResume() {
        // The page is now resumed, so the restored pause flag no longer applies; processPresenter
        // already received its value once in initPresenters and is not told again.
        fromPause = false;
        super.onFragmentResume();
    }

    @Override
    public void onResume() {
        super.onResume();
        fromPause = false;
        if (processPresenter != null) {
            // Resume is forwarded only once the presenter exists, i.e. after onViewCreated.
            processPresenter.onPageResume();
        }
    }

    private void updatePushStatus() {
        // Nothing was handed over, so there is nothing to replay.
        if (downlinkMsg == null) {
            return;
        }
        if (processPresenter != null) {
            // Gives the presenter the stored message together with its level-1 and level-2 event
            // codes.
            processPresenter.onDownlinkMsg(downlinkMsg.getEvent_level_1(), downlinkMsg.getEvent_level_2(),
                    downlinkMsg);
        }
    }

    private void restorePkMode(Bundle savedInstanceState) {
        //read the arguments, overlaid by the saved state when it holds the match info
        Bundle bundle = getArguments();
        // Saved state is laid over the arguments only when it holds "pkMatchSuccessInfo". The
        // saved values win, and every other key still comes from the arguments.
        if (savedInstanceState != null && savedInstanceState.containsKey("pkMatchSuccessInfo")) {
            // Works on a copy, so the fragment's own arguments are never changed. Example:
            // arguments hold "singerImg" and saved state holds "pkMatchSuccessInfo" and
            // "inviteAnotherRound"; the merged bundle carries all three.
            bundle = bundle != null ? new Bundle(bundle) : new Bundle();
            bundle.putAll(savedInstanceState);
        }
        // Every key is read only when present, so an absent key leaves the field at its current
        // value: null, false or 0 for this class's fields, and whatever the base class set for
        // notifyMsgId and inviteAnotherRound.
        if (bundle.containsKey("pkMatchSuccessInfo")) {
            processMsg = bundle.getParcelable("pkMatchSuccessInfo");
        }
        if (bundle.containsKey("pkDownstreamMsg")) {
            downlinkMsg = bundle.getParcelable("pkDownstreamMsg");
        }
        if (bundle.containsKey("fromIsPause")) {
            fromPause = bundle.getBoolean("fromIsPause");
        }
        if (bundle.containsKey("pkLastMsgId")) {
            notifyMsgId = bundle.getLong("pkLastMsgId");
        }
        if (bundle.containsKey("inviteAnotherRound")) {
            inviteAnotherRound = bundle.getBoolean("inviteAnotherRound");
        }
        if (bundle.containsKey("singerId4Song")) {
            singerId3 = bundle.getInt("singerId4Song");
        }
        if (bundle.containsKey("singerImg")) {
            singerImgUrl = bundle.getString("singerImg");
        }
        if (bundle.containsKey("singerInfo")) {
            singerInfo = bundle.getParcelable("singerInfo");
        }
        // Both shared config flags are switched on each time the view is created, whatever the
        // bundle held.
        PkConfigStore.getInstance().setMicOpen(true);
        PkConfigStore.getInstance().setHoverOpen(true);
    }

    private void initPresenters(View view) {
        // The panel is built first because the fast-comment listeners and
        // processPresenter.setCommentPanel both use it.
        panelPresenter = new PkCommentPanel(this);
        panelPresenter.setPkMsg(processMsg);
        addDelegate(panelPresenter);
        panelPresenter.setView(view);
        processPresenter = new KingPkProcessPresenter(this);
        processPresenter.setChannelAndSinger(channelId, singerId);
        // The singer-channel flag is true only when both ids are positive; channelId 5 with
        // singerId 0 gives false.
        if (channelId > 0 && singerId > 0) {
            KingPkStateManager.getInstance().setSingerChannelPk(true);
        } else {
            KingPkStateManager.getInstance().setSingerChannelPk(false);
        }

        commentPresenter = new FastCommentPresenter(this);
        // The fast-comment presenter is shared with processPresenter before its own listeners are
        // set.
        processPresenter.setCommentPresenter(commentPresenter);
        addDelegate(commentPresenter);
        commentPresenter.setView(view);
        // Clicks route to the panel: an emoticon is sent as a fast emotion, and a text item sends
        // its comment string with scrolling.
        commentPresenter.setClickListener(new DougeFastCommentLayout.OnFastCommentClickListener() {
            @Override
            public void onEmoticonClicked(FastEmotionComment emotionComment) {
                if (panelPresenter != null) {
                    panelPresenter.sendFastEmotion(emotionComment);
                }
            }

            @Override
            public void onTextClicked(FastTextComment textComment) {
                if (panelPresenter != null) {
                    panelPresenter.sendCommentWithScroll(textComment.comment);
                }
            }
        });
        commentPresenter.setListener(new FastCommentPresenter.FastCommentListener() {
            @Override
            public void onCommentLoaded(PkComment latestComment) {
                if (panelPresenter != null) {
                    // Only a non-null comment with non-empty text is appended, but refreshComments
                    // still runs after every load while the presenter exists.
                    if (latestComment != null && !TextUtils.isEmpty(latestComment.getComment())) {
                        panelPresenter.appendPublicComment(latestComment);
                    }
                }
                if (processPresenter != null) {
                    processPresenter.refreshComments();
                }
            }
        });
        // Receives the value restored from the bundle; the later resets in onResume and
        // onFragmentResume do not reach the presenter.
        processPresenter.setFromPause(fromPause);
        addDelegate(processPresenter);

        processPresenter.setSingerId(singerId3);
        processPresenter.setSingerImgUrl(singerImgUrl);
        processPresenter.setSingerInfo(singerInfo);
        processPresenter.setView(view);
        processPresenter.setPkMsg(processMsg);
        processPresenter.setPkMode(pkMode);
        processPresenter.setCommentPanel(panelPresenter);

        // The panel gets its first tick with the pk id only when match info was restored.
        if (processMsg != null) {
            panelPresenter.onPkTick(processMsg.getPkId());
        }
        processPresenter.setInviteAnotherRound(inviteAnotherRound);
        processPresenter.setUseProtectCard(useProtectCard);
        processPresenter.setInvitePkId(invitePkId);
        processPresenter.setMatchStranger(matchStranger);
        processPresenter.setGameMode(pkUpperLimit); // the round's game mode is the pk upper limit (AnotherRoundController)
        // The invite flag is true when matching a stranger or when hasInviteOrStranger holds; the
        // same expression feeds the stats calls in tickDelegates.
        boolean invite = matchStranger || hasInviteOrStranger();
        processPresenter.setInviteTypeCode(KingPkHelper.getInviteTypeCode(invitePkId, invite));

        // The panel gets the presenter's comment listener only when the presenter has one, so
        // otherwise it keeps its own.
        if (processPresenter.getCommentListener() != null) {
            panelPresenter.setCommentListener(processPresenter.getCommentListener());
        }
    }

    private void bindBackListener() {
        // Without a title bar no back listener is set; the back key still goes through onKeyDown.
        if (getTitleBar() != null) {
            getTitleBar().setBackListener(new KtvTitleBar.OnBackClickListener() {
                @Override
                public void onBackClick(View v) {
                    // A pending PK records a last-win flag before any other back-handling check.
                    if (processPresenter != null && processPresenter.hasPendingPk()) {
                        PkConfigStore.getInstance().saveLastPkWin(true);
                    }
                    // Same order as onKeyDown, but the block check here also needs isInPkProcess,
                    // and when nothing stops it the page finishes instead of deferring to super.
                    if (sendHeartbeat()) {
                        tickDelegates();
                        return;
                    }
                    if (KingPkStateManager.getInstance().isInPkProcess()
                            && requestPkState()) {
                        return;
                    }
                    finish();
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Match info and the downlink message are saved only when non-null. restorePkMode lays
        // saved state over the arguments only when "pkMatchSuccessInfo" is present, so without
        // processMsg the saved downlink message and inviteAnotherRound are not read back.
        if (outState != null && processMsg != null) {
            outState.putParcelable("pkMatchSuccessInfo", processMsg);
        }
        if (outState != null && downlinkMsg != null) {
            outState.putParcelable("pkDownstreamMsg", downlinkMsg);
        }
        outState.putBoolean("inviteAnotherRound", inviteAnotherRound);
        super.onSaveInstanceState(outState);
    }

    /**
     * Intercepts the back key while a PK is running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted; returning true consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sendHeartbeat()) {
                tickDelegates();
                return true;
            }
            // When exit is blocked the key is consumed and nothing else happens.
            if (requestPkState()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean requestPkState() {
        // With no presenter exit is never blocked.
        return processPresenter != null && processPresenter.isExitBlocked();
    }

    /**
     * Shows the exit confirm dialog, or finishes the page when no confirmation is needed.
     */
    private void tickDelegates() {
        // Challenge path: only one exit dialog at a time, so a second press while it is showing
        // does nothing.
        if (KingPkHelper.hasActivePk()) {
            if (exitDialog != null && exitDialog.isShowing()) {
                return;
            }
            UmsAgent.onEventWithValue(activity, "ktv_singerpk_challenge_back_view", "3");
            String text = getString(R.string.ktv_douge_money_pk_exit_tips);
            // The first button only dismisses and logs a cancel. The second reports the exit,
            // cancels the PK, clears the challenge state, posts the event and finishes.
            Dialog dialog = DialogHelper.showConfirmDialog(activity, "",
                    text,
                    "\u6211\u518d\u60f3\u60f3", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            UmsAgent.onEventWithValue(activity, "ktv_singerpk_challenge_back_cancel_click", "3");
                        }
                    }, "\u786e\u8ba4\u9000\u8d5b", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KING_PK_PROCESS_PAGE, -2L);
                            if (processPresenter != null) {
                                // para1 is 4 when a challenge is still active, otherwise the
                                // current round plus one; round 1 gives "2".
                                ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KING_PK_PROCESS_PAGE, "para1",
                                        String.valueOf(KingPkHelper.hasActivePk() ? 4 :
                                                (processPresenter.getCurrentRound() + 1)));
                            }
                            ApmDurationReporter.reportWarning(ApmDataEnum.APM_KTV_KING_PK_PROCESS_PAGE, "00", 1, true);
                            // The PK is cancelled with the current heartbeat type before the
                            // challenge state is cleared.
                            processPresenter.cancelPk(heartbeatType);
                            // leaving the challenge race clears it (the call named onChallengeExit)
                            KingPkHelper.resetPkState();
                            UmsAgent.onEventWithValue(activity, "ktv_singerpk_challenge_back_confirm_click", "3");
                            // Every subscriber to KingPkEvent receives this, including this page's
                            // onEventMainThread, before finish runs.
                            EventBus.getDefault().post(new KingPkEvent(1, 2));
                            finish();
                        }
                    });
            // The reference is kept only for a MessageDialog, so dismissExitDialog and onDestroy
            // can reach it; otherwise exitDialog keeps its previous value.
            if (dialog instanceof MessageDialog) {
                exitDialog = (MessageDialog) dialog;
            }
            return;
        }
        //no exit dialog while a song is being selected
        if (KingPkStateManager.getInstance().isSongSelectMode() && processPresenter != null
                && processPresenter.isSongSelecting()) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("kpk \u9009\u6b4c\u4e2d\u663e\u793a\u786e\u8ba4\u5f39\u7a97");
            }
            return;
        }
        //no exit dialog while matching
        if (KingPkStateManager.getInstance().isMatchingMode() && processPresenter != null
                && (processPresenter.isRoundLoading() ||
                processPresenter.isSongSelecting())) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("kpk \u5339\u914d\u4e2d\u663e\u793a\u786e\u8ba4\u5f39\u7a97");
            }
            return;
        }
        // When no confirmation is required the page finishes at once.
        if (!KingPkStateManager.getInstance().needExitConfirm()) {
            finish();
            return;
        }
        String title;
        String message;
        // Captured when the dialog is built, so the confirm handler uses the robot state at that
        // moment.
        boolean isRobot = KingPkStateManager.getInstance().isRobotPk();
        // The message is chosen by priority: another round, invite again, friend invite or robot
        // first, then protect card, else the default with a title. anotherRoundFlag 0,
        // protectCardFlag 1 and no robot gives the protect-card text with an empty title.
        if (KingPkStateManager.getInstance().getAnotherRoundFlag() == 1
                || KingPkStateManager.getInstance().isInviteAgain()
                || KingPkStateManager.getInstance().isFriendInvite()
                || isRobot) {
            title = "";
            message = getString(R.string.ktv_kingpk_another_round_exit_tips);
        } else if (KingPkStateManager.getInstance().getProtectCardFlag() == 1) {
            title = "";
            message = getString(R.string.ktv_kingpk_protect_card_exit_tips);
        } else {
            title = getString(R.string.ktv_king_pk_exit_title);
            message = getString(R.string.ktv_king_pk_exit_msg);
        }
        Dialog dialog = DialogHelper.showConfirmDialog(activity, title,
                message,
                getString(R.string.ktv_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_KING_PK_PROCESS_PAGE, -2L);
                        if (processPresenter != null) {
                            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KING_PK_PROCESS_PAGE, "para1",
                                    String.valueOf(KingPkHelper.hasActivePk() ? 4 :
                                            (processPresenter.getCurrentRound() + 1)));
                        }
                        ApmDurationReporter.reportWarning(ApmDataEnum.APM_KTV_KING_PK_PROCESS_PAGE, "00", 1, true);
                        // The helper is refreshed before the PK is cancelled with heartbeatType.
                        processPresenter.refreshHelper();
                        processPresenter.cancelPk(heartbeatType);
                        UmsAgent.onEventWithValue(activity, "ktv_singerpk_pkpage_close_click", "2",
                                KingPkHelper.getInviteTypeCode(invitePkId, matchStranger || hasInviteOrStranger()));
                        EventBus.getDefault().post(new KingPkEvent(1, 2));
                        // the game-over stats' pk type code is KingPkHelper.getPkTypeCode (the call named getJobInfo)
                        String jobInfo = KingPkHelper.getPkTypeCode(singerId);
                        UmsAgent.onEventWithValue(activity, "ktv_singerpk_gameover", "2",
                                KingPkHelper.getRoleTypeCode(invitePkId,
                                        matchStranger || hasInviteOrStranger(), channelId), jobInfo);
                        // The round is finished after the stats that read its state are logged.
                        processPresenter.finishRound();
                        if (isRobot) {
                            UmsAgent.onEvent(activity, "ktv_singerpk_friendgame_robot_invite_escape");
                        } else if (!GlobalUser.isLoggedIn()) {
                            UmsAgent.onEventWithValue(activity, "ktv_singerpk_visitor_gameover", "2");
                        }
                        // Visitors are sent to the main fragment through TourRankHelper, while
                        // logged-in users just leave this page.
                        if (!GlobalUser.isLoggedIn()) {
                            TourRankHelper.goMainFragment();
                        } else {
                            finish();
                        }
                        // The dialog is dismissed only after navigation has started.
                        dialog.dismiss();
                    }
                }, getString(R.string.ktv_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only logs the close click with value "1"; the PK keeps
                        // running.
                        UmsAgent.onEventWithValue(activity, "ktv_singerpk_pkpage_close_click", "1",
                                KingPkHelper.getInviteTypeCode(invitePkId, matchStranger || hasInviteOrStranger()));
                    }
                });
        if (dialog instanceof MessageDialog) {
            exitDialog = (MessageDialog) dialog;
        }
    }

    /**
     * Whether leaving the page needs the exit handling of {@link #tickDelegates()}.
     */
    private boolean sendHeartbeat() {
        // True when heartbeatType is 0 and no round has started yet; both back paths then hand
        // over to tickDelegates.
        return heartbeatType == 0 && !processPresenter.isRoundStarted();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are cleared before dismissal so the dialog no longer points at this fragment's
        // handlers.
        if (exitDialog != null) {
            exitDialog.setNegativeListener(null);
            exitDialog.setPositiveListener(null);
        }
        dismissExitDialog();
        // Shared state is reset so other pages no longer see a running PK or a stored downlink
        // message.
        KingPkStateManager.getInstance().setState(0); // the PK state is KingPkStateManager's state (the call named setPkState)
        KingPkStateManager.getInstance().setDownlinkMsg((DownlinkMsg) null);
        KingPkStateManager.getInstance().setPkRunning(false);
        reportRecordStatus(0, activity);
        // After a 300 ms delay on the base handler, quit events for the K room and the live room
        // are posted.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new KRoomQuitEvent(true));
                EventBus.getDefault().post(new FinishLiveRoomEvent(0L));
            }
        }, 300L);
    }

    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread for matching posted
     * events.
     */
    public void onEventMainThread(KingPkEvent event) {
        if (event == null) {
            return;
        }
        // Only event 1 dismisses the exit dialog; other values are ignored.
        if(event.event == 1) {
            dismissExitDialog();
        }
    }

    private void dismissExitDialog()
    {
        // Dismisses only a dialog that is showing, so repeated calls are harmless.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    @Override
    public void onServiceStatus(boolean isonline, String message) {
        // The text follows PushServiceUtil's current status rather than the isonline argument, and
        // message is not used.
        String titleString = "";
        if (PushServiceUtil.getPushStatus() == PushServiceUtil.STATUS_CONNECTED) {
            titleString = "\u957f\u94fe\u5efa\u7acb\u6210\u529f";
        } else {
            titleString = "\u957f\u94fe\u65ad\u5f00";
        }
        if (processPresenter != null && !StringUtils.isEmpty(titleString)) {
            processPresenter.showStatusText(titleString);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (processPresenter != null) {
            // Pause is forwarded only once the presenter exists.
            processPresenter.onPagePause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes reach the presenter only on large screens.
        if (DeviceUtils.isLargeScreen()) {
            if (processPresenter != null) {
                processPresenter.onScreenConfigChanged();
            }
        }
    }

    @Override
    protected String getPkTitle() {
        // The base class gets an empty title for this page.
        return "";
    }

    /**
     * Level changes reported by the base class need no handling here.
     */
    @Override
    protected void onPkStateChanged(int newLevel) {

    }

    @Override
    protected boolean shouldInitMonitor() {
        // The base class sets up its monitor for this page.
        return true;
    }

    // The push hook of BaseKingPkFragment is useMessagePush (this page named it isProcessPage).
    @Override
    protected boolean useMessagePush() {
        // Message push is always enabled on this page.
        return true;
    }

    @Override
    public boolean canSlide() {
        // Reports false, so the page never allows sliding.
        return false;
    }

    // The background hook of BaseKingPkFragment is getBgImageUrl (this page named it findApmDelegate).
    @Override
    protected String getBgImageUrl() {
        // Gives the base class a fixed background image address.
        return "https://webimg.example/45d98c469eb096060184a06727a6c5ec.png";
    }
}
