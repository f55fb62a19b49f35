/*
 * Shows the result of a tour match. showResult opens the window, records an analytics event and
 * binds level, star and level-up text. It then waits for two signals, the laid-out height of the
 * SVGA view and the SVGA load outcome, which are combined through a PublishSubject. A failed or
 * too-short outcome stops the SVGA and falls back to a static stub image. Otherwise the SVGA's own
 * step and finish callbacks start the fade-in AnimatorSet and reveal the stub. The
 * animationStarted and stubShown flags make each of those two actions run once, whichever path
 * reaches it first. The login and close buttons record a click, dismiss the dialog and navigate,
 * and dismissal stops the SVGA, the light and the star particles.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.ui.base.BaseActivity2;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.KingPkResult;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.SvgaDynamicData;
import com.zaltatro.ktv.android.animation.leonids.ParticleEmitter;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.KtvLocalSVGAImageView;
import com.zaltatro.ktv.android.common.widget.KtvRotateLoadingImageView;
import com.zaltatro.ktv.android.common.widget.seekbar.KtvRatingBar;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;
import com.zaltatro.ktv.android.kingpk.util.TourRankHelper;
import com.zaltatro.ktv.stat.UmsAgent;

import rx.functions.Action1;

/**
 * 巡回赛结果弹窗
 */
