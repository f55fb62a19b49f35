/*
 * Abstract playback and recording controller with no fields or method bodies; every operation
 * lives in a subclass, which callers obtain through KtvComponentProvider.getPlayersManager. Most
 * methods take an int trackId first and act on that track. Those without one, such as setRepeat,
 * setMuted, setPlaylist, release and getTimestamp, apply to the controller as a whole. Listeners
 * are attached per track through the setOn* methods, while several merge, mix and network-play
 * calls take a MergeSegmentListener directly. Seven setters declare the checked RemoteException,
 * so callers must catch it or rethrow it.
 */
package com.zaltatro.ktv.avatar;

import android.os.Bundle;
import android.os.RemoteException;

import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.player.kugouplayer.OnekeyMergeInfoPublic;
import com.zaltatro.ktv.framework.common.entity.ByteData;
import com.zaltatro.ktv.framework.common.entity.RecordParam;
import com.zaltatro.ktv.framework.service.KtvVoicePlayCallback;
import com.zaltatro.ktv.framework.service.MergeCompletionListener;
import com.zaltatro.ktv.framework.service.MergeSegmentListener;
import com.zaltatro.ktv.framework.service.OnBufferingEndListener;
import com.zaltatro.ktv.framework.service.OnBufferingStartListener;
import com.zaltatro.ktv.framework.service.OnPlayerInfo2Listener;
import com.zaltatro.ktv.framework.service.OnPlayerInfoListener;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.OnPlayerSeekCompletionListener;
import com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener;
import com.zaltatro.ktv.framework.service.OnPlayerStopListener;
import com.zaltatro.ktv.framework.service.OnTrimListener;
import com.zaltatro.ktv.framework.service.PlayControlListener;
import com.zaltatro.ktv.framework.service.PlayerBufferListener;
import com.zaltatro.ktv.framework.service.PlayerCompletionListener;
import com.zaltatro.ktv.framework.service.PlayerErrorListener;

import java.util.List;

public abstract class RecordPlayerController {

    /**
     * Mutes output per track; setMuted(boolean) has no track argument and applies controller-wide.
     */
    public abstract void setOutputMuted(int trackId, boolean isOutPutMuted);

    public abstract void setIsPlayLiveAccompany(int trackId, boolean isPlayLiveAccompany);

    public abstract void setVoiceMoveStep(int trackId, int moveStep);

    /**
     * Mixer volumes here are ints, while getPlayVolumeRate and getRecordVolumeRate return floats
     * and setRecordVolumeRate takes two floats.
     */
    public abstract void setPlayVolumeForMixer(int trackId, int volumn);

    public abstract void setRecordVolumeForMixer(int trackId, int volumn);

    public abstract void setHeadsetMode(int trackId, int mode);

    /**
     * Position and duration come back as long milliseconds for the given track.
     */
    public abstract long getPlayPositionMs(int trackId);

    public abstract long getPlayDurationMs(int trackId);

    public abstract int getSegmentCount();

    /**
     * Takes the skip amount as long milliseconds plus a flag that says whether to notify.
     */
    public abstract void skipPrelude(int trackId, long milliSecond, boolean needNotify);

    /**
     * msec is an int, so this seek tops out at 2,147,483,647 ms, about 24.8 days; seekTrack takes
     * a long instead.
     */
    public abstract void seekTo(int trackId, int msec);

    /**
     * Returns the OnPlayerInfoListener type, the same type that setOnInfoListener accepts for a
     * track.
     */
    public abstract OnPlayerInfoListener getPlayerInfo(int trackId);

    public abstract int getPlayStatus(int trackId);

    public abstract float getPlayVolumeRate(int trackId);

    public abstract float getRecordVolumeRate(int trackId);

    public abstract int immediatelyDisplay();

    public abstract boolean isPlayLiveAccompany(int trackId);

    public abstract boolean isNetPlay(int trackId);

    public abstract int getNetPlayDownloadProcess(int trackId);

    /**
     * Each listener setter binds one callback to one trackId; whether a second call replaces the
     * first is up to the subclass.
     */
    public abstract void setOnCompletionListener(int trackId, PlayerCompletionListener listener);

