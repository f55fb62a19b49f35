package com.zaltatro.ktv.android.sendgift.help;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.avatar.UpgradeAnimationHelper;

import java.lang.ref.WeakReference;

/**
 * 送礼者财富等级的升级动画（KTV 模块的 UpgradeAnimationHelper，页面经 KtvComponentProvider 取得）：
 * 在 attach 的容器（按行排列的页面根视图则为其外层的页面框）中央显示新等级的图标（等级配置里的图标，
 * 像用户等级条那样加载）和等级名，放大淡入，停留后淡出，结束后移除。播放中又升级时换成新的等级重新播放。
 */
public class UpgradeAnimation implements UpgradeAnimationHelper {

    private static final int SHOW_MS = 400;
    private static final int STAY_MS = 1800;
    private static final int HIDE_MS = 400;

    /** Held weakly so the helper does not keep a closed page alive. */
    private final WeakReference<KtvBaseFragment> fragmentRef;
    private ViewGroup container;
    private View levelView;

    public UpgradeAnimation(KtvBaseFragment fragment) {
        fragmentRef = new WeakReference<KtvBaseFragment>(fragment);
    }

    @Override
    public void attach(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void showUpgrade(int level) {
        KtvBaseFragment fragment = fragmentRef.get();
        if (container == null || level <= 0 || fragment == null || fragment.getActivity() == null) {
            return;
        }
        removeLevelView();
        Context context = container.getContext();
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView icon = new ImageView(context);
        int iconSize = CommonUtils.dpToPx(context, 80);
        view.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        String iconUrl = ConfigManager.getInstance().getWealthLevelUrl(level);
        Glide.with(fragment).load(ImageUrlUtils.getImageUrl(iconUrl))
                .placeholder(R.drawable.ktv_wealth_level_icon_default).into(icon);

        TextView name = new TextView(context);
        String levelName = ConfigManager.getInstance().getWealthLevelName(level);
        name.setText(TextUtils.isEmpty(levelName) ? "LV." + level : levelName);
        name.setTextColor(Color.WHITE);
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        name.setShadowLayer(4, 0, 2, Color.BLACK);
        name.setGravity(Gravity.CENTER);
        view.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ViewGroup host = host(container);
        host.addView(view, centered(host));
        container.setVisibility(View.VISIBLE);
        levelView = view;
        view.startAnimation(buildAnimation(view));
    }

    @Override
    public void release() {
        removeLevelView();
        container = null;
    }

    /** Scales up and fades in, stays, then fades out; the view leaves the container at the end. */
    private Animation buildAnimation(final View view) {
        AnimationSet set = new AnimationSet(false);
        ScaleAnimation scaleIn = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleIn.setDuration(SHOW_MS);
        scaleIn.setInterpolator(new OvershootInterpolator());
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(SHOW_MS);
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setStartOffset(SHOW_MS + STAY_MS);
        fadeOut.setDuration(HIDE_MS);
        set.addAnimation(scaleIn);
        set.addAnimation(fadeIn);
        set.addAnimation(fadeOut);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removed after the frame that ended it; a newer level may already have replaced it.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (levelView == view) {
                            removeLevelView();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return set;
    }

    private void removeLevelView() {
        View view = levelView;
        levelView = null;
        if (view != null) {
            view.clearAnimation();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    /**
     * The container when it lays its views over each other (a frame or relative layout, as the
     * animation containers are); a page root that stacks its views in a line shows the level over
     * it, in its nearest such parent (the page's frame).
     */
    private static ViewGroup host(ViewGroup container) {
        for (ViewParent parent = container; parent instanceof ViewGroup; parent = parent.getParent()) {
            if (parent instanceof FrameLayout || parent instanceof RelativeLayout) {
                return (ViewGroup) parent;
            }
        }
        return container;
    }

    /** Centred in a RelativeLayout or FrameLayout. */
    private static ViewGroup.LayoutParams centered(ViewGroup container) {
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wrap, wrap);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            return params;
        }
        if (container instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER);
        }
        return new ViewGroup.LayoutParams(wrap, wrap);
    }
}
