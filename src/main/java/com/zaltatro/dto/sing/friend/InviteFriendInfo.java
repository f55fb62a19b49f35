package com.zaltatro.dto.sing.friend;

public class InviteFriendInfo {
}
