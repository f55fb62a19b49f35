/*
 * Holds an HTTP reply: its header map, status code and text, the response bytes, and start/end
 * times and charset that are set after construction.
 */
package com.alipay.android.http;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public final class HttpResponse extends HttpResult {
	static {
		SdkLoadIndicator_54.instance.load();
	}

	private ParamMap headers;
	private int statusCode;
	private String statusText;
	private long startTime;
	private long endTime;
	private String charset;

	public HttpResponse(ParamMap headers, int statusCode,
			String statusText, byte[] data) {
		this.headers = headers;
		this.statusCode = statusCode;
		this.statusText = statusText;
		// The data field is declared in HttpResult, not in this class.
		this.data = data;
	}

	public final ParamMap getHeaders() {
		return headers;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public final void setCharset(String charset) {
		this.charset = charset;
	}

	public final void setEndTime(long endTime) {
		this.endTime = endTime;
	}

}
