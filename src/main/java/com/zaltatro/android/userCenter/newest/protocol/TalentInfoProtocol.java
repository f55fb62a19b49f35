package com.zaltatro.android.userCenter.newest.protocol;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.UrlFactory;
import com.zaltatro.ktv.framework.common.http.HttpConfig;
import com.zaltatro.ktv.framework.common.util.CachePathUtil;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 用户的达人信息：带用户 id（和签名）GET 配置 userCenter.url.talent_info 的地址（没有配置时用默认地址），
 * 调用方执行请求并读应答 {"status":1,...}。
 */
public class TalentInfoProtocol {
    public static final ConfigKey TALENT_INFO_URL = new ConfigKey("userCenter.url.talent_info");
    private static final String DEFAULT_URL = "http://api.example/sing7/json/v2/talent_info";

    public static Call<ResponseBody> getTalentInfo(long userId) {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("userid", userId);
        params.put("times", System.currentTimeMillis());
        params.put("sign", CachePathUtil.signGetParams(params));
        String url = HttpConfig.resolveUrl(UrlFactory.getUrl(TALENT_INFO_URL, DEFAULT_URL));
        return new Retrofit.Builder()
                .baseUrl(HttpUrl.get(url).resolve("/"))
                .build()
                .create(TalentInfoApi.class)
                .getTalentInfo(url, params);
    }

    public interface TalentInfoApi {
        @GET
        Call<ResponseBody> getTalentInfo(@Url String url, @QueryMap Map<String, Object> params);
    }
}
