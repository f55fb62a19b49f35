package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 删除相册里的一张照片（照片删除地址 ktv.photo.url.deletev2）。回答的数据是状态，1 为已删除；
 * 没有数据的成功回答也算已删除。
 */
public class DeleteAlbumProtocol extends BaseProtocol {

    public interface Callback {
        void onSuccess(int status);

        void onError(String msg, ProtocolError error, int failStatus);
    }

    public DeleteAlbumProtocol(Context context) {
        super(context);
    }

    public void deleteAlbum(long playerId, String url, long albumId, int source, long time, final Callback callback) {
        putParam("playerId", Long.valueOf(playerId));
        putParam("url", url);
        putParam("albumId", Long.valueOf(albumId));
        putParam("source", Integer.valueOf(source));
        putParam("time", Long.valueOf(time));
        super.request2(KtvUrlConfigKeys.photoDeleteV2Url, ConfigUrls.getApiUrl(KtvUrlConfigKeys.photoDeleteV2Url),
                new ResponseHandler<Integer>(Integer.class) {
                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (callback != null) {
                            callback.onError(reason, protocolErr, code);
                        }
                    }

                    @Override
                    public void onSuccess(Integer status, boolean isCache) {
                        if (callback != null) {
                            callback.onSuccess(status == null ? 1 : status.intValue());
                        }
                    }
                });
    }
}
