/*
 * Queues gift messages by combo id and plays their animations one at a time through an
 * AnimationEvents instance. playAnimate enqueues the main gift, plus any big sub-gifts of a gift
 * box under derived combo ids, then posts dispatchTask on the weakly held handler when nothing is
 * playing. dispatchTask takes the head of the oldest non-empty combo queue, plays it and reports
 * combo progress to the listener. The animator's end callback posts dispatchTask again while
 * messages remain, or else hides both views and reports the combo end. init must run before
 * playAnimate accepts anything, and clear releases the animator so that init can set it up again.
 */
package com.zaltatro.ktv.android.live.helper;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.live.enitity.GiftBoxItem;
import com.zaltatro.ktv.android.live.enitity.MobileGiftSendMsg;
import com.zaltatro.ktv.android.sendgift.help.AnimationEvents;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class GiftAnimateQueue {
    //礼物动画控制器
    private AnimationEvents giftAnimator;
    /**
     * Null before init and after clear; playAnimate drops messages while it is null.
     */
    private RelativeLayout animateView;
    private RelativeLayout secondaryView;
    private GiftNoticeHelper listener;
    /**
     * Held weakly, so every use goes through getHandler and checks for null.
     */
    private WeakReference<Handler> handlerRef;


    /**
     * 不同礼物消息的combo 队列
     */
    private LinkedHashMap<String, LinkedList<MobileGiftSendMsg>> comboQueues = new LinkedHashMap<>();

    /**
     * Returns null both before init and once the handler has been collected, and either case stops
     * further dispatch.
     */
    private Handler getHandler() {
        if (handlerRef == null) {
            return null;
        }
        return handlerRef.get();
    }


    public void setListener(GiftNoticeHelper listener) {
        this.listener = listener;
    }


    /**
     * Takes effect once: a second call is ignored while an animator exists, and a null animateView
     * leaves the queue uninitialized; secondaryView is not null-checked.
     */
    public void init(Activity activity, final RelativeLayout animateView, final RelativeLayout secondaryView, Handler handler) {
        if (giftAnimator != null) {
            return;
        }
        if (animateView == null) {
            return;
        }
        this.handlerRef = new WeakReference<>(handler);
        this.animateView = animateView;
        this.secondaryView = secondaryView;

        animateView.setVisibility(View.GONE);
        secondaryView.setVisibility(View.GONE);

        giftAnimator = new AnimationEvents(activity, animateView, secondaryView, getHandler());
        giftAnimator.setAnimationListener(new AnimationEvents.AnimationListener2() {
            @Override
            public void onAnimationEnd() {
                if (LogUtils.isDebug) {
                    LogUtils.debug("SendGifAnimation:" + "end");
                }
                // After each animation, the next dispatch is scheduled 200 ms later if any combo
                // queue still holds a message; otherwise both views are hidden and the combo end
                // is reported.
                if (findNextEntry() != null && giftAnimator != null && getHandler() != null) {
                    // Removing before posting keeps at most one dispatch pending.
                    getHandler().removeCallbacks(dispatchTask);
                    getHandler().postDelayed(dispatchTask, 200);
                } else {
                    animateView.setVisibility(View.GONE);
                    secondaryView.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onComboEnd();
                    }
                }
            }

            @Override
            public void onAnimationStart() {

            }
        });
    }

    /**
     * 向通知队列中添加一个礼物消息
     */
    public void playAnimate(MobileGiftSendMsg giftMsg) {
        if (giftMsg == null) {
            return;
        }
        if (animateView == null) {
            return;
        }
        //主礼物的连击标识
        String comboId = giftMsg.combo_id;
        // A message without a combo id gets one built from the current time and its send id, such
        // as "123#42", so it forms its own combo.
        if (TextUtils.isEmpty(comboId)) {
            comboId = System.currentTimeMillis() + "#" + giftMsg.getSendId();
            giftMsg.combo_id = comboId;
        }
        //入队主礼物
        enqueue(giftMsg, comboId);

        //处理组合礼物
        if (giftMsg.other_gifts != null && giftMsg.other_gifts.size() > 0) {
            for (GiftBoxItem giftBoxItem : giftMsg.other_gifts) {
                // Appending the gift id keeps each gift type in a box in its own queue: combo
                // "123#42" with gift 7 becomes "123#42#7".
                String subComboId = comboId + "#" + giftBoxItem.giftid;
                //为组合礼物生成独立类型id
                MobileGiftSendMsg subGiftMsg = giftBoxItem.convert(giftMsg, subComboId);
                //过滤小礼物
                if (subGiftMsg.getBigGiftId() <= 0) {
                    // Sub-gifts whose big gift id is not positive are skipped, so only big
                    // sub-gifts animate.
                    continue;
                }
                enqueue(subGiftMsg, subGiftMsg.combo_id);
            }
        }

        // The listener sees only the main message, after all of its parts are enqueued.
        if (listener != null) {
            listener.onGiftMessage(giftMsg);
        }

        // Dispatch starts here only when the animator is idle; while it is playing, the end
        // callback picks up the new entries.
        if (findNextEntry() != null && !giftAnimator.isPlaying() && getHandler() != null) {
            getHandler().removeCallbacks(dispatchTask);
            getHandler().postDelayed(dispatchTask, 200);
        }
    }

    private void enqueue(MobileGiftSendMsg msg, String comboId) {
        // A new combo evicts the oldest combo first once more than 100 exist; an existing combo
        // keeps its insertion-order position in the map and only grows at the tail.
        LinkedList<MobileGiftSendMsg> queue = comboQueues.get(comboId);
        if (queue == null) {
            queue = new LinkedList<>();
            queue.offer(msg);
            trimQueues();
            comboQueues.put(comboId, queue);
        } else {
            trimCombo(queue);
            queue.offer(msg);
        }
    }


    public void pauseAnimate() {
        if (giftAnimator != null) {
            giftAnimator.pause();
        }
    }

    public void resumeAnimate() {
        if (giftAnimator != null) {
            giftAnimator.resume();
        }
    }

    public void stopAnimate() {
        if (giftAnimator != null) {
            giftAnimator.stop();
        }
    }

    public void startAnimate() {
        if (giftAnimator != null) {
            giftAnimator.start();
        }
    }


    /**
     * destory
     */
    public void clear() {
        // The listener is told first; then the queues are emptied and the animator is released
        // with its listener detached, so no later end callback reschedules dispatch.
        if (listener != null) {
            listener.onQueueCleared();
        }
        clearQueues();
        if (giftAnimator != null) {
            giftAnimator.release();
            giftAnimator.setAnimationListener((AnimationEvents.AnimationListener2) null);
        }
        // Clearing animateView makes playAnimate ignore messages, and clearing giftAnimator lets
        // init run again.
        giftAnimator = null;
        animateView = null;
    }

    private int getQueueSize(String comboId) {
        int size = 0;
        LinkedList<MobileGiftSendMsg> queue = comboQueues.get(comboId);
        if (queue != null) {
            size = queue.size();
        }
        return size;
    }


    /**
     * Only the first key in insertion order is removed; the break ends the loop right after the
     * map is changed outside the iterator.
     */
    private void trimQueues() {
        if (comboQueues.size() > 100) {
            Iterator<Map.Entry<String, LinkedList<MobileGiftSendMsg>>> it = comboQueues.entrySet().iterator();
            while (it.hasNext()) {
                String key = it.next().getKey();
                comboQueues.remove(key);
                break;
            }
        }
    }

    /**
     * The head is dropped before appending once the size exceeds 100, so a queue of 101 goes to
     * 100 and back to 101, which is its maximum.
     */
    private void trimCombo(LinkedList queue) {
        if (queue.size() > 100) {
            queue.removeFirst();
        }
    }

    /**
     * 循环去子队列里面取任务
     */
    private Runnable dispatchTask = new Runnable() {

        @Override
        public void run() {
            // A null message means nothing was taken; if an entry still exists, the task retries
            // 200 ms later.
            MobileGiftSendMsg giftMsg = pollNextGift();
            if (giftMsg == null) {
                if (findNextEntry() != null) {
                    if (giftAnimator != null && getHandler() != null) {
                        getHandler().removeCallbacks(dispatchTask);
                        getHandler().postDelayed(dispatchTask, 200);
                    }
                }
                return;
            }

            giftAnimator.setGiftMsg(giftMsg);

            int result = giftAnimator.playGiftAnimation(giftMsg.giftId, ImageUrlUtils.getImageUrl(giftMsg.getGiftUrl()), giftMsg.giftNum, giftMsg.getBigGiftId());
            // Only results 1 and 19 report combo progress; any other result reports the combo end.
            if (result == 1 || result == 19) {
                if (listener != null) {
                    // The count includes the message just polled, so two messages still queued in
                    // this combo give 3.
                    int queueNum = getQueueSize(giftMsg.combo_id) + 1;

                    listener.onComboUpdate(giftMsg, queueNum);
                }
            } else {
                if (listener != null) {
                    listener.onComboEnd();
                }
            }

        }
    };

    /**
     * Takes the head of the oldest combo; findNextEntry has already pruned empty queues in front
     * of it.
     */
    private MobileGiftSendMsg pollNextGift() {
        MobileGiftSendMsg giftMsg = null;
        Map.Entry<String, LinkedList<MobileGiftSendMsg>> entry = findNextEntry();
        if (entry != null) {
            LinkedList<MobileGiftSendMsg> queue = entry.getValue();
            if (queue.size() > 0) {
                giftMsg = queue.poll();
            }
        }
        return giftMsg;
    }

    /**
     * Only the first entry in insertion order is examined; empty queues are removed and the search
     * recurses until it finds a non-empty queue, or returns null for an empty map.
     */
    private Map.Entry<String, LinkedList<MobileGiftSendMsg>> findNextEntry() {
        Map.Entry<String, LinkedList<MobileGiftSendMsg>> entry = null;
        Iterator<Map.Entry<String, LinkedList<MobileGiftSendMsg>>> it = comboQueues.entrySet().iterator();
        if (it.hasNext()) {
            entry = it.next();
            String key = entry.getKey();
            LinkedList<MobileGiftSendMsg> queue = entry.getValue();
            if (queue.size() <= 0) {
                comboQueues.remove(key);
                return findNextEntry();
            }
        }
        return entry;
    }


    /**
     * Each queue is emptied before the map itself is cleared.
     */
    private void clearQueues() {
        for (Map.Entry<String, LinkedList<MobileGiftSendMsg>> entry : comboQueues.entrySet()) {
            LinkedList queue = entry.getValue();
            queue.clear();
        }
        comboQueues.clear();
    }
}
