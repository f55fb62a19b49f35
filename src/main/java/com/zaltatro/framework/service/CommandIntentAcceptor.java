/*
 * Funnels command intents onto the main thread. dispatchIntent points an intent at this service
 * and starts it; onStartCommand and dispatchIntentChecked post it to one static Handler bound to
 * the main looper. That handler passes each intent to a dispatcher, which first gives it to the
 * playback command handler and then lets the notification helper consume it. Only if the helper
 * declines is the file-notify action routed to the file notify handler.
 */
package com.zaltatro.framework.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.filemanager.notify.FileNotifyHandler;
import com.zaltatro.common.notify.NotificationHelper;
import com.zaltatro.common.utils.AssertUtil;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.misc.PlaybackNotificationManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class CommandIntentAcceptor extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private static final Class serviceClass = CommandIntentAcceptor.class;

	public static ComponentName getComponentName() {
		Context context = KGCommonApplication.getContext();
		return new ComponentName(context, serviceClass);
	}

	/**
	 * Any intent is retargeted at this service, replacing its component. Start failures are
	 * swallowed: illegal-state and security errors are printed only in debug builds, and any other
	 * runtime error is logged.
	 */
	public static void dispatchIntent(Intent intent) {
		try {
			Context ctx = KGCommonApplication.getContext();
			intent.setClass(ctx, serviceClass);
			ctx.startService(intent);
		} catch (IllegalStateException ex) {
			if (LogUtils.isDebug) {
				ex.printStackTrace();
			}
		} catch (SecurityException ex) {
			if (LogUtils.isDebug) {
				ex.printStackTrace();
			}
		} catch (RuntimeException e) {
			LogUtils.error(e);
		}
	}

	public static void dispatchIntentChecked(Intent intent) {
		// Bypasses the service start and posts straight to the handler, after asserting that the
		// current process is a supported one.
		AssertUtil.assertTrue(KGCommonApplication.isSupportProcess());
		postToHandler(intent);
	}

	@Override
	public void onCreate() {
		// Runs once per service creation, before the first onStartCommand.
		PlaybackNotificationManager.getInstance().startForegroundFor(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		postToHandler(intent);
		// Not sticky: if the process is killed, the service is not recreated until a new start
		// request arrives.
		return START_NOT_STICKY;
	}

	private static void postToHandler(Intent intent) {
		// The handler instance is built when IntentHandler is first loaded and uses the main
		// looper, so dispatch always runs on the main thread in the order messages were posted.
		Message msg = IntentHandler.instance.obtainMessage();
		msg.obj = intent;
		IntentHandler.instance.sendMessage(msg);
	}

	private static final class IntentHandler extends Handler {
		private static final IntentHandler instance = new IntentHandler();
		private IntentDispatcher dispatcher = new IntentDispatcher();

		IntentHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent = (Intent) msg.obj;
			dispatcher.dispatch(intent);
		}
	}

	private static final class IntentDispatcher {
		public void dispatch(Intent intent) {
			// A null intent is dropped before reaching any handler.
			if (intent == null) {
				return;
			}

			PlaybackServiceUtil.handleCommandIntent(intent);
			if (NotificationHelper.getInstance().handleIntent(KGCommonApplication.getContext(), intent)) {
				return;
			}

			if ("kugoudouge.com.kugou.android.ACTION_SERVICE_FILE_NOTIFY".equals(intent.getAction())) {
				FileNotifyHandler.getInstance().onFileNotify(intent.getExtras());
			}
		}
	}
}
