/*
 * Declares one settings facade for the streaming code together with the callback and source
 * interfaces it is built from. The top-level methods repeat every method of ConfigSource,
 * SystemProbe, Storage and Flusher, and add getCpuLevel, so a caller can hold a single
 * StreamSettings instead of each source. StreamSettingsImpl fulfils this by forwarding each call
 * to the matching source, with Counter serving getCpuLevel. Listener callbacks take the
 * StreamRecord the event concerns, except ModeListener.setActive and TransferListener.reset.
 * ByteStats works on string-named series over start and end times.
 */
package com.zaltatro.fanxing.allinone.base.fastream.settings;

import android.content.Context;

import com.zaltatro.fanxing.allinone.base.fastream.entity.StreamLimit;
import com.zaltatro.fanxing.allinone.base.fastream.entity.StreamOption;
import com.zaltatro.fanxing.allinone.base.fastream.entity.TrackInfo;
import com.zaltatro.fanxing.allinone.base.fastream.entity.record.StreamRecord;

/**
 * StreamSettingsImpl must implement every top-level method declared here, so adding one here means
 * adding a forwarding method there as well.
 */
public interface StreamSettings {
       /**
        * StreamSettingsImpl returns true here whenever its inherited active flag is false and
        * consults ConfigSource only while active, so the result can differ from
        * ConfigSource.isAdaptive().
        */
       boolean isAdaptive();
       boolean isAutoSwitch();
       interface ModeListener{
            void onModeSelected(StreamRecord streamRecord);
            void setActive(boolean b);
            void onModeEnter(StreamRecord streamRecord);
             void onModeExit(StreamRecord streamRecord);
             void onModeChanged(StreamRecord streamRecord);

        }
        interface TransferListener{
            void reset();
            void onStateChange(StreamRecord streamRecord);
            /**
             * Besides the record, the progress callback carries a single long value.
             */
            void onProgressChange(StreamRecord streamRecord, long l);
             void onStart(StreamRecord streamRecord);
             void onStop(StreamRecord streamRecord);
             void onError(StreamRecord streamRecord);
            void onComplete(StreamRecord streamRecord);
         }
         /**
          * Each lifecycle event has its own method taking only the record, so adding an event
          * means adding a method that every implementation must provide.
          */
         interface LifecycleListener {
                void onQueued(StreamRecord streamRecord);
                void onStarted(StreamRecord streamRecord);
                void onProgress(StreamRecord streamRecord);
                void onPaused(StreamRecord streamRecord);
                void onResumed(StreamRecord streamRecord);
                void onRetry(StreamRecord streamRecord);
                void onFailed(StreamRecord streamRecord);
                void onCancelled(StreamRecord streamRecord);
                void onSucceeded(StreamRecord streamRecord);
                void onTimeout(StreamRecord streamRecord);
                void onFinished(StreamRecord streamRecord);
         }
        interface TaskListener {
             void onTaskStart(StreamRecord streamRecord);
             void onTaskPause(StreamRecord streamRecord);
             void onTaskEnd(StreamRecord streamRecord);
        }
      /**
       * Series are addressed by String names, and rateBetween and averageRate each take a start
       * and an end time as long values.
       */
      interface  ByteStats {
            void startMeasure(String name);
            void stopMeasure(String name);
            float[] getSamples(String metric);
            float rateBetween(String series, long startTime, long endTime);
               float averageRate(String stat, long start, long end);
    }
    /**
     * StreamSettingsImpl sends every configuration getter, plus getTrack and storeSetting, to this
     * source; it is also the only write path, since Storage below declares reads alone.
     */
    interface ConfigSource {
          boolean isDecodeHardware();
          boolean isDecodeSoftware();
          long getMaxBitrate();
          boolean isRetryOnError();
          boolean isCacheEnabled();
          String[] getSupportedCodecs();
          boolean isDebugMode();
          boolean isPlayable();
          TrackInfo getTrack(String name);
          void storeSetting(String key, String value);
          int getBitrateLimit();
          int getFrameLimit();
          int getBufferMs();
          int  getRetryCount();
          int getTimeoutMs();
          boolean isLive();
          boolean isLowPower();
          boolean isHdrEnabled();
          float getSpeedFactor();

