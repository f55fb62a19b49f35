/*
 * Requests an upload authorization string for a file in a given bucket. requestUploadAuthorization
 * fills a parameter table with the bucket, file name, method, app version, login state, token and
 * a verification code, plus the common network parameters. It runs a GET through NetworkManager
 * and parses the handler's responseBody into an UploadAuthResult whether or not execute threw. The
 * handler is an inner class so it can write the APM report it receives into the enclosing
 * instance, where getApmReport exposes it. An instance therefore carries state from its latest
 * request.
 */
package com.zaltatro.common.msgcenter.protocol;

import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.apm.report.ApmResponseHandler;
import com.zaltatro.common.apm.report.entity.ApmReportEntity;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.protocol.BaseNetworkRequest;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.util.KtvKeys;

import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadAuthProtocol {
    /**
     * Replaced with a fresh entity at each request, and may be overwritten by the handler during
     * execute; read it after the call returns.
     */
    private ApmReportEntity apmReport;

    /**
     * Fields keep their defaults (0, 0, null) when the reply is empty; authorization is set only
     * when the reply has a data object.
     */
    public static class UploadAuthResult {
        public int status;
        public int errorCode;
        public String authorization;
    }

    public class UploadAuthHandler extends ApmResponseHandler {
        public UploadAuthHandler() {

        }

        public void parseResponse(UploadAuthResult result) {
            // responseBody comes from ApmResponseHandler; a null or empty body leaves the result
            // untouched.
            if (TextUtils.isEmpty(responseBody))
                return;
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                // optInt yields 0 for a missing key, so a reply without status reads as 0 instead
                // of failing.
                int status = jsonObject.optInt("status");
                int err = jsonObject.optInt("error_code");
                result.status = status;
                result.errorCode = err;
                JSONObject data = jsonObject.optJSONObject("data");
                if(data != null) {
                    // optString gives an empty string when data lacks an authorization entry.
                    result.authorization = data.optString("authorization");
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }

        @Override
        public void getResponseData(Object arg0) {
            parseResponse((UploadAuthResult) arg0);
        }

        @Override
        public void setApmReport(ApmReportEntity report) {
            // Writes into the enclosing protocol, which is why this handler is an inner class
            // rather than a static one.
            UploadAuthProtocol.this.apmReport = report;
        }
    }

    private static class UploadAuthRequest extends BaseNetworkRequest {
        private int uploadType;

        public UploadAuthRequest(int uploadType) {
            this.uploadType = uploadType;
        }

        @Override
        public ConfigKey getConfigKey() {
            // The request always uses this one key. If the config has no value for it yet, a
            // default from ConfigUrls is stored first, so a value exists when the key is looked
            // up.
            ConfigKey configKey = KtvConfigKeys.bssAuthorizationBigV2;
            if (MainConfigManager.getInstance().getString(configKey) == null) {
                String configValue = ConfigUrls.getConfigValueOrDefault(configKey);
                MainConfigManager.getInstance().setConfigValue(configKey, configValue);
            }
            return configKey;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return null;
        }

        @Override
        public String getRequestModuleName() {
            return "UploadAuthorization";
        }

        @Override
        public String getRequestType() {
            return "GET";
        }
    }

    public UploadAuthResult requestUploadAuthorization(String mode, String fileName, String method, int uploadType) {
        UploadAuthResult ossResult = new UploadAuthResult();
        UploadAuthRequest request = new UploadAuthRequest(uploadType);
        UploadAuthHandler handler = new UploadAuthHandler();
        Hashtable<String, Object> table = new Hashtable<String, Object>();
        int extranet = 1;
        // Keys put here can be replaced by the common parameters merged below, since putAll
        // overwrites matching keys.
        table.put("bucket", mode);
        table.put("filename", fileName);
        table.put("method", method);
        table.put("version", DeviceUtils.getAppVersion(KGCommonApplication.getContext()));
        table.put("token", UserEnvironment.getToken());
        table.put("loginType", GlobalUser.isLoggedIn() ? "1" : "0");
        // The verification code is the device id, the bucket and that bucket's key, concatenated
        // in that order and then encrypted with StringCipher.
        table.put("buVerifyCode", new StringCipher().encrypt(DeviceUtils.getDeviceId() + mode + KtvKeys.getKeyForType(mode)));
        table.put("extranet", extranet);
        // userid is added only for a logged-in user, matching loginType 1.
        if (GlobalUser.isLoggedIn()) {
            table.put("userid", GlobalUser.getUserId());
        }
        // 公共参数 (appid、clientver、mid ...) 由 NetworkParamsFactory 给出
        table.putAll(NetworkParamsFactory.getInstance().createDefault().toMap());
        request.setParams(table);
        apmReport = new ApmReportEntity();
        try {
            // A thrown exception is only logged. Parsing still runs below, so a failed call
            // returns a result with default fields unless the handler already holds a body.
            NetworkManager.getInstance().execute(request, handler);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        handler.parseResponse(ossResult);
        return ossResult;
    }

    public ApmReportEntity getApmReport() {
        return apmReport;
    }

    /**
     * Bucket names to pass as mode to requestUploadAuthorization, which sends mode as the bucket
     * parameter.
     */
    public static class BucketNames {
        // 语音信息bucket
        public static String voiceBucket = "kgevoicemsg";
        // 图片信息bucket
        public static String imageBucket = "imagemsg";
        // web环境上传bucket
        public static String webImageBucket = "webimg";
    }
}
