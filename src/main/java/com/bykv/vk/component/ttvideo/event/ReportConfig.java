/*
 * Holds reporting identity for a session. The platform, system version and SDK version come from a
 * ParamsProvider. The session key is built by KeyUtils from the media id. refresh re-reads the
 * provider, and setMediaId swaps both the id and the key.
 */
package com.bykv.vk.component.ttvideo.event;

import android.content.Context;

import com.bykv.vk.component.ttvideo.utils.KeyUtils;

import java.util.Map;

public class ReportConfig {
   public String platform = "";
   public String sessionTag;
   public String systemVersion = "";
   public String mediaId;
   public String sdkVersion = "";
   public String sessionKey;
   public int lastStatus = Integer.MIN_VALUE;
   public ParamsProvider paramsProvider;

   public void onSessionTag(String tag) {
   }

   public void loadParams() {
      if (this.paramsProvider != null) {
         Map params = this.paramsProvider.getParams();
         if (params != null) {
            // Each value is cast to String, so a non-string entry throws ClassCastException. An
            // absent key sets the field to null, which replaces its empty-string default.
            this.platform = (String)params.get("pc");
            this.systemVersion = (String)params.get("sv");
            this.sdkVersion = (String)params.get("sdk_version");
         }
      }

   }

   ReportConfig(ParamsProvider paramsProvider, Context context) {
      this.paramsProvider = paramsProvider;
      // The key is generated from null until setMediaId supplies a media id and regenerates it.
      this.sessionKey = KeyUtils.generateKey(null);
   }

   public void setMediaId(String mediaId) {
      this.mediaId = mediaId;
      this.sessionKey = KeyUtils.generateKey(mediaId);
   }

   public void refresh() {
      this.loadParams();
   }
}
