/*
 * Reports to the message server that a batch of messages reached the device. reportArrival builds
 * a JSON body holding the user id plus each message's tag and id. It reads that body back as text
 * so it can be folded into the signed parameters, then runs the request through NetworkManager.
 * Once execute returns, the handler parses the bytes it captured into an ArrivalResult. The
 * handler keeps the response text between setContext and parseResponse, and each call creates its
 * own handler.
 */
package com.zaltatro.common.msgcenter.protocol;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.helper.MsgSignHelper;
import com.zaltatro.common.msgcenter.request.params.RequestParams;
import com.zaltatro.common.network.NetworkCallback.ResponseType;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.BaseNetworkRequest;
import com.zaltatro.common.network.protocol.NetworkResponseListener;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgArrivalProtocol {

	/**
	 * Holds the status, errcode and error fields of the reply. They keep their defaults (null, 0,
	 * 0) when the list is empty or no reply body arrives.
	 */
	public static class ArrivalResult {
		public String error;
		public int status;
		public int errcode;
	}

	public ArrivalResult reportArrival(List<MsgEntity> msgList) {
		// An empty list, as judged by CollectionUtils.isEmpty, returns a blank ArrivalResult
		// without contacting the server.
		if (CollectionUtils.isEmpty(msgList))
			return new ArrivalResult();

		ArrivalRequest request = new ArrivalRequest(msgList);
		ArrivalHandler handler = new ArrivalHandler();

		// The body is serialized once here so the exact text can be passed to MsgSignHelper. If
		// reading fails, text stays null and signing goes ahead without it.
		HttpEntity entity = request.getPostRequestEntity();
		String text = null;
		
		if (entity != null) {
			 try {
				text = EntityUtils.toString(entity);
			} catch (IOException e) {
				LogUtils.error(e);
				text = null;
			}
		}

		Hashtable<String, Object> params = new Hashtable<String, Object>();
		String appId = MainConfigManager.getInstance().getString(ConfigKeys.msgAppId);
		String appSecret = MainConfigManager.getInstance().getString(ConfigKeys.msgAppSecret);
		// Timestamp in whole seconds, e.g. 12,345 ms becomes 12.
		long time = System.currentTimeMillis() / 1000L;
		// Common parameters are merged first. The app id, secret, time and body text then go to
		// MsgSignHelper, which builds the final parameter table set on the request.
		params.putAll(RequestParams.buildCommonParams());
		request.setParams(MsgSignHelper.buildParams(params, appId, appSecret, time, text, true));

		// The result stays null only if execute or parsing throws. Callers see null in that case,
		// but a blank result for an empty list.
		ArrivalResult result = null;
		try {
			NetworkManager.getInstance().execute(request, handler);
			result = new ArrivalResult();
			handler.parseResponse(result);
		} catch (Exception e) {
			LogUtils.error(e);
		}
		return result;
	}

	private static class ArrivalRequest extends BaseNetworkRequest {

		private String body = null;
		

		/**
		 * Each message becomes {tag, msgid}, with msgid sent as a string. A message that fails to
		 * serialize is logged and skipped while the rest are kept.
		 */
		public ArrivalRequest(List<MsgEntity> msgList) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("uid", UserEnvironment.getUserId());
				JSONArray jsonArray = new JSONArray();
				for (MsgEntity msg : msgList) {
					JSONObject object = new JSONObject();
					try {
						object.put("tag", msg.tag);
						object.put("msgid", String.valueOf(msg.msgid));
						jsonArray.put(object);
					} catch (JSONException e) {
						LogUtils.error(e);
					}
				}

				jsonObject.put("list", jsonArray);
			} catch (JSONException e) {
				LogUtils.error(e);
			}
			// Body is assigned even if the outer put threw, so it then holds whatever the JSON
			// object had reached.
			body = jsonObject.toString();
		}
		
		@Override
		public ConfigKey getConfigKey() {
			return ConfigKeys.arrivalReportUrl;
		}

		@Override
		public HttpEntity getPostRequestEntity() {
			// Returns null only when the UTF-8 charset is rejected; reportArrival then signs with
			// null text.
			try {
				return new StringEntity(body, "UTF-8");
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				LogUtils.error(e);
				return null;
			}
	        
		}

		@Override
		public String getRequestModuleName() {
			return "MsgArrivrep";
		}

		@Override
		public String getRequestType() {
			return "POST";
		}
	}

	private static class ArrivalHandler implements NetworkResponseListener {
		private String responseBody;
		@Override
		public void getResponseData(Object object) {
			parseResponse((ArrivalResult) object);
		}

		@Override
		public void onContentException(int length, String errorType,
				int errorCode, byte[] content) {
		}

		@Override
		public void onHeaderException(int statusCode, String StatusLine,
				int kgStatusCode, Header[] headerArray) {
		}

		@Override
		public void setContext(byte[] content) {
			// Empty or missing content leaves responseBody null, which makes parseResponse return
			// without touching the result.
			if (content == null || content.length == 0)
				return;
			try {
				responseBody = new String(content, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				LogUtils.error(e);
			}
		}

		/**
		 * Reads status, errcode and error in that order. getInt and getString throw on a missing
		 * key, so fields before the missing one are set and later ones keep their defaults.
		 */
		public void parseResponse(ArrivalResult result) {
			if (responseBody == null)
				return;
			try {
				JSONObject jsonObject = new JSONObject(responseBody);
				result.status = jsonObject.getInt("status");
				result.errcode = jsonObject.getInt("errcode");
				result.error = jsonObject.getString("error");
				
			} catch (JSONException e) {
				LogUtils.error(e);
			}
		}

		@Override
		public ResponseType getResponseType() {
			// Asks for the reply as bytes, matching setContext, which decodes them as UTF-8.
			return ResponseType.BYTES;
		}
	}

}
