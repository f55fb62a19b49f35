package com.zaltatro.dto.sing.scommon;

public class TvProjectionConfig {
}
