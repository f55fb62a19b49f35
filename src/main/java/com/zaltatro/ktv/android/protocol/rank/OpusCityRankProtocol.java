package com.zaltatro.ktv.android.protocol.rank;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.rank.SLBSOpus;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 同城作品榜：按城市，或按定位坐标（附带城市）取一页
 */
public class OpusCityRankProtocol extends BaseProtocol {

    public interface OpusCityRankCallback extends ResponseListener<SLBSOpus> {
    }

    public OpusCityRankProtocol(Context context) {
        super(context);
    }

    /**
     * 按城市请求
     */
    public void requestByCity(int page, int pageSize, int cityCode, OpusCityRankCallback callback) {
        putParam("page", page);
        putParam("pageSize", pageSize);
        putParam("cityCode", cityCode);
        load(KtvUrlConfigKeys.rankCityGiftOpusListUrl, callback);
    }

    /**
     * 按定位坐标请求
     *
     * @param enter 入口，1 为发现页
     */
    public void requestByLocation(int enter, int page, int pageSize, float longitude, float latitude,
                                  int cityCode, OpusCityRankCallback callback) {
        putParam("enter", enter);
        putParam("page", page);
        putParam("pageSize", pageSize);
        putParam("lng", longitude);
        putParam("lat", latitude);
        putParam("cityCode", cityCode);
        load(KtvUrlConfigKeys.lbsGiftOpusListV03Url, callback);
    }

    /**
     * 附近页的作品：按定位坐标（不带城市）
     *
     * @param enter 入口，1 为附近页
     */
    public void loadByLocation(int enter, int page, int pageSize, float latitude, float longitude,
                               OpusCityRankCallback callback) {
        putParam("enter", enter);
        putParam("page", page);
        putParam("pageSize", pageSize);
        putParam("lng", longitude);
        putParam("lat", latitude);
        load(KtvUrlConfigKeys.lbsGiftOpusListV03Url, callback);
    }

    /**
     * 附近页的作品，没有定位时：不带坐标，由服务器决定范围
     */
    public void loadNearby(int enter, int page, int pageSize, OpusCityRankCallback callback) {
        putParam("enter", enter);
        putParam("page", page);
        putParam("pageSize", pageSize);
        load(KtvUrlConfigKeys.lbsGiftOpusListV03Url, callback);
    }

    private void load(ConfigKey key, final OpusCityRankCallback callback) {
        super.request(key, ConfigUrls.getUrlF(key), new ResponseHandler<SLBSOpus>(SLBSOpus.class) {

            @Override
            public void onSuccess(SLBSOpus parsedData, boolean isNet) {
                if (callback != null) {
                    callback.onSuccess(parsedData);
                }
            }

            @Override
            public void onFailure(int type, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(type, msg, error);
                }
            }
        });
    }
}
