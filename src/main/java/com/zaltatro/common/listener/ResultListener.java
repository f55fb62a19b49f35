package com.zaltatro.common.listener;

import com.zaltatro.common.network.ResponseCallback;
import com.zaltatro.common.useraccount.entity.LoginResult;
import com.zaltatro.common.useraccount.entity.UserEntity;

/**
 * 结果回调接口
 *
 */
public interface ResultListener {

    void onUserResult(int action, UserEntity result, LoginResult loginResult);

    /**
     * StatisticsListener names these id, name, type and ret, and uses only the id.
     */
    void onTrackResult(long action, String result, int success, ResponseCallback callback);

    void onFeedbackResult(String action, int result, int type, ResponseCallback callback);
}
