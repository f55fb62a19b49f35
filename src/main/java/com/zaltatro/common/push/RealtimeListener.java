package com.zaltatro.common.push;

import com.zaltatro.common.push.realtime.model.RealtimeMessage;

/**
 * Hears the realtime push connection: its state (RealtimeClient.STATUS_*) and every message.
 */
public interface RealtimeListener {

    void onStatusChanged(int status, int errorCode);

    void onMessage(RealtimeMessage message);
}
