/*
 * Drives one dialog through the three capsule scenarios held in type. updateContent picks the
 * title, description and button text, and onShow logs an analytics event for the current type. The
 * OK button acts per type: type 1 posts event 840 with obj 1, type 2 stores a gift id in
 * KtvPreferences and posts event 871, and type 3 asks for login and then requests a capsule from
 * the server. setInviterName must come before updateContent(3), because the type 3 title is built
 * from inviterName at that moment.
 */
package com.zaltatro.ktv.android.kroom.looplive.gift;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.kroom.enitity.TimeCapsule;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.request.TimeCapsuleByTypeRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

public class TimeGiftDialog extends BaseKtvDialog implements View.OnClickListener {

    /**
     * Until updateContent is called, the dialog acts as type 1 in onShow and on OK clicks, while
     * the texts stay as the layout defines them.
     */
    private int type = 1; // 1 邀请好友一起领 2 分享后赠送时间胶囊 3 好友赠送后免费领取

    private TextView titleText;
    private TextView descText;
    private Button okButton, closeButton;
    private ImageView coverImage;
    private TextView numText;
    private String inviterName;

    public TimeGiftDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);

        titleText = (TextView) findViewById(R.id.ktv_kroom_time_txt_title);
        descText = (TextView) findViewById(R.id.ktv_kroom_time_desc);
        okButton = (Button) findViewById(R.id.ktv_kroom_time_btn_ok);
        okButton.setBackgroundDrawable(
                CommonUtils.createRoundRect(Color.parseColor("#FB5050"), CommonUtils.dpToPx(getContext(), 22.5F)));
        closeButton = (Button) findViewById(R.id.ktv_btn_close);
        coverImage = (ImageView) findViewById(R.id.ktv_kroom_time_img);
        numText = (TextView) findViewById(R.id.ktv_kroom_time_num);
        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The cover is loaded only when the room config has a capsule image; otherwise the
        // layout's own image is kept.
        if(KTVConfigure.kRoomConfig != null && !TextUtils.isEmpty(KTVConfigure.kRoomConfig.getCapsule_img())){
            Glide.with(mContext).load(ImageUrlUtils.getImageUrl(KTVConfigure.kRoomConfig.getCapsule_img())).into(coverImage);
        }

        // Only this final value stays in effect, so touching outside does not cancel the dialog.
        setCanceledOnTouchOutside(false);
    }

    public void updateContent(int type) {
        this.type = type;

        // Any type outside 1 to 3 is stored but changes no text. In that case neither onShow nor
        // an OK click does anything type-specific, so OK leaves the dialog open.
        if (type == 1) {
            titleText.setText("邀请好友玩K房，一起领时间胶囊");
            descText.setText("好友通过邀请进入房间，也可领取3个时间胶囊");
            okButton.setText("邀请好友");
        } else if (type == 2) {
            titleText.setText("分享成功，获得福利");
            descText.setText("赠送时间胶囊可增加上麦时间，限当天使用");
            okButton.setText("去赠送");
        } else if (type == 3) {
            // inviterName is read only at this point, so a later setInviterName does not change a
            // title already shown until updateContent runs again.
            titleText.setText(inviterName+"  给你赠送时间胶囊啦");
            descText.setText("每天通过好友邀请进入房间，可领取时间胶囊");
            okButton.setText("免费领取");
        }
    }

    public void setInviterName(String nickName) {
        this.inviterName = nickName;
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.ktv_kroom_time_gift_dialog, null);
    }

    public void handleClick(View v) {
        if (v.getId() == R.id.ktv_btn_close) {
            dismiss();
        } else if (v.getId() == R.id.ktv_kroom_time_btn_ok) {
            if (type == 1) {
                UmsAgent.trackEventWithFourParams(KGCommonApplication.getContext(), "ktv_kroom_share_window_popup", "1", "", "", "", String.valueOf(LoopLiveRoomFragment.roomId));
                KtvKRoomEvent event = new KtvKRoomEvent(840);
                event.setRoomId(LoopLiveRoomFragment.roomId);
                // obj 1 marks the type 1 invite, while InviteGiftDialog posts the same code with
                // obj 2.
                event.obj = 1;
                EventBus.getDefault().post(event);
                dismiss();
            } else if (type == 2) {
                UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_kroom_time_gift_share_collect_dialog_give_click");
                // The gift id is saved before event 871 is posted, so anything reading that key in
                // response already sees it.
                KtvPreferences.putInt("keyKtvSelectGiftId", 222);
                KtvKRoomEvent roomEvent = new KtvKRoomEvent(871);
                roomEvent.setRoomId(LoopLiveRoomFragment.roomId);
                EventBus.getDefault().post(roomEvent);
                dismiss();
            } else if (type == 3) {
                // Fetching and dismissing both happen inside the runnable given to runAfterLogin,
                // so the dialog stays open until that runnable runs.
                LoginLauncher.runAfterLogin(mContext, "TimeGiftDialog.onClick", new Runnable() {
                    @Override
                    public void run() {
                        fetchCapsule();
                        dismiss();
                    }
                });
            }
        }
    }

    final void fetchCapsule(){
        // dismiss follows right after the request starts, so the callbacks may arrive after the
        // dialog is gone. They therefore use the application context and the static room id rather
        // than dialog state.
        TimeCapsuleByTypeRequest timeCapsuleByTypeRequest = new TimeCapsuleByTypeRequest(KGCommonApplication.getContext());
        timeCapsuleByTypeRequest.loadTimeCapsuleByType(new TimeCapsuleByTypeRequest.TimeCapsuleTypeCallback() {
            @Override
            public void onSuccess(TimeCapsule timeCapsule) {
                if(timeCapsule != null){
                    // Only join_rec equal to 1 counts as a successful claim; a null capsule or any
                    // other value gives no toast, preference write or event.
                    if (timeCapsule.getJoin_rec() == 1) {
                        // The key ends with the user id, so each user gets their own claim time,
                        // stored as milliseconds since the epoch.
                        KtvPreferences.putLong("keyKroomCapsuleSuccessGet"+ GlobalUser.getUserId(),System.currentTimeMillis());
                        ToastUtils.show(KGCommonApplication.getContext(), "领取成功，可在礼物面板查看");
                        KtvKRoomEvent roomEvent = new KtvKRoomEvent(867);
                        roomEvent.setRoomId(LoopLiveRoomFragment.roomId);
                        EventBus.getDefault().post(roomEvent);

                        KtvKRoomEvent roomEvent2 = new KtvKRoomEvent(888);
                        roomEvent2.setRoomId(LoopLiveRoomFragment.roomId);
                        EventBus.getDefault().post(roomEvent2);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError protocolError) {
                // Failure code 14019 records the claim time just like a success, and every
                // failure, that one included, shows the server message as a toast.
                if (code == 14019) {
                    KtvPreferences.putLong("keyKroomCapsuleSuccessGet"+ GlobalUser.getUserId(),System.currentTimeMillis());
                }
                ToastUtils.show(KGCommonApplication.getContext(), msg);
            }
        },false,1);
    }

    @Override
    protected void onShow() {
        if(type==1)
            UmsAgent.trackEvent(KGCommonApplication.getContext(),"ktv_kroom_time_gift_collect_dialog_popup");
        else if(type==2)
            UmsAgent.trackEvent(KGCommonApplication.getContext(),"ktv_kroom_time_gift_share_collect_dialog_show");
        else if(type==3)
            UmsAgent.trackEventWithFourParams(KGCommonApplication.getContext(),"ktv_kroom_enter_by_invite_reward_window_popup","","","","",String.valueOf(LoopLiveRoomFragment.roomId));
        // The analytics event is logged before the base onShow runs.
        super.onShow();
    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        handleClick(view);
    }
}
