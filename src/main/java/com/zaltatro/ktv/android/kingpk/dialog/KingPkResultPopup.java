/*
 * Plays a win, loss or tie result as a full-screen, non-focusable popup over an activity, with
 * level icons, star bars, a star delta, zone text, an SVGA background and particles. Each play
 * method resets the shared views, binds level data, shows the window and then builds one
 * AnimatorSet. For win and loss that set starts 400 ms after the first SVGA frame step; for a tie
 * it starts at once. When the set ends, fadeOutAndDismiss holds for 1.5 s or 2 s, fades the root
 * out over 500 ms and dismisses, and onDismiss then runs resetViews. The shared animating flag
 * stops SVGA load or play errors from closing the window while the property animation is running.
 */
package com.zaltatro.ktv.android.kingpk.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.dto.sing.kingpk.KingPkResult;
import com.zaltatro.ktv.android.animation.leonids.ParticleEmitter;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.KtvLocalSVGAImageView;
import com.zaltatro.ktv.android.common.widget.KtvRotateLoadingImageView;
import com.zaltatro.ktv.android.common.widget.seekbar.KtvRatingBar;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;

/**
 * 过场动画，用popupwindow的方式展示
 */
public class KingPkResultPopup extends PopupWindow implements PopupWindow.OnDismissListener {

    //弹窗是否在执行属性动画，属性动画执行时不得关闭弹窗
    private boolean animating;
    /**
     * Container for the result views. Every view other than svgView is looked up inside it, so
     * those ids must sit in this subtree. It is made visible at the start of each play call and
     * again after the fade-out.
     */
    private View winSvgArea;
    /**
     * First level slot. In a plain result it shows the final level; in a level change it shows the
     * level before and collapses at the switch point.
     */
    private View levelIconArea;
    /**
     * Second level slot, animated only in a level change. It starts at scale 0.3 and alpha 0,
     * grows to 1.1 and then settles at 0.9.
     */
    private View levelIconArea2;
    private ImageView levelIcon;
    private ImageView levelIcon2;
    private TextView levelText;
    private TextView levelText2;
    /**
     * Banner that slides in from the left during a level change. Each play method switches its
     * background between the upgrade and reduce drawables.
     */
    private ImageView upgradeText;
    /**
     * Faded in only by the loss animation. Its bitmap arrives asynchronously and is set as its
     * background; the other modes hide it with alpha 0.
     */
    private ImageView failLine;
    /**
     * Star delta for the single-slot case, e.g. "+2" on a win or "-1" on a loss. It is left empty
     * when the count has the other sign.
     */
    private TextView addStarNum;
    /**
     * Star delta paired with the second level slot; it fades in during a level change.
     */
    private TextView addStarNum2;

    /**
     * Ring over the new level in a win with level-up. It fades in at 800 ms, turns 60 degrees and
     * fades out from 1000 ms.
     */
    private ImageView upgradeCircleLight;
    private KtvRatingBar starBar;
    private KtvRatingBar starBar2;
    /**
     * Plays the SVGA background. Its frame-step callback is what starts the win and loss property
     * animations.
     */
    private KtvLocalSVGAImageView svgView;
    /**
     * Light behind the level icon. startAnim and stopAnim drive its own animation, separate from
     * the alpha and scale animators set here.
     */
    private KtvRotateLoadingImageView lightView;
    /**
     * Parent view handed to the particle emitter, so particles are drawn inside it.
     */
    private RelativeLayout starArea;
    /**
     * View used as the point from which particles are emitted.
     */
    private View starCenter;
    /**
     * The only emitter reference. Any earlier emitter is cancelled before a new one replaces it,
     * and resetViews cancels it on dismiss.
     */
    private ParticleEmitter particleEmitter;
    /**
     * Inflated content view. It fades to alpha 0 on exit and is set back to 1 at the start of
     * every play call.
     */
    private View rootView;


    /**
     * Used for inflation, Glide loads, screen size and dp lookups, and particle emitters.
     */
    private Activity activity;
    /**
     * Passed to showAtLocation as the view whose window the popup is attached to.
     */
    private View anchorView;//挂在某个view上
    /**
     * Zone description label. It is INVISIBLE rather than GONE when there is no text, so the
     * layout keeps its space.
     */
    private TextView zoneResultText;
    /**
     * Visible only in the tie animation; the win and loss paths set it GONE.
     */
    private ImageView tieText;
    /**
     * Set once the first SVGA step has started the AnimatorSet, so later frame steps do not start
     * it again. Every play method resets it to false.
     */
    private boolean animationStarted;

    /**
     * Inflates and configures the window at once, but nothing appears until a play method calls
     * showPopup. Dismiss callbacks come back to this object's onDismiss.
     */
    public KingPkResultPopup(Activity activity, View anchorView) {
        super();
        this.activity = activity;
        this.anchorView = anchorView;
        initViews();
        setOnDismissListener(this);
    }

