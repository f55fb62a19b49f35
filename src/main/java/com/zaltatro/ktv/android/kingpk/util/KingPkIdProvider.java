/*
 * Interface for anything that can report a user id as a long.
 */
package com.zaltatro.ktv.android.kingpk.util;

public interface KingPkIdProvider {
	public long getUserId();
	
}
