/*
 * Hosts the pendant as a draggable ball. attachTo inflates the content once and wraps it in a
 * DragBall, and openBall fetches the pendant's GIFs with Glide and plays them in the icon view.
 * When a preview GIF is configured it plays once before the main GIF loops; without one, the main
 * GIF plays at once. currentRecord is set only when the GIFs are ready, and the exposure and click
 * listeners forward events to the callback only while it is set. Each openBall replaces the
 * previous GifLoader, whose late results are ignored through its cancelled flag.
 */
package com.zaltatro.android.app.pendant;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.DragBall;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 功能：加载动画，播放动画<br>
 * 设计：<br />
 * 从数据到UI，需要二次加载：预览图-->主图;<br />
 */
public class PendantBall extends PendantView {
    private Context context;

    private DragBall dragBall;
    private ImageView iconView;

    /**
     * Receives clicks, closes and exposures; events are dropped while it is null.
     */
    private PendantViewCallback<PendantInfo> callback;

    private GifLoader gifLoader;
    /**
     * The pendant currently shown, or null while loading or after a reset; the listeners read it
     * to decide whether to forward events.
     */
    private PendantInfo currentRecord;

    public PendantBall(Context context) {
        this.context = context;
    }

    /**
     * 添加进容器；<br />
     * 不调用该方法，其余方法都无效；<br />
     */
    public void attachTo(ViewGroup container, float locateY) {
        // dragBall serves as the attach marker, so a second call fails here.
        if (isAttached()) {
            throw new IllegalStateException("this has attached");
        }

        //初始化关联的UI
        View view = LayoutInflater.from(context).inflate(R.layout.home_pendant_ball_content, null);
        ExposureLayout.ExposeCallback exposedListener = new ExposureLayout.ExposeCallback() {
            @Override
            public void onExposed() {
                // Copies the field first, so the null check and the call use the same record.
                PendantInfo data = currentRecord;
                if (callback != null && data != null) {
                    callback.onItemExposed(data);
                }
            }
        };
        View.OnClickListener ballClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Failures in click collection are swallowed, so click handling still runs.
                try {DataCollector.getInstance().trackClick(view);} catch (Throwable e1) {}
                dispatchClick(view);
            }

