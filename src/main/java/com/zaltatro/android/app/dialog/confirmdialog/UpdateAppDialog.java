/*
 * Dialog activity shown when an app update download is paused or has failed. onCreate reads the
 * state, APK path, hash, URL and patch settings from intent extras, then sets the message and OK
 * label from the state. OK checks network, online mode and storage in that order and returns at
 * the first failure without finishing. Otherwise it hands every value to the UpdateTaskManager
 * singleton and calls cancel then start. Cancel only calls cancel. Both buttons finish once their
 * work is done.
 */
package com.zaltatro.android.app.dialog.confirmdialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.common.dialog.BaseDialogActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;

@FragmentId(id=124468266)
public class UpdateAppDialog extends BaseDialogActivity implements View.OnClickListener {
	private UpdateTaskManager mUpdateManager;
	private TextView mMsgText;
	private Button mOkBtn;
	private Button mCancelBtn;
	private int mUpdateState = 0;
	private String mApkPath;
	private String mApkHash;
	private String mUrl;
	private boolean mPatchUpdate;
	private String mPatchUrl;
	private String mPatchHash;
	/**
	 * These states are public static ints that are not final; they are compared against the
	 * intent's APP_UPDATE_STATE value.
	 */
	public static int STATE_UPDATE_PAUSED = 0;
	public static int STATE_RETRY = 1;
	public static int STATE_NET_ERROR = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update_activity);
		setCommonTitle(R.string.download_tips_title);
		mUpdateManager = UpdateTaskManager.getInstance();
		mMsgText = (TextView) findViewById(R.id.dialog_scan_confirm_msg);
		mOkBtn = (Button) findViewById(R.id.common_dialog_btn_ok);
		mCancelBtn = (Button) findViewById(R.id.common_dialog_btn_cancel);

		mOkBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mCancelBtn.setText(R.string.give_up_update);

		// A missing extra reads as 0, which is the paused state, and that also marks the manager
		// paused.
		mUpdateState = getIntent().getIntExtra("APP_UPDATE_STATE", 0);
		mApkPath = getIntent().getStringExtra("APP_UPDATE_APK_PATH");
		mApkHash = getIntent().getStringExtra("APP_UPDATE_APK_HASH");
		mUrl = getIntent().getStringExtra("APP_UPDATE_URL");
		mPatchUpdate = getIntent().getBooleanExtra("APP_UPDATE_PATCH_UPDATE", false);
		mPatchHash = getIntent().getStringExtra("APP_UPDATE_PATCH_HASH");
		mPatchUrl = getIntent().getStringExtra("APP_UPDATE_PATCH_URL");

		updateViewState();
	}

	private void updateViewState() {
		// RETRY and NET_ERROR show the same texts; any other value leaves the layout's default
		// texts.
		if (mUpdateState == STATE_UPDATE_PAUSED) {
			mUpdateManager.markPaused();
			mOkBtn.setText(R.string.continue_update);
			mMsgText.setText(R.string.content_update);
		} else if(mUpdateState == STATE_RETRY) {
			mOkBtn.setText(R.string.retry_update);
			mMsgText.setText(R.string.content_net_error);
		} else if(mUpdateState == STATE_NET_ERROR){
			mOkBtn.setText(R.string.retry_update);
			mMsgText.setText(R.string.content_net_error);
		}

	}

	@Override
	public void onClick(View view) {
		try {
			DataCollector dc = DataCollector.getInstance();
			dc.trackClick(view);
		} catch (Throwable e) {
		}
		onClickImplOnUpdateAppDialog(view);
		return;
	}

	public void onClickImplOnUpdateAppDialog(View view) {
		int id = view.getId();
		if (id == R.id.common_dialog_btn_ok) {
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				showToast(R.string.no_network);
				return;
			}

			// When not online, OfflineActivityDialog is opened and this dialog stays up, so the
			// user can tap again after restoring network mode.
			if (!EnvManager.isOnline()) {
				startActivity(new Intent(this, OfflineActivityDialog.class));
				return;
			}

			if (!DeviceUtils.isStorageAvailable()) {
				showToast("没有SD卡，暂时不能下载哦");
				return;
			}
			// A null path falls back to douge.apk in the market directory; it is kept in the
			// field, so later taps reuse it.
			if (mApkPath == null) {
				mApkPath = StoragePaths.marketDir + "douge.apk";
			}
			mUpdateManager.setApkPath(mApkPath);
			mUpdateManager.setApkHash(mApkHash);
			mUpdateManager.setApkUrl(mUrl);
			mUpdateManager.setPatchUpdate(mPatchUpdate);
			mUpdateManager.setPatchUrl(mPatchUrl);
			mUpdateManager.setPatchHash(mPatchHash);
			// Calling cancel before start means the task is restarted with the values just set,
			// rather than started on top of a running one.
			mUpdateManager.cancel();
			mUpdateManager.start();
		} else if (id == R.id.common_dialog_btn_cancel) {
			mUpdateManager.cancel();
		}
		finish();
	}

}
