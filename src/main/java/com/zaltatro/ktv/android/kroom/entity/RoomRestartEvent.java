/*
 * Carries what is needed to enter a room again: id, password, auth value, image URL and room type.
 * The no-argument constructor leaves every field at its default.
 */
package com.zaltatro.ktv.android.kroom.entity;

public class RoomRestartEvent {
    public long room_Id;
    public String password;
    public int need_Auth;
    public String image_Url;
    public int room_type;

    public RoomRestartEvent(long room_Id, String password, int need_Auth, String image_Url, int room_type) {
        this.room_Id = room_Id;
        this.password = password;
        this.need_Auth = need_Auth;
        this.image_Url = image_Url;
        this.room_type = room_type;
    }

    public RoomRestartEvent() {
    }
}
