/*
 * Shows an invite prompt with an invite button and a close button. The invite button posts a
 * KtvKRoomEvent on the default EventBus, using code 840, the current room id from
 * LoopLiveRoomFragment and obj 2, and then dismisses; close only dismisses. Showing goes through
 * show, which calls showWithReport to display and log the popup, and then reports the show to
 * DataCollector.
 */
package com.zaltatro.ktv.android.kroom.looplive.gift;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

public class InviteGiftDialog extends BaseKtvDialog implements View.OnClickListener {

    private Button inviteButton, closeButton;

    public InviteGiftDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);

        inviteButton = (Button) findViewById(R.id.ktv_kroom_time_btn_ok);
        // Sets a red background with corners of 22.5 dp, converted to pixels for the current
        // screen.
        inviteButton.setBackgroundDrawable(
                CommonUtils.createRoundRect(Color.parseColor("#FB5050"), CommonUtils.dpToPx(getContext(), 22.5F)));
        closeButton = (Button) findViewById(R.id.ktv_btn_close);
        inviteButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // This later call overrides the one above, so a touch outside the dialog does not cancel
        // it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.ktv_kroom_time_gift_invite_dialog, null);
    }

    public void handleClick(View v) {
        if (v.getId() == R.id.ktv_btn_close) {
            dismiss();
        } else if (v.getId() == R.id.ktv_kroom_time_btn_ok) {
            KtvKRoomEvent event = new KtvKRoomEvent(840);
            event.setRoomId(LoopLiveRoomFragment.roomId);
            // obj 2 marks this invite, while TimeGiftDialog posts the same event code with obj 1.
            event.obj = 2;
            EventBus.getDefault().post(event);
            dismiss();
        }
    }

    public void showWithReport(){
        // super.show is needed here, because calling show would re-enter the override below, which
        // calls this method again.
        super.show();
        UmsAgent.trackEventWithFourParams(KGCommonApplication.getContext(), "ktv_kroom_continue_invite_window_popup", "", "", "", "", String.valueOf(LoopLiveRoomFragment.roomId));
    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        handleClick(view);
    }

    @Override
    public void show() {
        showWithReport();
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {
        }
    }
}
