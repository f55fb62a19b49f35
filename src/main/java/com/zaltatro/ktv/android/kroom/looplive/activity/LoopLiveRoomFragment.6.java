package com.zaltatro.ktv.android.kroom.looplive.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.events.ActionInfo;
import com.zaltatro.ktv.android.kroom.activity.RoomLauncher;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.kroom.entity.Live;
import com.zaltatro.ktv.android.kroom.entity.RoomStatus;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.AnimMessageDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.ChatDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomBottomDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomHeadInfoDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomLiveDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.KRoomPanelDelegate;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.NetworkErrorHelper;
import com.zaltatro.ktv.android.kroom.looplive.Delegate.RoomMessageDelegate;
import com.zaltatro.ktv.android.kroom.looplive.entity.JoinUserInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.ReportInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.SingerNetworkInfo;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.looplive.helper.ProgressDialogHelper;
import com.zaltatro.ktv.android.kroom.looplive.helper.SongStateTracker;
import com.zaltatro.ktv.android.kroom.looplive.request.RoomStatusRequest;
import com.zaltatro.ktv.android.kroom.socket.entity.LiveRoomInfo;
import com.zaltatro.ktv.android.kroom.support.GreetingMessages;
import com.zaltatro.ktv.android.kroom.util.RoomResources;
import com.zaltatro.ktv.android.kroom.support.RoomUtils;
import com.zaltatro.ktv.android.kroom.view.dialog.AdvancedDialogBuilder;
import com.zaltatro.ktv.android.kroom.view.dialog.DialogCallback;
import com.zaltatro.ktv.android.kroom.view.dialog.PasswordMaskTransformation;
import com.zaltatro.ktv.android.kroom.view.dialog.RoomQuitDialog;
import com.zaltatro.ktv.android.kroom.view.dialog.ViewInterceptFilter;
import com.zaltatro.ktv.android.live.enitity.BaseChatMsg;
import com.zaltatro.ktv.android.live.enitity.ChatMsg;
import com.zaltatro.ktv.android.live.helper.GiftNoticeAreaDelegate;
import com.zaltatro.ktv.android.playopus.gift.GiftSendController;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.zone.fragment.ZoneHomeAppFragment;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.KtvStatistics;

import de.greenrobot.event.EventBus;

/**
 * Fragment for a live karaoke room.
 */
@FragmentId(id = 314108494)
public class LoopLiveRoomFragment extends KtvBaseFragment {
    public static long roomId;
    private KRoomBottomDelegate micSeatDelegate;
    private KRoomLiveDelegate roomController;
    private GiftSendController giftSendController;
    private GiftNoticeAreaDelegate giftNoticeArea;
    private KRoomPanelDelegate panelDelegate;
    private NetworkErrorHelper giftDelegate;
    private AnimMessageDelegate controlDelegate;
    private RoomQuitDialog confirmDialog2;
    private Dialog loadingDialog;
    private View rootView;
    private RoomMessageDelegate followHelper;
    private long enterTime;
    private KRoomHeadInfoDelegate headInfoDelegate;
    private ChatDelegate chatDelegate2;
    private final String tag;
    private String anchorName;
    private String followedUserAvatar;
    private long followedUserId;
    private String roomCode;
    private int selectedIndex;
    private boolean hasStarted;
    private SongStateTracker loopLiveSession;
    JoinUserInfo joinUser;
    int pendingCount;
    boolean signDisplayUserWaterMark;
    private long lastKickTime;
    public int loopCount;

    public void relayRoomEvent(KtvKRoomEvent event) {
        Object[] dataList = event.objs;
        int cmd = (Integer) dataList[0];
        String data = (String) dataList[1];
        long msgId = (Long) dataList[2];
        roomController.handleCommand(cmd, data, msgId);
    }


    public void onMicToggle(KtvKRoomEvent event) {
        if (!(roomController == null ||
                ((!roomController.isOwner()) && (!roomController.hasPassword()) &&
                        (!roomController.isSinger()) && (!isPendingMic())))) {
            boolean enabled = ((Boolean) event.obj).booleanValue();
            int state = enabled ? 1 : 0;
            if (roomController.isSinger() && state != 0) {
                long currentTime = roomController.getRecordPosition();
                roomController.reportSongPlay(currentTime, false);
            }
            if (roomController.isSinger()) {
                roomController.markSongFinished(false);
                roomController.stopPlayback();
            }
            roomController.updateMuted(state);
        }
    }

