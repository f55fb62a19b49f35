/*
 * Plain data holder that pairs a navigation tab's integer index with a string tag and only stores
 * and returns the two values.
 */
package com.zaltatro.ktv.android.protocol.entites;

public class KtvMainNavTabInfo {
	private int tabIndex;
	private String tag;

	public int getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
