/*
 * Score ranking reply: description, total and returned counts, and a rank_list that starts empty.
 */
package com.zaltatro.ktv.android.kroom.entity;

import java.util.ArrayList;
import java.util.List;

public class RoomScoreResult {

	public String description;
	public int total_num;
	public int return_num;
    public List<RoomScore> rank_list=new ArrayList<RoomScore>();
    
}
