package com.zaltatro.common.useraccount.entity;

import android.text.TextUtils;

import com.zaltatro.common.useraccount.utils.AccountCodec;
import com.zaltatro.common.useraccount.utils.UserAccountUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 解析登录接口的应答 {"status":..,"error_code":..,"data":{..}}。data 里的敏感字段放在 secu_params 中，
 * 用本次请求生成的 key（前 16 位为密钥，后 16 位为 IV）解密后并入 data。
 */
public class LoginResponseParser {
    private String aesKey;
    private String response;

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    /** 应答为空或不是 JSON 时抛出 JSONException，由调用方按请求异常处理 */
    public void parseInto(UserData userData) throws Exception {
        if (TextUtils.isEmpty(response)) {
            throw new JSONException("empty login response");
        }
        JSONObject root = new JSONObject(response);
        JSONObject data = root.optJSONObject("data");
        if (data != null && !TextUtils.isEmpty(data.optString("secu_params")) && aesKey != null && aesKey.length() >= 32) {
            String plain = UserAccountUtils.aesDecrypt(AccountCodec.decode(data.optString("secu_params")), "UTF-8",
                    aesKey.substring(0, 16), aesKey.substring(16, 32));
            JSONObject secure = new JSONObject(plain);
            for (Iterator<String> keys = secure.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, secure.get(key));
            }
        }
        userData.read(root.optInt("status"), root.optInt("error_code"), data);
    }
}
