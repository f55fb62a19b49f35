package com.zaltatro.ktv.android.kroom.entity;

/**
 * 房间列表、搜索结果中的一个K歌房。字段名与服务端json一致。
 */
public class Room {

	public long id;
	public int room_type; // 1 有密码
	public String name; // 房间名
	public String image; // 房间图片
	public int owner_id; // 房主用户id
	public int mic_type; // 0普通房 1私密麦预选麦
	public int biz_type;
	public int status; // 1 演唱中 0 空闲
	public String song_name; // 当前演唱歌曲名
	public String singer; // 当前演唱歌手
	public int roomate_cnt; // 在线人数
	public int is_pking;
	public int official;
	public String tag_text; // 标签
	public String tag_name;
	public String city;
	public String hot_top; // 热度标签图
	public float total_tickets;

	public void setId(long id) {
		this.id = id;
	}

	public void setRoom_type(int room_type) {
		this.room_type = room_type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setOwner_id(int owner_id) {
		this.owner_id = owner_id;
	}

	public void setSong_name(String song_name) {
		this.song_name = song_name;
	}

	public void setRoomate_cnt(int roomate_cnt) {
		this.roomate_cnt = roomate_cnt;
	}

	public String getTag_text() {
		return tag_text;
	}

	public void setTag_text(String tag_text) {
		this.tag_text = tag_text;
	}

	public void setOfficial(int official) {
		this.official = official;
	}

	public String getTag_name() {
		return tag_name;
	}

	public String getCity() {
		return city;
	}

	public String getHot_top() {
		return hot_top;
	}

	public float getTotal_tickets() {
		return total_tickets;
	}
}
