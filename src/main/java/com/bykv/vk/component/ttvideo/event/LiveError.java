/*
 * Unchecked Throwable carrying a numeric code, a string map of extras and its creation time, which
 * it turns into JSON text. toJson writes the extras plus message and timestamp, and toString
 * writes those plus the code.
 */
package com.bykv.vk.component.ttvideo.event;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LiveError extends Error {
   public int code;
   public Map extras;
   public long timestamp;

   /**
    * The timestamp is wall-clock milliseconds taken at construction, so it marks when the error
    * was built rather than when it was thrown.
    */
   public LiveError(int code, String message, Map<String, String> extras) {
      super(message);
      this.code = code;
      this.extras = extras;
      this.timestamp = System.currentTimeMillis();
   }

   // JSON form of the error without the error code.
   public String toJson() {
      // A null extras map is replaced in place by an empty HashMap, so later calls find the field
      // non-null.
      if (this.extras == null) {
         this.extras = new HashMap();
      }

      JSONObject json = new JSONObject(this.extras);

      JSONObject result;
      try {
         result = json;
         json.put("timestamp", this.timestamp);
         // Throwable.toString gives the class name, then ": " and the message, so this key holds
         // both parts.
         json.put("message", super.toString());
      } catch (JSONException e) {
         result = json;
         Log.d("Live Error", e.toString());
      }

      return result.toString();
   }

   /**
    * Builds the same JSON as toJson and adds the code; put overwrites any extras entry named
    * message, code or timestamp.
    */
   @Override
   public String toString() {
      if (this.extras == null) {
         this.extras = new HashMap();
      }

      JSONObject json = new JSONObject(this.extras);

      JSONObject result;
      try {
         result = json;
         json.put("message", super.toString());
         json.put("code", this.code);
         json.put("timestamp", this.timestamp);
      } catch (JSONException e) {
         result = json;
         Log.d("Live Error", e.toString());
      }

      return result.toString();
   }
}
