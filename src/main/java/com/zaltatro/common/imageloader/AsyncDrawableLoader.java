/*
 * Loads drawables for a view's background or an ImageView's image on a thread pool and applies
 * them on the main thread, keeping at most one pending task per view and kind. loadBackground and
 * loadSrcWithPath build a LoadRequest keyed by a "Background@" or "Src@" prefix plus the view's
 * hash code. submitRequest cancels any earlier task under that key before queuing a new LoadTask.
 * The LoadTask resolves the drawable, posts a DrawableApplier to the main handler, and may then
 * decode a file at the view's size and post again. The pending-task map is shared between callers
 * and pool threads and guarded by the loader's monitor.
 */
package com.zaltatro.common.imageloader;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.entity.SkinBackgroundType;
import com.zaltatro.common.utils.ImageUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Description:异步加载View背景或ImageView图片的Drawable，同一View的旧请求会被取消
 */
public class AsyncDrawableLoader {

    /**
     * Checked at the top of submitRequest; while true, new requests are dropped without queuing
     * anything.
     */
    private boolean released = false;
    /**
     * Appliers are posted here so that view mutation happens on the UI thread, not on a pool
     * thread.
     */
    private Handler mainHandler = new SafeHandler(Looper.getMainLooper());
    /**
     * Maps each request key to its latest task; it is read and written only inside blocks
     * synchronized on this loader.
     */
    private ArrayMap<String, CancelableTask> pendingTasks = new ArrayMap<>();
    /**
     * One core thread with an unbounded LinkedBlockingQueue: by ThreadPoolExecutor rules extra
     * threads start only when the queue is full, so queued tasks run one after another.
     */
    private ExecutorService executor = new ThreadPoolExecutor(1, 3, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());

    private AsyncDrawableLoader() {
    }

    /**
     * The holder class is initialised on first call, so the single instance is created lazily and
     * safely by class loading.
     */
    public static AsyncDrawableLoader getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Because the key is built from the view's hash code, a second background request for the same
     * view cancels the first if it has not finished; the request uses source type 2, the skin
     * colour background.
     */
    public void loadBackground(View targetView, SkinBackgroundType skinType) {
        LoadRequest req = new LoadRequest("Background@" + targetView.hashCode(), targetView, skinType);
        submitRequest(req);
    }

    public void loadSrcResource(ImageView targetView, int resId) {
        // An empty path makes hasSkinBg false in LoadTask, so only the resource drawable is loaded
        // and applied.
        loadSrcWithPath(targetView, "", resId);
    }

    /**
     * If path names an existing file, the resource drawable serves as a placeholder and the
     * decoded file replaces it afterwards.
     */
    public void loadSrcWithPath(ImageView targetView, String path, int resId) {
        LoadRequest req = new LoadRequest("Src@" + targetView.hashCode(), targetView, resId, path);
        submitRequest(req);
    }


    /**
     * Holds the view weakly so a queued request does not keep a destroyed view alive.
     */
    static class LoadRequest {
        //资源标识
        String key;
        //目标View
        WeakReference<View> viewRef;
        //资源来源。0:resources，1:皮肤插件，2:皮肤多色
        int sourceType = 0;
        //资源Id
        int resId;
        //图片文件
        String filePath;
        //皮肤插件名
        String skinName;
        //皮肤色
        SkinBackgroundType skinType;

        /**
         * Shared by the public constructors; each sets sourceType, which selects the branch in
         * LoadTask.run.
         */
        private LoadRequest(String key, View view, int sourceType) {
            this.key = key;
            this.viewRef = new WeakReference<>(view);
            this.sourceType = sourceType;
        }

        //图片source
        public LoadRequest(String key, View view, int defResId, String path) {
            // Image source requests use source type 0, the app's own resources.
            this(key, view, 0);
            this.resId = defResId;
            this.filePath = path;
        }

        //图片background
        public LoadRequest(String key, View view, SkinBackgroundType skinType) {
            // Background requests use source type 2, the multi-colour skin background.
            this(key, view, 2);
            this.skinType = skinType;
        }

    }


    /**
     * Synchronized so that looking up, cancelling and replacing the entry for a key happen as one
     * step relative to LoadTask's cleanup.
     */
    private synchronized void submitRequest(LoadRequest req) {
        if (released)
            return;
        String key = req.key;
        //如果key的已存在，则取消之前的请求
        CancelableTask oldTask = pendingTasks.get(key);
        if (oldTask != null) {
            // Cancelling the old task also cancels its applier, so a result it has already posted
            // is dropped if that applier has not run yet.
            oldTask.cancel();
        }

        LoadTask task = new LoadTask(req);
        // The map entry must be replaced before execute so the finishing task's identity check
        // sees the newest task.
        pendingTasks.put(key, task);
        executor.execute(task);
    }


