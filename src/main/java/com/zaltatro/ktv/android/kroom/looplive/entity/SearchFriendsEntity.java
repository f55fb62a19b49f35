/*
 * Wraps a list of UserInfo.Lists search results in a Serializable holder. Java serialization of an
 * instance also requires the list's elements to be Serializable.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import com.zaltatro.ktv.android.kroom.entity.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 回调搜索网络连接数据 如dataarraylist
 * 
 */
public class SearchFriendsEntity implements Serializable{
	
	private ArrayList<UserInfo.Lists> arrayList;
	/**
	 * Stores the given list reference through the setter. A null list is kept as null.
	 */
	public SearchFriendsEntity(ArrayList<UserInfo.Lists> arrayList){
		setArrayList(arrayList);
	}
	public ArrayList<UserInfo.Lists> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<UserInfo.Lists> arrayList) {
		this.arrayList = arrayList;
	}
	

}
