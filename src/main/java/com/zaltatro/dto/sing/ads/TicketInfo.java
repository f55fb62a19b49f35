package com.zaltatro.dto.sing.ads;

public class TicketInfo {
}
