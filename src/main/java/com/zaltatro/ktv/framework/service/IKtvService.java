package com.zaltatro.ktv.framework.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.kugouplayer.OnekeyMergeInfoPublic;
import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;
import com.zaltatro.ktv.framework.common.entity.ByteData;
import com.zaltatro.ktv.framework.common.entity.KtvFileMediaProbeEntity;
import com.zaltatro.ktv.framework.common.entity.RecordParam;

import java.util.List;

/**
 * Binder interface to the KTV service. Every call can cross a process boundary, so each method
 * declares RemoteException and callers must expect any call to fail if the service process dies.
 * Most methods take an int id first, which is passed with the call to pick the target on the
 * service side.
 */
public interface IKtvService extends IInterface {

    public static abstract class Stub extends Binder implements IKtvService {

        /**
         * Must be identical on the client and the service. queryLocalInterface matches on this
         * string, so renaming the interface or changing the string breaks that lookup.
         */
        private static final String DESCRIPTOR = "com.zaltatro.ktv.framework.service.IKtvService";

        /**
         * Registers this object as the local implementation for DESCRIPTOR. A same-process caller
         * of asInterface then gets this object back directly, with no marshalling.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw IBinder, such as one from a service connection, into an IKtvService that
         * callers can use.
         */
        public static IKtvService asInterface(IBinder obj) {
            // A null binder yields null rather than an exception, so callers must null-check the
            // result.
            if (obj == null) {
                return null;
            }
            // Returns non-null only when the binder lives in this process and was attached under
            // this same descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check matters because a local object registered under the matching
            // descriptor that does not implement IKtvService would otherwise cause a
            // ClassCastException here.
            if (iin != null && (iin instanceof IKtvService)) {
                return (IKtvService) iin;
            }
            // Any other binder is wrapped in a new Proxy2 on every call, so two calls with the
            // same binder never return the same object. Compare results by their binder, not by
            // reference.
            return new Proxy2(obj);
        }

    }

