package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.android.app.setting.SettingDelegate;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.page.PageId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.skinpro.entity.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinResourceManager;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.util.StatisticsUtil;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.gift.Gift;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.SingTaskDelegate;
import com.zaltatro.ktv.android.common.dialog.KRoomWebViewDialog;
import com.zaltatro.ktv.android.common.span.CenterImageSpan;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kroom.config.RoomConfigManager;
import com.zaltatro.ktv.android.kroom.entity.KRoomConfig;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.kroom.entity.Live;
import com.zaltatro.ktv.android.kroom.entity.ScoreInfo;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.AnimMessageDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ChatDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.DougePkDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.FollowHelper;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.GrabMicDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.HeartFlyDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.HornDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.HostDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomBottomDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomHeadInfoDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomLiveDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KaraokeDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.NetworkErrorHelper;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.PrivilegeAnimDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.QuickSendGiftDelegate2;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RedPacketDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomCallback;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomLotteryDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SingTimerDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SkipPreludeView;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SongChooseDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.TimeCapsuleDelegate;
import com.zaltatro.ktv.android.kroom.looplive.gift.ConfirmDialog;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeInviteMessage;
import com.zaltatro.ktv.android.kroom.looplive.entity.DougeScore;
import com.zaltatro.ktv.android.kroom.looplive.entity.EndScoreRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.JoinUserInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.KRoomGrabMicResult;
import com.zaltatro.ktv.android.kroom.looplive.entity.LikeSongRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.MicCutInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.OutOfSongDurationRet;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomFininshInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomateSocketEntity;
import com.zaltatro.ktv.android.kroom.looplive.entity.SocketRoomManagerInfo;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.looplive.helper.ProgressDialogHelper;
import com.zaltatro.ktv.android.kroom.looplive.helper.SongLoader;
import com.zaltatro.ktv.android.kroom.looplive.helper.SongStateTracker;
import com.zaltatro.ktv.android.kroom.looplive.helper.SoundDownloadManager;
import com.zaltatro.ktv.android.kroom.request.KRoomGrabMicRequest;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveGiftInfo;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveRoomInfo;
import com.zaltatro.ktv.android.kroom.support.RoomUtils;
import com.zaltatro.ktv.android.kroom.view.ClickableTextSpan;
import com.zaltatro.ktv.android.kroom.view.KRoomGrabMicHintView;
import com.zaltatro.ktv.android.kroom.view.KRoomGrabMicView;
import com.zaltatro.ktv.android.kroom.view.KRoomRedPacketPromptView;
import com.zaltatro.ktv.android.kroom.view.dialog.DialogBuilderFactory;
import com.zaltatro.ktv.android.kroom.view.dialog.DialogCallback;
import com.zaltatro.ktv.android.kroom.view.dialog.GrabMicSuccessDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.KRoomBaseDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.PersonalCardDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.RoomQuitDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.SingOverDialog;
import com.zaltatro.ktv.android.kroom.view.popup.TextTipPopup;
import com.zaltatro.ktv.android.live.enitity.ActivityHornEntity;
import com.zaltatro.ktv.android.live.enitity.AudienceRankSocketMsg;
import com.zaltatro.ktv.android.live.enitity.BaseChatMsg;
import com.zaltatro.ktv.android.live.enitity.BaseSocketRepostMsg;
import com.zaltatro.ktv.android.live.enitity.ChatMsg;
import com.zaltatro.ktv.android.live.enitity.KRoomDougeHornMsg;
import com.zaltatro.ktv.android.live.enitity.KRoomGrabMicMsg;
import com.zaltatro.ktv.android.live.enitity.KRoomRankSocketMsg;
import com.zaltatro.ktv.android.live.enitity.LotteryDrawResultSocketMsg;
import com.zaltatro.ktv.android.live.enitity.LotteryInfo;
import com.zaltatro.ktv.android.live.enitity.MobileGiftSendMsg;
import com.zaltatro.ktv.android.live.enitity.ModifyMicModeMsg;
import com.zaltatro.ktv.android.live.enitity.ModifyRoomInfoMsg;
import com.zaltatro.ktv.android.live.enitity.RedPacketMessage;
import com.zaltatro.ktv.android.live.enitity.RedPacketOpenedMessage;
import com.zaltatro.ktv.android.live.enitity.SongDeletedSocketMsg;
import com.zaltatro.ktv.android.live.enitity.TopSongSocketMsg;
import com.zaltatro.ktv.android.live.helper.GiftNoticeAreaDelegate;
import com.zaltatro.ktv.android.playopus.gift.GiftSendController;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.record.entity.SongScoreCollectEntity;
import com.zaltatro.ktv.android.sendgift.help.GiftResourceManager;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.KtvStatistics;

import de.greenrobot.event.EventBus;
import java.util.Locale;

@PageId(id = 314108494)
public class LoopLiveRoomFragment extends KtvBaseFragment {

    /**
     * This is static, so every instance and other classes share the last value written by
     * onLiveChanged.
     */
    public static int roomType;

    // 房间ID
    public static long roomId;

    private KRoomBottomDelegate micSeatDelegate;

    /**
     * 房间状态管理
     */
    private KRoomLiveDelegate roomController;

    private GiftNoticeAreaDelegate giftNoticeArea;

    private QuickSendGiftDelegate2 audienceDelegate;

    private SkipPreludeView bottomDelegate;

    private NetworkErrorHelper giftDelegate;

    private LinearLayout bottomBarLayout;

    private AnimMessageDelegate controlDelegate;

    private PersonalCardDialog confirmDialog;

    private RoomQuitDialog quitDialog;

    private Dialog loadingDialog;

    private View rootView;

    private TimeCapsuleDelegate audienceDelegate2;

    private MicCutInfo micCutInfo;

    private TextTipPopup promptDialogView;

    private HeartFlyDelegate followDelegate;

    private RoomLotteryDelegate drawStatusDelegate;

    /**
     * 斗歌显示控制
     */
    private DougePkDelegate chatDelegate;

    private HostDelegate hostDelegate;

    private SingTaskDelegate commonDelegate;

    private SingTimerDelegate nextSongDelegate;

    private int micIndex;

    private boolean isHostMode;

    private KRoomRedPacketPromptView redPacketPrompt;

    private RedPacketDelegate redPacketDelegate;

    private FollowHelper followHelper;

    private SongChooseDelegate audioPlayerDelegate;

    private KRoomGrabMicView grabMicView;

    private KRoomGrabMicHintView grabMicHintView;

    private GrabMicSuccessDialog exitDialog;

    private SingOverDialog bannerDialog;

    private long lastConnectTime;

    private GrabMicDelegate countdownDelegate2;

    private HornDelegate mediaDelegate;

    private PrivilegeAnimDelegate barrageDelegate;

    private long pullStartTime;

    private long endTime;

    private TextTipPopup floatingView;

    private KRoomWebViewDialog ruleWebDialog;

    private ImageView bgImageView;

    private KRoomHeadInfoDelegate dataDelegate;

    private KaraokeDelegate grabMicDelegate;

    /**
     * 聊天
     */
    private ChatDelegate chatDelegate2;

    private final String tag = "LoopLiveRoomFragment";
    private boolean isPartMode = false;
    private boolean guideSuppressed = false;
    private long lastKickTime = 0L;
    private String anchorName = "";
    private String followedUserAvatar = "";
    private long followedUserId = 0L;
    private String roomCode = "";
    private String backgroundUrl = "";
    private int loopCount = 1;
    private boolean hasEnterStatsSent = false;
    private long lastTimeoutMs = 0L;
    private long micSeatTimestamp = 0L;
    private SongStateTracker loopLiveSession = new SongStateTracker();
    JoinUserInfo joinUser = new JoinUserInfo();
    private long lyricSongId = -1L;
    // 上麦弹窗的状态：-1 未操作，0 放弃，1 上麦，2 提示音已播完
    int pendingCount = -1;
    boolean flag = false;
    boolean guideVisible = false;
    private boolean timeCapsuleChecked = false;
    private final int autoHideDelayMs = 5000;
    private boolean isClosed = false;
    private long lastGiftTime = 0L;
    public int micMode = 0;
    public int micStatus = 0;
    public String roomImage = "";
    public String roomTitle = "";
    private boolean isDestroyed = false;
    private boolean isCountdownRunning = false;

    private SongChooseDelegate.SongChooseCallback liveStatusListener = new SongChooseDelegate.SongChooseCallback() {
        @Override
        public void onStart() {
            if (micSeatDelegate != null) {
                micSeatDelegate.showChooseLoading();
            }
        }

        @Override
        public void onSuccess() {
            if (micSeatDelegate != null) {
                micSeatDelegate.hideChooseLoading();
            }
            if (audioPlayerDelegate != null) {
                // The callback is detached after one result, so later choose results do not reach
                // this listener.
                audioPlayerDelegate.setCallback((SongChooseDelegate.SongChooseCallback) null);
            }
        }

        @Override
        public void onError() {
            if (audioPlayerDelegate != null) {
                audioPlayerDelegate.setCallback((SongChooseDelegate.SongChooseCallback) null);
            }
        }
    };

    /**
     * Confirm and cancel both finish the page.
     */
    private SettingDelegate finishListener = new SettingDelegate() {
        @Override
        public void onConfirm() {
            finish();
        }

        @Override
        public void onCancel() {
            finish();
        }
    };

