/*
 * Exchanges a third-party authorisation code for the user's profile with one synchronous POST.
 * fetchThirdInfo builds a JSON body in which pk holds a fresh key encrypted with a configured
 * public key, and params holds the code and token encrypted with that key. It then signs the query
 * parameters together with the body and hands the response to parseThirdInfo. Every failure it
 * catches comes back as a ThirdPartyInfo with failed set, never as null.
 */
package com.zaltatro.common.wxapi;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.ktv.framework.common.http.HttpConfig;
import com.zaltatro.common.useraccount.utils.Encryptor;
import com.zaltatro.common.useraccount.utils.UserAccountUtils;
import com.zaltatro.common.wxapi.WxLoginHelper.ThirdPartyInfo;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import org.json.JSONObject;

public class ThirdPartyInfoFetcher {
	
    public ThirdPartyInfoFetcher() {
    }
    
    public ThirdPartyInfo fetchThirdInfo(int partnerId, String code) {
        // The request goes through Retrofit's real API to the configured address (the server base
        // setting applies).
        String url = HttpConfig.resolveUrl(UrlFactory.getUrl(AppConfigKey.MP,
                "https://userinfo.example/v1/get_thirdinfo"));
        // Retrofit needs a base address, so the url is cut back to its host root; the full url is
        // passed again through @Url. A malformed address throws here, outside both try blocks.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(HttpUrl.get(url).resolve("/")).build();

        // One timestamp serves the body in milliseconds and the query in seconds; for example,
        // 1234567 ms becomes clienttime 1234.
        long clientTime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        // The same fresh key is sealed inside pk and also used to encrypt params, so each request
        // carries its own key.
        String key = UserAccountUtils.createKey();

        // pk
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject1.put("clienttime_ms", clientTime);
            jsonObject1.put("key", key);

            jsonObject.put("pk", Encryptor.encrypt(jsonObject1.toString(),
                    MainConfigManager.getInstance().getString(ConfigKeys.thirdInfoPublicKey)));

            //第三方授权后的code
            jsonObject2.put("third_code", code);
            jsonObject2.put("token", UserEnvironment.getToken());
            String content = jsonObject2.toString();
            String print = UserAccountUtils.encrypt(content, key);
            jsonObject.put("params", print);

            jsonObject.put("plat", 1);
            jsonObject.put("userid", UserEnvironment.getUserId());
            jsonObject.put("partnerid", partnerId);

            String thirdAppId;
            // 36 is the partner id that WxLoginHelper passes; any other id gets the other app id.
            if (partnerId == 36) {
                thirdAppId = WxLoginHelper.APP_ID;
            } else {
                thirdAppId = "YOUR_QQ_APP_ID";
            }
            jsonObject.put("third_appid", thirdAppId);
            jsonObject.put("clienttime_ms", clientTime);
        } catch (Exception e) {
            e.printStackTrace();
            ThirdPartyInfo info = new ThirdPartyInfo();
            info.failed = true;
            return info;
        }

        String requestJson = jsonObject.toString();
        // The default params with clienttime, signed together with the body.
        Map<String, String> parseParams = NetworkParamsFactory.getInstance().createDefault()
                .put("clienttime", String.valueOf(clientTime / 1000)).toMap();
        // Signed after clienttime is added and over the exact requestJson that is sent, so neither
        // may change after this line.
        parseParams.put("signature", UrlFactory.sign(DeviceUtils.getSignKey(), parseParams, requestJson));

        Call<ResponseBody> call = retrofit.create(ThirdInfoApi.class)
                .postThirdInfo(url, parseParams, RequestBody.create(MediaType.parse("application/json"), requestJson));

        try {
            // execute blocks the calling thread. A non-success HTTP status leaves body() null,
            // which parseThirdInfo turns into a failed result; only IOException is caught here.
            ResponseBody response = call.execute().body();
            return parseThirdInfo(response);
        } catch (IOException e) {
            ThirdPartyInfo info = new ThirdPartyInfo();
            info.failed = true;
            return info;
        }
    }

    private ThirdPartyInfo parseThirdInfo(ResponseBody response) {
        ThirdPartyInfo info = new ThirdPartyInfo();
        try {
            String content = response.string();
            JSONObject json = new JSONObject(content);
            // A missing status reads as 0 and counts as failure; error_code defaults to the text
            // "0".
            info.failed = json.optInt("status") != 1;
            info.errorCode = json.optInt("error_code", 0) + "";
            JSONObject dataJson = json.optJSONObject("data");
            if (dataJson != null && !info.failed) {
                info.openId = dataJson.optString("openid");
                JSONObject detailJson = dataJson.optJSONObject("third_info");
                if (detailJson != null) {
                    info.nickName = detailJson.optString("nick_name");
                    info.photo = detailJson.optString("photo");
                    // Profile fields are read only when status is 1 and data is present; an absent
                    // sex defaults to 1.
                    info.sex = detailJson.optInt("sex", 1);
                    info.province = detailJson.optString("province");
                    info.city = detailJson.optString("city");
                    info.unionId = detailJson.optString("unionid");
                }
            }
        } catch (Exception e) {
            info.failed = true;
        }
        return info;
    }

    public interface ThirdInfoApi {
        @POST
        Call<ResponseBody> postThirdInfo(@Url String url, @QueryMap Map<String, String> params, @Body RequestBody payload);
    }
}
