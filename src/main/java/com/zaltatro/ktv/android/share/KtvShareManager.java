package com.zaltatro.ktv.android.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.opus.SShareOpus;
import com.zaltatro.ktv.android.common.upload.UploadManager;
import com.zaltatro.ktv.android.common.upload.UploadTask;

/**
 * 本地录音页的上传：setShareInfo 给出作品（LocalSongBundles 的 Bundle），startUpload 交给 UploadManager
 * 传文件并发布，结果回到主线程的 ShareCallback。
 */
public class KtvShareManager {

    public interface ShareCallback {
        void onSuccess(SShareOpus shareOpus);

        void onFail();

        void onCancel();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ShareCallback callback;
    private Bundle shareInfo;
    private boolean compact;

    public KtvShareManager(Activity activity, Fragment fragment, ShareCallback callback) {
        this.callback = callback;
    }

    /** 紧凑模式：上传中不弹进度框，只在列表行上显示状态。 */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setShareInfo(Bundle shareInfo) {
        this.shareInfo = shareInfo;
    }

    public Bundle getShareInfo() {
        return shareInfo;
    }

    /**
     * 上传 shareInfo 的录音。hasUploaded 且有 opusId 时作品已在服务器上；uploaded 不为空时直接算成功。
     * channelId 为分享渠道。
     */
    public void startUpload(Activity context, String hash, long opusId, boolean hasUploaded, int channelId, SShareOpus uploaded) {
        if (uploaded != null) {
            post(uploaded, true);
            return;
        }
        if (hasUploaded && opusId > 0) {
            ToastUtils.show(context, "作品已上传");
            return;
        }
        if (shareInfo == null || TextUtils.isEmpty(shareInfo.getString("recordFile"))) {
            ToastUtils.show(context, "作品信息错误");
            post(null, false);
            return;
        }
        if (TextUtils.isEmpty(shareInfo.getString("hash"))) {
            shareInfo.putString("hash", hash);
        }
        shareInfo.putInt("channelId", channelId);
        UploadManager manager = UploadManager.getInstance(context);
        UploadTask task = manager.createTask(shareInfo);
        if (!compact) {
            ToastUtils.show(context, "开始上传");
        }
        manager.start(task, true, new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(SShareOpus opus) {
                post(opus, true);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                post(null, false);
            }
        });
    }

    private void post(final SShareOpus opus, final boolean success) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (success) {
                    callback.onSuccess(opus);
                } else {
                    callback.onFail();
                }
            }
        });
    }
}
