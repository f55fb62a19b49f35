/*
 * Shows one splash image from a URL full screen, with a loading indicator and a default picture as
 * fallback. onCreate binds the views, then sends GIF URLs through an animated Glide load that
 * falls back to a still-bitmap load, and sends every other URL through a bitmap load. Each outcome
 * hides the progress view and puts either the loaded image or the default drawable into the image
 * view. Tapping the image records the click and closes the screen. The URL must be supplied
 * through the constructor before onCreate runs.
 */
package com.zaltatro.android.splash.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.android.userCenter.util.WidgetDrawables;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.ui.base.BaseActivity2;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

/**
 * 闪屏预览界面
 */

public class SplashPreviewDialog extends BaseActivity2 {

    /**
     * Set only by the constructor and read once in onCreate to choose and start the load.
     */
    private String imageUrl;
    private ImageView touchImage;
    private View loadingProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_preview_fragment);
        touchImage = (ImageView) findViewById(R.id.touchImageView);
        loadingProgress = findViewById(R.id.loading_progress);
        // For a null or empty URL, onCreate returns here. No load starts, the progress view keeps
        // its layout visibility, the image gets no tap-to-dismiss listener and the status bar
        // fitting below is skipped.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (WidgetDrawables.isGifUrl(imageUrl)) {
            try {
                // The request is kept in a final local so the GIF failure callback can reuse the
                // same load as a bitmap retry.
                final DrawableTypeRequest
                        request = Glide.with(getContext()).load(imageUrl);
                // The GIF is cached on disk as decoded result data and kept out of the memory
                // cache, and the default picture shows until a callback replaces it.
                request
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .skipMemoryCache(true)
                        .placeholder(R
                                .drawable
                                .kg_guest_photo_default)
                        .into(new SimpleTarget<com.bumptech.glide.load.resource.gif.GifDrawable>() {

                            @Override
                            public void onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, GlideAnimation<? super com.bumptech.glide.load.resource.gif.GifDrawable> glideAnimation) {
                                loadingProgress
                                        .setVisibility(View.GONE);
                                touchImage.setImageDrawable(resource);
                                // The animation is started only when the drawable now in the view
                                // is Animatable; otherwise the default picture replaces it.
                                if (touchImage
                                        .getDrawable() instanceof Animatable) {
                                    ((Animatable) touchImage
                                            .getDrawable())
                                            .start();
                                } else {
                                    loadingProgress
                                            .setVisibility(View.GONE);
                                    touchImage.setImageResource(R
                                            .drawable.kg_guest_photo_default);
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // If the URL cannot be decoded as a GIF, the same request is
                                // retried as a still bitmap with source-data disk caching. If that
                                // retry also fails, the default picture is shown.
                                request
                                        .asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                                loadingProgress
                                                        .setVisibility(View.GONE);
                                                touchImage
                                                        .setImageBitmap(bitmap);
                                            }

                                            @Override
                                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                loadingProgress
                                                        .setVisibility(View.GONE);
                                                touchImage.setImageResource(R
                                                        .drawable.kg_guest_photo_default);
                                            }
                                        });
                            }
                        });
            } catch (OutOfMemoryError e) {
                // The catch only covers errors thrown while the request is being built and started
                // in this block; callbacks that run later are outside it.
                LogUtils.error(e);
                loadingProgress.setVisibility(View.GONE);
                touchImage.setImageResource(R.drawable.kg_guest_photo_default);
            }
        } else {
            try {
                // Non-GIF URLs are decoded straight to a bitmap, preferring full 32-bit ARGB_8888
                // colour.
                Glide.with(getContext())
                        .load(imageUrl)
                        .asBitmap()
                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                loadingProgress
                                        .setVisibility(View.GONE);
                                touchImage
                                        .setImageBitmap(bitmap);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                loadingProgress
                                        .setVisibility(View.GONE);
                                touchImage.setImageResource(R
                                        .drawable.kg_guest_photo_default);
                            }
                        });
            } catch (OutOfMemoryError e) {
                LogUtils.error(e);
                loadingProgress.setVisibility(View.GONE);
                touchImage.setImageResource(R.drawable.kg_guest_photo_default);
            }
        }
        touchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Failures in click tracking are swallowed, so dismiss() always runs on a tap.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // ignore tracking errors
                }
                dismiss();
            }
        });

        // Adjusts the view with id adjustStatusBar for the status bar once the content is set up.
        DeviceUtils.fitStatusBar(findViewById(R.id.adjustStatusBar), getContext(), true);
    }

    /**
     * The URL is stored here and only used when onCreate runs, so it must be set at construction.
     */
    public SplashPreviewDialog(Context context, String imageUrl) {
        super(context);
        this.imageUrl = imageUrl;
    }
}
