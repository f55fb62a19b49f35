/*
 * Dialog for opening a red packet. It shows the sender's avatar and name and, based on the packet
 * status set beforehand, either the packet intro with an open button or a claimed, expired or
 * missed outcome. Tapping open sends a grab request while the open button spins. The result
 * updates the status flags, the tip text and analytics, posts a room event with the packet id and
 * an outcome code (1 used up, 2 claimed, 3 expired), and may replace this dialog with a
 * RedPacketDetailDialog. setRedPacketInfo and setStatus must be called before show.
 */
package com.zaltatro.ktv.android.kroom.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.kroom.entity.RedPacketGrabResult;
import com.zaltatro.ktv.android.kroom.entity.RedPacketStatusResult;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomFragment;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.request.RedPacketGrabRequest;
import com.zaltatro.ktv.android.kroom.view.popup.Flip3dAnimation;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

/**
 * 红包拆开弹窗
 */
public class RedPacketShowDialog extends BaseKtvDialog implements View.OnClickListener {
    private RelativeLayout container;
    private ImageView closeButton;
    private RoundedImageView avatar;
    private TextView nameText;
    private TextView titleText;
    private TextView othersLuckText;
    private ImageView openButton;

    private String avatarUrl;
    private String nickname;
    /**
     * Reported to analytics as "1" when it is 0 and as "2" for any other value.
     */
    private int sourceType;
    /**
     * Used as the grab request key and passed on as the detail dialog's session key.
     */
    private String userKey;

    /**
     * Packet status from the caller; the grab failure handler updates its flags so that later taps
     * on the others-luck text take the matching branch.
     */
    private RedPacketStatusResult status;
    /**
     * Created on the first grab and reused afterwards.
     */
    private Flip3dAnimation openAnimation;

    /**
     * Used in the grab request, the analytics events and the posted room event, and passed as the
     * detail dialog's packet id.
     */
    private long roomId;

