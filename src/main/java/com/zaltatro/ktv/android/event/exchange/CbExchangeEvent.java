package com.zaltatro.ktv.android.event.exchange;

public class CbExchangeEvent {
}
