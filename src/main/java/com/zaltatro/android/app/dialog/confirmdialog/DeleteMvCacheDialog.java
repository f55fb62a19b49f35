/*
 * Confirms and carries out deletion of one MV's cache. The positive button shows a progress dialog
 * that cannot be cancelled and posts a DELETE instruction to a worker handler. The worker deletes
 * the cache and the download-task rows for the MV's create time, then posts message 1 for success
 * or 2 for failure to mUiHandler. mUiHandler shows a toast, broadcasts the delete-over action on
 * success, hides the progress, clears pending worker work and dismisses the dialog. Dismissing
 * unregisters from DataCollector before the dialog closes.
 */
package com.zaltatro.android.app.dialog.confirmdialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.common.entity.MV;
import com.zaltatro.common.R;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.PopDialog;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.TraceManager;
import com.zaltatro.common.worker.MainHandler;
import com.zaltatro.common.worker.Instruction;
import com.zaltatro.framework.database.DownloadTaskDao;

public class DeleteMvCacheDialog extends PopDialog{
	private DeleteMvHandler mDeleteHandler = null;
	private Context mContext;
	private View mContentView;
	private TextView mContentTxt;
	private MV mMv = null;
	ProgressDialog mProgressDialog = null;
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the dialog. The meaning of 1 and 2 is set by handleInstruction below, and both
     * outcomes end by hiding the progress and dismissing.
     */
    private Handler mUiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case 1:
				ToastUtils.show(getContext(), "删除MV缓存成功");
                // The delete-over action is broadcast only on success; a failure just shows its
                // toast.
                IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action_delete_mv_over"));
				break;
			case 2:
				ToastUtils.show(getContext(), "删除MV缓存失败");
				break;
			}
			hideProgress();
			dismiss();
		}
    };
	public DeleteMvCacheDialog(Context context, MV mv) {
		super(context);
		mContext = context;
		mMv = mv;
        mContentTxt = (TextView) findViewById(R.id.content_txt);
        // The worker is created per dialog with a thread name, and only ever receives DELETE.
        mDeleteHandler = new DeleteMvHandler("DeleteMV thread");
	}

	@Override
	protected View makeBodyView() {
		mContentView = LayoutInflater.from(getContext()).inflate(
        		R.layout.setting_confirm_dialog_content_layout, null);

        return mContentView;
	}

	public void setContentText(String text) {
		mContentTxt.setText(text);
	}

	@Override
	protected void onPositiveBtnClick() {
		showProgress();
		// Removing any waiting DELETE before sending means repeated taps leave at most one DELETE
		// queued.
		mDeleteHandler.removeInstructions(DeleteMvHandler.DELETE);
		mDeleteHandler.sendEmptyInstruction(DeleteMvHandler.DELETE);
	}

	@Override
	protected void onNegativeBtnClick() {
		if(isShowing()) {
			dismiss();
		}
	}

	/**
	 * Goes straight to PopDialog.dismiss and skips the override below, which calls this after
	 * unregistering.
	 */
	public void dismissDialog() {
		super.dismiss();
	}
	
	private void showProgress() {
		if(mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);			
		}
		mProgressDialog.setMessage(getContext().getString(R.string.waiting));	      
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(false);
		if(!mProgressDialog.isShowing())
			mProgressDialog.show();
	}
	
	/**
	 * Besides closing the progress, drops every pending callback and instruction on the worker, so
	 * a queued DELETE does not run after a result has arrived.
	 */
	private void hideProgress() {
		if(mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		if(mDeleteHandler != null) {
			mDeleteHandler.removeCallbacksAndInstructions(null);
		}
	}
	@Override
	public void dismiss() {
		// Any Throwable from the collector is swallowed, so a tracking failure never keeps the
		// dialog open.
		try {
			DataCollector dc = DataCollector.getInstance();
			dc.unregister(this);
		} catch (Throwable e) {
		}		
		dismissDialog();		
	}

	private class DeleteMvHandler extends MainHandler {
		public DeleteMvHandler(String threadName) {
			super(threadName);
		}
		public static final int DELETE = 3;
		@Override
		public void handleInstruction(Instruction ins) {
			super.handleInstruction(ins);
			boolean result = false;
            // The MV's create time serves as the file id for both the cache delete and the
            // download-task table.
            long fileId = mMv.getCreateTime();
            TraceManager.getInstance().trace(
					mMv.getTag(),
					"DelHandler,用户手动删除mv缓存",
					false, true);
            result = MVCacheHelper.deleteCache(fileId, 7);
            // Download-task rows are removed whether or not the cache delete reported success.
            DownloadTaskDao.deleteDownloadTaskByFileIds(new long[]{fileId});
			if(result) {
				// Clearing an earlier message with the same code first keeps only one copy of each
				// result queued.
				mUiHandler.removeMessages(1);
				mUiHandler.sendEmptyMessage(1);
			} else {
				mUiHandler.removeMessages(2);
				mUiHandler.sendEmptyMessage(2);
			}
		}
	}
}
