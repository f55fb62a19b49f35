package com.zaltatro.ktv.android.record.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

/**
 * Loads a song's album cover as a bitmap, for the record pages' backgrounds.
 */
public class CoverImageLoader {

    public interface CoverLoadCallback {
        void onLoaded(Bitmap bitmap);

        /** The song has no cover, or it could not be loaded. */
        void onFailed();
    }

    private static CoverImageLoader instance;

    private final Context context;

    private CoverImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CoverImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new CoverImageLoader(context);
        }
        return instance;
    }

    public void load(SongInfo songInfo, final CoverLoadCallback callback) {
        String url = songInfo == null ? null : songInfo.getAlbumURL();
        if (TextUtils.isEmpty(url)) {
            callback.onFailed();
            return;
        }
        Glide.with(context).load(ImageUrlUtils.getImageUrl(url)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                callback.onLoaded(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                callback.onFailed();
            }
        });
    }
}