    private void onCloseClick(KtvKRoomEvent event) {
        KtvStatistics.trackEvent(activity, "ktv_kroom_KTVroom_close_click_v130");
        showLeaveDialog();
    }

    public void onRoomRefresh(KtvKRoomEvent event) {
        if (roomController != null) {
            roomController.likeSong();
        }
    }

    public void onSongStopEvent(KtvKRoomEvent event) {
        Object[] dataList = event.objs;
        int songCount = (Integer) dataList[0];
        String songName = (String) dataList[1];
        if (micSeatDelegate != null) {
            micSeatDelegate.setSongCount(songCount);
        }
        showSongStatus(songName);
    }

    public synchronized void notifyMicTimeEnding() {
        if (roomController != null && roomController.getLive() != null) {
            if (lastKickTime == roomController.getLive().getCurrSongId()) {
                return;
            }
            SingerNetworkInfo singerInfo = new SingerNetworkInfo();
            singerInfo.msg_type = 1008;
            singerInfo.user_id = roomController.getLive().getLiveUserId();
            singerInfo.song_id = roomController.getLive().getCurrSongId();
            singerInfo.msg_data = "上麦时间还剩30秒，准备下麦了喔~";
            if (controlDelegate.getLive() == null) {
                controlDelegate.setLive(roomController.getLive());
            }
            if (!paused) {
                controlDelegate.enqueue(singerInfo);
            }
            lastKickTime = roomController.getLive().getCurrSongId();
        }
    }

    public void notifySongGiveUp(String notice) {
        if (roomController != null && roomController.getLive() != null) {
            SingerNetworkInfo givenUpInfo = new SingerNetworkInfo();
            givenUpInfo.msg_type = 1008;
            givenUpInfo.user_id = roomController.getLive().getLiveUserId();
            givenUpInfo.song_id = roomController.getLive().getCurrSongId();
            givenUpInfo.msg_data = notice + " 放弃了这首歌";
            if (controlDelegate.getLive() == null) {
                controlDelegate.setLive(roomController.getLive());
            }
            if (!paused) {
                controlDelegate.enqueue(givenUpInfo);
            }
        }
    }

    public void onReportClick(KtvKRoomEvent event) {
        ReportInfo report = new ReportInfo();
        report.be_reported_id = String.valueOf((Object) event.getObj(Long.class, Long.valueOf(0L)));
        if (roomController != null) {
            Live live = roomController.getLive();
            if (live != null) {
                report.room_id = live.getLiveRoomId();
                JoinUserInfo reporter = joinUser;
                if (reporter != null) {
                    report.user_id = reporter.user_id;
                }
                report.report_type = 2;
            }
        }

        report.reportMessage = chatDelegate2.getMessageCache().getRecentMessages();
        Bundle bundle = new Bundle();
        bundle.putParcelable("report_info", report);
        startFragment(KRoomReportFragment.class, bundle);
    }


    private void openUserHome(KtvKRoomEvent event) {
        if (event != null) {
            long userId = event.getObj(Long.class, Long.valueOf(0));
            if (userId > 0) {
                KtvStatistics.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_userhome_click");
                Bundle bundle = new Bundle();
                bundle.putLong("zone_player_id", userId);
                bundle.putBoolean("replace_open_fragment", true);
                resetRoomState();
                if (userId == GlobalUser.getUserId()) {
                    FragmentLauncher.showFragment(MainFragmentContainer.class, null);
                    EventBus.getDefault().post(new ActionInfo(4));
                } else {
                    replaceFragment(ZoneHomeAppFragment.class, bundle);
                }
            }
        }
    }

    public void showLeaveDialog() {
        if (roomController == null) {
            return;
        }
        if (confirmDialog2 == null) {
            confirmDialog2 = new RoomQuitDialog(getActivity());
            confirmDialog2.setActionListener(new RoomQuitDialog.RoomQuitListener() {
                @Override
                public void onExitRoom() {
                    KtvStatistics.trackEvent(activity, "ktv_kroom_KTVroom_close_leave_click_v130");
                    onStatusChanged(true);
                }

                @Override
                public void onShowRecommendation() {
                    KtvStatistics.trackEvent(activity, "ktv_kroom_leave_dialog_recommend_room_click");
                    switchToAvailableRoom();
                }

                @Override
                public void onCloseRoom() {
                    showCloseRoomDialog();
                }
            });
        }

        boolean isOwner = roomController.isOwner();
        boolean hasTopSongs = loopLiveSession.hasTopSongs();
        confirmDialog2.updateContent(isOwner, hasTopSongs);
        if (!confirmDialog2.isShowing()) {
            confirmDialog2.show();
        }
    }

