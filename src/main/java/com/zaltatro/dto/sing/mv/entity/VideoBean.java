package com.zaltatro.dto.sing.mv.entity;

public class VideoBean {
}
