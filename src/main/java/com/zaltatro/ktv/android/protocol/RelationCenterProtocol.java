/*
 * Checks the user's relation-center info and, when the server answers with status 4014, opens a
 * screen for editing gender and birthday. loadRelationCenter calls requestWithCallback, which gets
 * the StringCallback both inside its handler and as a separate argument. For 4014, getErrorField
 * names "data" as the error field. tryOpenRelationCenter reads errMsg as JSON to fill the launch
 * intent, and the failure still reaches the callback afterwards. setFromType must be called before
 * loading for its value to take effect.
 */
package com.zaltatro.ktv.android.protocol;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;
import com.zaltatro.ktv.stat.UmsAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关系中心，获得用户基本用户信息
 *
 */
public class RelationCenterProtocol extends SignedProtocol {

    /**
     * Zero by default; a value of 1 adds a tracking event on the 4014 path, and any value is
     * passed to the opened screen as KEY_FROM_TYPE.
     */
    private int fromType = 0;

    public RelationCenterProtocol(Context context) {
        super(context);
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void loadRelationCenter(final StringCallback callback) {

        ConfigKey key = KtvConfigKeys.dougeSweeteRlUserInfoCheck;
        super.requestWithCallback(key, ConfigUrls.getApiUrl(key), new ResponseHandler<String>(String.class) {

            @Override
            public void onSuccess(String result, boolean isCache) {
                handleRelationString(result, isCache);
            }

            public void handleRelationString(String result, boolean isCache) {
                if (callback != null)
                    callback.onSuccess(result);
            }

            @Override
            public void onFailure(int statusCode, String errMsg, ProtocolError error) {
                // The screen is opened first and onFailure still follows, so callers also receive
                // the 4014 failure.
                if (statusCode == 4014) {
                    tryOpenRelationCenter(statusCode, errMsg);
                }
                if (callback != null) {
                    callback.onFailure(statusCode, errMsg, error);
                }
            }
        }, callback);
    }

    private boolean tryOpenRelationCenter(int errCode, String errMsg) {
        if (errCode == 4014) {
            // An empty errMsg opens nothing and returns false; a JSONException after the tracking
            // event still returns true without starting the screen.
            if (!StringUtils.isEmpty(errMsg)) {
                try {
                    if (fromType == 1) {
                        UmsAgent.trackEventWithValue(context, "ktv_singerpk_relation_center_entrance_click", "2");
                    }

                    JSONObject json = new JSONObject(errMsg);
                    long serverTime = json.optLong("times"); // 系统时间
                    // A missing or non-positive "times" value falls back to the device clock; for
                    // example, times 0 becomes DeviceUtils.getCurrentTime().
                    if (serverTime <= 0) {
                        serverTime = DeviceUtils.getCurrentTime();
                    }
                    String birthDay = json.optString("birthday", "");// 出生日期
                    // Absent fields give an empty birthday and gender -1.
                    int gender = json.optInt("gender", -1);// 性别
                    Intent intent = new Intent();
                    intent.setClassName(context.getPackageName(),
                            "com.zaltatro.ktv.android.zone.fragment.KtvModifyRelationUserInfoActivity");
                    intent.putExtra("KEY_GENDER", gender);
                    intent.putExtra("KEY_BIRTHDAY", birthDay);
                    intent.putExtra("KEY_SERVER_TIME", serverTime);
                    intent.putExtra("KEY_FROM_TYPE", fromType);
                    context.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected String getErrorField(int errorCode) {
        // Only code 4014 maps to a field name; every other code returns null.
        if (errorCode == 4014) {
            return "data";
        }
        return null;
    }

    public interface StringCallback extends ResponseListener<String> {

    }
}
