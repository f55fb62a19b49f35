package com.zaltatro.dto.sing.news.body;

public class InviteSingMsg {
}
