package com.zaltatro.framework.service.ipc.core.statistics.cscc;

import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.common.statistics.cscc.entity.CsccResultHolder;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.apache.http.entity.ByteArrayEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * CSCC 统计通道的发送端。应用只有一个进程, 通道直接在本进程里分发: 记录在统计线程上经 KtvHttpClient
 * 发往它的配置项所存的地址 (GET 带上查询串, POST 带上请求体); 失败时把原因交给记录的回执。
 */
public class IpcTraceSender {

    private static final String TAG = "IpcTraceSender";

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** 通道在本进程, 应用起来后即可用 */
    public static boolean isConnected() {
        return KGCommonApplication.getContext() != null;
    }

    /** absolutelySend 为 true 时, 不论记录是否允许发送都发出 */
    public static void send(final CsccEntity entity, final boolean absolutelySend) {
        if (entity == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String error = deliver(entity, absolutelySend);
                if (error != null) {
                    LogUtils.error(TAG, entity.getConfigKey() + ": " + error);
                    CsccResultHolder callback = entity.getCallback();
                    if (callback != null) {
                        try {
                            callback.onFailure(error);
                        } catch (RemoteException e) {
                            LogUtils.error(e);
                        }
                    }
                }
            }
        });
    }

    /** 发出一条记录, 成功时为 null, 否则为失败原因 */
    static String deliver(CsccEntity entity, boolean absolutelySend) {
        if (!entity.isCanSend() && !absolutelySend) {
            return "can't send";
        }
        if (!entity.isIgnoreNetMode() && !UserEnvironment.isNetworkAllowed()) {
            return "offline";
        }
        String url = entity.getConfigKey() == null ? null
                : MainConfigManager.getInstance().getString(new ConfigKey(entity.getConfigKey()));
        if (TextUtils.isEmpty(url)) {
            return "url illegal";
        }
        boolean post = "POST".equalsIgnoreCase(entity.getRequestType());
        if (!post && !TextUtils.isEmpty(entity.getGetParams())) {
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + entity.getGetParams();
        }
        ByteArrayEntity body = null;
        if (post && entity.getPostBody() != null) {
            body = new ByteArrayEntity(entity.getPostBody());
            body.setContentType("application/x-www-form-urlencoded; charset=utf-8");
        }
        KtvHttpClient.HttpResponse response = new KtvHttpClient().performSync(post ? "POST" : "GET", url, body);
        if (response.isSuccess()) {
            return null;
        }
        int code = response.getStatusCode();
        return code == KtvHttpClient.ERROR_CONNECT || code == KtvHttpClient.ERROR_TIMEOUT ? "network error" : "server error";
    }
}
