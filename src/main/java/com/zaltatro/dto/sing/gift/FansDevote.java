package com.zaltatro.dto.sing.gift;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class FansDevote {
    private PlayerBase player;
    private boolean isMySendGift;
    private int topGiftId;
    private String topGiftImg;
    private int topGiftNum;
    private String totalPriceStr;
    private int rank;
    private String smallGiftImg;
    private long totalPrice;

    public PlayerBase getPlayer() {
        return player;
    }

    public void setPlayer(PlayerBase player) {
        this.player = player;
    }

    public boolean getIsMySendGift() {
        return isMySendGift;
    }

    public void setIsMySendGift(boolean isMySendGift) {
        this.isMySendGift = isMySendGift;
    }

    public int getTopGiftId() {
        return topGiftId;
    }

    public void setTopGiftId(int topGiftId) {
        this.topGiftId = topGiftId;
    }

    public String getTopGiftImg() {
        return topGiftImg;
    }

    public void setTopGiftImg(String topGiftImg) {
        this.topGiftImg = topGiftImg;
    }

    public int getTopGiftNum() {
        return topGiftNum;
    }

    public void setTopGiftNum(int topGiftNum) {
        this.topGiftNum = topGiftNum;
    }

    public String getTotalPriceStr() {
        return totalPriceStr;
    }

    public void setTotalPriceStr(String totalPriceStr) {
        this.totalPriceStr = totalPriceStr;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isMySendGift() {
        return isMySendGift;
    }

    public String getSmallGiftImg() {
        return smallGiftImg;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

}