          boolean isAdaptive();
          boolean isAutoSwitch();
          String getDeviceModel();
          boolean isHardwareEnabled();
          boolean isSoftwareEnabled();
          int getQualityLevel();
          StreamOption[] getStreamOptions();
          StreamLimit getStreamLimit();
          boolean isLowLatency();
          int getBitrateMin();
          int getBitrateMax();
          int getWidth();
          int[] getSupportedSizes();
          int getHeight();
          int getFps();
          int getBufferSize();
    }
    /**
     * StreamSettingsImpl returns next() from getCpuLevel, with no caching between calls.
     */
    interface Counter {
        int next();
    }

    interface Flusher {
        void flush();
    }

    /**
     * Only reads are declared here; values written through storeSetting go to ConfigSource
     * instead.
     */
    interface Storage {
        int readInt(String key);
        int readIntOrDefault(String key, int defaultValue);
        long readLong(String key);
    }
    /**
     * Each probe that needs device information takes an Android Context from the caller;
     * isProbeReady, isProbeDone, isWithinLimit and getProbeTimes take none.
     */
    interface SystemProbe {
        int probeScreenWidth(Context context);
        int probeScreenHeight(Context context);
        int probeCoreCount(Context context);
        int probeMemory(Context context);
        int probeBattery(Context context);
        boolean probeTablet(Context context);
        int probeNetworkType(Context context);
        boolean isProbeReady();
        boolean isWithinLimit(long l);
        int probeScore(Context context, float v);
        int probeDisplayRefresh(Context context);

        boolean isProbeDone();

        long[] getProbeTimes();

    }
      /**
       * Unlike its neighbours, this has no same-named source method; StreamSettingsImpl answers it
       * with Counter.next().
       */
      int getCpuLevel();
     int probeScreenWidth(Context context);

     int probeScore(Context dev, float w);
     int readIntOrDefault(String key, int defaultValue);
     TrackInfo getTrack(String v);
     /**
      * VideoSettingsImpl calls this to persist its smart-rate choice as a comma-joined mode and
      * value string.
      */
     void storeSetting(String key, String value);
     boolean isWithinLimit(long l);
     int probeScreenHeight(Context context);
     int readInt(String key);
     int probeCoreCount(Context context);
     long readLong(String key);

     String getDeviceModel();
     int probeMemory(Context context);
     String[] getSupportedCodecs();
     int probeBattery(Context context);
     boolean isHardwareEnabled();
     boolean probeTablet(Context context);
     boolean isSoftwareEnabled();
     int probeNetworkType(Context context);
     int getQualityLevel();
     int probeDisplayRefresh(Context context);
     StreamOption[] getStreamOptions();
     StreamLimit getStreamLimit();
     boolean isLowLatency();
     int getBitrateMin();
     int getBitrateMax();
     int getWidth();
     int[] getSupportedSizes();
     int getHeight();
    int getFps();
    int getBufferSize();
    boolean isDecodeHardware();
     boolean isDecodeSoftware();
     long getMaxBitrate();
     boolean isDebugMode();
     boolean isCacheEnabled();
    boolean isRetryOnError();
    boolean isProbeDone();
    long[] getProbeTimes();
    boolean isProbeReady();
    boolean isPlayable();
    int getBitrateLimit();
    int getFrameLimit();
    int getBufferMs();
    int getRetryCount();
    int getTimeoutMs();
    boolean isLive();
    boolean isLowPower();
    boolean isHdrEnabled();
    float getSpeedFactor();

    /**
     * In StreamSettingsImpl this reaches Flusher.flush(); what gets flushed is up to the Flusher.
     */
    void flush();
}
