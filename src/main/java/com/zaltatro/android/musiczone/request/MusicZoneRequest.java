package com.zaltatro.android.musiczone.request;

import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.functions.Func0;

/**
 * 音乐圈的 POST 请求：参数放在查询串，请求体为 JSON；依次试 urls（设了 ktv.server.base 时发往它，见 HttpConfig），
 * 第一个有回答的地址的回答体交给订阅者。
 */
public class MusicZoneRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static Observable<Object> post(final String[] urls, final Map<String, Object> params,
                                          final Map<String, Object> body, final String tag) {
        return Observable.defer(new Func0<Observable<Object>>() {
            @Override
            public Observable<Object> call() {
                IOException last = null;
                for (String url : urls) {
                    HttpUrl parsed = HttpUrl.parse(HttpConfig.resolveUrl(url));
                    if (parsed == null) {
                        continue;
                    }
                    HttpUrl.Builder builder = parsed.newBuilder();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    Request request = new Request.Builder().url(builder.build()).tag(tag)
                            .post(RequestBody.create(JSON, new JSONObject(body).toString())).build();
                    try {
                        Response response = CLIENT.newCall(request).execute();
                        return Observable.<Object>just(response.body());
                    } catch (IOException e) {
                        last = e;
                    }
                }
                return Observable.error(last != null ? last : new IOException("no url"));
            }
        });
    }
}