public class DougeTourResultDialog extends BaseActivity2 implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Used for inflating the layout, decoding resources, analytics calls, Glide and the particle
     * emitter.
     */
    private final Activity activity;

    private ViewGroup rootView;
    private ViewGroup levelArea;
    private KtvLocalSVGAImageView svgaImage;
    private KtvRotateLoadingImageView levelLight;
    private ImageView levelImage;
    private TextView levelText;
    private ViewGroup starArea;
    private KtvRatingBar starBar;
    private View starCenter;
    private ParticleEmitter particles;
    private TextView levelUpText;
    private TextView loginText;
    private ImageView closeButton;

    //动画与svga备用图是否已执行，以及备用图控件
    private volatile boolean animationStarted;
    private volatile boolean stubShown;
    private ViewGroup svgaStubArea;
    private ImageView svgaStub;

    public DougeTourResultDialog(Activity activity) {
        super(activity, false, null);
        this.activity = activity;
    }

    /**
     * requestFeature must come before any content is set, so it runs ahead of initViews, which
     * calls setContentView. If the window is null, no views are built and rootView stays null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.requestFeature(Window.FEATURE_NO_TITLE);
        initViews();
        // The background is transparent and the window fills the screen. The dialog can't be
        // cancelled by back or an outside touch, so only the login and close buttons dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnDismissListener(this);
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        View layout = LayoutInflater.from(activity).inflate(R.layout.ktv_kingpk_tour_result_layout, null);
        levelArea = (ViewGroup) ViewUtils.findView(layout, R.id.ktv_kingpk_result_level_area);
        svgaImage = (KtvLocalSVGAImageView) ViewUtils.findView(layout, R.id.ktv_kingpk_result_svga);
        levelLight = (KtvRotateLoadingImageView) ViewUtils.findView(layout, R.id.ktv_kingpk_result_level_light);
        levelImage = (ImageView) ViewUtils.findView(layout, R.id.ktv_kingpk_result_level_img);
        levelText = (TextView) ViewUtils.findView(layout, R.id.ktv_kingpk_result_level_text);
        starBar = (KtvRatingBar) ViewUtils.findView(layout, R.id.ktv_kingpk_result_star_bar);
        starArea = (ViewGroup) ViewUtils.findView(layout, R.id.ktv_kingpk_result_star_area);
        starCenter = ViewUtils.findView(layout, R.id.ktv_kingpk_result_star_center);
        levelUpText = (TextView) ViewUtils.findView(layout, R.id.ktv_kingpk_level_up_text);
        loginText = (TextView) ViewUtils.findView(layout, R.id.ktv_kingpk_login);
        closeButton = (ImageView) ViewUtils.findView(layout, R.id.ktv_kingpk_result_close);
        svgaStubArea = (ViewGroup) ViewUtils.findView(layout, R.id.ktv_kingpk_result_svga_stub_area);
        svgaStub = (ImageView) ViewUtils.findView(layout, R.id.ktv_kingpk_result_svga_stub);
        loginText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        rootView = (ViewGroup) layout;
        setContentView(layout);
    }

    /**
     * Does nothing for a null result. Otherwise it shows the dialog first, so the views can be
     * laid out and fire the global-layout listener below.
     */
    public void showResult(final KingPkResult result, final boolean win) {
        if (result == null) {
            return;
        }
        show();

        if (KingPkStateManager.getInstance().hasRobot()) {
            UmsAgent.trackEventWithValue(activity, "ktv_singerpk_friendgame_robot_invite_pk_result_show", win ? "1" : "2");
        } else {
            String event = win ? "ktv_singerpk_visitor_gameover_victory_view"
                    : "ktv_singerpk_visitor_gameover_lose_view";
            UmsAgent.trackEventWithValue(activity, event, "1");
        }
        // rootView is null only when onCreate returned early without a window. In that case it
        // skips all visuals and goes straight to the login flow, which records a click, dismisses
        // and opens login.
        if (rootView == null) {
            handleLoginClick(win);
            return;
        }
        // Stores win as a Boolean tag so that handleClick can later pick the victory or lose
        // event.
        rootView.setTag(win);
        final int minHeight = CommonUtils.dpToPx(activity, 360.0F);
        final int maxHeight = CommonUtils.dpToPx(activity, 375.0F);
        final rx.subjects.PublishSubject subject = rx.subjects.PublishSubject.create();
        // [0]: 高度足够, [1]: svga加载成功, [2]: 已处理结果
        final Boolean[] flags = new Boolean[3];
        svgaImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so that the height check and the margin adjustment run only on
                // the first layout pass.
                svgaImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                flags[0] = svgaImage.getHeight() >= minHeight;
                if (flags[0]) {
                    // Shifts the stub area by 9/15 of the gap to maxHeight. For example, a 365px
                    // height with maxHeight 375 gives 10*9/15 = 6, plus 0.5 is 6.5, truncated to
                    // 6, so bottomMargin shrinks by 6. A 390px height gives -9 + 0.5 = -8.5,
                    // truncated to -8, so the margin grows by 8.
                    int bottom = (int) ((maxHeight - svgaImage.getHeight()) * 9 / 15.f + 0.5f);
                    if (bottom != 0) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) svgaStubArea.getLayoutParams();
                        params.bottomMargin -= bottom;
                        svgaStubArea.requestLayout();
                    }
                }
                if (flags[1] != null) {
                    subject.onNext(flags[0] && flags[1]);
                }
            }
        });
        final AnimatorSet set = new AnimatorSet();
        SvgaDynamicData entity = new SvgaDynamicData();
        // Injects the same win or lose drawable that the stub uses into the SVGA as a dynamic
        // image, so the animation and the fallback show matching art.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), getStubResId(win));
        entity.setDynamicImage(bitmap, "wenzi");
        svgaImage.setSVGADynamicEntity(entity);
        svgaImage.setOutputCallback(new KtvLocalSVGAImageView.KtvLocalSVGACallBack() {
            @Override
            public void onLoadSourceError(Throwable error) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("svga-dtrapw", "load svga error: " + Log.getStackTraceString(error));
                }
                notifyLoadResult(false);
            }

            @Override
            public void onLoadSuccess() {
                notifyLoadResult(true);
            }

            // Load callbacks may arrive off the main thread, so the flag write and the emit are
            // hopped to the main thread, where the layout listener also writes the flags.
            private void notifyLoadResult(final boolean success) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        flags[1] = success;
                        if (flags[0] != null) {
                            subject.onNext(flags[0] && flags[1]);
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                showStubImage(win);
            }

            @Override
            public void onStep(int current, double percent) {
                // Called on every step, but playAnimator is one-shot, so the fade-in set starts on
                // the first step only.
                playAnimator(set);
                // The stub is revealed at step 60, or in onFinish if the animation ends first. The
                // stubShown guard keeps it from being set twice.
                if (current == 60) {
                    showStubImage(win);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("svga-dtrapw", "svga error: " + Log.getStackTraceString(error));
                }
                // A playback error falls back to the fade-in plus the static stub, the same as a
                // failed load.
                finishResult(set, win);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onCancel() {
            }
        });
        svgaImage.loadFile("douge_tour_result", true, 1);
        // Only the first emission is acted on; flags[2] marks it handled. A true value leaves the
        // SVGA running to drive the visuals through its callbacks. False or null stops it and
        // shows the fallback at once.
        subject.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean ready) {
                if (flags[2] == null || !flags[2]) {
                    flags[2] = true;
                    if (ready == null || !ready) {
                        svgaImage.stopSVGAAnimation();
                        finishResult(set, win);
                    }
                }
            }
        }, new Action1<Throwable>() {
            // A subject error takes the same fallback path as a false emission.
            @Override
            public void call(Throwable error) {
                finishResult(set, win);
            }
        });

        //填充等级信息
        String beforeLevel = KingPkHelper.bindLevelViews(result.getLevelBeforeInfo(), null, null);
        String afterLevel = KingPkHelper.bindLevelViews(result.getLevelAfterInfo(), null, null);
        levelUpText.setText(String.format("恭喜从%s晋级到%s", beforeLevel, afterLevel));
        KingPkHelper.bindLevelViews(result.getLevelAfterInfo(), levelImage, levelText);
        KingPkHelper.bindStarBar(result.getLevelAfterInfo(), starBar);
        // The light image is loaded through ImageUrlUtils into the rotating view that the animator
        // later fades to 0.4 alpha and spins.
        Glide.with(activity).load(ImageUrlUtils.getImageUrl("http://cdn.example/v2/sing_img/20200603130345134435.png")).into(levelLight);

        //动画效果
        ObjectAnimator starBarAlpha = ObjectAnimator.ofFloat(starBar, "alpha", 0, 1f);
        starBarAlpha.setDuration(200);
        ObjectAnimator levelLightAlpha = ObjectAnimator.ofFloat(levelLight, "alpha", 0, 0.4f);
        levelLightAlpha.setDuration(100);
        ObjectAnimator levelAreaAlpha = ObjectAnimator.ofFloat(levelArea, "alpha", 0, 1f);
        levelAreaAlpha.setDuration(200);
        // The three fades start together, running 200ms, 200ms and 100ms. The 400ms start delay is
        // added in playAnimator.
        set.play(starBarAlpha).with(levelAreaAlpha).with(levelLightAlpha);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The light rotation and the star particles begin when the set actually starts,
                // that is after the 400ms delay.
                levelLight.startAnim();
                startStarEffect(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
    }

    /**
     * Fallback path used on load failure, short height, SVGA error or subject error. It starts the
     * fade-in and shows the stub image, each at most once.
     */
    private void finishResult(AnimatorSet set, boolean win) {
        playAnimator(set);
        showStubImage(win);
    }

    /**
     * The flag is set before posting, so repeated calls from onStep or finishResult start the set
     * only once.
     */
    private void playAnimator(final AnimatorSet set) {
        if (!animationStarted) {
            animationStarted = true;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    //图片晚于svga动画执行
                    set.setStartDelay(400);
                    set.start();
                }
            });
        }
    }

    /**
     * Sets the win or lose drawable and makes the stub's parent visible, so the stub area only
     * becomes visible here.
     */
    private void showStubImage(final boolean win) {
        if (!stubShown) {
            stubShown = true;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    svgaStub.setImageResource(getStubResId(win));
                    ViewGroup parent = (ViewGroup) svgaStub.getParent();
                    if (parent != null) {
                        parent.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Runs inline on the main thread and otherwise posts to rootView. This needs rootView to be
     * set, which showResult ensures before any caller can reach here.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            rootView.post(runnable);
        }
    }

    /**
     * The tag is the win Boolean set in showResult; when the tag was never set, win defaults to
     * false.
     */
    public void handleClick(View v) {
        boolean win = false;
        if(rootView.getTag()!=null){
            win = (boolean)rootView.getTag();
        }
        if (v == loginText) {
            handleLoginClick(win);
        } else if (v == closeButton) {
            handleCloseClick(win);
        }
    }

    /**
     * Login and close share one event name per outcome but send value "1" for login and "2" for
     * close. In robot mode the extra parameter "1" is added.
     */
    private void handleLoginClick(boolean win) {
        String event = win ? "ktv_singerpk_visitor_gameover_victory_click"
                : "ktv_singerpk_visitor_gameover_lose_click";
        if (KingPkStateManager.getInstance().hasRobot()) {
            UmsAgent.trackEventWithOneParam(activity, event, "1", "1");
        } else {
            UmsAgent.trackEventWithValue(activity, event, "1");
        }
        // Dismissing first triggers onDismiss, which releases the animations before navigation.
        dismiss();
        TourRankHelper.goToLogin();
    }

    private void handleCloseClick(boolean win) {
        String event = win ? "ktv_singerpk_visitor_gameover_victory_click"
                : "ktv_singerpk_visitor_gameover_lose_click";
        if (KingPkStateManager.getInstance().hasRobot()) {
            UmsAgent.trackEventWithOneParam(activity, event, "2", "1");
        } else {
            UmsAgent.trackEventWithValue(activity, event, "2");
        }
        dismiss();
        TourRankHelper.goMainFragment();
    }

    /**
     * Every dismissal, from either button or the rootView-null path, ends up releasing the
     * animations.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        releaseResources();
    }

    /**
     * Stops and hides the SVGA, stops the light spin, detaches the SVGA callback and cancels any
     * particle emitter. Each view is null-checked because onCreate may have returned before
     * initViews.
     */
    private void releaseResources() {
        if (svgaImage != null) {
            svgaImage.stopSVGAAnimation();
            svgaImage.setVisibility(View.GONE);
        }
        if (levelLight != null) {
            levelLight.stopAnim();
        }
        if (svgaImage != null) {
            svgaImage.setOutputCallback(null);
        }
        startStarEffect(false);
    }

    /**
     * Any running emitter is cancelled first, so at most one exists. With start false it only
     * cancels, which is the release path.
     */
    private void startStarEffect(boolean start) {
        if (particles != null) {
            particles.cancel();
            particles = null;
        }
        if (start) {
            particles = new ParticleEmitter(activity, 20, R.drawable.douge_anim_star, 800L);
            particles.setParentView(starArea);
            particles.setScaleRange(0.5f, 1.1f);
            particles.setSpeedRange(0.1f, 0.25f);
            particles.setRotationRange(0f, 360f);
            particles.setFadeOut(1000L, new AccelerateInterpolator());
            particles.emit(starCenter, 2000);
        }
    }

    private int getStubResId(boolean win) {
        return win ? R.drawable.ktv_kingpk_tour_win_svga_stub : R.drawable.ktv_kingpk_tour_fail_svga_stub;
    }

    /**
     * Click tracking is wrapped so that a tracking failure never prevents handleClick from
     * running.
     */
    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }
}
