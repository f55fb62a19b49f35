/*
 * Draws a small arc bump above the bottom bar by clipping a slice of the current skin's background
 * to the shape of the arc image, and animates its height between 0 and arcHeight. updateBackground
 * uses the plain arc image for white and solid-color skins; for other skins it builds the clipped
 * bitmap in getArcBitmapDrawable. The show and hide animators share arcState, so repeated calls in
 * the same direction are ignored, and both write the height of arcContainer's layout params.
 * cancelAnimators drops both animators, so the next start call recreates them.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.base.animation.EaseOutInterpolator;
import com.zaltatro.common.skinpro.manager.SkinResourceManager;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.DeviceUtils;

public class MainPageBottomArcLayout extends RelativeLayout {

    /**
     * Computed once when the class loads; for example, at density 3 it is 27 px.
     */
    public static final int arcHeight = DeviceUtils.dip2px(9.0F);

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    /**
     * Read only in getArcBitmapDrawable, so a change takes effect at the next updateBackground
     * call, such as the one setLeftOffset triggers.
     */
    private int location = 1; //当前所处的位置 0-左对齐（带左偏移）、1-居中
    private int leftOffset;
    /**
     * Starts collapsed, which matches the container's initial height of 0.
     */
    private int arcState = 1; // 圆弧当前高度状态，0 展开、1 收缩
    private LinearLayout arcContainer;

    public MainPageBottomArcLayout(Context context) {
        this(context, null);
    }

    public MainPageBottomArcLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPageBottomArcLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initArcLayout();
    }

    private void initArcLayout() {
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        BitmapDrawable arcBitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.kg_x_main_page_bottom_bar_arc3);

        // 宽度等于圆弧图片的宽度
        arcContainer = new LinearLayout(getContext());
        // Width comes from the arc image, and height 0 keeps it collapsed. When the container is
        // added, RelativeLayout converts these params to its own LayoutParams type, which is what
        // the animators' cast relies on.
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(arcBitmapDrawable.getIntrinsicWidth(), 0);
        arcContainer.setLayoutParams(containerParams);
        // Must follow the creation of arcContainer, because it sets that view's background.
        updateBackground();
        addView(arcContainer);
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setLeftOffset(int leftOffset) {
        this.leftOffset = leftOffset;
        updateBackground();
    }

    /**
     * Grows the container from 0 to arcHeight over 480 ms. It returns at once if the arc is
     * already expanded or expanding.
     */
    public void startShowAnimation() {
        if (arcState == 0) {
            return;
        }
        arcState = 0;
        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofInt(0, arcHeight);
            showAnimator.setDuration(480);
            showAnimator.setInterpolator(new EaseOutInterpolator());
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int animatedValue = (int) valueAnimator.getAnimatedValue();
                    LayoutParams lp = (LayoutParams) arcContainer.getLayoutParams();
                    lp.height = animatedValue;
                    arcContainer.requestLayout();
                }
            });
        }
        // Does not restart an animator that is already running.
        if (!showAnimator.isRunning()) {
            showAnimator.start();
        }
    }

    public void startHideAnimation() {
        if (arcState == 1) {
            return;
        }
        arcState = 1;
        if (hideAnimator == null) {
            // Shrinks the container from arcHeight to 0 over 320 ms.
            hideAnimator = ValueAnimator.ofInt(arcHeight, 0);
            hideAnimator.setDuration(320);
            hideAnimator.setInterpolator(new EaseOutInterpolator());
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int animatedValue = (int) valueAnimator.getAnimatedValue();
                    LayoutParams lp = (LayoutParams) arcContainer.getLayoutParams();
                    lp.height = animatedValue;
                    arcContainer.requestLayout();
                }
            });
        }
        // A running show animation is cancelled so the two animators do not both write the height.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (!hideAnimator.isRunning()) {
            hideAnimator.start();
        }
    }

    /**
     * Nulls both animators so the next start call builds them again with listeners; arcState is
     * left as it is.
     */
    public void cancelAnimators() {
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }

        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
    }

    private BitmapDrawable getArcBitmapDrawable() {
        BitmapDrawable d = (BitmapDrawable) getResources()
                .getDrawable(R.drawable.kg_x_main_page_bottom_bar_arc3);
        // Copies the resource bitmap into a mutable one, because the Canvas at the end draws into
        // it.
        Bitmap bgBitmap = d.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        final boolean useSkin = SkinManager.isCustomSkin();
        BitmapDrawable drawable;
        if (useSkin) {
            drawable = (BitmapDrawable) SkinResourceManager.getSkinBackground(getContext(),
                    getContext().getResources().getDimensionPixelSize(
                            R.dimen.kg_x_play_bar_bg_height)
                            + bgBitmap.getHeight());
        } else {
            drawable = (BitmapDrawable) SkinResourceManager.getInstance().getPlayBarBackground();
        }
        Bitmap source = drawable.getBitmap();
        // With no skin bitmap, a white image of screen width and the full height is used instead.
        if (source == null) {
            source = BitmapUtils.createColorBitmap(Color.WHITE, DeviceUtils.getScreenWidth(getContext()),
                    getContext().getResources().getDimensionPixelSize(
                            R.dimen.kg_x_play_bar_bg_height)
                            + bgBitmap.getHeight());
        }
        source = source.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, source.getWidth(),
                getContext().getResources().getDimensionPixelSize(
                        R.dimen.kg_x_play_bar_bg_height)
                        + bgBitmap.getHeight(), true);
        // Custom skins take the top rows, which continue into the strip BottomTabView cuts from
        // rows below; other skins take the bottom rows. Example: a 30 px arc on a 180 px scaled
        // image gives y = 0 or y = 150.
        Bitmap bitmap = Bitmap.createBitmap(scaledBitmap, 0, useSkin ? 0 : Math.max(0, scaledBitmap.getHeight() - bgBitmap.getHeight()), scaledBitmap.getWidth(),
                bgBitmap.getHeight());
        //首先将bitmap的宽挪正到与圆弧背景一致
        if (bitmap.getWidth() < bgBitmap.getWidth()) {
            float scaleWidthRatio = bgBitmap.getWidth() * 1.0f / bitmap.getWidth();
            bitmap = Bitmap.createScaledBitmap(bitmap, bgBitmap.getWidth(), (int) (bitmap.getHeight() * scaleWidthRatio), true);
        }

        // 这时候开始处理左右偏移量及放大情况
        int left = 0;
        int width = bgBitmap.getWidth();
        Bitmap bitmap2;
        switch (location) {
            case 0:  // 左对齐
                // Example: with leftOffset 100 on a 1080 px screen and a 300 px arc, the crop
                // below starts at x = min(100, 1080 - 300) = 100.
                left = leftOffset;
                int originScreenWidth = DeviceUtils.getScreenWidth(getContext());
                float scaleWidthRatio = originScreenWidth * 1.0f / bitmap.getWidth();
                bitmap2 = Bitmap.createScaledBitmap(bitmap, originScreenWidth,
                        (int) (bitmap.getHeight() * scaleWidthRatio), true);
                break;
            case 1:  // 居中对齐
                // Centers the crop. Example: a 1080 px slice and a 300 px arc give left = 390, so
                // columns 390 to 689 are used.
                left = (int) ((bitmap.getWidth() - bgBitmap.getWidth()) * 1.0f / 2);
                bitmap2 = bitmap;
                break;
            default:
                left = 0;
                bitmap2 = bitmap;
                break;
        }

        // 调整top的值
        int topOffset = bitmap2.getHeight() - bgBitmap.getHeight();
        int cropHeight = bgBitmap.getHeight();
        // When the scaled image is too short for the arc below topOffset, the crop height shrinks
        // to the rows that remain, with 0 as the lower limit.
        if (bgBitmap.getHeight() + Math.max(0, topOffset) > bitmap2.getHeight()) {
            // 说明放大之后的高度都不足以显示，只截取剩余的高度
            cropHeight = Math.max(0, bitmap2.getHeight() - Math.max(0, topOffset));
        }
        int y = Math.max(0, topOffset);
        bitmap2 = Bitmap.createBitmap(bitmap2,
                Math.max(0, Math.min(left, bitmap2.getWidth() - Math.min(left + width, bgBitmap.getWidth()))), y,
                Math.min(left + width, bgBitmap.getWidth()),
                cropHeight);
        // 将2中的bitmap剪切成圆弧形状，并交给控件显示
        bitmap2.setDensity(bgBitmap.getDensity());
        Canvas canvas = new Canvas(bgBitmap);
        Paint paint = new Paint();
        // SRC_IN keeps the arc image's alpha shape but replaces its colors with the slice, so only
        // the arc outline shows the skin.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap2, 0, 0, paint);
        return new BitmapDrawable(bgBitmap);
    }

    public void updateBackground() {
        // White and solid-color skins use the arc image as is; every other skin gets the clipped
        // bitmap.
        if (SkinManager.isWhiteSkin() || SkinManager.isSolidColorSkin()) {
            arcContainer.setBackground(getResources().getDrawable(R.drawable.kg_x_main_page_bottom_bar_arc3));
        } else {
            arcContainer.setBackground(getArcBitmapDrawable());
        }
    }
}
