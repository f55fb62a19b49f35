/*
 * Fetches the bounty member list for one race. requestBountyMembers puts the race id in as a
 * parameter and resolves the API address from a config key. It then hands a typed handler to the
 * base protocol, which parses the reply into BountyMemberList and reports back through the
 * handler.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.BountyMemberList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class BountyMemberListRequest extends BaseProtocol {
    public BountyMemberListRequest(Context context) {
        super(context);
    }

    public void requestBountyMembers(long raceId, BountyMemberListCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.fetchBountyMembersUrl;
        // raceId is boxed to Long and sent under "raceId" with no range check, so 0 or a negative
        // id goes out unchanged.
        putParam("raceId", Long.valueOf(raceId));
        super.requestWithCallback(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<BountyMemberList>(BountyMemberList.class) {
                    @Override
                    public void onSuccess(BountyMemberList result, boolean fromCache) {
                        // The fromCache flag is dropped, and a null callback turns both outcomes
                        // into a no-op.
                        if (callback != null) callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int responseCode, String msg, ProtocolError error) {
                        if (callback != null) callback.onFailure(responseCode, msg, error);
                    }
                }, callback);
    }

    public interface BountyMemberListCallback extends ResponseListener<BountyMemberList> { }
}
