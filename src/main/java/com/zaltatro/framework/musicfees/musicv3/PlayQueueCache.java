/*
 * Process-wide, lazily created holder for one cached play queue: a list id, a string of music ids
 * and a length. getQueueData returns the string only while PlaybackServiceUtil reports the same
 * list id and length; otherwise it clears the cache and returns "". Every accessor is synchronized
 * on the instance.
 */
package com.zaltatro.framework.musicfees.musicv3;

import android.text.TextUtils;

import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * 缓存播放队列数据
 */
public class PlayQueueCache {
    
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PlayQueueCache instance;

    private boolean resetPending = false;
    private boolean enabled = false;
    private String queueListId;
    private String queueData;
    private int queueLength;
    
    public static PlayQueueCache getInstance() {
        if (instance == null) {
            synchronized (PlayQueueCache.class) {
                if (instance == null)
                    instance = new PlayQueueCache();
            }
        }
        
        return instance;
    }
    
    public synchronized String getQueueData() {
        // If any field is empty or the length is zero, "" is returned without asking the playback
        // service.
        if (!TextUtils.isEmpty(queueListId) && !TextUtils.isEmpty(queueData) && queueLength != 0) {
            if (PlaybackServiceUtil.isSameQueueList(queueListId, queueLength)) {//队列未改变
                return queueData;
            } else {
                // A stale cache is wiped, so later calls return "" at once until setQueue stores
                // new data.
                queueListId = "";
                queueData = "";
                queueLength = 0;
            }
        }
        
        return "";
    }
    
    public synchronized void setQueue(String listid, String musicIds, int length) {
        queueListId = listid;
        queueData = musicIds;
        queueLength = length;
    }
    
    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 缓存的队列还是当前播放队列时，返回它的列表 id，否则为 ""
     */
    public synchronized String getTag() {
        // getQueueData runs first and may clear the fields, so a stale list id is never returned.
        return TextUtils.isEmpty(getQueueData()) ? "" : queueListId;
    }
}
