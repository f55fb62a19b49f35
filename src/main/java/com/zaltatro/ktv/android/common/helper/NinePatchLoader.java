package com.zaltatro.ktv.android.common.helper;

import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 把网络上的点九图（用户称号气泡等装饰）加载为 view 的背景；加载过的图按地址缓存，clearCache 释放。
 */
public class NinePatchLoader {

    private final Map<String, Bitmap> cache = new HashMap<>();
    /** 每个 view 正在等的图的地址 */
    private final Map<View, String> pending = new WeakHashMap<>();

    /**
     * 地址为空时不改背景。styleId 为 0 时 view 保持自己的内边距（目前只有这一种样式）
     */
    public void loadNinePatch(final View view, final String url, int styleId) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        pending.put(view, url);
        Bitmap cached = cache.get(url);
        if (cached != null && !cached.isRecycled()) {
            applyBackground(view, cached);
            return;
        }
        Glide.with(view.getContext()).load(ImageUrlUtils.getImageUrl(url)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource == null) {
                    return;
                }
                cache.put(url, resource);
                // 行被复用时只给仍在等这张图的 view 设背景
                if (url.equals(pending.get(view))) {
                    applyBackground(view, resource);
                }
            }
        });
    }

    private static void applyBackground(View view, Bitmap bitmap) {
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        byte[] chunk = bitmap.getNinePatchChunk();
        Drawable drawable;
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            drawable = new NinePatchDrawable(view.getResources(), bitmap, chunk, new Rect(), null);
        } else {
            drawable = new BitmapDrawable(view.getResources(), bitmap);
        }
        view.setBackgroundDrawable(drawable);
        view.setPadding(left, top, right, bottom);
    }

    public void clearCache() {
        cache.clear();
        pending.clear();
    }
}
