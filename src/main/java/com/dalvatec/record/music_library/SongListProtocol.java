package com.dalvatec.record.music_library;

import android.content.Context;

import com.dalvatec.callback.ListCallback;
import com.dalvatec.record.music_library.entity.SongInfoForRecord;
import com.dalvatec.record.music_library.entity.SongListForRecord;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

import java.util.ArrayList;
import java.util.Map;

/**
 * One page of the music library's songs from the video server (the hot list, a search, the
 * user's works), answered as a {@link SongListForRecord}.
 */
public class SongListProtocol extends BaseProtocol {

    public static final String HOST = "http://api.video-app.example";

    public SongListProtocol(Context context) {
        super(context);
    }

    public void request(String configKey, String path, Map<String, Object> query, final ListCallback<SongInfoForRecord> callback) {
        for (Map.Entry<String, Object> entry : query.entrySet()) {
            addParam(entry.getKey(), entry.getValue());
        }
        super.request(new ConfigKey(configKey), HOST + path, new ResponseHandler(SongListForRecord.class) {
            @Override
            public void onSuccess(Object bean, boolean outer) {
                SongListForRecord list = (SongListForRecord) bean;
                callback.onSuccess(list == null || list.song == null ? new ArrayList<SongInfoForRecord>() : list.song);
            }

            @Override
            public void onFailure(int errorCode, String errMsg, ProtocolError serverError) {
                callback.onError(errMsg);
            }
        });
    }
}
