/*
 * Handles gift sending in the live room. The quick-tap FlowerLayout and the combo DoubleHitLayout
 * report counts; these pass a login check and an optional confirmation dialog, then reach
 * sendGift. sendGift picks the receiver and hands the request to a lazily created GiftControl.
 * Results come back as messages to GiftMessageHandler, which shows failures, may offer a recharge
 * dialog and records success statistics. showDoubleHitLayout and showFlowerLayout switch which
 * input layout is visible and enabled. When a combo ends, its gift is submitted through
 * GiftSendRequest and the flower layout returns. A GiftAnimateQueue plays gift animations and
 * follows resume, pause and send-state events. setRoomProvider must be called before any send,
 * because room data is read through it.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.gift.Gift;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomInfo;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;
import com.zaltatro.ktv.android.kroom.looplive.request.GiftSendRequest;
import com.zaltatro.ktv.android.kroom.star.delegate.StarRoomHost;
import com.zaltatro.ktv.android.kroom.support.DialogHelper;
import com.zaltatro.ktv.android.kroom.view.DoubleHitLayout;
import com.zaltatro.ktv.android.kroom.view.flowlayout.OnFlowerClickListener2;
import com.zaltatro.ktv.android.live.flower.FlowerLayout;
import com.zaltatro.ktv.android.live.flower.OnFlowerClickListener;
import com.zaltatro.ktv.android.live.helper.GiftAnimateQueue;
import com.zaltatro.ktv.android.live.helper.GiftNoticeHelper;
import com.zaltatro.ktv.android.playopus.gift.GiftSendController;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.sendgift.MyPropertyFragment;
import com.zaltatro.ktv.android.sendgift.control.GiftControl;
import com.zaltatro.ktv.android.sendgift.event.GiftSendStateEvent;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loop直播间 - 礼物Delegate
 * 负责礼物的 发送、组合连击，FlowerLayout，DoubleHitLayout，礼物动画队列 等
 */
public class QuickSendGiftDelegate2 extends LiveRoomDelegate {
    private final String logTag = "QuickSendGiftDelegate";
    /**
     * Receives the gift list when the send controller reports one (message 1). It may stay null,
     * in which case the list is not passed on.
     */
    private GiftSendController playListCallback;
    /**
     * Passed to GiftControl as its room type and reported in the paid-gift success statistic.
     */
    private int giftCount;
    /**
     * Source label reported with the paid-gift success statistic.
     */
    private String statSource;

    public FlowerLayout flowerLayout;
    public DoubleHitLayout doubleHitLayout;

    /**
     * Created on the first sendGift and reused afterwards. Its room target is set only at
     * creation.
     */
    private GiftControl giftSender;
    public GiftAnimateQueue giftAnimateQueue;
    private RelativeLayout giftAnimateLayout;
    private RelativeLayout bigGiftAnimateLayout;

    // 0为三连点   1为组合连击
    private int sendType;
    /**
     * Count checked before a combo send of gift id 222. It is set from outside through
     * setTimeBagCount.
     */
    private int timeBagCount;

    public QuickSendGiftDelegate2(KtvBaseFragment fragment) {
        super(fragment);
    }

    /**
     * Held weakly so this delegate does not keep the room host alive; getRoomInfo returns null
     * once the host is collected.
     */
    private WeakReference<StarRoomHost> roomProviderRef;

    public void setRoomProvider(StarRoomHost provider) {
        roomProviderRef = new WeakReference<>(provider);
    }

    public void setPlayListCallback(GiftSendController controller) {
        this.playListCallback = controller;
    }

    public void setGiftCount(int count) {
        this.giftCount = count;
        // If the controller does not exist yet, the value is applied when sendGift creates it.
        if (this.giftSender != null) {
            this.giftSender.setRoomType(giftCount);
        }
    }

    public void setStatSource(String statSource) {
        this.statSource = statSource;
    }

