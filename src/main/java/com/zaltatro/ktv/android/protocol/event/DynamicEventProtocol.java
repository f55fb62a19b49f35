/*
 * Requests the home feed of followed or friend activity, filters the returned events, and reports
 * load timing to APM. loadDynamicPage sends a callback-based request and keeps the filtered list
 * in cachedEvents for isEmptyDataList to read. loadDynamicMore installs a listener and pages
 * through requestWithPage. Both methods share addCommonParams, the pageType and isFriendFeed
 * fields that drive needsCache and getApmEnum, and the focusLoaded and friendLoaded flags, which
 * loadDynamicMore sets and loadDynamicPage's handler reads.
 */
package com.zaltatro.ktv.android.protocol.event;

import android.content.Context;

import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.dto.sing.event.EventDynamicInfo;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.dynamic.feed.EventListFilter;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.Collection;
import java.util.List;

/**
 * 首页关注/好友动态列表
 */
public class DynamicEventProtocol extends BaseProtocol {

	public interface DynamicEventCallback extends
			ResponseListener<EventDynamicInfo> {
	}

	public DynamicEventProtocol(Context context) {
		super(context);
	}

	/**
	 * Holds the currIndex of the latest load call, and needsCache treats 0 as the first page.
	 */
	private int pageType;
	/**
	 * Feed kind of the latest load call, which getApmEnum reads to pick the friend or focus
	 * metric.
	 */
	private boolean isFriendFeed;

	/**
	 * 加载动态列表
	 */
	public void loadDynamicPage(int currIndex, int pageSize, long playerId,
			long feedId, boolean isFriendFeed, int listType,
			final DynamicEventCallback callback) {
		addCommonParams(currIndex, pageSize, playerId, feedId);

		pageType = currIndex;
		this.isFriendFeed = isFriendFeed;
		// 好友动态与关注动态使用不同的接口
		ConfigKey confgKey = isFriendFeed ? KtvConfigKeys.eventListOnlyFriendV2
				: KtvConfigKeys.eventFriendEventListV12;

		// 列表类型为 1 时使用单独的接口
		if (listType == 1) {
			// listType 1 overrides both choices above, whatever isFriendFeed is.
			confgKey = KtvConfigKeys.eventFriendEventListForListen;
		}
		// Cleared before each first-page request so isEmptyDataList cannot see events left from an
		// earlier response.
		cachedEvents = null;
		super.requestWithCallback(confgKey, ConfigUrls.getApiUrl(confgKey),
				new ResponseHandler<EventDynamicInfo>(EventDynamicInfo.class) {

					@Override
					public void onSuccess(EventDynamicInfo result,
							boolean requestSuccess) {
						// This isFriendFeed is the captured method parameter, not the field, so a
						// later call that changes the field does not change this branch.
						if (!isFriendFeed) {
							// para is 2 once a loadDynamicMore success for the focus feed has
							// happened on this instance, and 1 before that.
							if (focusLoaded) {
								ApmManager
										.getInstance()
										.addParam(
												ApmDataEnum.APM_KTV_HOMEPAGE_FOCUS_DYNAMIC,
												"para", "2");
							} else {
								ApmManager
										.getInstance()
										.addParam(
												ApmDataEnum.APM_KTV_HOMEPAGE_FOCUS_DYNAMIC,
												"para", "1");
							}
							ApmManager.getInstance().setFlag(
									ApmDataEnum.APM_KTV_HOMEPAGE_FOCUS_DYNAMIC,
									true);
							ApmManager.getInstance().markEnd(
									ApmDataEnum.APM_KTV_HOMEPAGE_FOCUS_DYNAMIC,
									-2L);
						} else {
							if (friendLoaded) {
								ApmManager
										.getInstance()
										.addParam(
												ApmDataEnum.APM_KTV_HOMEPAGE_FRIEND_DYNAMIC,
												"para", "2");
							} else {
								ApmManager
										.getInstance()
										.addParam(
												ApmDataEnum.APM_KTV_HOMEPAGE_FRIEND_DYNAMIC,
												"para", "1");
							}

							ApmManager
									.getInstance()
									.setFlag(
											ApmDataEnum.APM_KTV_HOMEPAGE_FRIEND_DYNAMIC,
											true);
							ApmManager.getInstance().markEnd(
									ApmDataEnum.APM_KTV_HOMEPAGE_FRIEND_DYNAMIC,
									-2L);
						}
						// Filtering runs only for a non-empty list, so a null or empty result
						// reaches the callback untouched and leaves cachedEvents null.
						if (result != null
								&& result.getEventOpusInfo() != null
								&& result.getEventOpusInfo().size() > 0) {
							List<EventInfo> list = EventListFilter
									.tagAndFilterEvents(result
											.getEventOpusInfo(), listType);
							// Stored even when the filter returns null or an empty list, and in
							// both cases isEmptyDataList then reports empty.
							cachedEvents = list;
							if (list != null) {
								// A null filter result keeps the unfiltered list in the response.
								result.setEventOpusInfo(list);
							}
						}
						if (callback != null) {
							callback.onSuccess(result);
						}
					}

					@Override
					public void onFailure(int errCode, String errMsg,
							ProtocolError error) {
						if (callback != null) {
							callback.onFailure(errCode, errMsg, error);
						}
					}

				}, callback);
	}

