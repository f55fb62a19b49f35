/*
 * Sends a signed relation application to another player, optionally carrying a gift and a pk id,
 * and passes the untyped result or the failure on to the caller. Optional ids and counts are put
 * only when positive, and then requestWithCallback is called. It receives both the wrapping
 * handler and the raw callback.
 */
package com.zaltatro.ktv.android.protocol.relation;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class ApplyRelationProtocol extends SignedProtocol  {
    public ApplyRelationProtocol(Context context) {
		super(context);
	}

    public interface ApplyRelationCallback extends ResponseListener<Object> {
    }

    public void applyRelation( long toPlayerId, long giftId, int giftNum, int relationType, int relationSubType,
                               int applyType, long pkId, int applyFrom,
                              final ApplyRelationCallback callback) {
        putParam("toPlayerId", toPlayerId);
        // Zero or negative giftId, giftNum and pkId leave their keys out entirely rather than
        // sending 0. For example, giftId 0 with giftNum 3 sends giftNum but no giftId. toPlayerId,
        // both relation types, applyType and applyFrom are sent on every call.
        if (giftId > 0)
            putParam("giftId", giftId);
        if (giftNum > 0)
            putParam("giftNum", giftNum);
        putParam("relationType", relationType);
        putParam("relationSubType", relationSubType);
        putParam("applyType", applyType);
        if (pkId > 0)
            putParam("pkId", pkId);
        putParam("applyFrom", applyFrom);
        super.requestWithCallback(KtvUrlConfigKeys.relationApplyUrl, ConfigUrls.getApiUrl(KtvUrlConfigKeys.relationApplyUrl),
                new ResponseHandler<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object result, boolean isCachedData) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int errorType, String errorMsg, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(errorType, errorMsg, error);
                        }
                    }
                }, callback);
    }

}
