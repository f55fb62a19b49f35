package com.zaltatro.dto.sing.opus;

public class PlayerRemarkList {
}
