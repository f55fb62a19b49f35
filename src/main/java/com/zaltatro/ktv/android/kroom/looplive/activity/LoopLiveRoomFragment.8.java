package com.zaltatro.ktv.android.kroom.looplive.activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.gift.Gift;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.KRoomWebViewDialog;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.events.UserLevelEvent;
import com.zaltatro.ktv.android.events.gift.GiftPanelEvent;
import com.zaltatro.ktv.android.kroom.activity.RoomLauncher;
import com.zaltatro.ktv.android.kroom.entity.RankBean;
import com.zaltatro.ktv.android.kroom.event.GiftRefreshEvent;
import com.zaltatro.ktv.android.kroom.event.RoomModeChangeEvent;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomCallback;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.HostDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ChatDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomHeadInfoDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomLiveDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KaraokeDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.NetworkErrorHelper;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.QuickSendGiftDelegate2;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomControlDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomMessageDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SkipPreludeView;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.TimeCapsuleDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.FollowDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RedPacketDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SongChooseDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.GrabMicDelegate;
import com.zaltatro.ktv.android.kroom.looplive.entity.JoinUserInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.MicCutInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.request.UpdateRoomRequest;
import com.zaltatro.ktv.android.kroom.view.popup.TextTipPopup;
import com.zaltatro.ktv.android.kroom.view.dialog.GrabMicSuccessDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.RoomQuitDialog;
import com.zaltatro.ktv.android.live.enitity.ChatMsg;
import com.zaltatro.ktv.android.live.helper.GiftBoxImageCache;
import com.zaltatro.ktv.android.live.helper.GiftNoticeAreaDelegate;
import com.zaltatro.ktv.android.live.pendant.PendantView;
import com.zaltatro.ktv.android.playopus.event.GiftDialogEvent;
import com.zaltatro.ktv.android.playopus.event.GiftSentEvent;
import com.zaltatro.ktv.android.playopus.event.PlayerHelper;
import com.zaltatro.ktv.android.playopus.gift.GiftSendController;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.sendgift.event.AnimationDownloadEvent;
import com.zaltatro.ktv.android.sendgift.help.GiftSender;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.stat.UmsAgent;
import java.util.List;

@FragmentId(314108494)
public class LoopLiveRoomFragment extends KtvBaseFragment {

    private final String tag;
    private String roomCode;
    public static int roomType;
    public static long roomId;
    private boolean hasEnterStatsSent;
    private KRoomLiveDelegate roomController;
    private KRoomHeadInfoDelegate dataDelegate;
    private HostDelegate bannerDelegate;
    JoinUserInfo joinUser;
    int pendingCount;
    private List<ChatMsg> chatMessages;
    private ChatDelegate chatDelegate2;
    private com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomBottomDelegate micSeatDelegate;
    private SongChooseDelegate audioPlayerDelegate;
    private GiftSendController audioPlayer;
    private GiftNoticeAreaDelegate giftNoticeArea;
    private NetworkErrorHelper giftDelegate;
    private GrabMicDelegate countdownDelegate2;
    private boolean isCountdownRunning;
    private ImageView avatarView;
    private GiftSender giftHelper;
    private RedPacketDelegate micDelegate;
    private TimeCapsuleDelegate audienceDelegate2;
    boolean flag;
    private FollowDelegate countdownDelegate;
    private RoomMessageDelegate followHelper;
    private KaraokeDelegate grabMicDelegate;
    public int micMode;
    private View rootView;
    private QuickSendGiftDelegate2 audienceDelegate;
    private SkipPreludeView bottomDelegate;
    public SongInfo currentSong;
    private RoomCallback roomCallback;
    private KRoomWebViewDialog ruleWebDialog;
    private MicCutInfo micCutInfo;
    private GrabMicSuccessDialog exitDialog;
    private long enterTime;
    private long pullStartTime;
    private RoomQuitDialog confirmDialog2;
    private boolean isClosed;
    private boolean isDestroyed;
    private RoomControlDelegate controlDelegate;
    private TextTipPopup floatingView;
    private TextTipPopup promptDialogView;
    private PendantView pendantView;
    private Runnable chatClearTask;
    private Runnable countdownTask;

