/*
 * Runs a coin-earning countdown in a KtvGetCoinView; once the view is ready, a tap grabs coins,
 * and the countdown restarts while the server says more can be earned. setView() wires the view
 * and calls loadTaskInfo(). Its callback sets the duration and hasMore, restores the per-player
 * state that onDestroy2() saved, and shows or hides the view. A grab goes through
 * GetRoomCoinProtocol, and a successful grab posts countdownRunnable two seconds later. Task type
 * 2 restarts only while the PlayStateChecker reports being on mic; other types restart without
 * that check.
 */
package com.zaltatro.ktv.android.common.delegate;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.entity.GetCoinResult;
import com.zaltatro.ktv.android.common.widget.taskcoin.KtvGetCoinView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.task.GetCoinProtocol;
import com.zaltatro.ktv.android.protocol.task.GetRoomCoinProtocol;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

public class GetCoinDelegate extends KtvBaseDelegate {

	private long taskId;
	/**
	 * Milliseconds: 5 * 60 * 1000 = 300000, five minutes, until a task load replaces it with the
	 * server duration in seconds times 1000.
	 */
	private long countdownDuration = 5 * 60 * 1000;
	private KtvGetCoinView coinView;
	private Runnable countdownRunnable;
	private int scene;
	private PlayStateChecker stateChecker;
	private int taskType;
	/**
	 * Starts true and is set from is_continue == 1 on each task load and each grab; false hides
	 * the view.
	 */
	private boolean hasMore = true;
	/**
	 * Set by resumeCountdown() and cleared by pauseCountdown(); for task type 2, a load resumes
	 * the countdown only if a resume was already requested.
	 */
	private boolean waitingForReady = false;
	/**
	 * Read by countdownRunnable when it fires, so the value from the latest grab counts, not the
	 * one from when the runnable was built.
	 */
	private boolean lastGrabOnMic = false;

	public GetCoinDelegate(KtvBaseFragment fragment, int taskType) {
		super(fragment);
		this.taskType = taskType;
	}

	public interface PlayStateChecker {
		boolean isOnMic();
	}

