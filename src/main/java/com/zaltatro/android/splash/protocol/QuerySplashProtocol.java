/*
 * Fetches the startup-page ad list with a GET request and turns the JSON reply into a SplashInfo
 * inside a StatefulValue. querySplash builds a QuerySplashRequest from device, network and user
 * state and runs it through NetworkManager with a QuerySplashResponseHandler. It then asks the
 * handler to fill the result. The handler keeps the decoded body from setContext and parses it
 * only when getResponseData is called, so that call must come after the request has run. Each ad
 * entry is rewritten in place (redirect mode, encoded link, weight, screen-sized image, formatted
 * dates) before SplashData.fromJson reads it.
 */
package com.zaltatro.android.splash.protocol;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.common.utils.CostMonitor;
import com.zaltatro.android.splash.helper.SplashFileNames;
import com.zaltatro.android.splash.model.entity.SplashData;
import com.zaltatro.android.splash.model.entity.SplashInfo;
import com.zaltatro.android.splash.model.entity.SplashRecord;
import com.zaltatro.common.apm.core.ApmResponseHandler;
import com.zaltatro.common.apm.core.session.ApmSession;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.entity.StatefulValue;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkCallback;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.request.RequestBase;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.EncodeUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询启动页信息接口.
 */
public class QuerySplashProtocol extends SplashProtocolBase {

    /**
     * Set by the response handler through setApmSession and not read anywhere in this class.
     */
    public ApmSession apmSession;

    public QuerySplashProtocol() {
    }

    public StatefulValue<SplashInfo> querySplash(List<SplashRecord> records, JSONArray enough) {
        // Delegates with a forcedLb of -1.
        return querySplash(records, enough, -1);
    }

    /**
     * Builds a fresh StatefulValue on each call. If execute or parsing throws, the error is only
     * logged and the result is returned as it stood, possibly with no value. The cost monitor
     * spans both the network call and the parse.
     */
    public StatefulValue<SplashInfo> querySplash(List<SplashRecord> records, JSONArray enough, int forcedLb) {
        StatefulValue<SplashInfo> result = new StatefulValue<>();
        QuerySplashRequest requestPackage = new QuerySplashRequest(records, enough, forcedLb);
        QuerySplashResponseHandler handler = new QuerySplashResponseHandler();
        CostMonitor t = new CostMonitor("QuerySplashProtocolV3");
        t.start();
        try {
            // The handler is read right after execute returns, so the parse sees whatever body
            // setContext stored during execution.
            NetworkManager.getInstance().execute(requestPackage, handler);
            handler.getResponseData(result);
        } catch (Exception e) {
            LogUtils.error(e);
        }

        t.logTotal("all cost");

        return result;
    }

    /**
     * GET request whose whole payload is the query string held in urlParams.
     */
    class QuerySplashRequest extends RequestBase {

        private JSONObject params;

        QuerySplashRequest(List<SplashRecord> records, JSONArray enough, int forcedLb) {
            params = new JSONObject();
            try {
                // Parameters are collected in a TreeMap, which keeps the keys sorted, and copied
                // into urlParams in one step. If any getter throws, urlParams is not set here.
                TreeMap<String, Object> treeMap = new TreeMap<>();
                treeMap.put("plat", 1);
                treeMap.put("version", DeviceUtils.getVersionName(KGApplication.getContext()));
                treeMap.put("channel", DeviceUtils.getChannelId(KGApplication.getContext()));
                treeMap.put("operator", DeviceUtils.getOperator());
                treeMap.put("networktype", NetworkUtils.getNetworkType(KGApplication.getContext()));
                treeMap.put("mid", DeviceUtils.getDeviceId(KGApplication.getContext()));
                treeMap.put("userid", UserEnvironment.getUserId());
                // Only the brand passes through EncodeUtils.encode; the other values are put as
                // returned.
                treeMap.put("phonebrand", EncodeUtils.encode(DeviceUtils.getBrand()));
                treeMap.put("pre_ad", 1);
                // Sent as the string "1" or "0", not as a number like plat and pre_ad.
                treeMap.put("precise", AppConfig.getInstance().isPreciseEnabled() ? "1" : "0");
                urlParams = CollectionUtils.toHashtable(treeMap);

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.error(e);
            }
        }

