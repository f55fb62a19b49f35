package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kroom.activity.KRoomModifyModeFragment;
import com.zaltatro.ktv.android.kroom.activity.KRoomRedPacketSendFragment;
import com.zaltatro.ktv.android.kroom.activity.KRoomSettingsFragment;
import com.zaltatro.ktv.android.kroom.activity.RoomLauncher;
import com.zaltatro.ktv.android.kroom.event.KtvKRoomDownloadSongEvent;
import com.zaltatro.ktv.android.kroom.event.PlayerEvent;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ActivityEntranceDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ChatDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ConsumeSettingDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomBottomDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomHeadInfoDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomLiveDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KaraokeDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.NetworkErrorHelper;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.QuickSendGiftDelegate2;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RedPacketDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomMessageDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.SkipPreludeView;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.TimeCapsuleDelegate;
import com.zaltatro.ktv.android.kroom.looplive.entity.JoinUserInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SocketRoomManagerInfo;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.looplive.gift.ConfirmDialog;
import com.zaltatro.ktv.android.kroom.looplive.helper.SongStateTracker;
import com.zaltatro.ktv.android.kroom.view.dialog.KroomNoticeDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.PersonalCardDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.RoomQuitDialog;
import com.zaltatro.ktv.android.live.enitity.BaseChatMsg;
import com.zaltatro.ktv.android.live.enitity.RedPacketMessage;
import com.zaltatro.ktv.android.live.helper.GiftNoticeAreaDelegate;
import com.zaltatro.ktv.android.sendgift.event.ViperAtomsController;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * Room screen that routes KtvKRoomEvent codes to its delegates and dialogs. roomType and roomId
 * are static, so every instance of this fragment shares one value of each.
 */
@FragmentId(id = 314108494)
public class LoopLiveRoomFragment extends KtvBaseFragment {
    private final String tag;

    public static int roomType;
    public int micMode;//房间模式
    public String coverUrl;
    public String roomName;


    private KRoomLiveDelegate roomController;

    private KRoomHeadInfoDelegate dataDelegate;
    private SkipPreludeView bottomDelegate;
    private KaraokeDelegate grabMicDelegate;
    private ChatDelegate chatDelegate2;
    private KRoomBottomDelegate micSeatDelegate;
    private ConsumeSettingDelegate giftDelegate2;
    private RedPacketDelegate redPacketDelegate;

    private PersonalCardDialog confirmDialog;
    private RoomMessageDelegate followHelper;
    private NetworkErrorHelper giftDelegate;
    private ImageView backgroundImage;
    private ActivityEntranceDelegate lotteryDelegate;
    private TimeCapsuleDelegate audienceDelegate2;
    private GiftNoticeAreaDelegate giftNoticeArea;
    private QuickSendGiftDelegate2 audienceDelegate;
    private RoomQuitDialog confirmDialog2;

    private KroomNoticeDialog noticeDialog;


    private long lastTimeoutMs;
    private long micSeatTimestamp;
    /**
     * Static, so it is one value for the whole process. The event dispatch compares against it to
     * decide which room an event belongs to.
     */
    public static long roomId;
    private int loopCount;
    private boolean initialized;
    private SongStateTracker loopLiveSession;


    private String roomCode;

    JoinUserInfo lastJoinUser;
    int count;
    boolean shown;
    boolean pending;



