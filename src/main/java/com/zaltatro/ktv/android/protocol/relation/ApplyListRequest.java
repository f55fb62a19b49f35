package com.zaltatro.ktv.android.protocol.relation;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.news.ApplyMessageList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

/**
 * 亲密关系申请消息列表（分页）
 */
public class ApplyListRequest extends SignedProtocol {

    public interface ApplyListCallback extends ResponseListener<ApplyMessageList> {
    }

    public ApplyListRequest(Context context) {
        super(context);
    }

    /**
     * @param category 消息类别，1 为亲密关系申请
     * @param page     页码，从 1 开始
     */
    public void request(int category, int page, int pageSize, final ApplyListCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.relationMsgListUrl;
        putParam("category", category);
        putParam("page", page);
        putParam("pageSize", pageSize);
        super.requestWithCallback(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<ApplyMessageList>(ApplyMessageList.class) {
                    @Override
                    public void onSuccess(ApplyMessageList response, boolean isFromCache) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(int failCode, String errMsg, ProtocolError errType) {
                        if (callback != null) {
                            callback.onFailure(failCode, errMsg, errType);
                        }
                    }
                }, callback);
    }
}
