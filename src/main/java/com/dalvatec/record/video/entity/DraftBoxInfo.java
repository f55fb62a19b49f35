/*
 * Mutable record of one draft-box video: its timing, audio, filter, lyric, cover and file paths,
 * plus list selection state. Fields are public and read or written directly, and only
 * getCreateTimeStr adds logic.
 */
package com.dalvatec.record.video.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 草稿箱视频信息
 */
public class DraftBoxInfo {
	
    /**
     * animStatus holds one of these three values and starts at STATUS_NORMAL.
     */
    public static final int STATUS_NORMAL = 0;
	public static final int STATUS_RIGHT = 1;
	public static final int STATUS_LEFT = 2;

	public int id;

	public String key;
	
	public int animStatus = STATUS_NORMAL;
	
	/** 时长  **/
	public int duration;

	public String userId;

	/** 创建时间 */
	public long createAt;
	public String audioName = "";
	public int start_time;

	public int end_time;

	public String gif_cover = "";

	/** 音频类型 */
	public int audioType;

	public int filter;

	/** 歌词 */
	public String lyric = "";

	/** 文件名 */
	public String fileName = "";

	/** 封面路径  **/
	public String videoCover = "";


	/** 文件路径*/
	public String path = "";
	/** 附带文件路径*/
	public String attach = "";

	public boolean isCheck;// true选中，false未选中
	
	public String getCreateTimeStr() {
		// An unset createAt of 0 is replaced by the current time and kept, so this getter changes
		// state and later calls report the same day.
		if (createAt == 0) {
			createAt = System.currentTimeMillis();
		}

		// Only the year-month-day part is kept, in the default time zone, and the time of day is
		// dropped.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(createAt));
	}

}
