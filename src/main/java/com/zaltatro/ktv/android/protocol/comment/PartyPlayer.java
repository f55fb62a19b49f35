package com.zaltatro.ktv.android.protocol.comment;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 赞（status 1）或取消赞（status 0）作品下的一条评论。
 */
public class PartyPlayer extends BaseProtocol {

    public interface ResultCallback {
        void onSuccess(Boolean result);

        void onError(int errorCode, String errorMsg, ProtocolError protocolError);
    }

    public PartyPlayer(Context context) {
        super(context);
    }

    /**
     * @param commentPlayerId 评论者
     * @param playerId        点赞的人
     * @param source          音乐圈的动态 id，可为空
     */
    public void praise(long opusId, long commentId, String content, long commentPlayerId, long playerId, int status,
            String source, final ResultCallback callback) {
        putParam("opusId", opusId);
        putParam("commentId", commentId);
        putParam("content", content == null ? "" : content);
        putParam("commentPlayerId", commentPlayerId);
        putParam("playerId", playerId);
        putParam("status", status);
        if (source != null) {
            putParam("sourceId", source);
        }
        ConfigKey key = KtvConfigKeys.opusCommentPraiseAddPraise;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<Boolean>(Boolean.class) {
            @Override
            public void onSuccess(Boolean result, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onError(code, msg, error);
                }
            }
        });
    }
}
