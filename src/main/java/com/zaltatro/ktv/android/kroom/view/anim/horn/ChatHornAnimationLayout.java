/*
 * Plays horn messages one at a time, sliding each one as a ChatHornView from the right edge to
 * past the left edge of this layout. showHorn hands data to HornAnimationPool and starts playback
 * only when nothing is playing; when an animation ends, playNextHorn obtains the next item from
 * the pool. The hornPending flag keeps it to a single running horn. Before each horn, canShowHorn
 * checks that the horn would fit above the bottom of the visible chat list, and skips it if not.
 * Detaching from the window clears the views, the pool and the flag.
 */
package com.zaltatro.ktv.android.kroom.view.anim.horn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * 聊天区喇叭动画布局
 */
public class ChatHornAnimationLayout extends FrameLayout {
    /**
     * True from the start of playHorn until playNextHorn or clearHorns resets it; while true,
     * showHorn only stores data.
     */
    private boolean hornPending;

    public ChatHornAnimationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatHornAnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearHorns();
    }

    /**
     * The data always goes into the pool first, even while a horn is playing, so playNextHorn can
     * pick it up later.
     */
    public void showHorn(HornAnimationSource.HornAnimationData hornAnimationData) {
        HornAnimationPool.getInstance().recycle(hornAnimationData);
        if (!hornPending) {
            playHorn(HornAnimationPool.getInstance().obtain());
        }
    }

    public void clearHorns() {
        removeAllViews();
        HornAnimationPool.getInstance().clear();
        hornPending = false;
    }

    private void playHorn(final HornAnimationSource.HornAnimationData data) {
        if (data == null) {
            return;
        }
        if (hornPending) {
            return;
        }
        hornPending = true;
        removeAllViews();

        final ChatHornView hornView = new ChatHornView(getContext());
        if (!canShowHorn(hornView)) {
            // A skipped horn moves straight on to the next item, so while the chat list is too
            // short the pooled items are drained without being shown.
            playNextHorn();
            return;
        }
        // The view is added invisible and moved in a post, so it is not seen at its resting
        // position before translationX is set to this layout's width.
        hornView.setVisibility(INVISIBLE);
        hornView.bind(data);

        addView(hornView);
        hornView.post(new Runnable() {
            @Override
            public void run() {
                hornView.setTranslationX(getWidth());
                hornView.setVisibility(VISIBLE);
                hornView.reset();
                // With a width of 1080 px, the horn moves from +1080 to -1080, a 2160 px trip at
                // constant speed over the data's duration.
                hornView.animate()
                        .translationX(-getWidth())
                        .setDuration(data.getHornAnimationDuration())
                        .setInterpolator(new LinearInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                playNextHorn();
                            }
                        })
                        .start();
            }
        });
    }

    private void playNextHorn() {
        removeAllViews();
        hornPending = false;
        HornAnimationSource.HornAnimationData data = HornAnimationPool.getInstance().obtain();
        // With an empty pool the flag stays false, so the next showHorn starts playing at once.
        if (data != null) {
            playHorn(data);
        }
    }

    private View chatListContainer;

    public void setChatListViewContainer(View view) {
        this.chatListContainer = view;
    }

    private Rect visibleRect;
    private int hornHeight;

    private boolean canShowHorn(ChatHornView view) {
        // With no chat list container set, every horn is allowed.
        if (chatListContainer == null) {
            return true;
        }
        // Height is measured once, with unspecified specs, on the first horn and then cached for
        // all later horns.
        if (hornHeight == 0) {
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            view.getMeasuredWidth();
            hornHeight = view.getMeasuredHeight();
        }
        if (visibleRect == null) {
            visibleRect = new Rect();
        }
        visibleRect.setEmpty();
        chatListContainer.getGlobalVisibleRect(visibleRect);
        int containerBottom = visibleRect.bottom;

        int[] xy = new int[2];
        this.getLocationInWindow(xy);
        // Compares this layout's top in window coordinates plus the horn height against the bottom
        // of the container's visible area; e.g. a top of 900 with a height of 60 gives 960, which
        // is greater than 940, so the horn is skipped.
        if (xy[1] + hornHeight > containerBottom) {
            return false;
        }
        return true;
    }

}
