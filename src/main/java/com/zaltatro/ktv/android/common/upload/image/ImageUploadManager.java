/*
 * Uploads a list of images one at a time, in order, driven by messages on a private HandlerThread.
 * startUpload resets the counters and handles the first image on the caller's thread. Every later
 * step arrives as a message whose handler either uploads pendingImages[currentIndex] or finishes
 * the run. Each upload compresses the file to JPEG, uploads it, records the path and URL locally,
 * then advances currentIndex and posts a progress event. Images already uploaded or without a path
 * are skipped. The first failure, or the end of the list, posts an event, broadcasts the result
 * status and quits the looper, after which the handler no longer delivers messages.
 */
package com.zaltatro.ktv.android.common.upload.image;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.helper.ImageUploader;
import de.greenrobot.event.EventBus;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.entity.OpusUploadImage;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.LocalDbHelper;

import java.util.Collection;
import java.util.List;

public class ImageUploadManager {

    private Context context;
    /**
     * Runs on the HandlerThread created in the constructor. Every upload step after the first goes
     * through it, and quitting its looper ends the run.
     */
    private android.os.Handler handler;
    private List<OpusUploadImage> pendingImages;
    /**
     * Index into pendingImages of the next image to handle. It is advanced on a skip and on a
     * success, but not on a failure.
     */
    private int currentIndex = 0;
    /**
     * Counts only real uploads, so skipped images add no progress.
     */
    private int successCount = 0;
    public ImageUploadManager(Context context, int imgCount, final boolean buliduUpgradeProgress) {
        this.context = context;
        if (buliduUpgradeProgress){
            if (imgCount > 0) {
                // Integer division: with 3 images each success adds 33, so the last progress event
                // reports 99, not 100. Without the flag, or with imgCount 0, the field keeps its
                // initializer value 5, which Java applies before this constructor body runs.
                progressPerImage = 100 / imgCount;
            }
        }
        HandlerThread handlerThread = new HandlerThread("ktvUploadImageHandler");
        handlerThread.start();
        handler = new android.os.Handler(handlerThread.getLooper(), new android.os.Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_UPLOAD_START:
                        // START is sent after a skipped image, and uploadImage has already
                        // advanced the index by then.
                        if (currentIndex < pendingImages.size()) {
                            uploadImage(pendingImages.get(currentIndex));
                        } else {
                            // 所有图片上传完成
                            handler.sendEmptyMessage(MSG_UPLOAD_FINISH);
                        }
                        break;
                    case MSG_UPLOAD_SUCCESS:
                        LogUtils.debug("KtvUploadImageLogic", "通知更新进度 progress ＝ " + (progressPerImage * successCount));
                        if (currentIndex < pendingImages.size()) {
                            // Posted with done=false before the next upload starts. Progress is
                            // progressPerImage times the successes so far; for example, 2
                            // successes at 33 each give 66.
                            EventBus.getDefault().post(new UploadProgressEvent(progressPerImage * successCount , false ,buliduUpgradeProgress));
                            //开始下一张上传
                            uploadImage(pendingImages.get(currentIndex));
                        } else {
                            // 所有图片上传完成
                            handler.sendEmptyMessage(MSG_UPLOAD_FINISH);
                        }
                        break;
                    case MSG_UPLOAD_FAIL:
                        // 上传失败
                        EventBus.getDefault().post(new UploadFailEvent());
                        sendUploadStatus(UPLOAD_FAIL);
                        // Quitting stops further messages, so the images after the failed one are
                        // never tried.
                        handler.getLooper().quit();
                        break;
                    case MSG_UPLOAD_FINISH:
                        LogUtils.debug("KtvUploadImageLogic", "所有图片上传完成");
                        LogUtils.debug("KtvUploadImageLogic", "通知更新进度 progress ＝ " + (progressPerImage * successCount));
                        // The final event carries done=true. With an empty list successCount is 0,
                        // so the reported progress is 0.
                        EventBus.getDefault().post(new UploadProgressEvent(progressPerImage * successCount , true,buliduUpgradeProgress));
                        //标记上传完成
                        sendUploadStatus(UPLOAD_SUCCESS);
                        handler.getLooper().quit();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    //图片上传结果
    public static final int UPLOAD_SUCCESS = 1;
    public static final int UPLOAD_FAIL = 2;

    private void sendUploadStatus(int status) {
        Intent intent = new Intent();
        intent.setAction("kugoudouge.com.kugou.ktv.action.image_upload_status");
        // Receivers get UPLOAD_SUCCESS or UPLOAD_FAIL in the UPLOAD_STATUS extra.
        intent.putExtra("UPLOAD_STATUS", status);
        IntentBroadcaster.sendBroadcast(intent, true);
    }

    /**
     * Progress added per successful upload; the constructor may replace this value.
     */
    private int progressPerImage = 5;

    private static final int MSG_UPLOAD_START = 1;
    private static final int MSG_UPLOAD_SUCCESS = 2;
    private static final int MSG_UPLOAD_FAIL = 3;
    private static final int MSG_UPLOAD_FINISH = 4;

    /**
     * Set while one image is being compressed and uploaded. uploadImage does nothing while it is
     * true, and both callbacks clear it.
     */
    private boolean uploading = false;
    private boolean cancelled = false;

    /**
     * 开始上传
     */
    public void startUpload(List<OpusUploadImage> imgs) {
        currentIndex = 0;
        successCount = 0;
        // An empty or null list still goes through FINISH, so listeners get the done event and the
        // success broadcast; pendingImages is left as it was.
        if (CollectionUtils.isEmpty((Collection) imgs)) {
            handler.sendEmptyMessage(MSG_UPLOAD_FINISH);
            return;
        }
        pendingImages = imgs;
        // Only this first image is handled on the caller's thread, so its compression also runs
        // there.
        uploadImage(pendingImages.get(currentIndex));
    }

    /**
     * 上传单张图片
     */
    private void uploadImage(OpusUploadImage info) {
        // Once cancelled, no further message is sent, so the chain stops without a finish or fail
        // event.
        if (cancelled) {
            return;
        }
        // Skips null entries, entries without a local path and entries that already have an image
        // URL, then moves on through a START message instead of recursing.
        if (info == null || TextUtils.isEmpty(info.getPath()) || (!TextUtils.isEmpty(info.getImgUrl()))) {
            if (info != null) {
                LogUtils.debug("KtvUploadImageLogic", "上传图片跳过 selectedIndex = " + info.getSelectedIndex() + ", ImgUrl ＝ " + info.getImgUrl() + " ,path = "+info.getPath());
            }
            currentIndex++;
            handler.sendEmptyMessage(MSG_UPLOAD_START);
            return;
        }
        final String path = info.getPath();
        LogUtils.debug("KtvUploadImageLogic", "开始上传图片 selectedIndex = " + info.getSelectedIndex() + ", path ＝ " + path);
        if (!uploading) {
            uploading = true;
            ImageCompressUploader iu = new ImageCompressUploader(context);
            final int[] size = new int[2];
            // compress fills size with the decoded bitmap's width and height, which onSuccess
            // appends to the URL.
            iu.compress(BitmapUtils.decodeFile(path, true), size);
            iu.upload(new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(final String fileUrl) {
                    LogUtils.debug("KtvUploadImageLogic", "上传成功 fileUrl ＝ " + fileUrl);
                    String fullUrl = fileUrl;
                    // For example, a 1080x1920 bitmap turns url into url?1080x1920.
                    fullUrl += "?" + size[0] + "x" + size[1];
                    LocalDbHelper.insertOpusUploadImage(path, fullUrl);
                    uploading = false;
                    currentIndex++;
                    successCount++;
                    // currentIndex is advanced before SUCCESS is sent, so the handler uploads the
                    // next image.
                    handler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
                }

                @Override
                public void onError(String msg, ProtocolError error) {
                    LogUtils.debug("KtvUploadImageLogic", "上传失败 msg = " + msg);
                    uploading = false;
                    // currentIndex is not advanced; the FAIL handler ends the whole run.
                    handler.sendEmptyMessage(MSG_UPLOAD_FAIL);
                }
            });
        }
    }

    public void cancel() {
        cancelled = true;
        // After the looper quits, a callback from an upload already in flight still records its
        // result, but its message is not handled.
        handler.getLooper().quit();
    }
}