    public abstract void setOnErrorListener(int trackId, PlayerErrorListener listener);

    public abstract void setOnMergeCompletionListener(int trackId,
            MergeCompletionListener listener);

    public abstract void setOnPlayerBufferListener(int trackId, PlayerBufferListener listener);

    public abstract void setOnInfoListener(int trackId, OnPlayerInfoListener listener);

    public abstract void setOnBufferingStartListener(int trackId,
            OnBufferingStartListener listener);

    public abstract void setOnBufferingEndListener(int trackId, OnBufferingEndListener listener);

    public abstract void setOnStartRecordListener(int trackId,
            OnPlayerStartRecordListener listener);

    /**
     * Takes samples as a double array, plus isKMemory and forceUpdate flags.
     */
    public abstract void setWaveformData(int trackId, double[] SoundData, boolean isKMemory,
            boolean forceUpdate);

    /**
     * setTimestamp and getTimestamp are controller-wide longs, while getRecordTimestamp is per
     * track.
     */
    public abstract void setTimestamp(long timeStamp);

    public abstract void setEqualizer(int trackId, int mode, int hz, boolean insistAfterDisconnect);

    /**
     * Takes the same KtvVoicePlayCallback type that setPlayerListener adds and getCallbacks lists.
     */
    public abstract void removePlayerListener(KtvVoicePlayCallback playerListener);

    /**
     * One int gain covers the whole freq array; setTrackEqBands takes the same pair plus a
     * trackId.
     */
    public abstract void setEqBands(int[] freq, int gain);

    public abstract void setGainCurve(float[] gains);

    /**
     * setPlaylist and setDataSource take paths with no trackId, unlike setPlaySource and
     * setTrackSource.
     */
    public abstract void setPlaylist(List<String> list);

    public abstract void setDataSource(String path);

    /**
     * The current player is an int with a matching setter; no field in this class backs it.
     */
    public abstract int getCurrentPlayer();

    public abstract void setCurrentPlayer(int currentPlayer);

    public abstract void startPlay(int trackId);

    public abstract void pausePlay(int trackId);

    public abstract void stopPlay(int trackId);

    public abstract void stopPlayPerformance(int trackId, boolean stopImmediately);

    public abstract void stopPlayWithRTMP(int trackId);

    public abstract void resumeRecord(int trackId);

    public abstract void retryPlayCurrentSong(int trackId, int position);

    /**
     * The RTMP source takes a URL with int width and height; setAccompanyForRtmp adds an
     * accompaniment path with a long offset and a long duration.
     */
    public abstract void setDataSourceWithRTMP(int trackId, String url, int width, int height);

    public abstract void setAccompanyForRtmp(int trackId, String path, long offset, long duration);

    public abstract void startRTMPRecord(int trackId, String url);

    public abstract void stopRTMPRecord(int trackId);

    /**
     * Two overloads; the second also passes the recorded length as long milliseconds.
     */
    public abstract void stopRecord(int trackId);

    public abstract void stopRecord(int trackId, long recordMilliSeconds);

    public abstract void pauseRecord(int trackId);

    public abstract void pausePartRecord(int trackId, long milliSeconds);

    /**
     * Passes accompaniment, directory, sample rate, duration and skip time as separate values;
     * resumePartRecordWithRecordParam carries them in a RecordParam instead.
     */
    public abstract void resumePartRecordWithAcc(int trackId, String accompany,
            String recordDir, int recordSampleRate, long duration, long skipTime);

    /**
     * Unlike both mergeMultiRecordFiles overloads it takes no listener; showSavePanel is a plain
     * flag.
     */
    public abstract void reMergeMultiRecordFiles(int trackId, String outputPath,
            long musicDuration, long firstSegStart, long lastSegStart, boolean showSavePanel);

    /**
     * Declares the checked RemoteException; the WithPosition variant adds a long start offset in
     * milliseconds.
     */
    public abstract void setPlaySource(int trackId, String path) throws RemoteException;

