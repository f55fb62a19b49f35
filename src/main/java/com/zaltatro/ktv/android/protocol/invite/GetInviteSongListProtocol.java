/*
 * Fetches a page of invite records for a player from the endpoint configured under
 * inviteRecordUrl, parsed as a SendInviteSongList. requestInviteSongList puts five caller-supplied
 * filter and paging values plus one fixed flag, and then sends a single request. Its handler
 * relays the parsed list or the error to the optional callback. Nothing here computes lastId or
 * pageSize, so the caller decides both on each call.
 */
package com.zaltatro.ktv.android.protocol.invite;

import android.content.Context;

import com.zaltatro.dto.sing.invite.SendInviteSongList;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class GetInviteSongListProtocol extends BaseProtocol {

    public GetInviteSongListProtocol(Context context) {
        super(context);
    }

    /**
     * type, subType, lastId and pageSize are sent exactly as given, with no range check. For
     * example, a pageSize of 0 or a negative lastId still reaches the server unchanged.
     */
    public void requestInviteSongList(long playerId, int type, int subType, long lastId, int pageSize, final InviteSongListCallback callback) {
        putParam("playerId", Long.valueOf(playerId));
        putParam("type", Integer.valueOf(type));
        putParam("subType", Integer.valueOf(subType));
        putParam("lastId", Long.valueOf(lastId));
        putParam("pageSize", Integer.valueOf(pageSize));
        // This flag is not a method argument and is always sent as 1, whatever the caller passes.
        putParam("isGaode", Integer.valueOf(1));

        // The handler parses the body into SendInviteSongList and drops fromCache before calling
        // back. A null callback means both success and failure are ignored.
        super.requestWithCallback(KtvUrlConfigKeys.inviteRecordUrl, ConfigUrls.getApiUrl(KtvUrlConfigKeys.inviteRecordUrl),
                new ResponseHandler<SendInviteSongList>(SendInviteSongList.class) {
                    @Override
                    public void onSuccess(SendInviteSongList result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int what, String msg, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(what, msg, error);
                        }
                    }
                }, callback);
    }

    public interface InviteSongListCallback extends ResponseListener<SendInviteSongList> {
    }
}