    /**
     * The handler acts only while the fragment is alive. Events for other rooms are dropped before
     * any case runs.
     */
    public void onEventMainThread(KtvKRoomEvent event) {
        if (isAlive()) {
            long roomId = event.getRoomId();
            // The local roomId shadows the static field, so this.roomId reads the static value.
            // Any event whose room id differs is ignored.
            if (roomId != this.roomId)
                return;

            switch (event.event) {
                case 801:
                    handleConnectEvent(event);
                    break;
                case 803:
                    openSongCenterFromEvent(event);
                    break;
                case 837:
                    onKeyboardEvent(event);
                    break;
                case 838:
                    handleInputEvent(event);
                    break;
                case 839:
                    refreshRoomInfo();
                    break;
                case 840:
                    // The payload must be an Integer. A null obj throws on unboxing, and any other
                    // type throws ClassCastException.
                    updateMicState(((Integer) event.obj).intValue());
                    break;
                case 841:
                    handleMicEvent(event, false);
                    break;
                case 848:
                    handleSongEvent(event);
                    break;
                case 849:
                    handleSongListEvent(event);
                    break;
                case 850:
                    if (event.obj instanceof PlayerBase) {
                        showUserCard((PlayerBase) event.obj);
                    }
                    break;
                case 851:
                    onOriginalSingToggle(event);
                    break;
                case 852:
                    handlePlayEvent(event);
                    break;
                case 853:
                    handleLyricDownload(event);
                    break;
                case 854:
                    handleSingEvent(event);
                    break;
                case 855:
                    handleSingerEvent(event);
                    break;
                case 856:
                    handleSongEndEvent(event);
                    break;
                case 857:
                    refreshRoom();
                    break;
                case 864:
                    handleUserInfoEvent(event);
                    break;
                case 865:
                    refreshRoomInfo();
                    break;
                case 867:
                    refreshPlayState();
                    break;
                case 868:
                    refreshMicQueue();
                    break;
                case 869:
                    handleGiftEvent(event);
                    break;
                case 870:
                    handleFollowStateEvent(event);
                    break;
                case 871:
                    handleMicEvent(event, true);
                    break;
                case 872: {
                    // objs[0] must be a Long and objs[1] a Boolean. true becomes is_manager 1 and
                    // false becomes 0.
                    long userId = (Long) event.objs[0];
                    int isManager = ((Boolean) event.objs[1]).booleanValue() ? 1 : 0;
                    SocketRoomManagerInfo info = new SocketRoomManagerInfo();
                    info.user_id = userId;
                    info.is_manager = isManager;
                    chatDelegate2.updateManagerInfo(info);
                    break;
                }
                case 873:
                    handleManagerEvent(event);
                    break;
                case 880: { // 红包入口
                    // Opening the red packet page needs the live room info for record_id and
                    // listener_cnt. Without it the event is only logged.
                    if (roomController != null && roomController.getLive() != null && roomController.getLive().getLiveRoomInfo() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("extras_room_id", roomId);
                        bundle.putInt("extras_record_id", roomController.getLive().getLiveRoomInfo().record_id);
                        bundle.putInt("extras_listener_count", roomController.getLive().getLiveRoomInfo().listener_cnt);
                        startFragment(KRoomRedPacketSendFragment.class, bundle);
                    } else {
                        LogUtils.d("LoopLiveRoomFragment", "KtvKRoomEvent.KTV_K_ROOM_EVENT_OPEN_SEND_RED_PACKET_FRAGMENT null value");
                    }
                    break;
                }
                case 881: {
                    showGrabRedPacketDialog(event);
                    break;
                }
                case 882: {
                    followHelper.sendShareRoomMessage();
                    break;
                }
                case 883: {
                    onFollowSuccess(event);
                    break;
                }
                case 884: {
                    onRedPacketPrompt(event);
                    break;
                }
                case 885: {
                    onFollowMessage(event);
                    break;
                }
                case 886: {
                    refreshKaraokeState();
                    break;
                }
                case 887:
                    loopLiveSession.onRoomEvent(event);
                    break;
                case 888:
                    if (audienceDelegate2 != null) {
                        audienceDelegate2.onDestroy();
                    }
                    break;
                case 897: {
                    String title = (String) event.obj;
                    if (dataDelegate != null) {
                        dataDelegate.setTitle(title);
                    }
                    // The cached room info title is also updated, so later reads of it match the
                    // header.
                    if (roomController != null && roomController.getLive() != null
                            && roomController.getLive().getLiveRoomInfo() != null)
                        roomController.getLive().getLiveRoomInfo().title = title;
                    break;
                }
                case 900:
                    loopLiveSession.onOrderRemoved(event);
                    break;
                case 901:
                    jumpToRoom(event);
                    break;
                case 902:
                    // While paused the refresh is skipped, not queued. A later event is needed to
                    // apply the volume.
                    if (!paused) {
                        micSeatDelegate.refreshTuningVolume();
                    }
                    break;
                case 912: { // 房间设置
                    // Logged before the null checks, so the click is counted even when the
                    // settings page does not open.
                    UmsAgent.trackEventWithValue(activity, "ktv_kroom_manage_click", "1");
                    if (roomController != null && roomController.getLive() != null && roomController.getLive().getLiveRoomInfo() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("room_id", roomId);
                        bundle.putLong("room_owner_id", roomController.getLive().getLiveRoomInfo().owner_id);
                        bundle.putBoolean("is_room_manager", isRoomManager());
                        bundle.putInt("mic_type", roomType);
                        bundle.putString("room_cover", coverUrl);
                        bundle.putInt("extras_top_type", 1);
                        bundle.putString("room_notice", roomController.getLive().getLiveRoomInfo().notice);
                        // This passes the micMode field, while openSongCenter reads the mode from
                        // roomController.
                        bundle.putInt("room_mic_mode", micMode);
                        startFragment(KRoomSettingsFragment.class, bundle);
                    }
                    break;
                }
                case 913: {
                    UmsAgent.trackEventWithValue(activity, "ktv_kroom_manage_click", "0");
                    String notice = "";
                    // Precedence: a BaseChatMsg payload wins. If its content is empty, notice
                    // stays "" and the room notice is not consulted, because the fallback is an
                    // else-if.
                    if (event.obj != null && event.obj instanceof BaseChatMsg) {
                        BaseChatMsg baseChatMsg = (BaseChatMsg) event.obj;
                        if (baseChatMsg != null && baseChatMsg.getBaseContent() != null && !FormatUtil.isEmptyOrNull(baseChatMsg.getBaseContent().toString())) {
                            notice = baseChatMsg.getBaseContent().toString();
                        }
                    } else if (roomController != null && roomController.getLive() != null && roomController.getLive().getLiveRoomInfo() != null) {
                        notice = roomController.getLive().getLiveRoomInfo().notice;
                    }
                    // Created lazily once and reused for later notice events.
                    if (noticeDialog == null) {
                        noticeDialog = new KroomNoticeDialog(activity);
                    }
                    // An empty or null notice shows the placeholder text instead.
                    if (!FormatUtil.isEmptyOrNull(notice)) {
                        noticeDialog.setNotice(notice);
                    } else {
                        noticeDialog.setNotice("暂无公告");
                    }
                    break;
                }
                case 921: {
                    Bundle bundle = new Bundle();
                    bundle.putInt("room_mic_mode", micMode);
                    startFragment(KRoomModifyModeFragment.class, bundle);
                    break;
                }
                case 1032:
                    if (lotteryDelegate != null) {
                        lotteryDelegate.removeEntrance();
                    }
                    break;
                case 1041:
                    if (giftDelegate2 != null) {
                        giftDelegate2.refreshConsumeList();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    public void onEventMainThread(ViperAtomsController event) {
        if (audienceDelegate != null) {
            audienceDelegate.onSendStateChanged(event);
        }
    }

    public void onEventMainThread(KtvKRoomDownloadSongEvent event) {
        onSongDownload(event);
    }

    public void onEventMainThread(PlayerEvent event) {
        if (isAlive()) {
            showUserCard(event.player);
        }
    }

    public void setKaraokeSource(String source) {
        // No-op until the karaoke delegate exists.
        if (grabMicDelegate == null) {
            return;
        }
        grabMicDelegate.setSource(source);
    }

    public void refreshKaraokeState() {
        if (grabMicDelegate == null || roomController == null)
            return;

        // Active room with no pending items starts the delegate. Otherwise it is stopped, except
        // when roomType is 1, where this method never stops it.
        if (roomController.isActive()) {
            if (grabMicDelegate.getPendingCount() == 0) {
                grabMicDelegate.start();
            } else if (roomType != 1) {
                grabMicDelegate.stop();
            }
        } else if (roomType != 1) {
            grabMicDelegate.stop();
        }
    }

    public void reloadRoomState() {
        boolean isSinger = roomController.isSinger();
        if (isSinger) {
            updateSingerState(true);
        } else {
            updateSingerState(false);
        }
        // Both timestamps return to 0 whenever the room state is reloaded.
        lastTimeoutMs = 0;
        micSeatTimestamp = 0;

        bottomDelegate.fadeOut();
        if (grabMicDelegate != null) {
            grabMicDelegate.clear();
        }
        // With no live object the room counts as not opened, and the bottom buttons are built for
        // that state.
        boolean hasOpened = roomController.getLive() != null ? roomController.getLive().isPlaying() : false;
        micSeatDelegate.refreshButtons(roomController.hasPassword(), roomController.isOwner(), isRoomManager(), hasOpened);

    }

    public void refreshBottomState() {
        boolean hasOpened;
        hasOpened = roomController.getLive() != null ? roomController.getLive().isPlaying() : false;
        micSeatDelegate.refreshButtons(roomController.hasPassword(), roomController.isOwner(), isRoomManager(), hasOpened);
    }

    /**
     * 显示抢红包弹窗
     *
     * @param event
     */
    private void showGrabRedPacketDialog(KtvKRoomEvent event) {
        // A null event or payload returns without asking for login.
        if (event == null || event.obj == null) {
            return;
        }
        // The Runnable reads event.obj itself. The payload must be a RedPacketMessage with
        // non-null sender and redpack, or the cast or field access throws.
        LoginLauncher.runAfterLogin(activity, "LoopLiveRoomFragment.showGrabRedPacketDialog",new Runnable() {
            @Override
            public void run() {
                RedPacketMessage mRedPacketMessage = (RedPacketMessage) event.obj;
                redPacketDelegate.setRoomId(roomId);
                redPacketDelegate.setSenderName(mRedPacketMessage.sender.nick_name);
                redPacketDelegate.setSenderAvatar(mRedPacketMessage.sender.img_url);
                redPacketDelegate.setRedPacketId(mRedPacketMessage.redpack.rp_id);
                redPacketDelegate.setRedPacketType(mRedPacketMessage.redpack.type);
                redPacketDelegate.show();
            }
        });

    }

    /**
     * 房间跳转
     *
     * @param event
     */
    private void jumpToRoom(KtvKRoomEvent event) {
        // Tracked before any check, so same-room taps and cancelled jumps are counted too.
        UmsAgent.trackEventWithOneParam(activity,"ktv_kroom_jumproom_click", roomCode, roomType + "");
        // The payload must be a Long room id. A null payload throws on unboxing.
        final long roomid = (Long) event.obj;
        if (roomid == roomId) {//已在目标房间
            ToastUtils.show(activity, "你已在当前房间");
            return;
        }
        // With pending songs the user must confirm, because leaving clears their queue position.
        // The success event is tracked only on confirm.
        if (loopLiveSession.hasPendingSongs()) {
            // 用户点完歌，然后又点了跳转房间
            ConfirmDialog dialog = new ConfirmDialog(activity,"是否跳转房间？", "离开房间，你的麦序将被清空");
            dialog.setButtonTexts("取消", "立刻前往");
            dialog.setListener(new ConfirmDialog.ClickListener() {
                @Override
                public void onCancel(ConfirmDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    dialog.dismiss();
                    RoomLauncher.openLoopLiveRoomWithAuth(LoopLiveRoomFragment.this, roomid, null, 1, null,
                            0, 0
                            ,roomCode);
                    UmsAgent.trackEventWithOneParam(activity,"ktv_kroom_jumproom_sucess", roomCode, roomType + "");
                }
            });
            dialog.show();
        } else {
            // 用户没点过歌，立即跳转
            RoomLauncher.openLoopLiveRoomWithAuth(LoopLiveRoomFragment.this, roomid, null, 1, null, 0,
                    0
                    ,roomCode);
            UmsAgent.trackEventWithOneParam(activity,"ktv_kroom_jumproom_sucess", roomCode, roomType + "");
        }

    }



    /**
     * Defaults to type 1 when the payload is missing or not an Integer.
     */
    public void openSongCenterFromEvent(KtvKRoomEvent event) {
        int type = 1;
        if (event != null && event.obj instanceof Integer) {
            type = (int) event.obj;
        }
        openSongCenter(type, false);
    }

    /**
     * Type 1 is the default song center. Bidding uses type 0.
     */
    private void openSongCenterDefault() {
        openSongCenter(1, false);
    }

    //竞价点歌
    private void openSongCenterByBidding(boolean issongBiddingBiddingNew){
        openSongCenter(0,issongBiddingBiddingNew);
    }

    private void openSongCenterPlain() {
        openSongCenterByBidding(false);
    }

    /**
     * 点歌
     *
     * @param type
     */

    private void openSongCenter(int type, boolean issongBiddingNew) {
        // All fields below come from the live room info. Without it the user gets a retry toast
        // instead of the song center.
        if (roomController != null && roomController.getLive() != null &&
                roomController.getLive().getLiveRoomInfo() != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("room_id", roomId);
            bundle.putInt("record_id", roomController.getLive().getLiveRoomInfo().record_id);
            bundle.putLong("room_owner_id", roomController.getLive().getLiveRoomInfo().owner_id);
            bundle.putLong("room_user_id", roomController.getLive().getLiveUserId());
            bundle.putInt("room_listener_count", roomController.getLive().getLiveRoomInfo().listener_cnt);
            boolean isSongInMic = roomController.getLive().getLiveRoomInfo() != null;
            bundle.putBoolean("is_mic_has_song", isSongInMic);
            bundle.putBoolean("is_room_manager", isRoomManager());
            bundle.putInt("mic_type", roomType);
            bundle.putString("room_cover", coverUrl);
            bundle.putString("room_name", roomName);
            bundle.putBoolean("_room_is_song_bidding_", issongBiddingNew);
            //点歌中心区别的模式
            bundle.putInt("room_mic_mode", roomController.getMicMode());
            startFragment(KRoomSongCenterFragment.class, bundle);
        } else
            ToastUtils.show(activity, "还未连接房间成功,请稍候重试！");
    }

    public void onKeyboardEvent(KtvKRoomEvent event) {
        Object[] objs= event.objs;
        // objs[0] and objs[1] must both be Integers. They are passed on as keyboard width and top.
        int width = (int) objs[0];
        int top = (int) objs[1];
        if (chatDelegate2 != null) {
            chatDelegate2.onKeyboardShown(width, top);
        }
    }

    private void onOriginalSingToggle(KtvKRoomEvent event) {
        // The payload must be a Boolean. A null throws on unboxing.
        boolean open = (boolean) event.obj;
        if (roomController != null) {
            roomController.setOriginalSing(open);
        }
        // With no current song, 0 is reported as the song id, for example "0".
        long songId = 0;
        if (getRoomInfo() != null && getRoomInfo().curr_song != null) {
            songId = getRoomInfo().curr_song.song_id;
        }
        if (open) {
            UmsAgent.trackEventWithValue(activity,"ktv_kroom_KTVroom_sing_original_click_v130", String.valueOf(songId));
        } else {
            UmsAgent.trackEventWithValue(activity,"ktv_kroom_KTVroom_sing_accompany_click_v130", String.valueOf(songId));
        }
    }

    private void handleLyricDownload(KtvKRoomEvent event) {
        // objs[0] must be a Boolean.
        boolean clear = (boolean) event.objs[0];
        if (clear) {
            if (grabMicDelegate.isVisible()) {
                grabMicDelegate.setVisibility(View.VISIBLE);
            } else {
                grabMicDelegate.setVisibility(View.GONE);
            }
        } else if (LogUtils.isDebug) {
            LogUtils.d("LoopLiveRoomFragment", "观众端下载歌词成功");
        }
    }


}
