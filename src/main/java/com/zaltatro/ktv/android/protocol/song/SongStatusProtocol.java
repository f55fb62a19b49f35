package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.newsongs.RespSongStatus;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

/**
 * 单曲的实时状态：能否演唱、付费与会员特权、专版（特征文件）哈希等。
 */
public class SongStatusProtocol extends BaseProtocol {

    public interface SongStatusCallback extends ResponseListener<RespSongStatus> {
    }

    public SongStatusProtocol(Context context) {
        super(context);
    }

    public void request(String hashKey, int songId, String bitRate, final SongStatusCallback callback) {
        request(hashKey, songId, bitRate, null, callback);
    }

    /** As above, for the chorus of the opus {@code opusHash} (none when empty). */
    public void request(String hashKey, int songId, String bitRate, String opusHash, final SongStatusCallback callback) {
        if (!TextUtils.isEmpty(opusHash)) {
            putParam("opusHash", opusHash);
        }
        putParam("hashKey", hashKey);
        putParam("songId", Integer.valueOf(songId));
        putParam("bitRate", bitRate);
        ConfigKey configKey = KtvUrlConfigKeys.songStatusRealtimeUrl;
        super.requestWithCallback(configKey,
                ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<RespSongStatus>(RespSongStatus.class) {

                    @Override
                    public void onSuccess(RespSongStatus result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onFailure(statusCode, errorMessage, error);
                        }
                    }
                },
                callback);
    }

    /**
     * The status a song goes on with when its status could not be read: no privilege is required
     * or described, no evaluation type, and nothing blocks the next step; its hashes stay.
     */
    public static void fillDefaultStatus(SongInfo info) {
        if (info == null) {
            return;
        }
        info.setAccOriginPrivilege(0);
        info.setComposePrivilege(0);
        info.setAccOriginPriDesc("");
        info.setComposePriDesc("");
        info.setComOriginPrivilege(0);
        info.setAccoOriginPrivilege(0);
        info.setReportTypeValue(0);
        info.setMemberPrivilege(0);
        info.setUnableNextStep(0);
    }
}
