package com.zaltatro.ktv.android.protocol.relation;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

/**
 * 拒绝亲密关系申请（处理消息，applyStatus 2 为已拒绝，与列表里的状态一致）
 */
public class ApplyRejectRequest extends SignedProtocol {

    public interface ApplyRejectCallback extends ResponseListener<Object> {
    }

    public ApplyRejectRequest(Context context) {
        super(context);
    }

    /**
     * @param category     消息类别，1 为亲密关系申请
     * @param msgId        申请消息的 id
     * @param relationType 关系类型，0 为不限
     */
    public void request(int category, long msgId, int relationType, final ApplyRejectCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.relationDealRequestUrl;
        putParam("category", category);
        putParam("msgId", msgId);
        putParam("relationType", relationType);
        putParam("applyStatus", 2);
        super.requestWithCallback(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object response, boolean isFromCache) {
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
