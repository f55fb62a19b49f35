/*
 * Singleton that turns LiveActivityInfo entries into KtvPendantInfo records numbered by channel id
 * and answers lookups and removals by that number.
 */
package com.zaltatro.ktv.android.live.pendant;

import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.dto.sing.banner.LiveActivityInfo;
import com.zaltatro.ktv.android.live.enitity.KtvPendantInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide holder of the current pendant list. All list access
 * locks the list.
 */
public class PendantInfoManager { // 挂件状态管理器
    private List<KtvPendantInfo> pendantList = Collections.synchronizedList(new ArrayList()); // 挂件列表
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile PendantInfoManager instance;
    private long currentChannelId; // 频道id

    public void setCurrentChannelId(long currentChannelId) {
        this.currentChannelId = currentChannelId;
    }

    public long getCurrentChannelId() {
        return currentChannelId;
    }

    public static PendantInfoManager getInstance() {
        if (instance == null) {
            synchronized (PendantInfoManager.class) {
                if (instance == null) {
                    instance = new PendantInfoManager();
                    return instance;
                }
            }
        }
        return instance;
    }

    public void updatePendants(List<LiveActivityInfo> infos) {
        // The list is always cleared first, so null or empty input leaves no pendants. i counts
        // every non-null entry, including unavailable ones, so indices keep input order with gaps:
        // for [A ok, null, B unavailable, C ok], A gets 0, B uses 1 but is dropped, and C gets 2.
        synchronized (pendantList) {
            pendantList.clear();
            if (CollectionUtils.isEmpty(infos)) return;
            int i = 0;
            for (LiveActivityInfo info : infos) {
                if (info == null) {
                    continue;
                }
                KtvPendantInfo pendant = new KtvPendantInfo();
                pendant.setNumber(info.getChannelId());
                pendant.setStatus(1);
                pendant.setPendantUrl(info.getH5Url());
                if (pendant.isAvaiable()) {
                    pendant.setIndex(i);
                    pendantList.add(pendant);
                }
                i++;
            }
        }
    }

    public void removePendant(int channelId) {
        // Removes every entry with that number, not just the first.
        synchronized (pendantList) {
            if (!CollectionUtils.isNotEmpty(pendantList)) {
                return;
            }
            for (Iterator iterator = pendantList.iterator(); iterator.hasNext(); ) {
                KtvPendantInfo pendant = (KtvPendantInfo)iterator.next();
                if (pendant != null && pendant.getNumber() == channelId) {
                    iterator.remove();
                }
            }

        }
    }

    /**
     * 返回挂件的index，找不到时返回Integer.MAX_VALUE
     * */
    public int getPendantIndex(int channelId) {
        // Returns the index of the first match; the sentinel is larger than any index
        // updatePendants can assign.
        synchronized (pendantList) {
            if (!CollectionUtils.isNotEmpty(pendantList)) {
                return Integer.MAX_VALUE;
            }
            for (Iterator<KtvPendantInfo> iterator = pendantList.iterator(); iterator.hasNext(); ) {
                KtvPendantInfo pendant = iterator.next();
                if (pendant != null && pendant.getNumber() == channelId) {
                    return pendant.getIndex();
                }
            }
            return Integer.MAX_VALUE;
        }
    }

    /**
     * 获取所有可用的hanger列表
     * */
    public List<KtvPendantInfo> getAvailablePendants() {
        // Prunes null and unavailable entries in place, then returns the manager's own list rather
        // than a copy, or null when the list is empty.
        synchronized (pendantList) {
            if (!CollectionUtils.isNotEmpty(pendantList)) {
                return null;
            }
            for (Iterator iterator = pendantList.iterator(); iterator.hasNext(); ) {
                KtvPendantInfo pendant = (KtvPendantInfo) iterator.next();
                if (pendant != null && pendant.isAvaiable()) {
                    continue;
                }
                iterator.remove();
            }
            return pendantList;
        }
    }
}
