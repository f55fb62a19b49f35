/*
 * Holds per-stream details as public fields that callers set directly; only priority and startTime
 * are filled at construction.
 */
package com.zaltatro.fanxing.allinone.base.fastream.tracking;

import android.os.SystemClock;

import com.zaltatro.fanxing.allinone.base.fastream.core.stream.protocol.ProtocolCatalog;

public class StreamState {
   public String url;
   public String filePath;
   public int priority;
   public String checksum;
   public ProtocolCatalog.Codec codec;
   public ProtocolCatalog.Resolution format;
   public long startTime;

   public StreamState(int priority) {
      this.priority = priority;
      // elapsedRealtime keeps startTime unaffected by wall-clock changes.
      startTime = SystemClock.elapsedRealtime();
   }

}
