package com.zaltatro.ktv.android.live.enitity;

/**
 * 直播间的活动入口：入口图片和点开后打开的网页。
 */
public class LiveActivity {
	private String activityImg;
	private String activityUrl;

	public String getActivityImg() {
		return activityImg;
	}

	public String getActivityUrl() {
		return activityUrl;
	}
}