    private RoomCallback roomCallback = new RoomCallback() {

        @Override
        public void onIndexChanged(int position) {
            if (giftDelegate != null) {
                giftDelegate.onIndexChanged(position);
            }
            // Every index change stops commonDelegate.
            if (commonDelegate != null) {
                commonDelegate.stop();
            }
        }

        @Override
        public void onMicClosed() {
            LogUtils.d("LoopLiveRoomFragment", "onReceiveApplyMicComplete");
            ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
            if (giftDelegate != null) {
                giftDelegate.onApplyMicComplete();
            }
        }

        @Override
        public void onRoomRefresh() {
            LogUtils.d("LoopLiveRoomFragment", "onReceiveLinkLiveRoomComplete");
            ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
            if (giftDelegate != null) {
                giftDelegate.onLinkRoomComplete();
            }
        }

        @Override
        public void onNetworkRestored() {
            LogUtils.d("LoopLiveRoomFragment", "onReceiveLiveRecordComplete");
            ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
            if (giftDelegate != null) {
                giftDelegate.onRecordComplete();
            }
            // Work restarts after reconnect only when a song is playing.
            if (getRoomInfo() != null && getRoomInfo().curr_song != null && commonDelegate != null) {
                commonDelegate.start();
            }
        }

        @Override
        public void onLevelChanged(int level) {
            if (giftDelegate != null) {
                giftDelegate.onLevelChanged(level);
            }
        }

        // This runs on every room state delivery, not only the first. Per-room one-offs are
        // guarded by flags on the Live object (notice, join, hello) or on the fragment (enter
        // statistics, time capsule, part mode).
        @Override
        public void onLiveChanged(Live live) {
            ProgressDialogHelper.getInstance(getActivity()).dismissLoading();

            RoomInfo info = roomController.getLive().getLiveRoomInfo();
            if (info == null) {
                return;
            }
            if (nextSongDelegate != null) {
                nextSongDelegate.onSongChanged(info.curr_song);
            }

            // The blurred background comes from the room image only when no backgroundUrl was set.
            if (TextUtils.isEmpty(backgroundUrl) && !TextUtils.isEmpty(info.image)) {
                loadBlurBackground(info.image);
                roomImage = info.image;
            }

            roomTitle = info.title;
            // roomType is static, so this overwrites the value seen by every instance and by other
            // classes.
            roomType = info.biz_type;
            micMode = info.mic_mode;
            if (LogUtils.isDebug()) {
                LogUtils.d("dev1 onReceiveEnterLiveRoom mMicMode:" + micMode);
            }
            if (roomController != null) {
                roomController.setBizType(roomType);
                roomController.setMicMode(micMode);
            }
            refreshMicType();

            isClosed = false;

            dataDelegate.setRoomInfo(info);
            onFloatScoreUpdated(info.total_ticket, info.total_rose);

            onRoomSongUpdated(info.curr_song);
            if (followDelegate != null && info.curr_song != null) {
                followDelegate.setSongId(info.curr_song.song_id);
            }
            if (commonDelegate != null) {
                commonDelegate.setTaskId(info.record_id);
                if (info.curr_song != null) {
                    commonDelegate.start();
                } else {
                    commonDelegate.stop();
                }
            }

            int rowCount = info.mic_row_cnt;

            onCountChanged(rowCount);
            loadKRoomConfig();
            showChooseSongDialog();

            dataDelegate.setClickLocked(isInMic());
            hostDelegate.setInMic(isInMic());
            hostDelegate.setMicMode(micMode);
            hostDelegate.setBizType(roomType);
            if (micSeatDelegate != null) {
                micSeatDelegate.refreshViews();
            }

            if (guideSuppressed) {
                if (rootView != null) {
                    rootView.setVisibility(View.GONE);
                }
            } else if (!isHostMode && micMode != 1 && !isPartMode) {
                // The guide and its follow-ups are skipped for hosts, for mic mode 1, and during a
                // part-mode entry.
                showGuideDelayed(5000);
                boolean success;
                // timeCapsuleChecked makes the time-capsule check run once per fragment. The
                // anchor-name variant is used only for room codes "1" and "13" with a non-empty
                // anchorName.
                if (audienceDelegate2 != null && !timeCapsuleChecked) {
                    timeCapsuleChecked = true;
                    if (!TextUtils.isEmpty(anchorName) && ("1".equals(roomCode) || "13".equals(roomCode))) {
                        success = audienceDelegate2.tryShow(anchorName);
                    } else {
                        success = audienceDelegate2.tryShow(info, bannerDialog);
                    }
                } else {
                    success = false;
                }

                // The empty-mic prompt is the fallback when no time-capsule view was shown.
                if (!success) {
                    onRoomInfoChanged(rowCount, info);
                }
            }

            // isPartMode is consumed once. The room activity with argument 6 opens on the first
            // delivery after entry.
            if (isPartMode) {
                isPartMode = false;
                startRoomActivity(6);
            }

            if (live != null && !live.isInitNotice()) {
                live.setInitNotice(true);
                sendRoomAnnouncement(live);
                sendRoomNotice(live);
            }

            // Joining is announced only when logged in. A logged-out user is retried on the next
            // delivery, because initJoin stays false.
            if (live != null && !live.isInitJoin() && GlobalUser.isLogin()) {
                live.setInitJoin(true);
                notifyEnterRoom(live);
            }

            loadKRoomConfig();

            if (!hasEnterStatsSent) {
                int songState = SongLoader.mapSongStatus(micMode, roomType);
                // A negative mapped song status falls back to roomType as the statistics status
                // string.
                String status = String.valueOf(songState < 0 ? roomType : songState);
                KtvStatistics.onEvent(KGCommonApplication.getContext(),
                        "ktv_kroom_enterKTV_success_v130", roomCode, status,
                        "", "", String.valueOf(roomId));
                StatisticsCallback callback = new StatisticsCallback(
                        KGCommonApplication.getContext(),
                        EasyTraceCodes.ENTER_KROOM_SUCCESS);
                callback.setSvar1(roomCode);
                callback.setSvar2(String.valueOf(roomType));
                callback.setAbsSvar5(String.valueOf(roomId));
                StatisticsUtil.send(callback);
            }
            // This is set after the check, so the enter statistics are sent only on the first
            // delivery for this fragment.
            hasEnterStatsSent = true;

            showNextSongName(info.next_song_name);

            if (drawStatusDelegate != null) {
                drawStatusDelegate.setDrawEnabled(info.switch_draw_status);
            }

            chatDelegate2.setManagers(info.manager_list);

            refreshManagers();

            // The hello message needs the join to have been sent first, and is skipped for users
            // on the mic or waiting for it.
            if (live != null && live.isInitJoin() && !live.hasShowHelloMsg() && GlobalUser.isLogin() && !isInMic() && !isPendingMic()) {
                live.setHasShowHelloMsg(true);
                sendOwnerHelloMessage();
            }

            drawStatusDelegate.setRecordId(roomController.getLive().getLiveRoomInfo().record_id);
            redPacketPrompt.setRecordId(roomController.getLive().getLiveRoomInfo().record_id);
            redPacketPrompt.refresh();
            hostDelegate.setRecordId((long) roomController.getLive().getLiveRoomInfo().record_id);
            if (isHostMode) {
                hostDelegate.showHostPanel();
            }

            // 房间信息可能永远没有变更，所以这里手动分发一次
            onAudienceRank(new AudienceRankSocketMsg(info.top_rich));
            onRoommateSocket(new RoomateSocketEntity(info.total_users));
        }

        // This shows the "nobody on mic" prompt at most once. flag latches when the prompt is
        // shown, or when the room already has mic rows, so later room updates skip it.
        @Override
        public void onRoomInfoChanged(int micRowCount, RoomInfo info) {
            if (flag) {
                return;
            }

            boolean isForbidden = false;
            if (info.forbided_users != null) {
                for (long uid : info.forbided_users) {
                    if (uid == roomController.getLive().getLiveUserId()) {
                        isForbidden = true;
                    }
                }
            }

            // No prompt is shown while the guide view is visible. flag stays unset in that case,
            // so a later update can still prompt.
            if (rootView.getVisibility() == View.VISIBLE) {
                return;
            }

            if (micRowCount == 0) {
                // A user on the forbidden list gets no prompt, and flag stays false for them.
                if (!isForbidden) {
                    Dialog dialog = DialogBuilderFactory.newBuilder().setTitle("提示")
                            .setMessage("暂无人上麦，快抢沙发一展歌喉")
                            .setPositiveText("去点歌").setNegativeText("取消")
                            .setCallback(new DialogCallback() {
                        @Override
                        public void onPrimaryAction() {
                            // Login state is captured before the login flow. syncUserInfo then
                            // runs only when the user was not fully logged in at the time of the
                            // click.
                            final boolean hasLogined = GlobalUser.isLogin() && GlobalUser.isUserInfoComplete();

                            LoginLauncher.runAfterLogin(activity, "LoopLiveRoomFragment.onDialogOK", new Runnable() {
                                @Override
                                public void run() {
                                    if (!hasLogined) {
                                        syncUserInfo();
                                    }
                                    KtvStatistics.onEvent(activity,
                                            "ktv_kroom_KTVroom_choose_click_v130", "3");// 点歌埋点
                                    openChooseSong();
                                }
                            });
                        }

                        @Override
                        public void onSecondaryAction() {
                        }
                    }).create(getActivity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                    flag = true;
                }
            } else {
                flag = true;
            }
        }

        private void loadKRoomConfig() {
            RoomConfigManager.getInstance().requestConfig(true, new RoomConfigManager.RoomConfigCallback() {
                @Override
                public void onConfigLoaded(KRoomConfig config, boolean fromCache) {
                    if (config != null && config.getGift() != null) {
                        Gift gift = new Gift();
                        gift.setPrice(config.getGift().getPrice());
                        gift.setName(config.getGift().getGift_name());
                        gift.setId(config.getGift().getGift_id());
                        gift.setImg(config.getGift().getImg_url());
                        audienceDelegate.flowerLayout.setGift(gift);
                    }
                }
            });
        }

        @Override
        public void onFloatScoreUpdated(float score, int singerId) {
            if (dataDelegate != null) {
                // The score is truncated to a whole number, and the second argument is not used.
                dataDelegate.setChangbiCount((long) score);
            }
        }

        // cur_duration_free is in seconds and the lyric seek takes milliseconds: 90 becomes 90000.
        @Override
        public void onLikeResult(LikeSongRet ret, boolean isLastVoice) {
            if (roomController == null) {
                return;
            }
            if (isLastVoice) {
                if (grabMicDelegate != null) {
                    grabMicDelegate.setSongTime(ret.add_time, ret.cur_duration_free * 1000, true);
                    roomController.seekLrc((long) (ret.cur_duration_free * 1000));
                }

                // On the last-voice path, the chat line is added only for likes from other users.
                // Other add-time sources add nothing to chat here.
                if (roomController.getLive() != null && ret.from_uid != roomController.getLive().getLiveUserId()
                        && ret.add_source_type == LikeSongRet.KROOM_ADD_TIME_SRC_TYPE_LIKE) {
                    handleLikeSong(ret);
                }
            } else {
                handleLikeSong(ret);
            }
        }

        @Override
        public void onOutOfSongDuration(OutOfSongDurationRet ret) {
            if (roomController == null) {
                return;
            }
            if (grabMicDelegate != null && !isClosed) {
                grabMicDelegate.showDurationTips(ret.tips);
            }
        }

        @Override
        public void onRedPacket(RedPacketMessage message) {
            super.onRedPacket(message);
            if (message == null) {
                return;
            }
            // Packets without a sender or payload are dropped before reaching chat or the prompt.
            if (message.sender == null || message.redpack == null) {
                return;
            }
            if (chatDelegate2 != null) {
                chatDelegate2.addRedPacket(message);
                chatDelegate2.addMessage((BaseChatMsg) message);
            }
            redPacketPrompt.addPacket(message);
        }

        @Override
        public void onRedPacketOpened(RedPacketOpenedMessage message) {
            super.onRedPacketOpened(message);
            if (message == null) {
                return;
            }
            redPacketPrompt.onPacketOpened(message);

            // Every opened packet updates the prompt, but chat shows it only when the current user
            // is the owner or the grabber.
            if (message.owner_user.user_id == GlobalUser.getUserId()
                    || message.grab_user.user_id == GlobalUser.getUserId()) {
                if (chatDelegate2 != null) {
                    chatDelegate2.addMessage((BaseChatMsg) message);
                }
            }
        }

        @Override
        public void onSocketRepost(BaseSocketRepostMsg msg) {
            if (chatDelegate2 != null) {
                chatDelegate2.addMessage(msg);
            }
        }

        @Override
        public void onRepostCancelled(BaseSocketRepostMsg msg) {
            if (chatDelegate2 != null) {
                chatDelegate2.addMessage(msg);
            }
            if (dataDelegate != null) {
                dataDelegate.onRepostMessage(msg);
            }
        }

        @Override
        public void onRoomManagerUpdated(SocketRoomManagerInfo mgr) {
            if (chatDelegate2 != null) {
                chatDelegate2.updateManager(mgr);
            }
            refreshManagers();
        }

        @Override
        public void onLikeResultWithMessage(LikeSongRet ret, boolean isLastVoice, String errMsg) {
            if (isLastVoice) {
                if (grabMicDelegate != null) {
                    grabMicDelegate.showLikeResult(true, errMsg);
                    roomController.seekLrc((long) (ret.cur_duration_free * 1000));
                    grabMicDelegate.setSongTime(ret.add_time, ret.cur_duration_free * 1000, true);
                    if (ret.add_source_type == LikeSongRet.KROOM_ADD_TIME_SRC_TYPE_LIKE) {
                        handleLikeSong(ret);
                    }
                }
                followDelegate.onLikeSuccess();
            } else {
                if (grabMicDelegate != null) {
                    grabMicDelegate.showLikeResult(false, errMsg);
                }
                followDelegate.onLikeFailed();
            }
        }

        @Override
        public void onMicOpened() {
            super.onMicOpened();
            // The add-friend message goes out only when the user had not already liked.
            if (grabMicDelegate != null && !grabMicDelegate.hasLiked()) {
                if (followHelper != null) {
                    followHelper.sendAddFriendMessage();
                }
                followDelegate.onLikeSuccess();
            }
            if (grabMicDelegate != null) {
                grabMicDelegate.showLikeResult(true, null);
            }
        }

        // A null song clears the current singer (id 0). In rooms other than type 1 it also resets
        // the queue count to 0.
        @Override
        public void onRoomSongUpdated(RoomSong song) {
            updateCurrentSinger(song == null ? 0L : song.user_id);
            if (dataDelegate == null) {
                return;
            }

            dataDelegate.setCurrentSong(song);

            if (song == null) {
                if (roomType != 1) {
                    onCountChanged(0);
                }
            } else {
                SongInfo info = new SongInfo();
                info.setHashKey(song.hash);
                info.setSongName(song.song_name);
                info.setSingerName(song.singer);
                info.setPlayTime(song.duration);
                info.setSongId(song.kugou_song_id);
                info.setHasPitch(song.has_pitch);
                info.setBitRate(song.bit_rate);
                roomController.setPlayerListener(chatDelegate);
                chatDelegate.showSong(song);
                grabMicDelegate.setSongInfo(info);
                grabMicDelegate.setExtraFields(song.songext_fields);

                // duration_free is in seconds. The lyric seeks to that offset in milliseconds, and
                // the free-time display starts from 0.
                roomController.seekLrc((long) (song.duration_free * 1000));

                grabMicDelegate.setSongTime(0, song.duration_free * 1000, false);

                // The singer's own song waits for lyric loading. Other listeners just see the song
                // name.
                if (roomController.isOwnSong()) {
                    grabMicDelegate.setLoading(true);
                    grabMicDelegate.resetLyric();
                    grabMicDelegate.showLyricLoading();
                } else {
                    grabMicDelegate.setLoading(false);
                    grabMicDelegate.setSongName(song.song_name);
                }
            }
            refreshSongInfo();

            if (grabMicDelegate != null) {
                if (song != null) {
                    if (isChorusSong(song)) {// 合唱
                        grabMicDelegate.showChorusMode();
                        grabMicDelegate.setClosed(isClosed);
                        grabMicDelegate.setLyricHighlight(false);
                    }
                    updateLyricTransfer(song.song_id, song);
                } else {
                    grabMicDelegate.hideTransferTip();
                }
            }
        }

        @Override
        public void onRoomSongRemoved(RoomSong song) {
            if (song == null) {
                return;
            }
            showNextSongName(song.song_name);
        }

        @Override
        public void onObjectEvent(Object obj) {
            // The Live object is attached lazily before the first message. Messages arriving while
            // paused are dropped, not queued.
            if (roomController != null && controlDelegate.getLive() == null) {
                controlDelegate.setLive(roomController.getLive());
            }

            if (!paused) {
                controlDelegate.handleMessage(obj);
            }
        }

        @Override
        public void onNetworkLost() {
            dataDelegate.reset();
        }

        @Override
        public void onRoommateSocket(RoomateSocketEntity mate) {
            if (dataDelegate != null) {
                dataDelegate.setTotalUsers(mate);
            }
        }

        @Override
        public void onIntEvent(int flag) {
            if (dataDelegate != null) {
                dataDelegate.updateStatus(flag);
            }
        }

        @Override
        public void onCountChanged(int count) {
            if (micSeatDelegate != null) {
                micSeatDelegate.updateQueueCount(count);
            }
            micIndex = count;
        }

        @Override
        public void onRoomSongSkipped(RoomSong song) {
            super.onRoomSongSkipped(song);
            if (barrageDelegate != null) {
                barrageDelegate.showUserEffect(song.nickname, song.avatar_url, song.rich_level, song.f_wrank_lvid,
                        song.user_id);
            }
        }

        @Override
        public void onRoomSongAdded(RoomSong song) {
            super.onRoomSongAdded(song);
            if (roomController == null) {
                return;
            }
            loopLiveSession.onSongAdded(song);

            RoomInfo info = roomController.getLive().getLiveRoomInfo();
            // This counts as loop-live when the static roomType or the room info's biz_type is 1.
            boolean isLoopLive = roomType == 1 || (info != null && info.biz_type == 1);
            if (isLoopLive && song != null) {
                grabMicView.hide();
                grabMicHintView.showNextSinger(song.nickname, song.avatar_url, song.next_type);
                // The exit dialog is refreshed only when the added song belongs to the current
                // user.
                if (song.user_id == GlobalUser.getUserId() && exitDialog != null) {
                    exitDialog.updateNextType(song.next_type);
                }
                if (countdownDelegate2 != null) {
                    countdownDelegate2.addRecentRecord(Long.valueOf(song.user_id));
                }
            }
        }

        private boolean isPlayingSong() {
            return roomController != null && roomController.isPlayingSong();
        }

        private boolean isPkMode() {
            return roomController != null && roomController.isPkMode();
        }

        // A null song means "ask the controller's PK mode". Whenever RoomUtils.isDisabled() is
        // true, this always answers false.
        private boolean isChorusSong(RoomSong song) {
            return (song == null ? isPkMode() : song.isChorusType()) && !RoomUtils.isDisabled();
        }

        public void updateLyricTransfer(long id, RoomSong currentSong) {
            if (grabMicDelegate == null) {
                return;
            }
            if (isChorusSong(currentSong)) {
                if (!grabMicDelegate.isTransferTipShown(id)) {
                    grabMicDelegate.showTransferTip(id,
                            activity.getString(com.zaltatro.common.R.string.ktv_kroom_chorus_transfer_to_singapp));
                    KtvStatistics.onSimpleEvent(activity, "ktv_kroom_chorus_lyric_transfer_to_singapp_show");
                }
            } else {
                grabMicDelegate.hideTransferTip();
            }
        }

        // Rooms of type 1 never show the apply-mic dialog. The dialog is built only when a room
        // config is loaded, because the sound and the dialog sit in the same branch.
        @Override
        public void onShowApplyMicDialog() {
            if (roomType == 1) {
                return;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (!isPlayingSong()) {
                builder.setSpan(new ForegroundColorSpan(-13421773), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("是否上麦？ \n");
            } else {
                builder.append("是否上麦斗歌？ \n");
            }
            // AbsoluteSizeSpan with true uses dip units. The title is 16 dp, and the tip after the
            // icon is 14 dp.
            builder.setSpan(new AbsoluteSizeSpan(16, true), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int iconStart = builder.length();
            // The single "a" is a placeholder character that the CenterImageSpan draws the mic
            // icon over.
            builder.append("a");
            Drawable drawable = getResources().getDrawable(com.zaltatro.android.R.drawable.ktv_kroom_mic_icon);
            // Image spans draw using the drawable's bounds, so they are set to its intrinsic size
            // here.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            builder.setSpan(new CenterImageSpan(drawable), iconStart, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            int tipStart = builder.length();
            if (!isPlayingSong()) {
                builder.append(" 戴耳机唱，效果更好哟~");
            } else {
                builder.append(" 戴耳机唱，分数更高喔~");
            }
            builder.setSpan(new ForegroundColorSpan(-20992), tipStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(14, true), tipStart, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The mic-apply choice and the notice sound finish in either order, and pendingCount
            // records whichever happens first. If the sound ends first, it is set to 2 and the
            // button sends the choice at once. If a button is pressed first, it is set to 0 or 1
            // and the sound callback sends it. Resetting it here keeps a previous dialog's answer
            // from leaking into this one.
            pendingCount = -1;
            if (KTVConfigure.kRoomConfig != null) {
                SoundDownloadManager.getInstance().playSound(getActivity(), KTVConfigure.kRoomConfig.mic_notice_resource,
                        new SoundDownloadManager.SoundCallback() {
                    // Only the later of the two events calls confirmApplyMic. For example, "give
                    // up" pressed (0) followed by the sound ending sends confirmApplyMic(false)
                    // exactly once.
                    @Override
                    public void onPlayComplete() {
                        if (pendingCount == -1) {
                            pendingCount = 2;
                        } else if (pendingCount == 0 && roomController != null) {
                            roomController.confirmApplyMic(false);
                        } else if (pendingCount == 1 && roomController != null) {
                            roomController.confirmApplyMic(true);
                        }
                    }

                    // A failed playback is treated the same as a finished one. Without this, a
                    // missing or broken sound would leave the user's choice unsent.
                    @Override
                    public void onPlayFailed() {
                        if (pendingCount == -1) {
                            pendingCount = 2;
                        } else if (pendingCount == 0 && roomController != null) {
                            roomController.confirmApplyMic(false);
                        } else if (pendingCount == 1 && roomController != null) {
                            roomController.confirmApplyMic(true);
                        }
                    }
                });
                final Dialog applyDialog = DialogBuilderFactory.newBuilder().setMessage(builder).setMessageTextSize(13)
                        .setPositiveText("上麦").setNegativeText("放弃?(15s)").setCallback(new DialogCallback() {
                    // With pendingCount at 2 the sound has already ended, so the choice is sent
                    // now. Otherwise it is parked as 1 for the sound callback to send.
                    @Override
                    public void onPrimaryAction() {
                        KtvKRoomEvent event = new KtvKRoomEvent(866);
                        EventBus.getDefault().post(event);
                        if (pendingCount == 2 && roomController != null) {
                            roomController.confirmApplyMic(true);
                        } else {
                            pendingCount = 1;
                        }
                        if (hostDelegate != null) {
                            hostDelegate.onApplyMicDialogClosed();
                        }
                    }

                    // This mirrors the primary button. With pendingCount at 2 the refusal is sent
                    // now; otherwise it is parked as 0 for the sound callback.
                    @Override
                    public void onSecondaryAction() {
                        KtvStatistics.onEvent(activity, "ktv_kroom_KTVroom_sing_giveup_v130",
                                "", String.valueOf(roomType));
                        if (pendingCount == 2 && roomController != null) {
                            roomController.confirmApplyMic(false);
                        } else {
                            pendingCount = 0;
                        }
                        if (hostDelegate != null) {
                            hostDelegate.onApplyMicDialogClosed();
                        }
                    }
                }).create(activity);
                applyDialog.setCanceledOnTouchOutside(false);
                applyDialog.setCancelable(false);
                final TextView negativeButton = (TextView) ((KRoomBaseDialog) applyDialog).getNegativeButton();
                // The button's tag holds the seconds left, starting at 15, so the label and the
                // countdown share one value across repeated posts of the same Runnable.
                negativeButton.setTag(Integer.valueOf(15));
                // 倒计时结束自动放弃上麦
                negativeButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The countdown stops re-posting once the fragment is gone or the dialog
                        // is closed by a button, so an answered dialog never auto-refuses.
                        if (isAlive() && applyDialog.isShowing()) {
                            // Each tick is 1000 ms and removes one second. Tag 15 becomes 14 after
                            // the first second and reaches 0 after fifteen ticks, about 15 s after
                            // the dialog opened.
                            int secondsLeft = ((Integer) negativeButton.getTag()).intValue() - 1;
                            // On timeout, refusal is sent straight to the controller without going
                            // through pendingCount, so it does not wait for the notice sound.
                            if (secondsLeft == 0) {
                                if (!activity.isFinishing() && applyDialog.isShowing()) {
                                    applyDialog.cancel();
                                }
                                KtvStatistics.onEvent(activity, "ktv_kroom_KTVroom_sing_giveup_v130", "",
                                        String.valueOf(roomType));
                                if (roomController != null) {
                                    roomController.confirmApplyMic(false);
                                }
                            } else {
                                negativeButton.setText(String.format(Locale.getDefault(), "放弃?(%s)",
                                        Integer.valueOf(secondsLeft)));
                                negativeButton.setTag(Integer.valueOf(secondsLeft));
                                negativeButton.postDelayed(this, 1000L);
                            }
                        }
                    }
                }, 1000L);
                if (isAlive()) {
                    try {
                        applyDialog.show();
                    } catch (Exception e) {
                        if (LogUtils.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                }
                if (micSeatDelegate != null) {
                    micSeatDelegate.setApplyMicEnabled(false);
                    micSeatDelegate.hideApplyMicTip();
                    micSeatDelegate.hideMicGuide();
                }
            }
        }

        @Override
        public void onLyricLoaded(long id, String songName, LyricData data) {
            // This locks the callback object. onVolumeChanged is synchronized on the same object,
            // and the call to it from inside this block re-enters the same lock.
            synchronized (this) {
                grabMicHintView.hide();
                grabMicView.hide();

                if (roomController == null || grabMicDelegate == null) {
                    return;
                }

                if (grabMicDelegate.isLyricShown()) {
                    onVolumeChanged();
                }

                // lyricSongId stays -1 until the first lyric loads. provideDefaultId returns it as
                // is.
                lyricSongId = id;

                grabMicDelegate.prepareLyric();

                int order = roomController.getAudienceCount();
                grabMicDelegate.setAudienceCount(order);

                LogUtils.d("dev2", "onReceiveStartLrcRoom isSinger():" + roomController.isSinger() + ";isScoreEnable()"
                        + roomController.isScoreEnable());
                // The switch-lyric button and the score are shown only to the singer when scoring
                // is enabled. Everyone else has the score hidden.
                if (roomController.isSinger() && roomController.isScoreEnable()) {
                    grabMicDelegate.showSwitchLyricButton();
                    grabMicDelegate.setScoreVisibility(View.VISIBLE);
                } else {
                    grabMicDelegate.setScoreVisibility(View.GONE);
                }

                grabMicDelegate.startLyric();
                grabMicDelegate.stopAnim();
                dataDelegate.setHeadHighlight(true);
                grabMicDelegate.setClosed(isClosed);
                updateLyricTransfer(id, null);
                if (grabMicDelegate != null) {
                    grabMicDelegate.updateLight();
                }
                if (!roomController.isSinger()) {
                    grabMicDelegate.showFirstSingButton();
                }

                // With a null song, isChorusSong falls back to PK mode. Chorus turns lyric
                // highlight off instead of showing the song tip.
                if (isChorusSong(null)) {
                    grabMicDelegate.setLyricHighlight(false);
                } else {
                    grabMicDelegate.showSongTip();
                }
            }
        }

        @Override
        public long provideDefaultId() {
            return lyricSongId;
        }

        @Override
        public synchronized void onVolumeChanged() {
            if (grabMicDelegate != null) {
                grabMicDelegate.setLightEffect(false);
            }

            if (grabMicDelegate != null) {
                if (roomController.isSinger() && roomController.isScoreEnable()) {
                    grabMicDelegate.showSwitchLyricButton();
                }
                if (grabMicHintView == null || !grabMicHintView.isShown()) {
                    grabMicDelegate.showVolume();
                }
            }

            if (dataDelegate != null) {
                dataDelegate.setHeadHighlight(false);
            }
        }

        public void handleLikeSong(LikeSongRet ret) {
            if (ret != null) {
                ret.f_user_type = chatDelegate2.getUserTypeOf(ret.from_uid);
                chatDelegate2.addMessage(ret);
            }
        }

        @Override
        public void onMicSettled(long id, long millis, long duration, boolean changed) {
            // Chorus songs skip all progress handling: no time-limit cut and no skip bars.
            if (isChorusSong(null)) {
                return;
            }

            grabMicDelegate.setTotalDuration(duration);
            boolean finished = grabMicDelegate.isLyricFinished(millis);
            grabMicDelegate.updateProgress(millis);

            if (roomController.isOwnSong()) {
                // When the time limit is hit on the singer's own current song before the lyric
                // finishes, singing stops and the mic is cut with reason 2. The order is: clear
                // the lyric and song running flags, stop, report the finish at millis, then cut.
                // The applause sound plays only when a room config is loaded.
                if (!finished && id == roomController.getLive().getCurrSongId() && roomController.isTimeLimitEnabled()) {
                    LogUtils.d("KRoomLiveDelegate", "------超过定时时间，切麦-----");
                    bottomDelegate.hide();
                    roomController.setLyricRunning(false);
                    roomController.setSongRunning(false);
                    roomController.stopSing();
                    roomController.finishSing(millis, false);
                    roomController.cutMic(2);
                    if (KTVConfigure.kRoomConfig != null) {
                        SoundDownloadManager.getInstance().playOrCache(getActivity(),
                                KTVConfigure.kRoomConfig.applause_resource, 101, true);
                    }
                    return;
                }

                if (grabMicDelegate.isCounting()) {
                    grabMicDelegate.stopCounting();
                    grabMicDelegate.syncProgress(millis, changed);
                }

                if (grabMicDelegate.getLyricTimes() != null) {
                    // 算上暂停阶段的播放进度
                    long userMillis = grabMicDelegate.getPausedDuration() + millis;
                    // userMillis counts paused time as well. With 4000 ms paused and millis at
                    // 1000, the prelude check uses 5000.
                    if (userMillis < grabMicDelegate.getLyricTimes().getLineTimes()[0]) {
                        // 第一句歌词出现之前：显示跳过前奏的倒计时
                        long firstLine = grabMicDelegate.getLyricTimes().getLineTimes()[0];
                        long untilFirstLine = firstLine - userMillis;
                        // The countdown stops 3000 ms before the first lyric line. With the first
                        // line at 20000 and userMillis at 5000, 15000 ms remain and left is 12000.
                        long left = untilFirstLine - 3000L;
                        if (firstLine > 0L && untilFirstLine > 0L && left > 0L
                                && id == roomController.getLive().getCurrSongId()
                                && !roomController.isPlayingSong()) {
                            // micSeatTimestamp acts as a latch, so the skip-prelude bar opens only
                            // once per prelude. It needs more than 1100 ms left and more than one
                            // person in the room. Later ticks only refresh the remaining time.
                            if (micSeatTimestamp == 0L && !bottomDelegate.isShowing() && left > 1100L
                                    && roomController.getAudienceCount() > 1) {
                                micSeatTimestamp = left;
                                bottomDelegate.setActive(true);
                                bottomDelegate.show(0);
                            }
                            bottomDelegate.updateRemaining(left);
                        } else {
                            bottomDelegate.hide();
                        }
                    } else {
                        // Once the first lyric line is reached, a prelude-mode (0) bar is reset
                        // and the latch is cleared so the next song can show it again.
                        if (bottomDelegate.getMode() == 0 && bottomDelegate.isShowing()) {
                            micSeatTimestamp = 0L;
                            bottomDelegate.reset();
                        }

                        long[] timeLines = grabMicDelegate.getLyricTimes().getLineTimes();
                        // The tail-skip logic needs at least five lyric lines. Shorter lyrics
                        // never get a tail bar.
                        if (timeLines.length < 5) {
                            return;
                        }

                        // 最后一句歌词出现的时间
                        long lastLineOfLrc = timeLines[timeLines.length - 1];
                        long afterLastLine = duration - lastLineOfLrc;
                        // The tail bar appears only when the song runs on for at least 5000 ms
                        // after its last line. For example, a duration of 240000 with the last
                        // line at 220000 gives a 20000 ms tail, which qualifies.
                        if (afterLastLine < 5000L) {
                            return;
                        }

                        if (lastLineOfLrc > 0L && userMillis > lastLineOfLrc && userMillis < duration
                                && id == roomController.getLive().getCurrSongId() && !roomController.isPlayingSong()) {
                            // lastTimeoutMs latches the tail bar (mode 2) so it opens once. It
                            // also needs more than 1100 ms before the end. Leaving the tail window
                            // clears the latch and hides the bar.
                            if (lastTimeoutMs == 0L && !bottomDelegate.isShowing()
                                    && duration - userMillis > 1100L) {
                                lastTimeoutMs = afterLastLine;
                                bottomDelegate.setActive(true);
                                bottomDelegate.show(2);
                            }
                            // The remaining time shown here is duration minus millis, without the
                            // paused time that userMillis includes.
                            bottomDelegate.updateRemaining(duration - millis);
                        } else {
                            lastTimeoutMs = 0L;
                            bottomDelegate.hide();
                        }
                    }
                }
            }
        }

        // Codes 14011 and 14002 go to the close/exit path: a non-empty message is treated as a
        // close with details, an empty one as a plain exit. Code 14009 asks for a password, and
        // every other code shows an error dialog. Every path stops commonDelegate.
        @Override
        public void onStringIntEvent(String msg, int code) {
            if (code != 14011 && code != 14002) {
                if (code == 14009) {
                    showPasswordDialog(msg);
                } else {
                    showErrorDialog(msg, code);
                }
            } else if (!TextUtils.isEmpty(msg)) {
                onStringFlagEvent(msg, true);
            } else {
                onStringFlagEvent("", false);
            }
            if (commonDelegate != null) {
                commonDelegate.stop();
            }
        }

        @Override
        public SongScoreCollectEntity provideScoreCollect() {
            return grabMicDelegate.getScoreCollect();
        }

        // The isClosed parameter shadows the field. param is JSON for RoomFininshInfo when closed.
        // On a parse miss or empty close_tips, the built-in text is shown.
        @Override
        public void onStringFlagEvent(final String param, boolean isClosed) {
            if (!isAlive()) {
                return;
            }
            ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
            if (isClosed) {
                RoomFininshInfo info = new Gson().fromJson(param, new TypeToken<RoomFininshInfo>() {
                }.getType());

                String msg = "哎呀房主关房了~\n" + "可到其他房间继续嗨哟";
                if (info != null && !FormatUtil.isEmptyOrNull(info.close_tips)) {
                    msg = info.close_tips;
                }
                // If the user is already leaving, the dialog is skipped and the finish page
                // replaces this one at once. The dialog path also asks the finish page to go to
                // the room center.
                if (roomController != null && !roomController.isLeaving()) {
                    Dialog dialog = DialogBuilderFactory.newBuilder()
                            .setMessage(msg).setCancelButtonVisible(false).setCallback(new DialogCallback() {
                                @Override
                                public void onPrimaryAction() {
                                    Bundle extras = new Bundle();
                                    extras.putString("_data", param);
                                    extras.putBoolean("is_to_room_center", true);
                                    extras.putBoolean("extras_has_paid_song", loopLiveSession.hasPaidSong());
                                    replaceRoomFragment(KRoomSingFinishFragment.class, extras);
                                }
                            }).create(getActivity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    Bundle extras = new Bundle();
                    extras.putString("_data", param);
                    extras.putBoolean("extras_has_paid_song", loopLiveSession.hasPaidSong());
                    replaceRoomFragment(KRoomSingFinishFragment.class, extras);
                }
            } else {
                getActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                exitRoom();
            }
        }

        @Override
        public void onUserStateChanged(long id, int state) {
            if (grabMicDelegate != null) {
                grabMicDelegate.updateUserState(id, state);
            }
        }

        @Override
        public ScoreInfo provideScoreInfo(boolean isFinance) {
            if (grabMicDelegate != null) {
                LogUtils.isDebug();
                if (isFinance) {
                    grabMicDelegate.collectStatistics();
                }
                return grabMicDelegate.getScoreInfo();
            }
            return null;
        }

        @Override
        public boolean isEnabled() {
            if (grabMicDelegate != null) {
                return grabMicDelegate.isCounting();
            }
            return false;
        }

        @Override
        public void onScoreSettled(ScoreInfo info, EndScoreRet collect) {
            bannerDialog = new SingOverDialog(getActivity(), roomId, info, new SingOverDialog.ShareListener() {
                @Override
                public void onShareClick(View v) {
                    Initiator initiator = Initiator.create(getPageKey());
                    SingOverDialog.shareScreenshot(getActivity(), initiator, v, getRoomInfo());
                }
            });
            // A null collect result shows zero beans and zero coins.
            double beans = collect != null ? collect.bean : 0.0;
            long coin = collect != null ? collect.coin : 0L;
            bannerDialog.showRewards(beans, coin);

            if (bannerDialog != null) {
                bannerDialog.show();
            }
        }

        @Override
        public void onTimeTick(long duration) {
            super.onTimeTick(duration);
            if (micSeatDelegate != null) {
                micSeatDelegate.updateSingTime(duration);
            }
            // Sing time is reported only below 600000 ms (10 minutes), in whole seconds.
            if (duration < 600000L) {
                KtvStatistics.onEvent(activity, "ktv_kroom_ktvroom_sing_time", roomCode, "" + roomType,
                        "" + duration / 1000L, "", String.valueOf(roomId));
            }
            KtvStatistics.onEvent(activity, "ktv_kroom_lyrics_status_when_sing_finish",
                    KaraokeDelegate.lyricVisible ? "1" : "2");
        }

        @Override
        public void onRoomSongFinished(RoomSong song) {
            super.onRoomSongFinished(song);
            if (followDelegate != null) {
                followDelegate.setSongId(song.song_id);
            }
            if (commonDelegate != null) {
                commonDelegate.start();
            }
            // endTime holds the finished song's id, not a time. pullStartTime uses
            // elapsedRealtime, so wall-clock changes do not affect the measured gap.
            endTime = song.song_id;
            pullStartTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onMicCut(MicCutInfo info) {
            super.onMicCut(info);
            if (followDelegate != null) {
                followDelegate.onSongCut(info.song_id);
            }
            if (commonDelegate != null) {
                commonDelegate.stop();
            }
            micCutInfo = info;
            // The pull duration is reported only when the cut matches the finished song, in whole
            // seconds: 12500 ms reports "12". pullStartTime is cleared afterwards either way.
            if (endTime == info.song_id) {
                long duration = SystemClock.elapsedRealtime() - pullStartTime;
                KtvStatistics.onEvent(activity, "ktv_kroom_pull_flow_success",
                        roomCode, "" + roomType, "" + duration / 1000L, "", "");
            }
            pullStartTime = 0L;
        }

        @Override
        public void onRoomInfoModified(ModifyRoomInfoMsg msg) {
            super.onRoomInfoModified(msg);
            msg.setType(322);
            chatDelegate2.addMessage(msg);
            ChatMsg msg2 = new ChatMsg();
            // An empty notice is replaced with the placeholder text. The same text is then written
            // back into the live room info.
            if (FormatUtil.isEmptyOrNull(msg.notice)) {
                msg.notice = "暂无公告";
            }
            msg2.setContent(msg.notice);
            msg2.setBaseContent(msg.notice);
            msg2.setType(321);
            msg2.setNickname(msg.nick_name);
            msg2.setHeadImg(msg.img_url);
            msg2.setPlayerId(msg.room_owner_id);
            msg2.setRoomId(roomId);
            chatDelegate2.addMessage((BaseChatMsg) msg2);
            if (dataDelegate != null) {
                dataDelegate.showNoticeDot(true);
            }
            if (roomController != null && roomController.getLive() != null
                    && roomController.getLive().getLiveRoomInfo() != null) {
                roomController.getLive().getLiveRoomInfo().notice = msg.notice;
            }
        }

        @Override
        public void onDougeScoreUpdated(DougeScore msg) {
            super.onDougeScoreUpdated(msg);
            if (chatDelegate2 != null) {
                chatDelegate2.addMessage(msg);
            }
            if (chatDelegate != null) {
                chatDelegate.scheduleResult(msg);
            }
        }

        @Override
        public void onDougeScoreCleared(DougeScore msg) {
            super.onDougeScoreCleared(msg);
            if (chatDelegate != null) {
                chatDelegate.applyScore(msg);
            }
        }

        @Override
        public void onMicModeModified(ModifyMicModeMsg msg) {
            super.onMicModeModified(msg);
            // A null message keeps the current mic mode but still pushes it to the controller and
            // host delegate.
            if (msg != null) {
                micMode = msg.mic_mode;
            }
            if (roomController != null) {
                roomController.setMicMode(micMode);
            }
            if (hostDelegate != null) {
                hostDelegate.setMicMode(micMode);
            }
            if (chatDelegate2 != null) {
                chatDelegate2.addMessage(msg);
            }
        }

        @Override
        public void onActivityHorn(ActivityHornEntity entity) {
            if (mediaDelegate != null) {
                mediaDelegate.showActivityHorn(entity);
            }
        }

        @Override
        public void onGrabMic(KRoomGrabMicMsg msg) {
            super.onGrabMic(msg);
            String userIds = msg.user_ids;
            boolean canGrab = false;
            if (userIds != null) {
                // user_ids is comma-separated. The current user can grab only if an entry equals
                // their id as a string, so "101,202" matches user 202.
                for (String id : msg.user_ids.split(",")) {
                    if (String.valueOf(GlobalUser.getUserId()).equals(id)) {
                        canGrab = true;
                        break;
                    }
                }
            }
            grabMicView.setCanGrab(canGrab);
            grabMicView.show();
        }

        @Override
        public void onGrabMicCancelled(KRoomGrabMicMsg msg) {
            super.onGrabMicCancelled(msg);
            grabMicView.hide();
            if (msg.grab_user != null && msg.grab_user.user_id != GlobalUser.getUserId()) {
                grabMicHintView.showGrabUser(msg.grab_user.img_url);
            }
        }

        // top_type 2 is the paid insertion. A top_cnt of 1 or less uses the "paid" wording, and
        // larger counts use the "raised price" wording. Any other type is shown as a manager
        // pinning the mic order.
        @Override
        public void onTopSong(TopSongSocketMsg msg) {
            super.onTopSong(msg);
            loopLiveSession.onTopSong(msg);
            ChatMsg chat = new ChatMsg();
            chat.setType(292);
            PlayerBase from = new PlayerBase();
            from.setNickname(msg.singer.nick_name);
            from.setPlayerId(msg.singer.user_id);
            from.setHeadImg(msg.singer.img_url);
            PlayerBase operator = new PlayerBase();
            operator.setNickname(msg.operator.nick_name);
            operator.setPlayerId(msg.operator.user_id);
            operator.setHeadImg(msg.operator.img_url);
            RoomSong currSong = getRoomInfo().curr_song;
            boolean isMineSong = currSong != null && currSong.user_id == GlobalUser.getUserId();
            // The "me too" insertion link is offered only when insertion is allowed, the current
            // song is not the user's own, and the user is not on the mic.
            boolean isPendingMic = loopLiveSession.canTopSong() && !isMineSong && !isInMic();
            if (msg.top_type == 2) {
                if (msg.operator.user_id != msg.singer.user_id) {
                    String template = msg.top_cnt <= 1 ? "%s 将 %s 的麦序付费插播至 第%d位" : "%s 将 %s 的麦序加价插播至 第%d位";
                    String topString = String.format(Locale.CHINA, template, msg.operator.nick_name, msg.singer.nick_name,
                            Integer.valueOf(msg.rank));
                    SpannableString ss = new SpannableString(topString);
                    ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, topString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The operator's name span runs from index 0, which relies on the template
                    // starting with the operator's name.
                    ss.setSpan(chatDelegate2.createNameSpan(operator), 0, operator.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    int index = topString.indexOf(msg.singer.nick_name);
                    int end = msg.singer.nick_name.length() + index;
                    ss.setSpan(chatDelegate2.createNameSpan(from), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder msgTemp = new SpannableStringBuilder(ss);
                    if (isPendingMic) {
                        SpannableString spannableString = new SpannableString(" 我也插播>");
                        spannableString.setSpan(new ClickableTextSpan<TopSongSocketMsg>(getResources()
                                .getColor(com.zaltatro.android.R.color.ktv_kroom_chat_blue), false, msg) {
                            @Override
                            public void onClick(TopSongSocketMsg topSongSocketMsg) {
                                KtvStatistics.onSimpleEvent(activity, "ktv_kroom_insert_message_insert_click");// 插播点击
                                openChatInput(true);
                            }
                        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        msgTemp.append(spannableString);
                    }
                    chat.setBaseContent(msgTemp);
                } else {
                    String template = msg.top_cnt <= 1 ? "%s 将麦序付费插播至 第%d位" : "%s 将麦序加价插播至 第%d位";
                    String topString = String.format(Locale.CHINA, template, msg.operator.nick_name, Integer.valueOf(msg.rank));
                    SpannableString ss = new SpannableString(topString);
                    ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, topString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(chatDelegate2.createNameSpan(operator), 0, operator.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder msgTemp = new SpannableStringBuilder(ss);
                    if (isPendingMic) {
                        SpannableString spannableString = new SpannableString(" 我也插播>");
                        spannableString.setSpan(new ClickableTextSpan<TopSongSocketMsg>(getResources()
                                .getColor(com.zaltatro.android.R.color.ktv_kroom_chat_blue), false, msg) {
                            @Override
                            public void onClick(TopSongSocketMsg topSongSocketMsg) {
                                KtvStatistics.onSimpleEvent(activity, "ktv_kroom_insert_message_insert_click");// 插播点击
                                openChatInput(true);
                            }
                        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        msgTemp.append(spannableString);
                    }
                    chat.setBaseContent(msgTemp);
                }
            } else {
                String topString = "管理置顶了 " + msg.singer.nick_name + " 的麦序";
                SpannableString ss = new SpannableString(topString);
                ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, topString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int index = topString.indexOf(msg.singer.nick_name);
                int end = msg.singer.nick_name.length() + index;
                ss.setSpan(chatDelegate2.createNameSpan(from), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                chat.setBaseContent(ss);
            }
            chatDelegate2.addMessage((BaseChatMsg) chat);
            // 别人帮自己付费插播时弹出提示框
            boolean isPaidTop = msg.top_type == 2;
            // The notice dialog pops only when someone else paid for the current user's mic order.
            if (isPaidTop && msg.operator.user_id != msg.singer.user_id && msg.singer.user_id == GlobalUser.getUserId()) {
                ConfirmDialog confirmDlg = new ConfirmDialog(activity);
                confirmDlg.getMessageView().setTextColor(SkinResourceManager.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
                confirmDlg.getTitleView().setSingleLine(true);
                confirmDlg.getTitleView().setEllipsize(TextUtils.TruncateAt.START);
                confirmDlg.getMessageView().setTextColor(SkinResourceManager.getInstance().getColor(SkinColorType.PRIMARY_TEXT));
                confirmDlg.getMessageView().setGravity(Gravity.CENTER);

                String template = msg.top_cnt <= 1 ? "%s 帮你付费插播了" : "%s 帮你加价插播了";
                String operatorName = msg.operator.nick_name;
                // Operator names longer than six characters are cut with an ellipsis: "abcdefgh"
                // becomes "abcdef…".
                String shownName = !TextUtils.isEmpty(operatorName) && operatorName.length() > 6
                        ? operatorName.substring(0, 6) + "…" : operatorName;
                String title = String.format(Locale.CHINA, template, shownName);
                String rankText = String.format(Locale.CHINA, "第 %d 位", Integer.valueOf(msg.rank));
                SpannableString str = new SpannableString(rankText);
                str.setSpan(new ForegroundColorSpan(SkinResourceManager.getInstance().getColor(SkinColorType.COMMON_WIDGET)),
                        0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                String songText = String.format(Locale.CHINA, "你点的《%s》当前麦序排", msg.key_word);
                // song_type 1 shows the user's own mic order. Otherwise the sentence names the
                // song from key_word.
                String prefix = msg.song_type == 1 ? "你的当前麦序排" : songText;
                SpannableStringBuilder sb = new SpannableStringBuilder(prefix);
                sb.append(str);
                confirmDlg.setTitleText(title);
                confirmDlg.setMessageText(sb);
                confirmDlg.setButtonTexts("我知道了", "查看麦序");
                confirmDlg.setCanceledOnTouchOutside(false);
                confirmDlg.setCancelable(false);
                confirmDlg.setOnButtonClickListener(new ConfirmDialog.ClickListener() {
                    @Override
                    public void onLeftClick(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(ConfirmDialog dialog) {
                        showMicOrder();
                        KtvStatistics.onSimpleEvent(activity, "ktv_kroom_get_insert_sequence_inform_window_check_sequence_click");
                    }
                });
                confirmDlg.show();
                KtvStatistics.onSimpleEvent(activity, "ktv_kroom_get_insert_sequence_inform_window_popup");
            }
        }

        @Override
        public void onSongDeleted(SongDeletedSocketMsg msg) {
            super.onSongDeleted(msg);
            loopLiveSession.onSongDeleted(msg);
        }

        @Override
        public void onAudienceRank(AudienceRankSocketMsg msg) {
            super.onAudienceRank(msg);
            if (dataDelegate != null) {
                dataDelegate.setAudienceRank(msg);
            }
        }

        @Override
        public void onRoomRank(KRoomRankSocketMsg msg) {
            super.onRoomRank(msg);
            // Rank messages for other rooms are ignored.
            if (dataDelegate != null && msg != null && msg.room_id == roomId) {
                dataDelegate.updateRankInfo(msg);
            }
        }

        @Override
        public void onLotteryInfo(LotteryInfo info) {
            super.onLotteryInfo(info);
            if (mediaDelegate != null) {
                mediaDelegate.dispatchLottery(info);
            }
        }

        @Override
        public void onLotteryCancelled(LotteryInfo info) {
            super.onLotteryCancelled(info);
            if (mediaDelegate != null) {
                mediaDelegate.dispatchLotteryResult(info);
            }
        }

        @Override
        public void onDougeInvite(DougeInviteMessage msg) {
            super.onDougeInvite(msg);
            // Any open personal card is closed before the host delegate shows the invite.
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            if (hostDelegate != null) {
                hostDelegate.onDougeInvite(msg);
            }
            if (chatDelegate2 != null) {
                chatDelegate2.addMessage(msg);
            }
        }

        @Override
        public void onDougeHorn(KRoomDougeHornMsg msg) {
            super.onDougeHorn(msg);
            mediaDelegate.showDougeHorn(msg);
        }

        @Override
        public void onGiftReceived(LiveGiftInfo info) {
            if (info == null || chatDelegate2 == null) {
                return;
            }

            // Gifts with a combo id are left out of the chat list. They still reach the banner and
            // animation below.
            if (TextUtils.isEmpty(info.getCombo_id())) {
                chatDelegate2.addMessage(info);
            }

            // 展示礼物到礼物横幅区
            MobileGiftSendMsg taskStruct = new MobileGiftSendMsg();
            taskStruct.setNickname(info.getSender().getNickname());
            taskStruct.setGiftNum(info.getGifCnt());
            taskStruct.setGiftUrl(info.getGifUrl());
            taskStruct.setHeadImg(info.getSender().getImgUrl());
            taskStruct.setGiftId(info.getGiftId());
            taskStruct.setSendId(info.getSender().getUserId());
            taskStruct.setBigGiftId(info.getBig_gift_id());
            taskStruct.setGiftName(info.getGiftName());
            taskStruct.setRich_level(info.getSender().getRich_level());
            taskStruct.setF_wrank_lvid(info.getSender().getF_wrank_lvid());
            taskStruct.combo_id = info.getCombo_id();
            taskStruct.receiverId = info.getAccepter().getUserId();
            taskStruct.receiverNickname = info.getAccepter().getNickname();
            taskStruct.receiverHeadImg = info.getAccepter().getImgUrl();
            taskStruct.t_wrank_lvid = info.getAccepter().getF_wrank_lvid();
            taskStruct.t_rich_level = info.getAccepter().getRich_level();
            taskStruct.other_gifts = info.getGiftBoxItemList();
            taskStruct.giftType = info.getGift_type();

            // 50 or more gifts in one send sets groudCount to 1.
            if (taskStruct.getGiftNum() >= 50) {
                taskStruct.groudCount = 1;
            }
            boolean isBigGift = taskStruct.getBigGiftId() > 0
                    && GiftResourceManager.getInstance().getBigGift(taskStruct.getBigGiftId()) != null;

            boolean isTrumpet = info.getMsgType() == 1032;

            // Trumpet messages (type 1032) and big gifts whose resource is available skip the
            // banner area.
            if (!isTrumpet && !isBigGift) {
                giftNoticeArea.receiveNewGift(taskStruct);
            }
            if (!paused) {
                // 只播放价格满 500、连送满 50 个或大礼物的动画
                if (info.getPrice() < 500.0F && info.getGifCnt() < 50
                        && GiftResourceManager.getInstance().getBigGift(info.getBig_gift_id()) == null) {
                    return;
                }
                // The animation queue gets its own object instead of the banner's task, so the two
                // do not share one instance.
                MobileGiftSendMsg playTask = new MobileGiftSendMsg();
                playTask.setNickname(taskStruct.getNickname());
                playTask.setGiftNum(info.getGifCnt());
                playTask.setGiftUrl(taskStruct.getGiftUrl());
                playTask.setHeadImg(taskStruct.getHeadImg());
                playTask.setGiftId(taskStruct.getGiftId());
                playTask.setSendId(taskStruct.getSendId());
                playTask.setBigGiftId(taskStruct.getBigGiftId());
                playTask.setGiftName(taskStruct.getGiftName());
                playTask.setRich_level(taskStruct.getRich_level());
                playTask.setF_wrank_lvid(taskStruct.getF_wrank_lvid());
                playTask.combo_id = taskStruct.combo_id;
                playTask.receiverId = taskStruct.receiverId;
                playTask.receiverNickname = taskStruct.receiverNickname;
                playTask.receiverHeadImg = taskStruct.receiverHeadImg;
                playTask.t_wrank_lvid = taskStruct.t_wrank_lvid;
                playTask.t_rich_level = taskStruct.t_rich_level;
                playTask.other_gifts = taskStruct.other_gifts;
                playTask.giftType = taskStruct.giftType;

                // Trumpet messages never animate, even when they pass the price or count
                // threshold.
                if (!isTrumpet) {
                    audienceDelegate.giftAnimateQueue.playAnimate(playTask);
                }
            }
        }

        @Override
        public void onGiftSent(LiveGiftInfo info) {
            super.onGiftSent(info);
            if (chatDelegate2 != null) {
                chatDelegate2.addMessage(info);
            }
        }

        @Override
        public void onGiftCancelled(LiveGiftInfo info) {
            super.onGiftCancelled(info);
            if (!paused) {
                mediaDelegate.showGiftHorn(info);
            }
        }

        @Override
        public void onFlagChanged(boolean started) {
            super.onFlagChanged(started);
            if (drawStatusDelegate != null) {
                drawStatusDelegate.setDrawEnabled(started);
            }
        }

        @Override
        public void onLotteryDrawResult(LotteryDrawResultSocketMsg msg) {
            super.onLotteryDrawResult(msg);
            if (chatDelegate2 != null) {
                chatDelegate2.addMessage(msg);
            }
        }

        @Override
        public void onLiveRoomUpdated(LiveRoomInfo info) {
            if (chatDelegate2 == null) {
                return;
            }

            ChatMsg msg = new ChatMsg();
            msg.setContent(info.getMsg_data());
            msg.setBaseContent(info.getMsg_data());
            msg.setHeadImg(info.getAvatar_url());
            msg.setTimestamp(info.getTimestamp());
            msg.setVipType(info.getGender());
            msg.setYearType(info.getUser_type());
            msg.setRich_level(info.getWealthLevelId());
            msg.setF_wrank_lvid(info.getWeekRankLevelId());
            msg.setNickname(info.getNick_name());
            msg.setPlayerId(info.getUser_id());
            msg.setDougeLevel(info.getDougeLevel());

            int msgType = info.getMsg_type();
            // Type 0 is ordinary chat and shows a room trumpet when room_trumpet is 1. Type 1000
            // builds a room message only for a non-empty nickname without "官方公告". Type 1023 is a
            // like line, 1016 maps to 307, and anything else maps to 293.
            if (msgType == 0) {
                msg.setType(291);
                if (info.getRoom_trumpet() == 1) {
                    mediaDelegate.showTrumpet(info);
                }
            } else if (info.getMsg_type() == 1000) {
                msg.setType(292);
                if (!TextUtils.isEmpty(info.getNick_name()) && info.getNick_name().indexOf("官方公告") < 0) {
                    buildRoomMessage(info, msg);
                }
            } else if (info.getMsg_type() == 1023) {
                msg.setType(292);
                String text = getString(com.zaltatro.android.R.string.ktv_kroom_msg_like, info.getNick_name(), info.getToken());
                SpannableString spannable = new SpannableString(text);
                spannable.setSpan(chatDelegate2.createNameSpan((PlayerBase) null), 0, info.getNick_name().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                msg.setBaseContent(spannable);
            } else if (info.getMsg_type() == 1016) {
                msg.setType(307);
            } else {
                msg.setType(293);
            }

            msg.setRoomId(roomId);

            // Server-sent gift chat (type 0 with server_gift_msg 1) is not added to the list.
            boolean serverGift = info.getMsg_type() == 0 && info.server_gift_msg == 1;
            if (!serverGift) {
                chatDelegate2.addMessage((BaseChatMsg) msg);
            }

            if (info.getMsg_type() == 0) {
                removeChatMessage(msg);
            }
        }

        @Override
        public void onRoomPaused() {
        }
    };

    private GiftSendController.GiftSendCallback giftSendCallback = new GiftSendController.GiftSendCallback() {
        private Gift selectedGift;
        private boolean fromBackpack;
        private int selectedCount;

        @Override
        public boolean onPreSend(int ownedCount, int sendCount) {
            // The backpack flag is passed as false here, so only the free-capsule rule decides.
            boolean useCapsule = shouldUseTimeCapsule(selectedGift, ownedCount, false);
            // Gift 222 without a free capsule and with too few owned shows a shortage toast. Both
            // this case and the free-capsule case return true; every other gift returns false.
            if (!useCapsule && selectedGift.getId() == 222 && (ownedCount == 0 || ownedCount < sendCount)) {
                ToastUtils.showTextToast(KGCommonApplication.getContext(), "时间胶囊数量不足");
                return true;
            }
            return useCapsule;
        }

        @Override
        public void onGiftSelected(Gift gift, int count, boolean backpack, View anchor, int tabIndex) {
            selectedGift = gift;
            selectedCount = count;
            fromBackpack = backpack;
            shouldUseTimeCapsule(gift, count, backpack);
            int giftTrumpetAmount;
            if (KTVConfigure.kRoomConfig != null) {
                giftTrumpetAmount = KTVConfigure.kRoomConfig.gift_trumpet_amount;
            } else {
                giftTrumpetAmount = 1000;
            }
            // The tip count is ceil(amount / price). With the default 1000 and a price of 300, it
            // says 4 gifts trigger the horn. Gifts priced at or above the amount get the plain
            // wording.
            String tips = gift.getPrice() < giftTrumpetAmount
                    ? "一次连送" + (int) Math.ceil(giftTrumpetAmount * 1.0F / gift.getPrice()) + "个可触发礼物喇叭"
                    : "赠送可触发礼物喇叭";
            // Popups appear only on tab 4, for paid gifts priced above 0, with an anchor. Any
            // earlier popup is dismissed first, so at most one is shown.
            if (tabIndex == 4 && gift.getIsFree() == 0 && gift.getPrice() > 0 && anchor != null) {
                // The width is a quarter of the screen plus 32 dp. Type 6 box gifts get 10 dp
                // more.
                int popupWidth = CommonUtils.getScreenWidth(activity) / 4 + CommonUtils.dip2px(activity, 32.0F);
                if (promptDialogView != null && promptDialogView.isShowing()) {
                    promptDialogView.dismiss();
                }
                if (floatingView != null && floatingView.isShowing()) {
                    floatingView.dismiss();
                }
                if (gift.getType() == 6) {
                    String boxTips = KTVConfigure.kRoomConfig != null
                            && !TextUtils.isEmpty(KTVConfigure.kRoomConfig.box_pop_msg)
                            ? KTVConfigure.kRoomConfig.box_pop_msg
                            : "赠送宝箱，有机会开出最高价值1万唱币的礼物哦，<font color=#ff0000>规则详情</font>";
                    floatingView = new TextTipPopup(activity);
                    floatingView.setWidth(popupWidth + CommonUtils.dip2px(activity, 10.0F));
                    floatingView.setHeight(-2);
                    floatingView.setTextPadding(CommonUtils.dip2px(activity, 10.0F));
                    // The box text can carry HTML font tags, so it goes through Html.fromHtml.
                    floatingView.setText(Html.fromHtml(boxTips));
                    floatingView.setOnContentClickListener(new View.OnClickListener() {
                        public void openRules(View view) {
                            if (floatingView != null) {
                                floatingView.dismiss();
                            }
                            if (ruleWebDialog != null && ruleWebDialog.isShowing()) {
                                ruleWebDialog.dismiss();
                            }
                            ruleWebDialog = new KRoomWebViewDialog(LoopLiveRoomFragment.this,
                                    "https://rules.example/static/views/bao-xiang.html");
                            ruleWebDialog.show();
                            KtvStatistics.onSimpleEvent(activity, "ktv_kroom_treasure_box_rules_enter");
                        }

                        @Override
                        public void onClick(View view) {
                            try {
                                DataCollector.getInstance().onClick(view);
                            } catch (Throwable ignored) {
                            }
                            openRules(view);
                        }
                    });
                    floatingView.showAbove(anchor);
                    KtvStatistics.onSimpleEvent(activity, "ktv_kroom_treasure_box_bubble_show");
                } else {
                    promptDialogView = new TextTipPopup(activity);
                    promptDialogView.setWidth(popupWidth);
                    promptDialogView.setHeight(-2);
                    promptDialogView.setTextPadding(CommonUtils.dip2px(activity, 10.0F));
                    promptDialogView.setText(tips);
                    promptDialogView.showAbove(anchor);
                }
            }
        }

        // A free capsule is used only outside the backpack, for gift 222, when none are owned and
        // the time-capsule delegate reports one free.
        private boolean shouldUseTimeCapsule(Gift gift, int ownedCount, boolean backpack) {
            return !backpack && gift != null && gift.getId() == 222 && ownedCount == 0 && audienceDelegate2.hasFreeCapsule();
        }
    };

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored unless the fragment is resumed and the controller exists.
            if (resumed && roomController != null) {
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                    if (NetworkUtils.isNetworkAvailable(context) && roomController != null) {
                        roomController.reconnect();
                    }
                } else if (roomController.isSinger()
                        && "android.intent.action.HEADSET_PLUG".equals(intent.getAction())
                        && intent.hasExtra("state") && micSeatDelegate != null) {
                    // For ACTION_HEADSET_PLUG, state 0 means unplugged and 1 means plugged. Other
                    // values are ignored, and only the singer's mic seat is updated.
                    if (intent.getIntExtra("state", 0) == 0) {
                        micSeatDelegate.setHeadsetPlugged(false);
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        micSeatDelegate.setHeadsetPlugged(true);
                    }
                }
            }
        }
    };

    private Runnable expiredChatRunnable = new Runnable() {
        @Override
        public void run() {
            removeExpiredChat();
        }
    };

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            KRoomGrabMicRequest.GrabMicCallback callback = new KRoomGrabMicRequest.GrabMicCallback() {
                @Override
                public void onGrabMicSuccess(KRoomGrabMicResult result) {
                    // Any pending success run is removed first, so repeated grabs schedule only
                    // one. delay_time is in seconds: 3 becomes 3000 ms.
                    getHandler().removeCallbacks(scrambleSuccessRunnable);
                    getHandler().postDelayed(scrambleSuccessRunnable, result.delay_time * 1000);
                }

                @Override
                public void onGrabMicFailed(int errorCode, String errorMessage, ProtocolError error) {
                    // Only error -11 shows the server's message. Every failure clears
                    // isCountdownRunning so another grab can start.
                    if (errorCode == -11) {
                        ToastUtils.showToast(getContext(), errorMessage);
                    }
                    isCountdownRunning = false;
                }
            };

            new KRoomGrabMicRequest(getContext()).grabMic(callback, GlobalUser.getUserId(), roomId);
        }
    };

    /**
     * This runs after the server's delay. It records the user as a recent grabber, swaps the grab
     * view for the user's own avatar, and clears isCountdownRunning.
     */
    private Runnable scrambleSuccessRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdownDelegate2 != null) {
                countdownDelegate2.addRecentRecord(Long.valueOf(GlobalUser.getUserId()));
            }
            KtvStatistics.onSimpleEvent(KGCommonApplication.getContext(), "ktv_kroom_scramble_success");
            grabMicView.hide();
            grabMicHintView.showGrabUser(GlobalUser.getUserAvatar());
            if (isAlive() && exitDialog != null) {
                exitDialog.updateNextType(-1);
            }
            isCountdownRunning = false;
        }
    };
}
