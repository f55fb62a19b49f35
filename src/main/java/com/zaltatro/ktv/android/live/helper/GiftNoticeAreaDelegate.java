/*
 * Queues incoming gift messages and shows each as an inflated notice row inside one container,
 * with a capped number of rows on screen. receiveNewGift either sends a gift straight to
 * handleMessage, when a row for that sender is already showing, or appends it to a bounded queue
 * and wakes a polling runnable. Every 300 ms that runnable passes one queued gift to
 * handleMessage, but only when no layout transition is running and a slot is free. handleMessage
 * merges the gift into an existing row, reuses a recycled row or inflates a new one, evicting the
 * oldest child when the container is full. It then schedules a RemoveViewRunnable that detaches
 * the row 3.5 s later and moves it to the recycle list. Each row carries its gift, view holder,
 * removal runnable and pending animation runnables as view tags, and the queue and sleep flag are
 * guarded by the instance monitor.
 */
package com.zaltatro.ktv.android.live.helper;

import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.ImageViewCompat;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.UserLevelInfoView;
import com.zaltatro.ktv.android.live.enitity.MobileGiftSendMsg;
import com.zaltatro.ktv.android.live.view.KRoomRankAvatarView;
import com.zaltatro.ktv.android.live.view.NoticeAnimateView;
import com.zaltatro.ktv.framework.common.util.FontLoader;

import java.text.MessageFormat;
import java.util.LinkedList;

/**
 * Serves as its own Handler.Callback, so gifts go through handleMessage, and as the click listener
 * that every bound row and avatar gets.
 */
