package com.zaltatro.ktv.android.protocol.match;

import android.content.Context;

import com.zaltatro.dto.sing.match.MatchSongDetailInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 一首歌的打擂详情(这首歌进行过的PK), 按页取: lastPkId 为上一页最后一场的 pkId, 第一页为 0。
 */
public class SongMatchDetailRequest extends BaseProtocol {

    public interface SongMatchDetailCallback {
        void onSuccess(MatchSongDetailInfo result);

        void onFail(int errCode, String e, ProtocolError errType);
    }

    public SongMatchDetailRequest(Context context) {
        super(context);
    }

    public void request(int songId, int lastPkId, int pageSize, final SongMatchDetailCallback callback) {
        putParam("songId", Integer.valueOf(songId));
        putParam("lastPkId", Integer.valueOf(lastPkId));
        putParam("pageSize", Integer.valueOf(pageSize));
        requestInternal(KtvUrlConfigKeys.pkMatchDetailV02Url, ConfigUrls.getServiceUrl(KtvUrlConfigKeys.pkMatchDetailV02Url), false,
                new ResponseHandler<MatchSongDetailInfo>(MatchSongDetailInfo.class) {
                    @Override
                    public void onSuccess(MatchSongDetailInfo result, boolean isCache) {
                        if (callback == null) {
                            return;
                        }
                        // 空的回答当作没有更多的打擂
                        callback.onSuccess(result == null ? new MatchSongDetailInfo() : result);
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (callback != null) {
                            callback.onFail(code, reason, protocolErr);
                        }
                    }
                });
    }
}
