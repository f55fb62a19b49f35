/*
 * Loads a page of the city wealth ranking and hands the parsed WealthStageRankingData to a
 * callback after applyShowKB2PlayerList has run on it. Logged-in users go to a signed endpoint and
 * guests to a CDN endpoint. loadWealthRank stores page and cumulusType in fields that the
 * needsCache, isSilentError and getApmEnum overrides read. As a result, only page 1 is cached and
 * fails silently, and a cumulusType of 1 is tracked under the same-city daily wealth APM entry.
 */
package com.zaltatro.ktv.android.protocol.rank;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.rank.WealthStageRankingData;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

import java.util.Map;
import java.util.TreeMap;

/**
 * 城市财富榜
 */
public class WealthStageRankProtocol extends SignedProtocol {

	/**
	 * Only loadWealthRank sets this field. loadWealthRankByKey leaves it as the previous call left
	 * it, or 0 before any call.
	 */
	private int page;
	private int cumulusType;

	public WealthStageRankProtocol(Context mContext) {
		super(mContext, 0);
	}

	/**
	 * enter is put before the shared parameters. buildCacheKey drops it, so page 1 results with
	 * different enter values share one cache entry.
	 */
	public void loadWealthRankForEnter(int enter, int cityCode, int cumulusType, int page, int pageSize, WealthStageRankCallback callback){
		putParam("enter", enter);
		loadWealthRank(cityCode, cumulusType, page, pageSize, callback);		
	}
	
	public void loadWealthRank(int cityCode, int cumulusType, int page, int pageSize, WealthStageRankCallback callback) {
		putParam("cityCode", cityCode);
		putParam("cumulusType", cumulusType);
		putParam("page", page);
		putParam("pageSize", pageSize);
		this.page = page;
		this.cumulusType = cumulusType;
		ConfigKey cityWealthListV2Url;
		// Logged-in users get the non-CDN URL with request mode 1, and guests get the CDN URL with
		// mode 0.
		if(GlobalUser.isLoggedIn()){
			cityWealthListV2Url = KtvUrlConfigKeys.cityWealthListV2Url;
			setRequestMode(1);
		}else{
			cityWealthListV2Url = KtvUrlConfigKeys.cityWealthListCdnV2Url;
			setRequestMode(0);
		}
		super.requestWithCallback(cityWealthListV2Url, ConfigUrls.getApiUrl(cityWealthListV2Url), new ResponseHandler<WealthStageRankingData>(WealthStageRankingData.class) {

			@Override
			public void onSuccess(WealthStageRankingData parsedData, boolean isNet) {
				// This reads the method parameter, not the field. A daily ranking (cumulusType 1)
				// sets the APM flag and end mark for that entry before the callback runs.
				if(cumulusType == 1){
					ApmManager.getInstance().setFlag(ApmDataEnum.APM_KTV_SAMECITY_WEALTH_DAY, true);
					ApmManager.getInstance().markEnd(ApmDataEnum.APM_KTV_SAMECITY_WEALTH_DAY, -2L);
				}
				if (callback != null) {
					WealthStageRankingData.applyShowKB2PlayerList(parsedData);
					callback.onSuccess(parsedData);
				}
			}

			@Override
			public void onFailure(int type, String msg, ProtocolError error) {
				if (callback != null) {
					callback.onFailure(type, msg, error);
				}
			}
		}, callback);
	}

	/**
	 * Picks the URL the same way, but does not set the request mode or the page and cumulusType
	 * fields. The listener is registered through setListener before request3 sends the request.
	 */
	public void loadWealthRankByKey(int cityCode, int cumulusType, int page,
			int pageSize, final WealthStageRankCallback callback) {
		putParam("cityCode", cityCode);
		putParam("cumulusType", cumulusType);
		putParam("page", page);
		putParam("pageSize", pageSize);
		
		ConfigKey cityWealthListV2Url;
		if(GlobalUser.isLoggedIn()){
			cityWealthListV2Url = KtvUrlConfigKeys.cityWealthListV2Url;
		}else{
			cityWealthListV2Url = KtvUrlConfigKeys.cityWealthListCdnV2Url;
		}
		
		setListener(new ResponseHandler<WealthStageRankingData>(WealthStageRankingData.class) {

			@Override
			public void onSuccess(WealthStageRankingData parsedData, boolean isNet) {
				if (callback != null) {
					WealthStageRankingData.applyShowKB2PlayerList(parsedData);
					callback.onSuccess(parsedData);
				}
			}

			@Override
			public void onFailure(int type, String msg, ProtocolError error) {
				if (callback != null) {
					callback.onFailure(type, msg, error);
				}
			}
		});
		request3(cityWealthListV2Url);
	}

	@Override
	protected boolean needsCache() {
		return page == 1;
	}

	@Override
	protected synchronized String buildCacheKey(String url, Map<String, Object> params) {
		// The TreeMap copy leaves the caller's parameters untouched. For example, cityCode=10,
		// cumulusType=1, page=1, pageSize=20, enter=3 yields a key built from cityCode,
		// cumulusType and page only.
		Map<String, Object> cacheParams = new TreeMap<String, Object>(params);
		cacheParams.remove("pageSize");
		cacheParams.remove("enter");
		return super.buildCacheKey(url, cacheParams);
	}

	@Override
	protected boolean isSilentError() {
		return page == 1;
	}
	
	@Override
	protected ApmDataEnum getApmEnum() {
		if(cumulusType == 1){
			return ApmDataEnum.APM_KTV_SAMECITY_WEALTH_DAY;
		}
		return super.getApmEnum();
	}

	public interface WealthStageRankCallback extends ResponseListener<WealthStageRankingData> {
	}
}