        @Override
        public String getUrl() {
            // Both URLs are looked up on every call. The MainConfigManager value wins when it is
            // non-empty; otherwise the ConfigUrls value is returned.
            String oldUrl = ConfigUrls.getUrlV(KtvConfigKeys.larkStartupAdvertisement);
            String newUrl = MainConfigManager.getInstance().getString(KtvConfigKeys.larkStartupAdvertisement);
            if (TextUtils.isEmpty(newUrl)) {
                return oldUrl;
            }
            return newUrl;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return null;
        }

        @Override
        public String getRequestModuleName() {
            return "new splash query";
        }

        @Override
        public String getRequestType() {
            return "GET";
        }

    }

    /**
     * Holds the UTF-8 body between setContext and getResponseData. Header and content errors are
     * ignored, so a failed request shows up only as a missing or unparsable body.
     */
    class QuerySplashResponseHandler extends ApmResponseHandler {

        private String responseBody;

        QuerySplashResponseHandler() {
        }

        @Override
        public void getResponseData(Object data) {
            // The argument must be a StatefulValue; any other object makes the cast throw
            // ClassCastException.
            parseQueryResult((StatefulValue<SplashInfo>) data);
        }

        @Override
        public void setContext(byte[] body) {
            // A null or empty body leaves responseBody null, so the later JSONObject parse throws
            // and the catch sets state 0.
            if (body != null && body.length > 0) {
                try {
                    responseBody = new String(body, "UTF-8");
                } catch (Exception e) {
                    LogUtils.error(e);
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
            QuerySplashProtocol.this.apmSession = session;
        }

        /**
         * Maps the server code to the result state: code 0 becomes state 1 and any other code is
         * stored as it is. If that state leaves the result not ready, the code moves to the mark
         * and the state drops to 0. For example, code 0 gives state 1 and parsing goes on, while a
         * code of 3 that isReady rejects ends with mark 3 and state 0. Any exception (a missing
         * code, a bad data object, a missing times) sets state 0, possibly after the empty
         * SplashInfo has already been attached.
         */
        public void parseQueryResult(StatefulValue<SplashInfo> result) {
            SplashInfo info;
            try {
                if (LogUtils.isDebug) {
                    LogUtils.debug("SplashConstants", "query splash result : "
                            + responseBody);
                }
                JSONObject baseResultJsonObject = new JSONObject(responseBody);

                // getInt throws when code is missing or not numeric, which sends control to the
                // outer catch.
                int code = baseResultJsonObject.getInt("code");
                result.setState(code == 0 ? 1 : code);

                if (!result.isReady()) {
                    // optInt rereads the same code, which getInt has already shown to be present.
                    result.setMark(baseResultJsonObject.optInt("code"));
                    result.setState(0);
                    return;
                }

                // The value is attached before data is parsed, so a later failure still leaves a
                // partly filled SplashInfo in the result.
                info = new SplashInfo();
                result.setValue(info);

                if (baseResultJsonObject.has("data")
                        && !baseResultJsonObject.isNull("data")) {
                    // data must be an object, and times is read next from the top-level object
                    // rather than from data. Either one failing ends in the outer catch; times
                    // becomes the timestamp of every ad.
                    JSONObject data = baseResultJsonObject.getJSONObject("data");

                    // ad相关
                    long oneTime = baseResultJsonObject.getLong("times");
                    if (data.has("info") && !data.isNull("info")) {
                        JSONArray adsJsonArray = data.getJSONArray("info");
                        // An empty info array gives mark 0 and state 1 and sets no ad list; the
                        // discard list is still read.
                        if ((adsJsonArray != null) && (adsJsonArray.length() == 0)) {
                            // 有返回ad协议，但是未回具体数据，称这种情况为无合适数据
                            result.setMark(0);
                            result.setState(1);
                        }
                        if (adsJsonArray == null) {
                            result.setMark(0);
                            result.setState(0);
                            return;
                        }

                        // Each entry is handled in its own try, so a bad entry is dropped (logged
                        // only in debug builds) and the rest still load.
                        List<SplashData> ads = new ArrayList<>(adsJsonArray.length());
                        for (int i = 0; i < adsJsonArray.length(); i++) {
                            try {
                                JSONObject adJsonResult = adsJsonArray.getJSONObject(i);


                                // A missing type reads as 0 and gives ShowOnly; any other value,
                                // including a negative one, gives EmbededPage.
                                int type = adJsonResult.optInt("type");
                                if (type == 0) {
                                    adJsonResult.put("redirect", "ShowOnly");
                                } else {
                                    adJsonResult.put("redirect", "EmbededPage");
                                }

                                String base64;
                                try {
                                    // unifiedUrl is the Base64 form of a small JSON object {title,
                                    // jumpUrl}, with jumpUrl copied from the entry's url. Missing
                                    // fields become empty strings, and a failure stores an empty
                                    // string.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("title", adJsonResult.optString("title"));
                                    jsonObject.put("jumpUrl", adJsonResult.optString("url"));
                                    // With Base64.DEFAULT the encoder wraps long output and ends
                                    // it with a newline, so the stored string contains line
                                    // breaks.
                                    base64 = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    base64 = "";
                                }

                                adJsonResult.put("unifiedUrl", base64);
                                // Writes back the entry's weight, or 1 when it is absent or not
                                // numeric.
                                adJsonResult.put("weight", adJsonResult.optInt("weight", 1));

                                // The screen size is read again for every entry.
                                int[] screenSize = DeviceUtils.getScreenSize(KGApplication.getContext());
                                int width = screenSize[0];
                                int height = screenSize[1];
                                if (LogUtils.isDebug) {
                                    LogUtils.debug("SplashConstants", "screen width : " + width + " height : " + screenSize[1]);
                                }
                                // Picks one image key by screen size: a width of 720 or more uses
                                // img1280. Widths from 480 to 719 use img854 when the height is at
                                // least 854, else img800, and narrower screens use img570. For
                                // example, 540×960 takes img854 and 480×800 takes img800. A
                                // missing key yields an empty image.
                                if (width >= 720) {
                                    // 720p
                                    adJsonResult.put("image", adJsonResult.optString("img1280"));
                                } else if (width >= 480) {

                                    if (height >= 854) {
                                        // WVGA, 854 x 480
                                        adJsonResult.put("image", adJsonResult.optString("img854"));
                                    } else {
                                        // HVGA, 800 x 480
                                        adJsonResult.put("image", adJsonResult.optString("img800"));
                                    }
                                } else {
                                    // 570
                                    adJsonResult.put("image", adJsonResult.optString("img570"));
                                }

                                // The dates are reformatted through SplashFileNames.formatDate
                                // only when both are positive and end is later than start.
                                // Otherwise the raw values stay in the entry; for example, start
                                // 100 and end 50 are left as numbers.
                                long start = adJsonResult.optLong("start_time", 0);
                                long end = adJsonResult.optLong("end_time", 0);
                                if (start > 0 && end > 0 && (end > start)) {
                                    String startTime = SplashFileNames.formatDate(start);
                                    String endTime = SplashFileNames.formatDate(end);
                                    adJsonResult.put("start_time", startTime);
                                    adJsonResult.put("end_time", endTime);
                                }

                                // fromJson reads the rewritten entry, including the added
                                // redirect, unifiedUrl, weight and image keys.
                                SplashData ad = SplashData
                                        .fromJson(adJsonResult);
                                ad.setTimestamp(oneTime);
                                ads.add(ad);

                            } catch (Exception e) {
                                if (LogUtils.isDebug) {
                                    LogUtils.debug(Log.getStackTraceString(e));
                                }
                            }
                        }
                        // Depends on the raw array length, so a non-empty array whose entries all
                        // failed still sets an empty ad list, while an empty array sets none.
                        if (adsJsonArray.length() > 0) {
                            info.setAdList(ads);
                        }
                    }

                    // discard ad
                    if (data.has("discard") && !data.isNull("discard")) {
                        // getInt throws on an id that is not an integer, which aborts the parse
                        // into the outer catch with state 0; an ad list already set stays.
                        JSONArray array = data.getJSONArray("discard");
                        List<Integer> einnox = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            einnox.add(array.getInt(i));
                        }
                        info.setDiscardIds(einnox);
                    }
                }

            } catch (Exception e) {
                // State 0 overrides any earlier state, while the mark and value keep whatever was
                // set before the failure.
                result.setState(0);
                LogUtils.error(e);
            }
        }

    }
}
