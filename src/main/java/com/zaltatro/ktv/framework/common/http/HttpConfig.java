package com.zaltatro.ktv.framework.common.http;

import android.text.TextUtils;

/**
 * Settings shared by every KtvHttpClient.
 * <p>
 * The server's address: by default each request goes to the URL its protocol built from the app's
 * configuration. When a server base is set (the system property "ktv.server.base", or
 * {@link #setServerBase(String)}), the scheme, host and port of every request are replaced by it
 * and the path and query are kept, so that a run can point all requests at one server, e.g.
 * "http://127.0.0.1:8080".
 */
public class HttpConfig {

	public static final String SERVER_BASE_PROPERTY = "ktv.server.base";

	private static volatile boolean onlineEnv = true;

	private static volatile String serverBase = System.getProperty(SERVER_BASE_PROPERTY);

	public static void setOnlineEnv(boolean online) {
		onlineEnv = online;
	}

	public static boolean isOnlineEnv() {
		return onlineEnv;
	}

	/** null or "" sends each request to the URL it was built with */
	public static void setServerBase(String base) {
		serverBase = base;
	}

	public static String getServerBase() {
		return serverBase;
	}

	/** Returns url with its scheme, host and port replaced by the server base, if one is set. */
	public static String resolveUrl(String url) {
		String base = serverBase;
		if (TextUtils.isEmpty(base) || TextUtils.isEmpty(url)) {
			return url;
		}
		int schemeEnd = url.indexOf("://");
		if (schemeEnd < 0) {
			return url;
		}
		int pathStart = url.indexOf('/', schemeEnd + 3);
		int queryStart = url.indexOf('?', schemeEnd + 3);
		if (queryStart >= 0 && (pathStart < 0 || queryStart < pathStart)) {
			pathStart = queryStart;
		}
		String rest = pathStart < 0 ? "" : url.substring(pathStart);
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return base + rest;
	}
}
