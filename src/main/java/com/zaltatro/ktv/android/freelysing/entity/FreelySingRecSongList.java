/*
 * One page of recommended songs: an int page flag and a list of FreelySingRecommendSong.
 */
package com.zaltatro.ktv.android.freelysing.entity;

import java.util.ArrayList;

/**
 * 自由唱推荐歌曲
 */
public class FreelySingRecSongList {
	private int hasNextPage;
	private ArrayList<FreelySingRecommendSong> list;
	public int getHasNextPage() {
		return hasNextPage;
	}
	
	public void setHasNextPage(int hasNextPage) {
		this.hasNextPage = hasNextPage;
	}
	
	public ArrayList<FreelySingRecommendSong> getList() {
		// When no list is set, a new empty list is returned, so adding to it does not change this
		// object.
		if(list == null){
			return new ArrayList<FreelySingRecommendSong>();
		}
		return list;
	}
	
	public void setList(ArrayList<FreelySingRecommendSong> list) {
		this.list = list;
	}
	
}
