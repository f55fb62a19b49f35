/*
 * Shows a progress dialog that the user cannot cancel while an accompaniment download runs. The
 * constructor builds an AccompanyDownloadHelper with this dialog as its callback, and
 * startDownload must be called to begin. The helper then reports each state through
 * onDownloadStateChanged, which also keeps the latest info for getDownloadInfo. A download in
 * progress updates the progress bar. A stopped or failed download shows a toast and dismisses.
 * Success posts the file path on BusEvent 321, sets the bar to 100 and dismisses 300 ms later.
 */
package com.zaltatro.ktv.android.record.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.record.event.BusEvent;
import com.zaltatro.ktv.android.record.helper.AccompanyDownloadHelper;
import com.zaltatro.ktv.android.record.helper.DownloadDialogCallback;
import com.zaltatro.ktv.android.record.view.TrimProgressView;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import de.greenrobot.event.EventBus;

/**
 * 下载伴奏
 */

public class KtvRecordDownloadDialog extends BaseKtvDialog implements DownloadDialogCallback {

	public KtvRecordDownloadDialog(Context context, SongInfo songInfo) {
		super(context);
		this.songInfo = songInfo;
		// Back-press cancelling is off, so the dialog closes only through onClose, an error, or
		// success.
		setCancelable(false);
		// The context must be an Activity, because the cast throws a ClassCastException for any
		// other context.
		downloadHelper = new AccompanyDownloadHelper((Activity) context, this);
		progressView = (TrimProgressView) findViewById(R.id.ktv_record_txt_progress);
	}

    private SongInfo songInfo;
    /**
     * Holds the last info the helper reported; it is null until the first state callback arrives.
     */
    private KtvDownloadInfo downloadInfo;
    private AccompanyDownloadHelper downloadHelper;
	private TrimProgressView progressView;

	public void startDownload() {
		downloadHelper.download(songInfo);
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		View mainView = inflater.inflate(R.layout.ktv_record_download_layout,
				null);
		return mainView;
	}


	public void onDownloadStateChanged(KtvDownloadInfo ktvDownloadInfo) {
		this.downloadInfo = ktvDownloadInfo;
		DownloadState state = ktvDownloadInfo.getDownloadingInfo().getDownloadState();
		// States not listed here are ignored.
		switch (state) {
		case FILE_DOWNLOAD_STATE_DOWNLOADING:
			updateProgress(ktvDownloadInfo);
			break;
		case FILE_DOWNLOAD_STATE_STOP:
		case FILE_DOWNLOAD_STATE_FAILED:
			showDownloadError();
			break;
		case FILE_DOWNLOAD_STATE_SUCCEEDED:
			if (ktvDownloadInfo.getDownloadingInfo() != null) {
				EventBus.getDefault().post(new BusEvent(321, ktvDownloadInfo.getDownloadingInfo().getFilePath()));
				progressView.setProgress(100);
			}
			// The dismiss runs 300 ms later on the progress view's handler, so the value of 100
			// stays on screen briefly.
			progressView.postDelayed(new Runnable() {
				@Override
				public void run() {
					KtvRecordDownloadDialog.this.dismiss();
				}
			}, 300l);
		}
	}

	private void updateProgress(KtvDownloadInfo ktvDownloadInfo) {
		KGFileDownloadInfo info = ktvDownloadInfo.getDownloadingInfo();
		// Skips the update while the total size is unknown or 0, which also avoids dividing by
		// zero.
		if (info != null && info.getFileSize() > 0) {
			long totalSize = info.getFileSize();
			// Multiplies in long before dividing so the result neither overflows nor truncates to
			// 0. For example, 3,500,000 of 7,000,000 bytes gives 350,000,000 / 7,000,000 = 50.
			int i = (int) (info.getDownloadedSize() * 100L / totalSize);
			progressView.setProgress(i);
		}
	}

	private void showDownloadError() {
		ToastUtils.show(KGCommonApplication.getContext(), "下载伴奏异常");
		dismiss();
	}

	@Override
	public void onClose() {
		dismiss();
	}

	@Override
	public KtvDownloadInfo getDownloadInfo() {
		return downloadInfo;
	}
}
