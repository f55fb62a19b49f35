package com.zaltatro.ktv.android.protocol.theme;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.newsongs.ThemeClassifyTagList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 主题分类的全部标签：推荐标签和按大类分组的标签，一次取完
 */
public class ThemeClassifyProtocol extends BaseProtocol {

    public interface OnResultListener {
        void onSuccess(ThemeClassifyTagList tagList);

        void onError(int errCode, String errMsg, ProtocolError error);
    }

    public ThemeClassifyProtocol(Context context) {
        super(context);
    }

    public void request(final OnResultListener listener) {
        ConfigKey key = KtvUrlConfigKeys.accompanyClassifyUrl;
        super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<ThemeClassifyTagList>(ThemeClassifyTagList.class) {
            @Override
            public void onSuccess(ThemeClassifyTagList result, boolean fromCache) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg, ProtocolError error) {
                if (listener != null) {
                    listener.onError(code, msg, error);
                }
            }
        });
    }
}
