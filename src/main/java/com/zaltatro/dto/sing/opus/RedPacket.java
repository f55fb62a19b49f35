package com.zaltatro.dto.sing.opus;

public class RedPacket {
}
