/*
 * Requests a CheckNewDeviceResult from the API URL configured for kingsCheckIsDougeNewDevice and
 * passes it to a caller's listener. It is sent through SignedProtocol.requestWithCallback with no
 * parameters. An anonymous ResponseHandler adapts the handler's two-argument success call to the
 * listener's one-argument form.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.main.CheckNewDeviceResult;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

/**
 * 检测是否为新设备
 */
public class CheckNewDeviceRequest extends SignedProtocol {
	
    public CheckNewDeviceRequest(Context context) {
        super(context);
    }
    
    public interface CheckNewDeviceCallback extends ResponseListener<CheckNewDeviceResult> {}
    
	public void checkNewDevice(final CheckNewDeviceCallback callback) {
		ConfigKey key = KtvConfigKeys.kingsCheckIsDougeNewDevice;
		super.requestWithCallback(key, ConfigUrls.getApiUrl(key),
				new ResponseHandler<CheckNewDeviceResult>(CheckNewDeviceResult.class) {

			// The isCache flag is dropped, so the listener cannot tell a cached result from a
			// fresh one. With a null callback, both success and failure do nothing.
			@Override
			public void onSuccess(CheckNewDeviceResult result, boolean isCache) {
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onFailure(int code, String reason, ProtocolError errCode) {
				if (callback != null) {
					callback.onFailure(code, reason, errCode);
				}
			}
		}, callback);
	}
}
