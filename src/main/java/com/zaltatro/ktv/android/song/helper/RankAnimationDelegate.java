/*
 * Plays a one-shot SVGA rank animation over the song detail screen, with the logged-in user's
 * circular head image set as the dynamic image under the key "touxiang". setView must run first,
 * because it finds the views and builds the player. The player's end callback hides the container,
 * records a stat and tells a SongDetailFragment host that the animation finished. playAnimation
 * loads the head image through Glide behind a login step; in parallel, a background thread copies
 * the bundled asset into KtvConfig.svgaDir, loads it and posts playback to the handler. Failures
 * go through hideAnimation, which clears animationEnabled and stops and releases the player.
 */
package com.zaltatro.ktv.android.song.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.SvgaDynamicData;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.loader.SvgaManager;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.loader.SvgaPlayOptions;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.loader.SvgaResult;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.sendgift.help.AnimationEvents;
import com.zaltatro.ktv.android.sendgift.help.AnimationPlayer;
import com.zaltatro.ktv.android.sendgift.help.GiftHelper;
import com.zaltatro.ktv.android.song.activity.SongDetailFragment;
import com.zaltatro.ktv.stat.UmsAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 歌曲详情页，排行榜动画代理
 */
public class RankAnimationDelegate extends KtvBaseDelegate {

    /**
     * Outer layer hidden on end, cancel and failure; animateView inside it is sized to the
     * animation's aspect ratio.
     */
    private RelativeLayout animateContainer;
    private RelativeLayout animateView;
    private AnimationPlayer svgaAnimator;
    /**
     * Name of the on-disk copy in KtvConfig.svgaDir, which differs from the asset name read in
     * loadAnimation.
     */
    private String rankFileName = "rank.svga";

    /**
     * Cleared by hideAnimation so that a head image arriving after a failure does not reveal the
     * views again.
     */
    private boolean animationEnabled = true;


