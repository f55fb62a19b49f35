/*
 * Builds the first guide page: in simple mode a single inset image, otherwise three content views,
 * a tool icon and a sing icon that animate in on the first visit. The view may be created before
 * or after the pager marks the page visible, so the visibility hint is recorded. onViewCreated
 * then starts the entry sequence itself when page flag 0 is set and the page is already visible.
 * The sequence slides the three content views in 200ms apart, and the end of the third starts the
 * tool and sing scale animations; the flag is then cleared so later visits show everything at
 * once.
 */
package com.zaltatro.android.app.startguidektv;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.DeviceUtils;

public class GuideFirstFragment extends GuideFragment {
    private View contentView1, contentView2, contentView3;
    private ImageView toolView, singView;
    private Animation inAnimation1, inAnimation2, inAnimation3, toolAnimation,
            singAnimation;
    /**
     * Last value passed to setUserVisibleHint; stays false until the pager reports this page
     * visible.
     */
    boolean isUserVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isSimpleMode()) {
            this.contentView = inflateContent(R.layout.guide_content_layout_ktv);
            ImageView insetView = (ImageView) contentView.findViewById(R.id.iv_inset);
            insetView.setImageResource(R.drawable.kg_guide_content0_ktv);
        } else {
            this.contentView = inflateContent(R.layout.guide_content_with_animation_layout1_ktv);
            contentView1 = contentView.findViewById(R.id.kg_guide0_content_iv2);
            contentView2 = contentView.findViewById(R.id.kg_guide0_content_iv3);
            contentView3 = contentView.findViewById(R.id.kg_guide0_content_iv4);
            toolView = (ImageView) contentView.findViewById(R.id.kg_guide0_tool_iv);
            singView = (ImageView) contentView.findViewById(R.id.kg_guide0_sing_iv);

            // Covers the case where setUserVisibleHint(true) arrived before the view existed, so
            // the entry sequence still runs once.
            if (isEnabledAt(0) && isUserVisible) {
                startEntryAnimation();
            }
            adjustSingMargins();
        }
    }

    /**
     * Places the sing icon 85dp above the bottom and, through a negative 52dp left margin, shifts
     * it that far left of its layout position; at a density of 3 that is 156px left and 255px up.
     */
    private void adjustSingMargins() {
        int bottomMargin = DeviceUtils.dip2px(KGCommonApplication.getContext(), 85.0F);
        int leftMargin = DeviceUtils.dip2px(KGCommonApplication.getContext(), 52.0F);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) singView
                .getLayoutParams();
        layoutParams.setMargins(-leftMargin, 0, 0, bottomMargin);
        singView.setLayoutParams(layoutParams);
    }

    @Override
    public void startEntryAnimation() {
        super.startEntryAnimation();

        if (isSimpleMode()) {
            return;
        }

        // Views are hidden first and each reappears when its own animation starts, so they show up
        // one after another.
        if (isEnabledAt(0)) {
            setContentVisible(false);
            inAnimation1 = loadTranslateAnimation();
            inAnimation2 = loadTranslateAnimation();
            inAnimation3 = loadTranslateAnimation();
            toolAnimation = loadScaleAnimation();
            singAnimation = loadScaleAnimation();

            attachAnimationListener(inAnimation1, contentView1);
            attachAnimationListener(inAnimation2, contentView2);
            attachAnimationListener(inAnimation3, contentView3);
            attachAnimationListener(toolAnimation, toolView);
            attachAnimationListener(singAnimation, singView);

            // Staggered starts: the second and third content views begin 200ms and 400ms after the
            // first.
            startAnimationDelayed(0, contentView1, inAnimation1);
            startAnimationDelayed(200, contentView2, inAnimation2);
            startAnimationDelayed(400, contentView3, inAnimation3);

            // Cleared right after scheduling so a second call does not replay the sequence.
            setEnabledAt(0, false);
        } else {
            setContentVisible(true);
        }
    }

    private void setContentVisible(boolean visible) {
        setViewsVisibility(visible, contentView1, contentView2, contentView3, toolView, singView);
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

            // Only the third content view's end starts the tool and sing animations together,
            // matched by id; the earlier views' ends do nothing.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (target != null && contentView3 != null
                        && target.getId() == contentView3.getId()) {
                    startAnimationDelayed(0, toolView, toolAnimation);
                    startAnimationDelayed(0, singView, singAnimation);
                }
            }
        });
    }

    @Override
    public void stopAnimations() {
        super.stopAnimations();

        // Null entries are skipped, so this can run before any entry animation was loaded.
        cancelAnimations(inAnimation1, inAnimation2, inAnimation3, toolAnimation, singAnimation);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        stopAnimations();
        removeSelf();
    }
}
