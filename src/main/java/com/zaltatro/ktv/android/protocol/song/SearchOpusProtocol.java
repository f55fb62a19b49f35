package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.SearchOpusResultList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 搜作品：关键字、页码（从 1 开始）、每页条数、排序方式；opusType 1 只搜合唱作品，0 搜全部作品。
 * 结果带纠错提示（correctiontip）。
 */
public class SearchOpusProtocol extends BaseProtocol {

    public interface SearchOpusCallback extends ResponseListener<SearchOpusResultList> {
    }

    public SearchOpusProtocol(Context context) {
        super(context);
    }

    public void request(String keyword, int page, int pageSize, int sortMode, int opusType,
                        final SearchOpusCallback callback) {
        putParam("keyword", keyword == null ? "" : keyword);
        putParam("page", page);
        putParam("pagesize", pageSize);
        putParam("sort", sortMode);
        putParam("opusType", opusType);
        ConfigKey key = KtvUrlConfigKeys.searchOpusUrl;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<SearchOpusResultList>(SearchOpusResultList.class) {
            @Override
            public void onSuccess(SearchOpusResultList result, boolean fromCache) {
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
