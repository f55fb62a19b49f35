package com.zaltatro.ktv.framework.common.entity;

import java.io.Serializable;

/**
 * 单曲购买时传给支付页的商品参数。
 */
public class SingleSongBuyTranPram implements Serializable {
    private long id;
    private int price;
    private String hash;
    private String songName;
    private long albumId;
    private long albumAudiId;

    public long getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public String getHash() {
        return hash;
    }

    public String getSongName() {
        return songName;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getAlbumAudiId() {
        return albumAudiId;
    }
}
