package com.zaltatro.dto.sing.invite;

public class SInviteOpusInfo {
}
