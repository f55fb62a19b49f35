/*
 * Background for a comment input area that shows either a blurred copy of the skin's background
 * image or the skin_tab drawable. The blur path first sets a plain line color. It then computes
 * the blurred drawable on an io thread and applies it on the main thread, falling back to skin_tab
 * if nothing usable comes back. The blurred drawable is kept in a static weak cache shared by all
 * instances, and computation is serialized on the class so concurrent views reuse one result.
 */
package com.zaltatro.android.app.common.comment.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.android.R;
import com.zaltatro.common.base.BitmapBlurUtil;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.Skinnable;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CmtInputAreaBGView extends CommonClipCornerFrameLayout implements Skinnable {

    /**
     * Shared by every instance, so one blurred drawable serves all input areas. It is held weakly,
     * so it is dropped once no view still uses it and is rebuilt on the next request.
     */
    private static WeakReference<Drawable> blurCache;

    private boolean showBlur = false;

    public CmtInputAreaBGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmtInputAreaBGView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reapplies the background at once, so the change shows without waiting for a skin update.
     */
    public void setShowBlur(boolean showBlur) {
        this.showBlur = showBlur;
        updateSkin();
    }

    @Override
    public void updateSkin() {
        // Blur is used only when all three conditions hold: an image skin is active, the
        // preference has not disabled blur, and this view asked for it through setShowBlur.
        if (SkinManager.isImageSkin() && !AppPreferences.getInstance().isBlurDisabled() && showBlur) {
            // A plain line color is shown as a placeholder until the asynchronous blur result
            // arrives.
            setBackgroundColor(SkinManager2.getInstance().getColor(SkinColorType.LINE));
            applyBlur();
        } else {
            setBackgroundDrawable(SkinManager2.getInstance().getDrawable(
                    "skin_tab", R.drawable.skin_tab));
        }
    }

    private void applyBlur() {
        // A weak reference lets the result callback run without holding the view. If the view has
        // been collected, the result is dropped.
        final WeakReference<CmtInputAreaBGView> viewRef = new WeakReference<>(this);
        Observable.just(null).
                subscribeOn(Schedulers.io()).
                map(new Func1<Object, Drawable>() {
                    @Override
                    public Drawable call(Object object) {
                        // Locking on the class serializes blur work across instances. A second
                        // request waits, then finds the drawable the first one cached instead of
                        // blurring again.
                        synchronized (CmtInputAreaBGView.class) {
                            return getBlurBackground();
                        }
                    }
                }).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Drawable>() {
                    @Override
                    public void call(Drawable drawable) {
                        CmtInputAreaBGView view = viewRef.get();
                        if (view != null) {
                            // A null result means there was no usable skin image or the blur
                            // failed. The view then falls back to the same skin_tab drawable as
                            // the non-blur path.
                            if (drawable != null) {
                                view.setBackgroundDrawable(drawable);
                            } else {
                                view.setBackgroundDrawable(SkinManager2.getInstance().getDrawable(
                                        "skin_tab", R.drawable.skin_tab));
                            }
                        }
                    }
                });
    }

    private Drawable getBlurBackground() {
        Drawable ret;
        // Copied to a local first, so the null check and the get use one reference even if another
        // call replaces the static field meanwhile.
        WeakReference<Drawable> cacheRef = blurCache;
        if (cacheRef != null) {
            ret = cacheRef.get();
            if (ret != null) {
                return ret;
            }
        }
        ret = SkinManager2.getInstance().getBackgroundImage();
        if (ret == null) {
            return null;
        }
        if (ret instanceof BitmapDrawable) {// 必须是bitmap drawable，否则就不做特殊处理了
            Bitmap bg = ((BitmapDrawable) ret).getBitmap();
            if (bg != null) {// 防止bitmap为null
                // Blurs a bitmap created from the skin image rather than passing the skin's bitmap
                // in directly.
                bg = BitmapBlurUtil.blur(getContext(), Bitmap.createBitmap(bg), 300);
                if (bg != null) {// 模糊失败则返回null
                    ret = new BitmapDrawable(getResources(), bg);
                    // Only a successful blur is cached. Null results are not, so the next call
                    // tries again.
                    blurCache = new WeakReference<>(ret);
                    return ret;
                }
            }
        }
        return null;
    }
}
