/*
 * Groups the RankBean rows of one ranking with its description and rank type code.
 */
package com.zaltatro.ktv.android.kroom.entity;

import java.util.List;

public class RankList {
	public String description;
	public List<RankBean> rank_list;
	public int rank_type;
}
