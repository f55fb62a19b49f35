/*
 * Builds a guide page that, in simple mode, shows one static inset image and otherwise lays out
 * live-room, chat, note and tip views and animates them in. Page flag 2 on GuideActivity decides
 * whether the entry sequence plays. In that sequence the live room and chat slide in from opposite
 * screen edges, and the end of each set goes to onChainAnimationEnd. After the chat that method
 * scales in the gift and swipe tips; after the live room it starts the note's frame drawable. The
 * flag is then cleared, so later visits show the views and note at once, while hiding the page,
 * stopAnimations and onDestroyView stop the note and cancel stored animations.
 */
package com.zaltatro.android.app.startguidektv;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

public class GuideFifthFragment extends GuideFragment {

    View giftTipView;
    View swipeTipView;
    View liveRoomView;
    View chatView;
    ImageView noteView;

    /**
     * Frame animation taken from the note view's background; it stays null if that background is
     * not an AnimationDrawable, and the start and stop helpers then do nothing.
     */
    AnimationDrawable noteAnimation;

    View topBgView;
    View bottomBgView;

    /**
     * These animations are kept in fields so stopAnimations can cancel any that may still be
     * running when the page is left or destroyed.
     */
    Animation scaleAnimation;
    Animation translateAnimation;
    AnimationSet liveRoomAnimSet;
    AnimationSet chatAnimSet;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (LogUtils.isDebug) {
            LogUtils.debug("devlog", "GuideFifthFragment:onViewCreated");
        }

