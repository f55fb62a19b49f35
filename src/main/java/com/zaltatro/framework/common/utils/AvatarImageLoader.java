/*
 * Resolves avatar images by checking files already on disk first, then a small in-memory map from
 * keys to download URLs, and finally a background request that asks the avatar service for a URL
 * and downloads the image. The synchronous paths return a decoded Bitmap directly. The background
 * path returns null at once and later hands the bitmap to the callback on the main thread. Without
 * a network connection, the lookup switches to a logo id fetched over IPC and the small singer
 * image folder. The URL map is shared by every call on one instance and is written from background
 * tasks.
 */
package com.zaltatro.framework.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.common.widget.AsyncImageLoader;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.query.KGFileQuery;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LimitedCache;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.framework.avatar.api.request.AvatarProtocol;
import com.zaltatro.framework.avatar.entity.AvatarEntity;
import com.zaltatro.framework.avatar.protocol.AvatarResponse;
import com.zaltatro.framework.avatar.util.AvatarKeys;
import com.zaltatro.framework.avatar.util.AvatarPaths;
import com.zaltatro.framework.service.ipc.client.avatar.AvatarIpcClient;

import java.util.List;

/**
 * 头像图片加载的工具类
 */
public class AvatarImageLoader extends AsyncImageLoader {

    /**
     * Sets avatarCache to a new LimitedCache built with 10, and every URL lookup and store below
     * goes through this one map.
     */
    public AvatarImageLoader(Context context) {
        super(context);
        avatarCache = new LimitedCache<>(10);
    }

    /**
     * 根據id從本地獲取圖片路徑
     *
     * @param module     模块名
     * @param mid        单独的头像id
     * @param lastUpdate 更新的时间
     */
    public static String findAvatarPath(String module, String mid, long lastUpdate) {
        // A null or empty id yields null without touching the file system.
        if (TextUtils.isEmpty(mid)) {
            return null;
        }
        String path;
        // Looks first at the file named by the versioned key, which folds module, id and
        // lastUpdate together, and then at the plain per-id file in the small singer image folder;
        // the first existing path wins, and null means neither exists.
        String key = AvatarKeys.buildKey(module, 0L, mid, lastUpdate);
        path = AvatarPaths.getPathByKey(key);
        if (FileUtils.exists(path)) {
            return path;
        }
        path = AvatarPaths.getPathInDir(StoragePaths.singerSmallImagesDir, mid);
        if (FileUtils.exists(path)) {
            return path;
        }
        return null;
    }

    public Bitmap getAvatarBitmap(String module, String id,
                                 AvatarCallback callback) {
        // Convenience form that passes no version stamp, no original download, no forced update
        // and a use value of 0, so the versioned key is built with lastUpdate 0.
        return fetchAvatarBitmap(0, false, false, module, id, callback, 0);
    }

    public Bitmap fetchAvatarBitmap(long lastUpdateTime, boolean isDownloadOrigin,
                                    boolean forceUpdate, String module, String id,
                                    AvatarCallback callback, int useBy_1_or_2) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String logoPath = null;
        // The versioned path is used both as the key for the URL map lookup below and as the
        // default save target for the download.
        String avatarPath = AvatarPaths.getPathByKey(AvatarKeys.buildKey(module, 0L, id, lastUpdateTime));

        if (FileUtils.exists(avatarPath)) {
            return BitmapUtils.decodeFile(avatarPath);
        }

        // forceUpdate skips only the per-id fallback file; the versioned file above is still
        // returned when present.
        if (!forceUpdate) {
            logoPath = AvatarPaths.getPathInDir(StoragePaths.singerSmallImagesDir, id);
            if (FileUtils.exists(logoPath)) {
                return BitmapUtils.decodeFile(logoPath);
            }
        }

