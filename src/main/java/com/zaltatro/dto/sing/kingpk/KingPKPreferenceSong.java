package com.zaltatro.dto.sing.kingpk;

public class KingPKPreferenceSong {
}
