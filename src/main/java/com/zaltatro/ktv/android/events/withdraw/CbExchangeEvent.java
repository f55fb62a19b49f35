package com.zaltatro.ktv.android.events.withdraw;

public class CbExchangeEvent {
}
