/*
 * Uploads recorded PK works, keeping one upload task per PK id in a map that is created on the
 * first upload. startUpload checks the network, reuses or creates the task for that id, refreshes
 * its score, song and flags, and starts it on BackgroundExecutor unless it already has a merge
 * hash or is uploading. pauseUploads cancels every task that is currently uploading. The
 * constructor creates the upload folder.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.content.Context;
import android.util.Log;

import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * PK作品上传
 */
public class KingPkOpusDelegate {
    private Context context;
    /**
     * Keyed by PK id, and entries are never removed, so a later call for the same id finds the
     * earlier task.
     */
    private Map<Long, KingPkOpusUploadRunnable> opusTasks;
    private final String logTag = "KingPkOpusDelegate";

    /**
     * 构造函数，创建上传目录 {@link KtvConfig#KINGPK_DIR}
     */
    public KingPkOpusDelegate(Context context) {
        this.context = context;

        File fileFolder = new File(KtvConfig.KINGPK_DIR);
        if (!fileFolder.exists()) {
            // mkdir creates only the last folder level, so the parent directories must already
            // exist.
            fileFolder.mkdir();
        }
    }

    /**
     * @param filePath 作品本地路径
     * @param songInfo 歌曲信息
     * @param ownerScore 演唱得分
     * @param isSing 是否提示无网络并发送开始上传事件
     */
    public void startUpload(String filePath, KingPkSongInfo songInfo, float ownerScore,
                             boolean isSing, long currentPkId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Without a network no task is created or run. The user sees a toast only when isSing
            // is true.
            if (isSing) {
                ToastUtils.show(context, "暂无网络，请检查后重试");
            }
            return;
        }
        if (LogUtils.isDebug()) {
            Log.d(logTag, "startUpload filePath:" + filePath +
                    " ownerScore:" + ownerScore +
                    " currentPkId:" + currentPkId);
        }

        if (opusTasks == null) {
            opusTasks = new HashMap<>();
        }
        KingPkOpusUploadRunnable runnable = opusTasks.get(currentPkId);
        if (runnable == null) {
            // A reused task keeps the file path it was created with; filePath is used only for a
            // new task.
            runnable = new KingPkOpusUploadRunnable(filePath);
        }
        opusTasks.put(currentPkId, runnable);
        runnable.setFromUserUpload(isSing);
        runnable.setPkId(currentPkId);
        runnable.setOwnerScore(ownerScore);
        runnable.setSongInfo(songInfo);

        // A task that already has a merge hash is not started again.
        if (runnable.hasMergeHash()) {
            return;
        }
        if (runnable.isUploading()) {
            if (LogUtils.isDebug()) {
                LogUtils.debug(logTag, "dev startUpload 作品上传中 pkId:" + currentPkId);
            }
            return;
        }

        if (LogUtils.isDebug()) {
            LogUtils.debug(logTag, "dev startUpload filePath:" + filePath + " pkId:" + currentPkId);
        }
        BackgroundExecutor.getInstance().execute(runnable);
        //开始传输作品
        if (isSing) {
            // Announces the start only for user-triggered uploads and carries the PK id.
            // Background retries post nothing.
            EventBus.getDefault().post(new KingPkEvent(20,
                    1,
                    0, currentPkId));
        }
    }

    public void pauseUploads() {
        if (opusTasks == null) {
            return;
        }

        Iterator<KingPkOpusUploadRunnable> iterator = opusTasks.values().iterator();
        while (iterator.hasNext()) {
            KingPkOpusUploadRunnable current = iterator.next();
            if (current == null) {
                continue;
            }
            if (!current.isUploading()) {
                continue;
            }
            // The flag is cleared before cancel, so a later startUpload for the same PK id treats
            // the task as idle and runs it again.
            current.setUploading(false);
            current.cancel();
        }
    }

}