            public void dispatchClick(View v) {
                int id = v.getId();
                PendantInfo data = currentRecord;
                if (callback == null || data == null) {
                    return;
                }

                // Routes by view id: the icon opens the pendant and the close button closes it;
                // other ids do nothing.
                if (R.id.pendant_icon == id) {
                    callback.onItemClick(v, data);
                } else if (R.id.close == id) {
                    callback.onItemClose(data);
                }
            }
        };

        ((ExposureLayout) view).setExposeCallback(exposedListener);
        View icon = view.findViewById(R.id.pendant_icon);
        View close = view.findViewById(R.id.close);
        icon.setOnClickListener(ballClickListener);
        close.setOnClickListener(ballClickListener);

        // The cast assumes pendant_icon is an ImageView, just as the root view must be an
        // ExposureLayout for the cast above.
        this.iconView = (ImageView) icon;

        // 创建拖拽容器
        this.dragBall = new DragBall(context);
        // Assigned last, which makes isAttached true only after all listeners are wired.
        this.dragBall.withContent(view).withLocateY(locateY).attachTo(container);
    }


    public boolean isAttached() {
        return dragBall != null;
    }

    public void setCallback(PendantViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Requires attachTo first, because dragBall is null before it; the same holds for
     * setBallVisible.
     */
    public void setBallEnabled(boolean enabled) {
        dragBall.setDragEnabled(enabled);
    }

    public void setBallVisible(boolean visible) {
        dragBall.setBallVisible(visible);
    }

    /**
     * 取消上一次加载，重置UI后加载并展示新的挂件<br />
     */
    public void openBall(PendantInfo info) {
        // Cancels the old loader so its pending Glide callbacks can't draw over the new pendant.
        if (gifLoader != null) {
            gifLoader.cancel();
        }

        // Hides the ball and clears the old icon and record until the new GIFs are ready.
        resetBall(false);

        gifLoader = new GifLoader(info);
        gifLoader.load();
        LogUtils.debug("pendant", "openBallOnReady");
    }

    /**
     * Clears the icon, drops currentRecord so the listeners stop forwarding, and cancels any load;
     * showBall then sets the ball's visibility.
     */
    public void resetBall(boolean showBall) {
        iconView.setImageDrawable(null);
        currentRecord = null;
        if (gifLoader != null) {
            gifLoader.cancel();
        }
        gifLoader = null;
        setBallVisible(showBall);
    }


    /**
     * One load attempt for one PendantInfo; drawables slot 0 holds the preview GIF and slot 1 the
     * main GIF.
     */
    private class GifLoader {
        private boolean hasPreIcon;
        private boolean cancelled;
        private PendantInfo info;
        private GifDrawable[] drawables;

        GifLoader(PendantInfo info) {
            this.info = info;
            this.drawables = new GifDrawable[2];
        }

        void cancel() {
            this.cancelled = true;
        }

        public void load() {
            // An empty preIconUrl means only the main GIF is fetched and awaited.
            hasPreIcon = !TextUtils.isEmpty(info.preIconUrl);
            if (hasPreIcon) {
                Glide.with(context)
                        .load(info.preIconUrl)
                        .o()
                        .b()
                        .a(true)
                        .a(DiskCacheStrategy.SOURCE)
                        .a(preIconTarget);
            }

            Glide.with(context)
                    .load(info.iconUrl)
                    .o()
                    .b()
                    .a(true)
                    .a(DiskCacheStrategy.SOURCE)
                    .a(iconTarget);
        }

        Target<GifDrawable> preIconTarget = new SimpleTarget<GifDrawable>() {
            @Override
            public void onResourceReady(GifDrawable resource, GlideAnimation<? super GifDrawable> glideAnimation) {
                onDrawableReady(true, resource);
            }
        };

        Target<GifDrawable> iconTarget = new SimpleTarget<GifDrawable>() {
            @Override
            public void onResourceReady(GifDrawable resource, GlideAnimation<? super GifDrawable> glideAnimation) {
                onDrawableReady(false, resource);
            }
        };

        private void onDrawableReady(boolean isPreIcon, GifDrawable drawable) {
            // A cancelled loader ignores its results, so a stale load never sets currentRecord.
            if (cancelled) return;

            drawables[isPreIcon ? 0 : 1] = drawable;

            GifDrawable preIcon = drawables[0];
            final GifDrawable icon = drawables[1];

            boolean needExtra = hasPreIcon;
            // Whichever GIF arrives second triggers display: with a preview, both slots must be
            // filled; without one, the main GIF alone is enough.
            boolean ready = needExtra ? preIcon != null && icon != null : icon != null;
            if (!ready) return;

            currentRecord = info;

            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            if (params != null) {
                int oriWidth = icon.getIntrinsicWidth();
                int oriHeight = icon.getIntrinsicHeight();
                // Sizes the view from the main GIF's intrinsic size divided by three, in dp; a 300
                // by 150 GIF becomes 100 by 50 dp, which dpToPx then converts to pixels.
                params.width = CommonUtils.dpToPx(context, oriWidth / 3f);
                params.height = CommonUtils.dpToPx(context, oriHeight / 3f);
                iconView.requestLayout();
            }

            final Runnable showIcon = new Runnable() {
                @Override
                public void run() {
                    icon.setLoopCount(0); //无限循环
                    icon.start();
                    iconView.setImageDrawable(icon);
                }
            };

            // The preview plays one loop. On completion the listener removes itself and, unless
            // the loader was cancelled meanwhile, swaps in the looping main GIF.
            if (needExtra) {
                final GifDrawable extra = preIcon;
                AnimationListener withListener = new AnimationListener() {
                    @Override
                    public void onAnimationCompleted(int loopNumber) {
                        extra.removeAnimationListener(this);
                        if (!cancelled) {
                            showIcon.run();
                        }
                    }
                };
                extra.setLoopCount(1);
                extra.addAnimationListener(withListener);
                extra.start();
                iconView.setImageDrawable(extra);
            } else {
                showIcon.run();
            }

            //有预览动画时，不允许立马移动、隐藏
            setBallEnabled(!needExtra);
        }
    }
}
