/*
 * Drives a slide-in panel that shows the entity's tip text, two buttons that open web pages, and a
 * handle that slides the panel away. show() animates the view in from a 240dp offset to the right,
 * and slideOut() animates it back out; when that ends, hideAfterDelay(0) makes it GONE and clears
 * the visible flag. Both animators are built lazily on first use and then reused, keeping the
 * distance computed at that moment. Clicks on the three child views arrive in onClick, which logs
 * them before dispatchClick picks the target.
 */
package com.zaltatro.android.app.virtualmodel;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.app.virtualmodel.view.VirtualModelButtonLayout;
import com.zaltatro.common.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.widget.ViewUtils;
import android.animation.AnimatorListenerAdapter;

/**
 * 弹出界面控制器
 */
public class DrawerController implements View.OnClickListener {
    private VirtualModelEntity entity;
    private View view;
    /**
     * Set true by show() before any early return, even when view is null, and set false only by
     * hideAfterDelay. It therefore reports the requested state rather than whether the panel is on
     * screen.
     */
    private boolean visible = false;
    private View tipsView;
    private VirtualModelButtonLayout feedbackLayout;
    private TextView titleText;
    private View handleView;
    private String fo = null;

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    public DrawerController(VirtualModelEntity entity, View layout, String fo) {
        this.entity = entity;
        view = layout;
        this.fo = fo;

        // The title gets one randomly picked tip, chosen once here; later show() calls do not pick
        // a new one.
        titleText = (TextView) layout.findViewById(R.id.tv_message);
        titleText.setText(entity.getTip());

        tipsView = layout.findViewById(R.id.ll_for_tips);
        tipsView.setOnClickListener(this);
        feedbackLayout = (VirtualModelButtonLayout) layout.findViewById(R.id.ll_for_feedback);
        boolean showTipsText = false;
        feedbackLayout.setTipsType(showTipsText);
        feedbackLayout.setOnClickListener(this);

        handleView = layout.findViewById(R.id.iv_handle);
        handleView.setOnClickListener(this);
    }

    /**
     * Routes by view id: the tips area opens the entity's rurl, the feedback area opens the
     * feedback link chosen for the logged-in user, and the handle slides the panel out. Any other
     * id is ignored.
     */
    public void dispatchClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_for_tips) {
            openWebPage(view, entity.getRurl());
        } else if (viewId == R.id.ll_for_feedback) {
            openWebPage(view, entity.getFurlForCurrentUser());
        } else if (viewId == R.id.iv_handle) {
            slideOut();
        }
    }

    /**
     * Passes the URL and the entity id to a web fragment that is looked up by class name at run
     * time. Any exception, such as the class being absent, is swallowed, so the click then has no
     * visible effect.
     */
    private void openWebPage(View view, String url) {
        Bundle args = new Bundle();
        args.putString("web_url", url);
        args.putBoolean("felxo_fragment_has_menu", false);
        args.putBoolean("felxo_fragment_has_playing_bar", false);
        args.putLong("vm_id", entity.getId());
        try {
            Class felxoClass = Class.forName("com.zaltatro.android.app.flexowebview.KGFelxoWebFragment");
            FragmentLauncher.startFragment(felxoClass, args);
        } catch (Exception e) {
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void show() {
        // A running slide-out hides the view when it ends, so it is stopped before visible is set.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        visible = true;

        if (view == null) {
            return;
        }

        // The panel is already fully in place, so restarting the slide-in would only make it jump
        // back off screen first.
        if (ViewUtils.isVisible(view) && view.getTranslationX() == 0) {
            return;
        }

        if (hideAnimator == null) {
            // Converted to pixels once; for example, where 240dp comes to 720px, the panel starts
            // at 720 and moves to 0.
            final float slideDistance = (float) DeviceUtils.dip2px(240.0f);
            hideAnimator = ValueAnimator.ofFloat(slideDistance, 0);
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    view.setTranslationX((float) animator.getAnimatedValue());
                }
            });
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    view.setTranslationX(slideDistance);
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setTranslationX(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    view.setTranslationX(slideDistance);
                    view.setVisibility(View.VISIBLE);
                }
            });
        }

        // Restarting means the slide always runs from the full offset to 0, even if an earlier
        // slide-in was only half done.
        if (hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        hideAnimator.start();
    }

    /**
     * A delay under 1 ms hides at once; otherwise the hide is posted to the view's queue. Either
     * way the view ends GONE with its translation reset to 0, so the next show() starts from a
     * known state.
     */
    public void hideAfterDelay(long delay) {
        if (delay < 1) {
            view.setVisibility(View.GONE);
            view.setTranslationX(0);
            visible = false;
        } else {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                    view.setTranslationX(0);
                    visible = false;
                }
            }, delay);
        }
    }

    public void slideOut() {
        if (view == null) {
            return;
        }

        // Nothing to slide out when the panel is already GONE.
        if (ViewUtils.isGone(view)) {
            return;
        }

        if (showAnimator == null) {
            float drawerVisibleWidth = 240.0f;
            // Moves from 0 to 240dp in pixels, pushing the panel off to the right.
            showAnimator = ValueAnimator.ofFloat(0, DeviceUtils.dip2px(drawerVisibleWidth));
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    view.setTranslationX((float) animator.getAnimatedValue());
                }
            });
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    view.setTranslationX(0);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The finished slide hides the view immediately, resets its translation and
                    // clears visible.
                    hideAfterDelay(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    view.setTranslationX(0);
                }
            });
        }

        if (showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        showAnimator.start();
    }

    @Override
    public void onClick(View view) {
        // Tracking failures of any kind are caught, so they cannot stop the click from being
        // dispatched.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }

        dispatchClick(view);
    }
}