        // Without a network connection, the request goes through the logo id from IPC and
        // loadAvatarIntoView instead.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return loadAvatarByUserId(id, callback);
        }

        // A URL remembered from an earlier request lets the download skip the service request.
        if (avatarCache.containsKey(avatarPath)) {
            String urlRoot = avatarCache.get(avatarPath);
            if (urlRoot != null) {
                return downloadAvatar(urlRoot, avatarPath, callback);
            }
        }

        // When EnvManager reports not online, nothing is fetched and the caller gets null with no
        // callback.
        if (!EnvManager.isOnline()) {
            return null;
        }

        final String oldAvatarKey = avatarPath;
        // From here on, the result arrives only through the callback, and this method returns null
        // immediately.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String realKey = null;
                // 获取下载地址
                AvatarResponse response = requestAvatarInfo(module, id, lastUpdateTime, useBy_1_or_2);
                String downLoadUrlRoot = response.getUrlRoot();
                if (callback != null) {
                    // The response id is stored on the callback before the URL check, so it is
                    // set, possibly to null, even when no URL comes back.
                    callback.args = response.getTid();
                }

                // An empty URL ends the task without calling the callback.
                if (!TextUtils.isEmpty(downLoadUrlRoot)) {
                    realKey = oldAvatarKey;
                } else {
                    // 获取下载地址失败，
                    return;
                }

                // Stores the URL under the plain id and then calls refresh on the same map.
                avatarCache.put(id, downLoadUrlRoot);
                LimitedCache<String, String> preServerCache = avatarCache;
                preServerCache.refresh();

                // When realKey is empty, the response id parsed as an int picks an id-based path
                // if the module's file query returns any files, or if an original download was
                // requested and the network is up. Otherwise the per-id small image path is used,
                // and a non-numeric id is printed and falls through to that per-id path.
                if (TextUtils.isEmpty(realKey)) {
                    try {
                        if (!TextUtils.isEmpty(response.getTid())) {
                            int remoteLastUpdate = Integer.parseInt(response.getTid());
                            List<KGFile> musicsList;
                            musicsList = KGFileQuery.queryFiles(module, -1L);

                            if ((musicsList != null && musicsList.size() > 0)
                                    || isDownloadOrigin && NetworkUtils.isNetworkAvailable(KGCommonApplication
                                    .getContext())) {
                                realKey = AvatarPaths.getPathById(remoteLastUpdate);
                            }
                        }
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }

                    if (TextUtils.isEmpty(realKey)) {
                        realKey = AvatarPaths.getPathInDir(StoragePaths.singerSmallImagesDir, id);
                    }
                }

                // The callback runs only for a non-null bitmap and is posted to the main looper so
                // it can touch views.
                final Bitmap bitmap = downloadAvatar(downLoadUrlRoot, realKey, callback);
                if (bitmap != null && callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.imageLoaded(bitmap, downLoadUrlRoot);
                        }
                    });
                }

            }
        });
        return null;
    }

    private Bitmap loadAvatarByUserId(String id, AvatarCallback avatarCallback) {
        // Uses the first logo id returned over IPC for this user id, with no target view.
        String logoid = AvatarIpcClient.getLogoIds(id)[0];
        return loadAvatarIntoView(logoid, (ImageView) null, avatarCallback);
    }

    public Bitmap loadAvatarIntoView(String larId, ImageView iv_avatar, AvatarCallback avatarCallback) {
        if (TextUtils.isEmpty(larId)) {
            return null;
        }
        // The cached logo is stored in the small singer image folder under the id plus .png, and
        // an existing file is decoded without any request.
        String logoPath = StoragePaths.singerSmallImagesDir + larId + ".png";// 缓存的文件路径;
        // 如果路径存在，则直接读取图片，不需要请求网络；
        if (FileUtils.exists(logoPath)) {
            return BitmapUtils.decodeFile(logoPath);
        }
        // Unlike fetchAvatarBitmap, this map lookup uses the logo id itself as the key.
        if (avatarCache.containsKey(larId)) {
            String tempid = avatarCache.get(larId);
            if (tempid != null) {
                return downloadAvatar(tempid, logoPath, avatarCallback);
            }
        }

        if (!EnvManager.isOnline()) {
            return null;
        }
        // Otherwise requestAndDownload takes over with the logo id and the target path.
        return requestAndDownload(larId, logoPath, avatarCallback, false);
    }


    //请求该头像的下载地址
    public AvatarResponse requestAvatarInfo(String module, String id,
                                            long lastUpdate, int useBy_1_or_2) {
        String tempTid = null;
        String downLoadUrlRoot = null;
        // Never returns null: on an empty list or any exception, the response comes back with no
        // id or URL set by this method, which fetchAvatarBitmap treats as failure.
        AvatarResponse result = new AvatarResponse();
        try {
            List<AvatarEntity> list = new AvatarProtocol()
                    .request(module, id, lastUpdate, useBy_1_or_2);
            if (list != null && list.size() > 0) {
                // Only the first entry counts, and its numeric id becomes the string tid.
                AvatarEntity entity = list.get(0);
                tempTid = String.valueOf(entity.getId());
                downLoadUrlRoot = entity.getUrl();
                result.setTid(tempTid);
                result.setUrlRoot(downLoadUrlRoot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
