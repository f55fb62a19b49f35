/*
 * Serves image actions for a running mini-app. getImageInfo fetches an image, either a network URL
 * or a mini-app file path, through Glide's download cache and reports its size, path and type.
 * saveImageToPhotosAlbum copies a file from an allowed directory into the album folder and asks
 * the media scanner to index it. Both actions first go through PermissionRequester and go on
 * whether permission is granted or denied. Blocking work runs on the RxJava io scheduler, and the
 * JS callback is called back on the main thread.
 */
package com.zaltatro.android.app.miniapp.api.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.android.app.miniapp.MiniAppManager;
import com.zaltatro.android.app.miniapp.api.BaseApi;
import com.zaltatro.android.app.miniapp.engine.interfaces.IJSCallback;
import com.zaltatro.android.app.miniapp.main.permission.PermissionRequester;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.android.app.miniapp.utils.MiniAppPathUtil;
import com.zaltatro.android.app.miniapp.utils.MiniAppPaths;
import com.zaltatro.android.common.utils.filetype.FileTypeUtil;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.network.ParamsBuilder;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LocalFile;
import com.zaltatro.common.utils.LogUtils;
import com.tencent.smtt.sdk.URLUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ImageApi extends BaseApi {
    private static final String KEY_getImageInfo = "getImageInfo";
    private static final String param_src = "src";
    private static final String KEY_chooseMessageFile = "chooseMessageFile";
    private static final String KEY_saveImageToPhotosAlbum = "saveImageToPhotosAlbum";
    private static final String param_filePath = "filePath";
    private static final String param_fileType = "fileType";

    /**
     * Held for Glide loads and for the Glide cache-directory lookup in isInMiniAppDirs.
     */
    private Context context;

    public ImageApi(Context mContext) {
        super(mContext);
        this.context = mContext;
    }

    @Override
    public String[] apis() {
        return new String[]{
                KEY_getImageInfo,
                KEY_chooseMessageFile,
                KEY_saveImageToPhotosAlbum
        };
    }

    @Override
    public void invoke(String action, JSONObject data, final IJSCallback callback) {
        switch (action) {
            case KEY_getImageInfo:
                // Both onGranted and onDenied continue with the lookup; only a request error fails
                // at once with 40100.
                PermissionRequester.request(new PermissionRequester.Callback() {
                    @Override
                    public void onGranted() {
                        downloadImage(data, callback);
                    }

                    @Override
                    public void onDenied() {
                        downloadImage(data, callback);
                    }

                    @Override
                    public void onError() {
                        callback.onFail("授权失败", 40100);
                    }
                });
                break;
            case KEY_saveImageToPhotosAlbum:
                // Same pattern as getImageInfo: the save is attempted even when permission is
                // denied, and any failure then shows up through the save's own result.
                PermissionRequester.request(new PermissionRequester.Callback() {
                    @Override
                    public void onGranted() {
                        saveImageToPhotosAlbum(data, callback);
                    }

                    @Override
                    public void onDenied() {
                        saveImageToPhotosAlbum(data, callback);
                    }

                    @Override
                    public void onError() {
                        callback.onFail("授权失败", 40100);
                    }
                });
                break;
        }
    }

    private void downloadImage(JSONObject data, IJSCallback callback) {//获取图片信息
        final String src = data.optString(param_src);
        // A missing or empty src fails with 40102 before any thread switch.
        if (TextUtils.isEmpty(src)) {
            callback.onFail(40102);
            return;
        }

        // The callback rides along in the Pair so the subscriber gets it together with the path;
        // the map's declared output is Object, hence the cast in the subscriber.
        Observable.just(new Pair<String, IJSCallback>(src, callback))
                .map(new Func1<Pair<String, IJSCallback>, Object>() {
                    @Override
                    public Pair<String, IJSCallback> call(Pair<String, IJSCallback> resource) {
                        Pair<String, IJSCallback> pair;
                        String path = resource.first;
                        try {
                            String urlPath = "";
                            // Network URLs go to Glide unchanged. Other paths are resolved only
                            // when a mini-app is running and its current route's app type is 4;
                            // otherwise urlPath stays empty.
                            if (URLUtil.isNetworkUrl(path)) {//网络URL
                                urlPath = path;
                            } else {
                                if (MiniAppManager.getInstance().hasRunningApp()) {
                                    AppRouteEntity entity = MiniAppManager.getInstance().getRouter().getCurrentRoute().getRouteEntity();//小程序路由信息
                                    if (entity != null) {
                                        if (entity.getAppType() == 4) {
                                            String pkgName = MiniAppManager.getInstance().getCurrentApp().getPackageName();
                                            urlPath = MiniAppPathUtil.resolveFileUrl(pkgName, path, entity);
                                        }
                                    }
                                }
                            }
                            if (LogUtils.isDebug) {
                                LogUtils.debug("kg_miniapp", "downloadImage url=" + path + ",urlPath=" + urlPath);
                            }

                            if (!TextUtils.isEmpty(urlPath)) {
                                // downloadOnly at SIZE_ORIGINAL stores the unscaled bytes in
                                // Glide's disk cache. future.get() blocks, which is acceptable
                                // because this map runs on the io scheduler.
                                FutureTarget<File> future = Glide.with(context).load(urlPath)
                                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                                File cacheFile = future.get();
                                String cachePath = cacheFile.getAbsolutePath();
                                // The reported path lies inside Glide's cache directory, which is
                                // why isInMiniAppDirs accepts that directory for a later save.
                                pair = new Pair<>(cachePath, resource.second);
                            } else {
                                // An unresolvable path yields an empty first element, which the
                                // subscriber reports as a missing image instead of going through
                                // the error action.
                                pair = new Pair<>("", resource.second);
                            }
                        } catch (Exception e) {
                            // Checked exceptions from future.get() cannot leave Func1.call, so
                            // each failure, including a null route, is wrapped and sent to the
                            // error action below.
                            throw new IllegalStateException(e);
                        }
                        return pair;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object resource) {
                        Pair<String, IJSCallback> pair = (Pair<String, IJSCallback>) resource;
                        if (!TextUtils.isEmpty(pair.first)) {
                            postImageInfo(pair.first, pair.second);
                        } else {
                            callback.onFail("图片不存在", 40100);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.error(throwable);
                        // A resolution or download failure ends the same way as an empty path,
                        // with 40100.
                        callback.onFail("图片不存在", 40100);
                    }
                });
    }


    private void postImageInfo(String localPath, IJSCallback callback) {
        // inJustDecodeBounds reads only the image header, so outWidth and outHeight are filled
        // without allocating a bitmap; for a file that cannot be decoded they stay at -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);

        String fileType = FileTypeUtil.getFileType(localPath);

        // Width and height are sent as strings, e.g. "1080" rather than 1080, together with the
        // cache path and the detected type.
        callbackSuccessJsonObj(ParamsBuilder.create()
                .put("width", "" + options.outWidth)
                .put("height", "" + options.outHeight)
                .put("path", localPath)
                .put("type", fileType).build(), callback);
    }

    private void saveImageToPhotosAlbum(JSONObject data, IJSCallback callback) {//保存图片到系统相册
        final String filePath = data.optString(param_filePath);
        // An empty filePath fails with 40102 right away.
        if (TextUtils.isEmpty(filePath)) {
            callback.onFail(40102);
            return;
        }
        // Observable.just(null) only starts the chain, and subscribeOn moves the whole copy onto
        // the io thread.
        Observable.just((Object) null)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        String[] strs = filePath.split("/");
                        // Paths of two characters or fewer, or made only of slashes (which split
                        // into an empty array), go straight to false.
                        if (strs.length > 0 && filePath.length() > 2) {
                            String fileNameOrigin = strs[strs.length - 1];
                            int dotIndex = fileNameOrigin.lastIndexOf('.');
                            // The extension is dropped only when the dot is not the first
                            // character: "/a/b/photo.jpg" gives photo, while ".hidden" stays
                            // .hidden.
                            String fileName = dotIndex > 0 ? fileNameOrigin.substring(0, dotIndex) : fileNameOrigin;
                            // The extension comes from FileTypeUtil.getFileType, not from the
                            // source name; if it returns png for /a/b/photo.jpg, the target is
                            // SAVE_IMAGE_DIR + "photo.png".
                            String fileType = FileTypeUtil.getFileType(filePath);
                            if (LogUtils.isDebug)
                                LogUtils.debug("kg_miniapp", "saveImageToPhotosAlbum fileType = " + fileType);

                            String realPath = MiniAppPathUtil.SAVE_IMAGE_DIR + fileName + "." + fileType;

                            if (LogUtils.isDebug)
                                LogUtils.debug("kg_miniapp", "saveImageToPhotosAlbum filepath = " + filePath + ", realPath = " + realPath);

                            // The checks short-circuit in order: the file must exist and sit under
                            // an allowed directory before copyFile runs, and a failed copy also
                            // yields false.
                            if (FileUtils.exists(filePath) && isInMiniAppDirs(filePath) && FileUtils.copyFile(filePath, realPath)) {
                                // The media-scanner broadcast makes the gallery index the new copy
                                // at realPath.
                                Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                localIntent.setData(Uri.fromFile(new LocalFile(realPath)));
                                IntentBroadcaster.sendBroadcast(localIntent);
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The map above emits only Boolean values, so the cast holds; true reports
                        // success and false reports a plain failure.
                        onSaved((Boolean) o);
                    }

                    public void onSaved(Boolean aBoolean) {
                        if (aBoolean) {
                            callback.onSuccess(null);
                        } else {
                            callback.onFail();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        onError(o);
                    }

                    // Any exception thrown during the copy is reported as a plain failure and is
                    // logged only in debug builds.
                    public void onError(Throwable throwable) {
                        if (LogUtils.isDebug) LogUtils.debug("kg_miniapp", "saveImageToPhotosAlbum throwable: " + throwable);
                        callback.onFail();
                    }
                });
    }

    /** 只保存小程序目录或图片缓存（getImageInfo 给出的路径）下的文件，应用的其他私有文件不拷进相册 */
    private boolean isInMiniAppDirs(String path) {
        try {
            // Canonical paths resolve ".." segments and symbolic links, so a path such as
            // extractDir/../../other/x is judged by where it really points.
            String canonical = new File(path).getCanonicalPath();
            // The parent of extractDir is the allowed root, and the added separator stops a
            // sibling such as "rootX" from matching "root" by prefix.
            return canonical.startsWith(new File(MiniAppPaths.extractDir).getParentFile().getCanonicalPath() + File.separator)
                    || canonical.startsWith(Glide.getPhotoCacheDir(context).getCanonicalPath() + File.separator);
        } catch (IOException e) {
            // A path that cannot be canonicalized counts as outside the allowed directories.
            return false;
        }
    }

    @Override
    public Object invokeSync(String action, String data) {
        // No synchronous actions are supported here; each call returns null.
        return null;
    }
}
