/*
 * Callback that receives a named event together with its JSON payload.
 */
package com.bykv.vk.component.ttvideo.event;

import org.json.JSONObject;

public interface EventListener {
   void onEvent(String event, JSONObject data);
}
