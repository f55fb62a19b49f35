/*
 * Prompt text, button and redirect links read from a JSON object.
 */
package com.zaltatro.common.musicfees.mediastore.entity;

import android.text.TextUtils;

import org.json.JSONObject;

public class PromptInfo {
	private String title;
	private String content;
	private String btnName;
	private String btnUrl;
	private String redirectUrl;
	
	/**
	 * Returns null for a null object. Missing keys take optString's default instead of throwing,
	 * so any non-null object yields a PromptInfo.
	 */
	public static PromptInfo parse(JSONObject json){
		PromptInfo info = null;
		if(json != null){
			try {
				PromptInfo parsed = new PromptInfo();
				parsed.title = json.optString("title");
				parsed.content = json.optString("content");
				parsed.btnName = json.optString("btn_name");
				parsed.btnUrl = json.optString("btn_url_android");
				parsed.redirectUrl = json.optString("redirect_url_h5");
				info = parsed;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	
	/**
	 * Tests only the value read from redirect_url_h5.
	 */
	public boolean hasRedirectUrl(){
		return !TextUtils.isEmpty(redirectUrl);
	}
	
}
