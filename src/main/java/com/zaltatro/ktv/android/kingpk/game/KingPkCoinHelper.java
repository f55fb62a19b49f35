/*
 * Static helpers that bind coin and level views and claim daily coin-task rewards. Every
 * requestCoinTask* overload ends in requestCoinTaskFull, which fills in id 0, useTaskName false or
 * a null callback. That method checks a preference switch, a logged-in user and a per-user,
 * per-task day stamp in KtvPreferences before calling TaskRewardProtocol. It then toasts, posts
 * EventBus events and writes the day stamp from the JSON reply.
 */
package com.zaltatro.ktv.android.kingpk.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kingpk.event.RefreshGoldenNumEvent;
import com.zaltatro.ktv.android.kingpk.request.TaskRewardProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.avatar.ConfigManager;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.event.KtvFinishMinuteTaskEvent;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class KingPkCoinHelper {

	public static void showLevelBadge(TextView coinNumber, KingPkLevelConfig levelConfig) {
		KRoomUserStatusDelegate.bindLevelText(coinNumber, levelConfig);
	}

	public static void showLevelBadgeWithIcon(TextView coinNumber, ImageView levelIcon,
											  KingPkLevelConfig levelConfig) {
		KRoomUserStatusDelegate.bindLevel(coinNumber, levelIcon, levelConfig);
	}

	/**
	 * Turns the raw coin total into a level config first, then binds only the text, with no icon
	 * view.
	 */
	public static void showCoinCount(TextView coinNumber, float coinTotalNumber) {
		KRoomUserStatusDelegate.bindLevel(coinNumber, null, ConfigManager.getInstance().toLevelConfig(coinTotalNumber));
	}

	public static void requestCoinTask(final String toastNames,final int taskId) {
		requestCoinTaskForId(0L, toastNames, taskId);
	}

	public static void requestCoinTaskWithFlag(final String toastNames,final int taskId, boolean useTaskName) {
		requestCoinTaskFull(0L, toastNames, taskId, useTaskName, null);
	}

	public static void requestCoinTaskForId(long id, final String toastNames,final int taskId) {
		requestCoinTaskFull(id, toastNames, taskId, false, null);
	}

	public static void requestCoinTaskWithCallback(long id, final String toastNames,final int taskId, final CoinTaskCallback callback) {
		requestCoinTaskFull(id, toastNames, taskId, false, callback);
	}

	/**
	 * Returns without a request when the cashEntranceSwitch preference is 0 (default 1), when no
	 * user is logged in, or when this task already stored a stamp today. A JSONException is
	 * printed and the callback is skipped.
	 */
	public static void requestCoinTaskFull(long id, final String toastNames, final int taskId,
											final boolean useTaskName, final CoinTaskCallback callback) {
		int switchOpen = KtvPreferences.getInt("cashEntranceSwitch", 1);
		if (switchOpen == 0) {
			return;
		}

		if (GlobalUser.getUserId() <= 0) {
			return;
		}
		// The key joins user and task, e.g. user 88 and task 1004 give task_key_coin88_1004, so
		// each user-task pair is gated on its own.
		long lastCoinTime = KtvPreferences.getLong("task_key_coin" + GlobalUser.getUserId()
				+ "_" + taskId, 0L);
		if (DateUtils2.isSameDay(lastCoinTime, System.currentTimeMillis())) {
			return;
		}
		new TaskRewardProtocol(KGCommonApplication.getContext()).fetchTaskReward(id, GlobalUser.getUserId(), taskId, new TaskRewardProtocol.Callback2(){
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObj = new JSONObject(result);
					int taskStatus = jsonObj.optInt("status", 0);
					int goldCoins = jsonObj.optInt("goldCoins", 0);
					String taskName = jsonObj.optString("taskName", "");
					// Only status 1 with a positive coin count shows the toast and posts the
					// amount so the gold count refreshes.
					if (taskStatus == 1 && goldCoins > 0) {
						// Caller text wins only when useTaskName is true and toastNames is
						// non-empty; otherwise taskName is used, and if that is empty the toast
						// falls back to toastNames, e.g. taskName "" and toastNames "Sing" with 5
						// coins shows "Sing" and "+5".
						String toastString = useTaskName && !StringUtils.isEmpty(toastNames) ? toastNames : taskName;

						ToastUtils.showMessage(KGCommonApplication.getContext(),TextUtils.isEmpty(toastString) ? toastNames : toastString,
								"+" + goldCoins);
						EventBus.getDefault().post(new RefreshGoldenNumEvent(goldCoins));
					}
					// Statuses 2 and 3 store the current time, so later calls for this task return
					// early until the day changes; status 1 stores nothing.
					if (taskStatus == 2 || taskStatus == 3) {
						KtvPreferences.putLong("task_key_coin" + GlobalUser.getUserId()
										+ "_" + taskId,
								System.currentTimeMillis());
					}
					// Task 1004 posts this event on every parsed reply, whatever its status.
					if (taskId == 1004) {
						KtvFinishMinuteTaskEvent placeholderEvent = new KtvFinishMinuteTaskEvent();
						EventBus.getDefault().post(placeholderEvent);
					}

					if (callback != null) {
						callback.onSuccess(result, taskId);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errCode, String errMsg, ProtocolError protocolError) {
				if (callback != null) {
					callback.onFailure(taskId, errCode, errMsg);
				}
			}
		});
	}

	/**
	 * Integer config value under this key, 15 by default.
	 */
	public static int getCoinTaskLimit() {
		return MainConfigManager.getInstance().getInt(KtvConfigKeys.dougeChatBattleInviteCountDownTime, 15);
	}

	public static void setBlurredBackground(Context context, ImageView view, int resId) {
		if (context == null || view == null) {
			return;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel instead of the four of ARGB_8888 and drops alpha.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bo = BitmapFactory.decodeResource(context.getResources(), resId, opts);
		int height = CommonUtils.dpToPx(context, 247f);
		int width = CommonUtils.getScreenWidth(context);
		// Cropped to screen width by 247dp before becoming the view background.
		bo = BitmapUtils.cropToSize(bo,width, height);
		view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bo));
	}

	/**
	 * onSuccess receives the raw JSON only after toasts, events and the day stamp are handled;
	 * onFailure receives the protocol error code and message.
	 */
	public interface CoinTaskCallback {
		void onSuccess(String result, int taskId);
		void onFailure(int taskId, int errCode, String errMsg);
	}
}