    public abstract void setPlaySourceWithPosition(int trackId, String path,
            long milliSeconds) throws RemoteException;

    public abstract void setOnPlayerStopListener(int trackId, OnPlayerStopListener listener);

    /**
     * The area is given as int x, y, width and height.
     */
    public abstract void setArea(int trackId, int x, int y, int width, int height);

    public abstract void setRepeat(boolean repeat);

    /**
     * Overloaded by setOutputPath(int, String); this form has no track argument.
     */
    public abstract void setOutputPath(String path);

    public abstract int getRecordPitch(int trackId);

    public abstract int getAudioScore();

    public abstract void setStartTime(long milliSeconds);

    public abstract void setRecordName(int trackId, String recordName);

    public abstract void prepareTrack();

    public abstract void setDualMode(boolean secondPlayerShow, boolean isDuet);

    public abstract void setMixMode(int trackId, int mixMode);

    public abstract void setRecordDelay(int trackId, int delay);

    /**
     * Effect calls use int indices and values; getEffectIndex takes an effect_name String and
     * returns an int, and getEffectValue takes an index.
     */
    public abstract void setEffect_third(int trackId, int effectIndex, int effectValue);

    /**
     * setArticulation_third and setArticulation both return an int although they are named as
     * setters.
     */
    public abstract int setArticulation_third(int trackId);

    public abstract void setFunnySoundEffect_third(int trackId, int effect);

    public abstract int getEffectValue(int trackId, int effectIndex);

    public abstract int getEffectIndex(int trackId, String effect_name);

    /**
     * audioId is a long but hashId is an int.
     */
    public abstract void setCacheInfo(long audioId, int hashId, String path);

    public abstract int setPitchSemiTones(int trackId, int sfbf);

    /**
     * recorderBindPcmReceiver and recorderUnbindPcmReceiver take no arguments, so they act on the
     * controller as a whole.
     */
    public abstract void recorderBindPcmReceiver();

    public abstract void recorderUnbindPcmReceiver();

    public abstract float getVolumnParameters();

    /**
     * release has no trackId, unlike the per-track releaseTrack, closeTrack, finishTrack,
     * resetTrack and stopTrack.
     */
    public abstract void release();

    public abstract void resetRecord(int trackId);

    /**
     * The volume ratio is a double, read back per track by getVolumeRatio.
     */
    public abstract void setVolumeRatio(int trackId, double volumeRatio);

    public abstract int setArticulation(int trackId);
    
    public abstract void writeZegoRecordData(ByteData data);
    
    public abstract void setRecordByZEGO(int trackId, int record);

    public abstract void setPlayerListener(KtvVoicePlayCallback playerListener);

    /** The player listeners set so far, for PlayerEventDispatcher. */
    public abstract List<KtvVoicePlayCallback> getCallbacks();

    /**
     * markId is a long here but a String in setHeaderInfo, so each call needs the matching type.
     */
    public abstract void setRange(long markId, int start, int copyCount);

    public abstract void setHeaderInfo(String fingerSha1, String markId);

    public abstract void setTagInfo(String ugcId, String commentSha1, String mixSongHash);

    public abstract void setComment(int trackId, String comment) throws RemoteException;

    /**
     * Both chorus source setters take a RecordParam and declare RemoteException; the WithPosition
     * form adds a long offset.
     */
    public abstract void setChorusPlaySource(int trackId, String mixedPath, RecordParam recordParam) throws RemoteException;

    /**
     * setPlayPlayerVolume takes a float while setPlayVolume takes an int; both declare
     * RemoteException.
     */
    public abstract void setPlayPlayerVolume(int trackId, float playerVolume) throws RemoteException;

    public abstract void setChorusPlaySourceWithPosition(int trackId, String songPath, long milliSeconds, RecordParam recordParam) throws RemoteException;

    public abstract void sendMetaDataForRtmp(int trackId, String metaData);

    public abstract void resumePartRecordWithRecordParam(int trackId,RecordParam recordParam);

    public abstract void setPlayVolume(int trackId, int songVolume) throws RemoteException;

    public abstract int getAudioTrackCount(int trackId);

