/*
 * Implements the StreamSettings facade by delegation. Configuration getters, getTrack and
 * storeSetting go to configSource; device probes and probe status go to systemProbe; key reads go
 * to storage; flush goes to flusher; and getCpuLevel goes to counter. Apart from isAdaptive, which
 * also depends on the active flag inherited from StreamBase, no method caches or combines results,
 * so each call reflects whatever the source returns at that moment. Each source field must be set
 * before the methods that use it are called, since each is dereferenced without a null check.
 */
package com.zaltatro.fanxing.allinone.base.fastream.settings;

import android.content.Context;

import com.zaltatro.fanxing.allinone.base.fastream.core.StreamBase;
import com.zaltatro.fanxing.allinone.base.fastream.entity.StreamLimit;
import com.zaltatro.fanxing.allinone.base.fastream.entity.StreamOption;
import com.zaltatro.fanxing.allinone.base.fastream.entity.TrackInfo;

import java.util.ArrayList;
import java.util.List;

public class StreamSettingsImpl extends StreamBase implements StreamSettings{

    /**
     * Answers all configuration getters plus getTrack and storeSetting, and is the only write path
     * in this class.
     */
    private ConfigSource configSource;
    /**
     * Serves the Context-taking probes and the status methods isProbeDone, isProbeReady,
     * getProbeTimes and isWithinLimit.
     */
    private SystemProbe systemProbe;
    /**
     * Used only as the source of getCpuLevel values.
     */
    private Counter counter;
    /**
     * Backs readInt, readIntOrDefault and readLong; nothing in this class writes to it.
     */
    private Storage storage;
    private Flusher flusher;
    private List<Object> pendingTasks=new ArrayList<>();
    private List<Object> completedTasks=new ArrayList<>();

    @Override
    public boolean isAdaptive() {
        // While the inherited active flag is false, the result is true and configSource is not
        // touched. For example, active false gives true even if configSource.isAdaptive() would
        // return false; only while active does the source decide.
        return active?configSource.isAdaptive():true;
    }

    @Override
    public boolean isAutoSwitch() {
        // Unlike isAdaptive, this ignores the active flag and always asks configSource.
        return configSource.isAutoSwitch();
    }

    @Override
    public String getDeviceModel() {
        return configSource.getDeviceModel();
    }

    @Override
    public String[] getSupportedCodecs() {
        return configSource.getSupportedCodecs();
    }

    @Override
    public boolean isHardwareEnabled() {
        return configSource.isHardwareEnabled();
    }

    @Override
    public boolean isSoftwareEnabled() {
        return configSource.isSoftwareEnabled();
    }

    @Override
    public int getQualityLevel() {
        return configSource.getQualityLevel();
    }

    @Override
    public StreamOption[] getStreamOptions() {
        return configSource.getStreamOptions();
    }

    @Override
    public StreamLimit getStreamLimit() {
        return configSource.getStreamLimit();
    }


    @Override
    public boolean isLowLatency() {
        return configSource.isLowLatency();
    }

    @Override
    public int getBitrateMin() {
        return configSource.getBitrateMin();
    }

    @Override
    public int getBitrateMax() {
        return configSource.getBitrateMax();
    }

    @Override
    public int getWidth() {
        return configSource.getWidth();
    }

    @Override
    public int[] getSupportedSizes() {
        return configSource.getSupportedSizes();
    }

    @Override
    public int getHeight() {
        return configSource.getHeight();
    }

    @Override
    public int getFps() {
        return configSource.getFps();
    }

    @Override
    public int getBufferSize() {
        return configSource.getBufferSize();
    }

    @Override
    public boolean isDecodeHardware() {
        return configSource.isDecodeHardware();
    }

    @Override
    public boolean isDecodeSoftware() {
        return configSource.isDecodeSoftware();
    }

    @Override
    public long getMaxBitrate() {
        return configSource.getMaxBitrate();
    }

    @Override
    public boolean isDebugMode() {
        return configSource.isDebugMode();
    }

    @Override
    public boolean isCacheEnabled() {
        return configSource.isCacheEnabled();
    }

    @Override
    public boolean isRetryOnError() {
        return configSource.isRetryOnError();
    }

    @Override
    public boolean isProbeDone() {
        return systemProbe.isProbeDone();
    }

    @Override
    public long[] getProbeTimes() {
        return systemProbe.getProbeTimes();
    }

    @Override
    public TrackInfo getTrack(String name) {
        return configSource.getTrack(name);
    }

    @Override
    public void storeSetting(String key, String value) {
        // The pair goes to configSource unchanged; storage has no write method, so this is the
        // only way this class stores a value.
        configSource.storeSetting(key,value);
    }

    @Override
    public int getCpuLevel() {
        // Each call asks counter.next() afresh, so repeated calls return whatever the counter
        // yields each time.
        return counter.next();
    }

    @Override
    public int probeScreenWidth(Context context) {
        // The Context is passed through untouched; any use of it happens inside systemProbe.
        return systemProbe.probeScreenWidth(context);
    }

    @Override
    public int probeScreenHeight(Context context) {
        return systemProbe.probeScreenHeight(context);
    }

    @Override
    public int probeCoreCount(Context context) {
        return systemProbe.probeCoreCount(context);
    }

    @Override
    public int probeMemory(Context context) {
        return systemProbe.probeMemory(context);
    }

    @Override
    public int probeBattery(Context context) {
        return systemProbe.probeBattery(context);
    }

    @Override
    public boolean probeTablet(Context context) {
        return systemProbe.probeTablet(context);
    }

    @Override
    public int probeNetworkType(Context context) {
        return systemProbe.probeNetworkType(context);
    }


    @Override
    public boolean isProbeReady() {
        return systemProbe.isProbeReady();
    }

    @Override
    public boolean isWithinLimit(long l) {
        // The limit check is done entirely by systemProbe; no range handling is added here.
        return systemProbe.isWithinLimit(l);
    }

    @Override
    public int probeScore(Context context, float v) {
        return systemProbe.probeScore(context,v);
    }

    @Override
    public int probeDisplayRefresh(Context context) {
        return systemProbe.probeDisplayRefresh(context);
    }

    @Override
    public boolean isPlayable() {
        return configSource.isPlayable();
    }

    @Override
    public int getBitrateLimit() {
        return configSource.getBitrateLimit();
    }

    @Override
    public int getFrameLimit() {
        return configSource.getFrameLimit();
    }

    @Override
    public int getBufferMs() {
        return configSource.getBufferMs();
    }

    @Override
    public int getRetryCount() {
        return configSource.getRetryCount();
    }

    @Override
    public int getTimeoutMs() {
        return configSource.getTimeoutMs();
    }

    @Override
    public boolean isLive() {
        return configSource.isLive();
    }

    @Override
    public boolean isLowPower() {
        return configSource.isLowPower();
    }

    @Override
    public boolean isHdrEnabled() {
        return configSource.isHdrEnabled();
    }

    @Override
    public float getSpeedFactor() {
        return configSource.getSpeedFactor();
    }

    @Override
    public int readInt(String key) {
        return storage.readInt(key);
    }

    @Override
    public int readIntOrDefault(String key, int defaultValue) {
        // Handling of a missing key is left to storage; the default is passed on as given.
        return storage.readIntOrDefault(key, defaultValue);
    }

    @Override
    public long readLong(String key) {
        return storage.readLong(key);
    }

    @Override
    public void flush() {
        flusher.flush();
    }
}
