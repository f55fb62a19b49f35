package com.zaltatro.android.app.userfeedback.history.protocol;

import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

import java.util.Map;

/**
 * 在一条反馈下追加一条用户消息：参数（fid、内容、来源、签名）以表单 POST。
 */
public class FeedbackSendRequest extends RequestPackage {

    private final Map<String, Object> params;

    public FeedbackSendRequest(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public String getUrl() {
        return ConfigUrls.getUrl(KtvConfigKeys.feedbackSendMessage);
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
        StringEntity entity = new StringEntity(FeedbackDetailRequest.encode(params), "UTF-8");
        entity.setContentType("application/x-www-form-urlencoded");
        return entity;
    }

    @Override
    public String getRequestModuleName() {
        return "FeedbackSendRequest";
    }

    @Override
    public String getRequestType() {
        return "POST";
    }
}
