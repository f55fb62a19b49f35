package com.zaltatro.ktv.android.sendgift.help;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.gift.BigGift;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.KtvNewSVGAImageView;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.SvgaCallback;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.SvgaDynamicData;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.SvgaPlayParams;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.SvgaPlayer;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.VideoItem;

/**
 * Plays a big gift's SVGA animation (the package GiftResourceManager downloaded and unpacked) in a
 * container: the player's view fills the container, the frame provider fills the movie's named
 * image and text slots, and the listener hears the start and the end; a play that cannot run (the
 * gift is not playable, the renderer fails) ends at once, and stop() is heard as a cancel.
 */
public class AnimationPlayer {

    /**
     * Fills the movie's dynamic slots (avatar image, name text). scale is 0 for the movie's own size,
     * else the factor its text sizes are divided by.
     */
    public interface FrameProvider {
        SvgaDynamicData getFrame(int scale);
    }

    private final Activity activity;
    private final ViewGroup container;
    private final ImageView.ScaleType scaleType;
    private KtvNewSVGAImageView imageView;
    private AnimationEvents.AnimationListener2 listener;
    private FrameProvider frameProvider;
    /** Bumped by every play and stop, so a movie that finishes building after them is dropped. */
    private int playSerial;
    private VideoItem videoItem;

    public AnimationPlayer(Activity activity, ViewGroup container) {
        this(activity, container, ImageView.ScaleType.FIT_CENTER);
    }

    public AnimationPlayer(Activity activity, ViewGroup container, ImageView.ScaleType scaleType) {
        this.activity = activity;
        this.container = container;
        this.scaleType = scaleType;
    }

    public void setAnimationListener(AnimationEvents.AnimationListener2 listener) {
        this.listener = listener;
    }

    public void setFrameProvider(FrameProvider frameProvider) {
        this.frameProvider = frameProvider;
    }

    /**
     * Plays the big gift giftId loops times (0 repeats until stopped). A gift that is not downloaded
     * and unpacked as an SVGA movie ends at once. tag names the play in the log.
     */
    public void play(int giftId, String tag, final int loops) {
        final int serial = ++playSerial;
        BigGift gift = GiftResourceManager.getInstance().getPlayableGift(giftId);
        if (gift == null || TextUtils.isEmpty(gift.svgaMovieEntityFilePath) || activity == null) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("AnimationPlayer", "gift " + giftId + " not playable " + tag);
            }
            notifyEnd();
            return;
        }
        SvgaPlayParams params = new SvgaPlayParams();
        params.width = container != null ? container.getWidth() : 0;
        params.height = container != null ? container.getHeight() : 0;
        new SvgaPlayer(activity).play(gift.svgaMovieEntityFilePath, gift.svgaExtraDatasFilePath, params,
                new SvgaPlayer.PlayCallback() {
                    @Override
                    public void onSuccess(VideoItem item) {
                        if (serial != playSerial) {
                            item.release();
                            return;
                        }
                        play(item, frameProvider != null ? frameProvider.getFrame(0) : null, loops);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (serial == playSerial) {
                            LogUtils.error(e);
                            notifyEnd();
                        }
                    }
                });
    }

    /** Plays a built movie with its dynamic slots. */
    public void play(VideoItem item, SvgaDynamicData dynamicData, int loops) {
        KtvNewSVGAImageView view = ensureView();
        if (view == null || item == null) {
            notifyEnd();
            return;
        }
        releaseItem();
        videoItem = item;
        view.setLoops(loops);
        view.setVideoItem(item, dynamicData);
        view.startAnimation();
    }

    /** Stops the animation that plays; its listener hears a cancel. */
    public void stop() {
        playSerial++;
        if (imageView != null) {
            imageView.stopAnimation();
        }
    }

    /** The view the movie plays in (made and put in the container on first use). */
    public ImageView getImageView() {
        return ensureView();
    }

    /** Stops and frees the movie; the view stays in the container, empty. */
    public void reset() {
        stop();
        releaseItem();
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }

    /** Stops, frees the movie and takes the view out of the container. */
    public void release() {
        stop();
        releaseItem();
        if (imageView != null && container != null) {
            container.removeView(imageView);
        }
        imageView = null;
    }

    private void releaseItem() {
        if (videoItem != null) {
            videoItem.release();
            videoItem = null;
        }
    }

    private KtvNewSVGAImageView ensureView() {
        if (imageView == null && container != null) {
            imageView = new KtvNewSVGAImageView(container.getContext());
            imageView.setScaleType(scaleType);
            imageView.setCallback(new SvgaCallback() {
                @Override
                public void onStart() {
                    if (listener != null) {
                        listener.onAnimationStart();
                    }
                }

                @Override
                public void onFinish() {
                    releaseItem();
                    notifyEnd();
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onStep(int frame, double percentage) {
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.error(e);
                    releaseItem();
                    notifyEnd();
                }

                @Override
                public void onCancel() {
                    notifyCancel();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return imageView;
    }

    private void notifyEnd() {
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }

    private void notifyCancel() {
        if (listener != null) {
            listener.onAnimationCancel();
        }
    }
}
