package com.zaltatro.ktv.android.protocol.video;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.video.VideoList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 视频列表，按页取（page 从 1 开始）：一类视频（type，如教学视频）、某首歌的视频（接着 videoId
 * 往后，没有 videoId 时按歌的 hash），或一个作品的教学视频（opusHash）。
 */
public class VideoListProtocol extends BaseProtocol {

    public interface Callback extends ResponseListener<VideoList> {
    }

    public VideoListProtocol(Context context) {
        super(context);
    }

    public void request(int page, int pageSize, int type, Callback callback) {
        putParam("page", page);
        putParam("pageSize", pageSize);
        putParam("type", type);
        send(callback);
    }

    public void request(int page, int pageSize, int type, String songHash, int videoId, Callback callback) {
        putParam("page", page);
        putParam("pageSize", pageSize);
        putParam("type", type);
        putParam("songHash", songHash == null ? "" : songHash);
        putParam("videoId", videoId);
        send(callback);
    }

    /** 几首歌（按 hash）各自的教学视频 */
    public void query(java.util.List<String> songHashes, Callback callback) {
        putParam("songHashes", android.text.TextUtils.join(",", songHashes));
        send(callback);
    }

    /** 按视频 id 取这些视频（瀑布流点开视频时） */
    public void request(java.util.List<Integer> videoIds, Callback callback) {
        putParam("videoIds", android.text.TextUtils.join(",", videoIds));
        send(callback);
    }

    public void request(String opusHash, Callback callback) {
        putParam("opusHash", opusHash == null ? "" : opusHash);
        send(callback);
    }

    private void send(final Callback callback) {
        ConfigKey key = KtvUrlConfigKeys.videoListUrl;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<VideoList>(VideoList.class) {
            @Override
            public void onSuccess(VideoList result, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(code, msg, error);
                }
            }
        });
    }
}
