/*
 * Builds the guide page with the run-mode hints; in simple mode it shows one inset image whose tap
 * records the click and closes the guide activity. Otherwise it lays out a circle, top, middle and
 * bottom views and a run-mode tip, and page flag 3 decides whether the entry sequence plays. The
 * sequence slides the three views in 200ms apart, the bottom view's end scales in the tip, and the
 * circle stays gone until the first of these animations ends. The flag is cleared once the
 * sequence is scheduled, so later visits only show the circle.
 */
package com.zaltatro.android.app.startguidektv;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

public class GuideFourthFragment extends GuideFragment {

    ImageView circleView, topView, midView,
            bottomView, runModeTipsView;

    private Animation topAnimation,
            midAnimation, bottomAnimation, runModeTipsAnimation;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (LogUtils.isDebug) {
            LogUtils.debug("devlog", "GuideFourthFragment:onViewCreated");
        }

        if (isSimpleMode()) {
            this.contentView = inflateContent(R.layout.guide_content_layout_ktv);
            ImageView insetView = (ImageView) contentView.findViewById(R.id.iv_inset);
            insetView.setImageResource(R.drawable.kg_guide_content3_ktv);
            insetView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tracking call is wrapped so any failure in it, even an Error, cannot
                    // stop the activity from finishing.
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    finishActivity(v);
                }
                public void finishActivity(View view) {
                    // Ends the whole guide activity, not just this page.
                    getActivity().finish();
                }
            });
        } else {
            this.contentView = inflateContent(R.layout.guide_content_with_animation_layout5_ktv);
            circleView = (ImageView) contentView.findViewById(R.id.kg_guide4_circle_iv);
            topView = (ImageView) contentView.findViewById(R.id.kg_guide4_top_iv);
            midView = (ImageView) contentView.findViewById(R.id.kg_guide4_mid_iv);
            bottomView = (ImageView) contentView.findViewById(R.id.kg_guide4_bottom_iv);
            runModeTipsView = (ImageView) contentView.findViewById(R.id.kg_guide4_run_mode_tips_iv);

            // Before the first run the views are hidden, and the circle is removed from layout
            // with GONE, unlike the others, which stay INVISIBLE.
            if (isEnabledAt(3)) {
                setViewsVisible(false);
                circleView.setVisibility(View.GONE);
            }
            adjustRunModeTipsMargin();
        }
    }

    /**
     * Runs after layout through post so the top background and top view have measured sizes. The
     * top margin is three fifths of the top background height, or of 57dp when that view is
     * missing, e.g. 100px gives 60px. The left margin is a fifth of the top view's width, e.g.
     * 250px gives 50px.
     */
    private void adjustRunModeTipsMargin() {
        if (contentContainer != null) {
            contentContainer.post(new Runnable() {

                @Override
                public void run() {
                    View topBg = findViewByIdSafe(R.id.kg_guide_top_bg_iv);
                    int height = DeviceUtils.dip2px(KGCommonApplication.getContext(), 57.0F);
                    if (topBg != null) {
                        height = topBg.getHeight();
                    }
                    int topMargin = height * 3 / 5;

                    int leftMargin = topView.getWidth() / 5;

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) runModeTipsView
                            .getLayoutParams();
                    layoutParams.setMargins(leftMargin, topMargin, 0, 0);
                    runModeTipsView.setLayoutParams(layoutParams);
                }
            });
        }
    }

    private void setViewsVisible(boolean visible) {
        setViewsVisibility(visible, topView, midView, bottomView,
                runModeTipsView);
    }

    @Override
    public void startEntryAnimation() {
        super.startEntryAnimation();

        if (isSimpleMode()) {
            return;
        }

        if (isEnabledAt(3)) {
            setViewsVisible(false);
            circleView.setVisibility(View.GONE);

            topAnimation = loadTranslateAnimation();
            midAnimation = loadTranslateAnimation();
            bottomAnimation = loadTranslateAnimation();
            // The tip is loaded and given its listener here but only starts when the bottom view's
            // slide ends.
            runModeTipsAnimation = loadScaleAnimation();

            attachAnimationListener(topAnimation, topView);
            attachAnimationListener(midAnimation, midView);
            attachAnimationListener(bottomAnimation, bottomView);
            attachAnimationListener(runModeTipsAnimation, runModeTipsView);

            // Started 0, 200 and 400ms apart, so top, middle and bottom enter in order.
            startAnimationDelayed(0, topView, topAnimation);
            startAnimationDelayed(200, midView, midAnimation);
            startAnimationDelayed(400, bottomView, bottomAnimation);

            setEnabledAt(3, false);
        } else {
            // Sequence already played: only the circle needs showing here.
            circleView.setVisibility(View.VISIBLE);
        }
    }

    private void attachAnimationListener(Animation animation, final View target) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setViewsVisibility(true, target);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // Every end shows the circle, so it appears when the top view finishes; only the
            // bottom view's end, matched by id, starts the tip.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (target != null && bottomView != null
                        && bottomView.getId() == target.getId()) {
                    startAnimationDelayed(0, runModeTipsView, runModeTipsAnimation);
                }
                circleView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void stopAnimations() {
        super.stopAnimations();

        // Null entries are skipped, so this also works when the entry sequence never ran.
        cancelAnimations(topAnimation, midAnimation, bottomAnimation,
                runModeTipsAnimation);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        stopAnimations();
        removeSelf();

        if (LogUtils.isDebug) {
            LogUtils.debug("devlog", "GuideFourthFragment:onDestroyView");
        }
    }
}
