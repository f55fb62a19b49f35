package com.zaltatro.ktv.android.protocol.kugou;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.kugou.entity.FeedbackLyricEntity;

import java.util.Map;

/**
 * 歌词错误反馈（lyricReplyUrl）：反馈的各项按字段名发给歌词反馈服务，收下时 onResult(1)。
 */
public class LyricFeedbackRequest extends BaseProtocol {

    public interface LyricFeedbackCallback {
        void onResult(int cmd);

        void onFail(String errorMsg, ProtocolError error);
    }

    public LyricFeedbackRequest(Context context) {
        super(context);
    }

    public void submit(FeedbackLyricEntity entity, final LyricFeedbackCallback callback) {
        JsonObject fields = new Gson().toJsonTree(entity).getAsJsonObject();
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            putParam(field.getKey(), field.getValue().getAsString());
        }
        super.request(KtvUrlConfigKeys.lyricReplyUrl, ConfigUrls.getApiUrl(KtvUrlConfigKeys.lyricReplyUrl),
                new ResponseHandler<Boolean>(Boolean.class) {
                    @Override
                    public void onSuccess(Boolean result, boolean isCache) {
                        if (callback != null) {
                            callback.onResult(1);
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        if (callback != null) {
                            callback.onFail(reason, protocolErr);
                        }
                    }
                });
    }
}