        // isSimpleMode() in GuideFragment returns true, so this branch inflates a single inset
        // image into the shared content container and no animated views are looked up.
        if (isSimpleMode()) {
            this.contentView = inflateContent(R.layout.guide_content_layout_ktv);
            ImageView insetView = (ImageView) contentView.findViewById(R.id.iv_inset);
            insetView.setImageResource(R.drawable.kg_guide_content2_ktv);
        } else {
            this.contentView = inflateContent(R.layout.guide_content_with_animation_layout4_ktv);
            topBgView = contentView.findViewById(R.id.kg_guide_top_bg_iv);
            giftTipView = contentView.findViewById(R.id.kg_guide3_tips_gift_iv);
            noteView = (ImageView) contentView.findViewById(R.id.kg_guide3_content_note_iv);
            swipeTipView = contentView.findViewById(R.id.kg_guide3_tips_swipe_iv);
            liveRoomView = contentView.findViewById(R.id.kg_guide3_content_live_room_rly);
            chatView = contentView.findViewById(R.id.kg_guide3_content_chat_iv);
            bottomBgView = contentView.findViewById(R.id.kg_guide3_bottom_bg_iv);

            // While this page's entry sequence has not played yet, the animated views start hidden
            // so each can appear as its animation begins.
            if (isEnabledAt(2)) {
                setTipsVisible(false);
            }
            adjustTipMargins();
        }
    }

    /**
     * Posts to the container so the code runs after the next layout pass, when the background
     * views have real heights. The swipe tip gets a 14dp left margin and sits just below the top
     * background. The gift tip gets a 56dp right margin and a bottom margin of two thirds of the
     * bottom background, e.g. a 300px bottom background gives 200px.
     */
    private void adjustTipMargins() {
        if (contentContainer != null) {
            contentContainer.post(new Runnable() {

                @Override
                public void run() {
                    int topHeight = topBgView.getHeight();
                    int bottomHeight = bottomBgView.getHeight();

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) swipeTipView
                            .getLayoutParams();
                    params.setMargins(DeviceUtils.dip2px(KGApplication.getContext(), 14.0F), topHeight, 0, 0);
                    swipeTipView.setLayoutParams(params);

                    params = (RelativeLayout.LayoutParams) giftTipView.getLayoutParams();
                    params.setMargins(0, 0, DeviceUtils.dip2px(KGApplication.getContext(), 56.0F),
                            bottomHeight * 2 / 3);
                    giftTipView.setLayoutParams(params);
                }
            });
        }
    }

    /**
     * setViewsVisibility uses INVISIBLE rather than GONE, so hidden tips keep their place and the
     * margins set above still line up.
     */
    private void setTipsVisible(boolean visible) {
        setViewsVisibility(visible, giftTipView, swipeTipView, liveRoomView,
                chatView);
    }

    @Override
    public void startEntryAnimation() {
        super.startEntryAnimation();

        // Simple mode has no animated views, so nothing more is started.
        if (isSimpleMode()) {
            return;
        }

        if (isEnabledAt(2)) {
            setTipsVisible(false);
            final float screenWidth = DeviceUtils.getScreenWidth(getActivity());
            // Without a usable screen width the translations would have no distance, so the views
            // are shown at once and the flag stays set, letting a later call try again.
            if (screenWidth <= 0) {
                setTipsVisible(true);
                return;
            }

            Animation alpha = new AlphaAnimation(0f, 1.0f);
            alpha.setDuration(500);
            // The live room starts one screen width to the right and the chat one width to the
            // left, so the two meet from opposite sides over 500ms while fading in.
            Animation liveRoomTranslate = new TranslateAnimation(screenWidth, 0, 0, 0);
            liveRoomTranslate.setDuration(500);
            Animation chatTranslate = new TranslateAnimation(-screenWidth, 0, 0, 0);
            chatTranslate.setDuration(500);

            // true makes the set's interpolator apply to both child animations, so translation and
            // fade ease together.
            liveRoomAnimSet = new AnimationSet(true);
            liveRoomAnimSet.addAnimation(liveRoomTranslate);
            liveRoomAnimSet.addAnimation(alpha);
            liveRoomAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
            attachSetListener(liveRoomAnimSet, liveRoomView);
            startAnimationDelayed(0, liveRoomView, liveRoomAnimSet);

            chatAnimSet = new AnimationSet(true);
            chatAnimSet.addAnimation(chatTranslate);
            chatAnimSet.addAnimation(alpha);
            chatAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
            attachSetListener(chatAnimSet, chatView);
            // Both sets start at once; their ends feed onChainAnimationEnd, which starts the next
            // steps.
            startAnimationDelayed(0, chatView, chatAnimSet);

            // Clearing the flag means returning to this page later takes the else branch and shows
            // the views directly.
            setEnabledAt(2, false);
        } else {
            // Already played: show the tips right away and only run the note drawable.
            setTipsVisible(true);
            loadNoteAnimation();
        }
    }

    /**
     * Reads the note view's background each time it runs; if that background is not an
     * AnimationDrawable, any earlier reference is kept and started instead.
     */
    private void loadNoteAnimation() {
        if (noteView != null) {
            Drawable drawable = noteView.getBackground();
            if (drawable instanceof AnimationDrawable) {
                noteAnimation = (AnimationDrawable) drawable;
            }
            startNoteAnimation();
        }
    }

    /**
     * When the pager hides this page the note is stopped so it does not keep running off screen;
     * becoming visible again does not restart it here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser)
            stopNoteAnimation();
    }

    private void startNoteAnimation() {
        if (noteAnimation != null) {
            noteAnimation.start();
        }
    }

    /**
     * Resetting to frame 0 makes the next start begin from the first frame instead of where it
     * stopped.
     */
    private void stopNoteAnimation() {
        if (noteAnimation != null) {
            noteAnimation.stop();
            noteAnimation.selectDrawable(0);
        }
    }

    /**
     * Listener for the two slide-in sets: the view is shown when its set starts, and its end hands
     * the view to onChainAnimationEnd to pick the follow-up step.
     */
    private void attachSetListener(AnimationSet set, final View target) {
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setViewsVisibility(true, target);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onChainAnimationEnd(target);
            }
        });
    }

    /**
     * Listener for the follow-up tip animations: it only reveals the view at start and starts
     * nothing further at the end.
     */
    private void attachAnimationListener(Animation animation, final View target) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setViewsVisibility(true, target);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * Picks the next step by comparing the finished view's id: chat done starts the gift and swipe
     * tips, live room done starts the note. A null view or a missing live-room or note view ends
     * the chain.
     */
    private void onChainAnimationEnd(View end) {
        if (end == null || liveRoomView == null || noteView == null) {
            return;
        }
        if (end.getId() == chatView.getId()) {
            scaleAnimation = loadScaleAnimation();
            attachAnimationListener(scaleAnimation, giftTipView);
            startAnimationDelayed(0, giftTipView, scaleAnimation);

            translateAnimation = loadScaleAnimation();
            attachAnimationListener(translateAnimation, swipeTipView);
            startAnimationDelayed(0, swipeTipView, translateAnimation);
        } else if (end.getId() == liveRoomView.getId()) {
            loadNoteAnimation();
        }
    }

    @Override
    public void stopAnimations() {
        super.stopAnimations();

        // Null entries are skipped, so this works even when the entry sequence never built these
        // animations.
        cancelAnimations(liveRoomAnimSet, chatAnimSet, scaleAnimation, translateAnimation);
        stopNoteAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the note and cancels animations before removing this fragment from its manager.
        stopAnimations();
        removeSelf();

        if (LogUtils.isDebug) {
            LogUtils.debug("devlog", "GuideFifthFragment:onDestroyView");
        }
    }
}
