package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.ClassifySongList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 分类标签下的歌曲列表，按标签 id 分页。
 */
public class ClassifySongListRequest extends BaseProtocol {

    public interface ClassifySongCallback extends ResponseListener<ClassifySongList> {
    }

    public ClassifySongListRequest(Context context) {
        super(context);
    }

    public void request(int tagId, int page, int pageSize, final ClassifySongCallback callback) {
        putParam("tagId", tagId);
        putParam("page", page);
        putParam("size", pageSize);
        ConfigKey key = KtvUrlConfigKeys.accompanyClassifyInfoUrl;
        super.requestWithCallback(key, ConfigUrls.getApiUrl(key), new ResponseHandler<ClassifySongList>(ClassifySongList.class) {
            @Override
            public void onSuccess(ClassifySongList result, boolean fromCache) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                callback.onFailure(code, msg, error);
            }
        }, callback);
    }
}
