/*
 * Fetches a page of recommended players for the dynamic feed, sending playerId, page, pageSize and
 * an addrStatus flag to the API URL for friendHobbyPlayerV2. addrStatus tells the server whether
 * contact-based matching may be used, and it is 1 only when the app holds read-contacts permission
 * and the commonRecommandSwitchOpen config switch is on. Results and failures are relayed to the
 * DynamicRecommendCallback if one is given.
 */
package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.dto.sing.event.DynamicRecommendList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 动态页面推荐关注
 *
 */
public class DynamicRecommendListProtocol extends BaseProtocol{

	public DynamicRecommendListProtocol(Context context) {
		super(context);
	}
	
	
	public void getDynamicRecommendList(long playerId, int page, int pageSize, final DynamicRecommendCallback callback){
		// Permission is checked against the application context, not the context passed to the
		// constructor.
		boolean hasReadContactsPermission = PermissionHandler.hasReadContactsPermission(KGCommonApplication.getContext());
		
		putParam("playerId", playerId);
		putParam("page", page);
		putParam("pageSize", pageSize);
		// The && binds tighter than the ternary, so both conditions must hold for 1. Example:
		// permission granted but the switch off gives 0.
		putParam("addrStatus", hasReadContactsPermission && MainConfigManager.getInstance().getBoolean(KtvConfigKeys.commonRecommandSwitchOpen) ? 1 : 0);
		
		ConfigKey configKey = KtvConfigKeys.friendHobbyPlayerV2;
		String baseUrl = ConfigUrls.getApiUrl(configKey);
		// Uses plain request with only the handler, unlike the sibling protocols that also hand
		// the callback to requestWithCallback.
		super.request(configKey, baseUrl, new ResponseHandler<DynamicRecommendList>(DynamicRecommendList.class) {

			@Override
			public void onSuccess(DynamicRecommendList t, boolean fromCache) {
				if(callback != null){
					callback.onSuccess(t);
				}				
			}

			@Override
			public void onFailure(int code, String msg,
					ProtocolError protocolError) {
				if(callback != null){
					callback.onFailure(code, msg, protocolError);
				}				
			}
		});
	}	
	
	public interface DynamicRecommendCallback extends ResponseListener<DynamicRecommendList>{
		
	}
}
