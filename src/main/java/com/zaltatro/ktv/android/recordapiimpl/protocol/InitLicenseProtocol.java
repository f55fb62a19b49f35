/*
 * Requests license initialisation data and delivers the parsed InitLicenseEntity, or the error, to
 * a Callback. The request flag is switched on in the constructor, so it is already set before any
 * request from the instance. requestWithCallback receives the callback alongside the handler.
 */
package com.zaltatro.ktv.android.recordapiimpl.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.ConfigKeys;
import com.zaltatro.ktv.android.common.constant.UrlConstants;
import com.zaltatro.ktv.android.protocol.base.KtvProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.recordapiimpl.entity.InitLicenseEntity;

public class InitLicenseProtocol extends KtvProtocol {

    public InitLicenseProtocol(Context context) {
        super(context);
        setRequestFlag(true);
    }
    
    /**
     * No parameters are added; the URL comes from UrlConstants for the INIT_LICENSE key, and a
     * null callback makes both outcomes no-ops.
     */
    public void request(final Callback aCallback) {

        ConfigKey configKey = ConfigKeys.INIT_LICENSE;
        String url = UrlConstants.getInitLicenseUrl(configKey);
        super.requestWithCallback(configKey, url, new ResponseHandler(InitLicenseEntity.class) {
            @Override
            public void onResponse(Object entity, boolean outer) {
                success((InitLicenseEntity) entity, outer);
            }

            public void success(InitLicenseEntity entity, boolean outer) {
                if(aCallback != null){
                    aCallback.onSuccess(entity);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg, ProtocolError serverError) {
                if (aCallback != null) {
                    aCallback.onFail(errCode, errMsg, serverError);
                }
            }
        }, aCallback);
    }

    /**
     * Callers implement this to get the InitLicenseEntity, or the error code, message and
     * ProtocolError.
     */
    public interface Callback extends ProtocolCallback<InitLicenseEntity> {

    }
}
