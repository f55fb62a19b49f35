package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 房间 socket 的备用地址列表接口（socketListUrl）。sync 为 true 时在调用线程上请求并回调，
 * 回调返回后即可从 callback 取到它连上的 socket；否则在后台线程上请求。
 */
public class SocketIpListProtocol extends BaseProtocol {

    public SocketIpListProtocol(Context context) {
        super(context);
    }

    public void request(final Callback<String> callback, boolean sync) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                load(callback);
            }
        };
        if (sync) {
            task.run();
        } else {
            executor.execute(task);
        }
    }

    private void load(Callback<String> callback) {
        if (callback == null) {
            return;
        }
        String url = ConfigUrls.getUrl(KtvUrlConfigKeys.socketListUrl);
        KtvHttpClient.HttpResponse response = url == null ? null
                : httpClient.requestSync(true, KtvUrlConfigKeys.socketListUrl, url, params);
        if (response == null || response.getResponseBytes() == null) {
            callback.onFail("请求服务器失败，请重试一下吧", ProtocolError.server);
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(response.getResponseBytes(), "UTF-8"));
            if (json.optInt("code", -1) != 0) {
                callback.onFail(json.optString("msg"), ProtocolError.protocol);
                return;
            }
            JSONArray array = json.optJSONArray("data");
            if (array == null && json.optJSONObject("data") != null) {
                array = json.optJSONObject("data").optJSONArray("list");
            }
            List<String> addresses = new ArrayList<String>();
            for (int i = 0; array != null && i < array.length(); i++) {
                String address = array.optString(i);
                if (address != null && address.length() > 0) {
                    addresses.add(address);
                }
            }
            callback.onSuccess(addresses);
        } catch (Exception e) {
            callback.onFail("", ProtocolError.server);
        }
    }

    /**
     * 地址列表的回调；getSocket 给出回调里用这些地址连上的 socket（没连上为 null）。
     */
    public interface Callback<T> {
        void onSuccess(List<T> addresses);

        void onFail(String error, ProtocolError protocolError);

        Socket getSocket();
    }
}
