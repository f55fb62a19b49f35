package com.zaltatro.dto.sing.player;

public class GetOpusPhotoList {
}
