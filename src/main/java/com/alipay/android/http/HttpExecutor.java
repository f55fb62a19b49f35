/*
 * Runs HTTP requests on a shared thread pool through one process-wide instance, and keeps running
 * totals of bytes, socket time, connect time and request count. execute wraps each HttpRequest in
 * a RequestCallable inside a RequestFuture and hands it to the pool. The add* methods feed the
 * totals that execute formats into a status line. The constructor also sets up the WebView cookie
 * manager to accept cookies.
 */
package com.alipay.android.http;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public final class HttpExecutor implements HttpClient {
	static {
		SdkLoadIndicator_54.instance.load();
	}

	Context context;
	private ClientFactory clientFactory;

	private static volatile HttpExecutor instance = null;
	private static final ThreadFactory threadFactory = new HttpThreadFactory();

	private ThreadPoolExecutor executor;
	private long totalBytes;
	private long totalSocketTime;
	private long totalConnectTime;
	private int requestCount;

	private HttpExecutor(Context context) {
		this.context = context;
		this.clientFactory = ClientFactory.newInstance("android");

		// The pool has 10 core threads, at most 11 threads, a 3-second idle timeout and a queue of
		// 20. When the queue is full and 11 threads are busy, CallerRunsPolicy runs the task on
		// the submitting thread, so execute blocks that caller instead of rejecting the task.
		executor = new ThreadPoolExecutor(10, 11, 3L, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(20), threadFactory,
				new ThreadPoolExecutor.CallerRunsPolicy());
		try {
			// This lets idle core threads end after the same 3 seconds. Any exception from the
			// call is swallowed.
			executor.allowCoreThreadTimeOut(true);
		} catch (Exception e) {
			// ignored where unsupported
		}
		
		CookieSyncManager.createInstance(this.context);
		CookieManager.getInstance().setAcceptCookie(true);
		
	}

	/**
	 * The fast path is an unlocked read of the volatile field, and createInstance checks again
	 * under the lock so that only one instance is built. Only the first caller's Context is kept,
	 * and later ones are ignored.
	 */
	public static final HttpExecutor getInstance(Context context) {
		if (instance != null) {
			return instance;
		}

		return createInstance(context);

	}

	private static final synchronized HttpExecutor createInstance(
			Context context) {

		if (instance != null) {
			return instance;
		}

		instance = new HttpExecutor(context);

		return instance;

	}

	public final ClientFactory getClientFactory() {
		return clientFactory;
	}

	@Override
	public final Future<HttpResult> execute(RequestBase request) {
		if (NetworkUtil.isAvailable(context)) {
			// Average speed is bytes times 1000 over socket milliseconds, shifted right by 10 to
			// get KB/s. For example, 2048000 bytes in 1000 ms gives 2048000 >> 10 = 2000. Zero
			// socket time or zero requests yield 0 instead of dividing by zero.
			String.format(
							"HttpManager"
									+ hashCode()
									+ ": Active Task = %d, Completed Task = %d, All Task = %d,Avarage Speed = %d KB/S, Connetct Time = %d ms, All data size = %d bytes, All enqueueConnect time = %d ms, All socket time = %d ms, All request times = %d times",
							executor.getActiveCount(),
							executor.getCompletedTaskCount(),
							executor.getTaskCount(),
							totalSocketTime == 0 ? 0L : totalBytes * 1000
									/ totalSocketTime >> 10,
							requestCount != 0 ? totalConnectTime / requestCount
									: 0L, totalBytes, totalConnectTime,
							totalSocketTime, requestCount);
		}
		
		// Any RequestBase that is not an HttpRequest fails here with ClassCastException.
		HttpRequest httpRequest = (HttpRequest) request;
		RequestCallable callable = new RequestCallable(this, httpRequest);
		// The callable is passed twice: once as the work the FutureTask runs, and once so that
		// done() can reach its request.
		RequestFuture future = new RequestFuture(this, callable, callable);
		executor.execute(future);
		return future;
	}

	public final void addBytes(long bytes) {
		totalBytes += bytes;
	}

	/**
	 * Each connect time also counts one request, which is the divisor for the average connect
	 * time.
	 */
	public final void addConnectTime(long connectTime) {
		totalConnectTime += connectTime;
		requestCount++;
	}

	public final void addSocketTime(long socketTime) {
		totalSocketTime += socketTime;
	}
}
