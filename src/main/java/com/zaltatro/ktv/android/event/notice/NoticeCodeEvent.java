/*
 * Event carrying a single public integer code set at construction.
 */
package com.zaltatro.ktv.android.event.notice;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class NoticeCodeEvent extends BaseEvent {
    public int code;

    public NoticeCodeEvent(int self_code) {
        code = self_code;
    }
}
