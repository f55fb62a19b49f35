package com.zaltatro.common.msgcenter.helper;

import com.zaltatro.common.msgcenter.entity.RelationshipEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 与各用户的关系（最近一次取到的），按对方用户 id 存在内存里。
 */
public class RelationshipStore {
    private static final Map<Long, RelationshipEntity> relations = new HashMap<Long, RelationshipEntity>();

    public static synchronized void save(RelationshipEntity entity) {
        if (entity != null) {
            relations.put(entity.userId, entity);
        }
    }
}
