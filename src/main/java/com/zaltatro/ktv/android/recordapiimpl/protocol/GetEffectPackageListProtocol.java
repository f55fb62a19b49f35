/*
 * Requests the list of face effect resources and reports the parsed FaceResource to a
 * TaskCallback, timing the call with ApmManager. request fills in fixed parameters, sends them to
 * a fixed endpoint, and then starts timing. The success path ends timing under the same key.
 */
package com.zaltatro.ktv.android.recordapiimpl.protocol;

import android.content.Context;

import com.dalvatec.callback.TaskCallback;
import com.dalvatec.core.AppContextProvider;
import com.dalvatec.record.video.entity.FaceResource;
import com.dalvatec.utils.VersionUtils;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 获取特效
 */
public class GetEffectPackageListProtocol extends PYJsonBaseProtocol {


    public GetEffectPackageListProtocol(Context context) {
        super(context);
    }


    /**
     * Marks every URL of this protocol as a CDN method.
     */
    @Override
    protected boolean isCdnMethod(String url) {
        return true;
    }

    public void request(final TaskCallback<FaceResource> callback) {
        addParam("plat", 2);
        addParam("version", VersionUtils.getVersion(AppContextProvider.getContext()));
        addParam("type_name", "android");
        addParam("page_index", 0);
        // A page size of Integer.MAX_VALUE (2147483647) with page_index 0 asks for the whole list
        // in one page.
        addParam("page_size", Integer.MAX_VALUE);
        ConfigKey configKey = new ConfigKey("ktv.dalvatec.url.get_face_resource");
        String url;
        // Both branches give the same endpoint, so debug and release builds call one URL.
        if (LogUtils.isDebug()) {
            url = "http://api.video-app.example" + "/show/v1/faceresource/list";
        } else {
            url = "http://api.video-app.example" + "/show/v1/faceresource/list";
        }
        super.request(configKey, url, new ResponseHandler(FaceResource.class) {

            @Override
            public void onResponse(Object bean, boolean outer) {
                success((FaceResource) bean, outer);
            }

            public void success(FaceResource bean, boolean outer) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
                // Timing ends only on success, with the same key and -2L value that startTiming
                // used. onFail passes no error details to the callback.
                ApmManager.getInstance().endTiming(getAPMDataEnum(), -2L);
            }

            @Override
            public void onFail(int errorCode, String errMsg, ProtocolError serverError) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
        ApmManager.getInstance().startTiming(getAPMDataEnum(), -2L);
    }

    @Override
    protected ApmDataEnum getAPMDataEnum() {
        return ApmDataEnum.APM_BABU_FACE_PACKAGE;
    }
}
