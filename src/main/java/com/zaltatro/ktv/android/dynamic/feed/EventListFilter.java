/*
 * Filters feed event lists before display. It drops entries whose type needs a payload that is
 * missing or too short, and it drops every entry of type 116. filterHidden keeps entries not
 * flagged for hiding, tagAndFilterEvents also stamps each entry with the given extra type, and
 * filterValidNearby applies a similar table to nearby entities. Null or empty input yields an
 * empty list from filterHidden but null from the other two, and any type without a check passes
 * through unchanged.
 */
package com.zaltatro.ktv.android.dynamic.feed;

import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.nearby.NearbyDynamicEntity;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class EventListFilter {

	/**
	 * Always returns a new list, never null, and leaves the input list unmodified; every entry
	 * must be non-null.
	 */
	public static List<EventInfo> filterHidden(List<EventInfo> list) {
		List<EventInfo> result = new ArrayList<EventInfo>();
		if(CollectionUtils.isEmpty(list)) return result;
		for(EventInfo info : list){
			if(!info.isNeedHide()){
				result.add(info);
			}
		}
		return result;
	}

	public static List<EventInfo> tagAndFilterEvents(List<EventInfo> codeList, int extraType) {
		// Returns null rather than an empty list, so callers must check for it. A non-empty input
		// whose entries all fail still returns an empty list.
		if (codeList == null || codeList.size() == 0) {
			return null;
		}
		List<EventInfo> filterCodeList = new ArrayList<EventInfo>();
		for (EventInfo eventInfo : codeList) {
			// Tagging happens before the checks, so dropped entries are stamped as well, and the
			// change is made on the caller's own objects.
			eventInfo.setExtraType(extraType);
			// Each branch tests the type first, so a payload only matters for its own type. An
			// entry with a null extra is kept when its type needs no payload.
			if (eventInfo.getEventType() == 101
					&& (eventInfo.getExtra() == null || eventInfo.getExtra().getActivity() == null)) {
				// 缺少活动数据
				continue;
			} else if (eventInfo.getEventType() == 102
					&& (eventInfo.getExtra() == null || eventInfo.getExtra().getLives() == null)) {
				// 缺少直播数据
				continue;
			} else if (eventInfo.getEventType() == 103
					&& (eventInfo.getExtra() == null || eventInfo.getExtra().getPlayerBaseList() == null)) {
				// 缺少用户列表
				continue;
			} else if (eventInfo.getEventType() == 110
					&& (eventInfo.getExtra() == null || eventInfo.getExtra().getPlayerBaseList() == null)) {
				// 缺少用户列表
				continue;
			} else if (eventInfo.getEventType() == 104
					&& (eventInfo.getExtra() == null || eventInfo.getExtra().getAddrPlayerBaseList() == null)) {
				// 缺少地址用户列表
				continue;
			} else if (eventInfo.getEventType() == 106
					&& (eventInfo.getExtra() == null || eventInfo.getExtra().getTalkList() == null)) {
				// 缺少聊天数据
				continue;
			} else if (eventInfo.getEventType() == 108
					&& (eventInfo.getExtra() == null || eventInfo.getExtra().getPbVideoInfo() == null)) {
				// 缺少视频数据
				continue;
			} else if ((eventInfo.getEventType() == 105 ||
					eventInfo.getEventType() == 107 ||
					eventInfo.getEventType() == 8 ||
					eventInfo.getEventType() == 9) && eventInfo.getOpusBaseInfo() == null) {
				// 缺少作品数据
				continue;
			} else if (eventInfo.getEventType() == 109
					&& (eventInfo.getExtra() == null || CollectionUtils.isEmpty(eventInfo.getExtra().getKrooms())
					|| eventInfo.getExtra().getKrooms().size() < 3)) {// 房间数据不足3条
				// Types 109 and 113 need at least three items, so a list of two is dropped just
				// like a null or empty one.
				continue;
			} else if (eventInfo.getEventType() == 113
					&& (eventInfo.getExtra() == null || CollectionUtils.isEmpty(eventInfo.getExtra().getOpusList())
					|| eventInfo.getExtra().getOpusList().size() < 3)) {// 作品列表不足3条
				continue;
			} else if (eventInfo.getEventType() == 114
					&& (eventInfo.getExtra() == null || CollectionUtils.isEmpty(eventInfo.getExtra().getCardVideoInfo()))//卡片视频
				) {
				// Type 114 is dropped when its card video collection is null or empty.
				continue;
			} else if (eventInfo.getEventType() == 111
					&& (eventInfo.getExtra() == null || eventInfo.getExtra().getPkRecord() == null)) {  // 缺少PK数据
				continue;
			} else if (eventInfo.getEventType() == 116) {// 该类型不展示
				// Type 116 is dropped whatever its contents are.
				continue;
			} else {
				// Reached by types with no check above, and by checked types whose payload is
				// present.
				filterCodeList.add(eventInfo);
			}
		}
		return filterCodeList;
	}

	public static List<NearbyDynamicEntity> filterValidNearby(List<NearbyDynamicEntity> list) {
		// Same null-on-empty rule as tagAndFilterEvents, but entries are not tagged.
		if (list == null || list.size() == 0) {
			return null;
		}
		List<NearbyDynamicEntity> result = new ArrayList<NearbyDynamicEntity>();
		for (NearbyDynamicEntity eventInfo : list) {
			// Differs from tagAndFilterEvents in a few types: 105 needs a nested event in its
			// extra instead of opus info, 107 alone needs opus info, and types 8 and 9 are not
			// checked at all.
			if (eventInfo.getEventType() == 101
					&& (eventInfo.getExtra() == null || eventInfo.getExtra().getActivity() == null)) {
				// 缺少活动数据
				continue;
			} else if (eventInfo.getEventType() == 102
					&& (eventInfo.getExtra() == null || eventInfo.getExtra().getLives() == null)) {
				// 缺少直播数据
				continue;
			} else if (eventInfo.getEventType() == 103
					&& (eventInfo.getExtra() == null || eventInfo.getExtra().getPlayerBaseList() == null)) {
				// 缺少用户列表
				continue;
			} else if (eventInfo.getEventType() == 110
					&& (eventInfo.getExtra() == null || eventInfo.getExtra().getPlayerBaseList() == null)) {
				// 缺少用户列表
				continue;
			} else if (eventInfo.getEventType() == 104
					&& (eventInfo.getExtra() == null || eventInfo.getExtra().getAddrPlayerBaseList() == null)) {
				// 缺少地址用户列表
				continue;
			} else if (eventInfo.getEventType() == 106
					&& (eventInfo.getExtra() == null || eventInfo.getExtra().getTalkList() == null)) {
				// 缺少聊天数据
				continue;
			} else if (eventInfo.getEventType() == 105
					&& (eventInfo.getExtra() == null || eventInfo.getExtra().getEventInfo() == null)) {
				// 缺少被转发的动态
				continue;
			} else if (eventInfo.getEventType() == 108
					&& (eventInfo.getExtra() == null || eventInfo.getExtra().getPbVideoInfo() == null)) {
				// 缺少视频数据
				continue;
			} else if (eventInfo.getEventType() == 107
					&& eventInfo.getOpusBaseInfo() == null) {
				// 缺少作品数据
				continue;
			} else if (eventInfo.getEventType() == 109
					&& (eventInfo.getExtra() == null || CollectionUtils.isEmpty(eventInfo.getExtra().getKrooms())
					|| eventInfo.getExtra().getKrooms().size() < 3)) {// 房间数据不足3条
				continue;
			} else if (eventInfo.getEventType() == 113
					&& (eventInfo.getExtra() == null || CollectionUtils.isEmpty(eventInfo.getExtra().getOpusList())
					|| eventInfo.getExtra().getOpusList().size() < 3)) {// 作品列表不足3条
				continue;
			} else if (eventInfo.getEventType() == 111
					&& (eventInfo.getExtra() == null || eventInfo.getExtra().getPkRecord() == null)) {// 缺少PK数据
				continue;
			} else if (eventInfo.getEventType() == 114 //卡片视频
					&& (eventInfo.getExtra() == null || CollectionUtils.isEmpty(eventInfo.getExtra().getCardVideoInfo())
				)) {
				continue;
			} else if (eventInfo.getEventType() == 116) {// 该类型不展示
				continue;
			} else {
				result.add(eventInfo);
			}
		}
		return result;
	}
}
