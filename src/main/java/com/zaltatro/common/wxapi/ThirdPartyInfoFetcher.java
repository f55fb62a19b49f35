package com.zaltatro.common.wxapi;

import c.a.a.i;
import c.c.o;
import c.t_2;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkParamsFactory;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.useraccount.utils.Encryptor;
import com.zaltatro.common.useraccount.utils.UserAccountUtils;
import com.zaltatro.common.wxapi.WxLoginHelper.ThirdPartyInfo;

import d.ab;
import d.u;
import d.z;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

/**
 * Exchanges a third-party auth code for profile data through one encrypted JSON POST.
 */
public class ThirdPartyInfoFetcher {
	
    public ThirdPartyInfoFetcher() {
    }
    
    public ThirdPartyInfo fetchThirdInfo(int partnerId, String code) {
        t_2 retrofit = new t_2.a_2()
                .b("GetThirdInfoProtocol")
                .a(i.a())
                .a(UrlFactory.create(AppConfigKey.MP,
                        "https://userinfo.example/v1/get_thirdinfo"))
                .a(c.b.a.a_2.a())
                .a().b();

        // One timestamp goes into pk, the body and the query string, which is in seconds. For
        // example, 12345678 ms becomes clienttime 12345.
        long clientTime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        // A fresh key per request is sent inside pk, encrypted with the configured public key. It
        // also encrypts params, so the server must read pk before params.
        String key = UserAccountUtils.generateKey();

        // pk
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject1.put("clienttime_ms", clientTime);
            jsonObject1.put("key", key);

            jsonObject.put("pk", Encryptor.encrypt(jsonObject1.toString(),
                    MainConfigManager.getInstance().getConfig(ConfigKeys.thirdInfoPublicKey)));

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
            // Any partnerId other than 36 gets the QQ app id.
            if (partnerId == 36) {
                thirdAppId = WxLoginHelper.APP_ID;
            } else {
                thirdAppId = "YOUR_QQ_APP_ID";
            }
            jsonObject.put("third_appid", thirdAppId);
            jsonObject.put("clienttime_ms", clientTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String requestJson = jsonObject.toString();
        Map<String, String> parseParams = NetworkParamsFactory.getInstance().newBuilder()
                .put("clienttime", clientTime / 1000)
                .build(requestJson);

        c.b_2<ab> call = retrofit.a(ThirdInfoApi.class)
                .postThirdInfo(parseParams, z.a(u.a("application/json"), requestJson));

        try {
            ab response = call.a().d();
            return parseThirdInfo(response);
        } catch (IOException e) {
            ThirdPartyInfo info = new ThirdPartyInfo();
            info.failed = true;
            return info;
        }
    }

    private ThirdPartyInfo parseThirdInfo(ab response) {
        ThirdPartyInfo info = new ThirdPartyInfo();
        try {
            String content = response.f();
            JSONObject json = new JSONObject(content);
            // A status other than 1, including a missing one, marks failure. error_code defaults
            // to "0".
            info.failed = json.optInt("status") != 1;
            info.errorCode = json.optInt("error_code", 0) + "";
            JSONObject dataJson = json.optJSONObject("data");
            if (dataJson != null && !info.failed) {
                info.openId = dataJson.optString("openid");
                JSONObject detailJson = dataJson.optJSONObject("third_info");
                if (detailJson != null) {
                    info.nickName = detailJson.optString("nick_name");
                    info.photo = detailJson.optString("photo");
                    // sex defaults to 1 when absent.
                    info.sex = detailJson.optInt("sex", 1);
                    info.province = detailJson.optString("province");
                    info.city = detailJson.optString("city");
                    info.unionId = detailJson.optString("unionid");
                }
            }
        } catch (Exception e) {
            // A parse error marks failure but keeps any fields already filled.
            info.failed = true;
        }
        return info;
    }

    public interface ThirdInfoApi {
        @o
        c.b_2<ab> postThirdInfo(@c.c.u Map<String, String> params, @c.c.a_2 z payload);
    }
}
