package com.zaltatro.ktv.framework.common.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkCallback;
import com.zaltatro.common.network.NetworkConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * The app's HTTP client (HttpURLConnection). A request made on the main thread runs on a
 * background thread; any other thread runs it in place. Callbacks are delivered on the main
 * thread. Status 2xx is a response; any other status fails with 1000000 + status, a timeout with
 * 1000006 and any other connection error with 1000005.
 */
public class KtvHttpClient {

	private static final String TAG = "KtvHttpClient";

	public static final int ERROR_HTTP_BASE = 1000000;
	public static final int ERROR_CONNECT = 1000005;
	public static final int ERROR_TIMEOUT = 1000006;

	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private int timeout = 20000;
	private Header[] headers = new Header[0];
	private NetworkConfig.RequestMode requestMode = NetworkConfig.RequestMode.QUERY;
	private NetworkCallback.Mode networkMode;

	public interface HttpCallback {
		void onHttpResponse(int statusCode, Header[] headers, byte[] bytes);

		void onHttpFailure(int statusCode, Header[] headers, String error);
	}

	public interface ResponseCallback {
		void onSuccess(int statusCode, String response);

		void onFailure(int statusCode, String error);
	}

	public static abstract class StringResponseCallback implements ResponseCallback {
	}

	public static abstract class BinaryResponseCallback {
		public abstract void onSuccess(int statusCode, Header[] headers, byte[] body);

		public abstract void onFailure(int statusCode, Header[] headers, String error);
	}

	public static class HttpResponse {
		private final int statusCode;
		private final Header[] headers;
		private final byte[] responseBytes;
		private final String error;

		HttpResponse(int statusCode, Header[] headers, byte[] responseBytes, String error) {
			this.statusCode = statusCode;
			this.headers = headers;
			this.responseBytes = responseBytes;
			this.error = error;
		}

		public int getStatusCode() {
			return statusCode;
		}

		public Header[] getHeaders() {
			return headers;
		}

		public byte[] getResponseBytes() {
			return responseBytes;
		}

		public String getError() {
			return error;
		}

		public boolean isSuccess() {
			return error == null;
		}
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setHeaders(Header[] headers) {
		this.headers = headers == null ? new Header[0] : headers;
	}

	public void setRequestMode(NetworkConfig.RequestMode requestMode) {
		this.requestMode = requestMode;
	}

	public NetworkConfig.RequestMode getRequestMode() {
		return requestMode;
	}

	public void setNetworkMode(NetworkCallback.Mode networkMode) {
		this.networkMode = networkMode;
	}

	public NetworkCallback.Mode getNetworkMode() {
		return networkMode;
	}

	/** GET with params in the query string */
	public void get(ConfigKey key, String url, Map<String, Object> params, HttpCallback callback) {
		run("GET", appendQuery(url, params), null, callback);
	}

	/** POST of entity, with params (if any) in the query string */
	public void post(ConfigKey key, String url, Map<String, Object> params, HttpEntity entity,
			HttpCallback callback) {
		run("POST", appendQuery(url, params), entity, callback);
	}

	public void post(ConfigKey key, String url, HttpEntity entity, BinaryResponseCallback callback) {
		run("POST", url, entity, toHttpCallback(callback));
	}

	/** POST of params as a form */
	public void send(ConfigKey key, String url, Map<String, Object> params, ResponseCallback callback) {
		run("POST", url, new FormEntity(encode(params)), toHttpCallback(callback));
	}

	/** GET with params in the query string */
	public void request(ConfigKey key, String url, Map<String, Object> params, ResponseCallback callback) {
		run("GET", appendQuery(url, params), null, toHttpCallback(callback));
	}

	/**
	 * Blocking request on the calling thread: GET with params in the query when get is true, else
	 * POST of params as a form. Returns null when no 2xx answer came.
	 */
	public HttpResponse requestSync(boolean get, ConfigKey key, String url, Map<String, Object> params) {
		HttpResponse response = get ? perform("GET", appendQuery(url, params), null)
				: perform("POST", url, new FormEntity(encode(params)));
		return response.isSuccess() ? response : null;
	}

