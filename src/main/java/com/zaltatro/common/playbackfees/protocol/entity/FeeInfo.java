package com.zaltatro.common.playbackfees.protocol.entity;

import com.zaltatro.common.playbackfees.privilege.entity.FeeAtom;

import java.util.List;

/**
 * 付费接口返回的付费信息：detail 里的 items 为各首歌的权限原子（由 Gson 按字段填入）
 */
public class FeeInfo {

    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {
        private List<FeeAtom> items;

        public List<FeeAtom> getItems() {
            return items;
        }
    }
}
