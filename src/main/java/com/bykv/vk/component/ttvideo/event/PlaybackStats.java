/*
 * Mutable bag of playback metrics with public fields, read and written directly by callers. Each
 * field starts at 0, -1 or "none", with null for the two arrays. The three reset methods return
 * subsets of the fields to those start values. resetSession is the widest, because it calls
 * resetCounters and then resetTimings before clearing the URL, host, source and protocol fields.
 * Several fields are touched by none of the three methods, so they keep their values across every
 * reset.
 */
package com.bykv.vk.component.ttvideo.event;

import org.json.JSONArray;

public class PlaybackStats {
   /**
    * These fields have no initializer and start at Java's default of 0, which is the same value
    * the reset methods assign. A new instance and a reset one therefore agree on them.
    */
   public long readyTime;
   public long firstPacketTime;
   public long sessionTime;
   /**
    * No reset method assigns lastUpdateTime, so it carries its value across sessions.
    */
   public long lastUpdateTime;
   public long loadStartTime;
   public long loadEndTime;
   public long firstFrameTime;
   public long playStartTime;
   public long playEndTime;
   public long pauseCount;
   public long seekCount;
   public long stallCount;
   public long stallDuration;
   public long bufferDuration;
   public long seekDuration;
   public long errorCount;
   public long retryCount;
   public long dnsTime;
   public long connectTime;
   public long requestTime;
   public long responseTime;
   public long downloadBytes;
   public long playDuration;
   /**
    * From here on, -1 marks an index, size, codec or time that is not yet known, and "none" marks
    * an unknown string. A consumer can tell these apart from a real 0 or a real name.
    */
   public long prepareTime = 0L;
   public long networkSpeed = 0L;
   public long renderCount = 0L;
   public long idleTime = 0L;
   public long totalPlayTime = 0L;
   public long audioStallCount = 0L;
   public long audioStallDuration = 0L;
   public long videoStallCount = 0L;
   public long videoStallDuration = 0L;
   public long switchCount = 0L;
   public long droppedFrames = 0L;
   public long backgroundCount = 0L;
   public long qualityChangeCount = 0L;
   public long fpsCount = 0L;
   public long totalStallTime = 0L;
   public long cacheHitCount = 0L;
   public long cacheMissCount = 0L;
   public long muteCount = 0L;
   public long lastSeekPosition = -1L;
   public long lastBitrate = -1L;
   public long lastResolution = -1L;
   public long lastVideoIndex = -1L;
   public long bitrateIndex = -1L;
   public long lastAudioIndex = -1L;
   public long totalStallCount = 0L;
   public long frameCountValid = 0L;
   public float playbackSpeed = 0.0F;
   public long bitrateSum = 0L;
   public long cacheWaitTime = 0L;
   public long bytesTransferred = 0L;
   public long renderFrameTime = 0L;
   public long decodeTime = 0L;
   public long drawTime = 0L;
   public long encodeTime = 0L;
   public long sessionDuration = 0L;
   public String playUrl = "none";
   public String playHost = "none";
   public int videoCodecId = -1;
   public int audioCodecId = -1;
   public long mediaStartOffset = 0L;
   public long mediaEndOffset = 0L;
   public int qualityIndex = -1;
   public long fullscreenCount = 0L;
   public long exitCount = 0L;
   public long playbackDuration = 0L;
   public long bytesSent = 0L;
   public String sourceType = "none";
   public String playerType = "none";
   public String networkType = "none";
   public String renderName = "none";
   public int videoWidth = -1;
   public int videoHeight = -1;
   public int streamIndex = -1;
   public int fpsIndex = -1;
   public long cacheStartMs = -1L;
   public long cacheEndMs = -1L;
   public long lastErrorTime = -1L;
   public long lastRetryTime = -1L;
   public long bytesReceived = 0L;
   public long volumeChangeCount = 0L;
   public long loopCount = 0L;
   public long totalStallDuration = 0L;
   public String decoderName = "none";
   public int protocolVersion = -1;
   /**
    * The array fields start as null, and resetSession sets them back to null rather than to an
    * empty array. Any reader must handle null.
    */
   public JSONArray segmentList = null;
   public int resumeCount = -1;
   public int stateCode = 0;
   public JSONArray eventLog = null;

   /**
    * Runs resetCounters and then resetTimings, and after that clears the session identity fields.
    * Every assignment is a constant, so the order of steps does not change the final state. Some
    * fields are left untouched, for example prepareTime, networkSpeed, droppedFrames, bitrateSum,
    * qualityIndex, playerType, networkType, decoderName, bytesReceived and totalStallDuration.
    */
   public void resetSession() {
      this.resetCounters();
      this.resetTimings();
      this.sessionTime = 0L;
      this.sourceType = "none";
      this.sessionDuration = 0L;
      this.playUrl = "none";
      this.playHost = "none";
      this.protocolVersion = -1;
      this.segmentList = null;
      this.stateCode = 0;
      this.eventLog = null;
   }

   /**
    * Besides counts, this method also zeroes the load, play, DNS, connect and request timestamps.
    * It sets indices, video size and resumeCount back to -1. It zeroes totalStallTime and
    * totalStallCount but not totalStallDuration.
    */
   public void resetCounters() {
      this.loadStartTime = 0L;
      this.loadEndTime = 0L;
      this.firstFrameTime = 0L;
      this.playStartTime = 0L;
      this.playEndTime = 0L;
      this.pauseCount = 0L;
      this.seekCount = 0L;
      this.stallCount = 0L;
      this.stallDuration = 0L;
      this.bufferDuration = 0L;
      this.seekDuration = 0L;
      this.errorCount = 0L;
      this.retryCount = 0L;
      this.dnsTime = 0L;
      this.connectTime = 0L;
      this.requestTime = 0L;
      this.responseTime = 0L;
      this.downloadBytes = 0L;
      this.renderFrameTime = 0L;
      this.decodeTime = 0L;
      this.drawTime = 0L;
      this.encodeTime = 0L;
      this.playDuration = 0L;
      this.audioStallCount = 0L;
      this.audioStallDuration = 0L;
      this.videoStallCount = 0L;
      this.videoStallDuration = 0L;
      this.switchCount = 0L;
      this.qualityChangeCount = 0L;
      this.fpsCount = 0L;
      this.renderCount = 0L;
      this.totalPlayTime = 0L;
      this.totalStallTime = 0L;
      this.cacheHitCount = 0L;
      this.cacheMissCount = 0L;
      this.muteCount = 0L;
      this.videoWidth = -1;
      this.videoHeight = -1;
      this.fpsIndex = -1;
      this.lastSeekPosition = -1L;
      this.lastBitrate = -1L;
      this.lastResolution = -1L;
      this.lastVideoIndex = -1L;
      this.streamIndex = -1;
      this.bitrateIndex = -1L;
      this.lastAudioIndex = -1L;
      this.resumeCount = -1;
      this.stateCode = 0;
      this.totalStallCount = 0L;
      this.frameCountValid = 0L;
   }

   /**
    * Shares seekDuration, errorCount and stateCode with resetCounters, so either method alone
    * clears those three. It also sets both codec ids back to -1 and playbackSpeed to 0.0.
    */
   public void resetTimings() {
      this.readyTime = 0L;
      this.firstPacketTime = 0L;
      this.playbackSpeed = 0.0F;
      this.cacheWaitTime = 0L;
      this.bytesTransferred = 0L;
      this.seekDuration = 0L;
      this.errorCount = 0L;
      this.videoCodecId = -1;
      this.audioCodecId = -1;
      this.stateCode = 0;
   }
}
