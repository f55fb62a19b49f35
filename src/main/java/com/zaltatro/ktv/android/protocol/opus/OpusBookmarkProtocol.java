package com.zaltatro.ktv.android.protocol.opus;

import android.content.Context;

import com.zaltatro.dto.sing.opus.AddOrDelBookmarkResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 收藏夹里的作品：取消收藏。结果的 result 为 1 成功、0 失败、2 操作太频繁
 */
public class OpusBookmarkProtocol extends BaseProtocol {

    public interface OpusBookmarkCallback extends ResponseListener<AddOrDelBookmarkResult> {
    }

    public OpusBookmarkProtocol(Context context) {
        super(context);
    }

    public void addBookmark(long playerId, long opusId, final OpusBookmarkCallback callback) {
        send(KtvConfigKeys.opus8AddFavorite, playerId, opusId, callback);
    }

    public void deleteBookmark(long playerId, long opusId, final OpusBookmarkCallback callback) {
        send(KtvConfigKeys.opus8DelFavorite, playerId, opusId, callback);
    }

    private void send(com.zaltatro.common.config.ConfigKey key, long playerId, long opusId, final OpusBookmarkCallback callback) {
        putParam("playerId", playerId);
        putParam("opusId", opusId);
        super.request(key, ConfigUrls.getUrl(key),
                new ResponseHandler<AddOrDelBookmarkResult>(AddOrDelBookmarkResult.class) {
                    @Override
                    public void onSuccess(AddOrDelBookmarkResult result, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(code, reason, error);
                        }
                    }
                });
    }
}
