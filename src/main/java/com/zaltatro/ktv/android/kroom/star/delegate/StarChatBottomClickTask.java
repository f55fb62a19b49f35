/*
 * Runs a bottom-bar click that StarChatBottomDelegate.handleClick defers through LoginLauncher,
 * choosing a branch by the clicked view's id. Each branch posts an event (straight to EventBus or
 * through the delegate's postEventWithArgs), calls back into the delegate, or opens a dialog. The
 * next-song branch hands its confirmation to StarChatBottomDialogCallback, which reaches the
 * delegate through this task's field. The only delegate state written here is tuningDialog and
 * hornEnabled.
 */
package com.zaltatro.ktv.android.kroom.star.delegate;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.view.dialog.DialogBuilderFactory;
import com.zaltatro.ktv.android.kroom.view.dialog.ReverbDialog;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

class StarChatBottomClickTask implements Runnable {

    final StarChatBottomDelegate delegate;
    final View view;


    StarChatBottomClickTask(StarChatBottomDelegate delegate, View view) {
        this.delegate = delegate;
        this.view = view;
    }

    @Override
    public void run() {
        // setSpeakControlState writes the speak-control tag. The tag "off" gives event type 0; any
        // other tag, null included, gives type 1.
        if (R.id.ktv_speak_control_icon == view.getId()) {
            KtvKRoomEvent event = new KtvKRoomEvent(1024);
            event.setRoomId(delegate.getUserId());
            if (view.getTag() instanceof String && view.getTag().equals("off")) {
                event.setType(0);
            } else {
                event.setType(1);
            }
            // This branch posts on the default EventBus directly, not through postEventWithArgs.
            EventBus.getDefault().post(event);
        } else if (R.id.ktv_k_room_singer_bottom_img_song == view.getId()) {
            // Sends event code 803 with the delegate's current isReady() value, then records the
            // click in UmsAgent.
            delegate.postEventWithArgs(803, delegate.isReady());
            UmsAgent.onEvent(delegate.activity, "ktv_kroom_KTVroom_choose_click_v130", "2", "", "", "1");//统计
        } else if (R.id.ktv_chat_input_view == view.getId()) {
            delegate.showChatInput();
        } else if (com.zaltatro.common.R.id.ktv_k_room_guess_bottom_img_song == view.getId()) {
            delegate.postEventWithArgs(803, delegate.isReady());
            UmsAgent.onEvent(delegate.activity, "ktv_kroom_KTVroom_choose_click_v130", "2", "", "", "1");//统计
        } else if (R.id.ktv_k_room_singer_bottom_img_song  == view.getId()) {
            delegate.postEventWithArgs(803, delegate.isReady());
            UmsAgent.onEvent(delegate.activity, "ktv_kroom_KTVroom_choose_click_v130", "2", "", "", "1");//统计
        } else if (R.id.ktv_live_room_popup_txt_share != view.getId()) {
            //分享已经单独处理过了
            if (com.zaltatro.common.R.id.ktv_k_room_guess_bottom_img_gift == view.getId()) {
                delegate.postEventWithArgs(841, delegate.isReady());
            } else if (R.id.ktv_k_room_singer_bottom_img_share == view.getId()) {
                // nothing to do for this button
            } else if (R.id.ktv_gift_icon == view.getId()) {// 送礼物
                delegate.onGiftClicked();
            } else if (R.id.ktv_next_song == view.getId()) {//点击切歌按钮
                // Only the dialog's primary action has an effect; StarChatBottomDialogCallback
                // then posts event 848 through this task's delegate.
                DialogBuilderFactory.newBuilder()//弹出确认取消切歌对话框
                        .setMessage("确定要切歌？")
                        .setActionListener(new StarChatBottomDialogCallback(this))
                        .create(delegate.getActivity2())
                        .show();
            } else if (R.id.ktv_k_room_singer_bottom_img_red_packet == view.getId()) {// 红包
                delegate.postEventWithArgs(880, delegate.isReady());
                UmsAgent.onEvent(delegate.activity, "ktv_kroom_redpacket_click", "1", "", "", "1");//统计
            } else if (view.getId() == R.id.ktv_play_tuning) {
                // setView already creates this dialog. A new one is built only if the field has
                // been cleared, so one instance is otherwise reused across clicks.
                if (delegate.tuningDialog == null) {
                    delegate.tuningDialog = new ReverbDialog(delegate.activity, delegate.getFragment());
                }
                delegate.tuningDialog.showFromBottom();
                // Reads the wired headset state on every opening and stores it in the delegate
                // before the earback switch is updated. The dialog therefore shows the headset as
                // it is now, replacing any value set earlier through setHornEnabled.
                delegate.hornEnabled = CommonUtils.isWiredHeadsetOn2(delegate.activity);
                delegate.tuningDialog.updateEarback(delegate.hornEnabled);
                UmsAgent.onEvent(delegate.activity, "ktv_kroom_tuning_click", "1", "", "", "1");
            }
        }
    }
}
