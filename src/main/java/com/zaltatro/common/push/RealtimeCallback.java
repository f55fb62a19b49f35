package com.zaltatro.common.push;

import com.zaltatro.common.push.realtime.model.RealtimeMessage;

/**
 * Receives the realtime (websocket) messages of a device token, a topic or a tag.
 */
public interface RealtimeCallback {

    void onMessage(RealtimeMessage message);
}
