/*
 * Holds room-level analytics fields that Gson writes under the keys given in the annotations, on
 * top of the fields of BaseBiEntity.
 */
package com.zaltatro.android.app.fanxing.bi.entity;

import com.google.gson.annotations.SerializedName;

public class BaseRoomBiEntity extends BaseBiEntity {
    @SerializedName("left_tag")
    private String leftTag;
    @SerializedName("right_icon")
    private String rightIcon;
    @SerializedName(value = "rm_type")
    public int roomCast;
    @SerializedName("live_type")
    public int liveCast;
    @SerializedName("rm_idx")
    private int roomIndex;
    @SerializedName("show_type")
    private String show_type;

    public void setShow_type(String show_type){
        this.show_type = show_type;
    }

    public String getShow_type(){
        return show_type;
    }

    public int getRoomIndex() {
        return roomIndex;
    }

    public void setRoomIndex(int roomIndex) {
        this.roomIndex = roomIndex;
    }

    public String getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(String rightIcon) {
        this.rightIcon = rightIcon;
    }

    public String getLeftTag() {
        return leftTag;
    }

    public void setLeftTag(String leftTag) {
        this.leftTag = leftTag;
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
