package com.zaltatro.framework.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.zaltatro.android.app.eq.audiopolicy.PolicyEntity;
import com.zaltatro.android.app.eq.audiopolicy.AudioPolicyCallback;
import com.zaltatro.android.app.floattask.TaskItemEntity;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.kuqun.bean.KGMusicFavWrapper;
import com.zaltatro.android.kuqun.bean.KuqunLyricSegment;
import com.zaltatro.android.kuqun.player.KuqunInfo;
import com.zaltatro.android.kuqun.player.KuqunPlayerCallback;
import com.zaltatro.android.kuqun.player.KuqunPlaylistCallback;
import com.zaltatro.android.kuqun.player.KuqunQuality;
import com.zaltatro.android.ugc.UgcTaskCallback;
import com.zaltatro.android.ugc.task.UgcTask;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.module.dlna.SSDPSearchInfo;
import com.zaltatro.common.module.fm.model.RadioEntry;
import com.zaltatro.common.module.ringtone.model.SimpleRingtone;
import com.zaltatro.common.musicfees.mediastore.entity.HashOffset;
import com.zaltatro.common.player.callback.LyricChangeListener;
import com.zaltatro.common.player.callback.PlayStateListener;
import com.zaltatro.common.player.callback.PlayerMetaEntity;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.syncplayer.PartyListener;
import com.zaltatro.framework.musicfees.feesmgr.FeesCallback;
import com.zaltatro.framework.service.callback.PlaybackCallback;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.entity.MusicConInfo;
import com.zaltatro.framework.service.entity.MusicEntityCallback;
import com.zaltatro.framework.service.entity.RunMaplocation;
import com.zaltatro.framework.tasksys.TaskListener;
import com.zaltatro.ktv.framework.service.MergeSegmentListener;
import com.zaltatro.ktv.framework.service.OnPlayerInfoListener;
import com.zaltatro.ktv.framework.service.OnPlayerPreparedListener;
import com.zaltatro.ktv.framework.service.OnPlayerStartRecordListener;
import com.zaltatro.ktv.framework.service.PlayControlListener;
import com.zaltatro.ktv.framework.service.PlayerCompletionListener;
import com.zaltatro.ktv.framework.service.PlayerErrorListener;

import java.util.List;

