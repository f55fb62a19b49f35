/*
 * Sends the signed-in user's info-visibility setting to the user-center privacy endpoint and reads
 * back the outcome. requestPrivacyUpdate builds a PrivacyRequest and has NetworkManager run it
 * with a PrivacyResponseParser. It then asks the parser to fill a PrivacyResult from the response
 * text the parser holds. The JSON body carries the user id, the non-null visibility flags,
 * inherited extra parameters and a field p holding an encrypted JSON of client time, token and
 * info_visible.
 */
package com.zaltatro.android.userCenter.privacy;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.NetworkCallback;
import com.zaltatro.common.network.protocol.NetworkResponseListener;
import com.zaltatro.common.useraccount.entity.LoginTipsEvent;
import com.zaltatro.common.useraccount.utils.Encryptor;
import com.zaltatro.common.userCenter.protocol.UserCenterBaseProtocol;
import com.zaltatro.common.userinfo.entity.UserData;
import com.zaltatro.common.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class UserInfoPrivacyApi {

    /**
     * Runs synchronously on the calling thread. Any exception from execution or parsing is logged,
     * and the result keeps whatever fields were set so far. infoVisible is written last in every
     * case, so it echoes the requested value even when the server call failed.
     */
    public static PrivacyResult requestPrivacyUpdate(int visible) {
        PrivacyResult result = new PrivacyResult();
        PrivacyRequest request = new PrivacyRequest(visible);
        NetworkResponseListener parser = new PrivacyResponseParser();
        try {
            NetworkManager.getInstance().execute(request, parser);
            // Parsing comes after execute because parseResult reads the body held by the parser,
            // and it does nothing while that body is still null.
            parser.getResponseData(result);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        result.infoVisible = visible;
        return result;
    }


    /**
     * Describes a POST to the URL configured under USER_INFO_PRIVACY_URL; each visibility field
     * left null is omitted from the body.
     */
    static class PrivacyRequest extends UserCenterBaseProtocol {
        private String requestBody;

        private Integer infoVisible;
        private Integer commentVisible;
        private Integer studentVisible;

        public PrivacyRequest() {
        }

        public PrivacyRequest(int infoVisible) {
            this.infoVisible = infoVisible;
        }

        @Override
        public ConfigKey getUrlConfigKey() {
            return ConfigKeys.USER_INFO_PRIVACY_URL;
        }

        @Override
        public String getRequestModuleName() {
            return "SetUserInfoPrivacyProtocol";
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            try {
                UserData user = UserEnvironment.getUserData();
                JSONObject jsoBody = new JSONObject();
                jsoBody.put("userid", user.userId);
                if (infoVisible != null) {
                    jsoBody.put("info_visible", infoVisible);
                }
                if (commentVisible != null) {
                    jsoBody.put("comment_visible", commentVisible);
                }
                if (studentVisible != null) {
                    jsoBody.put("student_visible", studentVisible);
                }
                // Inherited extra parameters are copied in after the visibility fields, so
                // JSONObject.put lets an entry with the same key replace them.
                for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                    jsoBody.put(entry.getKey(), entry.getValue());
                }
                // This inner object is encrypted with the key read from USER_INFO_ENCRYPT_KEY and
                // sent as p alongside the plain fields.
                JSONObject jsoP = new JSONObject();
                jsoP.put("clienttime", clientTime);
                jsoP.put("token", user.token);
                jsoP.put("info_visible", infoVisible);
                String p = Encryptor.encrypt(jsoP.toString(), MainConfigManager.getInstance().getString(ConfigKeys.USER_INFO_ENCRYPT_KEY));
                jsoBody.put("p", p);
                requestBody = jsoBody.toString();
                return new StringEntity(requestBody);
            } catch (Exception e) {
                if (LogUtils.isDebug()) {
                    LogUtils.error(e);
                }
                return null;
            }
        }
    }

    /**
     * Holds the response text until parseResult reads it; the header and content exception
     * callbacks leave that text untouched.
     */
    static class PrivacyResponseParser implements NetworkResponseListener {
        private String responseBody;

        @Override
        public void getResponseData(Object result) {
            parseResult((PrivacyResult) result);
        }

        @Override
        public void onHeaderException(int messageId, String methodName, int statusCode, Header[] headers) {
        }

        @Override
        public void onContentException(int messageId, String methodName, int statusCode, byte[] response) {
        }

        @Override
        public void setContext(byte[] bytes) {
            // Null or empty bytes leave responseBody unchanged, and a decoding error is ignored
            // the same way.
            if (bytes != null && bytes.length > 0) {
                try {
                    responseBody = new String(bytes, "UTF-8");
                } catch (Exception e) {
                }
            }
        }

        @Override
        public NetworkCallback.ResponseType getResponseType() {
            return NetworkCallback.ResponseType.STRING;
        }

        public void parseResult(PrivacyResult result) {
            if (responseBody != null) {
                try {
                    JSONObject root = new JSONObject(responseBody);
                    // A missing status counts as 0. Status 1 copies error_code, defaulting to 0.
                    // Status 0 with error_code 20018 posts a LoginTipsEvent with source
                    // self_user_center. Under status 0 a missing error_code makes getInt throw,
                    // which is caught below.
                    result.status = root.optInt("status", 0);
                    if (result.status == 1) {
                        result.errorCode = root.optInt("error_code", 0);
                    } else {
                        if (result.status == 0 && (root.getInt("error_code") == 20018)) {
                            final String fo = "self_user_center";
                            EventBus.getDefault().post(new LoginTipsEvent(fo));
                        }
                    }
                } catch (Exception e) {
                    if (LogUtils.isDebug()) {
                        LogUtils.error(e);
                    }
                }
            }
        }
    }
}
