package com.zaltatro.common.push.protocol;

import com.zaltatro.common.network.NetworkClient;
import com.zaltatro.common.network.handler.ProgressCallback;
import com.zaltatro.common.network.handler.StreamResponseHandler;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.utils.LogUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 把推送 token 与用户 id 同步上报到配置给出的地址（注销时用户 id 为 0）。
 * execute 返回应答 JSON 里的 status，1 为成功；地址为空、网络或解析失败时返回 0
 */
public class PushTokenReporter extends RequestPackage implements StreamResponseHandler {

    private final String url;
    private final long userId;
    private final String token;
    private int status;

    public PushTokenReporter(String url, long userId, String token) {
        this.url = url;
        this.userId = userId;
        this.token = token;
    }

    public int execute() {
        status = 0;
        try {
            NetworkClient.getInstance().execute(this, this);
        } catch (Exception e) {
            LogUtils.error(e);
            status = 0;
        }
        return status;
    }

    @Override
    public void onReceiveStream(InputStream content, long contentLength, ProgressCallback callback) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = content.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        status = new JSONObject(out.toString("UTF-8")).optInt("status", 0);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getGetRequestParams() {
        return null;
    }

    @Override
    public Header[] getHttpHeaders() {
        return null;
    }

    @Override
    public HttpEntity getPostRequestEntity() {
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userid", String.valueOf(userId)));
        params.add(new BasicNameValuePair("token", token));
        try {
            return new UrlEncodedFormEntity(params, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getRequestModuleName() {
        return "PushTokenReporter";
    }

    @Override
    public String getRequestType() {
        return "POST";
    }
}
