package com.alipay.android.http;

import com.zaltatro.framework.hack.trace.SdkMark;

/**
 * The result of an http request: the body bytes. HttpResponse adds the status and headers.
 */
@SdkMark(code = 54)
public abstract class HttpResult {
	static {
		SdkLoadIndicator_54.instance.load();
	}

	protected byte[] data;

	public byte[] getData() {
		return data;
	}
}
