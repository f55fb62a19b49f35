package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.AnchorAdeptSongList;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 获取房间点歌设置：主播歌单和点歌价格
 */
public class AnchorAdeptSongProtocol extends BaseProtocol {

    public AnchorAdeptSongProtocol(Context context) {
        super(context);
    }

    public void request(long anchorId, long roomId, final Callback callback) {
        putParam("anchorId", anchorId);
        putParam("roomId", roomId);
        super.request(KtvUrlConfigKeys.songDemandListUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.songDemandListUrl),
                new ResponseHandler<AnchorAdeptSongList>(AnchorAdeptSongList.class) {
                    @Override
                    public void onSuccess(AnchorAdeptSongList data, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, ProtocolError protocolError) {
                        if (callback != null) {
                            callback.onFail(errorCode, errorMsg, protocolError);
                        }
                    }
                });
    }

    public interface Callback {
        void onSuccess(AnchorAdeptSongList songList);

        void onFail(int code, String errorMsg, ProtocolError protocolError);
    }
}
