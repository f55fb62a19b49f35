/*
 * Shows one gift-sent notice: sender and receiver avatars with rank effects, their names, the gift
 * image, and a count that either multiplies the gift number by the combo count or shows the two
 * separately. showGift must run first, because it stores giftNum and comboCount, which addCombo
 * later increments and redraws. Each count change switches between the plain count text and the
 * combo group, then pulses the text that changed. Both avatars carry a PlayerBase tag, and a tap
 * on either is tracked and then posted on the default EventBus as a PlayerEvent.
 */
package com.zaltatro.ktv.android.live.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kroom.event.PlayerEvent;
import com.zaltatro.ktv.android.live.enitity.MobileGiftSendMsg;

import de.greenrobot.event.EventBus;

public class KRoomGiftNoticeView extends LinearLayout implements View.OnClickListener {

    private KRoomRankAvatarView fromAvatarView;
    private KRoomRankAvatarView toAvatarView;
    private ImageView giftImage;
    private TextView giftCount1;
    private LinearLayout giftComboView;
    private TextView giftCount2;
    private TextView comboCountText;
    private TextView fromNameText;
    private TextView toNameText;

    /**
     * Gift quantity of the message last passed to showGift; together with comboCount it decides
     * whether combo mode is used.
     */
    private int giftNum;
    private int comboCount;

    public KRoomGiftNoticeView(Context context) {
        this(context, null);
    }

    public KRoomGiftNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KRoomGiftNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Posts only when the tag is a PlayerBase, as showGift sets it; a view with no tag or another
     * tag type is ignored.
     */
    public void postAvatarClick(View target) {
        if(target.getTag()!=null&&target.getTag() instanceof PlayerBase) {
            PlayerEvent event=new PlayerEvent((PlayerBase) target.getTag());
            EventBus.getDefault().post(event);
        }
    }

    public void showGift(MobileGiftSendMsg giftSendMsg, int comboCount) {
        this.comboCount = comboCount;
        this.giftNum = giftSendMsg.giftNum;
        fromAvatarView.setAvatarUrl(giftSendMsg.getHeadImg());
        fromAvatarView.setAvatarEffectUrl(giftSendMsg.getF_wrank_lvid());
        toAvatarView.setAvatarUrl(giftSendMsg.receiverHeadImg);
        toAvatarView.setAvatarEffectUrl(giftSendMsg.t_wrank_lvid);
        Glide.with(getContext())
                .load(ImageUrlUtils.getImageUrl(giftSendMsg.getGiftUrl()))
                .placeholder(R.drawable.ktv_gift_default_icon_160)
                .into(giftImage);
        fromNameText.setText(giftSendMsg.getNickname());
        toNameText.setText(giftSendMsg.receiverNickname);

        // Combo mode is for batches of 50 or more: giftNum 66 with comboCount 3 shows "x66" in the
        // count texts and "x3" as the combo counter, and the combo counter pulses.
        if(giftNum>=50&&comboCount>=1) {
            giftCount1.setText("x"+giftNum);
            giftCount2.setText("x"+giftNum);
            comboCountText.setText("x"+comboCount);
            setComboMode(true);
            playPulse(comboCountText);
        }else{
            // Plain mode folds the combo into one total: giftNum 10 with comboCount 3 gives "x30",
            // and comboCount 0 leaves "x10". Both count texts get the same value, so a later mode
            // switch still shows a current number.
            int count  = giftNum;
            if(comboCount>=1) {
                count*=comboCount;
            }
            giftCount1.setText("x"+count);
            giftCount2.setText("x"+count);
            comboCountText.setText("");
            setComboMode(false);
            playPulse(giftCount1);
        }
        // Tags are rebuilt on every call, so a tap resolves to the players of the notice currently
        // shown.
        PlayerBase fromPlayer = new PlayerBase();
        fromPlayer.setPlayerId(giftSendMsg.getSendId());
        fromPlayer.setHeadImg(giftSendMsg.getHeadImg());
        fromPlayer.setNickname(giftSendMsg.getNickname());
        PlayerBase toPlayer = new PlayerBase();
        toPlayer.setPlayerId(giftSendMsg.receiverId);
        toPlayer.setHeadImg(giftSendMsg.receiverHeadImg);
        toPlayer.setNickname(giftSendMsg.receiverNickname);
        fromAvatarView.setTag(fromPlayer);
        toAvatarView.setTag(toPlayer);
        fromAvatarView.setOnClickListener(this);
        toAvatarView.setOnClickListener(this);

    }

    public void addCombo() {
        // Counts on from the value given to showGift and reuses the giftNum stored there.
        comboCount++;

        if(giftNum>=50&&comboCount>=1) {
            comboCountText.setText("x"+ comboCount);
            setComboMode(true);
            playPulse(comboCountText);
        }else{
            // Same total rule as showGift: comboCount 0 or 1 gives giftNum, and giftNum 5 with
            // comboCount 4 gives "x20".
            int count  = comboCount>1?giftNum*comboCount:giftNum;
            giftCount1.setText("x"+count);
            giftCount2.setText("x"+count);
            comboCountText.setText("");
            setComboMode(false);
            playPulse(giftCount1);
        }
    }

    private void playPulse(View target) {
        if(target==null) {
            return;
        }
        // Drops any view Animation on the target before a fresh property pulse starts.
        target.clearAnimation();
        target.setAnimation(null);
        Animator pulse = createPulseAnimator(target);
        pulse.start();
    }

    private Animator createPulseAnimator(View target) {
        if(target==null) {
            return null;
        }
        // Both axes scale from 1 to 1.5 and back to 1 together over 400 ms at constant speed, so
        // the text grows and returns to its size.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1, 1.5f,1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1, 1.5f,1);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(400);
        set.setInterpolator(new LinearInterpolator());
        return set;
    }

    /**
     * After each call exactly one of giftCount1 and the combo group is visible.
     */
    private void setComboMode(boolean combo) {
        if(combo) {
            giftCount1.setVisibility(GONE);
            giftComboView.setVisibility(VISIBLE);
        }else{
            giftCount1.setVisibility(VISIBLE);
            giftComboView.setVisibility(GONE);
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.ktv_kroom_gift_notice_view, this);
        fromAvatarView = (KRoomRankAvatarView) findViewById(R.id.ktv_from_avatar);
        toAvatarView = (KRoomRankAvatarView) findViewById(R.id.ktv_to_avatar);
        giftImage = (ImageView) findViewById(R.id.ktv_gift_image);
        giftCount1 = (TextView) findViewById(R.id.ktv_gift_count_1);
        giftComboView = (LinearLayout) findViewById(R.id.ktv_gift_count_combo_view);
        giftCount2 = (TextView) findViewById(R.id.ktv_gift_count_2);
        comboCountText = (TextView) findViewById(R.id.ktv_gift_combo_count);

        fromNameText = (TextView) findViewById(R.id.ktv_from_username);
        toNameText = (TextView) findViewById(R.id.ktv_to_username);

        // Avatar image views are attached here, before showGift, because setAvatarUrl does nothing
        // while the avatar view is missing.
        fromAvatarView.attachAvatarView();
        toAvatarView.attachAvatarView();
    }

    @Override
    public void onClick(View view) {
        try {
            // A failure in click tracking is swallowed so the avatar event is still posted.
            DataCollector.getInstance().trackClick(view);
        }catch (Throwable e) {
        }
        postAvatarClick(view);
    }
}
