package com.zaltatro.ktv.android.live.enitity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间音效列表接口的结果。
 */
public class SoundEffectList {
	private List<SoundEffect> list = new ArrayList<SoundEffect>();

	public List<SoundEffect> getList() {
		return list;
	}
}
