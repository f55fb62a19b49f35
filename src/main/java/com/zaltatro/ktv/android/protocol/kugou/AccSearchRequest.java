package com.zaltatro.ktv.android.protocol.kugou;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.kugou.entity.AccSearchSongEntity;

/**
 * 伴奏搜索：按关键字分页搜伴奏（歌曲库搜索地址 ktv.accompany.url.accsong_search_v3）。
 * searchMode 大于 0 时只搜这个歌手（歌手 id）的歌。
 */
public class AccSearchRequest extends BaseProtocol {

    public interface AccSearchCallback {
        void onSuccess(AccSearchSongEntity entity);

        void onFail(int errCode, String errMsg, ProtocolError error);
    }

    public AccSearchRequest(Context context) {
        super(context);
    }

    public void search(String keyword, int page, int pageSize, int searchMode, final AccSearchCallback callback) {
        putParam("keyword", keyword);
        putParam("page", page);
        putParam("pagesize", pageSize);
        if (searchMode > 0) {
            putParam("singerId", searchMode);
        }
        ConfigKey configKey = KtvConfigKeys.accompanyAccsongSearchV3;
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
                    callback.onFail(code, msg, error);
                }
            }
        });
    }
}
