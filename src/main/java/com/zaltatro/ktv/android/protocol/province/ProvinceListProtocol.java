/*
 * Loads the province list as an SLBSProvince, allowing a cached copy because needsCache returns
 * true. loadProvinces installs one handler with setListener and then calls request(configKey).
 * That handler may send a second request to the service URL when the cached list is outdated or
 * cannot be read. Because the same handler stays installed, the callback can see onSuccess twice:
 * first with the cached list, then with the refreshed one.
 */
package com.zaltatro.ktv.android.protocol.province;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.rank.SLBSProvince;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

public class ProvinceListProtocol extends BaseProtocol {

	public ProvinceListProtocol(Context context) {
		super(context);
	}
	
	public void loadProvinces(final ProvinceListCallback callback) {
		final ConfigKey configKey = KtvConfigKeys.rankLbsGetCityList;
		final String url = ConfigUrls.getServiceUrl(configKey);
		setListener(new ResponseHandler<SLBSProvince>(SLBSProvince.class) {
            @Override
            public void onSuccess(SLBSProvince result, boolean fromCache) {
            	if (callback != null) {
					callback.onSuccess(result);
				}
            	// 如果缓存有，而且省份版本比当前版本低，那么请求新的省份列表
            	if (fromCache && result != null && KtvPreferences.getInt("newCityVersion", 0) > result.getCityVersion()) {
            		ProvinceListProtocol.this.request(configKey, url, null);
				}
            }

            @Override
            public void onFailure(int what, String msg, ProtocolError error) {
            	// 如果读取缓存失败，那么再请求接口
            	if (error == ProtocolError.cache) {
            		ProvinceListProtocol.this.request(configKey, url, null);
				} else if (callback != null) {
					callback.onFailure(what, msg, error);
				}
            }
        });
        // setListener runs first so that the handler is in place before this request can reply.
        request(configKey);
	}
	
	@Override
	protected boolean needsCache() {
		return true;
	}
	
	public interface ProvinceListCallback extends ResponseListener<SLBSProvince> {
	}
}