    interface CancelableTask extends Runnable {
        void cancel();
    }


    /**
     * Applies one drawable on the main thread: mode 0 sets the view background, mode 1 sets the
     * image only when the view is an ImageView, and any other mode does nothing.
     */
    private class DrawableApplier implements CancelableTask {
        private WeakReference<View> targetView;
        private Drawable drawable;
        private int applyMode = 0;
        private volatile boolean cancelled = false;

        public void setTarget(WeakReference<View> targetView, Drawable drawable) {
            this.targetView = targetView;
            this.drawable = drawable;
        }

        public void setMode(int mode) {
            this.applyMode = mode;
        }

        @Override
        public void run() {
            if (cancelled) return;
            View view = targetView.get();
            // The flag is checked again after resolving the view because cancel can be called from
            // another thread between the two checks.
            if (view == null || cancelled) return;
            switch (applyMode) {
                case 0:
                    view.setBackgroundDrawable(drawable);
                    break;
                case 1:
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageDrawable(drawable);
                    }
                    break;
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }


    private class LoadTask implements CancelableTask {
        private LoadRequest request;
        /**
         * Volatile so that cancel, called from a caller thread, sees the applier created inside
         * run on a pool thread.
         */
        private volatile DrawableApplier applier;
        private volatile boolean cancelled = false;

        public LoadTask(LoadRequest req) {
            this.request = req;
        }

        @Override
        public void run() {
            String key = request.key;
            Drawable resDrawable = null;
            // True only when filePath is non-empty and the file exists on disk; it decides whether
            // a decode step follows.
            boolean hasSkinBg = !TextUtils.isEmpty(request.filePath) && new File(request.filePath).exists();
            // A strong reference is taken for the whole run so the view's width and height can be
            // read for decoding.
            View view = request.viewRef.get();
            Bitmap bmp = null;
            applier = new DrawableApplier();
            // Mode follows the key prefix: "Src@" gives 1 (image), "Background@" gives 0
            // (background).
            applier.setMode(key.startsWith("Src") ? 1 : 0);
            try {
                if (!cancelled) {
                    switch (request.sourceType) {
                        case 0: //resources
                            resDrawable = KGCommonApplication.getContext().getResources().getDrawable(request.resId);
                            break;
                        case 1://皮肤插件background
                            resDrawable = SkinManager2.getInstance().getPluginDrawable(request.skinName, request.resId);
                            break;
                        case 2://皮肤多色background
                            // On the default skin the background is a white bitmap; otherwise the
                            // skin manager supplies one for the requested type.
                            if (SkinManager.isDefaultSkin()) {
                                resDrawable = new BitmapDrawable(ImageUtils.createColorBitmap(Color.WHITE));
                            } else {
                                resDrawable = SkinManager2.getInstance().getBackgroundDrawable(request.skinType);
                            }
                            break;
                    }
                }
            } catch (Throwable ignored) {
                // Any failure is logged and leaves resDrawable null, which the posting rule below
                // handles.
                LogUtils.error(ignored);
            }

            // Without a file, the resource result is posted even when null; with a file, only a
            // non-null resource is posted as a placeholder. Example: path "" and resId 0 failing
            // gives a post with null, while an existing file with a failed resource skips this
            // post.
            if ((!hasSkinBg || resDrawable != null) && !cancelled) {
                applier.setTarget(request.viewRef, resDrawable);
                mainHandler.post(applier);
            }
            if (hasSkinBg && !cancelled && view != null) {
                int w = view.getWidth();
                int h = view.getHeight();
                // Decoding uses the view's current size as the target dimensions.
                bmp = ImageUtils.decodeFile(request.filePath, w, h);
            }

            if (bmp != null && !bmp.isRecycled() && !cancelled) {
                // The same applier is retargeted and posted again, so a later cancel on this task
                // still reaches it.
                applier.setTarget(request.viewRef, new BitmapDrawable(bmp));
                mainHandler.post(applier);
            }

            // The entry is removed only if it still points to this task, since a newer request for
            // the same key may already have replaced it.
            synchronized (AsyncDrawableLoader.this) {
                if (pendingTasks.get(key) == this) {
                    pendingTasks.remove(key);
                }
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
            // Read into a local because the volatile field may be assigned by run at the same
            // time.
            DrawableApplier current = applier;
            if (current != null) {
                current.cancel();
            }
        }
    }


    private static class InstanceHolder {
        private static final AsyncDrawableLoader instance = new AsyncDrawableLoader();
    }

}
