/*
 * Sends a signed relation check against a target player and returns the parsed RelationCheck
 * through the callback. Only toPlayerId is sent unconditionally. pkId, relationType and
 * relationSubType are put only when greater than zero, so passing 0 leaves that key out of the
 * request.
 */
package com.zaltatro.ktv.android.protocol.relation;

import android.content.Context;

import com.zaltatro.dto.sing.relation.RelationCheck;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class RelationCheckProtocol extends SignedProtocol  {
    public RelationCheckProtocol(Context context) {
		super(context);
	}

    public interface RelationCheckCallback extends ResponseListener<RelationCheck> {
    }

    public void checkRelation(long targetId, long pkId, int relationType, int relationSubType,
                              final RelationCheckCallback callback) {
        putParam("toPlayerId", targetId);
        // For example, targetId 42, pkId 0, relationType 2 and relationSubType 0 send only
        // toPlayerId=42 and relationType=2. Unlike ApplyRelationProtocol, a zero relationType here
        // omits the key instead of sending it.
        if (pkId > 0)
            putParam("pkId", pkId);
        if (relationType > 0)
            putParam("relationType", relationType);
        if (relationSubType > 0)
            putParam("relationSubType", relationSubType);
        super.requestWithCallback(
                KtvUrlConfigKeys.checkRelationUrl,
                ConfigUrls.getApiUrl(KtvUrlConfigKeys.checkRelationUrl),
                new ResponseHandler<RelationCheck>(RelationCheck.class) {
                    @Override
                    public void onSuccess(RelationCheck result, boolean isCachedData) {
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
