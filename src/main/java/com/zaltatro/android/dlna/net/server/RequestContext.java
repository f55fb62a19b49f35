/*
 * Holds one request/response pair per thread through a static ThreadLocal. set installs the
 * current thread's context and clear removes it; both swallow any exception.
 */
package com.zaltatro.android.dlna.net.server;

import com.zaltatro.common.module.dlna.HttpRequest;
import com.zaltatro.common.module.dlna.HttpResponse;

public class RequestContext {
	private static ThreadLocal<RequestContext> current = new ThreadLocal<RequestContext>();

	public RequestContext(HttpRequest req, HttpResponse resp) {
		super();
		this.request = req;
		this.response = resp;
	}

	protected static void clear() {
		try {
			current.remove();
		} catch (Exception ignore) {
		}
	}

	protected static void set(RequestContext h) {
		try {
			current.set(h);
		} catch (Exception ignore) {
		}
	}

	HttpRequest request;
	HttpResponse response;

}
