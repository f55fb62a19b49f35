/*
 * Reports per-ad offline and online counts to a statistics endpoint in one GET request and returns
 * whether a response body arrived. reportStatistics builds a StatisticsRequest whose query string
 * carries the action and the encoded counts, runs it with a StatisticsResponseHandler, and then
 * copies the handler's flag into a StatisticsResult.
 */
package com.zaltatro.android.splash.protocol;

import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.ads.stats.model.StatisticsItem;
import com.zaltatro.android.common.protocol.ResponseHandlerBase;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkCallback;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.request.RequestBase;
import com.zaltatro.common.network.request.ResponseHandler;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.EncodeUtils;
import com.zaltatro.common.utils.LogUtils;

import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开机页统计上报接口.
 */
public class StatisticsReporter {

	public StatisticsReporter() {
	}

	/**
	 * Returns true whenever the handler's setContext ran during execute, whatever the body held.
	 * Exceptions from execute are swallowed and give false. A JSONException while building the
	 * request also skips the call and gives false.
	 */
	public boolean reportStatistics(List<? extends StatisticsItem> items,
			int action) {
		StatisticsResult result = new StatisticsResult();

		try {
			StatisticsRequest requestPackage = new StatisticsRequest(items,
					action);
			ResponseHandler handler = new StatisticsResponseHandler();
			try {
				NetworkManager.getInstance(true).execute(requestPackage,
						handler);
			} catch (Exception e) {
			}
			handler.getResponseData(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (LogUtils.isDebug) {
			LogUtils.debug("SplashConstants", "statistics result : "
					+ result.success);
		}
		return result.success;
	}

	class StatisticsRequest extends RequestBase {

		private List<? extends StatisticsItem> items;

		StatisticsRequest(List<? extends StatisticsItem> items, int action)
				throws JSONException {
			this.items = items;
			urlParams = new Hashtable<String, Object>();
			// type carries the caller's action, while appid and os are fixed values.
			urlParams.put("type", action);
			urlParams.put("appid", 2001);
			urlParams.put("os", 1);
			urlParams.put("ver", DeviceUtils.getVersionName(KGApplication
					.getContext()));
			urlParams.put("user_id", String.valueOf(UserEnvironment.getUserId()));
			urlParams.put("mid", EncodeUtils.encode(DeviceUtils.getImei(KGApplication
					.getContext())));
			urlParams.put("nettype", NetworkUtils.getNetworkType(KGApplication
					.getContext()));
			// Each item becomes {id, offline, online} in list order, and the array is encoded into
			// the content parameter; an empty list sends an encoded empty array.
			JSONArray jsonArray = new JSONArray();
			for (StatisticsItem o : items) {
				JSONObject stats = new JSONObject();
				stats.put("id", o.getId());// advert id
				stats.put("offline", o.getOfflineCount());// offline times
				stats.put("online", o.getOnlineCount());// online times
				jsonArray.put(stats);
			}
			urlParams.put("content", EncodeUtils.encode(jsonArray.toString()));
		}

		@Override
		public HttpEntity getPostRequestEntity() {
			return null;
		}

		@Override
		public String getRequestModuleName() {
			return "splash statistics";
		}

		@Override
		public String getRequestType() {
			return "GET";
		}

		@Override
		public String getUrl() {
			return MainConfigManager.getInstance().getString(
					AppConfigKey.statisticsUrlKey);
		}

	}

	/** 启动页统计结果 */
	static class StatisticsResult {
		boolean success = false;

		StatisticsResult() {
		}
	}

	/** 启动页面信息上报handler */
	class StatisticsResponseHandler extends ResponseHandlerBase {

		/**
		 * Set as soon as any body is delivered, empty or not; the content itself is never read.
		 */
		boolean responded = false;

		StatisticsResponseHandler() {
		}

		@Override
		public void getResponseData(Object data) {
			copyTo((StatisticsResult) data);
		}

		@Override
		public void setContext(byte[] body) {
			responded = true;
		}

		public void copyTo(StatisticsResult statisticsResult) {
			// Copies the flag into the caller's result, which starts out false, so without a
			// delivered body the report counts as failed.
			statisticsResult.success = responded;
		}

		@Override
		public NetworkCallback.ResponseType getResponseType() {
			// No body parsing is requested; only the fact that a response arrived matters.
			return NetworkCallback.ResponseType.NONE;
		}
	}

}
