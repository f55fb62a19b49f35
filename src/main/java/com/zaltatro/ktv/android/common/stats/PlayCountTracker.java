/*
 * Counts valid plays per songId in a static map and sends one analytics event on the third play.
 */
package com.zaltatro.ktv.android.common.stats;

import android.content.Context;

import com.zaltatro.ktv.stat.UmsAgent;

import java.util.HashMap;

public class PlayCountTracker {
	
	public final static HashMap<Long,Integer> playCounts = new HashMap<Long, Integer>();
	
	public static void countValidPlay(Context context, long songId) {
		if(playCounts.containsKey(songId)) {
			int count = playCounts.get(songId);
			// The count is 2 on the third play, so the event fires then. The count stops at 3, so
			// later plays send nothing.
			if(count == 2) 
				UmsAgent.trackEventWithValue(context, "ktv_av_play_valid_multitime", "1#"+String.valueOf(songId));
			if(count < 3) playCounts.put(songId, count + 1);
		} else 
			playCounts.put(songId, 1);
	}

}
