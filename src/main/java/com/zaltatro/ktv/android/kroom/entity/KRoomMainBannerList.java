package com.zaltatro.ktv.android.kroom.entity;

import java.util.List;

/**
 * K房首页的 banner 列表（banner 列表接口的一页）。
 */
public class KRoomMainBannerList {

    private List<KRoomMainBanner> list;

    /**
     * May be null when the server sends no list.
     */
    public List<KRoomMainBanner> getList() {
        return list;
    }
}
