package com.zaltatro.dto.sing.song.newsongs;

public class SongPitch {
}
