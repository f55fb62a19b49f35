package com.zaltatro.ktv.android.protocol.kugou;

import android.content.Context;

import com.zaltatro.dto.sing.banner.ActivityListInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 活动入口列表：轮播的活动（activityList）、收起的活动（shrinkActivityList）和挂件（spreadActivityList）；
 * fromType 区分入口（1 直播间，2 K房）
 */
public class ActivityListRequest extends BaseProtocol {

    public interface ActivityListCallback {
        void onSuccess(ActivityListInfo info);

        void onFailure(int code, String msg, ProtocolError error);
    }

    public ActivityListRequest(Context context) {
        super(context);
    }

    public void requestActivities(final ActivityListCallback callback, int fromType) {
        putParam("fromType", fromType);
        super.request(KtvConfigKeys.activityList, ConfigUrls.getApiUrl(KtvConfigKeys.activityList),
                new ResponseHandler<ActivityListInfo>(ActivityListInfo.class) {
                    @Override
                    public void onSuccess(ActivityListInfo result, boolean fromCache) {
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
