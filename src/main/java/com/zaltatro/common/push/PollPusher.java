package com.zaltatro.common.push;

import android.text.TextUtils;

import com.zaltatro.android.common.handler.BaseResponseHandler;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.ConfigValues;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.network.protocol.BaseNetworkRequest;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.push.entity.PollResult;
import com.zaltatro.common.userinfo.entity.UserInfo;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ParamEncoder;

import java.util.Hashtable;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class PollPusher {
    public PollPusher() {
    }

    public PollResult requestPull() {
        final PollResult result;
        if(LogUtils.isDebug) {
            LogUtils.debug("PollPush", "request pull");
        }

        PullRequest request = new PollPusher.PullRequest();
        PollPusher.PullResponseHandler handler = new PollPusher.PullResponseHandler();

        try {
            NetworkManager client = NetworkManager.getInstance();
            client.execute(request, handler);
            result = new PollResult();
            handler.parsePullResponse(result);
            return result;
        } catch (Exception e) {
            LogUtils.error(e);
        }

        return null;
    }

    private class PullResponseHandler extends BaseResponseHandler {
        private PullResponseHandler() {
        }

        @Override
        public void getResponseData(Object result) {
            this.parsePullResponse((PollResult)result);
        }

        public void parsePullResponse(PollResult results) {
            if(!TextUtils.isEmpty(this.comeFrom)) {
                try {
                    JSONObject json = new JSONObject(this.comeFrom);
                    if(json.optInt("status") != 1) {
                        return;
                    }

                    PollResult data = PollResult.fromJson(json);
                    results.addMessages(data.getMessages());
                    results.addConfigs(data.getConfigs());
                } catch (Exception ignored) {
                    ;
                }

            }
        }
    }

    private class PullRequest extends BaseNetworkRequest {
        public PullRequest() {
            Hashtable params = new Hashtable();
            UserInfo user = UserEnvironment.getUserInfo();
            params.put("appid", ConfigValues.getInstance().getVersionString());
            params.put("", DeviceUtils.getDeviceId(KGCommonApplication.getContext()));
            params.put("machine", DeviceUtils.getDeviceModel());
            params.put("mid", DeviceUtils.getDeviceId(KGCommonApplication.getContext()));
            params.put("uuid", AppPreferences.getInstance().getString(277));
            params.put("", NetworkUtils.getNetworkType(KGCommonApplication.getContext()));
            long userId = user.userId;
            params.put("uid", Long.valueOf(userId));
            params.put("utype", AppPreferences.getInstance().getUserType());
            if(userId != 0L) {
                params.put("token", user.token);
            }

            params.put("", String.valueOf(System.currentTimeMillis() / 1000L));
            params.put("sign", UrlFactory.sign(ConfigValues.getInstance().getStringSetting(), params, null));
            Iterator iterator = params.keySet().iterator();

            // values are encoded only after the signature has been computed
            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                Object value = params.get(key);
                params.put(key, ParamEncoder.encode(String.valueOf(value)));
            }

            this.setParams(params);
        }

        @Override
        public ConfigKey getConfigKey() {
            return ConfigKeys.pushPollUrl;
        }

        @Override
        public String getRequestModuleName() {
            return "websocket-poll";
        }

        @Override
        public String getRequestType() {
            return "GET";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return null;
        }
    }
}
