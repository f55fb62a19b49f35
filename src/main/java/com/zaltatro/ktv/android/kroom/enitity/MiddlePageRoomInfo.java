package com.zaltatro.ktv.android.kroom.enitity;

/**
 * 歌曲中间页推荐的一个K歌房。
 */
public class MiddlePageRoomInfo {

	private long room_id;
	private String title; // 房间标题
	private String image; // 房间图片
	private int biz_type;
	private int is_pking;
	private int status; // 1 演唱中
	private String song_name; // 当前演唱歌曲名
	private int listener_cnt; // 听众人数

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public int getBiz_type() {
		return biz_type;
	}

	public int getIs_pking() {
		return is_pking;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSong_name() {
		return song_name;
	}

	public int getListener_cnt() {
		return listener_cnt;
	}
}
