package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.opus.SAddOpusComment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 给作品发一条评论（或回复一条评论），服务器回答新评论的 id。
 */
public class AddOpusCommentRequest extends BaseProtocol {

    public interface AddCommentCallback {
        void onSuccess(SAddOpusComment result);

        void onFail(int errCode, String msg, ProtocolError error);
    }

    private String tag = "AddOpusCommentRequest";

    public AddOpusCommentRequest(Context context) {
        super(context);
    }

    /**
     * The page that sends the comment, for the log of failed requests.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * @param playerId         演唱者（作品主人）
     * @param commentId        被回复的评论，0 为直接评论作品
     * @param senderId         发评论的人
     * @param replyPlayerId    被回复的人，0 为无
     * @param type             评论的种类
     * @param airTime          评论在作品里的时间点（毫秒）
     * @param sourceId         音乐圈的动态 id，可为空
     */
    public void send(long playerId, long opusId, String content, long commentId, long senderId, long replyPlayerId,
            int type, int airTime, int x, int y, String sourceId, final AddCommentCallback callback) {
        putParam("playerId", playerId);
        putParam("opusId", opusId);
        putParam("content", content);
        putParam("commentId", commentId);
        putParam("senderId", senderId);
        putParam("replyPlayerId", replyPlayerId);
        putParam("type", type);
        putParam("airTime", airTime);
        putParam("x", x);
        putParam("y", y);
        if (sourceId != null) {
            putParam("sourceId", sourceId);
        }
        ConfigKey key = KtvConfigKeys.opusAddCommentV2;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<SAddOpusComment>(SAddOpusComment.class) {
            @Override
            public void onSuccess(SAddOpusComment result, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(result == null ? new SAddOpusComment() : result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                LogUtils.info(tag, "add comment failed: " + code + " " + msg);
                if (callback != null) {
                    callback.onFail(code, msg, error);
                }
            }
        });
    }
}
