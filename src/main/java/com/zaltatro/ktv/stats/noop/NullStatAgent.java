package com.zaltatro.ktv.stats.noop;

import android.content.Context;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.ktv.ums.provider.ProviderInitializer;
import com.zaltatro.ktv.ums.provider.UmsProvider;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 空代理实现空
 */
public class NullStatAgent implements ProviderInitializer, UmsProvider {

	/**
	 * Holder idiom: the single instance is built on the first call, and class initialization makes
	 * that thread-safe.
	 */
	public static NullStatAgent getInstance() {
		return InstanceHolder.instance;
	}

	private static final class InstanceHolder {
		private static final NullStatAgent instance = new NullStatAgent();
	}

	private AtomicBoolean started = new AtomicBoolean(false);
	private JSONObject extras = null;

	/**
	 * Delegates to endSession as UmsAsyncAgent does, but endSession is empty here, so initializing
	 * starts nothing.
	 */
	@Override
    public void initialize(Context context) {
        endSession(context);
    }

    @Override
    public void startSession() {
    }

	@Override
	public void setSessionTimeout(long timeout) {
	}

	@Override
	public void beginFragmentPage(AbsFrameworkFragment fragment) {
	}

	@Override
	public void endFragmentPage(AbsFrameworkFragment fragment) {
	}

	@Override
	public void endSession(Context context) {
	}

	@Override
	public void onAppStart(final Context context) {
	}

	@Override
	public void onAppStop(final Context context) {
	}

	@Override
	public void flush(Context context) {
	}

	/**
	 * Like every other override here, both onEvent overloads drop their arguments; nothing is
	 * queued or reported.
	 */
	@Override
	public void onEvent(Context context, String eventType, String pageId) {
	}

	@Override
	public void onEvent(final Context context, final String eventType, final String pageId,
			final Map<String, String> values) {
	}
}
