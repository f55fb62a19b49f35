package com.bykv.vk.component.ttvideo.mediakit.medialoader;

import org.json.JSONObject;

public class LoadResult {
	public int resultCode = -1;
	public String message;
	public long startTime = -1;
	public long endTime = -1;
	public String url = null;
	public JSONObject extra = null;

	public LoadResult() {
	}
}
