/*
 * Sends an invite for a song to a player, with gift fields and a text message, to the endpoint
 * configured under inviteOpusLotteryUrl. requestInvite puts eight parameters and sends one
 * request, and its handler relays the parsed SInviteSongResult or the error to the optional
 * callback. getApmEnum supplies the APM tag APM_KTV_OPUS_INVITE that the base class requests for
 * this protocol.
 */
package com.zaltatro.ktv.android.protocol.invite;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.dto.sing.invite.SInviteSongResult;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class SendInviteProtocol extends BaseProtocol {

    public SendInviteProtocol(Context context) {
        super(context);
    }

    /**
     * inviterId and playerId are separate values. giftId and giftNum go out as given, with no
     * check that they agree, so a gift id with a count of 0 is still sent.
     */
    public void requestInvite(long inviterId, long playerId, int songId, int giftId, int giftNum, String content,
                              int dataSource, String cityName, final InviteCallback callback) {
        putParam("inviterId", Long.valueOf(inviterId));
        putParam("playerId", Long.valueOf(playerId));
        putParam("songId", Integer.valueOf(songId));
        putParam("giftId", Integer.valueOf(giftId));
        putParam("giftNum", Integer.valueOf(giftNum));
        // The casts to Object select the Object-typed putParam overload for the two String values.
        // A null content or cityName is passed on unchanged.
        putParam("content", (Object) content);
        putParam("dataSource", Integer.valueOf(dataSource));
        putParam("cityName", (Object) cityName);

        super.requestWithCallback(KtvUrlConfigKeys.inviteOpusLotteryUrl, ConfigUrls.getApiUrl(KtvUrlConfigKeys.inviteOpusLotteryUrl),
                new ResponseHandler<SInviteSongResult>(SInviteSongResult.class) {
                    @Override
                    public void onSuccess(SInviteSongResult result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int what, String msg, ProtocolError e) {
                        if (callback != null) {
                            callback.onFailure(what, msg, e);
                        }
                    }
                }, callback);
    }

    /**
     * Overrides the base hook so that requests from this class carry the opus-invite APM tag
     * rather than the default one.
     */
    @Override
    protected ApmDataEnum getApmEnum() {
        return ApmDataEnum.APM_KTV_OPUS_INVITE;
    }

    public interface InviteCallback extends ResponseListener<SInviteSongResult> {
    }
}