    /**
     * Drops any pending run before posting, so only one clear task is queued at a time. The 5 s
     * delay matches the 5000 ms age limit used in removeExpiredChat.
     */
    private void scheduleChatClear() {
        getHandler().removeCallbacks(chatClearTask);
        getHandler().postDelayed(chatClearTask, 5 * 1000);
    }

    private void removeExpiredChat() {
        // Walks from the end so that removing an entry does not shift the next unchecked one. A
        // message at least 5000 ms old is reported to APM as a failure and dropped. For example, a
        // message stamped 10000 and checked at 15000 is 5000 ms old and is removed.
        for (int i = chatMessages.size() - 1; i >= 0; i--) {
            ChatMsg msg = chatMessages.get(i);
            //检测聊天是否消失时间掉了,掉了就移除
            if (System.currentTimeMillis() - msg.getTimestamp()
                    >= 5000L) {
                reportChatApm(msg, false);
                chatMessages.remove(i);
            }
        }
    }

    private void removeChatMessage(ChatMsg msg) {
        // A message is matched by both timestamp and player id. Only the first match found from
        // the end is removed, because of the break. It counts as a success only if it is gone
        // within 5000 ms of its timestamp. For example, 4999 ms gives true and 5000 ms gives
        // false.
        for (int i = chatMessages.size() - 1; i >= 0; i--) {
            ChatMsg msg2 = chatMessages.get(i);
            if (msg2.getTimestamp() == msg.getTimestamp()
                    && msg2.getPlayerId() == msg.getPlayerId()) {
                chatMessages.remove(i);
                reportChatApm(msg, System.currentTimeMillis()
                        - msg2.getTimestamp() < 5000L);
                break;
            }
        }
    }

