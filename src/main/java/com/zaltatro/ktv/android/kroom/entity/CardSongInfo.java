/*
 * Plain carrier for a song card, linking a singer's user id, room id, profile fields and the song
 * id and name.
 */
package com.zaltatro.ktv.android.kroom.entity;

public class CardSongInfo {
	public long user_id;
	public long roomId;
	public String nickname;
	public String avatar_url;
	public int gender;
	public int song_id;
	public String song_name;
}
