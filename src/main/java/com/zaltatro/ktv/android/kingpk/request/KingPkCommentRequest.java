/*
 * Sends one PK comment from a given player on a given PK and reports the server's
 * IsSuccessResponse to a listener. sendComment resolves the comment endpoint and adds the required
 * player, PK and text parameters, plus type and extra when they are set. It then issues the
 * request with a handler that relays both outcomes to the callback, which may be null.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.match.IsSuccessResponse;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * PK评论
 */
public class KingPkCommentRequest extends BaseProtocol {

    public interface KingPkCommentCallback extends ResponseListener<IsSuccessResponse> {
    }

    public KingPkCommentRequest(Context context) {
        super(context);
    }

    /**
     * Unlike the rank fetches, the player id is an argument here and is not read from GlobalUser.
     */
    public void sendComment(final long userId, final long pkId, final String comment, final int type,
            final String extra, final KingPkCommentCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.kingsCommentUrl;
        String url = ConfigUrls.getApiUrl(configKey);
        putParam("playerId", userId);
        putParam("pkId", pkId);
        putParam("comment", (Object) comment);
        // type is sent only when positive, so 0 or a negative value leaves the field out. For
        // example, type 0 sends just playerId, pkId and comment.
        if (type > 0) {
            putParam("type", type);
        }
        // extra is added only when StringUtils.isEmpty reports it as non-empty.
        if (!StringUtils.isEmpty(extra)) {
            putParam("extra", (Object) extra);
        }
        super.requestWithCallback(configKey, url, new ResponseHandler<IsSuccessResponse>(IsSuccessResponse.class) {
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
