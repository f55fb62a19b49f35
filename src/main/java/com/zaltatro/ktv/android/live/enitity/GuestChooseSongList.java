package com.zaltatro.ktv.android.live.enitity;

import java.util.ArrayList;
import java.util.List;

/**
 * 观众点歌列表（主播已点 / 观众已点）接口的结果。
 */
public class GuestChooseSongList {
	private List<GuestChooseSong> songList = new ArrayList<GuestChooseSong>();

	public List<GuestChooseSong> getSongList() {
		return songList;
	}
}
