/*
 * Shows a full-screen popup that plays one SVGA gift animation and then dismisses itself. Each
 * show method reads a gift id from KTVConfigure.kRoomConfig and checks through GiftResourceManager
 * that the gift is playable. If it is, the popup is shown over the anchor view and the
 * AnimationPlayer starts. When the animation ends, the caller's DougeCallback runs and the popup
 * is dismissed on the main thread; onDismiss then releases the player and drops the callback. If
 * the gift is not ready, the callback runs at once and the player is released without anything
 * being shown.
 */
package com.zaltatro.ktv.android.live.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.gift.BigGift;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.SvgaDynamicData;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.kroom.entity.KTVConfigure;
import com.zaltatro.ktv.android.sendgift.help.AnimationEvents;
import com.zaltatro.ktv.android.sendgift.help.AnimationPlayer;
import com.zaltatro.ktv.android.sendgift.help.GiftResourceManager;

/**
 * The popup is its own dismiss listener, so every dismissal, including one started from outside,
 * goes through releaseResources.
 */
public class DougePopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private Activity activity;
    private RelativeLayout contentLayout;
    private View anchorView;
    private AnimationPlayer svgaRenderer;
    private SvgaDynamicData svgaAnimation;
    /**
     * releaseResources sets this back to null, so it has to be set again before each show.
     */
    private DougeCallback dismissCallback;

    public DougePopupWindow(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        initView();
        setOnDismissListener(this);
    }

    private void initView() {
        contentLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(com.zaltatro.android.R.layout.ktv_kroom_douge_animate_layout, null, false);
        setContentView(contentLayout);

        // Width is the screen width. Height prefers the real screen height and falls back to
        // screenSize[1] when that value is 0 or less.
        int[] screenSize = CommonUtils.getScreenSize(activity);
        setWidth(screenSize[0]);
        int vH = CommonUtils.getRealScreenHeight(activity);
        if (LogUtils.isDebug()) {
            LogUtils.debug("xyz vH:" + vH + " screenH:" + screenSize[1]);
        }
        setHeight(vH > 0 ? vH : screenSize[1]);

        setBackgroundDrawable(new BitmapDrawable());
        // With clipping disabled, the window is not confined to the screen area when its height is
        // the real screen height.
        setClippingEnabled(false);
        setFocusable(false);
        setOutsideTouchable(false);

        // The renderer draws into contentLayout, aligned to the top-start corner.
        svgaRenderer = new AnimationPlayer(activity, contentLayout, ImageView.ScaleType.FIT_START);
        svgaRenderer.setAnimationListener(new AnimationEvents.AnimationListener2() {
            @Override
            public void onAnimationEnd() {
                if (dismissCallback != null) {
                    dismissCallback.onFinish();
                }
                dismissSafely();
            }

            @Override
            public void onAnimationCancel() {
            }
        });
    }

    /**
     * Returns true only when giftId is positive and GiftResourceManager already has a playable
     * gift. A missing gift starts a download and returns false, so a later call for the same id
     * may succeed. An id of 0 or below, including the 0 used when kRoomConfig is null, returns
     * false without any download.
     */
    public boolean isGiftReady(int giftId) {
        if (giftId <= 0) {
            return false;
        }
        BigGift playableGift = GiftResourceManager.getInstance().getPlayableGift(giftId);
        if (playableGift == null) {
            GiftResourceManager.getInstance().downloadGift(giftId);
        }
        return playableGift != null;
    }

    public void showWithAvatar(final Bitmap avatar, String avatarUrl) {
        int giftId = KTVConfigure.kRoomConfig != null ? KTVConfigure.kRoomConfig.getDougeMatchSuccessId() : 0;
        if (!isGiftReady(giftId)) {
            if (dismissCallback != null) {
                dismissCallback.onFinish();
            }
            releaseResources();
            return;
        }
        // One dynamic-data object is created lazily and reused by every later playAnimation.
        if (svgaAnimation == null) {
            svgaAnimation = new SvgaDynamicData();
        }
        final int id = giftId;
        // The avatar URL is loaded as a circle-cropped bitmap. A null result or a failed load
        // falls back to the square default icon decoded straight from resources, which skips the
        // circle transform; playback starts either way.
        Glide.with(activity).load(ImageUrlUtils.getImageUrl(avatarUrl)).asBitmap().transform(new GlideCircleTransform(activity)).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), com.zaltatro.common.R.drawable.icon_user_image_default_square);
                }
                playAnimation(id, bitmap, avatar);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), com.zaltatro.common.R.drawable.icon_user_image_default_square);
                playAnimation(id, bitmap, avatar);
            }
        });
    }

    /**
     * bitmap2, the avatar passed in by the caller, fills the user1 slot and bitmap, the loaded
     * one, fills user2. The provider returns the same shared svgaAnimation for every frame index
     * and sets both images again each time.
     */
    private void playAnimation(int id, final Bitmap bitmap, final Bitmap bitmap2) {
        svgaRenderer.setFrameProvider(new AnimationPlayer.FrameProvider() {
            @Override
            public SvgaDynamicData getFrame(int frameIndex) {
                svgaAnimation.setDynamicImage(bitmap2, "user1");
                svgaAnimation.setDynamicImage(bitmap, "user2");
                return svgaAnimation;
            }
        });
        // The popup is shown before play starts. A failure inside showPopup is only logged, and
        // play is still called.
        showPopup();
        svgaRenderer.play(id, "", 1);
    }

    private void showPopup() {
        try {
            showAtLocation(anchorView, Gravity.TOP, 0, 0);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public void showSuccess() {
        int giftId = KTVConfigure.kRoomConfig != null ? KTVConfigure.kRoomConfig.getDougeSuccessId() : 0;
        showAnimation(giftId);

    }

    public void showTie() {
        int giftId = KTVConfigure.kRoomConfig != null ? KTVConfigure.kRoomConfig.getDougeTieId() : 0;
        showAnimation(giftId);

    }

    /**
     * Shared by showSuccess, showTie and showFail. These play without setting a frame provider of
     * their own.
     */
    private void showAnimation(int id) {
        if (!isGiftReady(id)) {
            if (dismissCallback != null) {
                dismissCallback.onFinish();
            }
            releaseResources();
            return;
        }
        showPopup();
        svgaRenderer.play(id, "", 1);
    }

    public void showFail() {
        int giftId = KTVConfigure.kRoomConfig != null ? KTVConfigure.kRoomConfig.getDougeFailId() : 0;
        showAnimation(giftId);

    }

    /**
     * PopupWindow.dismiss is only called on the main thread. From any other thread the dismissal
     * is posted to contentLayout, and isShowing is checked when the post runs, so a popup already
     * dismissed is left alone.
     */
    private void dismissSafely() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (isShowing()) {
                dismiss();
            }
        } else {
            if (contentLayout != null) {
                contentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * The frame provider and listener are cleared before release so the player keeps no reference
     * back to this popup. The popup itself is not dismissed here.
     */
    private void releaseResources() {
        if (svgaRenderer != null) {
            svgaRenderer.setFrameProvider(null);
            svgaRenderer.setAnimationListener(null);
            svgaRenderer.release();
        }
        dismissCallback = null;
    }

    @Override
    public void onDismiss() {
        releaseResources();
    }

    public void setDismissCallback(DougeCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public interface DougeCallback {
        void onFinish();
    }

}
