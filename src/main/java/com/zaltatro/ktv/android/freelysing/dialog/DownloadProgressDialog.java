/*
 * Full-screen dialog for accompaniment download progress; onDownloadFinished turns the finished
 * download into state on the FreelySingBaseDelegate taken from the callback's isSpecialFragment. A
 * failed download leaves the delegate ready with the download info kept, while a success stores
 * the local file path, clears ready and resets the callback's playing song id to 0.
 */
package com.zaltatro.ktv.android.freelysing.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.freelysing.callback.PlayerCallback;
import com.zaltatro.ktv.android.freelysing.delegate.FreelySingBaseDelegate;

/**
 * 伴奏下载进度条
 */
public class DownloadProgressDialog extends BaseKtvDialog {
    private Activity activity;
    private ProgressBar progressBar;
    private TextView progressText;
    private PlayerCallback taskInfo;
    private FreelySingBaseDelegate delegate;

    public DownloadProgressDialog(Context context, PlayerCallback taskInfo) {
        super(context);
        // activity stays null for a non-Activity context; it is only used as the toast context on
        // failure.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        this.taskInfo = taskInfo;
        delegate = taskInfo.isSpecialFragment();
        // Zero decor padding and MATCH_PARENT width and height make the dialog cover the whole
        // window.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        progressText = (TextView) findViewById(R.id.ktv_download_progress);
        progressBar = (ProgressBar) findViewById(R.id.ktv_record_merge_progress_bar);
        progressBar.setProgressDrawable(CommonUtils.createSkinProgressDrawable(Color.parseColor("#e5e5e5")));
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.ktv_segue_download_dialog, null);
    }

    /**
     * 伴奏下载结束时处理结果，返回是否下载成功
     */
    public boolean onDownloadFinished(KtvDownloadInfo downloadInfo) {
        // Without a delegate or callback nothing is recorded and the download counts as failed.
        if (delegate == null) {
            return false;
        }
        if (taskInfo == null) {
            return false;
        }
        // Only FILE_DOWNLOAD_STATE_SUCCEEDED counts as success; every other state takes the
        // failure branch.
        boolean success = downloadInfo.getDownloadingInfo().getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED;
        if (!success) {
            ToastUtils.show(activity, "伴奏下载失败");
            // On failure pendingText is cleared, ready is set and the download info is kept on the
            // delegate. On success pendingText holds the downloaded local path, ready is cleared
            // and the info is dropped.
            delegate.pendingText = "";
            delegate.ready = true;
            delegate.downloadInfo = downloadInfo;
        } else {
            delegate.pendingText = downloadInfo.getDownloadingInfo().getLocalPath();
            delegate.ready = false;
            delegate.downloadInfo = null;
        }
        if (success) {
            taskInfo.setPlayingSongId(0);
        }
        return success;
    }
}
