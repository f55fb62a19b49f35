package com.zaltatro.ktv.android.playopus.gift;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 听过的作品记录：动态列表里点播一个作品时按作者记下作品 id（addTime），同一作品只记一次。只在本次运行里保存。
 */
public class GiftTimeManager {

    private static volatile GiftTimeManager instance;

    private final Map<Long, Set<Long>> heardOpus = new HashMap<Long, Set<Long>>();

    private GiftTimeManager() {
    }

    public static GiftTimeManager getInstance() {
        if (instance == null) {
            synchronized (GiftTimeManager.class) {
                if (instance == null) {
                    instance = new GiftTimeManager();
                }
            }
        }
        return instance;
    }

    /** 记下听过 ownerId 的作品 opusId */
    public synchronized void addTime(long ownerId, long opusId) {
        Set<Long> opus = heardOpus.get(ownerId);
        if (opus == null) {
            opus = new HashSet<Long>();
            heardOpus.put(ownerId, opus);
        }
        opus.add(opusId);
    }
}