    public RedPacketShowDialog(Context context) {
        super(context);
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.ktv_k_room_red_packet_show_dialog, null);
    }

    @Override
    protected boolean isShowAnimationFromBottom() {
        return false;
    }

    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_show_packet_cancel_btn) {
            dismiss();
        } else if (id == R.id.ktv_show_others_luck) {
            // 自己没领到且红包已被抢光
            if (status.is_get != 1 && status.is_over == 1) {
                // In this branch the detail opens with its money section, which then shows the
                // missed text. In every other case it opens with the claim list only.
                UmsAgent.onEvent(mContext, "ktv_kroom_redpacket_grab_list_enter", "3", (sourceType == 0 ? "1" : "2"), "", "", String.valueOf(roomId));
                openDetailDialog(true);
            } else {
                UmsAgent.onEvent(mContext, "ktv_kroom_redpacket_grab_list_enter", "2", (sourceType == 0 ? "1" : "2"), "", "", String.valueOf(roomId));
                openDetailDialog(false);
            }
        } else if (id == R.id.ktv_show_packet_open_btn) {
            UmsAgent.onEvent(mContext, "ktv_kroom_redpacket_open_click", "", (sourceType == 0 ? "1" : "2"), "", "", String.valueOf(roomId));    // 点击拆开
            grabRedPacket();
        }
    }

    public void showWithStatus() {
        // The dialog is shown before the status check, so with a null status it appears without
        // its name, avatar or tip being set.
        super.show();
        if (null == status) return;

        // 自己领过红包了
        if (status.is_get == 1) {
            // Checks run in the order claimed, expired, used up. A packet that is unclaimed,
            // expired and used up therefore shows the expired tip.
            UmsAgent.onEvent(mContext, "ktv_kroom_redpacket_grab_list_enter", "1", (sourceType == 0 ? "1" : "2"), "", "", String.valueOf(roomId));
            postRedPacketEvent(status.pack_info.rp_id, 2);
            openDetailDialog(true);
        } else if (status.is_expire == 1){
            UmsAgent.onEvent(mContext, "ktv_kroom_grab_redpacket_fail", "2", (sourceType == 0 ? "1" : "2"), "", "", String.valueOf(roomId));    // 抢红包失败
            postRedPacketEvent(status.pack_info.rp_id, 3);
            showExpiredTip();
        } else if (status.is_over == 1){
            UmsAgent.onEvent(mContext, "ktv_kroom_grab_redpacket_fail", "1", (sourceType == 0 ? "1" : "2"), "", "", String.valueOf(roomId));    // 抢红包失败
            postRedPacketEvent(status.pack_info.rp_id, 1);
            showMissedTip();
        } else {
            // Only this case shows the intro and makes the open button visible.
            showTipText(status.pack_info.intro);
        }

        //传入值
        nameText.setText(nickname);

        // The avatar is drawn as a circle through GlideCircleTransform, with the default avatar
        // used as the placeholder and on error.
        Glide.with(mContext).load(avatarUrl)
                .placeholder(R.drawable.kg_quick_login_default_user_avatar)
                .error(R.drawable.kg_quick_login_default_user_avatar)
                .transform(new Transformation[]{new GlideCircleTransform(mContext)})
                .into(avatar);
    }

    public void setRedPacketInfo(long roomId, String userKey, String userName, String avatar, int sourceType) {
        this.roomId = roomId;
        this.userKey = userKey;
        this.nickname = userName;  //使用者名字
        this.avatarUrl = avatar; // 用户头像
        this.sourceType = sourceType;
    }

    public void setStatus(RedPacketStatusResult status) {
        this.status = status;
    }

    private void initViews() {
        container = (RelativeLayout) findViewById(R.id.ktv_show_packet_ll);
        closeButton = (ImageView) findViewById(R.id.ktv_show_packet_cancel_btn);
        avatar = (RoundedImageView) findViewById(R.id.show_packet_face_img);
        nameText = (TextView) findViewById(R.id.ktv_show_packet_name_tv);
        titleText = (TextView) findViewById(R.id.show_packet_title);
        openButton = (ImageView) findViewById(R.id.ktv_show_packet_open_btn);
        othersLuckText = (TextView) findViewById(R.id.ktv_show_others_luck);

        closeButton.setOnClickListener(this);
        othersLuckText.setOnClickListener(this);
        openButton.setOnClickListener(this);
    }

    /**
     * 尝试领取红包
     */
    private void grabRedPacket() {
        // The animation keeps repeating until a success or failure callback stops it.
        startShakeAnimation();
        RedPacketGrabRequest request = new RedPacketGrabRequest(getContext());
        request.grabRedPacket(new RedPacketGrabRequest.RedPacketGrabCallback() {
            @Override
            public void onSuccess(RedPacketGrabResult result) {
                // A positive amount counts as a claim; zero or less is handled like a used-up
                // packet.
                if (result.money > 0) {
                    postRedPacketEvent(status.pack_info.rp_id, 2);
                    stopShakeAnimation();
                    UmsAgent.onEvent(mContext, "ktv_kroom_grab_redpacket_success", (sourceType == 0 ? "1" : "2"), String.valueOf(LoopLiveRoomFragment.roomType), "", "", String.valueOf(roomId));    // 抢红包成功
                    UmsAgent.onEvent(mContext, "ktv_kroom_redpacket_grab_list_enter", "1", (sourceType == 0 ? "1" : "2"), "", "", String.valueOf(roomId));
                    openDetailDialog(true);
                } else {
                    stopShakeAnimation();
                    showMissedTip();
                    postRedPacketEvent(status.pack_info.rp_id, 1);
                }
            }

            @Override
            public void onFailure(int code, String errorMessage, ProtocolError error) {
                stopShakeAnimation();
                // The server message is shown for every failure code, including codes not handled
                // below.
                ToastUtils.show(getContext(), errorMessage);
                // 21003 marks the packet as used up, 21002 as expired and 21001 as already
                // claimed, and each posts the matching outcome code. Any other code only stops the
                // animation and shows the message.
                if (code == 21003) {
                    UmsAgent.onEvent(mContext, "ktv_kroom_grab_redpacket_fail", "1", (sourceType == 0 ? "1" : "2"), "", "", String.valueOf(roomId));    // 抢红包失败
                    status.is_over = 1;
                    showMissedTip();
                    postRedPacketEvent(status.pack_info.rp_id, 1);
                } else if (code == 21002) {
                    UmsAgent.onEvent(mContext, "ktv_kroom_grab_redpacket_fail", "2", (sourceType == 0 ? "1" : "2"), "", "", String.valueOf(roomId));    // 抢红包失败
                    status.is_expire = 1;
                    showExpiredTip();
                    postRedPacketEvent(status.pack_info.rp_id, 3);
                } else if (code == 21001) {
                    // 已经领取过
                    status.is_get = 1;
                    // Unlike the other two codes, no tip is shown here, so the open button stays
                    // visible.
                    postRedPacketEvent(status.pack_info.rp_id, 2);
                }
            }
        }, GlobalUser.getUserId(), roomId, userKey);
    }

    /**
     * 打开红包详情弹窗
     * @param type true表示显示自己抢到的金额 false表示只显示红包的领取列表
     */
    private void openDetailDialog(boolean type) {
        // The detail request gets userKey as its session key and roomId as its packet id. The
        // detail dialog is shown, and then this dialog is dismissed.
        RedPacketDetailDialog detailDialog = new RedPacketDetailDialog(getContext());
        detailDialog.setShowMoneyInfo(type);
        detailDialog.setSessionKey(userKey);
        detailDialog.setPacketId(roomId);
        detailDialog.show();
        dismiss();
    }

    private void startShakeAnimation() {
        if (openAnimation == null) {
            // The pivot is the centre of the open button, measured at the first tap, with 500 ms
            // per cycle. A repeat count of -1 repeats without end, and fill-after keeps the last
            // frame applied.
            openAnimation = new Flip3dAnimation(openButton.getWidth() / 2, openButton.getHeight() / 2, false, 500L);
            openAnimation.setFillAfter(true);
            openAnimation.setRepeatCount(-1);
        }
        openButton.startAnimation(openAnimation);
    }

    private void stopShakeAnimation() {
        if (openAnimation != null) {
            // Cancelling and clearing the view's animation returns the button to rest. The same
            // instance starts again on the next grab.
            openAnimation.cancel();
            openButton.setAnimation(null);
        }
    }

    private void showTipText(String text) {
        titleText.setText(text);
        openButton.setVisibility(View.VISIBLE);
    }

    /**
     * 通知房间红包状态变化
     * @param id 红包id
     * @param status 红包状态
     */
    private void postRedPacketEvent(String id, int status) {
        // The event is built with the code 884 and the room id. Its payload is the packet id
        // followed by the outcome code.
        KtvKRoomEvent event = new KtvKRoomEvent(884);
        event.setRoomId(roomId);
        event.setObjs(new Object[]{id, status});
        EventBus.getDefault().post(event);
    }

    private void showMissedTip() {
        titleText.setText("手慢了，红包被抢光\n_(:з」∠)_");
        // INVISIBLE keeps the button's space, so the layout does not shift when the tip changes.
        openButton.setVisibility(View.INVISIBLE);
    }

    private void showExpiredTip() {
        titleText.setText("红包已经过期");
        openButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
            // 埋点异常不影响点击
        }

        handleClick(v);
    }

    @Override
    public void show() {
        // show always goes through showWithStatus, which calls the superclass show, and then
        // records the show.
        showWithStatus();
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable e) {
            // 埋点异常不影响展示
        }
    }
}
