/*
 * Fetches a server config value as JSON and turns it into a map from string keys to string lists
 * for a MapCallback. loadConfigMap sends the request through the inherited request2 with a String
 * handler. The handler parses the body with Gson and reports either the map or null, while
 * transport failures pass through unchanged. The overrides turn on caching, mark errors as silent
 * and set keepEmptyResult to false for the base request logic.
 */
package com.zaltatro.ktv.android.protocol;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.List;
import java.util.Map;

/**
 * 从协议获取配置
 */
public class ConfigMapProtocol extends BaseProtocol {

    public ConfigMapProtocol(Context context) {
        super(context);
    }

    @Override
    protected boolean needsCache() {
        return true;
    }

    @Override
    protected boolean isSilentError() {
        return true;
    }

    public void loadConfigMap(final MapCallback callback) {
        ConfigKey configKey = KtvConfigKeys.kingsChatHelloRecommendedReplies;
        super.request2(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<String>(String.class) {

                    @Override
                    public void onSuccess(String result, boolean formCache) {
                        // Cached and fresh responses take the same path; formCache is passed along
                        // but never read.
                        handleConfigJson(result, formCache);
                    }

                    public void handleConfigJson(String json, boolean formCache) {
                        // An empty or null body skips parsing and ends in onSuccess(null) below.
                        if (!StringUtils.isEmpty(json)) {
                            Map<String, List<String>> dataMap = null;
                            Gson gson = new Gson();
                            // A malformed body makes fromJson throw; the exception is swallowed
                            // and dataMap stays null, so the caller sees onSuccess(null) rather
                            // than onFailure.
                            try {
                                TypeToken<Map<String, List<String>>> typeToken = new TypeToken<Map<String, List<String>>>() {
                                };
                                // dataMap是从服务器获取的原始数据
                                dataMap = gson.fromJson(json, typeToken.getType());
                            } catch (Exception ignore) {
                            }
                            if (dataMap != null && callback != null) {
                                callback.onSuccess(dataMap);
                                return;
                            }
                        }
                        // Reached for empty bodies, for unparsable bodies and for JSON that
                        // decodes to null, such as the literal null.
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errMsg, ProtocolError error) {
                        if (null != callback) {
                            callback.onFailure(statusCode, errMsg, error);
                        }
                    }

                });
    }

    @Override
    protected boolean keepEmptyResult() {
        return false;
    }

    public interface MapCallback extends ResponseListener<Map<String, List<String>>> {

    }
}
