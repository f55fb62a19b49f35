/*
 * Reacts to screen-off, screen-on and user-present broadcasts once registerReceiver has run. On
 * screen-off it notifies the listener and, depending on a config check and the Bluetooth state,
 * either opens the lock-screen player while audio is playing or buffering, or pushes a paused
 * state to the remote control client. On user-present it may start a media activity carrying a
 * saved room id, then notifies the listener. Every step runs inside one try block that swallows
 * exceptions.
 */
package com.zaltatro.android.app.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.lyric.LyricRefreshHandle;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.business.device.AudioDeviceState;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.framework.player.PlayerManager;
import com.zaltatro.framework.service.fm.KGFmPlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * 熄屏界面实时接收屏幕状态消息，做出相应处理
 */
public class LockScreenReceiver extends BroadcastReceiver {

	/**
	 * May stay null; each callback is skipped when it is.
	 */
	private LockScreenListener listener = null;

	public LockScreenReceiver() {

	}

	public LockScreenReceiver(LockScreenListener listener) {
		this.listener = listener;
	}

	/**
	 * Must be paired with unregisterReceiver on the same instance.
	 */
	public void registerReceiver() {
		IntentFilter lockScreenFilter = new IntentFilter();
		lockScreenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		lockScreenFilter.addAction(Intent.ACTION_SCREEN_ON);
		lockScreenFilter.addAction(Intent.ACTION_USER_PRESENT);
		IntentBroadcaster.registerReceiver(LockScreenReceiver.this, lockScreenFilter);
	}

	public void unregisterReceiver() {
		IntentBroadcaster.unregisterReceiver(LockScreenReceiver.this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// An exception anywhere, including from a listener callback, silently skips the rest of
		// that branch.
		try {
			boolean isPlaying = PlaybackServiceUtil.isPlaying()
					|| KGFmPlaybackServiceUtil.isKGFmPlaying();
			boolean isBuffering = EnvManager.isSetting10108()
					|| KGFmPlaybackServiceUtil.isKGFmBuffering();
			// 锁屏
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if (listener != null) {
					listener.onScreenOff();
				}
				AppConfig.b().I(false);
				// Bluetooth takes precedence: when shouldHandleBluetooth is true the else branch
				// runs even if AppConfig.b().O() is true.
				if (AppConfig.b().O()
						&& !shouldHandleBluetooth()) {
					// Runs only when AudioDeviceState.f() is true and A2DP is off.
					if (AudioDeviceState.f()
							&& !((AudioManager) KGCommonApplication
									.getContext().getSystemService(
											Context.AUDIO_SERVICE))
									.isBluetoothA2dpOn()) {
						PlayerManager.a().f();
					}
					if (isPlaying || isBuffering) {
						// 如果当前正在播放或者处于缓冲状态则弹出锁屏状态下控制栏，否则不弹出播放控制
						if (!ScreenLockState.isLocked()) {
							// Above API 28 it sends an app broadcast; at 28 and below it starts
							// the lock-screen activity by class name.
							if (Build.VERSION.SDK_INT > 28) {
								IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.LOCKSCREEN"));
							} else if (Build.VERSION.SDK_INT <= 28) {
								Intent newIntent = new Intent();
								newIntent
										.setClassName(context,
												"com.zaltatro.android.app.lockscreen.LockScreenActivity");
								// FLAG_ACTIVITY_NEW_TASK is required when starting an activity
								// from a receiver's non-activity context.
								context.startActivity(newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
										| Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
										| Intent.FLAG_ACTIVITY_NO_USER_ACTION));
							}
						}
					}
				} else {
					// The grouping is (f and not c and A2DP on) or b(), combined with playing or
					// buffering.
					if ((AudioDeviceState.f()
							&& !AudioDeviceState.c()
							&& ((AudioManager) KGCommonApplication.getContext().getSystemService(Context.AUDIO_SERVICE)).isBluetoothA2dpOn()
						|| AudioDeviceState.b())
						&& (isPlaying || isBuffering)) {
						PlaybackServiceUtil
								.updateRemoteClient(RemoteControlClient.PLAYSTATE_PAUSED);
						LyricRefreshHandle.a().b();
					}
				}
				// Runs on every screen-off, whichever branch was taken.
				LockScreenHelper.a(context);

			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				if (listener != null) {
					listener.onScreenOn();
				}
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				// Both values are read before aC and q are called, and those two calls happen on
				// every user-present event.
				boolean isFromLockReceiver = AppConfig.b()
						.aF();
				String roomId = AppConfig.b().aG();
				AppConfig.b()
						.aC();
				AppConfig.b()
						.q();
				// The activity starts only when the flag is set and the room id is non-empty.
				if (isFromLockReceiver && !TextUtils.isEmpty(roomId)) {
					AppConfig.b().I(false);
					Intent newIntent = new Intent();
					newIntent.setClassName("com.zaltatro.android.douge",
							"com.zaltatro.android.app.MediaActivity");
					newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle extra = new Bundle();
					extra.putBoolean("isFromLockReceiver", true);
					extra.putString("roomId", roomId);
					newIntent.putExtras(extra);
					AppConfig.b().W(
							true);
					// Mutates the shared SCREEN_LOCK constant. For track "Song" by "Singer", p1
					// becomes "Song-Singer".
					Source source = Source.SCREEN_LOCK;
					final String p1 = PlaybackServiceUtil.getTrackName() + "-"
							+ PlaybackServiceUtil.getCurrentArtistName();
					source.setP1(p1);
					source.setP2(PlaybackServiceUtil.getCurrentHashvalue());
					context.startActivity(newIntent);
				}
				// Called whether or not the activity was started.
				if (listener != null) {
					listener.onUserPresent();
				}
			}
		} catch (Exception ingored) {
		}
	}

	/**
	 * True only when config key yV, which defaults to 1, equals 1, AudioDeviceState.f() is true,
	 * and A2DP audio is on.
	 */
	private boolean shouldHandleBluetooth() {
		return MainConfigManager.getInstance().getInt(AppConfigKey.yV, 1) == 1
				&& AudioDeviceState.f()
				&& ((AudioManager) KGCommonApplication.getContext().getSystemService(Context.AUDIO_SERVICE)).isBluetoothA2dpOn(); // 当前使用蓝牙耳机设备
	}

	/**
	 * 熄屏界面实时接收屏幕状态消息监听器
	 */
	public interface LockScreenListener {
		void onScreenOff();
		
		void onScreenOn();
		
		void onUserPresent();
	}
}
