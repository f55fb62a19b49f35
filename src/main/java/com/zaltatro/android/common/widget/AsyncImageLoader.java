package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LimitedCache;
import com.zaltatro.framework.avatar.api.request.AvatarProtocol;
import com.zaltatro.framework.avatar.entity.AvatarEntity;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在后台读图片、读好后在主线程回调的加载器，读过的图按键留在内存里。
 * 歌曲的图用歌手的小图（StoragePaths.singerSmallImagesDir 下以歌手名命名的文件）。
 * 头像（子类 AvatarImageLoader）：按 id 查到的下载地址记在 avatarCache 里，图片下载到给定路径后回调。
 */
public class AsyncImageLoader {

    public interface ImageCallback {
        void imageLoaded(Bitmap bitmap, String url);
    }

    protected Context context;
    protected LimitedCache<String, String> avatarCache;
    private final Map<String, Bitmap> memoryCache = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncImageLoader(Context context) {
        this.context = context;
    }

    /**
     * 内存里有这首歌（按 hash）的图时直接返回；否则本机有歌手小图时在后台读出并回调，返回 null；没有图时返回 null 且不回调
     */
    public Bitmap loadSongImage(final String hash, String displayName, final ImageCallback callback) {
        final String key = TextUtils.isEmpty(hash) ? displayName : hash;
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        synchronized (memoryCache) {
            Bitmap cached = memoryCache.get(key);
            if (cached != null && !cached.isRecycled()) {
                return cached;
            }
        }
        String singer = singerOf(displayName);
        if (TextUtils.isEmpty(singer)) {
            return null;
        }
        final String path = StoragePaths.singerSmallImagesDir + singer;
        if (!FileUtils.isFileExist(path)) {
            return null;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    return;
                }
                synchronized (memoryCache) {
                    memoryCache.put(key, bitmap);
                }
                if (callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.imageLoaded(bitmap, Uri.fromFile(new File(path)).toString());
                        }
                    });
                }
            }
        });
        return null;
    }

    /**
     * 路径上已有图片时直接返回；否则在后台从 url 下载到 path，读出后在主线程回调，返回 null
     */
    protected Bitmap downloadAvatar(final String url, final String path, final ImageCallback callback) {
        if (FileUtils.isFileExist(path)) {
            return BitmapUtils.decodeFile(path);
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                KtvHttpClient.HttpResponse response = new KtvHttpClient().performSync("GET", url, null);
                if (response == null || !response.isSuccess() || response.getResponseBytes() == null) {
                    return;
                }
                FileUtils.createParentDirs(path);
                FileUtils.writeBytes(path, response.getResponseBytes());
                final Bitmap bitmap = BitmapUtils.decodeFile(path);
                if (bitmap != null && callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.imageLoaded(bitmap, url);
                        }
                    });
                }
            }
        });
        return null;
    }

    /**
     * 在后台向头像服务查 id 的下载地址（记进 avatarCache），再下载到 path 并回调；返回 null
     */
    protected Bitmap requestAndDownload(final String id, final String path, final ImageCallback callback, final boolean isOrigin) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<AvatarEntity> list = new AvatarProtocol().request(null, id, 0L, isOrigin ? 2 : 1);
                if (list == null || list.isEmpty()) {
                    return;
                }
                final String url = list.get(0).getUrl();
                if (avatarCache != null) {
                    avatarCache.put(id, url);
                    avatarCache.refresh();
                }
                final Bitmap bitmap = downloadAvatar(url, path, callback);
                if (bitmap != null && callback != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.imageLoaded(bitmap, url);
                        }
                    });
                }
            }
        });
        return null;
    }

    /** 显示名 “歌手 - 歌名” 里的歌手 */
    private static String singerOf(String displayName) {
        if (TextUtils.isEmpty(displayName)) {
            return null;
        }
        int i = displayName.indexOf(" - ");
        return i > 0 ? displayName.substring(0, i).trim() : null;
    }
}
