package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.opus.SGetOpusCommentList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 作品的评论列表，一页 pageSize 条：commentId 为上一页最后一条评论（0 为第一页）。
 */
public class GetOpusCommentListRequest extends BaseProtocol {

    public interface CommentListCallback {
        void onSuccess(SGetOpusCommentList result);

        void onFail(int errCode, String msg, ProtocolError error);
    }

    public GetOpusCommentListRequest(Context context) {
        super(context);
    }

    public void send(long opusId, int pageSize, long commentId, long airTime, int x, int y,
            final CommentListCallback callback) {
        putParam("opusId", opusId);
        putParam("pageSize", pageSize);
        putParam("commentId", commentId);
        putParam("airTime", airTime);
        putParam("x", x);
        putParam("y", y);
        ConfigKey key = KtvConfigKeys.opusCommentListV03;
        super.request(key, ConfigUrls.getApiUrl(key),
                new ResponseHandler<SGetOpusCommentList>(SGetOpusCommentList.class) {
                    @Override
                    public void onSuccess(SGetOpusCommentList result, boolean fromCache) {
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
