/*
 * Carries the result of a batch request for push stream addresses for one room, with a status, a
 * description and the address entries.
 */
package com.zaltatro.ktv.android.kroom.entity;

import java.util.List;

// 批量获取推流地址结果
public class BatchStreamResult {
    /**
     * effectivetime is compared locally to decide whether the addresses in urls have expired and
     * must be requested again.
     */
    public long roomId;
    public String res;
    public String desc;
    public List<BatchStreamUrl> urls;
    public int effectivetime; // 地址失效时间（本地用来判断地址是否已经过期失效）
}
