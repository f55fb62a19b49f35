/*
 * Sets or clears a relation from one user to another inside a room. It posts both user ids, the
 * room and an is_set flag to the managerSettingKey address. The untyped result, or the failure,
 * goes to a UserRelationCallback.
 */
package com.zaltatro.ktv.android.kroom.looplive.request;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class SetUserRelation extends BaseRoomRequest {

    public SetUserRelation(Context context) {
        super(context, 1);
    }

    /**
     * isSet is sent as given; the code applies no range check, so each value's meaning rests with
     * the server.
     */
    public void setUserRelation(long fromUserId, long toUserId, long roomId, int isSet, final UserRelationCallback callback) {
        putParam("from_user_id", fromUserId);
        putParam("to_user_id", toUserId);
        putParam("room_id", roomId);
        putParam("is_set", isSet);
        super.request2(KtvUrlConfigKeys.managerSettingKey, ConfigUrls.getBaseUrl(KtvUrlConfigKeys.managerSettingKey),
                new ResponseHandler<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(code, msg, error);
                        }
                    }
                });
    }

    /**
     * Caching is turned off for this request, while GetRoomFocusList turns it on.
     */
    @Override
    protected boolean needsCache() {
        return false;
    }

    public interface UserRelationCallback extends ResponseListener<Object> {

    }
}
