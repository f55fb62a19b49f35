package com.zaltatro.ktv.android.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.opus.RedPacket;
import com.zaltatro.dto.sing.opus.SShareOpus;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.constant.KtvIntent;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.upload.UploadManager;
import com.zaltatro.ktv.android.common.upload.UploadTask;
import com.zaltatro.ktv.android.freelysing.delegate.FreelySingPlayUtil;
import com.zaltatro.ktv.android.live.helper.LiveDownloadHelper;
import com.zaltatro.ktv.android.record.entity.OpusType;
import com.zaltatro.ktv.framework.service.DefaultKtvService;

/**
 * 录完即传的作品上传：把 setBundle 给的作品（录音文件与歌曲信息）交给 UploadManager 上传并发布，
 * 结果回到主线程的 ShareCallback。不弹分享框时（setShowDialog(false)）开始上传即算跳过分享。
 */
public class ShareHelper {

    public interface ShareCallback {
        void onShareSuccess(SShareOpus sShareOpus);

        void onShareCanceled();

        void onShareSkipped();
    }

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ShareCallback callback;
    private Bundle bundle;
    private boolean showDialog = true;
    private String lyric;
    private boolean playFromTing;
    private RedPacket redPacket;

    public ShareHelper(Activity activity, Fragment fragment, ShareCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** 作品上传完成页用：只处理分享红包，不上传 */
    public ShareHelper(Fragment fragment) {
        this(fragment.getActivity(), fragment, null);
    }

    /** 上传带来的分享红包（可为空） */
    public void setRedPacket(RedPacket redPacket) {
        this.redPacket = redPacket;
    }

    public boolean hasRedPacket() {
        return redPacket != null;
    }

    /** 提示分享作品可领红包 */
    public void showRedPacket() {
        if (redPacket != null && activity != null && !activity.isFinishing()) {
            DialogHelper.showTipDialog(activity, "分享作品，就能领取红包哦", null);
        }
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /** 作品描述用的歌词（rows 行）。 */
    public void setLyric(String lyric, int rows) {
        this.lyric = lyric;
    }

    /** 录音来自音乐播放页的 K 歌入口：作品以来源 1 上传。 */
    public void setPlayFromTing(boolean playFromTing) {
        this.playFromTing = playFromTing;
    }

    /**
     * 上传并发布作品，描述为 desc（空时用 setLyric 的歌词）；uploaded 不为空时作品已在服务器上，直接算成功。
     */
    public void upload(String desc, SShareOpus uploaded, int channelId) {
        if (uploaded != null) {
            notifySuccess(uploaded);
            return;
        }
        if (bundle == null || TextUtils.isEmpty(bundle.getString("recordFile"))) {
            ToastUtils.show(activity, "作品信息错误");
            notifyCanceled();
            return;
        }
        if (channelId > 0) {
            bundle.putInt("channelId", channelId);
        }
        final UploadManager manager = UploadManager.getInstance(activity);
        final UploadTask task = manager.createTask(bundle);
        manager.setDescription(task, TextUtils.isEmpty(desc) ? lyric : desc, playFromTing ? 1 : 0);
        if (!showDialog && callback != null) {
            callback.onShareSkipped();
        }
        final UploadManager.UploadCallback result = new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(SShareOpus opus) {
                notifySuccess(opus);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                notifyCanceled();
            }
        };
        if (bundle.getInt(KtvIntent.OPUS_TYPE) != OpusType.FREELY_SING.getValue()) {
            manager.start(task, false, result);
            return;
        }
        // 随心唱的录制页只建了空的 recordFile，选中的那一遍记在 FreelySingPlayUtil.frameCount（1 为修音后）：
        // 上传前在后台把它与伴奏按作品的音效、起点与时长合成进 recordFile
        final Bundle take = bundle;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DefaultKtvService.getInstance().mixAudioFiles(LiveDownloadHelper.findFileByHash(take.getString("songHash")),
                        FreelySingPlayUtil.frameCount == 1 ? KtvConfig.freelySingFixPath : KtvConfig.freelySingRecordPath,
                        take.getString("recordFile"), take.getString("allAudioEffectParamStr"), null,
                        take.getLong("recordStart"), take.getLong("recordEnd"), take.getInt("audioeffect"));
                manager.start(task, false, result);
            }
        });
    }

    private void notifySuccess(final SShareOpus opus) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onShareSuccess(opus);
                }
            }
        });
    }

    private void notifyCanceled() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onShareCanceled();
                }
            }
        });
    }

    /** 页面关闭：上传继续进行，结果不再回调。 */
    public void release() {
        callback = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
