package com.zaltatro.dto.sing.event;

public class DynamicKRoomFocus {
    private int room_id;
    private String image;
    private String title;
    private boolean is_singing;

    public int getRoom_id() {
        return room_id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIs_singing() {
        return is_singing;
    }

}
