/*
 * Queries the relation with a target player for a given source id and hands the server's reply to
 * the callback as a plain String, without parsing it into a DTO. The two ids are put before
 * requestWithCallback is called. Both the key and the URL come from
 * KtvConfigKeys.dougeSweeteRlTerminate.
 */
package com.zaltatro.ktv.android.protocol.relation;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

public class PlayerRelationProtocol extends SignedProtocol  {
    public PlayerRelationProtocol(Context context) {
		super(context);
	}

    public interface PlayerRelationCallback extends ResponseListener<String> {
    }

    public void queryRelation(long targetPid, int sourceId,
				final PlayerRelationCallback callback) {
    	// Keys are case-sensitive as written: targetPId with a capital I, and sId.
    	putParam("targetPId", targetPid);
    	putParam("sId", sourceId);

        super.requestWithCallback(KtvConfigKeys.dougeSweeteRlTerminate, 
        		ConfigUrls.getApiUrl(KtvConfigKeys.dougeSweeteRlTerminate),
                new ResponseHandler<String>(String.class) {

                    @Override
                    public void onSuccess(String result, boolean isCachedData) {
                        // A null callback is tolerated; the response is then discarded.
                        if (callback != null)
                            callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int errorType, String errorMsg, ProtocolError error) {
                        if (callback != null)
                            callback.onFailure(errorType, errorMsg, error);
                    }
                }, callback);
    }

}
