/*
 * SingerAlbum subclass adding two initialized private fields; inherited writeToParcel skips them.
 */
package com.zaltatro.framework.netmusic.bills.entity;

public class SingerProgram extends SingerAlbum {

	private int tagCode = 110;
	private int sortOrder = 1;

}
