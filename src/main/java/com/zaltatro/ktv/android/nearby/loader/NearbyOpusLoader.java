/*
 * Loads the opus city rank through one protocol object and forwards each reply through the
 * inherited publisher. Location-based results are tagged local and unrestricted results remote.
 * The caller chooses page and page size, and each call creates its own callback.
 */
package com.zaltatro.ktv.android.nearby.loader;

import com.zaltatro.dto.sing.rank.SLBSOpus;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.response.ResponseData;
import com.zaltatro.ktv.android.common.response.ResponsePublisher;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.rank.OpusCityRankProtocol;

public class NearbyOpusLoader extends ResponsePublisher<SLBSOpus>{

	
	/**
	 * Created in the constructor from the fragment's activity and shared by both loads.
	 */
	private OpusCityRankProtocol api;
	
	public NearbyOpusLoader(KtvBaseFragment fragment) {
		super(fragment);
		this.api = new OpusCityRankProtocol(fragment.getActivity());
	}

	
	/**
	 * 按位置请求附近作品榜
	 */
	public void loadByLocation(int playerId,int page,int pagesize,float lat,float lng){
		OpusCityRankProtocol.OpusCityRankCallback listener = new OpusCityRankProtocol.OpusCityRankCallback() {
			
			@Override
			public void onSuccess(SLBSOpus opus) {
				NearbyOpusLoader.this.publishData(opus, ResponseData.TYPE_LOCAL);
			}
			
			@Override
			public void onFailure(int statusCode, String content,
					ProtocolError error) {
				// Published without a response type, while loadNearby's failure is tagged remote.
				NearbyOpusLoader.this.publishRequest(statusCode, content, error);
			}
		};
		// Latitude is passed before longitude, matching this method's own parameter order.
		api.loadByLocation(playerId, page, pagesize, lat, lng, listener);
	}
	
	/**
	 * 请求不限位置的作品榜
	 */
	public void loadNearby(int playerId,int page,int pagesize){
		OpusCityRankProtocol.OpusCityRankCallback listener = new OpusCityRankProtocol.OpusCityRankCallback() {
			
			@Override
			public void onSuccess(SLBSOpus opus) {
				NearbyOpusLoader.this.publishData(opus, ResponseData.TYPE_REMOTE);
			}
			
			@Override
			public void onFailure(int statusCode, String content,
					ProtocolError error) {
				NearbyOpusLoader.this.publishRequest(statusCode, content, error, ResponseData.TYPE_REMOTE);
			}
		};
		api.loadNearby(playerId, page, pagesize, listener);
	}
}
