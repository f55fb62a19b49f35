/*
 * Tracks privacy policy versions in preferences. saveVersion only ever raises the stored latest
 * version, markPrivacyRead copies it to the read version, and hasUnreadPrivacy reports whether the
 * read version lags behind. E.g. with latest 3 and read 2 it returns true; after markPrivacyRead
 * both are 3 and it returns false.
 */
package com.zaltatro.ktv.android.privacy;

import com.zaltatro.ktv.framework.common.util.KtvPreferences;

public abstract class PrivacyHelper {

	/**
	 * 已读当前版本的隐私协议
	 */
	public static void markPrivacyRead(){
		int version = KtvPreferences.getInt("key_privacy_version", -1);
		// With no positive version stored there is nothing to mark, and hasUnreadPrivacy likewise
		// returns false.
		if(version <= 0){
			return;
		}
		KtvPreferences.putInt("key_privacy_read_version", version);
	}
	
	
	
	/**
	 * 是否有未读的隐私协议
	 */
	public static boolean hasUnreadPrivacy(){
		int version = KtvPreferences.getInt("key_privacy_version", -1);
		if(version <= 0){
			return false;
		}
		int readVersion = KtvPreferences.getInt("key_privacy_read_version", -1);
		if(readVersion < version){
			return true;
		}
		return false;
	}
	
	
	
	public static void saveVersion(int version){
		if(version <= 0){
			return ;
		}
		int currentVersion = KtvPreferences.getInt("key_privacy_version", -1);
		// Equal or lower versions are ignored, so the stored version never decreases.
		if(version > currentVersion){
			KtvPreferences.putInt("key_privacy_version", version);			
		}
	}
}
