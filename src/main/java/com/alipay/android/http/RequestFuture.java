/*
 * A FutureTask that, when a request finishes, reports cancellation to the request's callback
 * holder.
 */
package com.alipay.android.http;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
final class RequestFuture extends FutureTask<HttpResult> {
	static {
		SdkLoadIndicator_54.instance.load();
	}

	final HttpExecutor client;
	final RequestCallable task;

	RequestFuture(HttpExecutor client, Callable httpCallable,
			RequestCallable task) {
		super(httpCallable);
		this.client = client;
		this.task = task;
	}

	@Override
	protected final void done() {

		RequestBase request = task.getRequest();
		Object callback = request.getCallback();
		// Without a callback this behaves as a plain FutureTask.
		if (callback == null) {
			super.done();
			return;
		}

		try {
			get();
			if (isCancelled() || request.isCanceled()) {
				request.onCancel();
				// This also cancels the future when only the request itself was marked canceled.
				if (!isCancelled() || !isDone()) {
					cancel(false);
				}
			}
		} catch (InterruptedException e) {
			new StringBuilder().append(e);
		} catch (ExecutionException e) {
			if (e.getCause() == null || !(e.getCause() instanceof HttpException)) {
				new StringBuilder().append(e);
				return;
			}

			HttpException httpException = (HttpException) e.getCause();
			httpException.getCode();
			httpException.getMsg();
		} catch (CancellationException e) {
			request.onCancel();
		} catch (Throwable t) {
			// Any other throwable is wrapped in a RuntimeException.
			throw new RuntimeException(
					"An error occured while executing http request", t);
		}
	}
}
