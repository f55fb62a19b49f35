package com.zaltatro.common.statistics.cscc;

import com.zaltatro.common.statistics.cscc.entity.CsccEntity;

import java.util.LinkedList;

/**
 * CSCC 通道连上之前的记录暂存在这里, 最多 MAX_SIZE 条, 满了丢最早的; 连上后按先后取出发送。
 */
public class CsccCache {

    static final int MAX_SIZE = 100;

    private static final LinkedList<CsccEntity> entities = new LinkedList<CsccEntity>();

    public static void add(CsccEntity entity) {
        if (entity == null) {
            return;
        }
        synchronized (entities) {
            if (entities.size() >= MAX_SIZE) {
                entities.removeFirst();
            }
            entities.addLast(entity);
        }
    }

    /** 取出最早的一条, 没有时为 null */
    public static CsccEntity poll() {
        synchronized (entities) {
            return entities.pollFirst();
        }
    }
}