// Binder interface declaring the playback service's remote calls.
public interface IKugouPlaybackService extends IInterface
{
	/**
	 * Every method declares the checked RemoteException, so each call site has to catch or rethrow
	 * it. When the service lives in another process, a call to a service that has died fails with
	 * DeadObjectException, which is a subclass. Implementers also owe asBinder(), which IInterface
	 * declares.
	 */
	public long getPosition() throws RemoteException;
	public void setRepeatMode(int mode) throws RemoteException;
	public void setShuffleEnabled(boolean paramBoolean) throws RemoteException;
	public long getTotalTime() throws RemoteException;
	/**
	 * This takes an int, but getPosition and the other long getters return long, so passing one to
	 * the other needs a narrowing cast. A long above 2,147,483,647 wraps: 2,147,483,648 becomes
	 * -2,147,483,648.
	 */
	public void setPosition(int pos) throws RemoteException;
	public void setRepeatEnabled(boolean paramBoolean) throws RemoteException;
	public List<UgcTask> getUgcTasks(int limit) throws RemoteException;
	public void setCrossfadeEnabled(boolean paramBoolean) throws RemoteException;
	public KGMusicWrapper[] getPlaylist() throws RemoteException;
	public void next() throws RemoteException;
	public void setPlayMode6(int mode) throws RemoteException;
	public void setShuffle5(boolean paramBoolean) throws RemoteException;
	/**
	 * seekTo2 is the long-typed counterpart. Use it when the value is already a long to avoid the
	 * narrowing cast.
	 */
	public void seekTo(int ms) throws RemoteException;
	public void setAutoPlay6(boolean paramBoolean) throws RemoteException;
	public boolean isPlaying() throws RemoteException;
	public void setPlayMode2(int mode) throws RemoteException;
	public void setLooping(boolean paramBoolean) throws RemoteException;
	public boolean isBuffering6() throws RemoteException;
	public long getSeekPosition() throws RemoteException;
	public void setPlayMode3(int mode) throws RemoteException;
	public void setRepeat(boolean paramBoolean) throws RemoteException;
	public String getTrackPath() throws RemoteException;
	public void setSleepTimer(int time) throws RemoteException;
	public void setAutoPlay2(boolean paramBoolean) throws RemoteException;
	public int getRepeatMode() throws RemoteException;
	public void setVolume(int vol) throws RemoteException;
	public void setScrobbling(boolean paramBoolean) throws RemoteException;
	public void setShuffleMode(int param) throws RemoteException;
	public void setMuted(boolean paramBoolean) throws RemoteException;
	public boolean isLooping6() throws RemoteException;
	public void setEqualizerPreset(int param) throws RemoteException;
	public void setBackground(boolean paramBoolean) throws RemoteException;
	public boolean isFavorite() throws RemoteException;
	public int getQueueSize6() throws RemoteException;
	public int getQueueItem(int param) throws RemoteException;
	public void setMuted2(boolean paramBoolean) throws RemoteException;
	/**
	 * This overloads the no-argument getAudioSessionId. The two are separate remote methods, and
	 * dropping the argument silently switches the call to the other one.
	 */
	public int getAudioSessionId(int param) throws RemoteException;
	public void setVisualizerEnabled(boolean paramBoolean) throws RemoteException;
	public boolean isSeekable() throws RemoteException;
	public int getAudioSessionId() throws RemoteException;
	public int getBandLevel(int param) throws RemoteException;
	public void setShuffle2(boolean param) throws RemoteException;
	public int getTrackAt(int param) throws RemoteException;
	public void setAutoPlay3(boolean paramBoolean) throws RemoteException;
	public boolean isReady2() throws RemoteException;
	public void stop7() throws RemoteException;
	public void setPlayMode4(int param) throws RemoteException;
	public void setEqEnabled(boolean paramBoolean) throws RemoteException;
	public String getCurrentPath() throws RemoteException;
	/**
	 * setProgress is overloaded on int and long, and the call is chosen by the argument's static
	 * type. setProgress(5) reaches this form and setProgress(5L) reaches the long form. Changing a
	 * variable's declared type from int to long therefore reroutes the call.
	 */
	public void setProgress(int param) throws RemoteException;
	public void setAutoPlay4(boolean paramBoolean) throws RemoteException;
	public void setStreamType(int param) throws RemoteException;
	public boolean isNetworkAvailable() throws RemoteException;
	/**
	 * Unlike the other boolean setters, this one returns a result, so callers can check it.
	 */
	public boolean setCacheEnabled(boolean paramBoolean) throws RemoteException;
	public void setRepeatMode2(int mode) throws RemoteException;
	public void setShuffle3(boolean param) throws RemoteException;
	public boolean isPreparing4() throws RemoteException;
	public void resume4() throws RemoteException;
	public void setTrackIndex(int param) throws RemoteException;
	public void setMuted3(boolean paramBoolean) throws RemoteException;
	public void skipNext() throws RemoteException;
	public void setPlayMode5(int param) throws RemoteException;
	public void setLooping2(boolean paramBoolean) throws RemoteException;
	public void skipPrevious() throws RemoteException;
	public void setRepeatMode3(int mode) throws RemoteException;
	public void setShuffle4(boolean param) throws RemoteException;
	public void shuffle() throws RemoteException;
	public void setSeekMode(int param) throws RemoteException;
	public void setLoop2(boolean paramBoolean) throws RemoteException;
	public void fastForward2() throws RemoteException;
	public void setEqualizerMode(int param) throws RemoteException;
	public void setCollected(boolean paramBoolean) throws RemoteException;
	public void rewind2() throws RemoteException;
	public void setSkipEnabled(boolean paramBoolean) throws RemoteException;
	public boolean isIndexValid(int param) throws RemoteException;
	public void setAudioMode(int param) throws RemoteException;
	public void setNotificationEnabled(boolean paramBoolean) throws RemoteException;
	public boolean isRepeating() throws RemoteException;
	public int applyEffect(float param, float eqLimiter, float limiterThreshold, int param2, int eqEnable, float virtualizerStrength) throws RemoteException;
	public int setBandGain(int param, float eqBand) throws RemoteException;
	public int setEqualizerBand(int param, int bandIndex, int eqEnable, float eqPreamp) throws RemoteException;
	/**
	 * recordPlayback has three overloads. Only this one returns an int; the two String-first forms
	 * return void, so only this form gives the caller a result.
	 */
	public int recordPlayback(int param, long bluetoothState, int hwVol, String trackUrl) throws RemoteException;
	public int sendCommand(int param, Bundle build) throws RemoteException;
	public int indexOfRange(long minFreq, long maxFreq) throws RemoteException;
	public int saveTrackInfo(String param, String path, String allSongs, String playlistType) throws RemoteException;
	/**
	 * addTracks is also overloaded with (KGMusicWrapper[], boolean). Only this String form returns
	 * an int.
	 */
	public int addTracks(String playlist, String n, String[] playlistType) throws RemoteException;
	public int addToQueue(long[] param) throws RemoteException;
	public int addPaths(String[] param) throws RemoteException;
	public long findMusicId(String path, boolean param) throws RemoteException;
	public PolicyEntity getAudioPolicy(long param, long param2, String filePath, String allSongs) throws RemoteException;
	public String getSongUrl(String param) throws RemoteException;
	public String invokeCommand(String param, String remoteControlClient, String command) throws RemoteException;
	public String exportTracks(KGMusicWrapper[] tracks, int i, boolean motionTypePure, boolean playlistType) throws RemoteException;
	public void setSpeed3(float param) throws RemoteException;
	public void setPan(float eqEnable, float eqPreamp) throws RemoteException;
	public void setEnvelope(float param, float eqEnable, float playlistType) throws RemoteException;
	public void setFade(float param, float eqEnable, float hwVol, int eqPreamp) throws RemoteException;
	public void setPlayIndex(int param) throws RemoteException;
	public void setBandGains(int param, float eqEnable, float eqPreamp, float hwVol) throws RemoteException;
	public void setBandLevel(int eqBandIndex, int eqEnable, int eqPreamp) throws RemoteException;
	/**
	 * addToPlaylist has three overloads: (int, int, String), (String, String, int) and
	 * (KGMusicWrapper[], boolean, int, boolean). The target is fixed at compile time by argument
	 * types. addToPlaylist(null, null, 0) compiles only against the (String, String, int) form,
	 * because an int parameter cannot take null.
	 */
	public void addToPlaylist(int confidence, int isActive, String suppressedApps) throws RemoteException;
	public void setPlaybackParams(int volume, int AVRCPCommand, boolean AVRCPCmdRequiresFgd) throws RemoteException;
	public void setSpectrumData(int originSpectrum, int startIndex, byte[] devSpectrum) throws RemoteException;
	public void setGainCurves(int channel, int controlOrContent, float[] brightMap, float[] brightness) throws RemoteException;
	public void setTrackPosition(int param, long eqPreamp) throws RemoteException;
	public void saveQueueItem(int param, long eqEnable, String playlistType) throws RemoteException;
	/**
	 * This two-argument form has no tag. The three-argument forms differ only in whether the
	 * String tag comes second or third.
	 */
	public void registerKuqunCallback(int type, KuqunPlayerCallback callback) throws RemoteException;
	/**
	 * Here the tag comes last, and in the other three-argument form it comes second.
	 * registerKuqunCallback(0, null, null) does not compile, because both forms match and String
	 * and KuqunPlayerCallback are unrelated. Cast one null to pick a form.
	 */
	public void registerKuqunCallback(int type, KuqunPlayerCallback callback, String tag) throws RemoteException;
	public void addControlListener(int type, PlayControlListener listener) throws RemoteException;
	public void addErrorListener(int param, PlayerCompletionListener eqEnable) throws RemoteException;
	public void addQueueListener(int param, PlayerErrorListener eqEnable) throws RemoteException;
	public void addStateListener(int param, OnPlayerInfoListener eqEnable) throws RemoteException;
	public void addPlayerListener(int param, OnPlayerPreparedListener eqEnable) throws RemoteException;
	/**
	 * The three-argument overload adds a trailing long. Calls with two arguments always reach this
	 * form.
	 */
	public void setValue(int key, String value) throws RemoteException;
	public void setValue(int key, String value, long extra) throws RemoteException;
	public void registerKuqunCallback(int type, String tag, KuqunPlayerCallback callback) throws RemoteException;
	public void setFlag(int key, boolean enabled) throws RemoteException;
	/**
	 * In the three-argument overload the int mode between forcePlay and initiator is dropped. An
	 * int literal in the third position therefore matches this four-argument form, not that one.
	 */
	public void playIndex(int index, boolean forcePlay, int mode, Initiator initiator) throws RemoteException;
	public void playIndex(int index, boolean forcePlay, Initiator initiator) throws RemoteException;
	public void insertTracks(int position, KGMusicWrapper[] tracks, boolean play) throws RemoteException;
	public void seekTo2(long param) throws RemoteException;
	public void requestAudioPolicy(long songId, long fileSize, String hash, String path, AudioPolicyCallback callback) throws RemoteException;
	public void playAt(long bluetoothState, String motionTypePure) throws RemoteException;
	public void setTrackInfo(long bluetoothState, String motionTypePure, String playlistType) throws RemoteException;
	/**
	 * insertTrack has three overloads with different results. (long, String, String, long) and
	 * (String, int) return void, and only the KGMusicWrapper form returns a boolean.
	 */
	public void insertTrack(long deviceId, String remoteTitle, String remoteArtist, long remoteAlbum) throws RemoteException;
	public void playWithIntent(Intent localIntent) throws RemoteException;
	public void setParams(Bundle param) throws RemoteException;
	public void notifyMusicChanged(Bundle music, KGMusic localIntent, KuqunLyricSegment[] kgMusic) throws RemoteException;
	public void addTaskItem(TaskItemEntity param) throws RemoteException;
	public void setChannel(Channel param) throws RemoteException;
	public void playMusic(KGMusic mUrl) throws RemoteException;
	public void addMusicAt(KGMusic mUrl, int insertIndex) throws RemoteException;
	public void playMusic(KGMusic mUrl, KuqunPlaylistCallback iOperateCallback) throws RemoteException;
	public void enterKuqunRoom(KuqunInfo iOperateCallback, KuqunPlayerCallback start, String enableNotif) throws RemoteException;
	public void setKuqunQuality(KuqunQuality iOperateCallback) throws RemoteException;
	/**
	 * registerKuqunCallback(KuqunPlayerCallback) is the only single-argument form of that name.
	 * unregisterKuqunCallback takes just the callback, with no type or tag.
	 */
	public void registerKuqunCallback(KuqunPlayerCallback iOperateCallback) throws RemoteException;
	/**
	 * registerCallback is overloaded on KuqunPlaylistCallback, PlayStateListener and
	 * PlaybackCallback. A bare null matches all three and fails to compile unless one type is a
	 * subtype of the others, so cast it to the intended type.
	 */
	public void registerCallback(KuqunPlaylistCallback iOperateCallback) throws RemoteException;
	public void registerTaskCallback(UgcTaskCallback callback) throws RemoteException;
	public void addUgcTask(UgcTask ugctask) throws RemoteException;
	/**
	 * playFile2 declares the same two parameter lists as playFile. They are distinct remote
	 * methods, so renaming a call between them changes which one runs.
	 */
	public void playFile(KGFile file) throws RemoteException;
	public void playFile(KGFile iOperateCallback, KuqunPlaylistCallback start) throws RemoteException;
	public void prepareFile(KGFile kGFile,HashOffset hashOffset) throws RemoteException;
	public void prepareFileRange(KGFile file, HashOffset hashOffset,long start,long end) throws RemoteException;
	public void setFileFlag(KGFile file, boolean mParseRealAddress) throws RemoteException;
	public void setRingtone(SimpleRingtone ringtoneModel) throws RemoteException;
	public void registerCallback(PlayStateListener mCallback) throws RemoteException;
	public void registerPartyListener(PartyListener partyListener) throws RemoteException;
	public void registerFeesListener(FeesCallback iOperateCallback) throws RemoteException;
	/**
	 * This is the third single-argument registerCallback. Its call site must pass a
	 * PlaybackCallback-typed expression to reach it.
	 */
	public void registerCallback(PlaybackCallback iOperateCallback) throws RemoteException;
	public void playMusicWrapper(KGMusicWrapper wrapper, KuqunPlaylistCallback playlistCallback) throws RemoteException;
	public void playWrapper(KGMusicWrapper wrapper, boolean removeWeatherData) throws RemoteException;
	public void setMapLocation(RunMaplocation iOperateCallback) throws RemoteException;
	public void registerEntityCallback(MusicEntityCallback iOperateCallback) throws RemoteException;
	/**
	 * PlaybackListener is not imported, so it resolves from this interface's own package,
	 * com.zaltatro.framework.service. Moving the interface to another package needs an import added
	 * here.
	 */
	public void registerPlaybackListener(PlaybackListener param) throws RemoteException;
	public void registerTaskListener(TaskListener callback) throws RemoteException;
	public void addProgressListener(OnPlayerStartRecordListener listener) throws RemoteException;
	public void insertSong(String mLastPlayedPath, int lastPlayedPosition, int curPosition) throws RemoteException;
	public void insertPath(String name, int code, boolean insertFilePath) throws RemoteException;
	public void recordPosition(String insertFilePath, long position) throws RemoteException;
	/**
	 * This void recordPlayback overload starts with String, like the six-argument one. The two
	 * differ only in arity and the types after the first argument.
	 */
	public void recordPlayback(String insertFilePath, long duration, int format, boolean flush, int flag) throws RemoteException;
	public void playFromPath(String insertFilePath, long hashCode, long fileSize) throws RemoteException;
	/**
	 * This overload puts the String tag before the callback. It is the only registerCallback that
	 * takes two arguments with a callback last.
	 */
	public void registerCallback(String tag, KuqunPlaylistCallback playlistCallback) throws RemoteException;
	public void setSongTag(String tag, String list) throws RemoteException;
	public void setTagsWithLevel(String tag, String lane, int level) throws RemoteException;
	public void playWithCallback(String tag,String lane,int level,int trafficType,int buffSize,int cronetBandwidth,int maxBufferSize,MergeSegmentListener listener) throws RemoteException;
	public void recordPlayback(String pauseCount,String recordFilePath,int startPlayException,long startPlayTime,long loopTime,String runErrLog) throws RemoteException;
	public void queueTrack(String pauseCount,String recordFilePath,long startPlayTime,long loopTime,MergeSegmentListener listener) throws RemoteException;
	public void setAutoPlay5(boolean bRebuff) throws RemoteException;
	public void setModeLevel(boolean record,int mode) throws RemoteException;
	public void setFlags(boolean key,boolean currentDevice) throws RemoteException;
	public void savePlaylistState(boolean available,int index,String[] brand,long[] model, boolean[] key, String[] currentDevice) throws RemoteException;
	public void setArtwork(byte[] param) throws RemoteException;
	public void setQueueOrder(int[] mQueueOrder) throws RemoteException;
	public void setAudioPolicies(PolicyEntity[] policies) throws RemoteException;
	public void setLyricSegments(KuqunLyricSegment[] segments) throws RemoteException;
	public void setRadioList(RadioEntry[] radioEntries, int index) throws RemoteException;
	public void setPlayQueue(KGMusicWrapper[] wrappers) throws RemoteException;
	/**
	 * enqueue has three overloads: (KGMusicWrapper[], boolean), (KGMusicWrapper[]) and (int,
	 * boolean). enqueue(null, true) can only reach this form, because an int cannot take null.
	 */
	public void enqueue(KGMusicWrapper[] wrappers, boolean play) throws RemoteException;
	public void addToPlaylist(KGMusicWrapper[] musics, boolean replace, int offset, boolean play) throws RemoteException;
	public void openPlaylist(KGMusicWrapper[] musics, boolean replace, int offset, boolean play, boolean refresh) throws RemoteException;
	/**
	 * setPlaylist is also overloaded as setPlaylist(String[]). The one-argument call takes paths,
	 * and this form takes wrappers and two flags.
	 */
	public void setPlaylist(KGMusicWrapper[] musics, boolean hqStatus, boolean insertToNext) throws RemoteException;
	public void addMusicInfos(MusicConInfo[] playlist) throws RemoteException;
	public boolean onAskStop() throws RemoteException;
	public boolean joinKuqun(KuqunInfo info) throws RemoteException;
	/**
	 * This is the only registerCallback overload that returns a value. The others return void.
	 */
	public boolean registerCallback(LyricChangeListener iOperateCallback,int type) throws RemoteException;
	public boolean registerProgressListener(PlayerMetaEntity entity,int duration) throws RemoteException;
	public boolean insertTrack(KGMusicWrapper wrapper) throws RemoteException;
	public boolean checkSong(String path, int i) throws RemoteException;
	public boolean insertRecord(String path, String fileName, long fileType) throws RemoteException;
	public boolean addMusics(KGMusic[] musics, int[] indexes, long sources) throws RemoteException;
	public KGMusicWrapper[] getPlaylistRange(int fromIndex, int amount) throws RemoteException;
	public void onAskStopPending() throws RemoteException;
	public int getPlaylistIndexSafe() throws RemoteException;
	public boolean isPlaying2Pending() throws RemoteException;
	public boolean isPlaying3Pending() throws RemoteException;
	public String getTrackName() throws RemoteException;
	public long getLastPlayTime() throws RemoteException;
	public void pause5() throws RemoteException;
	public void stop2() throws RemoteException;
	public boolean isCached2() throws RemoteException;
	public boolean isFavorite2() throws RemoteException;
	public boolean isLocal() throws RemoteException;
	public boolean isOnline3() throws RemoteException;
	public boolean isRecording() throws RemoteException;
	public String getCurrentSongName3() throws RemoteException;
	public boolean isPlaying4() throws RemoteException;
	public int getPlayMode4() throws RemoteException;
	public String getCurrentSongName2() throws RemoteException;
	public String getCurrentFilePath() throws RemoteException;
	public SSDPSearchInfo getSsdpSearchInfo() throws RemoteException;
	public boolean isPreloading() throws RemoteException;
	public boolean isBuffering2() throws RemoteException;
	public void pause2() throws RemoteException;
	public void stop3() throws RemoteException;
	public void playNext() throws RemoteException;
	public void playPrevious2() throws RemoteException;
	public void play() throws RemoteException;
	public long getDuration() throws RemoteException;
	public void setMute2(boolean mute) throws RemoteException;
	public void setPlaybackMode(int mode) throws RemoteException;
	public void clearPlaylist() throws RemoteException;
	public int[] getSpectrum(int length) throws RemoteException;
	public boolean isFavorite3() throws RemoteException;
	public void setPlaybackMode2(int mode) throws RemoteException;
	public long getPosition2() throws RemoteException;
	public void setEqualizerPreset2(int preset) throws RemoteException;
	public long getPosition3() throws RemoteException;
	public void deleteTrack(int position) throws RemoteException;
	public boolean isPlaying5() throws RemoteException;
	public void setShuffleMode2(int mode) throws RemoteException;
	public int getRepeatMode2() throws RemoteException;
	public void setRepeatMode4(int mode) throws RemoteException;
	public void skipToNext2() throws RemoteException;
	/**
	 * The speed setters take different types: int here, and float in setSpeed2 and setSpeed3.
	 */
	public void setSpeed(int speed) throws RemoteException;
	public int getPlaylistIndex() throws RemoteException;
	public long getPositionAt(int position) throws RemoteException;
	public String getFilePath() throws RemoteException;
	public int getStatusOf(int position) throws RemoteException;
	public int getBufferPercent2() throws RemoteException;
	public void setVolumeLevel(int baseStreamVol) throws RemoteException;
	public String getSongName() throws RemoteException;
	public void setAudioChannel(int channel) throws RemoteException;
	public KGMusicWrapper getCurrentMusic() throws RemoteException;
	public long getLongValueAt(int index) throws RemoteException;
	public void stop4() throws RemoteException;
	public void setSkipCount(int min) throws RemoteException;
	public int getState() throws RemoteException;
	public void setBufferSize(int bufferSize) throws RemoteException;
	public int getErrorCode2() throws RemoteException;
	public void setNetworkMode(int mode) throws RemoteException;
	public boolean isAudioFocused2() throws RemoteException;
	public void removeAt(int index) throws RemoteException;
	public boolean isPreparing2() throws RemoteException;
	public boolean isPaused6() throws RemoteException;
	public String getPlayInfo() throws RemoteException;
	public boolean isOnline2() throws RemoteException;
	public int getVolume2() throws RemoteException;
	public Channel getChannel() throws RemoteException;
	public boolean isFavorite4() throws RemoteException;
	public long getCurrentPosition() throws RemoteException;
	public void playNext2() throws RemoteException;
	public String queryString(int type, String trackName) throws RemoteException;
	public void setBalance(float balance) throws RemoteException;
	public void setTrackGain(int trackId, float a) throws RemoteException;
	public void setRegion(int start, int end, int count) throws RemoteException;
	public void setPlayFlag(int flag, boolean id) throws RemoteException;
	public void setLoopRange(long startTimeMs, long endTimeMs) throws RemoteException;
	public void setTrackInfo2(long id, String title, String artist) throws RemoteException;
	public void updateTrack(long id, String title,String artist, long type) throws RemoteException;
	public void playFile2(KGFile file) throws RemoteException;
	public void playFile2(KGFile file, KuqunPlaylistCallback callback) throws RemoteException;
	public void enqueueMusic(KGMusic music) throws RemoteException;
	public void playMusic2(KGMusic musicFee, KuqunPlaylistCallback callback) throws RemoteException;
	public void appendToQueue(KGMusicWrapper[] ids) throws RemoteException;
	public void enqueueNext(KGMusicWrapper[] rhCategory, boolean hqUpdate) throws RemoteException;
	public void insertToPlaylist(KGMusicWrapper[] localMusics, boolean hqUpdate, boolean tag) throws RemoteException;
	/**
	 * setTrackInfo also has a (long, String, String) overload, and setTrackInfo2 has the same
	 * parameter types as that one. Two String arguments always reach this form.
	 */
	public void setTrackInfo(String currentPath, String totalTime) throws RemoteException;
	public void addToPlaylist(String time, String lyrics, int timeOffsetMs) throws RemoteException;
	public void recordPlayEvent(String time, String lyrics, long timeOffsetMs) throws RemoteException;
	public void insertTrack(String insertFilePath, int insertIndex) throws RemoteException;
	public void setDataSource(String path, long pos) throws RemoteException;
	public void queueFromPath(String path, long startMs, long endMs) throws RemoteException;
	public void setPlaylist(String[] songPaths) throws RemoteException;
	public void removeTaskItem(TaskItemEntity param) throws RemoteException;
	public void unregisterKuqunCallback(KuqunPlayerCallback iOperateCallback) throws RemoteException;
	public void unregisterListener(KuqunPlaylistCallback iOperateCallback) throws RemoteException;
	public void setLooping3(boolean looping) throws RemoteException;
	public void setPlayModeEnabled(boolean mode, int audioFormat) throws RemoteException;
	public void unregisterCallback(PlayStateListener callback) throws RemoteException;
	public void unregisterTaskCallback(UgcTaskCallback callback) throws RemoteException;
	public void unregisterEntityCallback(MusicEntityCallback iOperateCallback) throws RemoteException;
	public void setOrder(int[] mediaStreamSource) throws RemoteException;
	public void removeTracks(long[] cloudList) throws RemoteException;
	public boolean isPlaying6() throws RemoteException;
	public boolean isTrackValid(int index) throws RemoteException;
	public boolean hasMusicId(long musicId) throws RemoteException;
	public boolean hasRingtone(SimpleRingtone ringtoneModel) throws RemoteException;
	public boolean containsTrackWrapper(KGMusicWrapper o) throws RemoteException;
	public boolean isStored(String timed) throws RemoteException;
	public boolean containsMusicInfos(MusicConInfo[] playlist) throws RemoteException;
	public int[] computeSpectrumBytes(byte[] vulkanez) throws RemoteException;
	public KGMusicWrapper[] getQueueRange(int keyStart, int keyEnd) throws RemoteException;
	/**
	 * This returns double, but setSpeed2 and setSpeed3 take float, so writing the value back needs
	 * a (float) cast that rounds. For example, 1.1 read back as a double after the cast is
	 * 1.100000023841858.
	 */
	public double getSpeed2() throws RemoteException;
	public long getPosition4() throws RemoteException;
	public void skipNext2() throws RemoteException;
	public int[] getOrder() throws RemoteException;
	public int getIndex() throws RemoteException;
	public void stopPlayback() throws RemoteException;
	public void resumePlayback() throws RemoteException;
	public int getPlayMode2() throws RemoteException;
	public void playNext3() throws RemoteException;
	public void playPrevious3() throws RemoteException;
	public boolean isPlaying7() throws RemoteException;
	public boolean isLooping2() throws RemoteException;
	public boolean isPaused2() throws RemoteException;
	public void clearQueue3() throws RemoteException;
	public void reloadPlaylist() throws RemoteException;
	public boolean hasNext2() throws RemoteException;
	public void unregisterAll() throws RemoteException;
	public boolean isPrepared() throws RemoteException;
	public boolean isLooping3() throws RemoteException;
	public void pausePlayback() throws RemoteException;
	public void resumePlayback2() throws RemoteException;
	public void stopPlayback2() throws RemoteException;
	public int getDuration2() throws RemoteException;
	public int getPosition5() throws RemoteException;
	public int getQueueSize2() throws RemoteException;
	public boolean isSupported() throws RemoteException;
	public void resume2() throws RemoteException;
	public boolean isPaused3() throws RemoteException;
	public boolean isPrepared2() throws RemoteException;
	public long getDuration3() throws RemoteException;
	public long getPosition6() throws RemoteException;
	public RadioEntry getCurrentRadio() throws RemoteException;
	public RadioEntry[] getRadioEntries() throws RemoteException;
	public long getCurrentPosition2() throws RemoteException;
	public void clearQueue2() throws RemoteException;
	public int getQueueSize3() throws RemoteException;
	public boolean isPlaying8() throws RemoteException;
	public boolean isBuffering3() throws RemoteException;
	public void resume3() throws RemoteException;
	public void stop5() throws RemoteException;
	public void playNext4() throws RemoteException;
	public void playPrevious4() throws RemoteException;
	public int getPlaybackState() throws RemoteException;
	public String getCurrentTitle() throws RemoteException;
	public boolean isShuffling() throws RemoteException;
	public void stop6() throws RemoteException;
	public boolean isBusy() throws RemoteException;
	public void reset2() throws RemoteException;
	public boolean isEnabled() throws RemoteException;
	public boolean isRepeating2() throws RemoteException;
	public boolean isShuffling2() throws RemoteException;
	public int getQueueSize4() throws RemoteException;
	public void stopPlayback3() throws RemoteException;
	public void enqueueTrack(KGMusicWrapper o) throws  RemoteException;
	/**
	 * This single-array form sits beside enqueue(KGMusicWrapper[], boolean). Adding or dropping
	 * the boolean switches between separate remote methods.
	 */
	public void enqueue(KGMusicWrapper[] ids) throws RemoteException;
	public void addTracks(KGMusicWrapper[] o, boolean tail) throws RemoteException;
	public void removePath(String path) throws RemoteException;
	public boolean checkSongTag(String songPath, String tag) throws RemoteException;
	public void setSource(String songPath, int hardVRAMRequested) throws RemoteException;
	public void registerStateListener(KuqunPlaylistCallback callback) throws RemoteException;
	public void setRepeat2(boolean repeat) throws RemoteException;
	public void unregisterRemoteCallback(PlayStateListener callback) throws RemoteException;
	public void setSpeed2(float speed) throws RemoteException;
	public void setRepeatMode5(int mode) throws RemoteException;
	public int queryInt(int skinId,String value) throws RemoteException;
	/**
	 * The int-first enqueue cannot be reached with a null or array argument, so it never competes
	 * with the array forms in overload resolution.
	 */
	public void enqueue(int start,boolean replace) throws RemoteException;
	public void moveItem(int start,int end) throws RemoteException;
	public void deleteMusics(int[] position) throws RemoteException;
	/**
	 * This is the long overload of setProgress. An int argument goes to the int form instead, so
	 * cast to long or pass a long variable to reach this one.
	 */
	public void setProgress(long fileLengthWritten) throws RemoteException;
	public long getDownloadedBytes() throws RemoteException;
	public String getCurrentHash() throws RemoteException;
	public KGMusicWrapper getCurrentMusic2() throws RemoteException;
	public boolean isLoading() throws RemoteException;
	public boolean isPrepared3() throws RemoteException;
	public boolean isPlaying9() throws RemoteException;
	public boolean isPaused4() throws RemoteException;
	public boolean isStopped() throws RemoteException;
	public boolean isBuffering4() throws RemoteException;
	public void togglePause() throws RemoteException;
	public void playNext5() throws RemoteException;
	public void playPrevious5() throws RemoteException;
	public MusicConInfo[] getQueueInfos() throws RemoteException;
	public boolean isLooping4() throws RemoteException;
	public boolean isShuffling3() throws RemoteException;
	public boolean isPreparing3() throws RemoteException;
	public boolean isPlaying10() throws RemoteException;
	public boolean isBuffering5() throws RemoteException;
	public boolean isShuffling4() throws RemoteException;
	public void release() throws RemoteException;
	public void refresh2() throws RemoteException;
	public String getCurrentTrackId() throws RemoteException;
	public void clearUgcTasks() throws RemoteException;
	public void stopUgcSync() throws RemoteException;
	public int getQueueSize5() throws RemoteException;
	public KGMusicWrapper[] getPlayQueue() throws RemoteException;
	public boolean isEnabled2() throws RemoteException;
	public int getStatus() throws RemoteException;
	public void clearKuqunState() throws RemoteException;
	public String getCurrentLyricText() throws RemoteException;
	public String getCurrentSongInfo() throws RemoteException;
	public KGMusic getCurrentMusic3() throws RemoteException;
	public KGMusicFavWrapper getCurrentFavWrapper() throws RemoteException;
	public int getPlayMode3() throws RemoteException;
	public KGMusicFavWrapper[] getFavWrappers() throws RemoteException;
	public boolean isPaused5() throws RemoteException;
	public boolean isLooping5() throws RemoteException;
	public KGMusicWrapper[] getPlayQueue2() throws RemoteException;
	public void pause3() throws RemoteException;
	public int getPlayPosition() throws RemoteException;
	public int getDuration4() throws RemoteException;
	public void playNext6() throws RemoteException;
	public void playPrevious6() throws RemoteException;
	public void release2() throws RemoteException;
	public void pause4() throws RemoteException;
}