	/**
	 * Puts the paging, player and feed values, the device id and fixed flags into the request
	 * parameters, and both load methods call it before choosing the endpoint.
	 */
	private void addCommonParams(int currIndex, int pageSize, long playerId,
			long feedId) {
		putParam("currIndex", currIndex);
		putParam("pageSize", pageSize);
		putParam("playerId", playerId);
		putParam("feedId", feedId);
		putParam("mId", (Object) DeviceUtils.getDeviceId(context));
		putParam("is_grabmic", (Object) "1");
		// Sends the value from net.jaltador.small.h.b as a decimal string.
		putParam("plugVersion", (Object) String.valueOf(net.jaltador.small.h.b(net.jaltador.small.g.ANDROIDKTV)));
		putParam("isCardQueue", 3);
	}

	/**
	 * Set only when a loadDynamicMore call succeeds and never reset, and they decide the para
	 * value reported by loadDynamicPage.
	 */
	private boolean focusLoaded;
	private boolean friendLoaded;

	/**
	 * 加载更多动态
	 */
	public void loadDynamicMore(int currIndex, int pageSize, long playerId,
			long feedId, boolean isFriendFeed, int listType,
			final DynamicEventCallback callback) {
		addCommonParams(currIndex, pageSize, playerId, feedId);
		pageType = currIndex;
		this.isFriendFeed = isFriendFeed;
		// 好友动态与关注动态使用不同的接口
		ConfigKey confgKey = isFriendFeed ? KtvConfigKeys.eventListOnlyFriendV2
				: KtvConfigKeys.eventFriendEventListV12;

		// 列表类型为 1 时使用单独的接口
		if (listType == 1) {
			confgKey = KtvConfigKeys.eventFriendEventListForListen;
		}
		// The listener must be installed before requestWithPage, which receives only the key and
		// callback.
		setListener(new ResponseHandler<EventDynamicInfo>(
				EventDynamicInfo.class) {

			@Override
			public void onSuccess(EventDynamicInfo result, boolean requestSuccess) {
				if (!isFriendFeed) {
					// After this, later loadDynamicPage calls for the same feed report para 2.
					focusLoaded = true;
				} else {
					friendLoaded = true;
				}
				if (result != null && result.getEventOpusInfo() != null
						&& result.getEventOpusInfo().size() > 0) {
					// Unlike the first page, the filtered list here is not stored in cachedEvents.
					List<EventInfo> list = EventListFilter.tagAndFilterEvents(
							result.getEventOpusInfo(), listType);
					if (list != null) {
						result.setEventOpusInfo(list);
					}
				}

				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onFailure(int errCode, String errMsg,
					ProtocolError error) {
				if (callback != null) {
					callback.onFailure(errCode, errMsg, error);
				}
			}
		});
		requestWithPage(confgKey, callback);
	}

	@Override
	protected boolean needsCache() {
		// Only the first page is cached: currIndex 0 gives true, while currIndex 20 gives false.
		return pageType == 0;
	}

	/**
	 * Filtered first-page events, or null when cleared or when nothing came back.
	 */
	private List<EventInfo> cachedEvents;

	@Override
	protected boolean isEmptyDataList() {
		// Null or empty cached events count as empty. Otherwise the cache is cleared and the base
		// rule decides, so a non-empty list affects only one check.
		if (CollectionUtils.isEmpty((Collection) cachedEvents)) {
			return true;
		}
		cachedEvents = null;
		return super.isEmptyDataList();
	}

	@Override
	protected boolean keepEmptyResult() {
		return false;
	}

	@Override
	protected ApmDataEnum getApmEnum() {
		// Reads the field from the most recent load call, so overlapping calls for different feeds
		// report under the later call's metric.
		if (isFriendFeed) {
			return ApmDataEnum.APM_KTV_HOMEPAGE_FRIEND_DYNAMIC;
		} else {
			return ApmDataEnum.APM_KTV_HOMEPAGE_FOCUS_DYNAMIC;
		}
	}

}
