/*
 * Loads a page of nearby chorus invitations, located by longitude and latitude when these are in
 * range, and passes the InviteChorusInfo result or the failure straight to the caller. The mode
 * given to loadNearby is kept in a field that needsCache reads. buildCacheKey leaves the
 * coordinates out, so a cached page does not depend on location.
 */
package com.zaltatro.ktv.android.protocol;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.news.InviteChorusInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import java.util.Map;
import java.util.TreeMap;

public class NearbyInviteChorusProtocol extends BaseProtocol {

	/**
	 * loadNearby sets this before request2, so needsCache sees the current call's value; only mode
	 * 1 is cached.
	 */
	private int mode;

	public NearbyInviteChorusProtocol(Context context) {
		super(context);
	}

	@Override
	protected boolean needsCache() {
		return mode == 1;
	}

	public interface InviteChorusCallback extends ResponseListener<InviteChorusInfo> {

	}

	public void loadNearby(int mode, int pageSize, final float longtitude,
			final float latitude,
			final InviteChorusCallback callback) {
	    
	    this.mode = mode;
		putParam("pageSize", pageSize);
		// The same mode value is sent as the page number.
		putParam("page", mode);

		// Coordinates outside the accepted ranges are not sent: longitude must lie in [-180, 180]
		// and latitude in (-90, 90].
		if (longtitude >= -180 && longtitude <= 180) {
			putParam("longitude", longtitude);
		}

		if (latitude > -90 && latitude <= 90) {
			putParam("latitude", latitude);
		}

		ConfigKey key = KtvConfigKeys.chatInviteChorusList;
		super.request2(key, ConfigUrls.getApiUrl(key), new ResponseHandler<InviteChorusInfo>(InviteChorusInfo.class) {

			@Override
			public void onSuccess(InviteChorusInfo result, boolean formCache) {
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onFailure(int statusCode, String errMsg, ProtocolError error) {
				if (callback != null) {
					callback.onFailure(statusCode, errMsg, error);
				}
			}
		});
	}

	
	  @Override
	  protected synchronized String buildCacheKey(String url, Map<String, Object> paramsMap) {
	      // Copying into a TreeMap lets the coordinates be removed for the key while the request's
	      // own parameters stay intact.
	      TreeMap<String, Object> treeMap = new TreeMap<String, Object>(paramsMap);
	      treeMap.remove("longitude"); // 经度
	      treeMap.remove("latitude");
	      return super.buildCacheKey(url, treeMap);
	  }
}
