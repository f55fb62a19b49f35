package com.zaltatro.ktv.android.protocol.contribute;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.ads.ContributeRecommendOpusList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 推广（投稿）的作品列表，按页取。request：可以拿去推广的我的作品，lastOpusId 为上一页最后一个作品（0 为第一页），
 * count 为页大小；requestPage：按 urlKey 取我推广中的作品（评论区、动态区），page 从 1 开始
 */
public class ContributeOpusListProtocol extends BaseProtocol {

    public interface Callback {
        void onSuccess(ContributeRecommendOpusList opusList);

        void onFail(int code, String msg, ProtocolError error);
    }

    public ContributeOpusListProtocol(Context context) {
        super(context);
    }

    public void request(long playerId, long lastOpusId, int count, int type, final Callback callback) {
        putParam("playerId", playerId);
        putParam("lastOpusId", lastOpusId);
        putParam("count", count);
        putParam("type", type);
        ConfigKey configKey = KtvConfigKeys.opusOpuslistForComment;
        super.request2(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<ContributeRecommendOpusList>(ContributeRecommendOpusList.class) {
                    @Override
                    public void onSuccess(ContributeRecommendOpusList result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onFail(statusCode, errorMessage, error);
                        }
                    }
                });
    }

    public void requestPage(ConfigKey urlKey, long playerId, int page, int pageSize, final Callback callback) {
        putParam("playerId", playerId);
        putParam("page", page);
        putParam("pageSize", pageSize);
        super.request2(urlKey, ConfigUrls.getApiUrl(urlKey),
                new ResponseHandler<ContributeRecommendOpusList>(ContributeRecommendOpusList.class) {
                    @Override
                    public void onSuccess(ContributeRecommendOpusList result, boolean fromCache) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMessage, ProtocolError error) {
                        if (callback != null) {
                            callback.onFail(statusCode, errorMessage, error);
                        }
                    }
                });
    }
}
