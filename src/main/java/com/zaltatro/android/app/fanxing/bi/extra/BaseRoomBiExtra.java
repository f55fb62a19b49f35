/*
 * Carries room-related values beside the analytics entity: a feature flag, a PK state, a list-page
 * type, a tag size limit, a recommendation string, type codes and a show type. Each field has a
 * plain getter and setter with no checks.
 */
package com.zaltatro.android.app.fanxing.bi.extra;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.fanxing.livehall.bean.PKStateEntity;

public class BaseRoomBiExtra implements PtcBaseEntity {

    /**
     * False until setFeatureItem is called.
     */
    private boolean isFeatureItem = false;
    /**
     * Stays null until set, so readers must handle a missing PK state.
     */
    private PKStateEntity pkStateEntity;
    private String listPageType;
    /**
     * Starts at -1, so a caller reading it before any setter sees -1 rather than 0.
     */
    private int leftTagMaxSize = -1;
    private String recomJson;
    private int liveCast;
    private int roomCast;
    private String show_type;

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getShow_type() {
        return show_type;
    }

    public boolean isFeatureItem() {
        return isFeatureItem;
    }

    public void setFeatureItem(boolean featureItem) {
        isFeatureItem = featureItem;
    }

    public PKStateEntity getPkStateEntity() {
        return pkStateEntity;
    }

    public void setPkStateEntity(PKStateEntity pkStateEntity) {
        this.pkStateEntity = pkStateEntity;
    }

    public String getListPageType() {
        return listPageType;
    }

    public void setListPageType(String listPageType) {
        this.listPageType = listPageType;
    }

    public int getLeftTagMaxSize() {
        return leftTagMaxSize;
    }

    public void setLeftTagMaxSize(int leftTagMaxSize) {
        this.leftTagMaxSize = leftTagMaxSize;
    }

    public String getRecomJson() {
        return recomJson;
    }

    public void setRecomJson(String recomJson) {
        this.recomJson = recomJson;
    }

    public int getLiveCast() {
        return liveCast;
    }

    public void setLiveCast(int liveCast) {
        this.liveCast = liveCast;
    }

    public int getRoomCast() {
        return roomCast;
    }

    public void setRoomCast(int roomCast) {
        this.roomCast = roomCast;
    }
}
