package com.zaltatro.ktv.android.event.withdraw;

public class WithdrawInfoChangedEvent {
}
