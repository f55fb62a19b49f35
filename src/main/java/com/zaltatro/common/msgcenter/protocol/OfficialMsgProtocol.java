/*
 * Fetches offline official messages for one user. fetchOfficialMessages assembles the uid, the
 * device dfid and, for a positive uid, the token. It signs them with the message app id and secret
 * and runs a GET through NetworkManager. The handler then turns the reply captured in setContext
 * into an OfflineMsgPayload. When the reply says more messages remain, the handler also splits
 * them into one group per message uid, in first-seen order.
 */
package com.zaltatro.common.msgcenter.protocol;

import android.support.v4.util.LongSparseArray;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.helper.MsgSignHelper;
import com.zaltatro.common.msgcenter.request.params.RequestParams;
import com.zaltatro.common.msgcenter.protocol.MsgResponse.OfflineMsgGroup;
import com.zaltatro.common.msgcenter.protocol.MsgResponse.OfflineMsgPayload;
import com.zaltatro.common.network.NetworkCallback.ResponseType;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.BaseNetworkRequest;
import com.zaltatro.common.network.protocol.NetworkResponseListener;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficialMsgProtocol {
	
	public OfflineMsgPayload fetchOfficialMessages(long userId, String token){
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("uid", userId);
		// The token is sent only for a positive uid; otherwise the request carries just uid, dfid
		// and the common parameters.
		if (userId > 0)
			params.put("token", token);
		params.put("dfid", AppPreferences.getInstance().getDfid());
		
		String appId = MainConfigManager.getInstance().getString(ConfigKeys.msgAppId);
		String appSecret = MainConfigManager.getInstance().getString(ConfigKeys.msgAppSecret);
		long time = System.currentTimeMillis() / 1000L;
		params.putAll(RequestParams.buildCommonParams());
		OfficialMsgFetchRequest request = new OfficialMsgFetchRequest();
		OfficialMsgFetchHandler handler = new OfficialMsgFetchHandler(userId);
		request.setParams(MsgSignHelper.buildParams(params, appId, appSecret, time, true));
		
		// A null return means execute or parsing threw. A missing reply body yields a payload with
		// default fields.
		OfflineMsgPayload result = null;
		try {
			NetworkManager.getInstance().execute(request, handler);
			result = new MsgResponse.OfflineMsgPayload();
			handler.parseResponse(result);
		} catch (Exception e) {
			LogUtils.error(e);
		}
		
		return result;
	}
	
	private static class OfficialMsgFetchRequest extends BaseNetworkRequest {

		@Override
		public ConfigKey getConfigKey() {
			return ConfigKeys.officialFetchUrl;
		}

		@Override
		public HttpEntity getPostRequestEntity() {
			return null;
		}

		@Override
		public String getRequestModuleName() {
			return "MsgOfficalFetch";
		}

		@Override
		public String getRequestType() {
			return "GET";
		}
	}

	private static class OfficialMsgFetchHandler implements
			NetworkResponseListener {
		// 取哪个用户的离线消息
		private long uid;

		private String responseBody;

		@Override
		public void getResponseData(Object object) {
			parseResponse((OfflineMsgPayload) object);
		}

		@Override
		public void onContentException(int length, String errorType,
				int errorCode, byte[] content) {
		}

		@Override
		public void onHeaderException(int statusCode, String StatusLine,
				int kgStatusCode, Header[] headerArray) {
		}

		public OfficialMsgFetchHandler(long uid) {
			this.uid = uid;
		}

		@Override
		public void setContext(byte[] content) {
			if (content == null || content.length == 0)
				return;
			try {
				responseBody = new String(content, "UTF-8");
				// The raw reply is logged only when LogUtils.isDebug is set.
				if (LogUtils.isDebug) {
					LogUtils.debug("BLUE", "OfficalMsgFetchProtocol return result is " + responseBody);
				}
			} catch (UnsupportedEncodingException e) {
				LogUtils.error(e);
			}
		}

		/**
		 * A JSON error is logged and parsing carries on with whatever the group holds, so total
		 * and lastMsgId may keep their defaults.
		 */
		public void parseResponse(OfflineMsgPayload result) {
			if (responseBody == null)
				return;
			OfflineMsgGroup group = new OfflineMsgGroup();
			try {
				group.parseJson(new JSONObject(responseBody), uid, false);
			} catch (JSONException e) {
				LogUtils.error(e);
			}
			result.total = group.total;
			result.lastMsgId = group.lastMsgId;
			// 还有更多时按用户分组
			if (group.hasMore() && group.messages != null) {
				// Maps each uid to its group; e.g. messages from uids 5, 7, 5 give two groups in
				// the order 5 then 7, the first holding two messages.
				LongSparseArray<OfflineMsgGroup> hashtable = new LongSparseArray<MsgResponse.OfflineMsgGroup>();
				result.groups = new ArrayList<OfflineMsgGroup>();
				for (MsgEntity entity : group.messages) {
					if (!containsUser(hashtable, entity.uid)) {
						// Each new group copies lastMsgId, total and offset from the whole reply
						// and takes the tag of its first message.
						OfflineMsgGroup nGroup = new OfflineMsgGroup();
						nGroup.messages = new ArrayList<MsgEntity>();
						nGroup.lastMsgId = group.lastMsgId;
						nGroup.total = group.total;
						nGroup.offset = group.offset;
						nGroup.tag = entity.tag;
						hashtable.put(entity.uid, nGroup);
						result.groups.add(nGroup);
					}
					// The lookup always finds a group, because one was put for this uid just above
					// when it was absent.
					hashtable.get(entity.uid).messages.add(entity);
				}
				// Only the lookup map is cleared; the groups remain in result.groups.
				hashtable.clear();
			}
		}

		private boolean containsUser(
				LongSparseArray<OfflineMsgGroup> hashtable, long uid) {
			// A null map counts as not containing the uid.
			return hashtable != null && hashtable.get(uid) != null;
		}

		@Override
		public ResponseType getResponseType() {
			return ResponseType.BYTES;
		}
	}
}
