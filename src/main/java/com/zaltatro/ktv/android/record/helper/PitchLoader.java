package com.zaltatro.ktv.android.record.helper;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.dto.sing.song.songs.SongPitchV2;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.helper.JsonUtils;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.pitch.PitchProtocol;

/**
 * 加载一首歌的音高线：先读本地缓存（{@link KtvConfig#pitchDir} 下以歌曲 id 与 hash 命名的 JSON），
 * 没有时向服务端要，要到的存进缓存。结果交给监听者，并转给调用方自己的回调。
 */
public class PitchLoader {

    public interface PitchLoadListener {
        void onSuccess(SongPitchV2 result, PitchProtocol.PitchCallback callback);

        void onFailure();
    }

    private final Context context;
    private PitchLoadListener listener;

    public PitchLoader(Context context) {
        this.context = context;
    }

    public void setListener(PitchLoadListener listener) {
        this.listener = listener;
    }

    /**
     * @param cachePath    缓存文件，为空时按歌曲 id 与 hash 放在乐谱目录
     * @param retry        失败后再向服务端要几次
     * @param forceRefresh 为 true 时不读缓存
     * @param callback     调用方自己的回调，可为空
     */
    public void load(final String cachePath, final int retry, boolean forceRefresh, final int songId, final String hashKey,
                     final String albumAudioId, final String bitRate, final PitchProtocol.PitchCallback callback) {
        final String path = TextUtils.isEmpty(cachePath)
                ? KtvConfig.pitchDir + songId + "_" + hashKey + ".json" : cachePath;
        if (!forceRefresh && FileUtils.exists(path)) {
            byte[] bytes = FileUtils.readFileBytes(path);
            SongPitchV2 cached = bytes == null ? null : JsonUtils.fromJson(new String(bytes), SongPitchV2.class);
            if (cached != null && cached.getSongPitchList() != null) {
                notifySuccess(cached, callback);
                return;
            }
        }
        new PitchProtocol(context).request(songId, hashKey, albumAudioId, bitRate, new PitchProtocol.PitchCallback() {
            @Override
            public void onSuccess(SongPitchV2 result) {
                if (result == null) {
                    onFailure(0, null, null);
                    return;
                }
                FileUtils.writeToFile(JsonUtils.toJson(result), path);
                notifySuccess(result, callback);
            }

            @Override
            public void onFailure(int errCode, String errMsg, ProtocolError error) {
                if (retry > 0) {
                    load(cachePath, retry - 1, true, songId, hashKey, albumAudioId, bitRate, callback);
                    return;
                }
                if (callback != null) {
                    callback.onFailure(errCode, errMsg, error);
                }
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    private void notifySuccess(SongPitchV2 result, PitchProtocol.PitchCallback callback) {
        if (listener != null) {
            listener.onSuccess(result, callback);
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
