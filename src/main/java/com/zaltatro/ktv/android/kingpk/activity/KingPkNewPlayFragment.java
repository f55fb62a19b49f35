/*
 * Runs the singing page of a new-user test: it reads the chosen KingPkSongInfo from the arguments,
 * gives it to a KingPkRecordDelegate that prepares the song, and keeps the screen on while the
 * view exists. While the delegate is ready, the title-bar back button and the hardware back key
 * ask for confirmation before leaving; otherwise they close the page. The recorder is stopped when
 * the fragment is destroyed.
 */
package com.zaltatro.ktv.android.kingpk.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkRecordDelegate;
import com.zaltatro.ktv.stat.UmsAgent;

public class KingPkNewPlayFragment extends BaseEvaluatePkFragment {

	/**
	 * Stays null if no song was passed, so the back handlers then close the page directly.
	 */
	private KingPkRecordDelegate playController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ktv_kingpk_new_play_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if (activity != null) {
			// Keeps the screen on while recording; onDestroyView clears the flag.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		setupPlayer(view);

		UmsAgent.trackEvent(activity, "ktv_singerpk_newuser_test_singpage_view");
	}

	private void setupPlayer(View view) {
		KingPkSongInfo songInfo = null;
		Bundle bundle = getArguments();
		if (bundle != null) {
			songInfo = bundle.getParcelable("PARAM_SELECTED_SONG");
		}
		// Without a song, no delegate is created and the page shows a toast and closes after a
		// delay.
		if (songInfo == null) {
			ToastUtils.show(activity, "参数错误");
			finishDelayed();
			return;
		}

		// onBackClick is a plain helper inside the click listener; onClick records the click first
		// and swallows any tracking error so back handling still runs.
		getTitleBar().getBackButton().setOnClickListener(new View.OnClickListener() {

			public void onBackClick(View v) {
				if (playController != null && playController.isReady()) {

					showExitDialog();
				} else {
					finish();
				}
			}

			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
					// 点击统计失败不影响返回处理
				}
				onBackClick(v);
			}

		});

		loadHeadBackground(view);

		playController = new KingPkRecordDelegate(this);
		addDelegate(playController);
		playController.setView(view);
		playController.prepareSong(songInfo);
	}
	
	private void loadHeadBackground(View view) {
		if (view == null) {
			return;
		}
		ImageView headImage = (ImageView) ViewUtils.findView(view, R.id.ktv_kingpk_head_bg);
		String url = "http://s3.images.example/v2/sing_img/20200617180847121068.png";
		// Glide keeps the source image in its disk cache.
		Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(headImage);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && playController != null && playController.isReady()) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Kept so repeated back presses do not stack a second confirmation dialog.
	 */
	private Dialog exitDialog;

	public void showExitDialog() {
		if (exitDialog != null && exitDialog.isShowing()) {
			return;
		}
		// Exit dismisses the dialog and closes the page; cancel only dismisses it.
		exitDialog = DialogHelper.showConfirmDialog(activity, "录制还未结束，确定退出吗？", activity.getString(R.string.ktv_exit), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				finish();
			}
		}, activity.getString(R.string.ktv_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public boolean canSlide() {
		return false;
	}

	@Override
	public void onDestroyView() {
		// Clears the keep-screen-on flag set in onViewCreated.
		if(activity != null){
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Calls stopRecorder on the delegate when the page is destroyed.
		if (playController != null) {
			playController.stopRecorder();
		}
		super.onDestroy();
	}

	@Override
	public boolean hasMenu() {
		return false;
	}
}
