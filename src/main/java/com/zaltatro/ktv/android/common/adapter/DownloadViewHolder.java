/*
 * Drives one list row's download progress button from a song's download record. bindSongInfo picks
 * the freshest record (the manager's copy or the song's own), or jumps straight to the succeeded
 * look when the file already exists. bindDownloadInfo then pushes a percentage and a state.
 * applyState maps each DownloadState to a button state, honouring chorus mode and option type, and
 * stores the applied state as the skin button's tag, where click handlers read it back.
 */
package com.zaltatro.ktv.android.common.adapter;

import android.content.Context;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.common.widget.skinWidget.KtvDownloadProgressButton;
import com.zaltatro.ktv.android.common.widget.skinWidget.KtvProgressBtnState;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

public class DownloadViewHolder extends ViewHolder {
	private SongInfo songInfo;
	/**
	 * True only once the constructor has seen a non-null root view; while it is false,
	 * bindDownloadInfo does nothing.
	 */
	private boolean inited = false;
	public KtvDownloadProgressButton progressButton;
	private Context context;
	/**
	 * A value of 1 selects the chorus variants of the succeeded and idle button states; any other
	 * value selects the plain ones.
	 */
	private int chorusMode = 0;
	private int optionType;

	public DownloadViewHolder(Context context, View selfView, int[] ids) {
		this.context = context;
		if (selfView == null)
			return;

		// A null id array is treated as empty, so only the progress button is looked up.
		if (ids == null)
			ids = new int[0];
		for (int id : ids) {
			putView(id,selfView.findViewById(id));
		}
		progressButton = (KtvDownloadProgressButton)selfView.findViewById(R.id.ktv_download_progress_btn);
		inited = true;
	}

	public void setChorusMode(int optionType) {
		this.chorusMode = optionType;
	}

	public void setOptionType(int optionType) {
		this.optionType = optionType;
	}

	public void showSucceededState() {
		applyState(DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED);
	}

	public SongInfo getSongInfo() {
		return songInfo;
	}

	public void bindSongInfo(SongInfo songInfo) {
		this.songInfo = songInfo;
		if (songInfo == null) {
			bindDownloadInfo((KtvDownloadInfo) null);
		}
		else if (songInfo.getFileExist() == 1) {
			applyState(DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED);
		} else {
			KtvDownloadInfo info = songInfo.getKtvDownloadInfo();
			// The manager's record for the best hash wins over the one held by the song, and is
			// written back into the song so later binds see it.
			KtvDownloadInfo copy = KtvDownloadManager.getInstance(context).getKtvDownloadInfo(songInfo.getBestHash());
			if (copy != null) {
				songInfo.setKtvDownloadInfo(copy);
				info = copy;
			}
			bindDownloadInfo(info);
		}
	}

	public void bindDownloadInfo(KtvDownloadInfo downloadInfo) {
		if (!inited || progressButton == null) {
			return;
		}

		if (downloadInfo != null && downloadInfo.getDownloadingInfo() != null
				&& (downloadInfo.getDownloadingInfo().getDownloadState() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING)) {
			KGFileDownloadInfo kgFileDownloadInfo = downloadInfo.getDownloadingInfo();
			if (kgFileDownloadInfo != null) {
				// Progress is computed only while downloading; for example, 512 of 2048 bytes
				// gives a ratio of 0.25 and a progress of 25.
				float ratio = ((float) (kgFileDownloadInfo.getDownloadedSize()) / (float) (kgFileDownloadInfo
						.getFileSize()));
				progressButton.setProgress((int) (ratio * 100));
			}
		}

		updateStateByInfo(downloadInfo);
	}

	/**
	 * An active record shows its own state, and an inactive one shows succeeded if finished or
	 * stopped otherwise. A missing record or missing downloading info shows the none state.
	 */
	private void updateStateByInfo(KtvDownloadInfo downloadInfo) {
		DownloadState state = DownloadState.FILE_DOWNLOAD_STATE_NONE;

		if (downloadInfo == null || downloadInfo.getDownloadingInfo() == null) {
			applyState(state);
			return;
		}

		if (downloadInfo.isActive()) {
			state = downloadInfo.getDownloadingInfo().getDownloadState();
			applyState(state);
		} else {
			if (downloadInfo.isFinished()) {
				applyState(DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED);
			} else {
				applyState(DownloadState.FILE_DOWNLOAD_STATE_STOP);
			}
		}
	}

	private void applyState(DownloadState state) {
		KtvDownloadProgressButton progressBtn = progressButton;
		if (progressBtn == null) {
			return;
		}
		// Stored on the button so that click handlers can tell which state the user clicked.
		progressBtn.getSkinStateButton().setTag(state);
		progressBtn.setOptionType(optionType);
		switch (state) {
			case FILE_DOWNLOAD_STATE_WAITING:
				progressBtn.setState(KtvProgressBtnState.FILE_DOWNLOAD_STATE_WAITING);
				break;
			case FILE_DOWNLOAD_STATE_DOWNLOADING:
				progressBtn.setState(KtvProgressBtnState.FILE_DOWNLOAD_STATE_DOWNLOADING);
				break;
			case FILE_DOWNLOAD_STATE_STOP:
				progressBtn.setState(KtvProgressBtnState.FILE_DOWNLOAD_STATE_STOP);
				break;
			case FILE_DOWNLOAD_STATE_FAILED:
				progressBtn.setState(KtvProgressBtnState.FILE_DOWNLOAD_STATE_FAILED);
				break;
			case FILE_DOWNLOAD_STATE_SUCCEEDED:
				if (chorusMode == 1) {
					progressBtn.setState(KtvProgressBtnState.FILE_DOWNLOAD_STATE_CHORUS_SUCCEEDED);
				} else {
					progressBtn.setState(KtvProgressBtnState.FILE_DOWNLOAD_STATE_SUCCEEDED);
				}
				break;
			// Reached by the none state and by any state not listed above.
			default:
				if (chorusMode == 1) {
					progressBtn.setState(KtvProgressBtnState.FILE_DOWNLOAD_STATE_CHORUS_NORMAL);
				} else {
					progressBtn.setState(KtvProgressBtnState.FILE_DOWNLOAD_STATE_NORMAL);
				}
				break;
		}
	}
}
