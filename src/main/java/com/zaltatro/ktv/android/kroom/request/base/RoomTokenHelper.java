package com.zaltatro.ktv.android.kroom.request.base;

import android.text.TextUtils;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkParamsFactory;

import java.util.Map;

/**
 * The token of a room request: the signed parameters (sign included) joined with the login token
 * of the user. Without a login it is empty.
 */
class RoomTokenHelper {

    static String buildToken(Map<String, Object> params) {
        String userToken = UserEnvironment.getToken();
        if (TextUtils.isEmpty(userToken)) {
            return "";
        }
        return NetworkParamsFactory.sign(NetworkParamsFactory.getSortedQueryString(params) + userToken);
    }
}
