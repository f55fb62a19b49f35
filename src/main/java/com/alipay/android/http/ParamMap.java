/*
 * A serializable string-to-string map that wraps a HashMap, where a repeated put replaces the old
 * value.
 */
package com.alipay.android.http;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.zaltatro.framework.hack.trace.SdkMark;

@SdkMark(code = 54)
public class ParamMap implements Serializable {
	static {
		SdkLoadIndicator_54.instance.load();
	}

	private Map<String, String> params = new HashMap<String, String>();

	public String getParam(String key) {
		return params.get(key);
	}

	public void putParam(String key, String value) {
		params.put(key, value);
	}
}
