package com.alipay.android.http;

import com.zaltatro.framework.hack.trace.SdkMark;

/**
 * Tells SdkMark.Box that the SDK marked with code 54 (this http package) has been loaded. The
 * package's classes call load() from their static blocks; only the first call marks it.
 */
public class SdkLoadIndicator_54 {
	public static final SdkLoadIndicator_54 instance = new SdkLoadIndicator_54();

	private volatile boolean loaded;

	public void load() {
		if (!loaded) {
			loaded = true;
			SdkMark.Box.markLoaded(54);
		}
	}
}
