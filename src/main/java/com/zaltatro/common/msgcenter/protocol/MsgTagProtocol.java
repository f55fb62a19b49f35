/*
 * Syncs per-tag notification settings with the message server. uploadTags turns the local
 * UnreadItem list into a JSON array of tag/status pairs and posts it with signed parameters. Some
 * tag prefixes fan out into a fixed group of tags, and "gfm:" tags have their status inverted.
 * fetchTags signs a GET for the current user, parses the returned list and inverts "gfm:" statuses
 * back. Both methods run the request through NetworkManager, then let a per-call handler parse the
 * text held in its inherited comeFrom field into a TagResult. Signing uses ConfigValues' version
 * string and string setting as app id and secret.
 */
package com.zaltatro.common.msgcenter.protocol;

import android.text.TextUtils;

import com.zaltatro.android.common.handler.BaseResponseHandler;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.ConfigValues;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.entity.UnreadItem;
import com.zaltatro.common.msgcenter.helper.MsgSignHelper;
import com.zaltatro.common.msgcenter.request.params.RequestParams;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.BaseNetworkRequest;
import com.zaltatro.common.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgTagProtocol {
	/**
	 * list is filled only by fetchTags, when status is 1 and the reply has a list array; uploads
	 * leave it null.
	 */
	public static class TagResult {
		public String error;
		public int status;
		public int errcode;
		public ArrayList<UnreadItem> list;
	}
	
	public static TagResult uploadTags(ArrayList<UnreadItem> tagList) {
		// A null or empty list returns a blank TagResult without any request.
		if ( tagList == null || tagList.size() == 0)
			return new TagResult();
		
		String body = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", UserEnvironment.getUserId());
			// way is sent as the string 1 in both upload and fetch.
			jsonObject.put("way", "1");

			JSONArray jsonArray = new JSONArray();
			
			int size = tagList.size();
			for ( int i = 0; i < size; i ++ ){
				// Any tag starting with k_ expands to the same three k_ tags carrying this item's
				// status. So a list holding k_for and k_star adds six entries, duplicates
				// included.
				if ( tagList.get(i).tag.startsWith("k_") ){
					putTagStatus(jsonArray,"k_for",tagList.get(i).status);
					putTagStatus(jsonArray,"k_review",tagList.get(i).status);
					putTagStatus(jsonArray,"k_star",tagList.get(i).status);
				}else if( tagList.get(i).tag.startsWith("gc_") ){
					putTagStatus(jsonArray,"gc_reward", tagList.get(i).status);
					putTagStatus(jsonArray,"gc_review", tagList.get(i).status);
					putTagStatus(jsonArray,"gc_star", tagList.get(i).status);
				}else if( tagList.get(i).tag.startsWith("kcompetition") || tagList.get(i).tag.startsWith("kjudgeinfo") ){
					putTagStatus(jsonArray,"kcompetition", tagList.get(i).status);
					putTagStatus(jsonArray,"kjudgeinfo", tagList.get(i).status);
				}else {
					// gfm: tags are the only ones whose status is flipped on the way out; stored 1
					// is sent as 0, stored 0 or 2 is sent as 1, and fetchTags flips them back.
					if (tagList.get(i).tag.startsWith("gfm:")) {
						//当保存状态为１时服务器设置为0, 否则服务器设置为１
						int value = tagList.get(i).status == 1? 0 : 1;
						putTagStatus(jsonArray,tagList.get(i).tag,value);
					}else{
						// Tags with no special prefix are sent with their status unchanged.
						putTagStatus(jsonArray,tagList.get(i).tag,tagList.get(i).status);
					}
				}
			}
			jsonObject.put("tags", jsonArray);
			body = jsonObject.toString();
			
		} catch (JSONException e) {
			LogUtils.error(e);
			body = null;
		}
		
		TagUploadRequest request = new TagUploadRequest(body);
		TagUploadHandler handler = new TagUploadHandler();

		Hashtable<String, Object> params = new Hashtable<String, Object>();
		String text = null;
		
		// The entity is built twice, once for the null test and once for reading. Each call wraps
		// the same body string.
		if ( request.getPostRequestEntity() != null ) {
			 try {
				text = EntityUtils.toString(request.getPostRequestEntity());
			} catch (IOException e) {
				LogUtils.error(e);
				text = null;
			}
		}
		
		// Here the signing credentials come from ConfigValues, not from the msgAppId/msgAppSecret
		// config keys.
		String appId = ConfigValues.getInstance().getVersionString();
		String appSecret = ConfigValues.getInstance().getStringSetting();
		long time = System.currentTimeMillis() / 1000L;
		params.putAll(RequestParams.buildCommonParams());
		request.setParams(MsgSignHelper.buildParams(params, appId, appSecret, time, text, true));

		TagResult result = null;
		try {
			NetworkManager.getInstance().execute(request, handler);
			result = new TagResult();
			handler.parseResponse(result);
		} catch (Exception e) {
			LogUtils.error(e);
		}
		return result;
	}
	
	/**
	 * Returns null without a request when the user id is zero or negative. It also returns null if
	 * execute or parsing throws.
	 */
	public static TagResult fetchTags() {
		long userId = UserEnvironment.getUserId();
		
		if (userId <= 0)
			return null;

		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("uid", userId);
		params.put("way", "1");
		
		String appId = ConfigValues.getInstance().getVersionString();
		String appSecret = ConfigValues.getInstance().getStringSetting();
		long time = System.currentTimeMillis() / 1000L;
		params.putAll(RequestParams.buildCommonParams());
		TagFetchRequest request = new TagFetchRequest();
		TagFetchHandler handler = new TagFetchHandler();
		// A GET has no body, so buildParams is called through the overload that takes no body
		// text.
		request.setParams(MsgSignHelper.buildParams(params, appId, appSecret, time, true));

		TagResult result = null;
		try {
			NetworkManager.getInstance().execute(request, handler);
			result = new TagResult();
			handler.parseResponse(result);
		} catch (Exception e) {
			LogUtils.error(e);
		}
		// Only a successful reply (status 1) with a non-empty list is post-processed.
		if (result != null && result.status == 1 && result.list != null && result.list.size() > 0) {
			for (UnreadItem item : result.list) {
				// Items with a null or empty tag are left alone; e.g. a gfm: item returned as 0 is
				// stored as 1.
				if (item != null && !TextUtils.isEmpty(item.tag) && item.tag.startsWith("gfm:")) {
					//当服务器返回1时存为0, 否则存为1
					item.status = item.status == 1? 0 : 1;
				}
			}
		}
		return result;
	}

	private static class TagFetchRequest extends BaseNetworkRequest {

		@Override
		public ConfigKey getConfigKey() {
			return ConfigKeys.msgSettingGetUrl;
		}

		@Override
		public HttpEntity getPostRequestEntity() {
			return null;
		}

		@Override
		public String getRequestModuleName() {
			return "MsgSetting";
		}

		@Override
		public String getRequestType() {
			return "GET";
		}
	}

	private static class TagUploadRequest extends BaseNetworkRequest {

		public String body;
		
		public TagUploadRequest(String body) {
			super();
			this.body = body;
		}

		@Override
		public ConfigKey getConfigKey() {
			return ConfigKeys.msgSettingPostUrl;
		}

		@Override
		public HttpEntity getPostRequestEntity() {
			try {
				// Wraps the prepared JSON as a utf-8 string entity; an unsupported charset is
				// logged and yields null.
				return new StringEntity(body, "utf-8");
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				LogUtils.error(e);
				return null;
			}
		}

		@Override
		public String getRequestModuleName() {
			return "MsgSetting";
		}

		@Override
		public String getRequestType() {
			return "POST";
		}
		
	}
	
	private static class TagUploadHandler extends BaseResponseHandler{

		/**
		 * comeFrom, inherited from BaseResponseHandler, is parsed here as the JSON reply; when
		 * null, result keeps its defaults.
		 */
		public void parseResponse(TagResult result) {
			if (comeFrom == null)
				return;
			try {
				JSONObject jsonObject = new JSONObject(comeFrom);
				result.status = jsonObject.getInt("status");
				result.errcode = jsonObject.getInt("errcode");
				result.error = jsonObject.getString("error");
			} catch (JSONException e) {
				LogUtils.error(e);
			}
		}
		@Override
		public void getResponseData(Object arg0) {
			parseResponse((TagResult)arg0);
		}
	}
	
	private static class TagFetchHandler extends BaseResponseHandler{

		public void parseResponse(TagResult result) {
			if (comeFrom == null)
				return;
			try {
				JSONObject jsonObject = new JSONObject(comeFrom);
				result.status = jsonObject.getInt("status");
				result.errcode = jsonObject.getInt("errcode");
				result.error = jsonObject.getString("error");
				// The list is read only for status 1; any other status keeps list null.
				if (result.status != 1)
					return;
				JSONArray array = jsonObject.optJSONArray("list");
				if (array == null)
					return;
				
				ArrayList<UnreadItem> list = new ArrayList<UnreadItem>();
				// Each element must carry tag and status. A missing key throws and is logged, and
				// result.list stays unset even if earlier items parsed, because the list is
				// assigned only after the loop.
				for (int i = 0; i < array.length(); i ++) {
					UnreadItem item = new UnreadItem();
					JSONObject obj = array.getJSONObject(i);
					item.tag = obj.getString("tag");
					item.status = obj.getInt("status");
					list.add(item);
				}
				result.list = list;
			} catch (JSONException e) {
				LogUtils.error(e);
			}
		}

		@Override
		public void getResponseData(Object arg0) {
			parseResponse((TagResult)arg0);
		}
	}
	
	/**
	 * Appends one {tag, status} object to the array; a JSON error is logged and that entry is
	 * skipped.
	 */
	public static void putTagStatus(JSONArray array, String tag, int status) {
		JSONObject object = new JSONObject();
		try {
			object.put("tag", tag);
			object.put("status", status);
			array.put(object);
		} catch (JSONException e) {
			LogUtils.error(e);
		}
		
	}
	
}