    /**
     * The start mark uses the message's own timestamp, so the span recorded for APM is the
     * message's age when it is removed. The te, fs and position params are added only when the
     * message ended by timing out.
     */
    private void reportChatApm(ChatMsg msg, boolean noExceptionEnd) {
        ApmManager.getInstance()
                .markStart(ApmDataEnum.APM_KTV_KROOM_ROOM_CHAT, msg.getTimestamp());
        if (!noExceptionEnd) {
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_ROOM_CHAT, "te", "E4");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_ROOM_CHAT, "fs", "14");
            ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_KROOM_ROOM_CHAT, "position", "00");
        }
        ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_KROOM_ROOM_CHAT, noExceptionEnd);
        ApmManager.getInstance()
                .markEnd(ApmDataEnum.APM_KTV_KROOM_ROOM_CHAT, System.currentTimeMillis());
    }

    /**
     * 退出房间
     */
    private void exitRoom() {
        // When hosted in LoopLiveRoomContainerFragment, the container is finished so the whole
        // room closes. Otherwise only this fragment finishes.
        if (getParentFragment() != null
                && getParentFragment() instanceof LoopLiveRoomContainerFragment) {
            LoopLiveRoomContainerFragment parentFragment =
                    (LoopLiveRoomContainerFragment) getParentFragment();
            parentFragment.finish();
        } else {
            finish();
        }
    }

    /**
     * Replaces through the container when there is one, so the new fragment takes the container's
     * place rather than this fragment's.
     */
    private void replaceRoomFragment(Class fragmentClass, Bundle bundle) {
        if (getParentFragment() != null
                && getParentFragment() instanceof LoopLiveRoomContainerFragment) {
            LoopLiveRoomContainerFragment parentFragment =
                    (LoopLiveRoomContainerFragment) getParentFragment();
            parentFragment.replaceFragment(fragmentClass, bundle);
        } else {
            replaceFragment(fragmentClass, bundle);
        }
    }

    public void onEventMainThread(GiftRefreshEvent event) {
        if (audioPlayer != null) {
            audioPlayer.refreshGifts();
        }
    }

    public void onEventMainThread(GiftDialogEvent event) {
        // Ignored while paused or once the fragment is no longer alive.
        if (!paused && isAlive()) {
            // The gift controller is created on the first dialog event. It needs the room info for
            // owner_id, so the event is dropped if room info is not loaded yet.
            if (audioPlayer == null) {
                if (getRoomInfo() == null) {
                    return;
                }
                audioPlayer = new GiftSendController(getActivity(), getRoomInfo().owner_id,
                        roomId, roomCode);
                if (audienceDelegate != null) {
                    audienceDelegate.setPlayListCallback(audioPlayer);
                }
            }
            // The gift target is refreshed before every dialog, so gifts go to whoever is singing
            // now.
            updateCurrentSinger();
            if (audioPlayer == null) {
                return;
            }
            // Type 0 opens the recharge dialog with the stored count and index. Any other type
            // opens the gift dialog.
            if (event.type == 0) {
                audioPlayer.showRechargeMethodDialog(audioPlayer.getRechargeCount(),
                        audioPlayer.getRechargeIndex());
            } else {
                audioPlayer.showDialog();
            }
        }
    }

    public void onEventMainThread(PlayerHelper event) {
        if (!paused && isAlive()) {
            RoomLauncher
                    .openRoomLevel(this, event.playerId, 0, event.extra);
        }
    }

    public void onEventMainThread(AnimationDownloadEvent event) {
        if (!paused && isAlive() && event != null) {
            if (event.status == 1) {
                if (ConfigManager.getInstance().isSingAnimation(event.key)) {
                    UmsAgent.trackEvent(activity,
                            "ktv_ktvroom_sing_animation_download_success");
                } else if (ConfigManager.getInstance().isEnterRoomAnimation(event.key)) {
                    UmsAgent.trackEvent(activity,
                            "ktv_ktvroom_enter_room_animation_download_success");
                } else if (ConfigManager.getInstance().isUpgradeAnimation(event.key)) {
                    UmsAgent.trackEvent(activity,
                            "ktv_ktvroom_upgrade_animation_download_success");
                }
            }
        }
    }

    public void onEventMainThread(GiftPanelEvent event) {
        if (isAlive() && event != null) {
            openGiftPanelAt(null, false, event.state);
        }
    }

    public void onEventMainThread(RankBean view) {
        UmsAgent.trackEventWithValue(activity, "ktv_kroom_call_click", "2");
        if (micSeatDelegate != null) {
            micSeatDelegate.addMention(view.getNickname() + " ", view.getKey(), false,
                    view.isPlayerFriend);
        }
    }

    //送礼物统计
    public void onEventMainThread(GiftSentEvent event) {
        UmsAgent
                .trackEventWithFourParams(activity, "ktv_kroom_KTVroom_gift_success_v130",
                        event.getSource(),
                        roomType + "", event.getGiftId() + "#" + event.getCount() + "#"
                                + (event.getCount() >= 50 ? 2 : 1),
                        "", roomId + "");

        // The paid-gift event is sent only for gifts that are not free and cost more than 0 coins.
        if (event.getIsFree() == 0 && event.getCoin() > 0) {
            UmsAgent.trackEventWithFourParams(activity,
                    "ktv_kroom_ktvroom_pay_gift_success_v130",
                    event.getSource(), roomType + "", "", "", roomId + "");
        }

        if (audienceDelegate != null) {
            // The double-hit display is built only when the sent gift's id differs from the gift
            // held by flowerLayout. A gift with that same id is not shown here.
            if (audienceDelegate.flowerLayout != null
                    && audienceDelegate.flowerLayout.getGift() != null
                    && event.getGiftId() != audienceDelegate.flowerLayout.getGift().getId()) {
                Gift gift = new Gift();
                gift.setPrice(event.getPrice());
                gift.setName(event.getName());
                gift.setId(event.getGiftId());
                gift.setImg(event.getImg());
                gift.setIsFree(event.getIsFree());
                gift.setComboId(event.getComboId());
                gift.setReceiverId(event.getReceiverId());
                gift.setSenderId(event.getSenderId());
                gift.setGiftCount(event.getCount());
                gift.setType(event.getType());
                int giftnumber = event.getCount();
                audienceDelegate.showDoubleHitGift(gift, giftnumber);
                audienceDelegate.showDoubleHitLayout();
            }
        }
    }

    public void onEventMainThread(UserLevelEvent event) {
        // Ignored while paused or before giftHelper exists.
        if (paused) {
            return;
        }
        if (giftHelper == null) {
            return;
        }
        if (event != null && event.isValid()) {
            giftHelper.updateLevel(event.levelInfo.currLevel);
        }
    }

    private void onLongClickUserImg(final KtvKRoomEvent event) {
        // Runs only after the user is logged in. event.obj is cast to PlayerBase, so it must carry
        // a PlayerBase.
        if (event != null && event.obj != null) {
            LoginLauncher.runAfterLogin(activity, "LoopLiveRoomFragment.handleLongClickUserImg",
                    new Runnable() {
                        @Override
                        public void run() {
                            UmsAgent.trackEventWithValue(activity, "ktv_kroom_call_click",
                                    "1");
                            PlayerBase playerBase = (PlayerBase) event.obj;
                            micSeatDelegate
                                    .addMention(playerBase.getNickname() + " ",
                                            playerBase.getPlayerId(), true, false);
                        }
                    });
        }
    }

    private void updateCurrentSinger() {
        if (getRoomInfo() == null || audioPlayer == null) {
            return;
        }
        RoomSong currentSong = getRoomInfo().curr_song;
        // A user_id above 0 marks a song that has a singer. Otherwise gifts are aimed at the room
        // owner.
        if (currentSong != null && currentSong.user_id > 0) {
            audioPlayer.setTargetUserId(currentSong.user_id);
            audioPlayer.updateGiftBoard(currentSong.avatar_url, currentSong.nickname);
        } else {
            //更新歌手变化
            audioPlayer.setTargetUserId(getRoomInfo().owner_id);
            audioPlayer.updateGiftBoard(getRoomInfo().owner_img_url,
                    getRoomInfo().owner_nick_name);
        }
    }

    private void startCountdown() {
        isCountdownRunning = true;
        // The delay is the countdown seconds times 1000, for example 3 s gives 3000 ms. Without
        // countdownDelegate2 the delay is 0, so the task runs on the next loop. Removing the old
        // task first keeps only one pending.
        int delay = countdownDelegate2 != null ? countdownDelegate2.getCountdownSeconds() * 1000 : 0;
        getHandler().removeCallbacks(countdownTask);
        getHandler().postDelayed(countdownTask, delay);
    }

    private void dismissTipDialog() {
        // The reference is cleared even when the dialog is not showing, so the next use builds a
        // fresh one.
        if (confirmDialog2 != null) {
            if (confirmDialog2.isShowing()) {
                confirmDialog2.dismiss();
            }
            confirmDialog2 = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (micSeatDelegate != null) {
            micSeatDelegate.onHostResume();
        }
    }

    @Override
    protected void hideInputMethod() {
        StatusBarUtils.clearLightStatusBar(getActivity());
    }

    private void updateHeadInfoLayout() {
        ViewUtils.applyStatusBarMargin(activity, getView(), R.id.ktv_k_room_head_info_layout,
                CommonUtils.dpToPx(activity, 0f));
    }

    public void onEventMainThread(RoomModeChangeEvent event) {
        // No request is sent when the mode is already the current one.
        if (event != null && isAlive() && micMode != event.mode) {
            changeRoomMode(event.mode);
        }
    }

    private void changeRoomMode(int mode) {
        // The update needs the current title and notice, which are sent back unchanged together
        // with the new mode.
        if (roomController == null || roomController.getLive() == null
                || roomController.getLive().getLiveRoomInfo() == null) {
            return;
        }
        String title = roomController.getLive().getLiveRoomInfo().title;
        String pic = roomController.getLive().getLiveRoomInfo().notice;
        onLoadingStart();
        UpdateRoomRequest request = new UpdateRoomRequest(activity);
        request.updateRoomInfo(GlobalUser.getPlayerId(), LoopLiveRoomFragment.roomId, title, "", -1,
                pic, mode, new UpdateRoomRequest.UpdateRoomCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // micMode changes only on success, so a failed request leaves the old mode
                        // in place.
                        micMode = mode;
                        if (roomController != null) {
                            roomController.setMicIndex(micMode);
                        }
                        if (bannerDelegate != null) {
                            bannerDelegate.updateRoomMode(micMode);
                        }
                        // Mode 0 maps to "3", 1 to "2" and 2 to "1". Any other mode maps to "0".
                        String modeId = micMode == 0 ? "3" : (micMode == 1 ? "2" :
                                (micMode == 2 ? "1" : "0"));
                        UmsAgent.trackEventWithValue(activity,
                                "ktv_kroom_mode_change_success", modeId);
                        ToastUtils.a(activity, "房间模式修改成功");
                        // Closes the progress shown by onLoadingStart. onFail closes it too.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFail(int result, String errorMessage, ProtocolError protocolError) {
                        ToastUtils.a(activity, errorMessage);
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Times use elapsedRealtime, so wall clock changes do not affect them. Stay time is
        // reported in whole seconds by integer division, so 125900 ms gives "125".
        long stayTime = SystemClock.elapsedRealtime() - enterTime;
        UmsAgent.trackEventWithFourParams(activity, "ktv_kroom_stay_time", roomCode,
                roomType + "", stayTime / 1000 + "", "", roomId + "");

        if (roomController != null) {
            UmsAgent.trackEventWithFourParams(activity, "ktv_kroom_play",
                    roomController.getAccumulatedTime() + "#" + stayTime, "", "", "", roomId + "");
        }

        // Pull time is reported only when pulling had started and no micCutInfo was set.
        if (micCutInfo == null && pullStartTime != 0) {
            long pullUploadTime = SystemClock.elapsedRealtime() - pullStartTime;
            UmsAgent.trackEventWithFourParams(activity, "ktv_kroom_pull_flow_success",
                    roomCode, roomType + "", pullUploadTime / 1000 + "", "", "");
        }

        GiftBoxImageCache.getInstance().release();
        dismissTipDialog();
        if (exitDialog != null) {
            exitDialog.setListener(null);
            exitDialog.dismiss();
        }
        roomCallback = null;
        chatClearTask = null;
        if (activity != null) {
            activity.getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        unregisterNetworkReceiver();
        // Once isDestroyed is set, only the shared cleanup above runs. Quitting the live room and
        // releasing delegates are skipped.
        if (isDestroyed) {
            super.onDestroyView();
            return;
        }
        if (roomController.getLive() != null && roomController.getLive().isAlive()) {
            roomController.quitLiveRoom();
        }
        if (bottomDelegate != null) {
            bottomDelegate.release();
        }
        if (giftDelegate != null) {
            giftDelegate.release();
        }
        if (audienceDelegate2 != null) {
            audienceDelegate2.dismissDialogs();
        }
        if (controlDelegate != null) {
            controlDelegate.release();
            controlDelegate = null;
        }
        if (floatingView != null && floatingView.isShowing()) {
            floatingView.dismiss();
        }
        if (promptDialogView != null && promptDialogView.isShowing()) {
            promptDialogView.dismiss();
        }
        if (ruleWebDialog != null && ruleWebDialog.isShowing()) {
            ruleWebDialog.dismiss();
        }
        // super.onDestroyView runs before clearDelegates and before the fields are nulled.
        super.onDestroyView();
        clearDelegates();
        if (pendantView != null) {
            pendantView.destroy();
        }
        // Fields are nulled after release. The event handlers that check these fields for null
        // then do nothing if they fire late.
        handler = null;
        roomController = null;
        dataDelegate = null;
        grabMicDelegate = null;
        chatDelegate2 = null;
        micSeatDelegate = null;
        audioPlayer = null;
        giftNoticeArea = null;
        audienceDelegate = null;
        bottomDelegate = null;
        giftDelegate = null;
        micDelegate = null;
        followHelper = null;
        countdownDelegate = null;
        audioPlayerDelegate = null;
    }

    /**
     * Returns false once the room controller has been released.
     */
    public boolean isLoopEnabled() {
        if (roomController != null) {
            return roomController.isPlayingSong();
        }
        return false;
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens the leave dialog and consumes the key, so it never pops the fragment
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLeaveDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
