/*
 * Requests a dialog banner from the address behind douGeNewuserBannerUrl and sends no parameters.
 * The base protocol parses the reply into DougeDialogBanner. The handler relays that result, or
 * the failure code, message and error, to DialogBannerCallback.
 */
package com.zaltatro.ktv.android.kingpk.request;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.kingpk.DougeDialogBanner;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

public class DougeDialogBannerRequest extends BaseProtocol {
    public DougeDialogBannerRequest(Context context) {
        super(context);
    }

    public void requestDialogBanner(DialogBannerCallback callback) {
        ConfigKey configKey = KtvUrlConfigKeys.douGeNewuserBannerUrl;
        // Takes the plain BaseProtocol path and overrides none of the cache or silent-error hooks
        // that some sibling requests turn on.
        super.requestWithCallback(configKey, ConfigUrls.getApiUrl(configKey),
                new ResponseHandler<DougeDialogBanner>(DougeDialogBanner.class) {
                    @Override
                    public void onSuccess(DougeDialogBanner result, boolean fromCache) {
                        // A null parsed result is forwarded as is; only the callback itself is
                        // null-checked.
                        if (callback != null) callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int responseCode, String msg, ProtocolError error) {
                        if (callback != null) callback.onFailure(responseCode, msg, error);
                    }
                }, callback);
    }

    public interface DialogBannerCallback extends ResponseListener<DougeDialogBanner> { }
}