    public RankAnimationDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View view) {
        super.setView(view);

        initViews(view);

        svgaAnimator = new AnimationPlayer(activity, animateView);
        svgaAnimator.setAnimationListener(new AnimationEvents.AnimationListener2() {
            @Override
            public void onAnimationEnd() {
                if (animateContainer != null) {
                    animateContainer.setVisibility(View.GONE);
                }

                // Set up only here, so both playAnimation and hideAnimation rely on setView having
                // run before them.
                UmsAgent.trackEventWithValue(getActivity2(), "ktv_singledetail_poster_show", "1");

                // Only a SongDetailFragment host is told the animation finished; with any other
                // host, ending only hides the container.
                if(getFragment() != null && getFragment() instanceof SongDetailFragment ) {
                    ((SongDetailFragment)getFragment()).rankAnimationFinished = true;
                    ((SongDetailFragment)getFragment()).showRankShareOrAnimation(true);
                }
            }

            @Override
            public void onAnimationCancel() {

            }
        });
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();

        if (svgaAnimator != null) {
            svgaAnimator.release();
        }
    }


    private void initViews(View view) {
        animateContainer = (RelativeLayout) view.findViewById(R.id.ktv_rank_animate_container);
        animateView = (RelativeLayout) view.findViewById(R.id.ktv_rank_animate_view);

        // 动画区域按屏幕宽度和固定宽高比计算
        int screenWidth = CommonUtils.getScreenWidth(activity);
        // Height follows the width through a fixed ratio. For example, a 1080 px wide screen gives
        // 1080 / 0.77160496 ≈ 1399.7, which the int cast truncates to 1399.
        int animateHeight = (int) (screenWidth / 0.77160496F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth,
                animateHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        animateView.setLayoutParams(layoutParams);
        // 拦截动画区域的点击
        animateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void playAnimation() {
        // Both views are null until setView has run, so an early call returns without starting
        // anything.
        if(animateContainer == null || animateView == null){
            return;
        }

        try{
            LoginLauncher.runAfterLoginRequired(activity, "RankAnimationDelegate.playAnimation", new Runnable() {
                @Override
                public void run() {
                    // The Glide error drawable stands in when the head image fails, so the
                    // callback below still runs with a default avatar.
                    Glide.with((Activity)activity).load(ImageUrlUtils.getImageUrl(GlobalUser.getHeadImg())).asBitmap()
                            .transform(new GlideCircleTransform(activity))
                            .error(R.drawable.icon_user_image_default).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                            if (animationEnabled) {
                                animateContainer.setVisibility(View.VISIBLE);
                                animateView.setVisibility(View.VISIBLE);

                                // The frame provider is attached only when the head image is
                                // ready, and only if nothing has failed in the meantime.
                                svgaAnimator.setFrameProvider(new AnimationPlayer.FrameProvider() {
                                    @Override
                                    public SvgaDynamicData getFrame(int drawIndex) {
                                        SvgaDynamicData frame = new SvgaDynamicData();
                                        frame.setDynamicImage(resource, "touxiang");
                                        return frame;
                                    }
                                });
                            }

                        }
                    });
                }
            });
            // Started outside the login Runnable, so the asset copy and SVGA load do not wait for
            // the login step.
            loadAnimation(rankFileName);
        } catch (Exception e) {
            if (animateContainer != null) {
                animateContainer.setVisibility(View.GONE);
            }
        }
    }

    private void loadAnimation(final String fileName) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {

                    // This returns false when the copy cannot be created or written, and the
                    // animation is then abandoned rather than played from a bad file.
                    boolean valid = copyAssetToFile("ktv_detailsong_rank_animation.svga", fileName);

                    if (!valid) {
                        hideAnimation();
                        return;
                    }

                    SvgaPlayOptions options = new SvgaPlayOptions();
                    // Low-end devices get play mode 2 and all others get mode 0, as chosen by
                    // GiftHelper.isLowEndDevice.
                    options.mode = GiftHelper.isLowEndDevice() ? 2 : 0;
                    final SvgaResult result = SvgaManager.getInstance().load(KtvConfig.svgaDir + fileName, options);
                    // Playback goes ahead on success, and also when no error object was set.
                    if (result.success || result.error == null) {
                        // The load runs on the background thread, but playback is posted to the
                        // handler so the player is driven from the thread that owns the views.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (svgaAnimator != null) {
                                    svgaAnimator.play(result.videoItem, result.dynamicItem, 1);
                                }
                            }
                        });
                    } else {
                        hideAnimation();
                    }
                } catch (Exception e) {
                    hideAnimation();
                }
            }
        });

    }

    private void hideAnimation() {
        // Set on the calling thread, which is usually the background loader, before the UI work is
        // posted.
        animationEnabled = false;
        getHandler().post(new Runnable() {
            @Override
            public void run() {

                if (animateContainer != null) {
                    animateContainer.setVisibility(View.GONE);
                }
                if (svgaAnimator != null) {
                    svgaAnimator.stop();
                    svgaAnimator.release();
                }
            }
        });
    }

    private boolean copyAssetToFile(String assetSvgaName, String svgaName) {
        try {
            final String SVGA_DIR = KtvConfig.svgaDir;

            if (!FileUtils.exists(SVGA_DIR)) {
                FileUtils.createDirectory(SVGA_DIR, 0);
            }

            File svgaFile = new File(SVGA_DIR, svgaName);
            // An existing file is reused without checking its contents, which is why the inner
            // catch removes partial copies.
            if (!svgaFile.exists()) {
                // A false result means another file appeared at this path first, and it is treated
                // as a failure.
                boolean created = svgaFile.createNewFile();
                if (!created) {
                    return false;
                }

                InputStream asset = null;
                FileOutputStream outputStream = null;
                try {
                    asset = KGCommonApplication.getContext().getAssets().open(assetSvgaName);
                    outputStream = new FileOutputStream(svgaFile);
                    byte[] buffer = new byte[1024];
                    int read;
                    // The asset is copied in 1 KB chunks until read returns -1 at end of stream.
                    while ((read = asset.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                    }
                    outputStream.flush();
                } catch (IOException e) {
                    // A partial file would pass the exists() check next time.
                    svgaFile.delete();
                    throw e;
                } finally {
                    // An IOException from either close passes to the outer catch and also yields
                    // false.
                    if (asset != null) asset.close();
                    if (outputStream != null) outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }

        return true;
    }

}
