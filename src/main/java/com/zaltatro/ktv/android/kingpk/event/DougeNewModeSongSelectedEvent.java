/*
 * BaseEvent holding a list of KingPkSongInfo, built either from one song or from a whole list. It
 * offers accessors for the first song and for a map of the songs keyed by song id.
 */
package com.zaltatro.ktv.android.kingpk.event;

import com.zaltatro.dto.sing.kingpk.KingPkSongInfo;
import com.zaltatro.ktv.android.common.event.BaseEvent;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DougeNewModeSongSelectedEvent extends BaseEvent {
	private List<KingPkSongInfo> songInfoList;

	public DougeNewModeSongSelectedEvent(KingPkSongInfo songInfo) {
		// A null song leaves songInfoList null rather than empty; otherwise the list is a
		// singleton list, which cannot be modified.
		if (songInfo != null) {
			List<KingPkSongInfo> list=Collections.singletonList(songInfo);
			this.songInfoList =list;
		}
	}

	public DougeNewModeSongSelectedEvent(List<KingPkSongInfo> songInfoList) {
		this.songInfoList = songInfoList;
	}

	public List<KingPkSongInfo> getSongInfoList() {
		return songInfoList;
	}

	public void setSongInfoList(List<KingPkSongInfo> songInfoList) {
		this.songInfoList = songInfoList;
	}

	public KingPkSongInfo getSongInfo() {
		List<KingPkSongInfo> songInfoList = this.songInfoList;
		// Returns the first element, or null when the list is empty or unset.
		return (CollectionUtils.isNotEmpty(songInfoList)) ? songInfoList.get(0) : null;
	}

	public Map<Integer, KingPkSongInfo> getSongInfoAsMap() {
		Map<Integer, KingPkSongInfo> map = new HashMap<Integer, KingPkSongInfo>();
		// Null entries are skipped, and songs sharing a songId collapse into one: the one that
		// appears last in the list wins, because put overwrites.
		for (KingPkSongInfo song : getSongInfoList()) {
			if (song != null)
				map.put(song.getSongId(), song);
		}
		return map;
	}
}
