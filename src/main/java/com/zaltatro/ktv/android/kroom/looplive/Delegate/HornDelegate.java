/*
 * Routes lottery events, gift horn messages and chat horn animation data to the gift and chat horn
 * layouts and to the lottery helper. setView finds both layouts and hands the gift layout whatever
 * lottery helper is set at that moment. setLotteryDelegate therefore has to be called before
 * setView for the gift layout to receive it. Every public dispatch method does nothing once the
 * fragment is missing or no longer alive, and onDestroy2 calls clearHorns on each layout that was
 * found.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.kroom.view.anim.horn.ChatHornAnimationLayout;
import com.zaltatro.ktv.android.kroom.view.anim.horn.GiftHornAnimationLayout;
import com.zaltatro.ktv.android.kroom.view.anim.horn.HornAnimationSource;
import com.zaltatro.ktv.android.live.enitity.GiftHornContract;
import com.zaltatro.ktv.android.live.enitity.LotteryInfo;
import com.zaltatro.ktv.android.live.helper.GiftLotteryHelper;

/**
 * 用于管理礼物喇叭和聊天喇叭动画
 */
public class HornDelegate extends KtvBaseDelegate {


    /**
     * Set by setRoomId and compared with each incoming lottery's room id. It stays 0 until set.
     */
    private long roomId;
    private GiftHornAnimationLayout giftHornLayout;
    private ChatHornAnimationLayout chatHornLayout;
    private GiftLotteryHelper lotteryDelegate;

    public HornDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        giftHornLayout = (GiftHornAnimationLayout) view.findViewById(R.id.ktv_k_room_gift_horn_layout);
        chatHornLayout = (ChatHornAnimationLayout) view.findViewById(R.id.ktv_k_room_chat_horn_layout);
        giftHornLayout.setGiftLotteryDelegate(lotteryDelegate);//喇叭部分的更新抽奖
        View chatListParent = view.findViewById(R.id.ktv_k_room_layout_chat_list_parent);
        chatHornLayout.setChatListViewContainer(chatListParent);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (giftHornLayout != null) {
            giftHornLayout.clearHorns();
        }
        if (chatHornLayout != null) {
            chatHornLayout.clearHorns();
        }
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }


    public void setLotteryDelegate(GiftLotteryHelper lotteryDelegate) {
        this.lotteryDelegate = lotteryDelegate;
    }

    public void dispatchLottery(LotteryInfo data) {
        if (getFragment() == null || !getFragment().isAlive())
            return;
        // Only lotteries of this room type pass. Each one is cached, but it is added to the helper
        // only when its room id equals roomId. The gift horn layout is updated for lotteries from
        // any room of this type.
        if (data == null || data.getRoomType() != LotteryInfo.ROOM_TYPE_KROOM) {
            return;
        }

        if (lotteryDelegate != null) {
            lotteryDelegate.cacheLottery(data); //缓存抽奖信息
            if (data.getRoomId() == roomId) {
                lotteryDelegate.addLottery(data);
            }
        }

        if (giftHornLayout != null) {
            giftHornLayout.updateLottery(data);
        }
    }


    public void dispatchLotteryResult(LotteryInfo data) {
        if (getFragment() == null || !getFragment().isAlive())
            return;
        // Same fragment and room-type checks as dispatchLottery, but results are not filtered by
        // roomId before showBroadcast.
        if (data == null || data.getRoomType() != LotteryInfo.ROOM_TYPE_KROOM)
            return;

        if (lotteryDelegate != null) {
            lotteryDelegate.showBroadcast(data);
        }
    }

    public void showGiftHorn(GiftHornContract.Message msg) {
        // Before setView has found the gift layout, the message is dropped.
        if (getFragment() == null || !getFragment().isAlive()) return;
        if (giftHornLayout != null) {
            giftHornLayout.enqueueHorn(msg);
        }
    }

    /**
     * 把聊天喇叭的动画数据交给聊天喇叭布局显示
     */
    public void setChatHornListener(HornAnimationSource.HornAnimationData hornAnimationData) {
        // No listener is stored: the data goes straight to the chat horn layout's showHorn,
        // provided setView found that layout.
        if (getFragment() == null || !getFragment().isAlive()) {
            return;
        }
        if (chatHornLayout != null) {//喇叭的动画加入
            chatHornLayout.showHorn(hornAnimationData);
        }
    }

}
