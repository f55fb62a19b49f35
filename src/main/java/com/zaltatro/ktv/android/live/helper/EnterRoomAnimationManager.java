/*
 * Decides which queued entrance animation to show next, choosing between a rank-reward helper and
 * the wealth-level animator. Messages go through enqueue into the PrivilegeEnterQueue singleton,
 * and playNext takes one out whenever the queue's flag says nothing is playing. Both animators
 * report completion through AnimationCallback, which calls playNext again, so the queue drains one
 * message at a time. PrivilegeEnterAnimator sets that flag when it starts and clears it when it
 * ends, and this delegate clears it on destroy. setView must run before playback so that the
 * animators and the overlap check have their views.
 */
package com.zaltatro.ktv.android.live.helper;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.live.enitity.IPrivilegeEnterRoomMessage;

public class EnterRoomAnimationManager extends KtvBaseDelegate {

    private AnimationGate gate;
    private View enterContainer, chatListParent;
    private Rect rect;
    private int source = 0;


    private PrivilegeEnterAnimator animator;
    private RankRewardEnterHelper weekRankAnimator;

    /**
     * Both callbacks lead back to playNext, so whichever animator finishes starts the next
     * message.
     */
    public EnterRoomAnimationManager(KtvBaseFragment mFragment) {
        super(mFragment);
        animator = new PrivilegeEnterAnimator(mFragment);
        weekRankAnimator = new RankRewardEnterHelper(mFragment);
        animator.setSource(source);
        animator.setFinishListener(new AnimationCallback() {
            @Override
            public void onFinished() {
                playNext();
            }
        });
        weekRankAnimator.setListener(new AnimationCallback() {
            @Override
            public void onFinished() {
                playNext();
            }
        });
    }

    /**
     * Passed on to PrivilegeEnterAnimator, which sends "1" in its tracking events only when source
     * is 1.
     */
    public void setSource(int source) {
        this.source = source;
        if (animator != null) {
            animator.setSource(source);
        }
    }


    @Override
    public void setView(View view) {
        super.setView(view);
        if (animator != null) {
            animator.setView(view);
        }
        if (weekRankAnimator != null) {
            weekRankAnimator.setView(view);
        }
        // These two views feed isOverlapping, which treats a missing one as overlapping.
        enterContainer = view.findViewById(R.id.ktv_enter_room_animation_container);
        chatListParent = view.findViewById(R.id.ktv_k_room_layout_chat_list_parent);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (animator != null) {
            animator.onDestroy2();
        }
        if (weekRankAnimator != null) {
            weekRankAnimator.onDestroy2();
        }
        // The queue is a process-wide singleton, so the flag is reset and pending messages are
        // dropped here. If this delegate is destroyed mid-animation and this is skipped, playing
        // stays true and no later playNext would start anything.
        PrivilegeEnterQueue.getInstance().setPlaying(false);
        PrivilegeEnterQueue.getInstance().clear();
    }

    /**
     * Only messages with a username and a nonzero wealth or week-rank level are queued. playNext
     * runs either way, so even a rejected message can start one already waiting.
     */
    public void enqueue(IPrivilegeEnterRoomMessage message) {
        if (message != null && (message.getWealthLevelId() != 0 || message.getWeekRankLevelId() != 0)
                && !TextUtils.isEmpty(message.getUsername())) {
            PrivilegeEnterQueue.getInstance().enqueue(message);
        }
        playNext();
    }

    /**
     * When the rank helper is ready, its eligibility check alone decides. Otherwise the animator
     * must be set up (its isPlaying only checks that its view and player exist) and must be able
     * to show this message.
     */
    public boolean canPlay(IPrivilegeEnterRoomMessage message) {
        if (weekRankAnimator != null && weekRankAnimator.isReady()) {
            return weekRankAnimator.isRankEnterEligible(message);
        } else {
            return animator != null && animator.isPlaying() && animator.canShow(message);
        }
    }

    public void setGate(AnimationGate gate) {
        this.gate = gate;
    }

    /**
     * Rank messages go to the rank helper when it is ready and the message asks for it; all others
     * go to the wealth animator. When the gate and overlap condition is not met, the polled
     * message is discarded and the method recurses to the next one, so several queued messages can
     * be skipped in a single call.
     */
    private void playNext() {
        if (PrivilegeEnterQueue.getInstance().isPlaying()) {
            return;
        }
        IPrivilegeEnterRoomMessage message = PrivilegeEnterQueue.getInstance().poll();
        if (message == null) {
            return;
        }
        if (weekRankAnimator.isReady() && message.getWeekRankLevelId() != 0 && message.isShowWeekRankAnimation()) {
            if (gate == null || !gate.canShow() || isOverlapping(weekRankAnimator)) {
                weekRankAnimator.showRankEnter(message);
            } else {
                playNext();
            }
        } else {
            if (gate == null || !gate.canShow() || isOverlapping(animator)) {
                animator.play(message);
            } else {
                playNext();
            }
        }
    }

    // True when the animation area ends above the top of the visible chat list, or the views are missing
    private boolean isOverlapping(LevelProvider listener) {
        if (enterContainer == null || chatListParent == null) {
            return true;
        }

        if (rect == null) {
            rect = new Rect();
        }
        rect.setEmpty();
        chatListParent.getGlobalVisibleRect(rect);
        int chatListTop = rect.top;

        int[] location = new int[2];
        enterContainer.getLocationInWindow(location);
        int animateViewBottom = location[1];

        if (listener != null) {
            // Adds the current animator's height. Container top 300 plus height 163 gives 463,
            // which is then compared against the chat list's visible top.
            animateViewBottom += listener.getLevel();
        }

        return animateViewBottom <= chatListTop;

    }


    public interface AnimationCallback {
        void onFinished();
    }

    public interface AnimationGate {
        boolean canShow();
    }
}
