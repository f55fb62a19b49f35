package com.zaltatro.ktv.android.protocol.kugou;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.kugou.entity.ChorusLyricSegmentEntity;

/**
 * 同名合唱的歌词分段：按合唱 id 取服务端给出的默认段落。
 */
public class ChorusLyricProtocol extends BaseProtocol {

    public interface ChorusLyricListener extends ResponseListener<ChorusLyricSegmentEntity> {
    }

    public ChorusLyricProtocol(Context context) {
        super(context);
    }

    public void request(int chorusId, final ChorusLyricListener listener) {
        putParam("chorusId", Integer.valueOf(chorusId));
        ConfigKey configKey = KtvUrlConfigKeys.lyricChorusUrl;
        super.requestWithCallback(configKey,
                ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<ChorusLyricSegmentEntity>(ChorusLyricSegmentEntity.class) {

                    @Override
                    public void onSuccess(ChorusLyricSegmentEntity result, boolean fromCache) {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        if (listener != null) {
                            listener.onFailure(statusCode, errorMessage, error);
                        }
                    }
                },
                listener);
    }
}
