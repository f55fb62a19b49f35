/*
 * Plain data holder for main navigation settings: two integers and a list of tab entries, each a
 * KtvMainNavTabInfo with an index and a tag.
 */
package com.zaltatro.ktv.android.protocol.entites;

import java.util.ArrayList;

public class KtvMainNavigationInfo {
	private int playTabIndex;
	private int home;
	/**
	 * Stays null until setInfo is called, and the getter hands back the stored list itself, so
	 * callers edit it in place.
	 */
	private ArrayList<KtvMainNavTabInfo> info;

	public int getPlayTabIndex() {
		return playTabIndex;
	}

	public void setPlayTabIndex(int playTabIndex) {
		this.playTabIndex = playTabIndex;
	}

	public int getHome() {
		return home;
	}

	public void setHome(int home) {
		this.home = home;
	}

	public ArrayList<KtvMainNavTabInfo> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<KtvMainNavTabInfo> info) {
		this.info = info;
	}

}
