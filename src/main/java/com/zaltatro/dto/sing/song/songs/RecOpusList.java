package com.zaltatro.dto.sing.song.songs;

public class RecOpusList {
    private boolean opusList;

    public boolean getOpusList() {
        return opusList;
    }

}
