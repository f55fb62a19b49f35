/*
 * Asks the server for one real-time splash ad through a signed POST and reads the reply into a
 * RealTimeSplashInfo inside a StatefulValue. queryRealTimeSplash builds a RealTimeSplashRequest,
 * runs it through NetworkManager with a RealTimeSplashResponseHandler, and then has the handler
 * parse the body stored by setContext. The request puts device, user and ad-history fields in a
 * JSON body and signs the common query parameters together with that body's text. From the reply,
 * only the first least_id and the first ad that converts are kept.
 */
package com.zaltatro.android.splash.protocol;

import android.os.SystemClock;
import android.util.Log;

import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.common.utils.CostMonitor;
import com.zaltatro.android.splash.model.entity.RealTimeSplashInfo;
import com.zaltatro.android.splash.model.entity.SplashData;
import com.zaltatro.android.splash.model.entity.SplashRecord;
import com.zaltatro.common.apm.core.ApmResponseHandler;
import com.zaltatro.common.apm.core.session.ApmSession;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.entity.StatefulValue;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkCallback;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.network.request.RequestBase;
import com.zaltatro.common.userinfo.manager.UserInfoManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.RequestParamUtils;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.network.NetworkParamsFactory;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 实时闪屏协议 */
public class RealTimeSplashProtocol extends SplashProtocolBase {

    /**
     * Written by the handler's setApmSession and not read anywhere in this class.
     */
    public ApmSession apmSession;

    /**
     * Follows the same flow as the startup query: any exception from execute or parsing is logged
     * and the result is returned as it stands. The cost log covers both steps.
     */
    public StatefulValue<RealTimeSplashInfo> queryRealTimeSplash(List<SplashRecord> records, int type, JSONArray history) {
        StatefulValue<RealTimeSplashInfo> result = new StatefulValue<>();
        RealTimeSplashRequest requestPackage = new RealTimeSplashRequest(records, type, history);
        RealTimeSplashResponseHandler handler = new RealTimeSplashResponseHandler();
        CostMonitor costMonitor = new CostMonitor("RealTimeSplashProtocol");
        costMonitor.start();
        try {
            NetworkManager.getInstance().execute(requestPackage, handler);
            handler.getResponseData(result);
        } catch (Exception e) {
            LogUtils.error(e);
        }

        costMonitor.logTotal("cost");
        return result;
    }

    class RealTimeSplashRequest extends RequestBase {

        private JSONObject params;

        /**
         * Every field goes into params, the JSON body, and the only query parameters are the base
         * parameters plus their signature. If any step throws, the remaining steps are skipped and
         * setParams is never reached.
         */
        RealTimeSplashRequest(List<SplashRecord> records, int type, JSONArray history) {
            params = new JSONObject();
            try {
                // own_ads is the caller's records as a JSON array; enough is the history array as
                // passed in.
                JSONArray ownArray = SplashRecord.toJsonArray(records);

                params.put("own_ads", ownArray);

                JSONArray enough = history;
                params.put("enough", enough);

                params.put("plat", DeviceUtils.getPlatform(KGApplication.getContext()));
                params.put("channel", DeviceUtils.getChannelId(KGApplication.getContext()));
                params.put("operator", DeviceUtils.getOperator());
                params.put("networktype", NetworkUtils.getNetworkType(KGApplication.getContext()));
                params.put("splash_type", type);

                int[] size = DeviceUtils.getScreenSize(KGApplication.getContext());
                int width = size[0];
                int height = size[1];
                params.put("width", width);
                params.put("height", height);
                params.put("imei", DeviceUtils.getImei(KGApplication.getContext()));
                params.put("tags", UserInfoManager.getInstance().getTags());

                // The time spent on the young-mode lookup is measured and logged in debug builds
                // only.
                long s = SystemClock.elapsedRealtime();
                // "young" when young mode is on, otherwise "normal".
                params.put("mode", YoungModeManager.isYoungModeEnabled() ? "young" : "normal");
                params.put("oneshot", 1);
                params.put("apiver", 2);
                long e = SystemClock.elapsedRealtime();
                if (LogUtils.isDebug()) {
                    LogUtils.debug("devTest", "young mode cost:" + (e - s));
                }

                params.put("userid", UserEnvironment.getUserId());
                params.put("m_type", UserEnvironment.getMusicType());
                params.put("vip_type", UserEnvironment.getVipType());

                params.put("precise", AppConfig.getInstance().isPreciseEnabled() ? "1" : "0");

                // Common parameters are merged into the body before signing, so the signature
                // covers them.
                RequestParamUtils.addCommonParams(params);

                // 签名 = 公共参数串 + 请求体
                Hashtable<String, Object> baseParams = buildBaseParams();
                // The signed text is the query string of the base parameters followed directly by
                // the body JSON. getPostRequestEntity serializes params again, so params must not
                // change after this point, or the body sent would differ from the one signed.
                // clienttime from buildBaseParams changes the signature from one second to the
                // next.
                baseParams.put("signature", NetworkParamsFactory.sign(UrlFactory.buildQueryString(baseParams) + params.toString()));
                setParams(baseParams);

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error(e);
            }
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            // Sends params as UTF-8 JSON and returns null if the entity can't be built.
            StringEntity entity = null;
            String jsonEntity = params.toString();
            try {
                entity = new StringEntity(jsonEntity, "UTF-8");
                entity.setContentType("application/json");
            } catch (Exception e) {
                LogUtils.error(e);
            }

            return entity;
        }