    /**
     * Builds the window as a full-screen overlay and caches every view the play methods use. The
     * height is the real screen height when that is positive, else the second entry of
     * getScreenSize. For example, vH 0 with size {1080, 2160} gives a 1080 x 2160 window.
     */
    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.ktv_kingpk_result_anim_layout, null, false);
        setContentView(rootView);
        int[] size = CommonUtils.getScreenSize(activity);
        setWidth(size[0]);
        int vH = CommonUtils.getRealScreenHeight(activity);
        if (LogUtils.isDebug()) {
            LogUtils.debug("dbg vH:" + vH + " screenH:" + size[1]);
        }
        setHeight(vH > 0 ? vH : size[1]);
        setBackgroundDrawable(new BitmapDrawable());
        // Lets the window extend beyond the screen bounds, so it can cover the full display
        // height.
        setClippingEnabled(false);
        // The window takes no key focus and gets no outside touches. Closing is left to the
        // animation-end and error paths.
        setFocusable(false);
        setOutsideTouchable(false);
        winSvgArea = ViewUtils.findView(rootView, R.id.ktv_pk_result_win_svga_area);
        svgView = (KtvLocalSVGAImageView) ViewUtils.findView(rootView, R.id.ktv_kingpk_result_anim_win_svga);
        lightView = (KtvRotateLoadingImageView) ViewUtils.findView(winSvgArea, R.id.ktv_pk_result_win_light);
        levelIconArea = ViewUtils.findView(winSvgArea, R.id.ktv_kingpk_result_anim_win_level_icon_area);
        levelIconArea2 = ViewUtils.findView(winSvgArea, R.id.ktv_kingpk_result_anim_win_level_icon_area2);
        levelIcon = (ImageView) ViewUtils.findView(winSvgArea, R.id.ktv_kingpk_result_anim_win_level_icon);
        levelIcon2 = (ImageView) ViewUtils.findView(winSvgArea, R.id.ktv_kingpk_result_anim_win_level_icon2);
        levelText = (TextView) ViewUtils.findView(winSvgArea, R.id.ktv_kingpk_result_anim_win_level_text);
        levelText2 = (TextView) ViewUtils.findView(winSvgArea, R.id.ktv_kingpk_result_anim_win_level_text2);
        upgradeText = (ImageView) ViewUtils.findView(winSvgArea, R.id.ktv_kingpk_result_anim_upgrade_text);
        failLine = (ImageView) ViewUtils.findView(winSvgArea, R.id.ktv_pk_result_fail_line);
        tieText = (ImageView) ViewUtils.findView(winSvgArea, R.id.ktv_kingpk_result_anim_win_tie_text);
        addStarNum = (TextView) ViewUtils.findView(winSvgArea, R.id.ktv_add_star_num);
        addStarNum2 = (TextView) ViewUtils.findView(winSvgArea, R.id.ktv_add_star_num2);
        starArea = (RelativeLayout) ViewUtils.findView(winSvgArea, R.id.ktv_kingpk_result_anim_win_star_area);
        upgradeCircleLight = (ImageView) ViewUtils.findView(winSvgArea, R.id.ktv_kingpk_result_anim_win_upgrade_circle_light);
        starBar = (KtvRatingBar) ViewUtils.findView(winSvgArea, R.id.ktv_kingpk_result_anim_win_star_bar);
        starBar2 = (KtvRatingBar) ViewUtils.findView(winSvgArea, R.id.ktv_kingpk_result_anim_win_star_bar2);
        starCenter = ViewUtils.findView(winSvgArea, R.id.ktv_kingpk_result_anim_win_star_center);
        zoneResultText = (TextView) ViewUtils.findView(winSvgArea, R.id.ktv_start_zone_result_txt);
    }


    //播放胜利动画
    public void playWinAnim(KingPkResult result, boolean needShowLevelUp, int starNum) {
        // Returns without showing anything if the result or a required view is missing. starNum is
        // shown as "+N" only when positive. needShowLevelUp picks the two-slot transition and a
        // 2000 ms hold before the fade, instead of 1500 ms.
        if (winSvgArea == null || svgView == null || result == null || zoneResultText == null) {
            return;
        }
        // Restores visibility in case an earlier fade-out stopped before it set alpha back to 1.
        rootView.setAlpha(1);
        if (LogUtils.isDebug()) {
            LogUtils.debug("dbg playWinAnim");
        }
        // Reset on every call. animating becomes true only when the set starts, so until then an
        // SVGA error still dismisses the popup. Clearing animationStarted lets the next onStep
        // start this call's set.
        animating = false;
        animationStarted = false;
        winSvgArea.setVisibility(View.VISIBLE);
        svgView.setVisibility(View.VISIBLE);
        svgView.setAlpha(1f);
        // Starts the SVGA. Its first frame step, handled in the callback below, is what starts the
        // property animations.
        svgView.loadFile("douge_result_win", true, 1);
        failLine.setAlpha(0);
        upgradeText.setBackgroundResource(R.drawable.douge_level_upgrade_text);
        tieText.setVisibility(View.GONE);
        // A fixed 290 dp in pixels, not a measured width. The banner starts this far to the left
        // and slides to 0.
        int screenWidth = CommonUtils.dpToPx(activity, 290);
        upgradeText.setAlpha(0);
        upgradeText.setTranslationX(-screenWidth);
        starBar.setAlpha(0);
        starBar2.setAlpha(0);
        // Icons, texts and star bars are filled before the window is shown, so the first frame
        // already has the right level.
        bindLevelInfo(result, needShowLevelUp);
        // The light and ring images load asynchronously through Glide, so the views may show
        // before their bitmaps arrive.
        Glide.with(activity).load(ImageUrlUtils.getImageUrl("http://cdn.example/v2/sing_img/20200603130345134435.png"))
                .into(lightView);
        Glide.with(activity).load(ImageUrlUtils.getImageUrl("http://cdn.example/v2/sing_img/20200603130308787781.png"))
                .into(upgradeCircleLight);
        // Every view that fades in starts hidden. The second slot also starts at scale 0.3, which
        // matches the from value of its grow animators.
        lightView.setAlpha(0f);
        levelIconArea.setAlpha(0);
        levelIconArea2.setAlpha(0);
        levelIconArea2.setScaleY(0.3f);
        levelIconArea2.setScaleX(0.3f);
        addStarNum.setText("");
        addStarNum2.setText("");
        addStarNum.setAlpha(0);
        addStarNum2.setAlpha(0);

        // Text is set only for a positive count. For zero or a negative count both delta labels
        // stay empty, even if one is faded in later.
        if (starNum > 0) {
            addStarNum.setText("+" + starNum);
            addStarNum2.setText("+" + starNum);
        }

        // The light starts at 0.85 scale. In a level-up it jumps to 1.15 when the old icon starts
        // to collapse.
        lightView.setScaleX(0.85f);
        lightView.setScaleY(0.85f);
        // The window is shown before the set is built. An exception from showAtLocation is only
        // logged, and the animations are still scheduled.
        showPopup();
        // Every child below is joined with play().with(), so all start together and their own
        // start delays lay out the timeline. In the base phase the first icon grows from 0.4 to
        // 1.1 in 0-200 ms and shrinks to 0.9 in 200-350 ms. Over the same span the star bar and
        // icon fade in, and the light fades to 0.4 in the first 100 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator levelIconScaleXEnter = ObjectAnimator.ofFloat(levelIconArea, "scaleX", 0.4f, 1.1f);
        levelIconScaleXEnter.setDuration(200);
        ObjectAnimator levelIconScaleYEnter = ObjectAnimator.ofFloat(levelIconArea, "scaleY", 0.4f, 1.1f);
        levelIconScaleYEnter.setDuration(200);
        ObjectAnimator starAlphaEnter = ObjectAnimator.ofFloat(starBar, "alpha", 0, 1);
        starAlphaEnter.setDuration(200);
        ObjectAnimator lightViewAlphaEnter = ObjectAnimator.ofFloat(lightView, "alpha", 0, 0.4f);
        lightViewAlphaEnter.setDuration(100);
        ObjectAnimator levelIconAreaalphaEnter = ObjectAnimator.ofFloat(levelIconArea, "alpha", 0, 1);
        levelIconAreaalphaEnter.setDuration(200);


        ObjectAnimator levelIconScaleXEnter1 = ObjectAnimator.ofFloat(levelIconArea, "scaleX", 1.1f, 0.9f);
        levelIconScaleXEnter1.setStartDelay(200);
        levelIconScaleXEnter1.setDuration(150);
        ObjectAnimator levelIconScaleYEnter1 = ObjectAnimator.ofFloat(levelIconArea, "scaleY", 1.1f, 0.9f);
        levelIconScaleYEnter1.setStartDelay(200);
        levelIconScaleYEnter1.setDuration(150);


        // Without a level-up the longest child ends at 350 ms, which is when onAnimationEnd
        // schedules the fade.
        AnimatorSet.Builder builder = animatorSet.play(levelIconScaleXEnter).with(levelIconScaleYEnter)
                .with(starAlphaEnter).with(levelIconAreaalphaEnter).with(lightViewAlphaEnter).with(levelIconScaleXEnter1)
                .with(levelIconScaleYEnter1);

        // The single-slot star delta fades in only when the level stayed the same and stars were
        // gained.
        if (!needShowLevelUp && starNum > 0) {
            ObjectAnimator addStarNumAlphaEnter = ObjectAnimator.ofFloat(addStarNum, "alpha", 0, 1);
            addStarNumAlphaEnter.setDuration(200);
            builder.with(addStarNumAlphaEnter);
        }

        // Level-up phase, timed from the set start. At 600 ms the SVGA, the first star bar and the
        // first icon collapse over 100 ms. At 700 ms the second icon, star bar, delta, banner and
        // full-alpha light come in, and at 800 ms the ring fades in and turns. From 900 ms the
        // second icon settles from 1.1 to 0.9, and the ring fade-out ends the set at 1100 ms.
        if (needShowLevelUp) {
            ObjectAnimator svgViewAlpha = ObjectAnimator.ofFloat(svgView, "alpha", 1, 0);
            svgViewAlpha.setStartDelay(600);
            svgViewAlpha.setDuration(100);
            // Once the SVGA is fully transparent it is stopped and hidden, so it no longer draws
            // behind the new level.
            svgViewAlpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (svgView != null) {
                        svgView.stopSVGAAnimation();
                        svgView.setVisibility(View.GONE);
                    }
                }
            });

            ObjectAnimator starAlphaDisplay = ObjectAnimator.ofFloat(starBar, "alpha", 1, 0);
            starAlphaDisplay.setStartDelay(600);
            starAlphaDisplay.setDuration(100);

            ObjectAnimator levelIconScaleX1 = ObjectAnimator.ofFloat(levelIconArea, "scaleX", 0.9f, 0f);
            levelIconScaleX1.setStartDelay(600);
            // Resets the light as the old icon starts to collapse: hidden and enlarged to 1.15.
            // The 700 ms alpha animator then brings it back larger around the new icon.
            levelIconScaleX1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    lightView.setAlpha(0f);
                    lightView.setScaleX(1.15f);
                    lightView.setScaleY(1.15f);
                }
            });
            levelIconScaleX1.setDuration(100);
            ObjectAnimator levelIconScaleY1 = ObjectAnimator.ofFloat(levelIconArea, "scaleY", 0.9f, 0f);
            levelIconScaleY1.setStartDelay(600);
            levelIconScaleY1.setDuration(100);
            ObjectAnimator levelIconAreaalpha1 = ObjectAnimator.ofFloat(levelIconArea, "alpha", 1f, 0f);
            levelIconAreaalpha1.setStartDelay(600);
            levelIconAreaalpha1.setDuration(100);
            ObjectAnimator levelIconScaleX2 = ObjectAnimator.ofFloat(levelIconArea2, "scaleX", 0.3f, 1.1f);
            levelIconScaleX2.setStartDelay(700);
            levelIconScaleX2.setDuration(200);
            ObjectAnimator levelIconScaleY2 = ObjectAnimator.ofFloat(levelIconArea2, "scaleY", 0.3f, 1.1f);
            levelIconScaleY2.setStartDelay(700);
            levelIconScaleY2.setDuration(200);
            ObjectAnimator starAlphaEnter2 = ObjectAnimator.ofFloat(starBar2, "alpha", 0, 1);
            starAlphaEnter2.setStartDelay(700);
            starAlphaEnter2.setDuration(200);
            ObjectAnimator addStarNum2Alpha = ObjectAnimator.ofFloat(addStarNum2, "alpha", 0, 1);
            addStarNum2Alpha.setStartDelay(700);
            addStarNum2Alpha.setDuration(200);
            // Slides the banner in from 290 dp to the left. OvershootInterpolator(2) makes it pass
            // 0 and spring back.
            ObjectAnimator upgradeTxtAlpha = ObjectAnimator.ofFloat(upgradeText, "translationX", -screenWidth, 0f);
            upgradeTxtAlpha.setStartDelay(700);
            upgradeTxtAlpha.setDuration(250);
            upgradeTxtAlpha.setInterpolator(new OvershootInterpolator(2));
            // This animator changes alpha, not rotation: 0 to 1 over the first 100 ms of the
            // slide.
            ObjectAnimator upgradeTxtRotateEnter = ObjectAnimator.ofFloat(upgradeText, "alpha", 0, 1);
            upgradeTxtRotateEnter.setStartDelay(700);
            upgradeTxtRotateEnter.setDuration(100);
            ObjectAnimator levelIconAreaalpha2 = ObjectAnimator.ofFloat(levelIconArea2, "alpha", 0, 1);
            levelIconAreaalpha2.setStartDelay(700);
            levelIconAreaalpha2.setDuration(100);
            ObjectAnimator lightViewAlphaEnter2 = ObjectAnimator.ofFloat(lightView, "alpha", 0, 1);
            lightViewAlphaEnter2.setStartDelay(700);
            lightViewAlphaEnter2.setDuration(100);

            ObjectAnimator upgradeCircleLightEnter = ObjectAnimator.ofFloat(upgradeCircleLight, "alpha", 0, 1);
            upgradeCircleLightEnter.setStartDelay(800);
            upgradeCircleLightEnter.setDuration(100);
            //外环光圈60度旋转动画
            ObjectAnimator upgradeCircleLightRotate = ObjectAnimator.ofFloat(upgradeCircleLight, "rotation", 0, 60f);
            upgradeCircleLightRotate.setStartDelay(800);
            upgradeCircleLightRotate.setDuration(250);
            ObjectAnimator upgradeCircleLightExit = ObjectAnimator.ofFloat(upgradeCircleLight, "alpha", 1, 0);
            upgradeCircleLightExit.setStartDelay(1000);
            upgradeCircleLightExit.setDuration(100);
            // Particles start when the ring rotation starts, at 800 ms.
            upgradeCircleLightRotate.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {//星星粒子动画
                    // Cancels any emitter left from an earlier play call before replacing the
                    // reference.
                    if (particleEmitter != null) {
                        cancelParticles();
                    }
                    // A new emitter is configured on each start. Particles are added under
                    // starArea and emitted from starCenter.
                    particleEmitter = new ParticleEmitter(activity, 20, R.drawable.douge_anim_star, 800);
                    particleEmitter.setParentView(starArea);
                    particleEmitter.setScaleRange(0.5f, 1.1f);
                    particleEmitter.setSpeedRange(0.1f, 0.25f);
                    particleEmitter.setRotationRange(0f, 360f);
                    particleEmitter.setFadeOut(1000L, new AccelerateInterpolator());
                    particleEmitter.emit(starCenter, 2000);
                }
            });

            ObjectAnimator levelIconScaleX2Scale = ObjectAnimator.ofFloat(levelIconArea2, "scaleX", 1.1f, 0.9f);
            levelIconScaleX2Scale.setStartDelay(900);
            levelIconScaleX2Scale.setDuration(150);
            ObjectAnimator levelIconScaleY2Scale = ObjectAnimator.ofFloat(levelIconArea2, "scaleY", 1.1f, 0.9f);
            levelIconScaleY2Scale.setStartDelay(900);
            levelIconScaleY2Scale.setDuration(150);

            builder.with(svgViewAlpha)
                    .with(starAlphaDisplay)
                    .with(levelIconScaleX1)
                    .with(levelIconScaleY1)
                    .with(levelIconScaleX2)
                    .with(starAlphaEnter2)
                    .with(addStarNum2Alpha)
                    .with(upgradeTxtAlpha)
                    .with(upgradeTxtRotateEnter)
                    .with(levelIconScaleY2)
                    .with(levelIconAreaalpha2)
                    .with(lightViewAlphaEnter2)
                    .with(upgradeCircleLightEnter)
                    .with(upgradeCircleLightRotate)
                    .with(upgradeCircleLightExit)
                    .with(levelIconScaleX2Scale)
                    .with(levelIconScaleY2Scale);
        }

        // At the end, the root fades out after a 2000 ms hold for a level-up or 1500 ms otherwise.
        // At the start, animating is set so errors no longer dismiss, and the light begins its own
        // animation.
        AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOutAndDismiss(needShowLevelUp ? 2000 : 1500);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                lightView.startAnim();
            }
        };

        animatorSet.addListener(animatorListener);

        // Replaces any callback from an earlier play call. The new callback captures this call's
        // AnimatorSet.
        svgView.setOutputCallback(new KtvLocalSVGAImageView.KtvLocalSVGACallBack() {

            @Override
            public void onLoadSourceError(Throwable trowable) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dbg onLoadSourceError trowable:" + Log.getStackTraceString(trowable));
                }
                // A load failure closes the popup at once, unless the property set has already
                // started.
                dismissSafely();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStep(int i, double playRate) {
                // onStep fires repeatedly while the SVGA plays. The flag lets only the first step
                // start the set, which then waits its 400 ms start delay.
                if (!animationStarted) {
                    animationStarted = true;
                    animatorSet.setStartDelay(400);
                    animatorSet.start();
                }
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onError(Throwable throwable) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dbg onError trowable:" + Log.getStackTraceString(throwable));
                }
                dismissSafely();
            }

            @Override
            public void onCancel() {
            }

        });
        // Zone text is bound last and is not animated, so it shows as soon as the window is up.
        showZoneText(result);
    }

    /**
     * Hides the zone label by default and shows the result's description only when it is non-null
     * and non-empty.
     */
    private void showZoneText(KingPkResult result) {
        //展示分区名字
        zoneResultText.setVisibility(View.INVISIBLE);
        CharSequence zoneTxt = result.getDevoteElePowerDescChange1();
        if (!TextUtils.isEmpty(zoneTxt)) {
            zoneResultText.setVisibility(View.VISIBLE);
            zoneResultText.setText(zoneTxt);
        }
    }

    //播放失败动画
    public void playFailAnim(KingPkResult result, boolean isLevelDown, int starNum) {
        // Follows the win flow with the fail assets. starNum is shown as given only when negative,
        // e.g. -1 shows "-1". isLevelDown picks the two-slot transition, which here switches at
        // 950 ms instead of 600 ms, and the 2000 ms hold.
        if (winSvgArea == null || svgView == null || result == null || zoneResultText == null) {
            return;
        }
        rootView.setAlpha(1);
        if (LogUtils.isDebug()) {
            LogUtils.debug("dbg playFailAnim");
        }
        // Same reset as the win path: errors can dismiss the popup until the set starts.
        animating = false;
        animationStarted = false;
        winSvgArea.setVisibility(View.VISIBLE);
        svgView.setVisibility(View.VISIBLE);
        svgView.setAlpha(1f);
        svgView.loadFile("douge_result_fail", true, 1);
        starBar.setAlpha(0);
        starBar2.setAlpha(0);
        tieText.setVisibility(View.GONE);
        failLine.setAlpha(0);
        // The banner uses the reduce drawable. bindLevelInfo receives isLevelDown below as its
        // level-change flag.
        upgradeText.setBackgroundResource(R.drawable.douge_level_reduce_text);
        int screenWidth = CommonUtils.dpToPx(activity, 290);
        upgradeText.setAlpha(0);
        upgradeText.setTranslationX(-screenWidth);
        bindLevelInfo(result, isLevelDown);
        Glide.with(activity).load(ImageUrlUtils.getImageUrl("http://cdn.example/v2/sing_img/20200603160600134492.png"))
                .into(lightView);
        // The line image is loaded as a bitmap and set as failLine's background only if it arrives
        // unrecycled. If the load fails, failLine keeps whatever background it had.
        Glide.with(activity).load(ImageUrlUtils.getImageUrl("http://cdn.example/v2/sing_img/20200603164916579333.png"))
                .asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null && !resource.isRecycled()) {
                    if (failLine != null) {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                        failLine.setBackgroundDrawable(bitmapDrawable);
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {

            }
        });
        // Unlike the win path, zone text is set before the popup is shown.
        showZoneText(result);
        lightView.setAlpha(0f);
        levelIconArea.setAlpha(0);
        levelIconArea2.setAlpha(0);
        levelIconArea2.setScaleY(0.3f);
        levelIconArea2.setScaleX(0.3f);
        addStarNum.setText("");
        addStarNum2.setText("");

        // Negative counts already carry their minus sign, so no prefix is added. Zero or a
        // positive count leaves both labels empty.
        if (starNum < 0) {
            addStarNum.setText("" + starNum);
            addStarNum2.setText("" + starNum);
        }

        addStarNum.setAlpha(0);
        addStarNum2.setAlpha(0);

        // The light starts at 0.8 scale here, against 0.85 in the win and tie paths.
        lightView.setScaleX(0.8f);
        lightView.setScaleY(0.8f);
        showPopup();
        // The base phase matches the win one, except that failLine fades from 0.4 to 1 in the
        // first 100 ms instead of the light. The light stays at alpha 0 unless the level drops.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator levelIconScaleXEnter = ObjectAnimator.ofFloat(levelIconArea, "scaleX", 0.4f, 1.1f);
        levelIconScaleXEnter.setDuration(200);
        ObjectAnimator levelIconScaleYEnter = ObjectAnimator.ofFloat(levelIconArea, "scaleY", 0.4f, 1.1f);
        levelIconScaleYEnter.setDuration(200);
        ObjectAnimator starAlphaEnter = ObjectAnimator.ofFloat(starBar, "alpha", 0, 1);
        starAlphaEnter.setDuration(200);
        ObjectAnimator failLineAlphaEnter = ObjectAnimator.ofFloat(failLine, "alpha", 0.4f, 1f);
        failLineAlphaEnter.setDuration(100);
        ObjectAnimator levelIconAreaAlphaEnter = ObjectAnimator.ofFloat(levelIconArea, "alpha", 0, 1);
        levelIconAreaAlphaEnter.setDuration(200);
        ObjectAnimator levelIconScaleXEnter1 = ObjectAnimator.ofFloat(levelIconArea, "scaleX", 1.1f, 0.9f);
        levelIconScaleXEnter1.setStartDelay(200);
        levelIconScaleXEnter1.setDuration(150);
        ObjectAnimator levelIconScaleYEnter1 = ObjectAnimator.ofFloat(levelIconArea, "scaleY", 1.1f, 0.9f);
        levelIconScaleYEnter1.setStartDelay(200);
        levelIconScaleYEnter1.setDuration(150);

        // Without a level drop the longest child ends at 350 ms.
        AnimatorSet.Builder builder = animatorSet.play(levelIconScaleXEnter).with(levelIconScaleYEnter)
                .with(starAlphaEnter).with(failLineAlphaEnter).with(levelIconAreaAlphaEnter).with(levelIconScaleXEnter1)
                .with(levelIconScaleYEnter1);

        // The single-slot delta fades in only when the level held and stars were lost.
        if (!isLevelDown && starNum < 0) {
            ObjectAnimator addStarNumAlphaEnter = ObjectAnimator.ofFloat(addStarNum, "alpha", 0, 1);
            addStarNumAlphaEnter.setDuration(200);
            builder.with(addStarNumAlphaEnter);
        }

        // Level-down phase. At 950 ms the SVGA, star bar and first icon collapse over 100 ms, and
        // failLine disappears at once because its duration is 0. At 1050 ms the second slot, the
        // banner and the light (to 0.6) come in. From 1250 ms the second icon settles to 0.9,
        // which ends the set at 1400 ms.
        if (isLevelDown) {
            ObjectAnimator svgViewAlpha = ObjectAnimator.ofFloat(svgView, "alpha", 1, 0);
            svgViewAlpha.setStartDelay(950);
            svgViewAlpha.setDuration(100);
            svgViewAlpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (svgView != null) {
                        svgView.stopSVGAAnimation();
                        svgView.setVisibility(View.GONE);
                    }
                }
            });

            ObjectAnimator starAlphaDisplay = ObjectAnimator.ofFloat(starBar, "alpha", 1, 0);
            starAlphaDisplay.setStartDelay(950);
            starAlphaDisplay.setDuration(100);


            ObjectAnimator failLineAlpha1 = ObjectAnimator.ofFloat(failLine, "alpha", 1, 0f);
            failLineAlpha1.setStartDelay(950);
            failLineAlpha1.setDuration(0);

            ObjectAnimator levelIconScaleX1 = ObjectAnimator.ofFloat(levelIconArea, "scaleX", 0.9f, 0f);
            levelIconScaleX1.setStartDelay(950);
            levelIconScaleX1.setDuration(100);
            ObjectAnimator levelIconScaleY1 = ObjectAnimator.ofFloat(levelIconArea, "scaleY", 0.9f, 0f);
            levelIconScaleY1.setStartDelay(950);
            levelIconScaleY1.setDuration(100);
            ObjectAnimator levelIconAreaalpha1 = ObjectAnimator.ofFloat(levelIconArea, "alpha", 1f, 0f);
            levelIconAreaalpha1.setStartDelay(950);
            levelIconAreaalpha1.setDuration(100);
            ObjectAnimator levelIconScaleX2 = ObjectAnimator.ofFloat(levelIconArea2, "scaleX", 0.3f, 1.1f);
            levelIconScaleX2.setStartDelay(1050);
            levelIconScaleX2.setDuration(200);
            ObjectAnimator levelIconScaleY2 = ObjectAnimator.ofFloat(levelIconArea2, "scaleY", 0.3f, 1.1f);
            levelIconScaleY2.setStartDelay(1050);
            levelIconScaleY2.setDuration(200);
            ObjectAnimator starAlphaEnter2 = ObjectAnimator.ofFloat(starBar2, "alpha", 0, 1);
            starAlphaEnter2.setStartDelay(1050);
            starAlphaEnter2.setDuration(200);
            ObjectAnimator addStarNum2Alpha = ObjectAnimator.ofFloat(addStarNum2, "alpha", 0, 1);
            addStarNum2Alpha.setStartDelay(1050);
            addStarNum2Alpha.setDuration(200);
            ObjectAnimator upgradeTxtAlpha = ObjectAnimator.ofFloat(upgradeText, "translationX", -screenWidth, 0f);
            upgradeTxtAlpha.setStartDelay(1050);
            upgradeTxtAlpha.setDuration(250);
            upgradeTxtAlpha.setInterpolator(new OvershootInterpolator(2));
            ObjectAnimator upgradeTxtRotateEnter = ObjectAnimator.ofFloat(upgradeText, "alpha", 0, 1);
            upgradeTxtRotateEnter.setStartDelay(1050);
            upgradeTxtRotateEnter.setDuration(100);

            ObjectAnimator levelIconAreaalpha2 = ObjectAnimator.ofFloat(levelIconArea2, "alpha", 0, 1);
            levelIconAreaalpha2.setStartDelay(1050);
            levelIconAreaalpha2.setDuration(100);

            ObjectAnimator lightViewAlphaEnter2 = ObjectAnimator.ofFloat(lightView, "alpha", 0, 0.6f);
            lightViewAlphaEnter2.setStartDelay(1050);
            lightViewAlphaEnter2.setDuration(100);
            // This is the only place the loss path starts the light's own animation and the
            // particles, at 1050 ms. Without a level drop the light stays at alpha 0.
            lightViewAlphaEnter2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {//粒子动画
                    lightView.startAnim();
                    if (particleEmitter != null) {
                        cancelParticles();
                    }
                    // Uses the fail circle drawable; otherwise the emitter is configured like the
                    // win particles.
                    particleEmitter = new ParticleEmitter(activity, 20, R.drawable.douge_anim_fail_circle, 800);
                    particleEmitter.setParentView(starArea);
                    particleEmitter.setScaleRange(0.5f, 1.1f);
                    particleEmitter.setSpeedRange(0.1f, 0.25f);
                    particleEmitter.setRotationRange(0f, 360f);
                    particleEmitter.setFadeOut(1000L, new AccelerateInterpolator());
                    particleEmitter.emit(starCenter, 2000);
                }
            });

            ObjectAnimator levelIconScaleX2Scale = ObjectAnimator.ofFloat(levelIconArea2, "scaleX", 1.1f, 0.9f);
            levelIconScaleX2Scale.setStartDelay(1250);
            levelIconScaleX2Scale.setDuration(150);
            ObjectAnimator levelIconScaleY2Scale = ObjectAnimator.ofFloat(levelIconArea2, "scaleY", 1.1f, 0.9f);
            levelIconScaleY2Scale.setStartDelay(1250);
            levelIconScaleY2Scale.setDuration(150);
            builder.with(svgViewAlpha)
                    .with(starAlphaDisplay)
                    .with(failLineAlpha1)
                    .with(levelIconScaleX1)
                    .with(levelIconScaleY1)
                    .with(levelIconScaleX2)
                    .with(starAlphaEnter2)
                    .with(addStarNum2Alpha)
                    .with(upgradeTxtAlpha)
                    .with(upgradeTxtRotateEnter)
                    .with(levelIconScaleY2)
                    .with(levelIconAreaalpha2)
                    .with(lightViewAlphaEnter2)
                    .with(levelIconScaleX2Scale)
                    .with(levelIconScaleY2Scale);
        }

        // Unlike the win listener, the start handler here only sets animating.
        AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOutAndDismiss(isLevelDown ? 2000 : 1500);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }


        };

        animatorSet.addListener(animatorListener);

        // Same SVGA wiring as the win path: errors dismiss unless the set is running, and the
        // first frame step starts the set after 400 ms.
        svgView.setOutputCallback(new KtvLocalSVGAImageView.KtvLocalSVGACallBack() {

            @Override
            public void onStart() {
            }

            @Override
            public void onLoadSourceError(Throwable trowable) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dbg onLoadSourceError trowable:" + Log.getStackTraceString(trowable));
                }
                dismissSafely();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStep(int i, double playRate) {
                if (!animationStarted) {
                    if (LogUtils.isDebug()) {
                        LogUtils.debug("dbg 播放失败的属性动画");
                    }
                    animationStarted = true;
                    animatorSet.setStartDelay(400);
                    animatorSet.start();
                }
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onError(Throwable throwable) {
                if (LogUtils.isDebug()) {
                    LogUtils.debug("dbg onError trowable:" + Log.getStackTraceString(throwable));
                }
                dismissSafely();
            }

            @Override
            public void onCancel() {
            }

        });
    }

    /**
     * Binds level views from the result's before and after configs. With the flag set, slot one
     * gets the before level and slot two the after level. Otherwise slot one gets the after level
     * and slot two is left untouched. The loss path passes isLevelDown, so here the flag stands
     * for a level change in either direction.
     */
    private void bindLevelInfo(KingPkResult result, boolean isLevelUp) {
        if (result == null) {
            return;
        }
        KingPkLevelConfig before = result.getLevelBeforeInfo();
        KingPkLevelConfig after = result.getLevelAfterInfo();
        if (isLevelUp) {
            KingPkHelper.bindLevelViews(before, levelIcon, levelText);
            KingPkHelper.bindLevelViews(after, levelIcon2, levelText2);
            KingPkHelper.bindStarBar(before, starBar);
            KingPkHelper.bindStarBar(after, starBar2);
        } else {
            KingPkHelper.bindLevelViews(after, levelIcon, levelText);
            KingPkHelper.bindStarBar(after, starBar);
        }
    }

    /**
     * Shows the window at the top of the anchor's window with no offset. Any exception is logged
     * and swallowed.
     */
    private void showPopup() {
        try {
            showAtLocation(anchorView, Gravity.TOP, 0, 0);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * A tie has no SVGA and no level change: only the first slot, star bar, tie text and light
     * enter, and the set starts immediately. animating is set true before the start, so SVGA
     * errors cannot close the popup. fadeOutAndDismiss clears it again.
     */
    public void playTieAnim(KingPkResult result) {
        if (winSvgArea == null || svgView == null || result == null || zoneResultText == null) {
            return;
        }
        rootView.setAlpha(1);
        if (LogUtils.isDebug()) {
            LogUtils.debug("dbg playTieAnim");
        }
        animating = true;
        animationStarted = false;
        winSvgArea.setVisibility(View.VISIBLE);
        svgView.setVisibility(View.GONE);
        starBar.setAlpha(0);
        starBar2.setAlpha(0);
        tieText.setVisibility(View.VISIBLE);
        tieText.setAlpha(0);
        upgradeText.setBackgroundResource(R.drawable.douge_level_reduce_text);
        upgradeText.setAlpha(0);
        // Level info is bound directly, not through bindLevelInfo. The star bar is bound only when
        // the after config exists.
        KingPkHelper.bindLevelViews(result.getLevelAfterInfo(), levelIcon, levelText);
        Glide.with(activity).load(ImageUrlUtils.getImageUrl("http://cdn.example/v2/sing_img/20200603130345134435.png"))
                .into(lightView);
        if (result.getLevelAfterInfo() != null) {
            KingPkHelper.bindStarBar(result.getLevelAfterInfo(), starBar);
        }
        lightView.setAlpha(0f);
        levelIconArea.setAlpha(0);
        levelIconArea2.setAlpha(0);
        // levelIconArea2 keeps whatever scale it had but stays at alpha 0 for the whole tie.
        addStarNum.setText("");
        addStarNum2.setText("");
        lightView.setScaleX(0.85f);
        lightView.setScaleY(0.85f);
        showPopup();
        showZoneText(result);
        // All children start together. The longest ends at 350 ms, and the root then fades after a
        // 1500 ms hold.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator levelIconScaleXEnter = ObjectAnimator.ofFloat(levelIconArea, "scaleX", 0.4f, 1.1f);
        levelIconScaleXEnter.setDuration(200);
        ObjectAnimator levelIconScaleYEnter = ObjectAnimator.ofFloat(levelIconArea, "scaleY", 0.4f, 1.1f);
        levelIconScaleYEnter.setDuration(200);
        ObjectAnimator starAlphaEnter = ObjectAnimator.ofFloat(starBar, "alpha", 0, 1);
        starAlphaEnter.setDuration(200);

        ObjectAnimator tieTxtEnterScaleX = ObjectAnimator.ofFloat(tieText, "scaleX", 0.4f, 1f);
        tieTxtEnterScaleX.setDuration(200);
        ObjectAnimator tieTxtEnterScaleY = ObjectAnimator.ofFloat(tieText, "scaleY", 0.4f, 1f);
        tieTxtEnterScaleY.setDuration(200);
        ObjectAnimator tieTxtAlpha = ObjectAnimator.ofFloat(tieText, "alpha", 0, 1);
        tieTxtAlpha.setDuration(200);

        // The light fades to full alpha, and its own animation starts right away rather than from
        // a listener.
        ObjectAnimator lightViewAlphaEnter = ObjectAnimator.ofFloat(lightView, "alpha", 0, 1);
        lightViewAlphaEnter.setDuration(100);
        lightView.startAnim();

        ObjectAnimator levelIconAreaalphaEnter = ObjectAnimator.ofFloat(levelIconArea, "alpha", 0, 1);
        levelIconAreaalphaEnter.setDuration(200);
        ObjectAnimator levelIconScaleXEnter1 = ObjectAnimator.ofFloat(levelIconArea, "scaleX", 1.1f, 0.9f);
        levelIconScaleXEnter1.setStartDelay(200);
        levelIconScaleXEnter1.setDuration(150);
        ObjectAnimator levelIconScaleYEnter1 = ObjectAnimator.ofFloat(levelIconArea, "scaleY", 1.1f, 0.9f);
        levelIconScaleYEnter1.setStartDelay(200);
        levelIconScaleYEnter1.setDuration(150);

        animatorSet.play(levelIconScaleXEnter).with(levelIconScaleYEnter)
                .with(starAlphaEnter)
                .with(tieTxtEnterScaleX)
                .with(tieTxtEnterScaleY)
                .with(tieTxtAlpha)
                .with(lightViewAlphaEnter)
                .with(levelIconAreaalphaEnter)
                .with(levelIconScaleXEnter1)
                .with(levelIconScaleYEnter1);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                fadeOutAndDismiss(1500);
            }
        });

        // The delay is set to zero because there is no SVGA step to wait for.
        animatorSet.setStartDelay(0);
        animatorSet.start();
    }

    /**
     * Starts the exit. It clears animating, so an error during the hold can dismiss directly, then
     * fades the root to 0 over 500 ms after startDelay. For example, a level-up win ends its set
     * at 1100 ms, holds 2000 ms and is gone about 3600 ms after its children began.
     */
    private void fadeOutAndDismiss(long startDelay) {
        if (rootView == null) {
            return;
        }
        animating = false;
        rootView.animate().alpha(0f).setStartDelay(startDelay).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Order matters here: views are reset and alpha is restored before dismiss, so the
                // next play starts visible. dismiss then triggers onDismiss, which runs resetViews
                // a second time.
                resetViews();
                winSvgArea.setVisibility(View.VISIBLE);
                rootView.setAlpha(1);
                // A view's ViewPropertyAnimator keeps its listener for later animate() calls, so
                // it is cleared here to stop this end handler from running again.
                rootView.animate().setListener(null);//去掉动画监听器
                dismiss();
            }
        });
    }


    /**
     * Closes the popup after an SVGA error, unless property animations are running; in that case
     * their end handler fades and dismisses. Off the main thread the dismiss is posted to
     * rootView, and it is dropped if rootView is null.
     */
    private void dismissSafely() {
        if (animating) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("dbg 播放属性动画了，svga播放失败也不关闭弹弹窗先");
            }
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            dismiss();
        } else {
            if (rootView != null) {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        }
    }

    /**
     * Runs on every dismissal, whichever path caused it, so SVGA, light and particle work is
     * stopped with the window.
     */
    @Override
    public void onDismiss() {
        resetViews();
    }

    /**
     * Stops and hides the SVGA and stops the light. It detaches the SVGA callback, so late frame
     * steps or errors from this playback cannot start animators or dismiss, and it cancels
     * particles. Each step tolerates a null view or emitter.
     */
    private void resetViews() {
        if (svgView != null) {
            svgView.stopSVGAAnimation();
            svgView.setVisibility(View.GONE);
        }
        if (lightView != null) {
            lightView.stopAnim();
        }
        if (svgView != null) {
            svgView.setOutputCallback(null);
        }
        cancelParticles();
    }

    /**
     * Cancels the current emitter, if there is one. The reference is kept, so a later call may
     * cancel the same emitter again.
     */
    private void cancelParticles() {
        if (particleEmitter == null) {
            return;

        }
        particleEmitter.cancel();
    }
}