	/**
	 * Blocking request on the calling thread: method "GET" or "POST", the entity (or null) as body.
	 * The answer, or the failure with its code, is in the returned response.
	 */
	public HttpResponse performSync(String method, String url, HttpEntity entity) {
		return perform(method, url, entity);
	}

	private void run(final String method, final String url, final HttpEntity entity,
			final HttpCallback callback) {
		final Header[] requestHeaders = headers;
		Runnable task = new Runnable() {
			@Override
			public void run() {
				final HttpResponse response = perform(method, url, entity, requestHeaders);
				if (callback == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (response.isSuccess()) {
							callback.onHttpResponse(response.statusCode, response.headers, response.responseBytes);
						} else {
							callback.onHttpFailure(response.statusCode, response.headers, response.error);
						}
					}
				});
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			executor.execute(task);
		} else {
			task.run();
		}
	}

	private HttpResponse perform(String method, String url, HttpEntity entity) {
		return perform(method, url, entity, headers);
	}

	private HttpResponse perform(String method, String url, HttpEntity entity, Header[] requestHeaders) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(HttpConfig.resolveUrl(url)).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			for (Header header : requestHeaders) {
				conn.setRequestProperty(header.getName(), header.getValue());
			}
			if (entity != null) {
				if (entity.getContentType() != null) {
					conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
				}
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				entity.writeTo(out);
				out.close();
			}
			int status = conn.getResponseCode();
			Header[] responseHeaders = readHeaders(conn);
			boolean ok = status >= 200 && status < 300;
			InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
			byte[] body = in == null ? new byte[0] : readAll(in);
			if (ok) {
				return new HttpResponse(status, responseHeaders, body, null);
			}
			return new HttpResponse(ERROR_HTTP_BASE + status, responseHeaders, body, "status:" + status);
		} catch (SocketTimeoutException e) {
			Log.w(TAG, "timeout: " + url, e);
			return new HttpResponse(ERROR_TIMEOUT, new Header[0], null, String.valueOf(e.getMessage()));
		} catch (IOException e) {
			Log.w(TAG, "request failed: " + url, e);
			return new HttpResponse(ERROR_CONNECT, new Header[0], null, String.valueOf(e.getMessage()));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static Header[] readHeaders(HttpURLConnection conn) {
		List<Header> list = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
			if (entry.getKey() == null) {
				continue;
			}
			for (String value : entry.getValue()) {
				list.add(new BasicHeader(entry.getKey(), value));
			}
		}
		return list.toArray(new Header[list.size()]);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static String encode(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static String appendQuery(String url, Map<String, Object> params) {
		String query = encode(params);
		if (query.length() == 0) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
	}

	private static HttpCallback toHttpCallback(final ResponseCallback callback) {
		return new HttpCallback() {
			@Override
			public void onHttpResponse(int statusCode, Header[] headers, byte[] bytes) {
				if (callback == null) {
					return;
				}
				try {
					callback.onSuccess(statusCode, new String(bytes, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					callback.onFailure(statusCode, e.getMessage());
				}
			}

			@Override
			public void onHttpFailure(int statusCode, Header[] headers, String error) {
				if (callback != null) {
					callback.onFailure(statusCode, error);
				}
			}
		};
	}

	private static HttpCallback toHttpCallback(final BinaryResponseCallback callback) {
		return new HttpCallback() {
			@Override
			public void onHttpResponse(int statusCode, Header[] headers, byte[] bytes) {
				if (callback != null) {
					callback.onSuccess(statusCode, headers, bytes);
				}
			}

			@Override
			public void onHttpFailure(int statusCode, Header[] headers, String error) {
				if (callback != null) {
					callback.onFailure(statusCode, headers, error);
				}
			}
		};
	}

	/** application/x-www-form-urlencoded body */
	private static class FormEntity extends org.apache.http.entity.StringEntity {
		FormEntity(String form) {
			super(form, org.apache.http.entity.ContentType.APPLICATION_FORM_URLENCODED);
		}
	}
}
