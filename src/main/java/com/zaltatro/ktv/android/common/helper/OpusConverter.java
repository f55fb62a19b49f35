package com.zaltatro.ktv.android.common.helper;

import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies opuses of any list (rank rows, zone opuses, forwarded opuses ...) into the play queue's
 * own entries.
 */
public class OpusConverter {

    public static KtvGenericOpus convert(KtvOpusInfo info) {
        KtvGenericOpus opus = new KtvGenericOpus();
        opus.setKtvOpusId(info.getKtvOpusId());
        opus.setKtvOpusName(info.getKtvOpusName());
        opus.setKtvOpusHash(info.getKtvOpusHash());
        opus.setKtvOpusAuthorId(info.getKtvOpusAuthorId());
        opus.setKtvOpusAuthorName(info.getKtvOpusAuthorName());
        opus.setKtvOpusAuthorHeadUrl(info.getKtvOpusAuthorHeadUrl());
        if (info instanceof KtvGenericOpus) {
            opus.setRankValue(((KtvGenericOpus) info).getRankValue());
            opus.setSource(((KtvGenericOpus) info).getSource());
        }
        return opus;
    }

    public static List<KtvGenericOpus> convert(List<? extends KtvOpusInfo> list) {
        return convert(list, 0);
    }

    /**
     * The opuses from index to the end, in list order; null entries are left out.
     */
    public static List<KtvGenericOpus> convert(List<? extends KtvOpusInfo> list, int index) {
        List<KtvGenericOpus> result = new ArrayList<KtvGenericOpus>();
        if (list == null) {
            return result;
        }
        for (int i = Math.max(index, 0); i < list.size(); i++) {
            KtvOpusInfo info = list.get(i);
            if (info != null) {
                result.add(convert(info));
            }
        }
        return result;
    }
}