    /**
     * 三连点礼物事件
     *
     * @param count
     */
    public void sendQuickGift(final int count) {
        final Gift gift = this.flowerLayout.getGift();
        if (gift == null) {
            return;
        }
        // Once the reminder is switched off, a completed tap sequence sends straight away without
        // a dialog.
        if (KtvPreferences.getBoolean("keyKroomHasQuickSendGitNoTips", false)) {
            sendGift(count, gift, 0);
            return;
        }

        // The total shown is count times unit price: for example, 3 gifts at 10 each shows 30. The
        // coin name in the text is then replaced.
        String message = "赠送" + count + "个“" + gift.getName() + "”需要支付" + (count * gift.getPrice()) + "唱币，确定赠送吗？";
        message = CoinBeanResolver.replaceCoinName(message);
        boolean lastTimes = KtvPreferences.getBoolean("keyKroomQuickSendGiftLastTimesTips", true);
        DialogHelper.showConfirmDialog(true, this.activity, message, lastTimes, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When the dialog reports which == 1, the never-remind flag is set; any other
                // value only clears the last-times flag. Either way, this branch sends the gift.
                if (which == 1) {
                    KtvPreferences.putBoolean("keyKroomHasQuickSendGitNoTips", true);
                    UmsAgent.trackEvent(activity, "ktv_kroom_fast_gift_tips_dialog_cancel_never_remind");
                } else {
                    KtvPreferences.putBoolean("keyKroomQuickSendGiftLastTimesTips", false);
                }
                sendGift(count, gift, 0);
                UmsAgent.trackEvent(activity, "ktv_kroom_fast_gift_tips_dialog_confirm");
                dialog.dismiss();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same preference handling as the confirm button, but nothing is sent.
                if (which == 1) {
                    KtvPreferences.putBoolean("keyKroomHasQuickSendGitNoTips", true);
                    UmsAgent.trackEvent(activity, "ktv_kroom_fast_gift_tips_dialog_cancel_never_remind");
                } else {
                    KtvPreferences.putBoolean("keyKroomQuickSendGiftLastTimesTips", false);
                }
                UmsAgent.trackEvent(activity, "ktv_kroom_fast_gift_tips_dialog_cancel");
                dialog.dismiss();
            }
        });
        UmsAgent.trackEvent(this.activity, "ktv_kroom_fast_gift_tips_dialog_show");
    }

    /**
     * 组合连击礼物事件
     *
     * @param count
     */
    public void sendDoubleHitGift(final int count) {
        if (this.doubleHitLayout == null) {
            return;
        }
        final Gift gift = this.doubleHitLayout.getGift();
        if (gift == null) {
            return;
        }
        // checkTimeBagEnough returns true when the send must be stopped, so true aborts here.
        if (checkTimeBagEnough(gift, count)) {
            return;
        }
        // The combo dialog uses preference keys separate from the quick-send dialog, so turning
        // off one reminder leaves the other in place.
        if (KtvPreferences.getBoolean("keyKroomHasDoubleHitSendGitNoTips", false)) {
            sendGift(count, gift, 1);
            return;
        }

        String message = "每次连击将赠送" + count + "个“" + gift.getName() + "”（价值" + (count * gift.getPrice()) + "唱币），确定赠送吗？";
        message = CoinBeanResolver.replaceCoinName(message);
        boolean lastTimes = KtvPreferences.getBoolean("keyKroomDoubleHitLastTimesTips", true);
        DialogHelper.showConfirmDialog(true, this.activity, message, lastTimes, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1) {
                    KtvPreferences.putBoolean("keyKroomHasDoubleHitSendGitNoTips", true);
                    UmsAgent.trackEvent(activity, "ktv_kroom_gift_double_hit_tips_dialog_cancel_never_remind");
                } else {
                    KtvPreferences.putBoolean("keyKroomDoubleHitLastTimesTips", false);
                }
                sendGift(count, gift, 1);
                UmsAgent.trackEvent(activity, "ktv_kroom_gift_double_hit_tips_dialog_confirm");
                dialog.dismiss();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1) {
                    KtvPreferences.putBoolean("keyKroomHasDoubleHitSendGitNoTips", true);
                    UmsAgent.trackEvent(activity, "ktv_kroom_gift_double_hit_tips_dialog_cancel_never_remind");
                } else {
                    KtvPreferences.putBoolean("keyKroomDoubleHitLastTimesTips", false);
                }
                UmsAgent.trackEvent(activity, "ktv_kroom_gift_double_hit_tips_dialog_cancel");
                dialog.dismiss();
            }
        });
        UmsAgent.trackEvent(this.activity, "ktv_kroom_gift_double_hit_tips_dialog_show");
    }

    private boolean checkTimeBagEnough(Gift gift, int count) {
        // Blocks only gift id 222, and only when timeBagCount is zero or below count. For example,
        // 2 left with count 3 stops the send, while 3 left with count 3 passes.
        if (gift.getId() == 222 && (timeBagCount <= 0 || timeBagCount < count)) {
            ToastUtils.show(KGCommonApplication.getContext(), "时间胶囊数量不足");
            return true;
        }
        return false;
    }


    /**
     * 发送礼物
     *
     * @param count    次数
     * @param gift     礼物实体
     * @param sendType 0为三连点   1为组合连击
     */
    public void sendGift(int count, final Gift gift, int sendType) {
        if (gift == null) {
            return;
        }
        final RoomInfo roomInfo = getRoomInfo();
        // A missing room or a non-positive owner id stops the send with only a debug log.
        if (roomInfo == null || roomInfo.owner_id <= 0L) {
            LogUtils.debug(logTag, "没有获取到房间信息");
            return;
        }
        long ownerId = roomInfo.owner_id;
        // The controller is built once with a handler wrapping this delegate, so its results come
        // back to GiftMessageHandler.
        if (giftSender == null) {
            giftSender = new GiftControl(//
                    new GiftMessageHandler(this), this.activity, 4);
            giftSender.refreshLocation();
            giftSender.setInLiveRoom(true);
            giftSender.setRoomType(giftCount);
            giftSender.setTarget(roomInfo.room_id, roomInfo.record_id);
        }
        // Stored so that the success message can tell a combo send (1) from a quick send (0).
        setSendType(sendType);
        UmsAgent.trackEventWithValue(this.activity, "ktv_live_listener_clickhits", count + "");

        // Starts the send timing that the success branch of GiftMessageHandler ends. The failure
        // branch does not end it.
        ApmManager.getInstance().markStart(ApmDataEnum.APM_KTV_SEND_GIFT, -2L);
        ApmManager.getInstance().addParam(ApmDataEnum.APM_KTV_SEND_GIFT, "para", "4");
        String comboParams = "";
        // A JSON error leaves comboParams empty instead of stopping the send.
        try {
            comboParams = buildComboParams(gift.getComboId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RoomSong curr_song = roomInfo.curr_song;
        // The receiver is the current song's singer when known, otherwise the owner. With owner
        // 100 and a song by user 200, the gift goes to 200; with no song, it goes to 100.
        long receiver = ownerId;
        if (curr_song != null && curr_song.user_id > 0L) {
            receiver = curr_song.user_id;
        }
        // Gifts of type 6 go through sendKroomGift with price and combo id. All other gifts go
        // through sendGiftAtLocation with the room id and the combo JSON.
        if (gift.getType() == 6) {
            this.giftSender.sendKroomGift(GlobalUser.getPlayerId(), receiver, gift.getPrice(),
                    count, gift.getId(), gift.getName(), gift.getComboId());
        } else {
            this.giftSender.sendGiftAtLocation(0L, receiver, GlobalUser.getPlayerId(),
                    gift.getId(), count, 0, gift.getIsFree(), roomInfo.room_id, comboParams,
                    4);
        }
    }

    /**
     * For a null or empty comboId with record id 5 this yields {"recordid":5,"combo_id":""}. It
     * reads the room again through getRoomInfo, so it expects a room to be present.
     */
    public String buildComboParams(String comboId) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recordid", getRoomInfo().record_id);
        jsonObject.put("combo_id", TextUtils.isEmpty(comboId) ? "" : comboId);
        return jsonObject.toString();
    }

    public RoomInfo getRoomInfo() {
        // Returns null when the host has been collected or has no live object. It requires
        // setRoomProvider to have been called first.
        return roomProviderRef.get() == null ? null : roomProviderRef.get().getLive() == null ? null
                : roomProviderRef.get().getLive().getLiveRoomInfo();
    }

    /**
     * 初始化View
     */
    public void initView() {
        giftAnimateLayout = (RelativeLayout) contentView.findViewById(R.id.ktv_live_gift_animate);
        bigGiftAnimateLayout = (RelativeLayout) contentView.findViewById(R.id.ktv_live_big_gift_animate);

        flowerLayout = (FlowerLayout) contentView.findViewById(R.id.ktv_live_flower);
        if (flowerLayout != null) {
            // The flower layout starts enabled as the default input.
            flowerLayout.setEnableSendFlower(true);
            flowerLayout.setOnFlowerClickListener(new OnFlowerClickListener() {

                @Override
                public void onFlowerClick(int count) {
                    UmsAgent.trackEventWithValue(activity, "ktv_click_sendgifts_papapa", "1");
                }

                @Override
                public void onClickComplete(final int count) {
                    LoginLauncher.runAfterLogin(activity, "QuickSendGiftDelegate.initView", new Runnable() {
                        @Override
                        public void run() {
                            sendQuickGift(count);
                        }
                    });
                }
            });
        }

        doubleHitLayout = (DoubleHitLayout) contentView.findViewById(R.id.ktv_kroom_double_hit);
        if (this.doubleHitLayout != null) {
            doubleHitLayout.setEnableSendFlower(true);
            this.doubleHitLayout.setOnFlowerClickListener(new OnFlowerClickListener2() {
                @Override
                public void onDoubleHitClick(final int count) {
                    UmsAgent.trackEventWithValue(activity, "ktv_kroom_gift_double_hit_click", "1");
                    LoginLauncher.runAfterLogin(activity, "QuickSendGiftDelegate.onDoubleHitClick", new Runnable() {
                        @Override
                        public void run() {
                            sendDoubleHitGift(count);
                        }
                    });
                }

                @Override
                public void onDoubleHitEnd() {
                    showFlowerLayout();
                    submitPendingDoubleHit();
                    clearDoubleHitGift();
                }
            });
            // The combo layout starts hidden and disabled until showDoubleHitLayout is called.
            doubleHitLayout.setVisibility(View.GONE);
            doubleHitLayout.setEnableSendFlower(false);
        }

        //礼物动画队列
        if (giftAnimateQueue == null) {
            giftAnimateQueue = new GiftAnimateQueue();
            final GiftNoticeHelper giftNoticeHelper = new GiftNoticeHelper(getFragment());
            giftNoticeHelper.setContainer((FrameLayout) contentView.findViewById(R.id.ktv_kroom_gift_notice_view));
            giftAnimateQueue.setListener(giftNoticeHelper);
            giftAnimateQueue.init(this.activity, giftAnimateLayout,
                    bigGiftAnimateLayout, this.getHandler());
        }
    }


    /**
     * Static, holding the delegate through a weak reference, so queued messages do not keep it
     * alive. Messages that arrive after it is collected are dropped.
     */
    private static class GiftMessageHandler extends Handler {
        private final WeakReference<QuickSendGiftDelegate2> delegateRef;

        public GiftMessageHandler(QuickSendGiftDelegate2 delegate) {
            delegateRef = new WeakReference<>(delegate);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            QuickSendGiftDelegate2 delegate = delegateRef.get();
            if (delegate == null) {
                return;
            }
            // Message codes other than 7, 6 and 1 have no effect.
            if (what == 7) {
                // failed
                if (msg.arg1 == 2801) {
                    delegate.showRechargeDialog();
                } else if (msg.arg2 == 222) {
                    ToastUtils.show(KGCommonApplication.getContext(), "时间胶囊数量不足");
                } else {
                    ToastUtils.show(delegate.activity, String.valueOf(msg.obj));
                }
                UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_KTVroom_handclap_fail_v130");
            } else if (what == 6) {
                // success
                if (delegate.sendType == 1) {
                    UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_gift_double_hit_give_success");
                }
                if (delegate.flowerLayout != null) {
                    Gift gift1 = delegate.flowerLayout.getGift();
                    // The paid-gift statistic reads the flower layout's gift, even after a combo
                    // send. It is recorded only when that gift is not free and has a positive
                    // price.
                    if (gift1 != null && gift1.getIsFree() == 0 && gift1.getPrice() > 0) {
                        UmsAgent.trackEventWithFourParams(KGCommonApplication.getContext(), "ktv_kroom_ktvroom_pay_gift_success_v130",
                                delegate.statSource,
                                String.valueOf(delegate.giftCount), "",
                                "", String.valueOf(delegate.getUserId()));
                    }
                }
                UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_KTVroom_handclap_success_v130");
                // Ends the timing started in sendGift and marks it successful.
                ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_SEND_GIFT, true);
                ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_SEND_GIFT, -2L);
            } else if (what == 1) {
                try {
                    if (delegate.playListCallback != null) {
                        delegate.playListCallback.setGiftList((List) msg.obj);
                    }
                    delegate.giftSender.refreshTimeCapsule();
                } catch (Exception e) {
                    // failures while updating the gift list are ignored
                }
            }
        }
    }

    /**
     * 显示组合连击礼物
     *
     * @param gift
     * @param count
     */
    public void showDoubleHitGift(Gift gift, int count) {
        if (this.doubleHitLayout != null) {
            // A gift already on the combo layout is submitted and cleared before the new one
            // replaces it, so the previous combo is never dropped unsent.
            if (this.doubleHitLayout.getGift() != null) {
                submitPendingDoubleHit();
                clearDoubleHitGift();
            }

            this.doubleHitLayout.setGift(gift, count);
        }
    }

    private void clearDoubleHitGift() {
        if (this.doubleHitLayout != null) {
            // Setting null with count 1 empties the layout, so a later submitPendingDoubleHit has
            // nothing to send.
            this.doubleHitLayout.setGift(null, 1);
        }
    }

    public void showDoubleHitLayout() {
        if (this.doubleHitLayout != null) {
            this.doubleHitLayout.setVisibility(View.VISIBLE);
            this.doubleHitLayout.setEnableSendFlower(true);
        }
        if (this.flowerLayout != null) {
            // The flower layout becomes INVISIBLE, which keeps its space, while the combo layout
            // uses GONE when it is hidden.
            this.flowerLayout.setVisibility(View.INVISIBLE);
            this.flowerLayout.setEnableSendFlower(false);
        }
    }

    public void showFlowerLayout() {
        if (this.doubleHitLayout != null) {
            this.doubleHitLayout.setVisibility(View.GONE);
            this.doubleHitLayout.setEnableSendFlower(false);
        }
        if (this.flowerLayout != null) {
            this.flowerLayout.setVisibility(View.VISIBLE);
            this.flowerLayout.setEnableSendFlower(true);
        }
    }

    /**
     * 礼物发送状态事件通知
     *
     * @param event
     */
    public void onSendStateChanged(GiftSendStateEvent event) {
        // Only state 2 runs the animation queue; every other state stops it.
        if (event.state == 0x2) {
            if (giftAnimateQueue != null) {
                giftAnimateQueue.startAnimate();
            }
        } else {
            if (giftAnimateQueue != null) {
                giftAnimateQueue.stopAnimate();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so gift animations run only while the fragment is resumed.
        resumeGiftAnimation();
    }

    public void resumeGiftAnimation() {
        if (giftAnimateQueue != null) {
            giftAnimateQueue.resumeAnimate();
        }
    }

    public void pauseGiftAnimation() {
        if (giftAnimateQueue != null) {
            giftAnimateQueue.pauseAnimate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseGiftAnimation();
    }

    private void submitPendingDoubleHit() {
        // Sends only while the combo layout still holds a gift.
        if (doubleHitLayout != null && doubleHitLayout.getGift() != null) {
            submitGiftToServer(doubleHitLayout.getGift());
        }
    }

    public void submitGiftToServer(Gift gift) {
        if (gift == null) {
            return;
        }

        // The request data comes from the gift object itself (sender, receiver, combo id, count),
        // not from the room. Both listener callbacks are empty, so the result is not acted on.
        GiftSendRequest giftSendRequest = new GiftSendRequest(getActivity2());
        giftSendRequest.sendGift(getUserId(), gift.getSenderId(), gift.getReceiverId(), gift.getComboId(),
                gift.getId(), gift.getName(), gift.getGiftCount(), gift.getImg(), gift.getType(),
                new GiftSendRequest.GiftSendListener() {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onFailure(int errorCode, String message, ProtocolError error) {
                    }
                });
    }

    /**
     * 显示充值dialog
     */
    private void showRechargeDialog() {
        // Shown for failure code 2801. The recharge button records a statistic and then opens the
        // property page.
        com.zaltatro.ktv.android.common.dialog.DialogHelper.showDialog(this.activity,
                this.activity.getString(R.string.ktv_live_recharge_tip), "充值",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UmsAgent.trackEventWithValue(activity, "ktv_click_gift_board_charge_charge", "2");
                        openMyProperty();
                        dialog.dismiss();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    private void openMyProperty() {
        Bundle bd = new Bundle();
        // Opens MyPropertyFragment with type 1.
        bd.putInt(MyPropertyFragment.KEY_TYPE, 1);
        FragmentLauncher.startFragment(MyPropertyFragment.class, bd);
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public void setTimeBagCount(int timeBagCount) {
        this.timeBagCount = timeBagCount;
    }

    @Override
    public void setView(View contentView) {
        super.setView(contentView);
        // The views are looked up and their listeners wired each time a view is bound.
        initView();
    }

    @Override
    public void onDestroy2() {
        // The queue is cleared and both layout listeners are removed before the base teardown, so
        // a late tap cannot start a send.
        if (giftAnimateQueue != null) {
            giftAnimateQueue.clear();
        }
        if (flowerLayout != null) {
            flowerLayout.setOnFlowerClickListener(null);
        }
        if (this.doubleHitLayout != null) {
            this.doubleHitLayout.setOnFlowerClickListener(null);
        }
        super.onDestroy2();
    }
}
