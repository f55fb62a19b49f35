package com.zaltatro.android.userCenter.invite;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 报告用户看过了通讯录授权弹窗（ktv.friend.url.report_visit_contact_dialog）；source 是弹出它的页面
 * （如 3：K房邀请）。订阅时在订阅线程上请求，回答的 data.success 说服务器记下了没有。
 */
public class VisitContactDialogProtocol {

    public rx.Observable<ReportVisitContactDialogResult> report(final int source) {
        return rx.Observable.fromCallable(new Callable<ReportVisitContactDialogResult>() {
            @Override
            public ReportVisitContactDialogResult call() throws Exception {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("playerId", UserEnvironment.getUserId());
                params.put("token", UserEnvironment.getToken());
                params.put("source", source);
                KtvHttpClient.HttpResponse response = new KtvHttpClient().requestSync(false,
                        KtvUrlConfigKeys.reportVisitContactDialogUrl,
                        ConfigUrls.getApiUrl(KtvUrlConfigKeys.reportVisitContactDialogUrl), params);
                ReportVisitContactDialogResult result = new ReportVisitContactDialogResult();
                if (response == null || response.getResponseBytes() == null) {
                    return result;
                }
                JSONObject json = new JSONObject(new String(response.getResponseBytes(), Charset.forName("UTF-8")));
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    result.data = new Data();
                    result.data.success = data.optBoolean("success");
                }
                return result;
            }
        });
    }

    public static class ReportVisitContactDialogResult {
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        public boolean success;
    }
}
