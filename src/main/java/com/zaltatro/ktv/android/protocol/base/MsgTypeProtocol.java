/*
 * Sends a player's per-message-type on/off switches to the server and passes the string reply to a
 * caller-supplied callback. requestMsgTypes puts the player id and a flattened switch string into
 * the inherited parameters. It then issues the request for the configured key through the base
 * class, with an anonymous handler that forwards the raw body or the failure.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

import java.util.Iterator;
import java.util.Map;

public class MsgTypeProtocol extends BaseProtocol {
    public MsgTypeProtocol(Context cxt) {
        super(cxt);
    }

    public void requestMsgTypes(long playerId, Map<Integer, Boolean> msgTypes,
                                final MsgTypeCallback callback) {
        super.putParam("playerId", Long.valueOf(playerId));
        super.putParam("msgType", (Object) buildMsgTypeParam(msgTypes));
        ConfigKey configKey = KtvConfigKeys.baseReportOfflineMsgSwitch;
        ResponseHandler<String> responseListener = new ResponseHandler<String>(String.class) {
            @Override
            public void onSuccess(String object, boolean isCacheData) {
                handleBody(object, isCacheData);
            }

            public void handleBody(String response, boolean isCacheData) {
                // A null callback is allowed; the response is then dropped.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(errorCode, errorMsg, error);
                }
            }
        };
        super.requestWithCallback(configKey, ConfigUrls.getApiUrl(configKey), responseListener, callback);
    }

    /**
     * Each entry becomes the type followed by "-1" for on or "-2" for off, and entries are joined
     * with ';' in the map's iteration order. Example: {3=true, 5=false} builds "3-1;5-2;" and the
     * trailing ';' is cut to give "3-1;5-2". An empty map yields "".
     */
    private String buildMsgTypeParam(Map<Integer, Boolean> msgTypes) {
            StringBuilder msgTypeBuilder = new StringBuilder();
            Iterator<Integer> keyIt = msgTypes.keySet().iterator();
            while(keyIt.hasNext()) {
                Integer msgType = keyIt.next();
                Boolean onOff = msgTypes.get(msgType);
                msgTypeBuilder.append(msgType).append(onOff? "-1;" : "-2;");
            }
            if (msgTypeBuilder.length() > 0) {
                msgTypeBuilder.delete(msgTypeBuilder.length() - 1, msgTypeBuilder.length());
            }
            return msgTypeBuilder.toString();
    }

    public interface MsgTypeCallback extends ResponseListener<String> {
    }
}
