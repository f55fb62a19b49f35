package com.zaltatro.android.app.userfeedback.history.protocol;

import android.net.Uri;

import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.util.Map;

/**
 * 取一条反馈的往来消息（一页）：参数（fid、拉取方向、参考 id、页大小、签名）放在查询串里。
 */
public class FeedbackDetailRequest extends RequestPackage {

    private final Map<String, Object> params;

    public FeedbackDetailRequest(Map<String, Object> params) {
        this.params = params;
    }

    /** 参数的 "名=值&..."（值按 URL 编码） */
    static String encode(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(Uri.encode(String.valueOf(e.getValue())));
        }
        return sb.toString();
    }

    @Override
    public String getUrl() {
        return ConfigUrls.getUrl(KtvConfigKeys.feedbackDetailList);
    }

    @Override
    public String getGetRequestParams() {
        return encode(params);
    }

    @Override
    public Header[] getHttpHeaders() {
        return null;
    }

    @Override
    public HttpEntity getPostRequestEntity() {
        return null;
    }

    @Override
    public String getRequestModuleName() {
        return "FeedbackDetailRequest";
    }

    @Override
    public String getRequestType() {
        return "GET";
    }
}
