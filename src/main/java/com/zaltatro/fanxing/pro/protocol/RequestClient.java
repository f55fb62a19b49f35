package com.zaltatro.fanxing.pro.protocol;

import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.framework.common.http.HttpConfig;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 直播协议的 HTTP 请求（在调用线程上同步发出，回答交回主线程；设了 ktv.server.base 时发往它，见 HttpConfig）：CDN 请求为带参数的 GET，
 * 服务请求为带请求体的 POST。失败时异常记到发请求的协议上（ErrorHelper 据此分来源）。
 */
public class RequestClient {

    public interface ResponseCallback {
        BaseProtocol getOwner();

        void onResponse(int statusCode, String content);
    }

    public interface ErrorCallback {
        void onFailure(int statusCode, String errorMessage);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private OkHttpClient client = new OkHttpClient();

    public void setTimeout(int timeoutMillis) {
        client = client.newBuilder().connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build();
    }

    public <L extends ResponseCallback & ErrorCallback> void postCdn(ConfigKey key, String url, Map<String, Object> params, L listener) {
        HttpUrl parsed = HttpUrl.parse(HttpConfig.resolveUrl(url));
        if (parsed == null) {
            deliverFailure(listener, 0, "bad url: " + url);
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        execute(new Request.Builder().url(builder.build()).get().build(), listener);
    }

    public <L extends ResponseCallback & ErrorCallback> void postService(ConfigKey key, String url, Map<String, String> headers,
                                                                          HttpEntity entity, L listener) {
        Request.Builder builder;
        try {
            byte[] body = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
            String type = entity != null && entity.getContentType() != null ? entity.getContentType().getValue()
                    : "application/json; charset=utf-8";
            builder = new Request.Builder().url(HttpConfig.resolveUrl(url)).post(RequestBody.create(MediaType.parse(type), body));
        } catch (IOException | IllegalArgumentException e) {
            listener.getOwner().setRequestException(e instanceof IOException ? (IOException) e : new IOException(e));
            deliverFailure(listener, 0, e.getMessage());
            return;
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        execute(builder.build(), listener);
    }

    private <L extends ResponseCallback & ErrorCallback> void execute(Request request, final L listener) {
        try (Response response = client.newCall(request).execute()) {
            final int code = response.code();
            final String content = response.body() != null ? response.body().string() : "";
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResponse(code, content);
                }
            });
        } catch (IOException e) {
            listener.getOwner().setRequestException(e);
            deliverFailure(listener, 0, e.getMessage());
        }
    }

    private void deliverFailure(final ErrorCallback listener, final int code, final String message) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(code, message);
            }
        });
    }
}