public class GiftNoticeAreaDelegate extends KtvBaseDelegate implements Handler.Callback,
        View.OnClickListener {

    /**
     * Row cap, compared with the container's child count. It is static, so each constructor call
     * overwrites it for every instance: 2 in compact mode and 3 otherwise. The initial 1 applies
     * only until an instance is built.
     */
    private static int maxVisibleViews = 1;
    /**
     * 用来显示内容的容器
     */
    private ViewGroup rootParent;
    /**
     * 当前是否正在播放Gift动画
     */
    private boolean isGiftAnimating = false;
    private boolean compactMode = true;
    private OnSenderClickListener clickListener;
    /**
     * True while the polling runnable is not scheduled. receiveNewGift sets it to false when it
     * posts the runnable, and the runnable sets it back to true when it finds the queue empty.
     */
    private volatile boolean mAsleep = true;
    /**
     * Loaded on a background thread by the constructor; setViewHolder loads it itself if it is
     * still null.
     */
    private Typeface typeface;

    /**
     * In the shown code these sets are only cancelled and cleared, in onDestroy2.
     */
    private AnimatorSet alphaHideSet;
    private AnimatorSet alphaShowSet;

    /**
     * The view whose animations clearAnims() cancels; here that is the container itself, not its
     * rows.
     */
    protected View getAlphaAnimView() {
        return rootParent;
    }

    /**
     * Rows detached by RemoveViewRunnable, handed out again by handleMessage before it inflates a
     * new row.
     */
    LinkedList<View> mRecycledViews;
    /**
     * Rows treated as on screen and searched by findExist for merging. During a delayed add, a row
     * can be listed here while detached, or the reverse.
     */
    LinkedList<View> mShowingViews;

    /**
     * 缓存的礼物消息
     */
    LinkedList<MobileGiftSendMsg> cacheMobileGiftSendMsgs;
    /**
     * 最近获得的礼物
     */
    LinkedList<MobileGiftSendMsg> recentGifts;
    /**
     * 主线程Handler
     */
    Handler mMainHandler;

    /**
     * Must run before gifts arrive. While rootParent is null, handleMessage drops each gift, and
     * the poller keeps rescheduling without taking anything from the queue.
     */
    @Override
    public void setView(View view) {
        super.setView(view);
        rootParent = (ViewGroup) view.findViewById(R.id.ktv_live_gift_notify_area);
        setupLayoutTransition();
    }

    /**
     * Configures the container's LayoutTransition. A removed row slides up 60 dp, and an added row
     * fades from alpha 0.4 to 1. The listener raises isGiftAnimating during any transition, and
     * the poller and handleMessage use that flag to hold gifts back.
     */
    private void setupLayoutTransition() {
        LayoutTransition transition = new LayoutTransition();
        // 移除时向上平移
        ObjectAnimator aniA = ObjectAnimator.ofFloat(null, "translationY", 0.0f,
                -CommonUtils.dpToPx(KGCommonApplication.getContext(), 60.0f));
        transition.setAnimator(LayoutTransition.DISAPPEARING, aniA);
        ObjectAnimator aniB = ObjectAnimator.ofFloat(null, "alpha", 0.4f, 1.0f);
        transition.setAnimator(LayoutTransition.APPEARING, aniB);
        transition.addTransitionListener(animatorListenerAdapter);
        rootParent.setLayoutTransition(transition);
    }

    /**
     * One polling step. With an empty queue it marks the poller asleep and stops. Otherwise it
     * takes a gift only if there is no transition and a free slot, and it reschedules itself 300
     * ms later in either case. For example, with a cap of 2, one child and no transition, the head
     * gift is dequeued; with two children the gift stays queued and is retried after 300 ms.
     */
    private Runnable getGiftRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the delegate is not alive, the step exits without rescheduling and leaves
            // mAsleep false.
            if (!alive) {
                return;
            }
            MobileGiftSendMsg msg = null;
            synchronized (GiftNoticeAreaDelegate.this) {
                if (cacheMobileGiftSendMsgs == null
                        || cacheMobileGiftSendMsgs.isEmpty()) {
                    // 队列为空，停止定时任务
                    mAsleep = true;
                } else {
                    boolean atLeastOneEmpty = !isGiftAnimating && rootParent != null
                            && rootParent.getChildCount() < maxVisibleViews;
                    if (atLeastOneEmpty) {
                        msg = cacheMobileGiftSendMsgs.poll();
                    }
                    // Removing first keeps at most one pending copy of this runnable on the
                    // handler.
                    mMainHandler.removeCallbacks(getGiftRunnable);
                    mMainHandler.postDelayed(getGiftRunnable, 300);
                }
            }
            // The gift is dispatched outside the lock; handleMessage takes the same lock again if
            // it has to push the gift back.
            if (msg != null) {
                handleMessage(obtainMessage2(8, msg));
            }
        }
    };
    /**
     * A single flag, not a counter: it holds whichever start or end event came last across every
     * transition type.
     */
    private LayoutTransition.TransitionListener animatorListenerAdapter = new LayoutTransition.TransitionListener() {

        @Override
        public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            isGiftAnimating = true;
        }

        @Override
        public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            isGiftAnimating = false;
        }
    };

    /**
     * Sets the row cap from compactMode, creates the lists, takes the handler from the base class,
     * and starts loading the count typeface in the background. The timeout argument is not read
     * here.
     */
    public GiftNoticeAreaDelegate(KtvBaseFragment fragment, long timeout, boolean compactMode) {
        super(fragment);
        this.compactMode = compactMode;

        if (compactMode) {
            maxVisibleViews = 2;
        } else {
            maxVisibleViews = 3;
        }

        mRecycledViews = new LinkedList<View>();
        mShowingViews = new LinkedList<View>();
        cacheMobileGiftSendMsgs = new LinkedList<MobileGiftSendMsg>();
        recentGifts = new LinkedList<MobileGiftSendMsg>();
        // The poller and every row's removal timer are posted to this handler.
        mMainHandler = getHandler();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Written from a background thread; if the font has not arrived when a row is
                // built, setViewHolder loads it synchronously.
                typeface = FontLoader.getTypeface(getActivity2(), R.raw.ktv_avenir_black);
            }
        });
    }

    /**
     * 接收到新礼物
     */
    public void receiveNewGift(MobileGiftSendMsg msg) {
        // If a non-group row for the same sender is already showing, the gift goes straight to
        // handleMessage, bypassing both the queue and the transition check. Otherwise it is
        // queued. In both cases the poller is woken if it is asleep.
        if (!alive) {
            return;
        }

        synchronized (GiftNoticeAreaDelegate.this) {
            // findExist matches on sender id and on the shown row's gift having groudCount 0.
            if (findExist(msg) != null) {
                // 页面有对应的view,不走队列了
                handleMessage(obtainMessage2(8, msg));
            } else {
                // 缓存超过200条时丢弃最早的消息
                if (cacheMobileGiftSendMsgs.size() > 200) {
                    // The size is checked before adding, so the queue levels off at 201. At 200
                    // entries nothing is dropped and the add makes 201; at 201 the head is dropped
                    // and the add restores 201.
                    cacheMobileGiftSendMsgs.removeFirst();
                }
                cacheMobileGiftSendMsgs.add(msg);
            }

            // The runnable is posted only on the asleep-to-awake change, so a burst of gifts does
            // not stack up several runnables.
            if (mAsleep) {
                mAsleep = false;
                mMainHandler.post(getGiftRunnable);
            }
        }
    }

    /**
     * Gets the gift bound to an avatar when that avatar is clicked; with no listener, clicks are
     * only tracked.
     */
    public void setClickListener(OnSenderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 根据消息找到已经存在展示的view<br>
     * 不一定找的到的
     */
    private View findExist(MobileGiftSendMsg msg) {
        // Scans the showing rows in order and returns the first whose item tag is a gift with the
        // same sender id and groudCount 0. Returns null when msg is null, when there is no match,
        // or when the matching row's tag has been cleared.
        for (int i = 0; i < mShowingViews.size(); i++) {
            View view = mShowingViews.get(i);
            if (msg != null && view != null) {
                Object msg1 = view.getTag(com.zaltatro.common.R.id.ktv_view_tag_item);
                if (msg1 != null && msg1 instanceof MobileGiftSendMsg) {
                    MobileGiftSendMsg cachedMsg = (MobileGiftSendMsg) msg1;
                    if ((cachedMsg.getSendId() == msg.getSendId())
                            && (cachedMsg.groudCount == 0)) {
                        return view;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 更新群加数<br>
     * 规则：一定时间内同一用户、同一礼物、同一数量赠送（50个及以上）
     *
     * @return true表示需要被展示
     */
    private boolean updateGroupCount(MobileGiftSendMsg msg) {
        // Scans recentGifts for entries with the same sender, gift id and count, where the count
        // is at least 50. Every such match is removed from the list; matches less than 5000 ms
        // older also raise shouldShow and feed the maximum groudCount. For example, an entry with
        // groudCount 2 stamped at t=1000 followed by a 100-gift at t=3000 gives the new gift
        // groudCount 3 and returns true.
        boolean shouldShow = false;
        int cout = 0;
        for (int index = 0; index < recentGifts.size(); index++) {
            MobileGiftSendMsg m = recentGifts.get(index);
            if (msg.getGiftNum() >= 50
                    && m.getSendId() == msg.getSendId()
                    && msg.getGiftNum() == m.getGiftNum()
                    && msg.getGiftId() == m.getGiftId()) {
                // Timestamps are in milliseconds; handleMessage stamps the gift with
                // currentTimeMillis just before this call.
                if (msg.timestamp - m.timestamp < 5000) {
                    cout = Math.max(cout, m.groudCount);
                    shouldShow = true;
                }
                // Matches older than 5 s are removed as well, but they add nothing to the count.
                recentGifts.remove(m);
            }
        }
        if (shouldShow) {
            msg.setGroudCount(cout + 1);
        }
        return shouldShow;
    }

    /**
     * 清空动画
     */
    private void clearAnims(View view) {
        // Cancels the legacy Animation and the property animator, then clears the view's animation
        // slot.
        Animation animation = view.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
        ViewPropertyAnimator animator = view.animate();
        if (animator != null) {
            animator.cancel();
        }
        view.clearAnimation();
    }

    /**
     * 清空所有View的动画效果
     */
    private void clearAnims() {
        // Only the container is affected; the child rows' animations are left running.
        View view = getAlphaAnimView();
        if (view == null)
            return;

        clearAnims(view);
    }

    /**
     * 更新礼物通知的布局
     */
    private void updateView(View view, MobileGiftSendMsg msg) {
        // Binds a gift to a row. It resets the slide-up offset left by a disappearing transition
        // and sets the item tag that findExist and the count animations read. The tag is set
        // before the holder check, so a row without a holder still records its gift but shows
        // nothing new.
        if (!alive) {
            return;
        }
        if (msg == null) {
            return;
        }
        view.setTranslationY(0.0f);
        view.setTag(com.zaltatro.common.R.id.ktv_view_tag_item, msg);
        ViewHolder viewHolder = (ViewHolder) view.getTag(com.zaltatro.common.R.id.ktv_view_tag_holder);
        if (viewHolder == null) {
            return;
        }
        String giftPicUrl = msg.getGiftUrl();
        viewHolder.giftName.setText(MessageFormat.format("送出 {0}", msg.giftName));
        viewHolder.senderName.setText(msg.getNickname());

        // Glide is bound to the activity and shows the default gift icon until the URL loads.
        Glide.with(getActivity2())
                .load(ImageUrlUtils.getImageUrl(giftPicUrl))
                .placeholder(R.drawable.ktv_gift_default_icon_160)
                .into(viewHolder.giftIcon);

        viewHolder.avatarView.setAvatarUrl(msg.getHeadImg());
        // 榜单装扮
        viewHolder.avatarView.setAvatarEffectUrl(msg.getF_wrank_lvid());

        // Row clicks and avatar clicks both reach onClick, but only the avatar id leads to the
        // sender listener. The avatar's plain tag holds the gift for dispatchSenderClick.
        view.setOnClickListener(this);
        viewHolder.avatarView.setTag(msg);
        viewHolder.avatarView.setOnClickListener(this);

        viewHolder.wealthLevelView.setWealthLevelInfo(msg.getRich_level());
        viewHolder.wealthLevelView.setUserId(msg.getSendId());

        viewHolder.weekRankView.setWeekRankLevelInfo(msg.getF_wrank_lvid());
        viewHolder.weekRankView.setUserId(msg.getSendId());
    }

    /**
     * Child lookups built once per row by setViewHolder and stored under the holder tag.
     */
    static class ViewHolder {
        TextView senderName;
        TextView giftName;
        ImageViewCompat giftIcon;

        TextView xText;
        TextView numText;
        KRoomRankAvatarView avatarView;

        NoticeAnimateView noticeAnimate;

        TextView groupText;

        View groupLayout;
        View groupAnimateLayout;
        View normalAnimateLayout;


        RelativeLayout layout;

        ImageView bgImage;

        /**
         * 富豪等级
         */
        UserLevelInfoView wealthLevelView;
        /**
         * 周榜等级
         */
        UserLevelInfoView weekRankView;
    }

    /**
     * One per row, created when the row is inflated and stored under the remove tag, then
     * rescheduled each time the row is shown or merged. It detaches the row, which runs the
     * slide-up transition, and moves it from the showing list to the recycled list. Clearing the
     * item tag makes clearAnimateNumText skip its count reset for this row.
     */
    class RemoveViewRunnable implements Runnable {

        View itemView;

        public RemoveViewRunnable(View _itemView) {
            itemView = _itemView;
        }

        @Override
        public void run() {
            ViewGroup vg = (ViewGroup) itemView.getParent();
            if (vg != null) {
                vg.removeView(itemView);
            }
            mShowingViews.remove(itemView);
            mRecycledViews.add(itemView);
            // 丢弃
            itemView.setTag(com.zaltatro.common.R.id.ktv_view_tag_item, null);
        }
    }


    /**
     * Group badge entrance. The badge starts at 1.8x scale, shifted left by half its width, then
     * animates back to 1x and no shift over 450 ms. With a 100 px width it starts at -50 px;
     * before layout the width is 0, so there is no shift.
     */
    class ScaleInRunnable implements Runnable {

        public View targetView;

        @Override
        public void run() {
            if (targetView == null) {
                return;
            }
            targetView.setScaleX(1.8f);
            targetView.setTranslationX(-targetView.getWidth() / 2);
            targetView.setScaleY(1.8f);
            targetView.setVisibility(View.VISIBLE);
            ViewPropertyAnimator property = targetView.animate();
            property.setDuration(450);
            property.scaleX(1.0f).scaleY(1.0f).translationX(0f);
            property.start();
        }

    }

    /**
     * Runs before a row is evicted or rebound. If a count animation is pending, it cancels and
     * unbinds it and snaps the number to the gift's total at rest scale. It also stops a running
     * notice animation.
     */
    private void clearAnimateNumText(View _itemView) {
        if (!alive) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) _itemView.getTag(com.zaltatro.common.R.id.ktv_view_tag_holder);
        if (viewHolder == null) {
            return;
        }
        MobileGiftSendMsg msg = (MobileGiftSendMsg) _itemView.getTag(com.zaltatro.common.R.id.ktv_view_tag_item);

        if (msg != null) {
            int num = msg.giftNum;

            View effectView = viewHolder.normalAnimateLayout;
            if (effectView != null) {
                NumberAnimRunnable animCallback = (NumberAnimRunnable) effectView.getTag(com.zaltatro.common.R.id.ktv_inc_anim_callback);
                if (animCallback != null) {
                    effectView.removeCallbacks(animCallback);
                    effectView.setTag(com.zaltatro.common.R.id.ktv_inc_anim_callback, null);
                    animCallback.bind(null, null);

                    // With needAnim false, this sets the text and puts scale back to 1 and
                    // translation back to 0 without animating.
                    applyCountAnim(viewHolder, num, false, 0);
                }
            }
        }

        if (viewHolder.noticeAnimate != null && viewHolder.noticeAnimate.isAnimating()) {
            viewHolder.noticeAnimate.reset();
        }
    }

    /**
     * 礼物数字动画
     *
     * @param delay 数字动画延迟的毫秒数
     */
    private void animateNumText(View _itemView, int delay) {

        if (!alive) {
            return;
        }

        ViewHolder viewHolder = (ViewHolder) _itemView.getTag(com.zaltatro.common.R.id.ktv_view_tag_holder);
        if (viewHolder == null) {
            return;
        }

        MobileGiftSendMsg msg = (MobileGiftSendMsg) _itemView.getTag(com.zaltatro.common.R.id.ktv_view_tag_item);
        if (msg == null) {
            return;
        }
        // The final total shows at once; the delayed runnable only sets it again while it plays
        // the pop.
        viewHolder.numText.setText(String.valueOf(msg.giftNum));

        // 停止前面的动画
        if (viewHolder.noticeAnimate.isAnimating()) {
            viewHolder.noticeAnimate.reset();
        }

        viewHolder.groupAnimateLayout.setVisibility(View.INVISIBLE);
        viewHolder.groupAnimateLayout.removeCallbacks((ScaleInRunnable) viewHolder.groupAnimateLayout.getTag(com.zaltatro.common.R.id.ktv_inc_anim_callback));
        // 清空掉动画
        clearNumAnmim(viewHolder.normalAnimateLayout);

        // A groudCount of 1 or more selects group style: 18/12 dp text instead of 25/16 dp.
        if (msg.groudCount >= 1) {
            viewHolder.groupLayout.setVisibility(View.VISIBLE);
            viewHolder.groupText.setText(String.valueOf(msg.groudCount));
            viewHolder.noticeAnimate.setVisibility(View.VISIBLE);

            viewHolder.numText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            viewHolder.xText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            adjustLayoutMargins(viewHolder.normalAnimateLayout, viewHolder.bgImage, false);

            viewHolder.noticeAnimate.start();
            startScaleIn(viewHolder.groupAnimateLayout);
        } else {
            viewHolder.groupLayout.setVisibility(View.INVISIBLE);
            viewHolder.noticeAnimate.setVisibility(View.INVISIBLE);

            viewHolder.numText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            viewHolder.xText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

            adjustLayoutMargins(viewHolder.normalAnimateLayout, viewHolder.bgImage, true);

            View effectView = viewHolder.normalAnimateLayout;
            if (effectView != null) {
                NumberAnimRunnable animCallback = (NumberAnimRunnable) effectView.getTag(com.zaltatro.common.R.id.ktv_inc_anim_callback);
                if (animCallback != null) {
                    effectView.removeCallbacks(animCallback);
                } else {
                    // One NumberAnimRunnable per count layout, reused through the view tag.
                    animCallback = new NumberAnimRunnable();
                }
                animCallback.bind(effectView, viewHolder);
                animCallback.setCounts(msg.lastNum, msg.giftNum);
                effectView.setTag(com.zaltatro.common.R.id.ktv_inc_anim_callback, animCallback);

                // 先取消上次的动画，再延迟执行本次动画
                resetCountScale(viewHolder);
                // handleMessage passes 0 for a same-gift merge into an attached row and 150 in
                // every other case.
                effectView.postDelayed(animCallback, delay);
            }
        }

        // 礼物默认背景
        viewHolder.bgImage.setImageResource(R.drawable.ktv_live_gift_bg);
    }

    /**
     * 重置计数动画的起始状态: 取消动画 ＋ 放大 ＋ 左移
     */
    private void resetCountScale(ViewHolder viewHolder) {
        // Sets the pop's start pose: 1.7x scale and a left shift of a third of the width, so a 90
        // px layout starts at -30 px.
        viewHolder.normalAnimateLayout.animate().cancel();
        viewHolder.normalAnimateLayout.setScaleY(1.7f);
        viewHolder.normalAnimateLayout.setScaleX(1.7f);
        viewHolder.normalAnimateLayout.setTranslationX(-viewHolder.normalAnimateLayout.getWidth() / 3);
    }

    /**
     * 执行计数动画：结束缩放 ＋ 移动
     */
    private void applyCountAnim(ViewHolder viewHolder, int count, boolean needAnim, long duration) {
        // Cancels any running property animation before the scale and shift are set. With needAnim
        // it starts from the same pose as resetCountScale and animates to rest over the given
        // duration; otherwise it jumps to rest.
        viewHolder.numText.setText(String.valueOf(count));
        ViewPropertyAnimator viewPropertyAnimator = viewHolder.normalAnimateLayout.animate();
        viewPropertyAnimator.cancel();
        if(needAnim){
            viewHolder.normalAnimateLayout.setScaleY(1.7f);
            viewHolder.normalAnimateLayout.setScaleX(1.7f);
            viewHolder.normalAnimateLayout.setTranslationX(-viewHolder.normalAnimateLayout.getWidth() / 3);
            viewPropertyAnimator.scaleY(1.0f).scaleX(1.0f).translationX(0).setDuration(duration).start();
        }else{
            viewHolder.normalAnimateLayout.setScaleY(1.0f);
            viewHolder.normalAnimateLayout.setScaleX(1.0f);
            viewHolder.normalAnimateLayout.setTranslationX(0);
        }
    }

    /**
     * Deferred count pop for one row. bind(null, null) detaches it, so a run that still fires
     * afterwards does nothing because of the holder check.
     */
    class NumberAnimRunnable implements Runnable {

        /**
         * 礼物数字与背景动画的时长
         */
        int[] animDuration = new int[]{0, 0};

        View itemView;
        ViewHolder holder;
        /**
         * 显示的数字（这里主要是区别连击的数字与跳跃的数字）
         */
        int displayNum;

        //数量变化：lastNum -> giftNum
        int lastNum;
        int giftNum;

        public void bind(View item, ViewHolder _holder) {
            itemView = item;
            holder = _holder;
        }

        /**
         * Stores the count range. displayNum, the value run shows, ends up equal to count.
         */
        public void setCounts(int lastCount, int count) {
            lastNum = lastCount;
            giftNum = count;

            if (lastCount == 0) {
                displayNum = count;
            } else {
                displayNum = count;
            }
        }

        @Override
        public void run() {
            // The pop always lasts 400 ms; only the first slot is used here.
            animDuration[0] = 400;
            if(holder != null) {
                applyCountAnim(holder, displayNum, true, animDuration[0]);
            }
        }
    }

    /**
     * Lays out the count and background for either style. The big style centers the count
     * vertically with a 14 dp left margin and aligns the background's right edge to space_01. The
     * compact style uses 6 dp top and left margins, clears the centering rule, since a rule value
     * of 0 removes it, and aligns to space_02. Views without RelativeLayout params are left
     * unchanged.
     */
    private void adjustLayoutMargins(View animView, ImageView bgImage, boolean bigLayout) {
        if(animView != null && animView.getLayoutParams() != null){
            if(animView.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                RelativeLayout.LayoutParams animLayoutParams = (RelativeLayout.LayoutParams) animView.getLayoutParams();
                if(bigLayout){
                    animLayoutParams.topMargin = 0;
                    animLayoutParams.leftMargin = CommonUtils.dpToPx(KGCommonApplication.getContext(), 14f);
                    animLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                }else{
                    animLayoutParams.topMargin = CommonUtils.dpToPx(KGCommonApplication.getContext(), 6f);
                    animLayoutParams.leftMargin = CommonUtils.dpToPx(KGCommonApplication.getContext(), 6f);
                    animLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,0);
                }
                animView.requestLayout();
            }
        }

        if(bgImage != null && bgImage.getLayoutParams() != null){
            if(bgImage.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
                if(bigLayout){
                    bgLayoutParams.rightMargin = 0;
                    bgLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ktv_gift_space_01);
                }else{
                    bgLayoutParams.rightMargin = 0;
                    bgLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ktv_gift_space_02);

                }
                bgImage.requestLayout();
            }
        }
    }

    /**
     * Keeps a single ScaleInRunnable per view in its tag and removes any pending run first, so
     * only the latest call fires, 500 ms after it.
     */
    private void startScaleIn(View animLayout) {

        ScaleInRunnable animcallback = (ScaleInRunnable) animLayout.getTag(com.zaltatro.common.R.id.ktv_inc_anim_callback);
        if (animcallback != null) {
            animLayout.removeCallbacks(animcallback);
        } else {
            animcallback = new ScaleInRunnable();
        }
        animcallback.targetView = animLayout;
        animLayout.setTag(com.zaltatro.common.R.id.ktv_inc_anim_callback, animcallback);

        animLayout.postDelayed(animcallback, 500);
    }

    /**
     * Cancels and unbinds a pending count runnable without touching the shown number;
     * clearAnimateNumText, by contrast, also snaps the number to its total.
     */
    private void clearNumAnmim(View view) {
        if (view == null) {
            return;
        }

        NumberAnimRunnable animCallback = (NumberAnimRunnable) view.getTag(com.zaltatro.common.R.id.ktv_inc_anim_callback);
        if (animCallback != null) {
            view.removeCallbacks(animCallback);
            view.setTag(com.zaltatro.common.R.id.ktv_inc_anim_callback, null);
            animCallback.bind(null, null);
        }
    }

    /**
     * Looks up a row's children once and attaches the avatar. It applies the count typeface inside
     * a try, so a font failure leaves default fonts. Then it stores the holder; updateView and the
     * animations do nothing for a row without one.
     */
    private void setViewHolder(View itemView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.senderName = (TextView) itemView.findViewById(R.id.ktv_sender);
        viewHolder.giftName = (TextView) itemView.findViewById(R.id.ktv_gift_name);
        viewHolder.giftIcon = (ImageViewCompat) itemView.findViewById(R.id.ktv_gift_icon);
        viewHolder.avatarView = (KRoomRankAvatarView) itemView.findViewById(R.id.ktv_live_sender_image);
        viewHolder.numText = (TextView) itemView.findViewById(R.id.ktv_text_num);
        viewHolder.xText = (TextView) itemView.findViewById(R.id.ktv_text_x);
        viewHolder.noticeAnimate = (NoticeAnimateView) itemView.findViewById(R.id.ktv_live_notice);
        viewHolder.groupText = (TextView) itemView.findViewById(R.id.ktv_live_group);

        viewHolder.groupLayout = itemView.findViewById(R.id.ktv_live_group_layout);

        viewHolder.groupAnimateLayout = itemView.findViewById(R.id.ktv_live_group_animate_layout);
        viewHolder.normalAnimateLayout = itemView.findViewById(R.id.ktv_live_normal_animate_layout);

        viewHolder.layout = (RelativeLayout) itemView.findViewById(R.id.ktv_live_layout);

        viewHolder.bgImage = (ImageView) itemView.findViewById(R.id.ktv_live_gift_bg);

        viewHolder.wealthLevelView = (UserLevelInfoView) itemView.findViewById(R.id.ktv_user_level_info_view);
        viewHolder.weekRankView = (UserLevelInfoView) itemView.findViewById(R.id.ktv_user_week_rank_level_view);

        viewHolder.avatarView.attachAvatarView();
        try {
            // Used when the constructor's background load has not finished yet.
            if (typeface == null)
                typeface = FontLoader.getTypeface(getActivity2(), R.raw.ktv_avenir_black);

            viewHolder.groupText.setTypeface(typeface);
            TextView groupX = (TextView) itemView.findViewById(R.id.ktv_live_group_x);
            groupX.setTypeface(typeface);

            viewHolder.xText.setTypeface(typeface);
            viewHolder.numText.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemView.setTag(com.zaltatro.common.R.id.ktv_view_tag_holder, viewHolder);
    }

    /**
     * Acts only on what 8; for any other message it returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 8) {
            final MobileGiftSendMsg data = (MobileGiftSendMsg) msg.obj;
            if (rootParent == null)
                return true;

            // 布局动画还没有结束且已显示满, 放回队列等待
            if (isGiftAnimating && rootParent.getChildCount() >= maxVisibleViews) {
                synchronized (GiftNoticeAreaDelegate.this) {
                    cacheMobileGiftSendMsgs.addFirst(data);
                }
                return true;
            }
            View curView = findExist(data);
            // Decided by the incoming groudCount before updateGroupCount runs; a gift that arrives
            // with groudCount 0 skips the group bookkeeping.
            final boolean isGroup = data.groudCount > 0;
            // 群加合并数
            if (isGroup) {
                //计算群加数
                data.timestamp = System.currentTimeMillis();
                updateGroupCount(data);
                // recentGifts keeps only the four latest group gifts, which is the window
                // updateGroupCount searches.
                recentGifts.add(data);
                if (recentGifts.size() > 4) {
                    recentGifts.removeFirst();
                }
            }
            // 同一用户的礼物正在展示且不是群加消息时, 进行合并操作
            if (curView != null && !isGroup) {
                // The row's removal is cancelled here and rescheduled 3500 ms after this merge,
                // further below.
                RemoveViewRunnable removeItem = (RemoveViewRunnable) curView.getTag(com.zaltatro.common.R.id.ktv_view_tag_remove);
                //重新计算消失时间
                mMainHandler.removeCallbacks(removeItem);
                MobileGiftSendMsg tmpData = (MobileGiftSendMsg) curView.getTag(com.zaltatro.common.R.id.ktv_view_tag_item);
                // Same gift: the counts add up. A row showing 10 plus a new 5 gives giftNum 15 and
                // lastNum 10.
                if (tmpData != null && tmpData.giftId == data.giftId) {
                    data.giftNum = data.giftNum + tmpData.giftNum;
                    data.lastNum = tmpData.giftNum;
                    // The row is attached, so it is rebound at once and pops with no delay.
                    if (curView.getParent() != null) {

                        updateView(curView, data);
                        animateNumText(curView, 0);

                    } else {
                        if (this.rootParent.getChildCount() < maxVisibleViews) {
                            updateView(curView, data);
                            animateNumText(curView, 150);
                            this.rootParent.addView(curView);
                        } else {
                            // Container is full: the oldest child, at index 0, is evicted now.
                            // This row is rebound, attached if still detached, and moved to the
                            // end of mShowingViews 300 ms later.
                            final View removeView = this.rootParent.getChildAt(0);
                            clearAnimateNumText(removeView);
                            this.rootParent.removeView(removeView);
                            rootParent.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateView(curView, data);
                                    animateNumText(curView, 150);

                                    mShowingViews.remove(curView);

                                    if (curView.getParent() == null) {
                                        rootParent.addView(curView);
                                    }
                                    mShowingViews.add(curView);

                                }
                            }, 300);
                        }
                    }
                    // Binds the merged total right away in every branch, so the item tag reflects
                    // it even before a delayed add.
                    updateView(curView, data);
                } else {
                    // Different gift id: the row takes the new gift as is, with no summing. An
                    // attached row first snaps its old count, then is rebound 300 ms later.
                    if (curView.getParent() != null) {
                        //特效view已经显示到面板了，先清除数字动画
                        clearAnimateNumText(curView);

                        rootParent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateView(curView, data);
                                animateNumText(curView, 150);
                            }
                        }, 300);
                    } else {
                        if (this.rootParent.getChildCount() < maxVisibleViews) {
                            updateView(curView, data);
                            animateNumText(curView, 150);
                            this.rootParent.addView(curView);

                        } else {
                            final View removeView = this.rootParent.getChildAt(0);
                            clearAnimateNumText(removeView);
                            this.rootParent.removeView(removeView);
                            rootParent.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateView(curView, data);
                                    animateNumText(curView, 150);

                                    mShowingViews.remove(curView);

                                    if (curView.getParent() == null) {
                                        rootParent.addView(curView);
                                    }

                                    // Moves the row to the front of mShowingViews, whereas the
                                    // same-gift branch appends it to the end.
                                    mShowingViews.addFirst(curView);

                                }
                            }, 300);
                        }
                    }

                }
                // Restarts the row's 3.5 s lifetime counted from this merge.
                mMainHandler.postDelayed(removeItem, 3500);
            } else {
                // No row to reuse: a new one is inflated without being attached, given its holder
                // and its own removal runnable, and bound before it is added.
                if (mRecycledViews.size() == 0) {
                    LayoutInflater inflater = LayoutInflater.from(activity);
                    final View itemView = inflater.inflate(R.layout.ktv_live_room_gift_item_view_layout, rootParent, false);

                    setViewHolder(itemView);

                    RemoveViewRunnable removeItem = new RemoveViewRunnable(itemView);
                    updateView(itemView, data);
                    animateNumText(itemView, 150);

                    itemView.setTag(com.zaltatro.common.R.id.ktv_view_tag_remove, removeItem);

                    if (this.rootParent.getChildCount() < maxVisibleViews) {
                        this.rootParent.addView(itemView);
                        mShowingViews.add(itemView);

                    } else {

                        // Container is full: the oldest child is evicted, and the new row is added
                        // 300 ms later. The parent and contains checks stop it being added or
                        // listed twice.
                        final View removeView = this.rootParent.getChildAt(0);
                        clearAnimateNumText(removeView);
                        this.rootParent.removeView(removeView);

                        rootParent.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (itemView.getParent() == null) {
                                    rootParent.addView(itemView);
                                }
                                if (!mShowingViews.contains(itemView)){
                                    mShowingViews.add(itemView);
                                }


                            }
                        }, 300);
                    }
                    mMainHandler.postDelayed(removeItem, 3500);
                } else {
                    /**可以复用的**/
                    final View itemView = mRecycledViews.poll();
                    // The recycled row keeps its holder and removal runnable from earlier use; the
                    // runnable is pointed back at this row.
                    RemoveViewRunnable removeItem = (RemoveViewRunnable) itemView.getTag(com.zaltatro.common.R.id.ktv_view_tag_remove);
                    if (removeItem != null) {
                        removeItem.itemView = itemView;
                    }

                    updateView(itemView, data);
                    animateNumText(itemView, 150);
                    if (this.rootParent.getChildCount() < maxVisibleViews) {
                        // Removing first means a row that is still attached is not added twice; an
                        // IllegalStateException from addView is caught and logged.
                        this.rootParent.removeView(itemView);
                        try {
                            this.rootParent.addView(itemView);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        mShowingViews.add(itemView);
                    } else {
                        final View removeView = this.rootParent.getChildAt(0);
                        clearAnimateNumText(removeView);
                        this.rootParent.removeView(removeView);

                        // Container is full: the oldest child is evicted, and the reused row is
                        // added and listed 300 ms later.
                        mShowingViews.remove(itemView);

                        rootParent.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (itemView.getParent() == null) {
                                    rootParent.addView(itemView);
                                }
                                mShowingViews.add(itemView);


                            }
                        }, 300);

                    }
                    // Every new or reused row is detached 3500 ms after it is bound.
                    mMainHandler.postDelayed(removeItem, 3500);
                }
            }
            // What 8 counts as handled on every path, including a dropped or re-queued gift.
            return true;
        }
        return false;
    }

    public interface OnSenderClickListener {
        public abstract void onSenderClick(MobileGiftSendMsg msg);
    }

    /**
     * Acts only on the avatar id, reading the gift that updateView put in the avatar's plain tag;
     * clicks on the row itself only reach tracking.
     */
    public void dispatchSenderClick(View v) {
        if (R.id.ktv_live_sender_image == v.getId()) {
            Object avatorTag = v.getTag();
            if (avatorTag != null && avatorTag instanceof MobileGiftSendMsg) {

                if (clickListener != null) {
                    clickListener.onSenderClick((MobileGiftSendMsg) avatorTag);
                }

            }
        }
    }

    /**
     * Clears rows and the queue, cancels the container's animations and any animator sets, then
     * drops the handler and calls the base. resetWithScroll has to run before the handler is
     * nulled, because doClean cancels removals through it.
     */
    @Override
    public void onDestroy2() {
        resetWithScroll();
        clearAnims();
        if(alphaHideSet != null){
            alphaHideSet.cancel();
            alphaHideSet = null;
        }

        if(alphaShowSet != null){
            alphaShowSet.cancel();
            alphaShowSet = null;
        }

        mMainHandler = null;
        super.onDestroy2();
    }

    /**
     * 清理(view)
     */
    private void doClean(View view) {
        // Clears the item and holder tags, cancels the pending removal, unbinds its runnable and
        // clears the remove tag. After this, updateView can no longer fill the row because it has
        // no holder.
        view.setTag(com.zaltatro.common.R.id.ktv_view_tag_item, null);
        view.setTag(com.zaltatro.common.R.id.ktv_view_tag_holder, null);
        RemoveViewRunnable removeItem = (RemoveViewRunnable) view.getTag(com.zaltatro.common.R.id.ktv_view_tag_remove);
        mMainHandler.removeCallbacks(removeItem);
        removeItem.itemView = null;
        view.setTag(com.zaltatro.common.R.id.ktv_view_tag_remove, null);
    }

    /**
     * 用于横滑聊天界面隐藏相关信息
     */
    public void resetWithScroll() {
        // Detaches and cleans every showing row, cleans every recycled row, empties both lists and
        // the gift queue, and cancels the pending poll step.
        if (mShowingViews != null) {
            for (int i = 0; i < mShowingViews.size(); i++) {
                View view = mShowingViews.get(i);
                doClean(view);
                ViewGroup vg = (ViewGroup) view.getParent();
                if (vg != null) {
                    vg.removeView(view);
                }
            }
        }
        if (mShowingViews != null) {
            mShowingViews.clear();
        }
        if (mRecycledViews != null) {
            for (int i = 0; i < mRecycledViews.size(); i++) {
                View view = mRecycledViews.get(i);
                doClean(view);
            }
        }
        if (mRecycledViews != null) {
            mRecycledViews.clear();
        }
        // The same monitor as receiveNewGift and the poller, so the queue is not cleared halfway
        // through their reads.
        synchronized (this) {
            if (cacheMobileGiftSendMsgs != null) {
                cacheMobileGiftSendMsgs.clear();
            }
        }

        // Guarded because the handler is null once onDestroy2 has run.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(getGiftRunnable);
        }
    }

    /**
     * Any error from tracking is swallowed, so the click is still dispatched.
     */
    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable throwable) {
            //catch any possible exception
        }
        dispatchSenderClick(v);
    }
}
