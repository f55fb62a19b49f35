package com.zaltatro.ktv.android.protocol.relation;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

/**
 * 同意亲密关系申请（处理消息）
 */
public class RelationAgreeRequest extends SignedProtocol {

    public interface RelationAgreeCallback extends ResponseListener<IsSuccessResponse> {
    }

    public RelationAgreeRequest(Context context) {
        super(context);
    }

    /**
     * applyStatus 1 is the agreed state the apply list shows for an agreed row.
     *
     * @param applyFrom 4 the relation message list, 5 the PK comment panel
     */
    public void request(long applyPlayerId, int relationType, long msgId, int applyFrom,
                        final RelationAgreeCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.relationDealRequestUrl;
        putParam("applyPlayerId", applyPlayerId);
        putParam("relationType", relationType);
        putParam("msgId", msgId);
        putParam("applyStatus", 1);
        putParam("applyFrom", applyFrom);
        super.requestWithCallback(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<IsSuccessResponse>(IsSuccessResponse.class) {
                    @Override
                    public void onSuccess(IsSuccessResponse response, boolean isFromCache) {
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