    boolean isPrepared(int id) throws RemoteException;
    void start(int id) throws RemoteException;
    long getCurrentPosition(int id) throws RemoteException;
    void pause(int id) throws RemoteException;
    boolean isPlaying(int id) throws RemoteException;
    void resume(int id) throws RemoteException;
    int getPlayState(int id) throws RemoteException;
    void stop(int id) throws RemoteException;
    void release(int id) throws RemoteException;
    void reset(int id) throws RemoteException;
    long getDuration(int id) throws RemoteException;
    void prepare(int id) throws RemoteException;
    IPlayerCallback getPlayerCallback(int id) throws RemoteException;
    void startRecord(int id) throws RemoteException;
    void pauseRecord(int id) throws RemoteException;
    void resumeRecord(int id) throws RemoteException;
    void stopRecord(int id) throws RemoteException;
    void releaseRecorder(int id) throws RemoteException;
    void cancelRecord(int id) throws RemoteException;
    void startMerge(int id) throws RemoteException;
    /**
     * Returns an int where other setters return void. Callers should check it instead of assuming
     * the call succeeded.
     */
    int initAudioParams(int id, int sampleRate, int channels, int bitDepth) throws RemoteException;
    int applyParams(int id, Bundle params) throws RemoteException;
    long getRecordPosition(int id) throws RemoteException;
    KtvFileMediaProbeEntity probeFile(String path) throws RemoteException;
    void initService() throws RemoteException;
    void setPlaybackSpeed(int id, double speed) throws RemoteException;
    void setVolume(int id, float volume) throws RemoteException;
    void setStereoVolume(int id, float left, float right) throws RemoteException;
    void setPitchShift(int id, int pitch) throws RemoteException;
    void setEffect(int id, int type, int value) throws RemoteException;
    void setEffectParams(int id, int type, int param1, int param2, int param3) throws RemoteException;
    void setTrackParam(int id, int track, int value, boolean enabled) throws RemoteException;
    void reportPlayEvent(int id, int type, long time, int code, String message) throws RemoteException;
    void setTrackEnabled(int id, int track, boolean enabled) throws RemoteException;
    void seekTo(int id, long position) throws RemoteException;
    void seekToWithFlag(int id, long position, boolean accurate) throws RemoteException;
    /**
     * start and end are longs here, while setDataSourceWithRange takes int bounds. Values passed
     * there must fit in an int.
     */
    void playFile(int id, KGFile file, long start, long end) throws RemoteException;
    void startOnekeyMerge(int id, OnekeyMergeInfoPublic info, IMergeCallback callback) throws RemoteException;
    void setRecordParam(int id, RecordParam param) throws RemoteException;
    void setOnPreparedListener(int id, IOnPreparedListener listener) throws RemoteException;
    void setOnCompletionListener(int id, IOnCompletionListener listener) throws RemoteException;
    void setOnErrorListener(int id, IOnErrorListener listener) throws RemoteException;
    void setOnInfoListener(int id, IOnInfoListener listener) throws RemoteException;
    void setOnSeekCompleteListener(int id, IOnSeekCompleteListener listener) throws RemoteException;
    void setOnBufferingListener(int id, IOnBufferingListener listener) throws RemoteException;
    void setOnRecordListener(int id, IOnRecordListener listener) throws RemoteException;
    void setOnPitchListener(int id, IOnPitchListener listener) throws RemoteException;
    void setPlayerCallback(int id, IPlayerCallback callback) throws RemoteException;
    void setOnScoreListener(int id, IOnScoreListener listener) throws RemoteException;
    void setOnLyricListener(int id, IOnLyricListener listener) throws RemoteException;
    void setOnProgressListener(int id, IOnProgressListener listener) throws RemoteException;
    void setOnVolumeListener(int id, IOnVolumeListener listener) throws RemoteException;
    void setDataSource(int id, String path) throws RemoteException;
    void setDataSourceWithType(int id, String path, int type) throws RemoteException;
    void setDataSourceWithRange(int id, String path, int start, int end) throws RemoteException;
    void setDataSourceAt(int id, String path, long position) throws RemoteException;
    void setDataSourceSegment(int id, String path, long start, long end) throws RemoteException;
    void setDataSourceClip(int id, String path, long start, long end, long offset, boolean loop) throws RemoteException;
    /**
     * startRecordAt and startRecordTo differ only by the position argument. Both take a
     * RecordParam that goes across the call.
     */
    void startRecordAt(int id, String path, long position, RecordParam param) throws RemoteException;
    void startRecordTo(int id, String path, RecordParam param) throws RemoteException;
    void setDualSource(int id, String accompanyPath, String originalPath, int mode) throws RemoteException;
    void setDualSourceSegment(int id, String accompanyPath, String originalPath, int mode, long start, long end, String extra) throws RemoteException;
    /**
     * mergeAudio and mergeAudioToFile report through IMergeCallback rather than a return value, so
     * completion arrives later and the call itself returns first.
     */
    void mergeAudio(int id, String voicePath, String accompanyPath, long start, long end, IMergeCallback callback) throws RemoteException;
    void mergeAudioToFile(int id, String voicePath, String accompanyPath, String outputPath, long start, long end, IMergeCallback callback) throws RemoteException;
    void setSourcePaths(int id, String accompanyPath, String originalPath, String lyricPath, String outputPath) throws RemoteException;
    /**
     * Parameters are positional and eight of them are Strings in a row. Swapping two still
     * compiles, so keep callers in the exact order given here. resumeUpload uses the same list and
     * must stay in step with this one.
     */
    void startUpload(int id, String path, String name, String title, String author, String hash, String key, String extra, String tag, int type,
            long duration, IUploadCallback callback) throws RemoteException;
    /**
     * Same hazard as startUpload: six String paths in a row plus a gains array, all matched by
     * position only.
     */
    void mergeWithEffect(int id, String voicePath, String accompanyPath, String outputPath, String effectPath, String lyricPath, String extra, float[] gains, long duration, int mode, IMergeCallback callback)
            throws RemoteException;
    void setMute(int id, boolean mute) throws RemoteException;
    void setLooping(int id, boolean loop, boolean seamless) throws RemoteException;
    void setEqualizerGains(int id, double[] gains, boolean enabled, boolean smooth) throws RemoteException;
    void setEqualizer(int id, int[] bands) throws RemoteException;
    void setBandLevels(int id, int[] levels, int preset) throws RemoteException;
    /**
     * This group carries no id, so each call applies to the service as a whole rather than to one
     * player or recorder.
     */
    void setStartTime(long time) throws RemoteException;
    void reportPlayTime(long time, int type, int value) throws RemoteException;
    void reportError(long time, int code, String message) throws RemoteException;
    void writeData(ByteData data) throws RemoteException;
    void registerServiceListener(IServiceListener listener) throws RemoteException;
    void setServiceStateListener(IServiceStateListener listener) throws RemoteException;
    void putConfig(String key, String value) throws RemoteException;
    void convertAudio(String input, String output, int sampleRate, int channels, int bitRate, int format, int quality, IMergeCallback callback) throws RemoteException;
    void decodeFile(String input, String output, IResultCallback callback) throws RemoteException;
    void transcode(String input, String output, IMergeCallback callback) throws RemoteException;
    void reportEvent(String type, String key, String value) throws RemoteException;
    void reportStatistics(String type, String songId, String songName, String singer, String extra, long duration, long size, int status) throws RemoteException;
    void setConfig(String key, String value, boolean persist) throws RemoteException;
    void setFeatureEnabled(String key, boolean enabled) throws RemoteException;
    /**
     * The whole list is copied across the call each time. Later changes to the caller's list are
     * not seen by the service unless it is sent again.
     */
    void setOpusList(List<KtvGenericOpus> opusList) throws RemoteException;
    void setDebugMode(boolean debug) throws RemoteException;
    void setAutoStop(boolean enabled, long delay) throws RemoteException;
    void setHeadsetState(boolean plugged, boolean bluetooth) throws RemoteException;
    void setPitchData(float[] pitches) throws RemoteException;
    void setSentenceScores(int[] scores, int count) throws RemoteException;
    /**
     * The returned array travels in one binder transaction, which has a limited buffer of around 1
     * MB per process. A large length can make the call fail rather than return a partial array.
     */
    byte[] readFileBytes(String path, long offset, long length) throws RemoteException;
    byte[] processBytes(byte[] input, byte[] key) throws RemoteException;
    int getServiceState() throws RemoteException;
    int initRecorder(int id, int sampleRate, int channels, int bitDepth) throws RemoteException;
    int openAudioTrack(int id, int streamType, int sampleRate, int channels, int format) throws RemoteException;
    long getRecordDuration(int id) throws RemoteException;
    KtvFileMediaProbeEntity probeFileDetail(String path) throws RemoteException;
    void setReverb(int id, int level) throws RemoteException;
    void setDelay(int id, long delay) throws RemoteException;
    void updateRecordParam(int id, RecordParam param) throws RemoteException;
    void setLyricPath(int id, String path) throws RemoteException;
    void setDualSourceRange(int id, String accompanyPath, String originalPath, int mode, long start, long end) throws RemoteException;
    /**
     * Must keep the same parameter order as startUpload, since callers tend to build both calls
     * from the same values.
     */
    void resumeUpload(int id, String path, String name, String title, String author, String hash, String key, String extra, String tag, int type,
            long duration, IUploadCallback callback) throws RemoteException;
    void setEarReturnEnabled(int id, boolean enabled) throws RemoteException;
    void unregisterServiceListener(IServiceListener listener) throws RemoteException;
    void deleteFiles(List<String> paths) throws RemoteException;
    int getRecordState(int id) throws RemoteException;
    int openRecorder(int id, int source, int sampleRate, int channels, int format) throws RemoteException;
    void releaseAll() throws RemoteException;
    void setEchoLevel(int id, int level) throws RemoteException;
    void setLatency(int id, long latency) throws RemoteException;
    void setOutputPath(int id, String path) throws RemoteException;
    void setRecordMute(int id, boolean mute) throws RemoteException;
    void removeConfig(String key) throws RemoteException;
    void setForeground(boolean foreground) throws RemoteException;
    void pauseAll() throws RemoteException;
    void setAccompanyVolume(int id, int volume) throws RemoteException;
    void setRecordOffset(int id, long offset) throws RemoteException;
    void setEffectPath(int id, String path) throws RemoteException;
    void setOriginalSinger(int id, boolean enabled) throws RemoteException;
    void deleteFile(String path) throws RemoteException;
    boolean isRecording(int id) throws RemoteException;
    int getMergeState(int id) throws RemoteException;
    void resumeAll() throws RemoteException;
    void setVoiceVolume(int id, int volume) throws RemoteException;
    void setScorePath(int id, String path) throws RemoteException;
    void setDenoiseEnabled(int id, boolean enabled) throws RemoteException;
    int getPlayerCount() throws RemoteException;
    int getSampleRate(int id) throws RemoteException;
    int getTrackState(int id, int track) throws RemoteException;
    void setCachePath(int id, String path) throws RemoteException;
    void setAgcEnabled(int id, boolean enabled) throws RemoteException;
    int getRecorderCount() throws RemoteException;
    int getChannels(int id) throws RemoteException;
    int getTrackVolume(int id, int track) throws RemoteException;
    void setPitchPath(int id, String path) throws RemoteException;
    int getEngineVersion() throws RemoteException;
    int getBitRate(int id) throws RemoteException;
    int getEffectValue(int id, int type) throws RemoteException;
    void setEffectConfig(int id, String config) throws RemoteException;
    float getSystemVolume() throws RemoteException;
    int loadResource(int id, String path) throws RemoteException;
    void stopMerge(int id) throws RemoteException;
    void setPlayMode(int id, int mode) throws RemoteException;
    void stopAll() throws RemoteException;
    void cancelMerge(int id) throws RemoteException;
    void setRecordMode(int id, int mode) throws RemoteException;
    void startPreview(int id) throws RemoteException;
    void setEffectPreset(int id, int preset) throws RemoteException;
    boolean isServiceReady() throws RemoteException;
    int getCurrentPlayerId() throws RemoteException;
    void stopPreview(int id) throws RemoteException;
    void setSingMode(int id, int mode) throws RemoteException;
    int getCurrentRecorderId() throws RemoteException;
    void pausePreview(int id) throws RemoteException;
    void setTone(int id, int tone) throws RemoteException;
    void resumePreview(int id) throws RemoteException;
    void setTempo(int id, int tempo) throws RemoteException;
    /**
     * Like readFileBytes, the whole buffer comes back in one transaction and is bounded by the
     * binder buffer size.
     */
    byte[] readBuffer() throws RemoteException;
    /**
     * Returns a copy taken at the time of the call. Changing that copy does not change the
     * service's list; use setOpusList or clearOpusList for that.
     */
    List<KtvGenericOpus> getOpusList() throws RemoteException;
    void startCapture(int id) throws RemoteException;
    void setChorusPart(int id, int part) throws RemoteException;
    int getOpusCount() throws RemoteException;
    void stopCapture(int id) throws RemoteException;
    void setAudioSource(int id, int source) throws RemoteException;
    float getVolume(int id) throws RemoteException;
    KtvGenericOpus getCurrentOpus() throws RemoteException;
    void setStreamType(int id, int streamType) throws RemoteException;
    float getSpeed(int id) throws RemoteException;
    int getCurrentOpusIndex() throws RemoteException;
    void setSampleRate(int id, int sampleRate) throws RemoteException;
    double getPitchOffset(int id) throws RemoteException;
    void setChannels(int id, int channels) throws RemoteException;
    boolean isHeadsetOn() throws RemoteException;
    int getScore(int id) throws RemoteException;
    long getStartTime() throws RemoteException;
    int getTotalScore(int id) throws RemoteException;
    void clearOpusList() throws RemoteException;
    void replay(int id) throws RemoteException;
    void resetEffects(int id) throws RemoteException;
    int getPitch(int id) throws RemoteException;
    void clearListeners(int id) throws RemoteException;
    int getLatency(int id) throws RemoteException;
}
