package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.withdraw.TaskRecordList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 积分（任务）记录：某月（yyyyMM）的一页记录和当月积分合计。
 */
public class TaskRecordRequest extends BaseProtocol {

    public TaskRecordRequest(Context context) {
        super(context);
    }

    public void request(long playerId, String month, int page, int pageSize, final TaskRecordCallback callback) {
        putParam("playerId", playerId);
        putParam("month", (Object) month);
        putParam("page", page);
        putParam("pageSize", pageSize);
        ConfigKey key = KtvConfigKeys.rechargeWithdrawTaskRecordList;
        super.requestWithCallback(key, ConfigUrls.getUrl(key), new ResponseHandler<TaskRecordList>(TaskRecordList.class) {
            @Override
            public void onSuccess(TaskRecordList data, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int status, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(status, msg, error);
                }
            }
        }, callback);
    }

    public interface TaskRecordCallback extends ResponseListener<TaskRecordList> {
    }
}
