package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.CoverOpusList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 翻唱页头部的作品总数（totalOpusNum）
 */
public class CoverOpusCountProtocol extends BaseProtocol {

    public interface Callback {
        void onSuccess(CoverOpusList list);

        void onFail(int code, String msg, ProtocolError protocolError);
    }

    public CoverOpusCountProtocol(Context context) {
        super(context);
    }

    public void request(int sex, final Callback callback) {
        putParam("sex", sex);
        ConfigKey key = KtvUrlConfigKeys.totalOpusNumBySongUrl;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<CoverOpusList>(CoverOpusList.class) {
            @Override
            public void onSuccess(CoverOpusList result, boolean fromCache) {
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
