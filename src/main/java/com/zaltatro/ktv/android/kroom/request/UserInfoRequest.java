/*
 * Fetches paged user information for a target user id and returns a UserInfo to an untyped
 * ResponseListener. loadUserInfos puts its own parameters, merges in the signed common parameters
 * built by getCommonParams, and calls request2 with a URL read from MainConfigManager instead of
 * ConfigUrls. getCommonParams collects the app id, client version, device id and a seconds
 * timestamp, and signs them with UserAccountUtils.generateSign. getResponseCode is overridden to
 * read the result code from the error_code field of the response JSON.
 */
package com.zaltatro.ktv.android.kroom.request;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.useraccount.utils.UserAccountUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.kroom.entity.UserInfo;
import com.zaltatro.ktv.android.kroom.request.base.BaseRoomRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.Hashtable;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息
 */
public class UserInfoRequest extends BaseRoomRequest{

    public UserInfoRequest(Context context) {
        super(context, 1);
    }

    /**
     * A raw listener, so onSuccess delivers the UserInfo as an Object.
     */
    public interface UserInfoCallback extends ResponseListener {}

    public void loadUserInfos(String userId, int page, int pageSize, ResponseListener listener ) {
        ConfigKey key = ConfigKeys.userInfoKey;

        putParam("t_userid", userId);//用户id
        putParam("page", page);//页数
        putParam("pagesize", pageSize);//页大小
        // A fresh signed table is built on every call, so the timestamp and signature are current
        // for this request.
        Hashtable<String, String> commonParams = getCommonParams();
        Set<String> keys = commonParams.keySet();
        // Each common entry is copied into the request parameters after the page fields have been
        // set.
        for(String tempKey : keys){
            putParam(tempKey, commonParams.get(tempKey));
        }

        // The URL for userInfoKey comes straight from MainConfigManager rather than ConfigUrls.
        super.request2(key,
                MainConfigManager.getInstance().getString(key),
                new ResponseHandler<UserInfo>(UserInfo.class){
                    @Override
                    public void onSuccess(UserInfo response, boolean isFullData) {
                        // A null listener silently drops the result, and isFullData is ignored.
                        if (listener != null) {
                            listener.onSuccess(response);
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String error, ProtocolError protocolError) {
                        if (listener != null) {
                            listener.onFailure(errorCode, error, protocolError);
                        }
                    }
                });
    }

    public Hashtable<String, String> getCommonParams(){
        long appid;
        try{
            // Parses the configured app id; a missing or non-numeric value throws and falls to the
            // catch block.
            appid = Long.valueOf(MainConfigManager.getInstance().getString(ConfigKeys.appIdKey));

        }catch(Exception e){
            // Falls back to the fixed id 1005 and logs only when debug logging is on.
            appid = 1005;
            if (LogUtils.isDebug) {
                LogUtils.debug("AbsUserInfoRequestPackage", "get appid error");
            }
        }

        String appkey = MainConfigManager.getInstance().getString(ConfigKeys.appKeyKey);
        int clientVer = DeviceUtils.getVersionCode(KGCommonApplication.getContext());
        String mid = DeviceUtils.getDeviceId(KGCommonApplication.getContext());
        // Seconds since the epoch, narrowed to int, for example 1700000000123 ms becomes
        // 1700000000.
        int clientTime = (int) (System.currentTimeMillis() / 1000);

        // Hashtable rejects null values, so mid and the signature must be non-null or put throws
        // NullPointerException.
        Hashtable<String, String> table = new Hashtable<String, String>();
        table.put("appid", String.valueOf(appid));
        table.put("clientver", String.valueOf(clientVer));
        table.put("mid", mid);
        table.put("clienttime", String.valueOf(clientTime));
        // The signature covers the app id, app key, client version and this same timestamp string,
        // so the clienttime sent must match what was signed.
        table.put("key", UserAccountUtils.generateSign(appid, appkey, clientVer, "" + clientTime));

        return table;
    }

    @Override
    protected int getResponseCode(JSONObject json) throws JSONException {
        // The result code is read from error_code; getInt throws JSONException when that field is
        // missing or not numeric.
        return json.getInt("error_code");
    }
}
