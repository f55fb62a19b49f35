/*
 * Fetches one page of a player's liked songs from the API URL for opus8FavoriteList, sending
 * playerId, pageSize and page. The player id and page are also kept in fields, because the
 * needsCache and isSilentError hooks read them to give caching and silent errors only to the first
 * page of the logged-in user's own list. The parsed OpusFavoriteList or the failure is relayed to
 * the callback.
 */
package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.player.OpusFavoriteList;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 获取个人中心点赞歌曲列表
 * 
 *
 */
public class OpusFavoriteListProtocol extends BaseProtocol{
	/**
	 * Copy of the last requested player id, read by the base-class hooks.
	 */
	private long playerId;
	/**
	 * Copy of the last requested page number, read by the base-class hooks.
	 */
	private int page;
	
	public OpusFavoriteListProtocol(Context context) {
		super(context);
	}	

	public void getOpusFavoriteList(long playerId, int pageSize, final int page, final OpusFavoriteListCallback callback){
		putParam("playerId", playerId);
		putParam("pageSize", pageSize);
		putParam("page", page);
		
		// These fields are assigned before requestWithCallback so the hooks see this request's
		// values and not those of a previous call on the same instance.
		this.playerId = playerId;
		this.page = page;
		
		ConfigKey configKey = KtvConfigKeys.opus8FavoriteList;
		String baseUrl = ConfigUrls.getApiUrl(configKey);
		
		super.requestWithCallback(configKey, baseUrl, new ResponseHandler<OpusFavoriteList>(OpusFavoriteList.class) {

			@Override
			public void onSuccess(OpusFavoriteList t, boolean fromCache) {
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
			}}, callback);
	}
	
	@Override
	protected boolean needsCache() {
		// Example: page 1 for the logged-in player gives true, while page 2 for that player, or
		// page 1 for someone else, gives false.
		return page == 1 && GlobalUser.getPlayerId() == playerId;
	}
	
	@Override
	protected boolean isSilentError() {
		// Same condition as needsCache, so the request whose result is cached is also the one
		// whose errors are kept silent.
		return page == 1 && GlobalUser.getPlayerId() == playerId;
	}
	
	public interface OpusFavoriteListCallback extends ResponseListener<OpusFavoriteList>{
		
	}
}
