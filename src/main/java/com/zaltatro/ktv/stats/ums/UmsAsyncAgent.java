package com.zaltatro.ktv.stats.ums;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.ktv.ums.provider.ProviderInitializer;
import com.zaltatro.ktv.ums.provider.UmsProvider;
import com.zaltatro.ktv.ums.report.UmsEventReporter;
import com.zaltatro.ktv.ums.setting.UmsSessionTimer;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 使用异步线程上报统计数据
 */
public class UmsAsyncAgent implements ProviderInitializer, UmsProvider {

	public static UmsAsyncAgent getInstance() {
		return InstanceHolder.instance;
	}

	private static final class InstanceHolder {
		private static final UmsAsyncAgent instance = new UmsAsyncAgent();
	}

	private Handler handler = null;

	@Override
	public void setSessionTimeout(long timeout) {
	}

	@Override
	public void startSession() {
	}

	private AtomicBoolean started = new AtomicBoolean(false);
	private boolean enabled = true;

	@Override
	public synchronized void endSession(Context context) {
		// Only the first call creates the worker thread, and started is set once the handler exists;
		// later calls, including repeated initialize, reuse the same handler.
		if (!started.get()) {
			HandlerThread thread = new HandlerThread("UmsAgent");
			thread.start();
			handler = new Handler(thread.getLooper());
			started.set(true);
		}
	}

	/**
	 * Initialization goes through endSession, which starts the worker thread; nothing else sets
	 * started.
	 */
	@Override
    public void initialize(Context context) {
        endSession(context);
    }

	/**
	 * 将activity标记为运行状态
	 *
	 * */
	@Override
	public void onAppStart(final Context context) {
		// Calls made before initialization are dropped, not queued, because there is no handler to
		// post to yet.
		if (!started.get())
			return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				UmsSessionTimer.markStart(context);
			}
		});
	}

	/**
	 * 将activity标记为停止状态
	 *
	 * */
	@Override
	public void onAppStop(final Context context) {
		if (!started.get())
			return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				UmsSessionTimer.markEnd(context);
			}
		});
	}

	@Override
	public void beginFragmentPage(final AbsFrameworkFragment fragment) {
		if (!started.get())
			return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				UmsSessionTimer.markFragmentStart(fragment);
			}
		});
	}

	@Override
	public void endFragmentPage(final AbsFrameworkFragment fragment) {
		if (!started.get())
			return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				UmsSessionTimer.markFragmentEnd(fragment);
			}
		});
	}

	@Override
	public void flush(Context context) {
	}

	@Override
	public void onEvent(final Context context, final String eventType, final String pageId) {
		if (!started.get())
			return;
		// Events are reported on the "UmsAgent" thread in posting order, because one looper serves
		// every task.
		handler.post(new UmsEventTask(context, eventType, pageId, null));
	}

	@Override
	public void onEvent(final Context context, final String eventType, final String pageId,
			final Map<String, String> values) {
		if (!started.get())
			return;
		handler.post(new UmsEventTask(context, eventType, pageId, values));
	}

	private class UmsEventTask implements Runnable {
		private volatile boolean executed = false;
		private Context context;
		private String eventId;
		private String label;
		private Map<String, String> extras;

		UmsEventTask(Context context, String eventId, String label, Map<String, String> extras) {
			this.context = context;
			this.eventId = eventId;
			this.label = label;
			this.extras = extras;
		}

		@Override
		public void run() {
			// The flag makes a task report at most once, even if the same instance is posted or
			// run twice.
			if (executed)
				return;
			executed = true;
			UmsEventReporter.sendEvent(context, eventId, label, extras);
		}
	}
}