        @Override
        public String getUrl() {
            // Returns whatever the config holds under this key, with no fallback URL.
            return MainConfigManager.getInstance().getString(AppConfigKey.realTimeSplashUrlKey);
        }

        @Override
        public String getRequestModuleName() {
            return "realtime splashV4 query";
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

    }

    /**
     * Plays the same role as the startup handler, except that a decoding failure in setContext is
     * swallowed without a log.
     */
    class RealTimeSplashResponseHandler extends ApmResponseHandler {

        private String responseBody;

        @Override
        public void getResponseData(Object data) {
            parseRealTimeResult((StatefulValue<RealTimeSplashInfo>) data);
        }

        @Override
        public void setContext(byte[] body) {
            if (body != null && body.length > 0) {
                try {
                    responseBody = new String(body, "UTF-8");
                } catch (Exception e) {
                }
            }
        }

        @Override
        public NetworkCallback.ResponseType getResponseType() {
            return NetworkCallback.ResponseType.JSON;
        }

        @Override
        public void onHeaderException(int apmCode, String msg, int statusCode, Header[] headers) {

        }

        @Override
        public void onContentException(int apmCode, String msg, int statusCode, byte[] content) {

        }

        @Override
        public void setApmSession(ApmSession session) {
            RealTimeSplashProtocol.this.apmSession = session;
        }

        /**
         * status goes straight into the state. When the result is ready and data is present, a
         * RealTimeSplashInfo is attached; a ready result without data gets no value. Otherwise
         * error_code becomes the mark, and an error_code of 0 or a missing one turns the state
         * into 1. For example, a status that isReady rejects, with no error_code, ends with mark 0
         * and state 1. Only JSONException is caught here; anything else, such as a null body,
         * propagates to the catch in queryRealTimeSplash.
         */
        public void parseRealTimeResult(StatefulValue<RealTimeSplashInfo> result) {
            RealTimeSplashInfo info;
            try {
                if (LogUtils.isDebug) {
                    LogUtils.debug("SplashConstants", "query splash result : " + responseBody);
                }
                JSONObject baseResultJsonObject = new JSONObject(responseBody);

                int state = baseResultJsonObject.optInt("status");
                result.setState(state);

                if (result.isReady()) {
                    if (baseResultJsonObject.has("data") && !baseResultJsonObject.isNull("data")) {
                        JSONObject data = baseResultJsonObject.getJSONObject("data");
                        info = new RealTimeSplashInfo();
                        result.setValue(info);
                        // timestamp is 0 when absent and is stamped on each converted ad.
                        long timestamp = data.optLong("timestamp");
                        if (data.has("least_id") && !data.isNull("least_id")) {
                            JSONArray array = data.getJSONArray("least_id");
                            // All ids are collected but only the first is kept, and optInt turns
                            // an entry that is not numeric into 0.
                            List<Integer> leastIds = new ArrayList<>(array.length());
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    leastIds.add(array.optInt(i));
                                } catch (Exception e) {
                                    if (LogUtils.isDebug) {
                                        LogUtils.debug(Log.getStackTraceString(e));
                                    }
                                }
                            }
                            if (!leastIds.isEmpty()) {
                                info.setLeastId(leastIds.get(0));
                            }
                        }
                        if (data.has("ads") && !data.isNull("ads")) {
                            JSONArray array = data.getJSONArray("ads");
                            // Entries that fail to convert are skipped and the first one that
                            // converts becomes the ad, so [bad, good] yields good.
                            List<SplashData> convertedData = new ArrayList<>(array.length());
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    SplashData splashData = SplashData.fromJson(array.getJSONObject(i));
                                    splashData.setTimestamp(timestamp);
                                    convertedData.add(splashData);
                                } catch (Exception e) {
                                    if (LogUtils.isDebug) {
                                        LogUtils.debug(Log.getStackTraceString(e));
                                    }
                                }
                            }
                            if (!convertedData.isEmpty()) {
                                info.setAd(convertedData.get(0));
                            }
                        }
                    }
                } else {
                    // Reads 0 when error_code is missing, which also sets the state to 1.
                    int errorCode = baseResultJsonObject.optInt("error_code");
                    result.setMark(errorCode);
                    if (errorCode == 0) {
                        result.setState(1);
                    }
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
    }
}
