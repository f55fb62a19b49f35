package com.zaltatro.ktv.android.events;

public class PartyService {

    /** K币兑换完成 */
    public static class CbExchangeEvent {
    }
}