    public abstract void enableScore(boolean enable);

    /**
     * startRecord is overloaded: this form takes a directory and sample rate, the other a
     * RecordParam, and startRecordWithAcc adds an accompaniment path.
     */
    public abstract void startRecord(int trackId, String saveDir, int sampleRate);

    public abstract void setOnSeekCompletionListener(int trackId,
            OnPlayerSeekCompletionListener listener);

    public abstract long getRtmpAccompanyPts(int trackId);

    public abstract void setOnPreparedListener(int trackId, OnPlayerPreparedListener listener);

    /**
     * Record status and song status are both plain ints per track.
     */
    public abstract int getRecordStatus(int trackId);

    public abstract int getSongStatus(int trackId);

    public abstract int getVideoHeight(int trackId);

    public abstract int getVideoWidth(int trackId);

    public abstract void sendCommand(int trackId, int command);

    public abstract int getTrueSingJudge();

    /**
     * roomId is a String, while the counts and quality are ints and the creation stamp is a long.
     */
    public abstract void recordSegment(int trackId, int originImgCount, long createTimeStamp, int quality, String roomId);

    public abstract void mergeFileSegment(int trackId, KGFile absFilePath, long segmentTime, long duration);

    public abstract void saveRecordSession(int trackId, String outputPath, String notePitchJson, int totalFlex, long originImgCount, long quality, String roomId);

    public abstract void closeTrack(int trackId);

    public abstract void startUploadTask(int trackId,String path, String commentInfoJson, String questionPath, String commentHash);

    public abstract int getStreamStatus();

    public abstract void setOnPlayerInfo2Listener(int trackId, OnPlayerInfo2Listener onPlayerInfo2Listener);

    /**
     * startChorusRecording and prepareChorusRecording share the same eleven values after trackId,
     * ending in an OnTrimListener; partUserId0 has no 1 counterpart.
     */
    public abstract void startChorusRecording(int trackId,String recordDir, String song, String srcPath, String partNickname0, String partNickname1, String partImgUrl0, String partImgUrl1, String partUserId0, int musicId, long startTime, OnTrimListener callback);

    public abstract void prepareChorusRecording(int trackId,String recordDir, String song, String srcPath, String partNickname0, String partNickname1, String partImgUrl0, String partImgUrl1, String partUserId0, int musicId, long startTime, OnTrimListener callback);

    public abstract int reverbPreset(int trackId, int reserve_param);

    public abstract void releaseTrack(int trackId);

    public abstract void askOtherStop(int trackId);

    public abstract void resumeTrack(int trackId);

    /**
     * The two overloads differ only in an outputPath String before the count; final on
     * partsSegSlot binds no implementation. Counts and durations are longs.
     */
    public abstract void mergeMultiRecordFiles(int trackId,String dir,final String partsSegSlot,long mIsNeedMergeCount_total,long accompanyDurationMs,MergeSegmentListener listener);

    /**
     * final parameters on an abstract method impose nothing on overrides;
     * isExtendAudioTrackEnabled is the per-track boolean query beside it.
     */
    public abstract void enableExtendAudioTrack(final int trackId, final boolean enable);

    public abstract boolean isExtendAudioTrackEnabled(int trackId);

    public abstract void stopTrack(int trackId);

    public abstract boolean isReady();

    public abstract void pauseTrack(int trackId);

    public abstract void seekTrack(int trackId, long seekTo);

    /**
     * adjustPlaybackWithStep takes the same four ints plus step; both return an int.
     */
    public abstract int adjustPlayback(int trackId, int i, int j, int timeZG);

    public abstract int adjustPlaybackWithStep(int trackId, int i, int j, int timeZG, int step);

    public abstract void setFadeInEnable(int trackId, boolean fadeInEnable);

    public abstract void setLyricArray(int trackId, int[] lyricArr);

    public abstract void setFunnySoundEffect(int trackId, int i);

    public abstract void setEnabledFlags(boolean repeatMode, boolean crossFadeMode);

    public abstract void setMuted(boolean muted);

    public abstract void setRecordVolume(int trackId, int volume);

