package com.zaltatro.dto.sing.song.songs;

public class SongRestrictionsConfigList {
}
