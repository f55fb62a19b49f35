package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.ResultEntity;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 主播唱歌上报（记入主播已唱歌曲）：state 1 开唱，0 停唱；origin 是歌曲来源（主播歌单或观众点歌）。
 */
public class AnchorSingReportProtocol extends BaseProtocol {

    public AnchorSingReportProtocol(Context context) {
        super(context);
    }

    /** A null callback is allowed. */
    public void report(long anchorId, int songId, String songName, int state, int origin, final Callback l) {
        putParam("playerId", anchorId);
        putParam("songId", songId);
        putParam("songName", songName);
        putParam("state", state);
        putParam("origin", origin);
        super.requestWithCallback(KtvUrlConfigKeys.addAnchorSingedSongUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.addAnchorSingedSongUrl),
                new ResponseHandler<ResultEntity>(ResultEntity.class) {
                    @Override
                    public void onSuccess(ResultEntity data, boolean isCache) {
                        if (l != null) {
                            l.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, ProtocolError protocolError) {
                        if (l != null) {
                            l.onFailure(errorCode, errorMsg, protocolError);
                        }
                    }
                }, l);
    }

    public interface Callback extends ResponseListener<ResultEntity> {
    }
}
