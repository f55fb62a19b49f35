/*
 * Fetches pages of nearby dynamic entries through one request object and republishes each reply
 * through the inherited publisher. Location-based fetches are published as local data and
 * unrestricted fetches as remote data. Each call builds its own callback, so the results arrive
 * asynchronously, and both paths ask for 20 items per page.
 */
package com.zaltatro.ktv.android.nearby.loader;

import com.zaltatro.dto.sing.nearby.NearbyDynamicEntity;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.response.ResponsePublisher;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.nearby.NearbyDynamicRequest;

import java.util.List;

/**
 * 
 * 1.按位置加载动态 2.不限位置加载动态
 * 
 */
public class NearbyDynamicLoader extends ResponsePublisher<List<NearbyDynamicEntity>>{

	/**
	 * Built once in the constructor from the fragment's activity and reused by every load.
	 */
	private NearbyDynamicRequest api;
	
	public NearbyDynamicLoader(KtvBaseFragment fragment) {
		super(fragment);
		api = new NearbyDynamicRequest(fragment.getActivity());
	}
	
	/**
	 * 按经纬度请求附近的动态
	 */
	public void loadByLocation(long playerId,int page,float lng,float lat){
		NearbyDynamicRequest.NearbyDynamicCallback listener = new NearbyDynamicRequest.NearbyDynamicCallback() {
			
			@Override
			public void onSuccess(List<NearbyDynamicEntity> response) {
				NearbyDynamicLoader.this.publishData(response, ResponseData.TYPE_LOCAL);
			}
			
			@Override
			public void onFailure(int statusCode, String content,
					ProtocolError error) {
				// Unlike loadNearby, the failure is published without a response type.
				NearbyDynamicLoader.this.publishRequest(statusCode, content, error);
			}
		};
		// Going through the string keeps the float's short decimal form: 116.4f becomes 116.4,
		// whereas a direct widening gives 116.40000152587890625.
		double dlng = Double.parseDouble(String.valueOf(lng));
		double dlat = Double.parseDouble(String.valueOf(lat));
		api.fetch(playerId, page, 20, dlng, dlat, listener);
	}
	
	/**
	 * 请求不限位置的动态
	 */
	public void loadNearby(long playerId,int page){
		NearbyDynamicRequest.NearbyDynamicCallback listener = new NearbyDynamicRequest.NearbyDynamicCallback() {
			
			@Override
			public void onSuccess(List<NearbyDynamicEntity> response) {
				NearbyDynamicLoader.this.publishData(response, ResponseData.TYPE_REMOTE);
			}
			
			@Override
			public void onFailure(int statusCode, String content,
					ProtocolError error) {
				// Failures here carry the remote type so that listeners can tell them apart from
				// location-based failures.
				NearbyDynamicLoader.this.publishRequest(statusCode, content, error, ResponseData.TYPE_REMOTE);
			}
		};
		api.fetch(playerId, page, 20, listener);
	}

}