	@Override
	public void setView(View view) {
		super.setView(view);
		coinView = (KtvGetCoinView) view.findViewById(R.id.ktv_get_coin_view);
		coinView.setVisibility(View.GONE);
		coinView.setOnGrabCoinClickListener(new View.OnClickListener() {
			
			public void handleClick(View v) {
				coinView.showLoadingView();
				grabCoin();
			}
			
			@Override
			public void onClick(View v) {
				try {
					// Tracking errors are swallowed so a failing collector never stops the grab.
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				handleClick(v);
			}
		});
		coinView.setOnStartCashTaskPageListener(new View.OnClickListener() {
			
			public void handleClick(View v) {
				openTaskPage();
			}
			
			@Override
			public void onClick(View v) {
				try {
					DataCollector.getInstance().trackClick(v);
				} catch (Throwable e) {
				}
				handleClick(v);
			}
		});

		loadTaskInfo();
	}
	@Override
	public void onDestroy2() {
		super.onDestroy2();
		// Removes a pending post-grab reset so it cannot touch the view after destroy.
		if (getHandler() != null && countdownRunnable != null) {
			getHandler().removeCallbacks(countdownRunnable);
		}
		saveState();
	}
	public void setStateChecker(PlayStateChecker stateChecker) {
		this.stateChecker = stateChecker;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public void setScene(int scene) {
		this.scene = scene;
	}

	public void resumeCountdown() {
		// Nothing to resume while the view already shows the ready state.
		if (coinView.isReadyToGetCoin()) {
			return;
		}
		waitingForReady = true;
		coinView.resume();
	}
	
	public void pauseCountdown() {
		waitingForReady = false;
		coinView.pause();
	}
	
	private void startCountdown() {
		coinView.startCountdown(countdownDuration, 1.0F, 0L);
	}

	private void saveState() {
		// Pausing first freezes the view, so the saved progress and play time are the values at
		// the pause; it also clears waitingForReady.
		pauseCountdown();

		KtvPreferences.putFloat(progressKey(), coinView.getCurrentProgress());
		KtvPreferences.putBoolean(readyKey(), coinView.isReadyToGetCoin());
		KtvPreferences.putLong(playTimeKey(), coinView.getCurrentPlayTime());
		KtvPreferences.putLong(durationKey(), coinView.getDuration());
	}

	private String progressKey() {
		// Each key ends in the player id, so each player's countdown is saved separately.
		return "key_get_coin_last_countdown_progress" + GlobalUser.getPlayerId();
	}

	private String readyKey() {
		return "key_get_coin_is_ready" + GlobalUser.getPlayerId();
	}

	private String playTimeKey() {
		return "key_get_coin_last_play_time" + GlobalUser.getPlayerId();
	}

	private String durationKey() {
		return "key_get_coin_duration" + GlobalUser.getPlayerId();
	}

	private void grabCoin() {
		new GetRoomCoinProtocol(activity).requestRoomCoin(taskType, taskId, scene,
				new GetRoomCoinProtocol.GetRoomCoinCallback() {

					@Override
					public void onSuccess(GetCoinResult result) {
						coinView.hideLoadingView();
						coinView.handleGrabCoinSuccess(result.coins);
						// is_continue == 1 means more coins can be earned; on_mic == 1 is kept for
						// task type 2's restart check.
						hasMore = result.is_continue == 1;
						scheduleCountdown(result.on_mic == 1);
					}

					@Override
					public void onFailure(int what, String error, ProtocolError protocolError) {
						coinView.hideLoadingView();
						ToastUtils.show(activity, error);
					}
				});
	}

	private void loadTaskInfo() {
		// Without login nothing loads, and the view stays hidden as setView() left it.
		if (!GlobalUser.isLoggedIn()) {
			return;
		}
		new GetCoinProtocol(activity).requestCoin(new GetCoinProtocol.GetCoinCallback() {

			@Override
			public void onSuccess(GetCoinResult result) {
				// The server sends seconds: 180 becomes 180000 ms.
				countdownDuration = result.duration * 1000;
				hasMore = result.is_continue == 1;
				restoreState();
				if (hasMore) {
					coinView.setVisibility(View.VISIBLE);
					if (taskType == 1) {
						resumeCountdown();
					} else if (taskType == 2) {
						if (waitingForReady) {
							resumeCountdown();
						}
					}
				} else {
					coinView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int what, String error,
					ProtocolError protocolError) {
				// On failure the view is shown with the five-minute default and hasMore unchanged,
				// while a successful load may hide it.
				countdownDuration = 5 * 60 * 1000;
				coinView.setVisibility(View.VISIBLE);
				restoreState();
				ToastUtils.show(activity, error);
				if (taskType == 1) {
					resumeCountdown();
				} else if (taskType == 2) {
					if (waitingForReady) {
						resumeCountdown();
					}
				}
			}

		});
	}

	private void restoreState() {
		long lastPlayTime = KtvPreferences.getLong(playTimeKey(), 0L);
		float lastProgress = KtvPreferences.getFloat(progressKey(), 1.0F);
		boolean isReady = KtvPreferences.getBoolean(readyKey(), false);
		// This local shadows the field: it is the duration saved with the progress, defaulting to
		// 300000 ms.
		long countdownDuration = KtvPreferences.getLong(durationKey(),
				300000L);

		if (isReady) {
			coinView.setReadyForGetCoinState();
		} else {
			// Progress at or below 0 restarts from 1.0, the value startCountdown() and the
			// post-grab reset use.
			if (lastProgress <= 0) {
				lastProgress = 1.0F;
			}
			long duration;
			// Progress 1.0 takes the server duration from this.countdownDuration; partial progress
			// keeps its saved duration, e.g. progress 0.4 saved with 300000 ms resumes as
			// setCountdown(300000, 0.4, lastPlayTime).
			if (lastProgress == 1.0F) {
				duration = this.countdownDuration;
			} else {
				duration = countdownDuration;
			}
			coinView.setCountdown(duration, lastProgress, lastPlayTime);
		}
	}

	private void scheduleCountdown(final boolean isOnMic) {
		if (getHandler() == null) {
			return;
		}
		lastGrabOnMic = isOnMic;
		// Built once and reused by later grabs.
		if (countdownRunnable == null) {
			// resets the countdown after a grab and restarts it while more coins can be earned
			countdownRunnable = new Runnable() {

				@Override
				public void run() {
					coinView.setCountdown(countdownDuration, 1.0F, 0L);
					if (hasMore) {
						if (taskType == 2) {
							// A null checker counts as not on mic, so task type 2 then stays at
							// the reset state without starting.
							boolean existOnMic = stateChecker != null
									&& stateChecker.isOnMic();
							if (lastGrabOnMic && existOnMic) {
								startCountdown();
							}
						} else {
							startCountdown();
						}
					} else {
						coinView.setVisibility(View.GONE);
					}
				}
			};
		}
		getHandler().postDelayed(countdownRunnable, 2000L);
	}
	
	private void openTaskPage(){
		UmsAgent.trackEvent(this.activity, "ktv_coin_task_roombonuses_click_tomainpage");
		// Reads the cash entrance url from config and opens it with the title bar and back arrow
		// hidden.
		String url = ConfigUrls.getConfigValueOrDefault(KtvUrlConfigKeys.cashEntranceUrl);
		Bundle bundle = new Bundle();
		bundle.putString("web_url", url);
		bundle.putBoolean("is_hide_titlebar", true);
		bundle.putBoolean("is_show_title_back_arrow", false);
		ActivityJumper.openUrl(url, bundle);
	}
}