    /**
     * Takes a float rate and a float amplify, unlike the int-based setRecordVolume.
     */
    public abstract void setRecordVolumeRate(int trackId, float volRate, float amplify);

    public abstract void startRecord(int trackId, RecordParam recordParam);

    public abstract void startRecordWithAcc(int trackId, String accompany, String recordDir, int recordSampleRate);

    public abstract void muteTrack(int trackId);

    public abstract void unmuteTrack(int trackId);

    public abstract void startTrack(int trackId);

    public abstract void resetTrack(int trackId);

    public abstract void render(int trackId);

    public abstract void destroyEffect();

    public abstract double getVolumeRatio(int trackId);

    public abstract void mergeMultiRecordFiles(int trackId,String dir,final String partsSegSlot,String outputPath,long mIsNeedMergeCount,long accompanyDuration,MergeSegmentListener listener);

    /**
     * Takes five input path Strings, a float gains array, a long duration, an int mode and a
     * MergeSegmentListener.
     */
    public abstract void mixRecordFiles(int trackId, String outputPath, String inputPath1, String inputPath2, String inputPath3, String inputPath4, String inputPath5, float[] gains, long duration, int mode, MergeSegmentListener listener);

    public abstract void setTrackEqBands(int trackId, int[] freq, int gain);

    public abstract void startOnekeyMerge(int trackId,OnekeyMergeInfoPublic onekeyMergeInfoPublic,MergeSegmentListener listener);

    public abstract long getRecordTimestamp(int trackId);

    public abstract long getTimestamp();

    /**
     * isChorus is an int rather than a boolean; transmission size and start position are longs.
     */
    public abstract void uploadRecordResult(String upFiles, String replace, String imgUrls, String text, String photoVision, long transmissionFileSize, long transmissionFileStartPos,int isChorus);

    /**
     * calcMixLevel and calcMixLevelWithStep return an int; the step form adds sourceStart.
     */
    public abstract  int calcMixLevel(int inputVolume, int inputVocal, int needSmooth, int sourceType);

    public abstract  int calcMixLevelWithStep(int inputVolume, int inputVocal, int needSmooth, int sourceType, int sourceStart);

    /**
     * Takes two byte arrays and returns a byte array.
     */
    public abstract byte[] mixBuffers(byte[] wavBuffer, byte[] aceBuffer);

    public abstract void setSeekEnabled(boolean enabled,long currentTime);

    public abstract void setOutputPath(int trackId,String outputPath);

    /**
     * The argument is named i, not trackId.
     */
    public abstract int getVolume(int i);

    public abstract byte[] getRawData();

    /**
     * Takes a path String, a long start position and a long duration, and returns bytes.
     */
    public abstract byte[] readSegmentData(String curAbsPath, long mCurAbsStartPos, long absDuration);

    public abstract void setPlayControlProtocol(int trackId,PlayControlListener protocol);

    public abstract void stopMergeMultiRecordFiles(int trackId);

    public abstract void setTrackVolume(int trackId,int volume);

    public abstract void setTrackSource(int trackId, String sourcePath);

    public abstract void setTrackState(int trackId, int status);

    /**
     * Unlike the other setTrack* methods, this one takes an extra int index and a boolean.
     */
    public abstract void setTrackEnabled(int trackId, int index, boolean enabled);

    public abstract void setMixFile(int trackId, String mixFile);

    /**
     * Passes a Bundle and returns an int.
     */
    public abstract int applyExtraParams(int trackId,Bundle extraParams);

    /**
     * Takes no trackId: a song id and path as Strings, five ints and a MergeSegmentListener, the
     * same listener type prepareRemotePlay takes.
     */
    public abstract void startNetworkPlay(String songId, String path, int br, int songPos, int platformType, int trackVersion, int playerPriority, MergeSegmentListener listener);

    public abstract void prepareRemotePlay(String filePath, String shareCode, MergeSegmentListener listener);

    public abstract void setUserFlag(String opusHash, String UnionCover, boolean isVerAcc);

    public abstract void finishTrack(int trackId);
}
