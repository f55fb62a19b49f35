package com.zaltatro.ktv.android.protocol.kugou;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.kugou.entity.AccSearchSongEntity;

/**
 * 按类型搜伴奏：关键字分页搜伴奏，带搜索类型和排序方式（歌曲库搜索地址 ktv.accompany.url.accsong_search_v4）。
 */
public class AccSearchByTypeRequest extends BaseProtocol {

    public interface AccSearchByTypeCallback {
        void onSuccess(AccSearchSongEntity entity);

        void onFail(String errMsg, ProtocolError error);
    }

    public AccSearchByTypeRequest(Context context) {
        super(context);
    }

    public void search(String keyword, int page, int pageSize, int searchType, int sortType, final AccSearchByTypeCallback callback) {
        putParam("keyword", keyword);
        putParam("page", page);
        putParam("pagesize", pageSize);
        putParam("searchType", searchType);
        putParam("sortType", sortType);
        ConfigKey configKey = KtvUrlConfigKeys.accsongSearchV4Url;
        super.request2(configKey, ConfigUrls.getApiUrl(configKey), new ResponseHandler<AccSearchSongEntity>(AccSearchSongEntity.class) {
            @Override
            public void onSuccess(AccSearchSongEntity result, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFail(msg, error);
                }
            }
        });
    }
}
