/*
 * Queues horn messages and shows them one at a time. enqueueHorn() hands a message to GiftHornPool
 * (type 1 through enqueueFirst, other types through enqueue) and then calls showNextHorn().
 * showNextHorn() dequeues a message and filters it by type, and showHorn() builds a matching view
 * and runs a fade-in followed by a delayed fade-out. When the fade-out ends, the view is removed
 * and the next message is pulled. The isShowing flag keeps a second horn from starting while one
 * is on screen, and detaching from the window clears both the views and the pool.
 */
package com.zaltatro.ktv.android.kroom.view.anim.horn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.zaltatro.ktv.android.live.enitity.GiftHornContract;
import com.zaltatro.ktv.android.live.enitity.KRoomDougeHornMsg;
import com.zaltatro.ktv.android.live.enitity.LotteryInfo;
import com.zaltatro.ktv.android.live.helper.GiftLotteryHelper;

public class GiftHornAnimationLayout extends FrameLayout {

    /**
     * True from showHorn() until the animation ends or clearHorns() runs. While it is set,
     * showNextHorn() leaves queued messages in the pool.
     */
    private boolean isShowing = false;

    /**
     * Supplies the LotteryInfo shown for type 1 messages; while it is null, type 1 messages are
     * dequeued and skipped.
     */
    private GiftLotteryHelper lotteryDelegate;


    public GiftHornAnimationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public GiftHornAnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearHorns();
    }

    /**
     * 设置礼物抽奖委托
     */
    public void setGiftLotteryDelegate(GiftLotteryHelper delegate) {
        lotteryDelegate = delegate;
    }


    /**
     * 入队喇叭消息
     */
    public void enqueueHorn(GiftHornContract.Message message) {
        if (message.getHornType() == 1) {
            GiftHornPool.getInstance().enqueueFirst(message);
        } else {
            GiftHornPool.getInstance().enqueue(message);
        }
        // If nothing is showing, the message just queued, or one queued ahead of it, is displayed
        // at once.
        showNextHorn();
    }

    /**
     * 有新的抽奖：排入一条抽奖喇叭，显示时从抽奖委托的缓存里取
     */
    public void updateLottery(LotteryInfo lotteryInfo) {
        if (lotteryInfo != null) {
            // LotteryInfo is queued as a horn message itself; a null argument queues nothing.
            enqueueHorn(lotteryInfo);
        }
    }

    /**
     * 清除喇叭消息
     */
    public void clearHorns() {
        removeAllViews();
        GiftHornPool.getInstance().clear();
        isShowing = false;
    }

    /**
     * 显示可显示的喇叭（见{@link GiftHornPool}）
     */
    private void showNextHorn() {
        if (isShowing) {
            return;
        }
        GiftHornContract.Message message = GiftHornPool.getInstance().dequeue();
        if (message == null) {
            return;
        }
        int hornType = message.getHornType();
        // A type 1 message is not displayed itself. A random LotteryInfo polled from the
        // delegate's cache is shown in its place, and an empty cache or a null poll moves on to
        // the next message.
        if (hornType == 1) {
            if (lotteryDelegate == null || lotteryDelegate.isCacheEmpty()) {
                showNextHorn();
                return;
            }
            LotteryInfo lotteryInfo = lotteryDelegate.pollRandomLottery();
            if (lotteryInfo == null) {
                showNextHorn();
                return;
            }
            showHorn(lotteryInfo);
        } else if (hornType == 0) {
            showHorn(message);
        } else if (hornType == 3) {
            showHorn(message);
        } else if (hornType == 2 && message instanceof GiftHornContract.DougeMessage) {
            KRoomDougeHornMsg dougeHornMsg = ((GiftHornContract.DougeMessage) message).getDougeHornMsg();
            if (dougeHornMsg == null || !dougeHornMsg.isValid()) {
                showNextHorn();
            } else {
                showHorn(message);
            }
        }
    }


    private void showHorn(final GiftHornContract.Message message) {
        if (message == null) {
            return;
        }
        if (isShowing) {
            return;
        }
        // At most one horn view is attached at a time: the flag blocks further calls, and
        // removeAllViews drops any view that is left over.
        isShowing = true;
        removeAllViews();
        final GiftHornContract.View hornView;
        // The view class follows the type: 1 gives GoldenEggHornView, 2 DougeHornView, 3
        // ActivityHornView and anything else GiftHornView. For type 1 the type read here is the
        // polled LotteryInfo's own.
        if (message.getHornType() == 1) {
            hornView = new GoldenEggHornView(getContext());
        } else if (message.getHornType() == 2) {
            hornView = new DougeHornView(getContext());
        } else if (message.getHornType() == 3) {
            hornView = new ActivityHornView(getContext());
        } else {
            hornView = new GiftHornView(getContext());
        }
        final View actualView = hornView.getActualView();
        // The view is bound and added while INVISIBLE, and the rest waits on post so that it runs
        // after the add. GiftHornView.reset() reads view positions and widths, which only hold
        // real values once the view has been laid out.
        actualView.setVisibility(View.INVISIBLE);
        hornView.display(message);
        addView(actualView);
        actualView.post(new Runnable() {
            @Override
            public void run() {
                actualView.setVisibility(View.VISIBLE);
                hornView.reset();
                Animation animation1 = new AlphaAnimation(0, 1);
                animation1.setDuration(1000);
                animation1.setInterpolator(new OvershootInterpolator(0.8f));
                Animation animation2 = new AlphaAnimation(1, 0);
                // The fade-out waits getHornAnimationDuration() ms from the start and then lasts
                // 500 ms. With a duration of 4000, the horn fades in over 0–1000 ms, holds, and
                // fades out over 4000–4500 ms.
                animation2.setStartOffset(message.getHornAnimationDuration());
                animation2.setDuration(500);
                animation2.setInterpolator(new AccelerateInterpolator());
                // Passing false lets each child keep its own interpolator: overshoot for the
                // fade-in and accelerate for the fade-out.
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(animation1);
                animationSet.addAnimation(animation2);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Ending the animation frees the slot and pulls the next queued message,
                        // so the queue keeps draining with no outside call.
                        removeAllViews();
                        isShowing = false;
                        showNextHorn();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                actualView.clearAnimation();
                actualView.startAnimation(animationSet);
            }
        });
    }
}
