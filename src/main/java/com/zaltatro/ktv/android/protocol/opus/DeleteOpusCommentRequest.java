package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.SDelOpusComment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 删除作品下的一条评论（作品主人或评论者本人），服务器回答是否已删除。
 */
public class DeleteOpusCommentRequest extends BaseProtocol {

    public interface DeleteCommentCallback {
        void onSuccess(SDelOpusComment result);

        void onFail(int errCode, String msg, ProtocolError error);
    }

    public DeleteOpusCommentRequest(Context context) {
        super(context);
    }

    public void send(long opusId, long commentId, final DeleteCommentCallback callback) {
        putParam("playerId", GlobalUser.getPlayerId());
        putParam("opusId", opusId);
        putParam("commentId", commentId);
        ConfigKey key = KtvConfigKeys.opusDelComment;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<SDelOpusComment>(SDelOpusComment.class) {
            @Override
            public void onSuccess(SDelOpusComment result, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFail(code, msg, error);
                }
            }
        });
    }
}
