package com.zaltatro.ktv.android.live.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.live.enitity.LotteryInfo;
import com.zaltatro.ktv.android.live.enitity.MobileGiftSendMsg;
import com.zaltatro.ktv.android.live.enitity.SendGiftMsg;
import com.zaltatro.ktv.android.live.flower.FlowerLayout;
import com.zaltatro.ktv.android.live.flower.OnFlowerClickListener;

/**
 * 直播间送礼区：快捷送礼的花（点了打开礼物面板，事件 293）、连送礼物动画队列（socket 收到的送礼都在这里播）
 * 和抽奖礼物的入口提示（点开抽奖广播）。
 */
public class QuickSendGiftDelegate extends BaseLiveDelegate {
    private static final int EVENT_SHOW_GIFT_DIALOG = 293;

    public FlowerLayout flowerLayout;
    private TextView lotteryView;
    private final GiftAnimateQueue giftAnimator = new GiftAnimateQueue();
    private GiftLotteryHelper lotteryHelper;

    public QuickSendGiftDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        flowerLayout = (FlowerLayout) view.findViewById(R.id.ktv_live_flower_layout);
        lotteryView = (TextView) view.findViewById(R.id.ktv_live_lottery_gift);
        giftAnimator.init(getActivity2(), (RelativeLayout) view.findViewById(R.id.ktv_live_gift_animate_layout),
                (RelativeLayout) view.findViewById(R.id.ktv_live_gift_animate_second), getHandler());
        if (flowerLayout != null) {
            flowerLayout.setOnFlowerClickListener(new OnFlowerClickListener() {
                @Override
                public void onFlowerClick(int count) {
                }

                @Override
                public void onClickComplete(int count) {
                    postEvent(EVENT_SHOW_GIFT_DIALOG);
                }
            });
        }
    }

    public GiftAnimateQueue getGiftAnimator() {
        return giftAnimator;
    }

    /** 房间里的普通礼物：进连送动画队列 */
    public void onReceiveGift(SendGiftMsg msg) {
        if (msg == null) {
            return;
        }
        MobileGiftSendMsg giftMsg = new MobileGiftSendMsg();
        giftMsg.setNickname(msg.getNickname());
        giftMsg.setHeadImg(msg.getHeadImg());
        giftMsg.setGiftNum(msg.getGiftNum());
        giftMsg.setGiftUrl(msg.getGiftUrl());
        giftMsg.setGiftId(msg.getGiftId());
        giftMsg.setGiftName(msg.getGiftName());
        giftMsg.setSendId(msg.getSenderId());
        giftMsg.setRich_level(msg.getRich_level());
        giftAnimator.playAnimate(giftMsg);
    }

    public void setLotteryHelper(GiftLotteryHelper lotteryHelper) {
        this.lotteryHelper = lotteryHelper;
    }

    /** 抽奖礼物的入口：显示抽奖名，点了播这条抽奖的广播 */
    public void showLotteryGift(final LotteryInfo info) {
        if (lotteryView == null || info == null) {
            return;
        }
        String name = !TextUtils.isEmpty(info.getLotteryName()) ? info.getLotteryName() : info.getGiftName();
        lotteryView.setText(name);
        lotteryView.setVisibility(View.VISIBLE);
        lotteryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lotteryView.setVisibility(View.GONE);
                if (lotteryHelper != null) {
                    lotteryHelper.showBroadcast(info);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        giftAnimator.pauseAnimate();
    }

    @Override
    public void onResume() {
        super.onResume();
        giftAnimator.resumeAnimate();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        giftAnimator.clear();
    }
}