    private void showCloseRoomDialog() {
        dismissTipDialog();
        String title = "";
        String message = "";
        String positiveText = "";
        String negativeText = "";

        DialogHelper.showDialog(activity, title, message, positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        KtvStatistics.trackEvent(activity, "ktv_kroom_KTVroom_close_off_click_v130");

                        refreshRoomInfo();
                    }
                }, negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    private void sendRoomAnnouncement(final Live live) {
        if (KTVConfigure.kRoomConfig != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LiveRoomInfo liveRoomInfo = GreetingMessages.createTextMessage("", KTVConfigure.kRoomConfig
                            .getRoom_announcement());
                    liveRoomInfo.setMsg_type(2000);
                    ChatMsg chatMsg = new ChatMsg();
                    chatMsg.setContent(liveRoomInfo.getMsg_data());
                    chatMsg.setBaseContent(liveRoomInfo.getMsg_data());
                    chatMsg.setHeadImg(liveRoomInfo.getAvatar_url());
                    chatMsg.setType(292);
                    chatMsg.setNickname(liveRoomInfo.getNick_name());
                    chatMsg.setPlayerId(liveRoomInfo.getUser_id());
                    chatMsg.setRoomId(roomId);
                    chatDelegate2.addMessage((BaseChatMsg) chatMsg);
                }
            }, 1000);
        }
    }

    private void sendRoomNotice(final Live live) {
        if (live != null) {
            if (live.getLiveRoomInfo() == null) {
                return;
            }
            if (!FormatUtil.isEmptyOrNull(live.getLiveRoomInfo().notice)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LiveRoomInfo liveRoomInfo = GreetingMessages.createTextMessage("", live.getLiveRoomInfo().notice);
                        liveRoomInfo.setMsg_type(2000);
                        ChatMsg chatMsg = new ChatMsg();
                        chatMsg.setContent(liveRoomInfo.getMsg_data());
                        chatMsg.setBaseContent(liveRoomInfo.getMsg_data());
                        chatMsg.setHeadImg(liveRoomInfo.getAvatar_url());
                        chatMsg.setType(321);
                        chatMsg.setNickname(liveRoomInfo.getNick_name());
                        chatMsg.setPlayerId(liveRoomInfo.getUser_id());
                        chatMsg.setRoomId(roomId);
                        chatDelegate2.addMessage((BaseChatMsg) chatMsg);
                        KtvStatistics.trackEvent(activity, "ktv_kroom_announcement_visit");
                    }
                }, 1500);
            }
        }
    }

    private void notifyEnterRoom(Live live) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                followHelper.sendEnterRoomMessage(anchorName, followedUserId, followedUserAvatar, roomCode);
            }
        }, 2000);
    }

    private void sendOwnerHelloMessage() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(roomController == null || roomController.getLive() == null)) {
                    RoomInfo roomInfo = roomController.getLive().getLiveRoomInfo();
                    if (roomInfo != null) {
                        LiveRoomInfo hellomsg = GreetingMessages.createGreetingMessage(roomInfo.owner_nick_name, roomInfo.owner_id, roomInfo.owner_img_url);
                        hellomsg.setMsg_type(0);
                        ChatMsg chatMsg = new ChatMsg();
                        chatMsg.setContent(hellomsg.getMsg_data());
                        chatMsg.setBaseContent(hellomsg.getMsg_data());
                        chatMsg.setHeadImg(hellomsg.getAvatar_url());
                        chatMsg.setType(291);
                        chatMsg.setNickname(hellomsg.getNick_name());
                        chatMsg.setPlayerId(hellomsg.getUser_id());
                        chatMsg.setF_wrank_lvid(roomInfo.t_wrank_lvid);
                        chatMsg.setYearType(1);
                        chatMsg.setRich_level(roomInfo.rich_level);
                        chatMsg.setVipType(roomInfo.gender);
                        chatMsg.setHelloType(true);
                        chatMsg.setRoomId(roomId);
                        chatDelegate2.addMessage((BaseChatMsg) chatMsg);
                        KtvStatistics.trackEventWithValue(activity, "", String.valueOf(GreetingMessages.lastGreetingIndex));
                    }
                }
            }
        }, 3000);
    }

    private void switchToAvailableRoom() {
        dismissTipDialog();
        ProgressDialogHelper.getInstance(getActivity()).showLoading(this);
        new RoomStatusRequest(getActivity()).requestRoomStatus(GlobalUser.getPlayerId(), 3, new RoomStatusRequest.RoomStatusCallback() {
            @Override
            public void onRoomStatus(RoomStatus data) {
                ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                if (data.room_id != -1) {
                    RoomLauncher.openLoopLiveRoomWithAlive(LoopLiveRoomFragment.this, data.room_id, null, 1, null, 1, data.biz_type, roomCode, 0);
                } else {
                    ToastUtils.show(getActivity(), "暂无可用房间");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg, ProtocolError error) {
                ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                ToastUtils.show(getActivity(), msg);
            }
        });
    }


    private void showErrorDialog(final String message, int errorCode) {
        if (roomController == null) {
            return;
        }
        if (!roomController.hasLiveRoomInfo() || errorCode == 14015) {
            String text = !TextUtils.isEmpty(message) ? "" + message : "";

            DialogHelper.showDialogCancelable(false, activity, text,
                    "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (roomController != null) {
                                roomController.retryJoinLiveRoom();
                            }
                        }
                    }, "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                            onStatusChanged(false);
                        }
                    });
        } else {
            giftDelegate.showErrorState(1);
        }
    }

    private void showPasswordDialog(String message1) {
        loadingDialog = new AdvancedDialogBuilder().setCancelable(true).setMessage("")
                .setContentFilter(new ViewInterceptFilter() {
                    private View eyeButton;
                    private EditText passwordEdit;

                    private final PasswordMaskTransformation maskTransformation = new PasswordMaskTransformation();

                    // Toggles between showing the password in plain text and masking it
                    private final View.OnClickListener toggleListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {try {
                            DataCollector.getInstance().collectClick(v);
                        } catch(Throwable t) {}
                            toggleVisibility(v);
                        }

                        public void toggleVisibility(View ev) {
                            if (passwordEdit != null) {
                                boolean selected = !passwordEdit.isSelected();
                                if (selected) {
                                    passwordEdit.setTransformationMethod(null);
                                } else {
                                    passwordEdit.setTransformationMethod(maskTransformation);
                                }
                                passwordEdit.setSelection(passwordEdit.getText().length());
                                passwordEdit.setSelected(selected);
                            }
                        }
                    };

                    @Override
                    public boolean intercept(ViewGroup parent, View view) {
                        passwordEdit = (EditText) view;
                        passwordEdit.setInputType(2);
                        RoomUtils.setMaxLength(passwordEdit, 4, "密码最多4位数字");

                        Drawable taDrawable = RoomResources.getDrawable(getActivity(),
                                R.drawable.ktv_kroom_selector_login_look);
                        passwordEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, taDrawable, null);


                        eyeButton = new View(getActivity());
                        eyeButton.setOnClickListener(toggleListener);
                        FrameLayout.LayoutParams params =
                                new FrameLayout.LayoutParams(
                                        taDrawable.getIntrinsicWidth() +
                                                CommonUtils.dpToPx(getActivity(), 40.0F), taDrawable.getIntrinsicHeight(), 21);
                        parent.addView(eyeButton, params);
                        return super.intercept(parent, view);
                    }
                }).setActionListener(new DialogCallback() {
                    @Override
                    public void onTextChanged(String value) {
                        if (TextUtils.isEmpty(value)) {
                            ToastUtils.show(activity, "密码不能为空，请输入密码");
                        } else {
                            if (roomController != null) {
                                Live live = roomController.getLive();
                                roomController.enterLiveRoom(live.getLiveRoomId(), live.getLiveUserId(), value, 1);
                            }
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSecondaryAction() {
                        ProgressDialogHelper.getInstance(getActivity()).dismissLoading();
                        if (roomController != null) {
                            roomController.quitLiveRoomInternal(false);
                        }
                        exitRoom();
                    }
                }).setTouchOutside(false).setFullScreen(true).create(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        if (roomController != null) {
            Live live = roomController.getLive();
            if (live != null && !TextUtils.isEmpty(live.getLiveRoomPwd()) && !TextUtils.isEmpty(message1)) {
                String tip = message1.replace("{", "").replace("}", "");
                if (!TextUtils.isEmpty(tip)) {
                    ToastUtils.show(activity, tip);
                }
            }
        }
    }

}
