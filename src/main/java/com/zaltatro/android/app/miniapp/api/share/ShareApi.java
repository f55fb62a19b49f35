/*
 * Handles the listenShare action by building a share link to the current mini-app and passing it,
 * with title, summary, icon and an optional image file, as message 120002 through MessageSender.
 * The reply's share_result flag decides between success and failure. Type url, the default, shares
 * the link directly. Type image first decodes the Base64 imageData into a share image file on the
 * io scheduler, then sends the same message with that file's path. Missing route data, missing
 * image data or a failed decode each end in a failure callback.
 */
package com.zaltatro.android.app.miniapp.api.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.android.app.miniapp.MiniAppManager;
import com.zaltatro.android.app.miniapp.api.BaseApi;
import com.zaltatro.android.app.miniapp.engine.interfaces.IJSCallback;
import com.zaltatro.android.app.miniapp.main.message.MessageBuilder;
import com.zaltatro.android.app.miniapp.main.message.MessageSender;
import com.zaltatro.android.app.miniapp.main.permission.PermissionRequester;
import com.zaltatro.android.app.miniapp.main.process.MessageCallback;
import com.zaltatro.android.app.miniapp.route.AppRouteEntity;
import com.zaltatro.common.useraccount.utils.Base64Utils;
import com.zaltatro.shortvideo.media.record.utils.IOUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.share.common.ShareFileUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShareApi extends BaseApi {
    public static final String KEY_listenShare = "listenShare";

    /**
     * These names are read from the JS data and reused as keys of the outgoing message, where
     * PARAM_path carries the full share URL rather than the page path.
     */
    public static final String PARAM_title = "title";
    public static final String PARAM_subTitle = "subTitle";
    public static final String PARAM_path = "path";
    public static final String PARAM_imageData = "imageData";
    public static final String PARAM_icon = "icon";

    private static final String PARAM_type = "type";
    private static final String PARAM_imageUrl = "imageUrl";

    public static final String TYPE_URL = "url";
    public static final String TYPE_IMAGE = "image";

    /**
     * Used as the icon whenever the current route entity has none.
     */
    public static final String SHARE_DEFAULT_ICON = "https://webimg.kgimg.com/1d5d8081e31ab7e341d4fc762f5c3a54.png";
    /**
     * Base of the share link; query parameters are appended directly after the trailing "?".
     */
    private static final String SHARE_URL = "https://activity.zaltatro.com/go-kugou-mini-app/index.html?";

    public ShareApi(Context mContext) {
        super(mContext);
    }

    @Override
    public String[] apis() {
        return new String[]{
                KEY_listenShare
        };
    }

    @Override
    public void invoke(String action, JSONObject data, IJSCallback callback) {
        // Any other action is ignored without calling the callback.
        if (KEY_listenShare.equals(action)) {
            if (LogUtils.isDebug) {
                LogUtils.info("kg_miniapp", "start share: " + data);
            }
            // Null data fails with code 1003; missing individual fields become empty strings
            // through optString.
            if (data == null) {//无分享参数
                callback.onFail(1003);
                return;
            }

            final String title = data.optString(PARAM_title);
            final String subTitle = data.optString(PARAM_subTitle);
            final String path = data.optString(PARAM_path);
            final String imageData = data.optString(PARAM_imageData);

            // type defaults to url, so any value other than image, e.g. "video", is shared as a
            // link.
            final String type = data.optString(PARAM_type, TYPE_URL);

            if (TYPE_IMAGE.equals(type)) {//分享为图片，需要申请权限
                // Permission is requested only for image shares; both granted and denied go on to
                // decode the image, and only onError fails with 40100.
                PermissionRequester.request(new PermissionRequester.Callback() {
                    @Override
                    public void onGranted() {
                        handleShareImage(title, subTitle, path, imageData, callback);
                    }

                    @Override
                    public void onDenied() {
                        handleShareImage(title, subTitle, path, imageData, callback);
                    }

                    @Override
                    public void onError() {
                        callback.onFail("授权失败", 40100);
                    }
                });
            } else {//分享类型为URL（默认），生成链接
                // Link shares send an empty image path in the message.
                handleShare(title, subTitle, path, "", callback);
            }
        }
    }

    public void handleShare(final String title, final String subTitle, final String path, String imagePath, final IJSCallback callback) {
        if (LogUtils.isDebug) {
            LogUtils.debug("kg_miniapp", "handleShare");
        }
        // Both a running mini-app and a non-null route entity are required; otherwise the share
        // fails with 40100.
        if (MiniAppManager.getInstance().hasRunningApp()) {
            AppRouteEntity entity = MiniAppManager.getInstance().getRouter().getCurrentRoute().getRouteEntity();//获取小程序详情
            if (entity != null) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("kg_miniapp", "currentAppInfo " + entity.toString());
                }
                //组装title(为空时，使用小程序名称)
                String shareTitle = title;
                if (TextUtils.isEmpty(shareTitle)) {
                    // With no title given, the title becomes the welcome line with the app name
                    // filled into %s.
                    shareTitle = String.format("欢迎来到音乐小程序「%s」", entity.getName());
                }
                //组装Content(为空时，使用小程序描述)
                String shareContent = subTitle;
                // The summary falls back to the app description, then to a fixed phrase.
                if (TextUtils.isEmpty(shareContent)) {
                    shareContent = entity.getDesc();
                    if (TextUtils.isEmpty(shareContent)) {
                        shareContent = "带你发现不一样的音乐世界";
                    }
                }
                // Summaries longer than 50 chars keep the first 50 and gain "...", so a 60-char
                // text becomes 53 chars; exactly 50 is kept whole.
                if (shareContent.length() > 50) {
                    shareContent = shareContent.substring(0, 50) + "...";
                }
                //获取小程序信息
                String appID = entity.getPid();
                String appName = entity.getName();

                String appIcon = entity.getIcon();
                if (TextUtils.isEmpty(appIcon)) {
                    appIcon = SHARE_DEFAULT_ICON;
                }
                // The query always carries id, title, desc, type=2 and icon in that order, and its
                // title is the app name, not shareTitle; the text fields go through
                // UrlUtils.encode.
                StringBuilder sb = new StringBuilder();
                sb.append(SHARE_URL)
                        .append("id=").append(appID)
                        .append("&")
                        .append("title=").append(UrlUtils.encode(appName))
                        .append("&")
                        .append("desc=").append(UrlUtils.encode(shareContent))
                        .append("&")
                        .append("type=2").append("&")
                        .append("icon=").append(UrlUtils.encode(appIcon));
                // path is added only when given, e.g. "pages/a?x=1" becomes "&path=" followed by
                // its encoded form.
                if (!TextUtils.isEmpty(path)) {
                    sb.append("&")
                            .append("path=").append(UrlUtils.encode(path));
                }
                String shareUrl = sb.toString();
                if (LogUtils.isDebug) {
                    LogUtils.debug("kg_miniapp", "share url=" + shareUrl);
                }

                // The receiver answers through this MessageCallback: a null bundle or a missing
                // share_result counts as failure, and returning true marks the reply as handled.
                // The built URL, not the raw path, goes under PARAM_path.
                MessageSender.send(MessageBuilder.create(120002)
                        .setCallback(new MessageCallback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                Bundle bundle = msg.getData();
                                boolean result = bundle != null && bundle.getBoolean("share_result");
                                if (result) {
                                    callback.onSuccess(null);
                                } else {
                                    callback.onFail();
                                }
                                return true;
                            }
                        })
                        .putString(PARAM_title, shareTitle)
                        .putString(PARAM_subTitle, shareContent)
                        .putString(PARAM_path, shareUrl)
                        .putString(PARAM_icon, appIcon)
                        .putString(PARAM_imageData, imagePath)
                        .build());
            } else {
                callback.onFail("请求失败", 40100);
            }
        } else {
            callback.onFail("请求失败", 40100);
        }
    }

    private void handleShareImage(final String title, final String subTitle, final String path, String imageData, final IJSCallback callback) {//分享图片
        if (LogUtils.isDebug) {
            LogUtils.debug("kg_miniapp", "handleShareImage");
        }
        // Empty imageData fails with 40102 before any file is written.
        if (TextUtils.isEmpty(imageData)) {
            callback.onFail(40102);
            return;
        }
        getImagePathByImageData(imageData, new ImagePathCallback() {
            @Override
            public void onImagePath(String imagePath) {
                // An empty or null path means decoding or writing failed; the cause was only
                // logged.
                if (!TextUtils.isEmpty(imagePath)) {
                    handleShare(title, subTitle, path, imagePath, callback);
                } else {
                    callback.onFail();
                }
            }
        });
    }

    private void getImagePathByImageData(String imageData, final ImagePathCallback imagePathCallback) {
        Observable.just(imageData).subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String data) {
                        // result stays null unless the bytes are fully written, so any failure,
                        // including malformed Base64, gives null instead of an exception.
                        String result = null;
                        try {
                            // Each image share writes its bytes to the file that
                            // ShareFileUtil.getShareImageFile returns.
                            File imageFile = ShareFileUtil.getShareImageFile();
                            byte[] bytes = Base64Utils.decode(data);

                            FileOutputStream os = new FileOutputStream(imageFile);
                            try {
                                os.write(bytes, 0, bytes.length);

                                os.flush();
                            } finally {
                                // closeQuietly in finally closes the stream even when write throws
                                // and suppresses errors from closing.
                                IOUtils.closeQuietly(os);
                            }
                            result = imageFile.getAbsolutePath();
                        } catch (Throwable throwable) {
                            if (LogUtils.isDebug) {
                                LogUtils.debug("kg_miniapp", "handleShareImage throwable=" + throwable);
                            }
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                onImagePath(s);
            }

            public void onImagePath(String imagePath) {
                LogUtils.debug("kg_miniapp", "handleShareImage imagePath " + imagePath);
                // A null imagePathCallback is allowed and simply drops the result.
                if (imagePathCallback != null) {
                    imagePathCallback.onImagePath(imagePath);
                }
            }
        });
    }

    /**
     * Receives the decoded image's absolute path, or null when decoding or writing failed, on the
     * main thread.
     */
    public interface ImagePathCallback {
        void onImagePath(String imagePath);
    }
}
