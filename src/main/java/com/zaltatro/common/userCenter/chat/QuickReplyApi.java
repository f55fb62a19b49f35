/*
 * Builds, without executing, a Retrofit call that fetches the chat quick-reply list. The URL comes
 * from configuration, with a fixed default, and a one-off service is created against that URL's
 * host root. The query parameters are the common request parameters plus a ciphered time-based
 * key, the user id and a fixed version. Callers get a Call that they must execute or enqueue
 * themselves.
 */
package com.zaltatro.common.userCenter.chat;

import android.content.Context;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.common.userCenter.ChatMeetTipResult;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.RequestParamsUtils;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import java.util.Map;

public class QuickReplyApi {
    Context context;
    
    public QuickReplyApi(Context context) {
        this.context = context;
    }
    
    public Call<ChatMeetTipResult> loadQuickReplyList() {
        String url = HttpConfig.resolveUrl(UrlFactory.getUrl(ConfigKeys.QUICK_REPLY_URL, "http://encounter.example/encounter/get_quick_reply_list"));
        // The base URL is only the host root of the full URL, because the service method passes
        // the whole resolved URL through @Url, which Retrofit uses in place of the base.
        QuickReplyService service = new Retrofit.Builder()
            .baseUrl(HttpUrl.get(url).resolve("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(QuickReplyService.class);
        
        Map<String, Object> parames = RequestParamsUtils.buildRequestParams(context);
        
        // request key: two configured values, the device id and the current time in seconds
        String key = MainConfigManager.getInstance().getString(AppConfigKey.SIGN_SECRET_A) +
                MainConfigManager.getInstance().getString(AppConfigKey.SIGN_SECRET_B) +
                String.valueOf(DeviceUtils.getDeviceId(context)) +
                String.valueOf(System.currentTimeMillis() / 1000);
        
        StringCipher cipher = new StringCipher();
        // The plain key ends with the current time in seconds, so the ciphered value changes every
        // second.
        String encryptKey = cipher.encrypt(key);
        
        // Any "key" entry from the common parameters is dropped, so the ciphered key is the only
        // one sent.
        if (parames.containsKey("key")) {
            parames.remove("key");
        }
        parames.put("key", encryptKey);
        parames.put("kugouid", UserEnvironment.getUserId());
        parames.put("ver", 3);
        
        return service
                .fetchQuickReplies(url, parames);
    }
    
    /**
     * Each map entry is sent as a query parameter on a GET to the given URL, and the response is
     * parsed by Gson into ChatMeetTipResult.
     */
    private interface QuickReplyService {
        @GET
        Call<ChatMeetTipResult> fetchQuickReplies(@Url String url, @QueryMap Map<String, Object> params);
    }
}
