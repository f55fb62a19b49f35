/*
 * Plain public-field holder for one video's id, hash, publisher, cover and visibility.
 */
package com.dalvatec.record.video.entity;

public class DalvatecVideoInfo {
	
	public int video_id;
	public String video_hash;
	public String publisher_id;
	public String cover_url;
	public boolean isPublic;
	
	
}
