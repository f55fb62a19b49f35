package com.zaltatro.ktv.android.live.protocol.bean;

/**
 * 推流地址接口的结果：主播推流用的地址。
 */
public class KtvPushRtmpInfo {
	private String pushUrl;

	public String getPushUrl() {
		return pushUrl;
	}
}
