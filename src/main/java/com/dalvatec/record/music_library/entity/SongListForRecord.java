/*
 * Groups a list of songs for recording with two integer counts, total_num and return_num.
 */
package com.dalvatec.record.music_library.entity;

import java.util.List;

public class SongListForRecord {
	
	public List<SongInfoForRecord> song;
	
	public int total_num;
	
	public int return_num;
}
