package com.zaltatro.dto.sing.player;

import java.util.List;

public class SGetPlayerAlbum {
    private int total;
    private List<AlbumInfo> albumInfo;

    public int getTotal() {
        return total;
    }

    public List<AlbumInfo> getAlbumInfo() {
        return albumInfo;
    }

}
