package com.zaltatro.ktv.android.live.enitity;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间观众列表接口的结果：本页观众，以及登录观众数 pNum 和游客数 vNum。
 */
public class RoomViewerList {
	private List<RoomViewer> viewers = new ArrayList<RoomViewer>();
	private int pNum;
	private int vNum;

	public List<RoomViewer> getViewers() {
		return viewers;
	}

	public int getpNum() {
		return pNum;
	}

	public int getvNum() {
		return vNum;
	}
}
