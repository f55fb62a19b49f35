package com.zaltatro.dto.sing.invite;

import java.util.List;

public class SCanSingSong {
    private List<CanSingSong> songList;

    public List<CanSingSong> getSongList() {
        return songList;
    }
}
