package com.zaltatro.framework.service;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.lannefen.qmethod.pandoraex.c.l;
import com.zaltatro.android.app.eq.audiopolicy.AudioPolicyCallback;
import com.zaltatro.android.app.eq.audiopolicy.PolicyEntity;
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
import com.zaltatro.common.notification.NotificationService;
import com.zaltatro.common.player.callback.LyricChangeListener;
import com.zaltatro.common.player.callback.PlayStateListener;
import com.zaltatro.common.player.callback.PlayerMetaEntity;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.syncplayer.PartyListener;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.framework.musicfees.entity.MusicTransParamEnenty;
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
	public void setChannelEnabled(int key, boolean enabled) throws RemoteException;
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
	public void registerCallback(PartyListener partyListener) throws RemoteException;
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
	public void setTags(String tag, String list) throws RemoteException;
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
	public boolean isPlaying2() throws RemoteException;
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
	public int[] computeSpectrum(byte[] vulkanez) throws RemoteException;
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
	public boolean setSongTag(String songPath, String tag) throws RemoteException;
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

/**
 * Binder contract for the playback service. Every method declares RemoteException, so each call
 * may fail when the binder's process is gone, and callers must handle that on every call. Callers
 * obtain an instance through Stub.asInterface rather than casting an IBinder.
 */
    /**
     * This string ties attachInterface in the Stub constructor to queryLocalInterface in
     * asInterface. Every binder for this service must carry exactly this value, or the
     * same-process lookup never matches.
     */
    public static final String DESCRIPTOR = "com.zaltatro.framework.service.IKugouPlaybackService";

    void stop() throws RemoteException;

    boolean isPaused() throws RemoteException;

    boolean isPreparing() throws RemoteException;

    boolean isBuffering() throws RemoteException;

    boolean isLooping() throws RemoteException;

    void skipToNext() throws RemoteException;

    boolean isLiked() throws RemoteException;

    /**
     * Both arguments are plain ints passed through as given. Ranges and out-of-range behaviour are
     * left to the implementing class.
     */
    int getSongIndexAt(int cache, int position) throws RemoteException;

    AudioInfo getAudioInfo(String uri) throws RemoteException;

    void prepareNext() throws RemoteException;

    void setSpeed(float speed) throws RemoteException;

    void setPlayMode(int mode) throws RemoteException;

    void setQueueItem(int musicType, boolean isFromKuqunServer) throws RemoteException;

    void seekTo(long pos) throws RemoteException;

    /**
     * Takes a KuqunPlaylistCallback rather than a PlayStateListener, so it is registered
     * separately from the player listeners.
     */
    void addCallback(KuqunPlaylistCallback callback) throws RemoteException;

    void setPlayerListener(PlayStateListener listener) throws RemoteException;

    void insertSong(KGMusicWrapper song) throws RemoteException;

    void setShuffle(boolean shuffle) throws RemoteException;

    /**
     * Positions are passed as one array in a single call. The order in which they are removed is
     * left to the implementation.
     */
    void removeSongs(int[] positions) throws RemoteException;

    void appendSongs(KGMusicWrapper[] songs) throws RemoteException;

    /**
     * The meaning of the boolean argument is not shown here. It is passed through unchanged with
     * the song array.
     */
    void playSongs(KGMusicWrapper[] songs, boolean flag) throws RemoteException;

    void clearQueue() throws RemoteException;

    void clearPlayHistory() throws RemoteException;

    void restoreQueue() throws RemoteException;

    KGMusicWrapper[] getQueue() throws RemoteException;

    boolean isInitialized() throws RemoteException;

    boolean hasNext() throws RemoteException;

    boolean hasPrevious() throws RemoteException;

    int getCurrentIndex() throws RemoteException;

    int getPlayMode() throws RemoteException;

    int getQueueSize() throws RemoteException;

    int getBufferPercent() throws RemoteException;

    boolean isLocalSong() throws RemoteException;

    NotificationService getSoundEffect() throws RemoteException;

    void releaseAudio() throws RemoteException;

    String getSongHash() throws RemoteException;

    long getAlbumId() throws RemoteException;

    boolean isVideo() throws RemoteException;

    boolean isOnline() throws RemoteException;

    boolean isAudioFocused() throws RemoteException;

    int getEqualizerPreset() throws RemoteException;

    int getVolume() throws RemoteException;

    boolean isEqSupported() throws RemoteException;

    boolean isMuted() throws RemoteException;

    boolean isDownloading() throws RemoteException;

    void flushCache() throws RemoteException;

    List<RunMaplocation> getRunMaps() throws RemoteException;

    float getSpeed() throws RemoteException;

    float[] getEqualizerBands() throws RemoteException;

    void nextMode() throws RemoteException;

    void toggleRepeat() throws RemoteException;

    void toggleShuffle() throws RemoteException;

    void enableEq() throws RemoteException;

    void disableEq() throws RemoteException;

    void startRecording() throws RemoteException;

    void stopRecording() throws RemoteException;

    boolean isRecordingActive() throws RemoteException;

    void requestFocus() throws RemoteException;

    boolean isAdPlaying() throws RemoteException;

    int getProgressPercent() throws RemoteException;

    boolean isCached() throws RemoteException;

    void resetPlayer() throws RemoteException;

    float getVolumeLevel() throws RemoteException;

    boolean isStreaming() throws RemoteException;

    boolean isDlnaActive() throws RemoteException;

    int getCacheState() throws RemoteException;

    boolean isPrivate() throws RemoteException;

    void updateNotification() throws RemoteException;

    int findSpeedIndex(float speed) throws RemoteException;

    void pause() throws RemoteException;

    void selectTrack(int position) throws RemoteException;

    /**
     * Both indexes are passed unchanged. Bounds checking is left to the implementing class.
     */
    void moveSong(int from, int to) throws RemoteException;

    void setPositionMs(long positionMs) throws RemoteException;

    /**
     * This is one of several registration methods that take a PlayStateListener. The others are
     * setPlayerListener, setDataSource, setTrackListener and addListener. Which one a caller uses
     * decides where the listener is attached in the implementation.
     */
    void setPlaybackCallback(PlayStateListener listener) throws RemoteException;

    void setPlaylistName(String name) throws RemoteException;

    void setLyricVisible(boolean visible) throws RemoteException;

    boolean containsSong(KGMusicWrapper song) throws RemoteException;

    boolean isWakeLockHeld() throws RemoteException;

    byte[] getCoverBytes() throws RemoteException;

    void stopScan() throws RemoteException;

    void lockScreen() throws RemoteException;

    void startScan() throws RemoteException;

    void unlockScreen() throws RemoteException;

    void fastForward() throws RemoteException;

    String getLyricsText() throws RemoteException;

    void hideLyrics() throws RemoteException;

    boolean isLyricsLoaded() throws RemoteException;

    void reloadLyrics() throws RemoteException;

    void bindNotification() throws RemoteException;

    void unbindNotification() throws RemoteException;

    void showFloatWindow() throws RemoteException;

    void hideFloatWindow() throws RemoteException;

    long[] getSongIds() throws RemoteException;

    int getSleepTimer() throws RemoteException;

    RunMaplocation getCurrentRunMap() throws RemoteException;

    RunMaplocation getNextRunMap() throws RemoteException;

    int getMaxVolume() throws RemoteException;

    int getMinVolume() throws RemoteException;

    void enableHeadset() throws RemoteException;

    void disableHeadset() throws RemoteException;

    String[] getPlaylistNames() throws RemoteException;

    String getCurrentSongName() throws RemoteException;

    void saveQueue() throws RemoteException;

    int[] getSongIndexes() throws RemoteException;

    boolean isPlaylistLoaded() throws RemoteException;

    boolean isSleepModeOn() throws RemoteException;

    boolean isAutoPlay() throws RemoteException;

    int getErrorCode() throws RemoteException;

    boolean isReady() throws RemoteException;

    boolean isEmpty() throws RemoteException;

    boolean isQueueEmpty() throws RemoteException;

    void reset() throws RemoteException;

    boolean isRepeatAll() throws RemoteException;

    boolean isRepeatOne() throws RemoteException;

    long getStartTime() throws RemoteException;

    long getPlayedTime() throws RemoteException;

    String getArtist() throws RemoteException;

    String getAlbum() throws RemoteException;

    String getFileName() throws RemoteException;

    KGMusicWrapper getCurrentSong() throws RemoteException;

    boolean isPlayerReleased() throws RemoteException;

    boolean isTrackLoaded() throws RemoteException;

    void openNow() throws RemoteException;

    void closeNow() throws RemoteException;

    int getBitrate() throws RemoteException;

    int getSampleRate() throws RemoteException;

    int getSpeedIndex(float speed) throws RemoteException;

    MusicTransParamEnenty getTransParam() throws RemoteException;

    void setSoundEffect(int effect) throws RemoteException;

    void setRange(int start, int end) throws RemoteException;

    void setFileSize(long size) throws RemoteException;

    void setDataSource(PlayStateListener listener) throws RemoteException;

    void playSong(KGMusicWrapper song) throws RemoteException;

    void setOnlyWifi(boolean onlyWifi) throws RemoteException;

    boolean playByHash(String hash) throws RemoteException;

    int getVolumeIndex(float volume) throws RemoteException;

    HashOffset getHashOffset() throws RemoteException;

    void setEqPreset(int preset) throws RemoteException;

    void setLoopRange(int start, int end) throws RemoteException;

    void setTrackListener(PlayStateListener listener) throws RemoteException;

    void setAutoPlay(boolean autoPlay) throws RemoteException;

    boolean deleteSong(String hash) throws RemoteException;

    String[] getSongsByAlbum(long albumId) throws RemoteException;

    int getMaxSpeedIndex(float speed) throws RemoteException;

    void refresh() throws RemoteException;

    void setStreamQuality(int quality) throws RemoteException;

    void addListener(PlayStateListener listener) throws RemoteException;

    void setFolder(String folder) throws RemoteException;

    void setMute(boolean mute) throws RemoteException;

    /**
     * Takes a start index and a count, unlike the range setters below, which take a start and an
     * end.
     */
    KGMusicWrapper[] getSongRange(int start, int count) throws RemoteException;

    String[] getSongNamesByAlbum(long albumId) throws RemoteException;

    void commit() throws RemoteException;

    int getStepIndex(float value) throws RemoteException;

    void rewind() throws RemoteException;

    void setMode(int mode) throws RemoteException;

    void setSortRange(int start, int end) throws RemoteException;

    void setLastPlayed(long time) throws RemoteException;

    void setSongHash(String hash) throws RemoteException;

    void setPreload(boolean preload) throws RemoteException;

    long getBufferedPosition() throws RemoteException;

    void setLoudness(float loudness) throws RemoteException;

    void setCount(int count) throws RemoteException;

    void setRect(int width, int height) throws RemoteException;

    void setPlaylistPath(String path) throws RemoteException;

    void setAllowCellular(boolean allowCellular) throws RemoteException;

    long getTotalLength() throws RemoteException;

    void setPitch(float pitch) throws RemoteException;

    void setTimeout(int timeoutMs) throws RemoteException;

    void setBassRange(int low, int high) throws RemoteException;

    void setTitle(String title) throws RemoteException;

    boolean setSupported(boolean supported) throws RemoteException;

    long getElapsed() throws RemoteException;

    void setTempo(float tempo) throws RemoteException;

    void setTreble(int value) throws RemoteException;

    void setCoverUrl(String url) throws RemoteException;

    void setVisible(boolean visible) throws RemoteException;

    /**
     * Takes a start and an end index, unlike getSongRange, which takes a count.
     */
    long[] getIdRange(int start, int end) throws RemoteException;

    long getRemaining() throws RemoteException;

    void setBalanceRatio(float ratio) throws RemoteException;

    void setFadeMs(int fadeMs) throws RemoteException;

    void setArtistName(String name) throws RemoteException;

    void setKeepScreen(boolean keepOn) throws RemoteException;

    /**
     * Takes an offset and a limit. It is not a start and end pair.
     */
    byte[] getBytesRange(int offset, int limit) throws RemoteException;

    void setReverb(float level) throws RemoteException;

    void setAudioSession(int sessionId) throws RemoteException;

    void setCrossfade(int fadeIn, int fadeOut) throws RemoteException;

    void setAlbumName(String name) throws RemoteException;

    void setRandom(boolean random) throws RemoteException;

    boolean isReadable() throws RemoteException;

    void resume() throws RemoteException;

    void setTrebleBoost(float value) throws RemoteException;

    void setLatency(int latency) throws RemoteException;

    void setBufferRange(int min, int max) throws RemoteException;

    void setSource(String path) throws RemoteException;

    void setAutoNext(boolean autoNext) throws RemoteException;

    int getIndexRange(int type, int start) throws RemoteException;

    String getCurrentLyric() throws RemoteException;

    void setRate(float rate) throws RemoteException;

    void setThreadPriority(int priority) throws RemoteException;

    void setAutoStart(boolean autoStart) throws RemoteException;

    boolean isExisting(String path) throws RemoteException;

    int getIndexOf(int value) throws RemoteException;

    int getCountIn(int type, int end) throws RemoteException;

    String getDisplayName() throws RemoteException;

    void setGain(float gain) throws RemoteException;

    void setNotify(boolean notify) throws RemoteException;

    boolean isValidPath(String path) throws RemoteException;

    String getPath() throws RemoteException;

    void setPan(float pan) throws RemoteException;

    void setSeekStep(int step) throws RemoteException;

    void setLyricsPath(String path) throws RemoteException;

    void setDucking(boolean enabled) throws RemoteException;

    int getTimePercent(float time) throws RemoteException;

    KGMusicFavWrapper getFavoriteByHash(String hash) throws RemoteException;

    String getLastError() throws RemoteException;

    void setChannels(int channels) throws RemoteException;

    void setPersist(boolean enabled) throws RemoteException;

    long getFileId() throws RemoteException;

    MusicConInfo getConInfo(String key) throws RemoteException;

    void setSurround(float level) throws RemoteException;

    void setBalance(int balance) throws RemoteException;

    void setHeadphone(boolean enabled) throws RemoteException;

    String getCoverPath() throws RemoteException;

    void setFade(float volume) throws RemoteException;

    void setDisplayMode(int mode) throws RemoteException;

    void setWakeLock(boolean enabled) throws RemoteException;

    boolean hasSong(String hash) throws RemoteException;

    int getSongPosition(String hash) throws RemoteException;

    String getUserId() throws RemoteException;

    void setEcho(float level) throws RemoteException;

    void setMuteOnCall(boolean mute) throws RemoteException;

    boolean isSupportedMode(int mode) throws RemoteException;

    int countSongs(String path) throws RemoteException;

    String getNotificationTitle() throws RemoteException;

    void setOffset(int offset) throws RemoteException;

    void setFullscreen(boolean fullscreen) throws RemoteException;

    int indexOfSong(String name) throws RemoteException;

    long getSeed() throws RemoteException;

    void setCoverSize(int size) throws RemoteException;

    void setDebug(boolean debug) throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    boolean isValidIndex(int index) throws RemoteException;

    boolean isSongLiked(String hash) throws RemoteException;

    KGMusicWrapper[] getSongs() throws RemoteException;

    String getAppVersion() throws RemoteException;

    void setZoom(int zoom) throws RemoteException;

    void setActive(boolean active) throws RemoteException;

    /**
     * Base class for the service side. It is abstract, so a concrete subclass supplies every
     * method of the interface. Being a Binder, an instance can be handed out as the IBinder that
     * asInterface later wraps.
     */

/**
 * Binder contract for the playback service. Each method is reached through a fixed integer
 * transaction code. Sender and receiver must agree on that code, on the descriptor string, and on
 * the exact order and width of every value in the parcel.
 */
    /**
     * Receiving side of the contract: a subclass supplies the method bodies, and this class turns
     * incoming parcels into calls. Renumbering or reordering a case without changing the sender
     * the same way sends a call to another method or misreads its arguments, with no error raised.
     */

// Binder-side proxy that forwards playback calls to the remote playback service over IPC.
	/**
	 * Base for the service side of this interface; asBinder hands back this object, so a local
	 * caller reaches the implementation directly.
	 */

/**
 * 说明: 播放服务
 */
    /**
     * Local-side IPC implementation stub class.
     */

/**
 * Client-facing interface of the playback service reached through a binder. Every method can fail
 * with RemoteException when the call cannot be completed.
 */
    /**
     * Binder-side type for this interface. Its nested Proxy turns each interface call into a pair
     * of Parcels.
     */

/**
 * 这个类里面的方法可以被绑定了Service的其他进程调用
 */

/**
 * Each method of this interface becomes one numbered Binder transaction. The request and reply are
 * plain Parcels, so both sides must agree on the code, the argument order and the reply layout for
 * every method.
 */


/**
 * Binder interface for the playback service. Each method of the Proxy2 client below turns one call
 * into one numbered exchange of a data parcel and a reply parcel.
 */
    /**
     * Abstract base that joins the interface to Binder. Only its nested Proxy2 client is defined
     * here.
     */

/**
 * Binder interface for the playback service; every method declares RemoteException because a call
 * can fail on the remote side.
 */
	/**
	 * Abstract Binder base for the service; it holds the client-side proxy Proxy2.
	 */

/**
 * Remote interface for the playback service. Each proxy method below sends one numbered
 * transaction and, for getters, reads back exactly one value.
 */
    /**
     * Proxy2 numbers its transactions 243 to 268, one per method, in the order the methods appear.
     * The receiving side must map each number to the same method and argument layout, so
     * renumbering or reordering on one side only breaks every call that follows.
     */

/**
 * This is the binder interface for the playback service. Each method maps to one numbered
 * transaction, and every method declares RemoteException.
 */
    /**
     * Stub extends Binder and implements this interface. The part shown holds only the caller-side
     * proxy.
     */

/**
 * Playback operations a client calls on the playback service through Binder. Every method can
 * throw RemoteException when the other process is gone or the call fails in transit.
 */
    /**
     * Binder base for this interface. The nested proxy is the caller's half, so both halves must
     * agree on each call number and on the order of arguments in the parcel.
     */

/**
 * Binder interface for the playback service. Every method is a synchronous call with flags 0, and
 * each has its own transaction code.
 */


/**
 * Every method on this interface can end in RemoteException, because the call may cross into
 * another process.
 */
    /**
     * Stub extends Binder but is abstract; the part shown here holds only the nested Proxy2.
     */

/**
 * Playback service interface used across process boundaries through Binder. Every call may throw
 * RemoteException when the remote side fails or goes away.
 */
  
  /**
   * Local-side IPC implementation stub class.
   */

/**
 * Binder interface for a playback service. Each call is packed into a Parcel and sent under a
 * fixed transaction code, and both sides must agree on every code and argument layout.
 */
    
    /**
     * Binder base for this interface. The proxy below is the client-side half.
     */

  /**
   * This is the abstract binder base for the playback interface. The nested class below does the
   * client-side packing of every call into parcels.
   */

/**
 * Binder interface for the playback service. A client calls these methods on Proxy2, and each call
 * becomes one transaction with its own code.
 */
    /**
     * Local-side IPC implementation stub class.
     */

/**
 * Binder interface for the playback service. Each call is one transaction with its own integer
 * code and a fixed argument layout, and both sides must agree on both.
 */
    /**
     * Abstract Binder base for the service side, holding the client proxy that marshals calls
     * across the process boundary.
     */

/**
 * 播放服务AIDL接口
 * 
 */
    /**
     * Abstract binder base for the playback service. Proxy2 is nested inside it, and all of its
     * calls are routed through the remote field.
     */

/**
 * Binder contract for the playback service; each method maps to a fixed transaction code, and both
 * sides must agree on codes and argument order.
 */


    /**
     * Local-side IPC implementation stub class.
     */

/**
 * 播放相关的Interface
 */
    /**
     * Binder base for this interface. DESCRIPTOR and the transaction codes below form the wire
     * contract shared with the remote side, so a change to any of them has to be made on both ends
     * at once.
     */

/**
 * Interface for the playback service. It extends IInterface, so every implementation and listener
 * here can expose an IBinder through asBinder().
 */
    /**
     * Abstract Binder base for the service. Its only member here is the nested Proxy2.
     */

    public static abstract class Stub extends Binder implements IKugouPlaybackService {
        public Stub() {
            // Registers this object under DESCRIPTOR, so a later queryLocalInterface with the same
            // string in the same process returns the Stub itself. Every subclass constructor runs
            // this through the implicit super() call. Without it, even same-process callers would
            // get a Proxy2 wrapper instead of the object.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw IBinder into this interface. It returns the Stub directly for same-process
         * callers and a Proxy2 wrapper otherwise. Returns null for a null binder.
         */
        public static IKugouPlaybackService asInterface(IBinder obj) {
            // A null binder yields null rather than a wrapper, so callers must null-check the
            // result before using it.
            if (obj == null) {
                return null;
            }
            // Looks up an object attached under DESCRIPTOR in this process. The lookup only
            // matches when the string is identical to the one passed to attachInterface.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Casts only when the local object really implements this interface. The null test is
            // covered by instanceof as well. A local object registered under the same string but
            // of another type falls through to the wrapper below.
            if (iin != null && iin instanceof IKugouPlaybackService) {
                return (IKugouPlaybackService) iin;
            }
            // The binder has no local implementation of this interface, so calls are routed
            // through a wrapper. A new Proxy2 is built on every call, so two results for the same
            // binder are distinct objects. Keep one reference rather than comparing results by
            // identity.
            return new Proxy2(obj);
        }
    

        // Unmarshals each transaction, calls the matching service method and writes the reply
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is the value of IBinder.INTERFACE_TRANSACTION, the query for this
            // binder's descriptor. It skips the switch and is answered after it. Every other code
            // goes through the switch.
            if (code != 1598968902) {
                // These locals start as null and are never assigned in this method. Each one is
                // the null fallback passed when the sender marks a parcelable argument as absent;
                // binder is the fallback written when no accessor exists.
                IBinder binder = null;
                RunMaplocation maplocation = null;
                UgcTask task = null;
                KuqunQuality quality = null;
                Channel channel = null;
                Intent intent = null;
                TaskItemEntity entity = null;
                Bundle bundle = null;
                KuqunInfo info = null;
                Initiator initiator = null;
                HashOffset offset = null;
                SimpleRingtone ringtone = null;
                KGFile file = null;
                KGMusic music = null;
                KGMusicWrapper wrapper = null;
                // flag stays false, so "readInt() != 0 ? true : flag" is just "readInt() != 0". An
                // int of 0 gives false; 1, -1 or any other nonzero int gives true.
                boolean flag = false;
                switch (code) {
                    case 1:
                        {
                            // enforceInterface must be the first read in every case. The sender
                            // puts its descriptor token at the front of data. A mismatched token
                            // throws SecurityException before any argument is read or any service
                            // method runs.
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = hasPrevious() ? 1 : 0;
                            // The status header goes in before any result because the caller reads
                            // the exception status first and only then the return value. If the
                            // service method throws, this line is never reached.
                            reply.writeNoException();
                            // Booleans travel as ints, 1 for true and 0 for false. The caller
                            // turns any nonzero value back into true.
                            reply.writeInt(result);
                            return true;
                        }
                    case 2:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A plain int argument: four bytes read straight from data, with no
                        // presence marker and no range check here.
                        setPlayMode5(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRepeatMode3(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSeekMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setEqualizerMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 6:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getStartTime();
                            reply.writeNoException();
                            // A long result takes eight bytes. The caller must read it back with
                            // readLong; reading an int would leave four bytes unread.
                            reply.writeLong(result);
                            return true;
                        }
                    case 7:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getPlayedTime();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 8:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isIndexValid(data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 9:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getArtist();
                            reply.writeNoException();
                            // A String result may be null. writeString records null as such, and
                            // the caller's readString returns null again, not an empty string.
                            reply.writeString(s);
                            return true;
                        }
                    case 10:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getAlbum();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 11:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getFileName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 12:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper result = getCurrentSong();
                            reply.writeNoException();
                            // A nullable parcelable result carries a leading presence int: 1
                            // followed by the object's own fields, or a lone 0 for null. The
                            // caller reads the int first to know whether anything follows.
                            if (result != null) {
                                reply.writeInt(1);
                                // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks
                                // the object as being written as a return value.
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 13:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPlayerReleased() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 14:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // One int carries the boolean. Per the rule on flag, any nonzero value
                        // switches the setting on.
                        setShuffle4(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 15:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLoop2(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 16:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setCollected(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 17:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isTrackLoaded() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 18:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        openNow();
                        reply.writeNoException();
                        return true;
                    case 19:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        closeNow();
                        reply.writeNoException();
                        return true;
                    case 20:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The Intent argument uses the same presence int as parcelable results. A
                        // 0 passes null, because intent is never assigned. Any nonzero value is
                        // followed by the Intent's contents, read through Intent.CREATOR.
                        playWithIntent(data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : intent);
                        reply.writeNoException();
                        return true;
                    case 21:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlayIndex(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 22:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Java evaluates arguments left to right, so the index int is read before
                        // the boolean int. The sender must write them in the same order, or the
                        // index and flag trade places.
                        enqueue(data.readInt(), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 23:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = onAskStop() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 24:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setVolume(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 25:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setStreamType(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 26:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        requestFocus();
                        reply.writeNoException();
                        return true;
                    case 27:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        prepareNext();
                        reply.writeNoException();
                        return true;
                    case 28:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRepeatMode2(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 29:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setShuffleMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 30:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setEqualizerPreset(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 31:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resume();
                        reply.writeNoException();
                        return true;
                    case 32:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setCrossfadeEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 33:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The listener comes in as a strong binder and is wrapped into its
                            // interface. The int read after it must sit after the binder in the
                            // parcel. The boolean result goes back as 1 or 0.
                            int result = registerCallback(LyricChangeListener.LyricChangeListenerStub.asInterface(data.readStrongBinder()), data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 34:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Same layout as the lyric listener case: a binder first, then an int,
                            // with a 1 or 0 result.
                            int result = registerProgressListener(PlayerMetaEntity.Stub.asInterface(data.readStrongBinder()), data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 35:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getBufferedPosition();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 36:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getTotalLength();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 37:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getElapsed();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 38:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getRemaining();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 39:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getLastPlayTime();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 40:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The int argument is read and passed through as it is. What range is
                            // valid is left to the service method.
                            int result = isTrackValid(data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 41:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        rewind();
                        reply.writeNoException();
                        return true;
                    case 42:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        commit();
                        reply.writeNoException();
                        return true;
                    case 43:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPlaying6() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 44:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The name enenty is kept as declared. A null result is sent as a
                            // single 0, with no fields after it.
                            MusicTransParamEnenty enenty = getTransParam();
                            reply.writeNoException();
                            if (enenty != null) {
                                reply.writeInt(1);
                                enenty.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 45:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            HashOffset result = getHashOffset();
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 46:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // createTypedArray reads a length, then one presence int and the fields of
                        // each element in turn. A length of -1 yields a null array and 0 an empty
                        // one; a null element inside the array arrives as null.
                        enqueue(data.createTypedArray(KGMusicWrapper.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 47:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopPlayback3();
                        reply.writeNoException();
                        return true;
                    case 48:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // This case writes nothing to reply: no status header and no result. Codes
                        // 49 to 55, 620 and 622 do the same. The sending side must not read a
                        // status or value back for these codes.
                        setTrackInfo(data.readString(), data.readString());
                        return true;
                    case 49:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // No status header is written. The presence int is followed by the
                        // wrapper's fields, or by nothing when it is 0, in which case null is
                        // passed.
                        enqueueTrack(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper);
                        return true;
                    case 50:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        playSong(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper);
                        return true;
                    case 51:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The callback arrives as a binder. No reply is written, so the caller
                        // gets no confirmation that it was stored.
                        registerFeesListener(FeesCallback.Stub.asInterface(data.readStrongBinder()));
                        return true;
                    case 52:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // No reply for this code either. The caller cannot tell here whether any
                        // callback was set.
                        refresh();
                        return true;
                    case 53:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // One long is read, so the sender must write eight bytes. Nothing is
                        // written back.
                        setPositionMs(data.readLong());
                        return true;
                    case 54:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The listener type is named by its full package path. It arrives as a
                        // binder with no other argument, and no reply follows.
                        registerTaskListener(com.zaltatro.framework.tasksys.TaskListener.Stub.asInterface(data.readStrongBinder()));
                        return true;
                    case 55:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pause();
                        return true;
                    case 56:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearPlayHistory();
                        reply.writeNoException();
                        return true;
                    case 57:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getCurrentLyric();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 58:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getDisplayName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 59:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getPath();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 60:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getLastError();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 61:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getFileId();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 62:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getSongHash();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 63:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getSongUrl(data.readString());
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 64:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getCoverPath();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 65:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getUserId();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 66:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getNotificationTitle();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 67:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getSeed();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 68:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper[] wrappers = getSongs();
                            reply.writeNoException();
                            // writeTypedArray writes -1 as the length for a null array, which
                            // createTypedArray on the other side turns back into null. Flag 1
                            // marks each element as a return value.
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 69:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Order on the wire: the path string, then an int, then the boolean int.
                        // The boolean is read last because it is the last argument.
                        insertPath(data.readString(), data.readInt(), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 70:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The array comes first, with its length and per-element presence ints,
                        // and the boolean int follows its last element.
                        enqueue(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 71:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        enqueueNext(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 72:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Five values in this order: array, boolean, int, boolean, boolean. Both
                        // "readInt() != 0" and the flag form mean nonzero is true, so all three
                        // booleans decode the same way.
                        openPlaylist(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0, data.readInt(),
                                data.readInt() != 0, data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 73:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three values: the array, then two boolean ints. Both booleans come after
                        // the whole array.
                        setPlaylist(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0,
                                data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 74:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Four values: array, boolean, int, boolean. The single plain int sits
                        // between the two booleans, so a sender that writes it first shifts every
                        // later value.
                        addToPlaylist(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0, data.readInt(),
                                data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 75:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same layout as the replace case: the array, then two boolean ints in
                        // parameter order.
                        insertToPlaylist(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0,
                                data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 76:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A single int index. No bounds check happens here; an out-of-range value
                        // reaches the service method as it is.
                        setRepeatMode5(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 77:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The first int read binds to the first parameter. Swapping them on
                            // the sending side swaps them here without any error.
                            KGMusicWrapper[] wrappers = getPlaylistRange(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 78:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in parameter order, with an array result. A null array goes
                            // back as length -1.
                            KGMusicWrapper[] wrappers = getQueueRange(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 79:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A string, then an int. The string's length prefix comes first, so
                            // the int is read only after all its characters.
                            int result = checkSong(data.readString(), data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 80:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints bound in order to the first and second parameters. Sending them
                        // reversed moves a different item with no error raised.
                        moveItem(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 81:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getAppVersion();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 82:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getPosition();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 83:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getAlbumId();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 84:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getTotalTime();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 85:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in, one int out. The result is written as it is, with no
                            // mapping to a boolean.
                            int result = getSongIndexAt(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 86:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two longs, sixteen bytes in all. Writing ints here would shift the
                            // second value and anything after it.
                            int result = indexOfRange(data.readLong(), data.readLong());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 87:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        next();
                        reply.writeNoException();
                        return true;
                    case 88:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPlaying() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 89:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isBuffering() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 90:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getSeekPosition();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 91:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getTrackPath();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 92:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getTrackName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 93:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getDownloadedBytes();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 94:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A single int position, passed on unchecked.
                        setPlayMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 95:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getRepeatMode();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 96:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        selectTrack(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 97:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLooping() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 98:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isFavorite() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 99:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getQueueSize6();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 100:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The int comes first, then the boolean int, matching the parameter order.
                        setChannelEnabled(data.readInt(), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 101:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isSeekable() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 102:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getAudioSessionId();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 103:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setEqPreset(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 104:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The wrapper argument has its own presence int. A 0 passes null, and
                            // the method's boolean answer still goes back as 1 or 0.
                            int result = insertTrack(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper)
                                    ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 105:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A single string. A null sent by the caller arrives as null.
                            int result = isStored(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 106:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAutoPlay(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 107:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isReady() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 108:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // createIntArray reads a length, then that many ints. A length of -1 gives
                        // a null array, and 0 an empty one.
                        setQueueOrder(data.createIntArray());
                        reply.writeNoException();
                        return true;
                    case 109:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stop7();
                        reply.writeNoException();
                        return true;
                    case 110:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getCurrentPath();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 111:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isReady2() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 112:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPreparing4() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 113:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A long and then a string. The eight-byte long must come first on the
                        // wire.
                        playAt(data.readLong(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 114:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resume4();
                        reply.writeNoException();
                        return true;
                    case 115:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A long array in, and a plain int out, written without being turned
                            // into a boolean.
                            int result = addToQueue(data.createLongArray());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 116:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // createStringArray reads a length and then each string. A length of
                            // -1 gives null, and single elements may be null.
                            int result = addPaths(data.createStringArray());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 117:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removePath(data.readString());
                        reply.writeNoException();
                        return true;
                    case 118:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        skipNext();
                        reply.writeNoException();
                        return true;
                    case 119:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        skipPrevious();
                        reply.writeNoException();
                        return true;
                    case 120:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The path string comes in. The AudioInfo result uses the presence
                            // int, so null goes back as a lone 0.
                            AudioInfo result = getAudioInfo(data.readString());
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 121:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        shuffle();
                        reply.writeNoException();
                        return true;
                    case 122:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        fastForward2();
                        reply.writeNoException();
                        return true;
                    case 123:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLooping3(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 124:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        rewind2();
                        reply.writeNoException();
                        return true;
                    case 125:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints, bound in parameter order.
                        setBufferRange(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 126:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int array result. A null array goes back as length -1, and the
                            // caller's createIntArray returns null.
                            int[] is = getSongIndexes();
                            reply.writeNoException();
                            reply.writeIntArray(is);
                            return true;
                        }
                    case 127:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A MusicConInfo array, each element with its own presence int. Nothing
                        // comes back but the status.
                        addMusicInfos(data.createTypedArray(MusicConInfo.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 128:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A string key in. The MusicConInfo result is null-marked with 1 or 0.
                            MusicConInfo result = getConInfo(data.readString());
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 129:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            MusicConInfo[] infos = getQueueInfos();
                            reply.writeNoException();
                            // Array result with flag 1, written element by element. A null array
                            // goes back as -1.
                            reply.writeTypedArray(infos, 1);
                            return true;
                        }
                    case 130:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The array argument may be null (length -1), and the boolean answer
                            // goes back as 1 or 0.
                            int result = containsMusicInfos(data.createTypedArray(MusicConInfo.CREATOR)) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 131:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRepeating() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 132:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getDuration();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 133:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearPlaylist();
                        reply.writeNoException();
                        return true;
                    case 134:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isFavorite3() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 135:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getPosition2();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 136:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getPosition3();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 137:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRepeat2(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 138:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPlaying5() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 139:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getRepeatMode2();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 140:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        skipToNext2();
                        reply.writeNoException();
                        return true;
                    case 141:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A single int, passed through with no clamping here.
                        setBalance(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 142:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getPlaylistIndex();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 143:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setCoverSize(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 144:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setStreamQuality(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 145:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlaylistName(data.readString());
                        reply.writeNoException();
                        return true;
                    case 146:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getFilePath();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 147:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setMuted2(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 148:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isReadable() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 149:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getBufferPercent2();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 150:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getSongName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 151:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper result = getCurrentMusic();
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 152:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two longs, read first then second, so the sender must write both as
                        // eight-byte values.
                        setLoopRange(data.readLong(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 153:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricVisible(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 154:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGFile has a presence int. A 0 passes null, because file is never
                        // assigned.
                        playFile(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : file);
                        reply.writeNoException();
                        return true;
                    case 155:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stop4();
                        reply.writeNoException();
                        return true;
                    case 156:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getState();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 157:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getErrorCode2();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 158:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setOnlyWifi(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 159:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isAudioFocused2() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 160:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAutoPlay5(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 161:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPreparing2() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 162:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPaused6() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 163:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getPlayInfo();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 164:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        appendSongs(data.createTypedArray(KGMusicWrapper.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 165:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper[] wrappers = getPlaylist();
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 166:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The Channel uses the presence int. A 0 passes null, because channel is
                        // never assigned.
                        setChannel(data.readInt() != 0 ? Channel.CREATOR.createFromParcel(data) : channel);
                        reply.writeNoException();
                        return true;
                    case 167:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The Channel result is sent with the presence int, and with flag 1
                            // when present.
                            Channel result = getChannel();
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 168:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 169:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        playNext2();
                        reply.writeNoException();
                        return true;
                    case 170:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        onAskStopPending();
                        reply.writeNoException();
                        return true;
                    case 171:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setNotify(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 172:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getPlaylistIndexSafe();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 173:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPlaying3Pending() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 174:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pause5();
                        reply.writeNoException();
                        return true;
                    case 175:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stop2();
                        reply.writeNoException();
                        return true;
                    case 176:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isCached2() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 177:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isFavorite2() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 178:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLocal() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 179:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isOnline3() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 180:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setActive(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 181:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isAdPlaying() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 182:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = playByHash(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 183:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = hasSong(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 184:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isVideo() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 185:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isSongLiked(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 186:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = setSongTag(data.readString(), data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 187:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = setSupported(data.readInt() != 0 ? true : flag) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 188:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRecording() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 189:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getCurrentSongName3();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 190:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // One float takes four bytes. A sender writing an int here would be
                        // misread as a float with the same bits.
                        setSpeed3(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 191:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setCount(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 192:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPlaying4() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 193:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getPlayMode4();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 194:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setTimeout(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 195:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setTreble(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 196:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getCurrentSongName2();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 197:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getCurrentFilePath();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 198:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            SSDPSearchInfo result = getSsdpSearchInfo();
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 199:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Three strings, read in parameter order. The String result may be
                            // null and arrives as null.
                            String s = invokeCommand(data.readString(), data.readString(), data.readString());
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 200:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = deleteSong(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 201:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPreloading() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 202:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isBuffering2() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 203:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pause2();
                        reply.writeNoException();
                        return true;
                    case 204:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stop3();
                        reply.writeNoException();
                        return true;
                    case 205:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        playNext();
                        reply.writeNoException();
                        return true;
                    case 206:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        playPrevious2();
                        reply.writeNoException();
                        return true;
                    case 207:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        play();
                        reply.writeNoException();
                        return true;
                    case 208:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resume2();
                        reply.writeNoException();
                        return true;
                    case 209:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPaused3() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 210:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPrepared2() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 211:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getDuration3();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 212:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getPosition6();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 213:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        seekTo2(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 214:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setBalance(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 215:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A RadioEntry array comes first, then an int. The int is read only after
                        // the last element's fields.
                        setRadioList(data.createTypedArray(RadioEntry.CREATOR), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 216:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The name entry is kept as declared. A null result goes back as a
                            // single 0.
                            RadioEntry entry = getCurrentRadio();
                            reply.writeNoException();
                            if (entry != null) {
                                reply.writeInt(1);
                                entry.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 217:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The name entrys is kept as declared. A null array goes back as
                            // length -1.
                            RadioEntry[] entrys = getRadioEntries();
                            reply.writeNoException();
                            reply.writeTypedArray(entrys, 1);
                            return true;
                        }
                    case 218:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The state listener arrives as the only argument, a binder wrapped by its
                        // full type name.
                        registerCallback(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 219:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        unregisterCallback(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 220:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The same listener type as the play-state case but a separate
                        // registration, so a binder added here must be removed through the FM
                        // removal code.
                        addListener(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 221:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlaybackCallback(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 222:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getCurrentPosition2();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 223:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setFadeMs(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 224:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAudioSession(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 225:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearQueue2();
                        reply.writeNoException();
                        return true;
                    case 226:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getQueueSize3();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 227:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The Bundle has a presence int. A 0 passes null, because bundle is never
                        // assigned.
                        setParams(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : bundle);
                        reply.writeNoException();
                        return true;
                    case 228:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A string and then an int, in parameter order.
                        insertTrack(data.readString(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 229:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPlaying8() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 230:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isBuffering3() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 231:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The ringtone has a presence int. A 0 passes null, because ringtone is
                        // never assigned.
                        setRingtone(data.readInt() != 0 ? SimpleRingtone.CREATOR.createFromParcel(data) : ringtone);
                        reply.writeNoException();
                        return true;
                    case 232:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resume3();
                        reply.writeNoException();
                        return true;
                    case 233:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stop5();
                        reply.writeNoException();
                        return true;
                    case 234:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        playNext4();
                        reply.writeNoException();
                        return true;
                    case 235:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        playPrevious4();
                        reply.writeNoException();
                        return true;
                    case 236:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSpeed2(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 237:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getPlaybackState();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 238:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getCurrentTitle();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 239:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Same presence layout as the play-ringtone case, with a boolean
                            // answer as 1 or 0.
                            int result = hasRingtone(data.readInt() != 0 ? SimpleRingtone.CREATOR.createFromParcel(data) : ringtone)
                                    ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 240:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isShuffling() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 241:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        unregisterRemoteCallback(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 242:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlayerListener(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 243:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stop6();
                        reply.writeNoException();
                        return true;
                    case 244:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two independent presence ints, each right before its own object. The
                        // literal null for the file and offset for the HashOffset both pass null
                        // when absent.
                        prepareFile(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null,
                                data.readInt() != 0 ? HashOffset.CREATOR.createFromParcel(data) : offset);
                        reply.writeNoException();
                        return true;
                    case 245:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The two parcelables come first, each with its presence int, and then two
                        // longs. The longs are read only after the HashOffset's fields, or after
                        // its 0 marker.
                        prepareFileRange(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null,
                                data.readInt() != 0 ? HashOffset.CREATOR.createFromParcel(data) : offset,
                                data.readLong(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 246:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A long, then two strings. The long's eight bytes come first.
                        setTrackInfo(data.readLong(), data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 247:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two strings in parameter order.
                        setTags(data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 248:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two strings, then one int.
                        setTagsWithLevel(data.readString(), data.readString(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 249:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The file's presence int and fields come first. The boolean int follows
                        // them, or follows the 0 marker directly when the file is absent.
                        setFileFlag(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : file,
                                data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 250:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isBusy() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 251:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The boolean int comes first here and the plain int second, the reverse
                        // of several other cases.
                        setModeLevel(data.readInt() != 0 ? true : flag, data.readInt());
                        reply.writeNoException();
                        return true;
                    case 252:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPreload(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 253:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        reset2();
                        reply.writeNoException();
                        return true;
                    case 254:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 255:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRepeating2() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 256:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isShuffling2() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 257:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAllowCellular(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 258:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getQueueSize4();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 259:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            double result = getSpeed2();
                            reply.writeNoException();
                            // A double result takes eight bytes and must be read back with
                            // readDouble.
                            reply.writeDouble(result);
                            return true;
                        }
                    case 260:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getPosition4();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 261:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        skipNext2();
                        reply.writeNoException();
                        return true;
                    case 262:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int array argument. A length of -1 on the wire passes null to the
                        // method.
                        setOrder(data.createIntArray());
                        reply.writeNoException();
                        return true;
                    case 263:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int[] is = getOrder();
                            reply.writeNoException();
                            reply.writeIntArray(is);
                            return true;
                        }
                    case 264:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getIndex();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 265:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The int argument and the int result are both passed through
                            // unchanged.
                            int result = getIndexOf(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 266:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getBitrate();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 267:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setVisible(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 268:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A string array, which may be null if the sender writes length -1.
                        setPlaylist(data.createStringArray());
                        reply.writeNoException();
                        return true;
                    case 269:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSongHash(data.readString());
                        reply.writeNoException();
                        return true;
                    case 270:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopPlayback();
                        reply.writeNoException();
                        return true;
                    case 271:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three values: an int, a boolean int, then the Initiator's presence int
                        // and fields. A 0 passes null, because initiator is never assigned.
                        playIndex(data.readInt(), data.readInt() != 0 ? true : flag,
                                data.readInt() != 0 ? Initiator.CREATOR.createFromParcel(data) : initiator);
                        reply.writeNoException();
                        return true;
                    case 272:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Four values: int, boolean, int, and then the Initiator with its presence
                        // int. The second plain int sits between the boolean and the parcelable.
                        playIndex(data.readInt(), data.readInt() != 0 ? true : flag, data.readInt(),
                                data.readInt() != 0 ? Initiator.CREATOR.createFromParcel(data) : initiator);
                        reply.writeNoException();
                        return true;
                    case 273:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resumePlayback();
                        reply.writeNoException();
                        return true;
                    case 274:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getPlayMode2();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 275:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        playNext3();
                        reply.writeNoException();
                        return true;
                    case 276:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKeepScreen(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 277:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        playPrevious3();
                        reply.writeNoException();
                        return true;
                    case 278:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        enableEq();
                        reply.writeNoException();
                        return true;
                    case 279:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPlaying7() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 280:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRandom(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 281:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLooping2() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 282:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAutoNext(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 283:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPaused2() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 284:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLatency(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 285:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isOnline2() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 286:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAutoStart(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 287:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        recordPosition(data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 288:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Five values in order: string, long, int, boolean, int. Mixed widths mean
                        // any change in order or type on one side breaks every later read.
                        recordPlayback(data.readString(), data.readLong(), data.readInt(), data.readInt() != 0 ? true : flag,
                                data.readInt());
                        reply.writeNoException();
                        return true;
                    case 289:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two strings, then a long.
                        recordPlayEvent(data.readString(), data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 290:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearQueue3();
                        reply.writeNoException();
                        return true;
                    case 291:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        reloadPlaylist();
                        reply.writeNoException();
                        return true;
                    case 292:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = hasNext2() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 293:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        registerCallback(PlaybackCallback.ServiceCallbackStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 294:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricsPath(data.readString());
                        reply.writeNoException();
                        return true;
                    case 295:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        unregisterAll();
                        reply.writeNoException();
                        return true;
                    case 296:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setFolder(data.readString());
                        reply.writeNoException();
                        return true;
                    case 297:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints, bound to the first and second parameters in order.
                        moveSong(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 298:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlayMode3(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 299:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSleepTimer(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 300:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setShuffle2(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 301:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isOnline() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 302:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isAudioFocused() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 303:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlaylistPath(data.readString());
                        reply.writeNoException();
                        return true;
                    case 304:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setDucking(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 305:
                        {
                            // The boolean answer is written as 1 or 0.
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPrepared() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 306:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The lyric state listener is registered separately from the play and FM
                        // ones. Its removal arrives under code 325.
                        setDataSource(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 307:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setThreadPriority(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 308:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGFile has a presence int, and null is passed when it is 0.
                        playFile2(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : file);
                        reply.writeNoException();
                        return true;
                    case 309:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGMusic has a presence int. A 0 passes null, because music is never
                        // assigned.
                        playMusic(data.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(data) : music);
                        reply.writeNoException();
                        return true;
                    case 310:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The wrapper's presence int and fields come first, then the boolean int.
                        playWrapper(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper,
                                data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 311:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSoundEffect(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 312:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setTitle(data.readString());
                        reply.writeNoException();
                        return true;
                    case 313:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A string, then two ints, in parameter order.
                        insertSong(data.readString(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 314:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLooping3() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 315:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pausePlayback();
                        reply.writeNoException();
                        return true;
                    case 316:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resumePlayback2();
                        reply.writeNoException();
                        return true;
                    case 317:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopPlayback2();
                        reply.writeNoException();
                        return true;
                    case 318:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getDuration2();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 319:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getPosition5();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 320:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getProgressPercent();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 321:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getQueueSize2();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 322:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getSampleRate();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 323:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isSupported() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 324:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isEnabled2() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 325:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setTrackListener(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 326:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A float speed is passed through as it is. No range is enforced here.
                        setSpeed(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 327:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints in parameter order.
                        setSortRange(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 328:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSeekStep(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 329:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getStatus();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 330:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The callback arrives as a binder. Unregistering uses code 331 with a
                        // binder for the same object.
                        registerKuqunCallback(com.zaltatro.android.kuqun.player.KuqunPlayerCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 331:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        unregisterKuqunCallback(com.zaltatro.android.kuqun.player.KuqunPlayerCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 332:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three values: the KuqunInfo with its presence int, then a callback
                        // binder, then a string. The binder is read only after the KuqunInfo's
                        // fields, or after its 0 marker.
                        enterKuqunRoom(data.readInt() != 0 ? KuqunInfo.CREATOR.createFromParcel(data) : info,
                                com.zaltatro.android.kuqun.player.KuqunPlayerCallback.Stub.asInterface(data.readStrongBinder()),
                                data.readString());
                        reply.writeNoException();
                        return true;
                    case 333:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the callback binder, then a string. The binder sits in the
                        // middle here.
                        registerKuqunCallback(data.readInt(), com.zaltatro.android.kuqun.player.KuqunPlayerCallback.Stub.asInterface(data.readStrongBinder()),
                                data.readString());
                        reply.writeNoException();
                        return true;
                    case 334:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KuqunQuality has a presence int. A 0 passes null, because quality is
                        // never assigned.
                        setKuqunQuality(data.readInt() != 0 ? KuqunQuality.CREATOR.createFromParcel(data) : quality);
                        reply.writeNoException();
                        return true;
                    case 335:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearKuqunState();
                        reply.writeNoException();
                        return true;
                    case 336:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then a string, then the callback binder. Unlike the join-by-id
                        // case, the string comes before the binder here.
                        registerKuqunCallback(data.readInt(), data.readString(),
                                com.zaltatro.android.kuqun.player.KuqunPlayerCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 337:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the callback binder.
                        registerKuqunCallback(data.readInt(), com.zaltatro.android.kuqun.player.KuqunPlayerCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 338:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two strings, then a long, with a boolean answer as 1 or 0.
                            int result = insertRecord(data.readString(), data.readString(), data.readLong()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 339:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setCoverUrl(data.readString());
                        reply.writeNoException();
                        return true;
                    case 340:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isSupportedMode(data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 341:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setHeadphone(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 342:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The KuqunInfo uses its presence int, and a 0 passes null, because
                            // info is never assigned.
                            int result = joinKuqun(data.readInt() != 0 ? KuqunInfo.CREATOR.createFromParcel(data) : info) ? 1
                                    : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 343:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setDisplayMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 344:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setArtistName(data.readString());
                        reply.writeNoException();
                        return true;
                    case 345:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAlbumName(data.readString());
                        reply.writeNoException();
                        return true;
                    case 346:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setChannels(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 347:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSource(data.readString());
                        reply.writeNoException();
                        return true;
                    case 348:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getCurrentLyricText();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 349:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getCurrentSongInfo();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 350:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The KGMusic result uses the presence int, so null goes back as a
                            // lone 0.
                            KGMusic result = getCurrentMusic3();
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 351:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The KGMusicFavWrapper result is null-marked with 1 or 0, and flag 1
                            // is used when it is present.
                            KGMusicFavWrapper result = getCurrentFavWrapper();
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 352:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A string key in. The favorite result is null-marked the same way.
                            KGMusicFavWrapper result = getFavoriteByHash(data.readString());
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 353:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getPlayMode3();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 354:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPaused5() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 355:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLooping5() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 356:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPersist(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 357:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper[] wrappers = getPlayQueue2();
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 358:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A KGMusicFavWrapper array result. A null array goes back as length
                            // -1.
                            KGMusicFavWrapper[] wrappers = getFavWrappers();
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 359:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getPlayPosition();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 360:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getDuration4();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 361:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        playNext6();
                        reply.writeNoException();
                        return true;
                    case 362:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        playPrevious6();
                        reply.writeNoException();
                        return true;
                    case 363:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setOffset(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 364:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isValidIndex(data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 365:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pause3();
                        reply.writeNoException();
                        return true;
                    case 366:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A KGMusic array, then an int array, then a long. Each array carries
                            // its own length, so the long comes after both.
                            int result = addMusics(data.createTypedArray(KGMusic.CREATOR), data.createIntArray(),
                                    data.readLong()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 367:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isCached() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 368:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPlaylistLoaded() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 369:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The Bundle, then the KGMusic, each with its own presence int, and last a
                        // KuqunLyricSegment array. The literal null for the Bundle and music for
                        // the KGMusic both pass null.
                        notifyMusicChanged(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null,
                                data.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(data) : music,
                                data.createTypedArray(KuqunLyricSegment.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 370:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGMusic with its presence int, then an int read after its fields.
                        addMusicAt(data.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(data) : music, data.readInt());
                        reply.writeNoException();
                        return true;
                    case 371:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A KuqunLyricSegment array, which may be null when the length is -1.
                        setLyricSegments(data.createTypedArray(KuqunLyricSegment.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 372:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int array argument. Length -1 passes null.
                        deleteMusics(data.createIntArray());
                        reply.writeNoException();
                        return true;
                    case 373:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getEqualizerPreset();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 374:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getVolume();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 375:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAutoPlay3(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 376:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A string, then a playlist callback binder.
                        registerCallback(data.readString(), com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 377:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        release2();
                        reply.writeNoException();
                        return true;
                    case 378:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGMusic with its presence int, then the callback binder.
                        playMusic(data.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(data) : music,
                                com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 379:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The wrapper with its presence int, then the callback binder.
                        playMusicWrapper(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper,
                                com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 380:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGFile with its presence int, then the callback binder.
                        playFile(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : file,
                                com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 381:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pause4();
                        reply.writeNoException();
                        return true;
                    case 382:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setZoom(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 383:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stop();
                        reply.writeNoException();
                        return true;
                    case 384:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isExisting(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 385:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A long argument here, not an int. The sender must write eight bytes.
                            int result = hasMusicId(data.readLong()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 386:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPaused() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 387:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPreparing() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 388:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isBuffering6() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 389:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLooping6() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 390:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLiked() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 391:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getCurrentHash();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 392:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper result = getCurrentMusic2();
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 393:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        registerCallback(com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 394:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        unregisterListener(com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 395:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A string, then a long.
                        setDataSource(data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 396:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The live callback uses the same binder type as the playlist callbacks
                        // but a separate code pair, 396 and 397.
                        registerStateListener(com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 397:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        addCallback(com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 398:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLoading() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 399:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPrepared3() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 400:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPlaying9() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 401:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPaused4() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 402:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isStopped() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 403:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isBuffering4() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 404:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRepeatMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 405:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The boolean int comes first, then a plain int.
                        setPlayModeEnabled(data.readInt() != 0 ? true : flag, data.readInt());
                        reply.writeNoException();
                        return true;
                    case 406:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints in parameter order.
                        setLoopRange(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 407:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints in parameter order, with a layout like the mix volume case.
                        setRange(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 408:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        playNext5();
                        reply.writeNoException();
                        return true;
                    case 409:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        playPrevious5();
                        reply.writeNoException();
                        return true;
                    case 410:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        skipToNext();
                        reply.writeNoException();
                        return true;
                    case 411:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        togglePause();
                        reply.writeNoException();
                        return true;
                    case 412:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints, then a string.
                        addToPlaylist(data.readInt(), data.readInt(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 413:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Four values with mixed widths: int, long, int, string. An int result
                            // comes back.
                            int result = recordPlayback(data.readInt(), data.readLong(), data.readInt(), data.readString());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 414:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int, then the Bundle with its presence int. A 0 passes null.
                            int result = sendCommand(data.readInt(),
                                    data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : bundle);
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 415:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int and a string in. The String result may be null.
                            String s = queryString(data.readInt(), data.readString());
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 416:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int and a string in, with a plain int result.
                            int result = queryInt(data.readInt(), data.readString());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 417:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGMusic with its presence int, then the callback binder.
                        playMusic2(data.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(data) : music,
                                com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 418:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGFile with its presence int, then the callback binder.
                        playFile2(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : file,
                                com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 419:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then a boolean int.
                        setPlayFlag(data.readInt(), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 420:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isFavorite4() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 421:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getCurrentPosition();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 422:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLooping4() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 423:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isShuffling3() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 424:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPreparing3() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 425:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setMuteOnCall(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 426:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isValidPath(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 427:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPlaying10() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 428:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setFullscreen(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 429:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two strings, then an int.
                        addToPlaylist(data.readString(), data.readString(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 430:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three ints in parameter order.
                        setBandLevel(data.readInt(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 431:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints, then a byte array. The array's length prefix comes first, and
                        // -1 passes null.
                        setSpectrumData(data.readInt(), data.readInt(), data.createByteArray());
                        reply.writeNoException();
                        return true;
                    case 432:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints, then two float arrays. Each array has its own length prefix,
                        // so their sizes need not match on the wire.
                        setGainCurves(data.readInt(), data.readInt(), data.createFloatArray(), data.createFloatArray());
                        reply.writeNoException();
                        return true;
                    case 433:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        disableEq();
                        reply.writeNoException();
                        return true;
                    case 434:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isBuffering5() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 435:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 436:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlayMode6(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 437:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        seekTo(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 438:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLoudness(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 439:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPitch(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 440:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resetPlayer();
                        reply.writeNoException();
                        return true;
                    case 441:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A float result takes four bytes and must be read back with
                            // readFloat.
                            float result = getVolumeLevel();
                            reply.writeNoException();
                            reply.writeFloat(result);
                            return true;
                        }
                    case 442:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isShuffling4() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 443:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setDebug(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 444:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getQueueItem(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 445:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isStreaming() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 446:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAutoPlay6(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 447:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A string in and a plain int out.
                            int result = countSongs(data.readString());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 448:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDlnaActive() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 449:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLooping(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 450:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getAudioSessionId(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 451:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getBandLevel(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 452:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getSongPosition(data.readString());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 453:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getCacheState();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 454:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPlaying2() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 455:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setShuffle5(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 456:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A float in and an int out. The int is written as it is, with no
                            // mapping to a boolean.
                            int result = findSpeedIndex(data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 457:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getSpeedIndex(data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 458:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getVolumeIndex(data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 459:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getMaxSpeedIndex(data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 460:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getStepIndex(data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 461:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Three ints, then a float, with an int result.
                            int result = setEqualizerBand(data.readInt(), data.readInt(), data.readInt(), data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 462:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPrivate() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 463:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRepeat(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 464:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setTempo(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 465:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setBalanceRatio(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 466:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setReverb(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 467:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setTrebleBoost(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 468:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRate(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 469:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setGain(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 470:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPan(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 471:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        updateNotification();
                        reply.writeNoException();
                        return true;
                    case 472:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isQueueEmpty() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 473:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAutoPlay2(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 474:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two strings, then a string array, with an int result.
                            int result = addTracks(data.readString(), data.readString(), data.createStringArray());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 475:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Four strings in parameter order.
                            int result = saveTrackInfo(data.readString(), data.readString(), data.readString(),
                                    data.readString());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 476:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A string in and an int out.
                            int result = indexOfSong(data.readString());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 477:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRepeatAll() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 478:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRepeatOne() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 479:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setScrobbling(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 480:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlayMode4(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 481:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getVolume2();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 482:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setMuted(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 483:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The listener arrives as a binder with no other argument. Its type is
                        // resolved in this package.
                        registerPlaybackListener(PlaybackListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 484:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getBufferPercent();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 485:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setProgress(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 486:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isSleepModeOn() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 487:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setWakeLock(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 488:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isAutoPlay() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 489:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setEqEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 490:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getErrorCode();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 491:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setTrackIndex(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 492:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isInitialized() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 493:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAutoPlay4(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 494:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = setCacheEnabled(data.readInt() != 0 ? true : flag) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 495:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isNetworkAvailable() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 496:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setFade(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 497:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two longs, two strings, then a callback binder. The binder is read last.
                        requestAudioPolicy(data.readLong(), data.readLong(), data.readString(), data.readString(),
                                com.zaltatro.android.app.eq.audiopolicy.AudioPolicyCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 498:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two longs and two strings. The PolicyEntity result is null-marked
                            // with 1 or 0.
                            PolicyEntity result = getAudioPolicy(data.readLong(), data.readLong(), data.readString(),
                                    data.readString());
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 499:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A PolicyEntity array. A length of -1 passes null.
                        setAudioPolicies(data.createTypedArray(PolicyEntity.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 500:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getTrackAt(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 501:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int, then a float, with an int result.
                            int result = setBandGain(data.readInt(), data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 502:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A float in and an int out.
                            int result = getTimePercent(data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 503:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getPlayMode();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 504:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getCurrentIndex();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 505:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getQueueSize();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 506:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isEmpty() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 507:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setShuffle3(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 508:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRect(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 509:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three floats, read in parameter order.
                        setEnvelope(data.readFloat(), data.readFloat(), data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 510:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setMuted3(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 511:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two floats, read in parameter order.
                        setPan(data.readFloat(), data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 512:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isWakeLockHeld() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 513:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSkipEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 514:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSurround(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 515:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three floats, then an int.
                        setFade(data.readFloat(), data.readFloat(), data.readFloat(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 516:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAudioMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 517:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Six values: three floats, two ints, one float. The types alternate,
                            // so the order must match exactly.
                            int result = applyEffect(data.readFloat(), data.readFloat(), data.readFloat(), data.readInt(),
                                    data.readInt(), data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 518:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlaybackMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 519:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then three floats. The int comes first here, unlike the
                        // add-source layout.
                        setBandGains(data.readInt(), data.readFloat(), data.readFloat(), data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 520:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three ints in parameter order.
                        setRegion(data.readInt(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 521:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then a float.
                        setTrackGain(data.readInt(), data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 522:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A byte array whose length prefix comes first. Length -1 passes null.
                        setArtwork(data.createByteArray());
                        reply.writeNoException();
                        return true;
                    case 523:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A byte array in and an int array out. A null result goes back as
                            // length -1.
                            int[] is = computeSpectrum(data.createByteArray());
                            reply.writeNoException();
                            reply.writeIntArray(is);
                            return true;
                        }
                    case 524:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removeSongs(data.createIntArray());
                        reply.writeNoException();
                        return true;
                    case 525:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            byte[] bs = getCoverBytes();
                            reply.writeNoException();
                            // A byte array result. A null array goes back as length -1.
                            reply.writeByteArray(bs);
                            return true;
                        }
                    case 526:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int in and an int array out.
                            int[] is = getSpectrum(data.readInt());
                            reply.writeNoException();
                            reply.writeIntArray(is);
                            return true;
                        }
                    case 527:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLocalSong() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 528:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setVisualizerEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 529:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Six values: boolean, int, string array, long array, boolean array,
                        // string array. Each array carries its own length, and a -1 length gives
                        // null for that array alone.
                        savePlaylistState(data.readInt() != 0 ? true : flag, data.readInt(), data.createStringArray(),
                                data.createLongArray(), data.createBooleanArray(), data.createStringArray());
                        reply.writeNoException();
                        return true;
                    case 530:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String[] ss = getPlaylistNames();
                            reply.writeNoException();
                            // A string array result. A null array goes back as length -1.
                            reply.writeStringArray(ss);
                            return true;
                        }
                    case 531:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDownloading() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 532:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        flushCache();
                        reply.writeNoException();
                        return true;
                    case 533:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        hideLyrics();
                        reply.writeNoException();
                        return true;
                    case 534:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLyricsLoaded() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 535:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The callback arrives as a binder, wrapped by its full type name.
                        registerCallback(PartyListener.PartyListenerStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 536:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A long, two strings, then a long.
                        insertTrack(data.readLong(), data.readString(), data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 537:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        reloadLyrics();
                        reply.writeNoException();
                        return true;
                    case 538:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same layout as joining: long, string, string, long.
                        updateTrack(data.readLong(), data.readString(), data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 539:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        bindNotification();
                        reply.writeNoException();
                        return true;
                    case 540:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A string, then two longs.
                        playFromPath(data.readString(), data.readLong(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 541:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same layout as the play progress case: a string, then two longs.
                        queueFromPath(data.readString(), data.readLong(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 542:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setFileSize(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 543:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A long, then two strings.
                        setTrackInfo2(data.readLong(), data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 544:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        unbindNotification();
                        reply.writeNoException();
                        return true;
                    case 545:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        showFloatWindow();
                        reply.writeNoException();
                        return true;
                    case 546:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        hideFloatWindow();
                        reply.writeNoException();
                        return true;
                    case 547:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then a long.
                        setTrackPosition(data.readInt(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 548:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setEcho(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 549:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in and a long array out.
                            long[] ls = getIdRange(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeLongArray(ls);
                            return true;
                        }
                    case 550:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in and a byte array out. A null array goes back as length
                            // -1.
                            byte[] bs = getBytesRange(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeByteArray(bs);
                            return true;
                        }
                    case 551:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setEqualizerPreset2(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 552:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long[] ls = getSongIds();
                            reply.writeNoException();
                            reply.writeLongArray(ls);
                            return true;
                        }
                    case 553:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A long in and a string array out.
                            String[] ss = getSongsByAlbum(data.readLong());
                            reply.writeNoException();
                            reply.writeStringArray(ss);
                            return true;
                        }
                    case 554:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String[] ss = getSongNamesByAlbum(data.readLong());
                            reply.writeNoException();
                            reply.writeStringArray(ss);
                            return true;
                        }
                    case 555:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getSleepTimer();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 556:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, a long, then a string.
                        saveQueueItem(data.readInt(), data.readLong(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 557:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        release();
                        reply.writeNoException();
                        return true;
                    case 558:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        refresh2();
                        reply.writeNoException();
                        return true;
                    case 559:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The TaskItemEntity has a presence int. A 0 passes null, because entity
                        // is never assigned.
                        addTaskItem(data.readInt() != 0 ? TaskItemEntity.CREATOR.createFromParcel(data) : entity);
                        reply.writeNoException();
                        return true;
                    case 560:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same presence layout as adding a task.
                        removeTaskItem(data.readInt() != 0 ? TaskItemEntity.CREATOR.createFromParcel(data) : entity);
                        reply.writeNoException();
                        return true;
                    case 561:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlaybackMode2(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 562:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startScan();
                        reply.writeNoException();
                        return true;
                    case 563:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopScan();
                        reply.writeNoException();
                        return true;
                    case 564:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        lockScreen();
                        reply.writeNoException();
                        return true;
                    case 565:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        unlockScreen();
                        reply.writeNoException();
                        return true;
                    case 566:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        fastForward();
                        reply.writeNoException();
                        return true;
                    case 567:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setShuffle(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 568:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPosition(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 569:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The array, then the boolean int.
                        addTracks(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 570:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The position int comes before the array here, then the boolean int after
                        // the array's last element.
                        insertTracks(data.readInt(), data.createTypedArray(KGMusicWrapper.CREATOR),
                                data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 571:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        playSongs(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 572:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The array, an int, and two booleans. The String result may be null.
                            String s = exportTracks(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt(),
                                    data.readInt() != 0, data.readInt() != 0 ? true : flag);
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 573:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getCurrentTrackId();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 574:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The UgcTask has a presence int. A 0 passes null, because task is never
                        // assigned.
                        addUgcTask(data.readInt() != 0 ? UgcTask.CREATOR.createFromParcel(data) : task);
                        reply.writeNoException();
                        return true;
                    case 575:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setProgress(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 576:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        seekTo(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 577:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A long array argument. Length -1 passes null.
                        removeTracks(data.createLongArray());
                        reply.writeNoException();
                        return true;
                    case 578:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A raw List result. writeTypedList writes -1 for a null list,
                            // otherwise its size and a presence int per element, so each element
                            // must be a Parcelable.
                            List list = getUgcTasks(data.readInt());
                            reply.writeNoException();
                            reply.writeTypedList(list);
                            return true;
                        }
                    case 579:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearUgcTasks();
                        reply.writeNoException();
                        return true;
                    case 580:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The callback arrives as a binder. Removal uses code 581 with a binder
                        // for the same object.
                        registerTaskCallback(com.zaltatro.android.ugc.UgcTaskCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 581:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        unregisterTaskCallback(com.zaltatro.android.ugc.UgcTaskCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 582:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopUgcSync();
                        reply.writeNoException();
                        return true;
                    case 583:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The wrapper has its presence int, and the boolean answer goes back
                            // as 1 or 0.
                            int result = containsTrackWrapper(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper)
                                    ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 584:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getQueueSize5();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 585:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in and a wrapper array out. A null array goes back as
                            // length -1.
                            KGMusicWrapper[] wrappers = getSongRange(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 586:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper[] wrappers = getPlayQueue();
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 587:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isEqSupported() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 588:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setShuffleEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 589:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isMuted() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 590:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The RunMaplocation has a presence int. A 0 passes null, because
                        // maplocation is never assigned.
                        setMapLocation(data.readInt() != 0 ? RunMaplocation.CREATOR.createFromParcel(data) : maplocation);
                        reply.writeNoException();
                        return true;
                    case 591:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The location result is null-marked with 1 or 0, with flag 1 when
                            // present.
                            RunMaplocation result = getCurrentRunMap();
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 592:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            RunMaplocation result = getNextRunMap();
                            reply.writeNoException();
                            if (result != null) {
                                reply.writeInt(1);
                                result.writeToParcel(reply, 1);
                            } else {
                                reply.writeInt(0);
                            }
                            return true;
                        }
                    case 593:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A raw List result, written the same way as the task list. A null
                            // list goes back as -1.
                            List list = getRunMaps();
                            reply.writeNoException();
                            reply.writeTypedList(list);
                            return true;
                        }
                    case 594:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A float result, four bytes.
                            float result = getSpeed();
                            reply.writeNoException();
                            reply.writeFloat(result);
                            return true;
                        }
                    case 595:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A float array result. A null array goes back as length -1.
                            float[] fs = getEqualizerBands();
                            reply.writeNoException();
                            reply.writeFloatArray(fs);
                            return true;
                        }
                    case 596:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        nextMode();
                        reply.writeNoException();
                        return true;
                    case 597:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRepeatEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 598:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        toggleRepeat();
                        reply.writeNoException();
                        return true;
                    case 599:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        toggleShuffle();
                        reply.writeNoException();
                        return true;
                    case 600:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The queue callback arrives as a binder. Its removal is code 601.
                        registerEntityCallback(MusicEntityCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 601:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        unregisterEntityCallback(MusicEntityCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 602:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        reset();
                        reply.writeNoException();
                        return true;
                    case 603:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getMaxVolume();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 604:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlayQueue(data.createTypedArray(KGMusicWrapper.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 605:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGMusic has its presence int, and a 0 passes null.
                        enqueueMusic(data.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(data) : music);
                        reply.writeNoException();
                        return true;
                    case 606:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then a string.
                        setValue(data.readInt(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 607:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A wrapper array argument. Length -1 passes null.
                        appendToQueue(data.createTypedArray(KGMusicWrapper.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 608:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The wrapper has its presence int, and a 0 passes null.
                        insertSong(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper);
                        reply.writeNoException();
                        return true;
                    case 609:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A string and a boolean int in, and a long result.
                            long result = findMusicId(data.readString(), data.readInt() != 0 ? true : flag);
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 610:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startRecording();
                        reply.writeNoException();
                        return true;
                    case 611:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopRecording();
                        reply.writeNoException();
                        return true;
                    case 612:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRecordingActive() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 613:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlayMode2(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 614:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setMute(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 615:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The accessor is sent back as a binder. When it is null, the null
                            // binder local is written instead, and the caller's readStrongBinder
                            // gets null.
                            NotificationService accessor = getSoundEffect();
                            reply.writeNoException();
                            reply.writeStrongBinder(accessor != null ? accessor.asBinder() : binder);
                            return true;
                        }
                    case 616:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearQueue();
                        reply.writeNoException();
                        return true;
                    case 617:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        saveQueue();
                        reply.writeNoException();
                        return true;
                    case 618:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        restoreQueue();
                        reply.writeNoException();
                        return true;
                    case 619:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper[] wrappers = getQueue();
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 620:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setBackground(data.readInt() != 0 ? true : flag);
                        // No status header and no result are written, so the sender must not read
                        // a reply for this code.
                        return true;
                    case 621:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The wrapper has its presence int, and the boolean answer goes back
                            // as 1 or 0.
                            int result = containsSong(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper)
                                    ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 622:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Nothing at all is written to reply for this code.
                        releaseAudio();
                        return true;
                    case 623:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getCurrentSongName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 624:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = hasNext() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 625:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLooping2(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 626:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setNotificationEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 627:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getLyricsText();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 628:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the info listener binder.
                        addStateListener(data.readInt(), com.zaltatro.ktv.framework.service.OnPlayerInfoListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 629:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints, then a boolean int.
                        setPlaybackParams(data.readInt(), data.readInt(), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 630:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setBassRange(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 631:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setCrossfade(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 632:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in and a plain int out.
                            int result = getIndexRange(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 633:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the prepared listener binder.
                        addPlayerListener(data.readInt(), OnPlayerPreparedListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 634:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the error listener binder.
                        addQueueListener(data.readInt(), PlayerErrorListener.PlayerErrorListenerStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 635:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        deleteTrack(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 636:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the completion listener binder.
                        addErrorListener(data.readInt(), PlayerCompletionListener.PlayerCompletionListenerStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 637:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Only a binder here. Unlike the neighboring listener cases, no int comes
                        // before it.
                        addProgressListener(OnPlayerStartRecordListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 638:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the state listener binder.
                        addControlListener(data.readInt(), PlayControlListener.PlayControlListenerStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 639:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setShuffleMode2(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 640:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRepeatMode4(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 641:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSpeed(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 642:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in and an int out, written as it is.
                            int result = getCountIn(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 643:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getMinVolume();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 644:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Eight values: two strings, five ints, then the merge listener binder.
                        // The binder is read last.
                        playWithCallback(data.readString(), data.readString(), data.readInt(), data.readInt(),
                                data.readInt(), data.readInt(), data.readInt(),
                                com.zaltatro.ktv.framework.service.MergeSegmentListener.MergeSegmentListenerStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 645:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setMute2(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 646:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        enableHeadset();
                        reply.writeNoException();
                        return true;
                    case 647:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two strings, two longs, then the merge listener binder.
                        queueTrack(data.readString(), data.readString(), data.readLong(), data.readLong(),
                                com.zaltatro.ktv.framework.service.MergeSegmentListener.MergeSegmentListenerStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 648:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLastPlayed(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 649:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int in and a long out, which the caller must read with readLong.
                            long result = getPositionAt(data.readInt());
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 650:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSource(data.readString(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 651:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Six values: string, string, int, long, long, string.
                        recordPlayback(data.readString(), data.readString(), data.readInt(), data.readLong(),
                                data.readLong(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 652:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getStatusOf(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 653:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        disableHeadset();
                        reply.writeNoException();
                        return true;
                    case 654:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setVolumeLevel(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 655:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAudioChannel(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 656:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int in and a long out.
                            long result = getLongValueAt(data.readInt());
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 657:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, a string, then a long.
                        setValue(data.readInt(), data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 658:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSkipCount(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 659:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setBufferSize(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 660:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setNetworkMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 661:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two boolean ints, both decoded as nonzero meaning true.
                        setFlags(data.readInt() != 0, data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 662:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then a boolean int.
                        setQueueItem(data.readInt(), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 663:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removeAt(data.readInt());
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes go to Binder.onTransact. It handles the framework's own
                        // transaction codes and returns false for anything else, which tells the
                        // caller the code was not understood.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            // This answers the descriptor query. It does not call enforceInterface and writes no
            // status header, only the bare string. The string must match, character for character,
            // the one every case checks with enforceInterface.
            reply.writeString("com.zaltatro.framework.service.IKugouPlaybackService");
            return true;
        }
    

		@Override
		public IBinder asBinder() {
			// Returning this keeps asBinder consistent with the object that actually receives the
			// calls.
			return this;
		}

		/**
		 * Client-side stub holding the remote IBinder; each method packs its arguments into one
		 * Parcel, waits for a reply Parcel, and unpacks the result.
		 */

        // Client-side proxy that marshals calls to the remote playback service.

        /**
         * Client-side proxy. Each method packs its arguments into one parcel, sends it with a
         * fixed transaction code, and reads the answer from a second parcel. The codes run from 56
         * to 81 in the order the methods appear. Each code must stay paired with the same method
         * on the receiving side; otherwise a call lands in the wrong handler and its arguments are
         * read as the wrong types.
         */

        /**
         * Every method keeps the same order: obtain a data and a reply parcel, put the interface
         * name first, write the arguments in declared order, make the numbered call with remote,
         * then read the exception status before any result. A Parcel carries no field names, so
         * changing the order or width of a value on one side only shifts every later read.
         */

        /**
         * Caller-side half of the interface. Every method runs the same steps: take a request
         * parcel and a reply parcel, pass the request along with the interface name and any
         * arguments, hand both parcels over with a per-method number, and check the reply for an
         * error before reading a result.
         */

        /**
         * Client-side proxy for the playback service. Each method packs its arguments into a
         * Parcel and sends them under a fixed transaction code. It then reads the reply in exactly
         * the order the service writes it.
         */

        // Client side: marshals each call into a Parcel and sends it to the remote service.

        // Every call passes any failure on unchanged through rethrow.

		/**
		 * Client-side proxy. Each method packs its arguments into one parcel, passes both parcels
		 * and a fixed code to l.a, then reads any reported exception before the reply value.
		 */

        // Every call below rethrows whatever it catches unchanged, checked exceptions included.

        /**
         * Client-side proxy: each call is written into a parcel and sent to the
         * remote binder as a numbered transaction through the pandoraex wrappers.
         * Any throwable is passed on unchanged through rethrow$.
         */

        // Client-side proxy: each call is marshalled into a Parcel and sent through the remote binder.

        // Client-side proxy: each call writes the interface token and arguments, then transacts with its code.

        /**
         * Client-side proxy: every call packs its arguments into a data Parcel, sends it under a
         * number of its own and unpacks a reply Parcel. The numbers run from 348 to 373, one per
         * method in declaration order. The receiving side must use the same number and read fields
         * in the same order and types as they are written here, so reordering writes or
         * renumbering breaks every call that shares the wire format.
         */

        // Client-side proxy that marshals each call into a transaction on the remote binder.

    
    // Client-side proxy that forwards playback queries and commands to the remote service over Binder.

        /**
         * Client-side proxy. Every method follows the same steps: write the descriptor, write the
         * arguments, send with a fixed code, check for an exception, then read any result.
         */

    /**
     * This is the client-side implementation. Each method writes its arguments into a request
     * parcel in a fixed order and passes that parcel, a reply parcel and a per-method integer
     * together with the remote binder. It then checks the reply for a reported exception before
     * reading any result.
     */

        // Client-side proxy that marshals each call into a transaction on the remote binder.

        /**
         * Client-side proxy. Every method writes its arguments into a fresh request Parcel, sends
         * it under a fixed code from 506 to 531, and reads the reply. Codes run one per method in
         * declaration order, so inserting a method in the middle would shift every later code and
         * break the match with the receiving side.
         */

		/**
		 * Client side of the contract; every call writes its arguments, sends them with its own
		 * transaction code and waits to read the reply.
		 */

        /**
         * Client-side proxy. Each method writes its arguments into a fresh data parcel and passes
         * it with remote and a fixed code. It then reads the result from the reply parcel in
         * exactly the order the other side wrote it.
         */

        /**
         * This must equal the descriptor the remote side checks. Every proxy call passes it to l.a
         * before any argument is written.
         */
        private static final String DESCRIPTOR = "com.zaltatro.framework.service.IKugouPlaybackService";

        /**
         * The codes run from 611 to 637 with no gaps and no duplicates. A method is identified
         * only by its number, so renumbering or reusing a code sends calls to a different remote
         * method.
         */
        static final int TRANSACTION_addErrorListener = 636;

        static final int TRANSACTION_addPlayerListener = 633;

        static final int TRANSACTION_addProgressListener = 637;

        static final int TRANSACTION_addQueueListener = 634;

        static final int TRANSACTION_addStateListener = 628;

        static final int TRANSACTION_clearQueue = 616;

        static final int TRANSACTION_containsSong = 621;

        static final int TRANSACTION_deleteTrack = 635;

        static final int TRANSACTION_getCurrentSongName = 623;

        static final int TRANSACTION_getIndexRange = 632;

        static final int TRANSACTION_getLyricsText = 627;

        static final int TRANSACTION_getQueue = 619;

        static final int TRANSACTION_getSoundEffect = 615;

        static final int TRANSACTION_hasNext = 624;

        static final int TRANSACTION_isRecordingActive = 612;

        static final int TRANSACTION_releaseAudio = 622;

        static final int TRANSACTION_restoreQueue = 618;

        static final int TRANSACTION_saveQueue = 617;

        static final int TRANSACTION_setBackground = 620;

        static final int TRANSACTION_setBassRange = 630;

        static final int TRANSACTION_setCrossfade = 631;

        static final int TRANSACTION_setLooping2 = 625;

        static final int TRANSACTION_setMute = 614;

        static final int TRANSACTION_setNotificationEnabled = 626;

        static final int TRANSACTION_setPlayMode2 = 613;

        static final int TRANSACTION_setPlaybackParams = 629;

        static final int TRANSACTION_stopRecording = 611;

        /**
         * Client-side proxy. Every method keeps the same order: obtain the parcels, pass data with
         * DESCRIPTOR to l.a, write the arguments, pass remote, the code, the parcels and the flags
         * to l.a, call readException, and only then read a result.
         */

        /**
         * Forwards each interface call by writing its arguments into one parcel and reading any
         * result from a second parcel. The only state it holds is the remote binder. Parcels are
         * read in the order they were written, so the receiving side must read fields in exactly
         * the sequence each method writes them. Reordering, adding or dropping a write here,
         * without the same change on the reading side, shifts every later field.
         */

        private static class Proxy2 implements IKugouPlaybackService {
			private IBinder remote;

			@Override
			public IBinder asBinder() {
				// Gives out the wrapped remote binder, not the proxy, so callers compare and link
				// against the real endpoint.
				return this.remote;
			}

			Proxy2(IBinder iBinder) {
				this.remote = iBinder;
			}

			@Override
			public boolean hasPrevious() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						// The same descriptor string is passed first in every method, before any
						// argument, so all requests from this proxy carry the same header.
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						// Each method uses its own fixed code from 1 to 27; the remote side must
						// map the same numbers to the same operations, so renumbering or reusing a
						// code routes calls to the wrong method.
						l.a(this.remote, 1, obtain, obtain2, 0);
						// The reply starts with an exception header, so readException must run
						// before any return value is read; reading the value first would misread
						// the header as data.
						obtain2.readException();
						// Booleans come back as an int, and any nonzero value means true.
						return obtain2.readInt() != 0;
					} finally {
						// Both parcels go back in finally, reply first, so they are released even
						// when the call or the read throws.
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					// Every Throwable from packing, the call or unpacking ends up here, including
					// RemoteException.
					throw sneakyRethrow(e);
				}
			}

			@Override
			public void setPlayMode5(int i) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						// Arguments must be written after the descriptor and in the order the
						// remote side reads them; a single int here.
						obtain.writeInt(i);
						l.a(this.remote, 2, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public void setRepeatMode3(int i) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						obtain.writeInt(i);
						l.a(this.remote, 3, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public void setSeekMode(int i) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						obtain.writeInt(i);
						l.a(this.remote, 4, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public void setEqualizerMode(int i) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						obtain.writeInt(i);
						l.a(this.remote, 5, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public long getStartTime() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 6, obtain, obtain2, 0);
						obtain2.readException();
						// The reply value is a 64-bit long, so the remote side has to write
						// exactly a long for the read to line up.
						return obtain2.readLong();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public long getPlayedTime() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 7, obtain, obtain2, 0);
						obtain2.readException();
						return obtain2.readLong();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public boolean isIndexValid(int i) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						obtain.writeInt(i);
						l.a(this.remote, 8, obtain, obtain2, 0);
						obtain2.readException();
						return obtain2.readInt() != 0;
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public String getArtist() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 9, obtain, obtain2, 0);
						obtain2.readException();
						// The reply string is read as written by the remote side and may come back
						// null.
						return obtain2.readString();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public String getAlbum() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 10, obtain, obtain2, 0);
						obtain2.readException();
						return obtain2.readString();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public String getFileName() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 11, obtain, obtain2, 0);
						obtain2.readException();
						return obtain2.readString();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public KGMusicWrapper getCurrentSong() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 12, obtain, obtain2, 0);
						obtain2.readException();
						// A leading int marks presence: 0 returns null without touching CREATOR,
						// nonzero means a KGMusicWrapper follows in the reply.
						return obtain2.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(obtain2) : null;
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public boolean isPlayerReleased() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 13, obtain, obtain2, 0);
						obtain2.readException();
						return obtain2.readInt() != 0;
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public void setShuffle4(boolean z) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						// The flag goes out as 1 or 0 so the remote side can decode it with a
						// plain int read.
						obtain.writeInt(z ? 1 : 0);
						l.a(this.remote, 14, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public void setLoop2(boolean z) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						obtain.writeInt(z ? 1 : 0);
						l.a(this.remote, 15, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public void setCollected(boolean z) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						obtain.writeInt(z ? 1 : 0);
						l.a(this.remote, 16, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public boolean isTrackLoaded() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 17, obtain, obtain2, 0);
						obtain2.readException();
						return obtain2.readInt() != 0;
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public void openNow() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 18, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public void closeNow() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 19, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public void playWithIntent(Intent intent) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						// A presence int comes before the intent: 1 is followed by the intent's
						// fields, while 0 stands alone so a null intent still yields a well-formed
						// request.
						if (intent != null) {
							obtain.writeInt(1);
							intent.writeToParcel(obtain, 0);
						} else {
							obtain.writeInt(0);
						}
						l.a(this.remote, 20, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public void setPlayIndex(int i) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						obtain.writeInt(i);
						l.a(this.remote, 21, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public void enqueue(int i, boolean z) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						// The index is written before the flag, and the remote side must read them
						// in that order; swapping them would read the flag as the index.
						obtain.writeInt(i);
						obtain.writeInt(z ? 1 : 0);
						l.a(this.remote, 22, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public boolean onAskStop() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 23, obtain, obtain2, 0);
						obtain2.readException();
						return obtain2.readInt() != 0;
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public void setVolume(int i) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						obtain.writeInt(i);
						l.a(this.remote, 24, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public void setStreamType(int i) throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						obtain.writeInt(i);
						l.a(this.remote, 25, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public void requestFocus() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						// No arguments and no return value; the reply is still checked so a
						// failure on the remote side surfaces here as an exception.
						l.a(this.remote, 26, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}

			@Override
			public void prepareNext() throws RemoteException {
				try {
					Parcel obtain = Parcel.obtain();
					Parcel obtain2 = Parcel.obtain();
					try {
						l.a(obtain, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 27, obtain, obtain2, 0);
						obtain2.readException();
					} finally {
						l.a(obtain2);
						l.a(obtain);
					}
				} catch (Throwable e) {
					throw sneakyRethrow(e);
				}
			}
		

            /**
             * Every transaction in this class is sent to this binder.
             */

            @Override
            public void setRepeatMode2(int mode) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        // This descriptor string is repeated verbatim in every method. If it
                        // changes, change it in all of them and on the receiving side together.
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(mode);
                        // Transaction code 28 with flag 0. A reply parcel is passed here, unlike
                        // the methods from code 48 on, so the reply is checked right after.
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 28, _data, _reply, 0);
                        // The reply must be checked for an exception before anything else is read
                        // from it. A failure reported by the service surfaces here as a thrown
                        // exception rather than being taken as the return data.
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    // The catch covers Throwable, so unchecked errors also pass through rethrow.
                    // That includes errors from obtaining the parcels and from the helper calls,
                    // not just remote failures.
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setShuffleMode(int shufflemode) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(shufflemode);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 29, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setEqualizerPreset(int presetnum) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(presetnum);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 30, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void resume() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 31, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setCrossfadeEnabled(boolean value) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The boolean goes over the wire as an int, 1 or 0. The receiving side
                        // must read an int and treat nonzero as true.
                        _data.writeInt(value ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 32, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean registerCallback(LyricChangeListener l, int flags) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null listener is sent as a null binder instead of failing here, so the
                        // service has to cope with a null callback. flags is written after the
                        // binder and must be read in that order.
                        _data.writeStrongBinder(l != null ? l.asBinder() : null);
                        _data.writeInt(flags);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 33, _data, _reply, 0);
                        _reply.readException();
                        // The reply carries the boolean as an int, and any nonzero value counts as
                        // true.
                        boolean _result = _reply.readInt() != 0;
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean registerProgressListener(PlayerMetaEntity l, int flags) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same null handling as registerCallback: a null listener becomes a null
                        // binder.
                        _data.writeStrongBinder(l != null ? l.asBinder() : null);
                        _data.writeInt(flags);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 34, _data, _reply, 0);
                        _reply.readException();
                        boolean _result = _reply.readInt() != 0;
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public long getBufferedPosition() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 35, _data, _reply, 0);
                        _reply.readException();
                        // The service must write exactly one long for this code. Reading a long
                        // where an int was written would misread the reply.
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public long getTotalLength() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 36, _data, _reply, 0);
                        _reply.readException();
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public long getElapsed() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 37, _data, _reply, 0);
                        _reply.readException();
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public long getRemaining() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 38, _data, _reply, 0);
                        _reply.readException();
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public long getLastPlayTime() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 39, _data, _reply, 0);
                        _reply.readException();
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isTrackValid(int type) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(type);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 40, _data, _reply, 0);
                        _reply.readException();
                        // Nonzero means true, as in the other boolean replies.
                        boolean _result = _reply.readInt() != 0;
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void rewind() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 41, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void commit() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 42, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isPlaying6() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 43, _data, _reply, 0);
                        _reply.readException();
                        boolean _result = _reply.readInt() != 0;
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public MusicTransParamEnenty getTransParam() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 44, _data, _reply, 0);
                        _reply.readException();
                        // A leading int marks whether an object follows. 0 yields null. Any other
                        // value lets CREATOR read the remaining fields.
                        MusicTransParamEnenty _result = _reply.readInt() != 0 ? MusicTransParamEnenty.CREATOR.createFromParcel(_reply) : null;
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public HashOffset getHashOffset() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 45, _data, _reply, 0);
                        _reply.readException();
                        // Same presence marker as getTransParam: 0 returns null, otherwise CREATOR
                        // reads the object.
                        HashOffset _result = _reply.readInt() != 0 ? HashOffset.CREATOR.createFromParcel(_reply) : null;
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void enqueue(KGMusicWrapper[] wrapped) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // writeTypedArray writes the length first and -1 for a null array. Each
                        // element gets its own presence marker, so null elements survive the trip.
                        _data.writeTypedArray(wrapped, 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 46, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void stopPlayback3() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 47, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setTrackInfo(String id, String imei) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    // From here on no reply parcel is obtained, because nothing comes back from
                    // these calls.
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(id);
                        _data.writeString(imei);
                        // Code 48 passes null in place of a reply parcel and flag 1 instead of 0.
                        // Nothing is read back, so the caller learns neither a result nor an
                        // exception raised by the service. Both strings may be null, and they are
                        // read back in the order written.
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 48, _data, null, 1);
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void enqueueTrack(KGMusicWrapper value) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Writes the same 1/0 presence marker that the getters above read, so a
                        // null wrapper arrives as absent rather than as garbage.
                        if (value != null) {
                            _data.writeInt(1);
                            value.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        // Sent like setTrackInfo, with null reply and flag 1, so a failure to
                        // enqueue is not reported to the caller.
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 49, _data, null, 1);
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void playSong(KGMusicWrapper value) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same presence marker as enqueueTrack. The object's fields follow only
                        // when the marker is 1.
                        if (value != null) {
                            _data.writeInt(1);
                            value.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        // Code 50 is sent without a reply, so playSong returns whether or not the
                        // service accepted the track.
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 50, _data, null, 1);
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void registerFeesListener(FeesCallback l) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null callback is sent as a null binder, as in the two-way
                        // registrations above. Unlike those, this one returns no success flag.
                        IBinder iBinder = l != null ? l.asBinder() : null;
                        _data.writeStrongBinder(iBinder);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 51, _data, null, 1);
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void refresh() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // refresh carries no arguments beyond the descriptor and reads no reply.
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 52, _data, null, 1);
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setPositionMs(long value) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The position is written as a long, so the service must read a long for
                        // code 53.
                        _data.writeLong(value);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 53, _data, null, 1);
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void registerTaskListener(TaskListener listener) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null listener becomes a null binder. With no reply read, the caller
                        // cannot tell whether registration took effect.
                        _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 54, _data, null, 1);
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void pause() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // pause is sent without waiting for a reply, while resume under code 31
                        // waits for one and checks it for an exception. Code relying on pause
                        // having finished cannot learn that from this call.
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 55, _data, null, 1);
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }
        

            /**
             * Even with no return value, the reply is checked with readException, so a failure the
             * service reports still reaches the caller as an exception.
             */
            @Override
            public void clearPlayHistory() throws RemoteException {
                // Each call uses two parcels: _data carries the request and _reply receives the
                // answer. Both are passed to l.a in the finally block, so that step runs even when
                // the call or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    // The interface name goes with the request parcel before any argument is
                    // added. The receiving side expects this exact string in this position, so
                    // changing it on one side alone breaks every call.
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 56, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            @Override
            public String getCurrentLyric() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                // _result is assigned only after readException returns. If the service reported an
                // exception, this method leaves through the finally block without a value. Every
                // reply is read in the same order: exception header first, then the result.
                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 57, _data, _reply, 0);
                    _reply.readException();
                    // readString returns null when the service wrote a null string, so a caller
                    // can get null here rather than an empty lyric.
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            @Override
            public String getDisplayName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 58, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            @Override
            public String getPath() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 59, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            @Override
            public String getLastError() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 60, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            @Override
            public long getFileId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                long _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 61, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            @Override
            public String getSongHash() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 62, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            /**
             * The single argument is written after the interface name and before the call. The
             * service reads it back from that same position.
             */
            @Override
            public String getSongUrl(String _arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeString(_arg0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 63, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            @Override
            public String getCoverPath() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 64, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            @Override
            public String getUserId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 65, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            @Override
            public String getNotificationTitle() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 66, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            @Override
            public long getSeed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                long _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 67, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            /**
             * createTypedArray returns null when the service wrote a null array, and an empty
             * array for length zero, so null and empty are distinct answers. Each element is
             * rebuilt through KGMusicWrapper.CREATOR.
             */
            @Override
            public KGMusicWrapper[] getSongs() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                KGMusicWrapper[] _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 68, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArray(KGMusicWrapper.CREATOR);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            /**
             * Parameters are written in declaration order: string, int, then the boolean as int 1
             * or 0. Reordering these writes without changing the reader shifts every later value
             * into the wrong parameter.
             */
            @Override
            public void insertPath(String _arg0, int _arg1, boolean _arg2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeString(_arg0);
                    _data.writeInt(_arg1);
                    _data.writeInt(_arg2 ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 69, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            /**
             * The array is written with flags 0, followed by the boolean as 1 or 0. A null array
             * is sent as null, not as empty, so the service can tell the two apart.
             */
            @Override
            public void enqueue(KGMusicWrapper[] _arg0, boolean _arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeTypedArray(_arg0, 0);
                    _data.writeInt(_arg1 ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 70, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            /**
             * Same layout as enqueue but with code 71. Only the code separates the two requests,
             * so the codes must not be swapped.
             */
            @Override
            public void enqueueNext(KGMusicWrapper[] _arg0, boolean _arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeTypedArray(_arg0, 0);
                    _data.writeInt(_arg1 ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 71, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            /**
             * Five values go in a fixed order: array, boolean, int, boolean, boolean. Every
             * boolean travels as an int, 1 for true and 0 for false. For example, true, 3, false,
             * true become 1, 3, 0, 1 after the array.
             */
            @Override
            public void openPlaylist(KGMusicWrapper[] _arg0, boolean _arg1, int _arg2, boolean _arg3, boolean _arg4) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeTypedArray(_arg0, 0);
                    _data.writeInt(_arg1 ? 1 : 0);
                    _data.writeInt(_arg2);
                    _data.writeInt(_arg3 ? 1 : 0);
                    _data.writeInt(_arg4 ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 72, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            /**
             * Array first, then two booleans each as 1 or 0. The reader must take them in the same
             * order, since both have the same type and a swap would go unnoticed.
             */
            @Override
            public void setPlaylist(KGMusicWrapper[] _arg0, boolean _arg1, boolean _arg2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeTypedArray(_arg0, 0);
                    _data.writeInt(_arg1 ? 1 : 0);
                    _data.writeInt(_arg2 ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 73, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            /**
             * Array, boolean, int, boolean in that order. The int is passed unchecked, so any
             * position or count it holds is judged only by the service.
             */
            @Override
            public void addToPlaylist(KGMusicWrapper[] _arg0, boolean _arg1, int _arg2, boolean _arg3) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeTypedArray(_arg0, 0);
                    _data.writeInt(_arg1 ? 1 : 0);
                    _data.writeInt(_arg2);
                    _data.writeInt(_arg3 ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 74, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            @Override
            public void insertToPlaylist(KGMusicWrapper[] _arg0, boolean _arg1, boolean _arg2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeTypedArray(_arg0, 0);
                    _data.writeInt(_arg1 ? 1 : 0);
                    _data.writeInt(_arg2 ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 75, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            /**
             * The int is passed through unchanged. No range check is made on this side, so any
             * value reaches the service.
             */
            @Override
            public void setRepeatMode5(int _arg0) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeInt(_arg0);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 76, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            /**
             * Both ints are written in argument order and sent without checking. An empty or
             * out-of-range pair is left to the service, and the answer may be null or empty, as
             * with getSongs.
             */
            @Override
            public KGMusicWrapper[] getPlaylistRange(int _arg0, int _arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                KGMusicWrapper[] _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 77, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArray(KGMusicWrapper.CREATOR);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            /**
             * Same shape as getPlaylistRange but with code 78 instead of 77. Keeping the two codes
             * distinct is what keeps playlist and queue requests apart.
             */
            @Override
            public KGMusicWrapper[] getQueueRange(int _arg0, int _arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                KGMusicWrapper[] _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 78, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArray(KGMusicWrapper.CREATOR);
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            /**
             * The boolean result arrives as an int, and any nonzero value counts as true, not only
             * 1.
             */
            @Override
            public boolean checkSong(String _arg0, int _arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeString(_arg0);
                    _data.writeInt(_arg1);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 79, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }

            /**
             * Two ints are written in argument order. Swapping them here changes which value the
             * service takes as the first.
             */
            @Override
            public void moveItem(int _arg0, int _arg1) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    _data.writeInt(_arg0);
                    _data.writeInt(_arg1);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 80, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

            }

            /**
             * Takes no argument. Like the other string getters, it returns null when the service
             * wrote null.
             */
            @Override
            public String getAppVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 81, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(_data);
                }

                return _result;
            }
        

            /**
             * Passed along with every call. No method here checks it for null.
             */

            /**
             * Each method passes its own number, running from 82 to 108, with no two methods
             * sharing one. A copied method body needs a new number too.
             */
            @Override
            public long getPosition() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        // Every method uses this same literal ahead of its arguments. A typo in
                        // one method would make only that call differ.
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 82, _data, _reply, 0);
                        // The reply starts with an exception status. It has to be consumed before
                        // readLong, or the status word would be taken as the position.
                        _reply.readException();
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    // Any Throwable ends up here, including runtime errors from obtaining the
                    // parcels. The method always ends by throwing what rethrow$ returns, so no
                    // path leaves without either a value or an exception.
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public long getAlbumId() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 83, _data, _reply, 0);
                        _reply.readException();
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public long getTotalTime() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 84, _data, _reply, 0);
                        _reply.readException();
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Sends two 32-bit ints in the order position, then end. Swapping the arguments at a
             * call site swaps their meaning on the receiving side without any error.
             */
            @Override
            public int getSongIndexAt(int position, int end) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(position);
                        _data.writeInt(end);
                        l.a(this.remote, 85, _data, _reply, 0);
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Unlike getSongIndexAt, start and end go out as 64-bit longs. The reader must take
             * two longs, not ints, or every later value is misaligned.
             */
            @Override
            public int indexOfRange(long start, long end) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeLong(start);
                        _data.writeLong(end);
                        l.a(this.remote, 86, _data, _reply, 0);
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Nothing is returned, but the reply's exception status is still read. A failure
             * inside the service therefore surfaces here instead of being dropped.
             */
            @Override
            public void next() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 87, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                // Stays false unless the reply int is non-zero. Any non-zero value counts as true,
                // so a reply of 2 gives true, not only 1.
                boolean _result = false;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 88, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Same int-to-boolean rule as isPlaying: a non-zero reply means buffering.
             */
            @Override
            public boolean isBuffering() throws RemoteException {
                boolean _result = false;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 89, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public long getSeekPosition() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 90, _data, _reply, 0);
                        _reply.readException();
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * readString gives null when the service wrote a null string, so callers can get null
             * as the path.
             */
            @Override
            public String getTrackPath() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 91, _data, _reply, 0);
                        _reply.readException();
                        String _result = _reply.readString();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Can likewise return null when the service sends no name.
             */
            @Override
            public String getTrackName() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 92, _data, _reply, 0);
                        _reply.readException();
                        String _result = _reply.readString();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public long getDownloadedBytes() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 93, _data, _reply, 0);
                        _reply.readException();
                        long _result = _reply.readLong();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * The mode is sent as a raw int with no range check on this side. Any value reaches
             * the service.
             */
            @Override
            public void setPlayMode(int playmode) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(playmode);
                        l.a(this.remote, 94, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getRepeatMode() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 95, _data, _reply, 0);
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void selectTrack(int index) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(index);
                        l.a(this.remote, 96, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isLooping() throws RemoteException {
                boolean _result = false;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 97, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isFavorite() throws RemoteException {
                boolean _result = false;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 98, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getQueueSize6() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 99, _data, _reply, 0);
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * The int goes first, then the flag.
             */
            @Override
            public void setChannelEnabled(int which, boolean enabled) throws RemoteException {
                // Booleans travel as ints. i starts at 0 and becomes 1 only when enabled is true,
                // so which=3, enabled=true writes 3 and then 1.
                int i = 0;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(which);
                        if (enabled) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        l.a(this.remote, 100, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isSeekable() throws RemoteException {
                boolean _result = false;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 101, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getAudioSessionId() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 102, _data, _reply, 0);
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Sent as a raw int with no range check here.
             */
            @Override
            public void setEqPreset(int eq_preset) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(eq_preset);
                        l.a(this.remote, 103, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * The return value is true only for a non-zero reply int.
             */
            @Override
            public boolean insertTrack(KGMusicWrapper info) throws RemoteException {
                boolean _result = false;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A presence marker comes before the object: 1 followed by the object's
                        // own fields, or 0 with nothing after it. This lets the reader tell a null
                        // argument from an empty one and know whether to read fields at all.
                        if (info != null) {
                            _data.writeInt(1);
                            // Flags of 0 are passed to writeToParcel. Whatever fields it writes
                            // must match what the receiving side reads for this type, in the same
                            // order.
                            info.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        l.a(this.remote, 104, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * toadd may be null. writeString encodes null separately from an empty string, so the
             * two arrive as different values.
             */
            @Override
            public boolean isStored(String toadd) throws RemoteException {
                boolean _result = false;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(toadd);
                        l.a(this.remote, 105, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Same 0/1 encoding as setChannelEnabled: true writes 1 and false writes 0.
             */
            @Override
            public void setAutoPlay(boolean flag) throws RemoteException {
                int i = 0;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (flag) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        l.a(this.remote, 106, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isReady() throws RemoteException {
                boolean _result = false;
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 107, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * writeIntArray writes the length and then each element. For {2, 0, 1} the parcel
             * holds 3, 2, 0, 1. A null array is written as length -1, so the reader can tell it
             * apart from an empty array of length 0.
             */
            @Override
            public void setQueueOrder(int[] order) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The array is written in place as it is at this moment. Changes to it
                        // after this line do not reach the service.
                        _data.writeIntArray(order);
                        l.a(this.remote, 108, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }
        

            /**
             * Binder of the bound service. Every method below hands it over together with its
             * parcels.
             */

            @Override
            public void stop7() throws RemoteException {
                // This outer try catches every Throwable, including a RemoteException raised by
                // readException, so every failure leaves through rethrow. Putting throw in front
                // of that call lets methods that return a value end there without a return
                // statement.
                try {
                    // Two parcels per call: _data carries the arguments out and _reply carries the
                    // result back. The finally block passes both to the cleanup call, reply first,
                    // even when the exchange or readException throws.
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Each method passes its own number here, starting at 109 for this one and
                        // rising by one per method down to 135. Both sides must agree on these
                        // numbers, so keep each one unique and unchanged when adding methods.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 109, _data, _reply, 0);
                        // readException must be the first read on the reply. It throws if the
                        // service side reported an exception, and only after it does the reply
                        // hold return values.
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public String getCurrentPath() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 110, _data, _reply, 0);
                        _reply.readException();
                        // May return null, because readString gives back null when the service
                        // wrote a null string.
                        return _reply.readString();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public boolean isReady2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 111, _data, _reply, 0);
                        _reply.readException();
                        // Booleans travel as an int, and any nonzero value reads as true. The
                        // service side must therefore write 0 for false.
                        return _reply.readInt() != 0;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public boolean isPreparing4() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 112, _data, _reply, 0);
                        _reply.readException();
                        return 0 != _reply.readInt();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public void playAt(long seek, String path) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The service reads the long before the string. Reordering these two
                        // writes would shift every value it reads.
                        _data.writeLong(seek);
                        _data.writeString(path);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 113, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public void resume4() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 114, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public int addToQueue(long[] list) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null array is written as a length of -1, so the service sees null
                        // rather than an empty array.
                        _data.writeLongArray(list);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 115, _data, _reply, 0);
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public int addPaths(String[] paths) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same null handling as addToQueue: a null array arrives as null, not as
                        // an empty array.
                        _data.writeStringArray(paths);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 116, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readInt();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public void removePath(String path) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(path);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 117, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public void skipNext() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 118, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public void skipPrevious() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 119, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public AudioInfo getAudioInfo(String path) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(path);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 120, _data, _reply, 0);
                        _reply.readException();
                        // A leading int says whether an AudioInfo follows. 0 means the service
                        // returned null and nothing more is read from the reply.
                        if (0 != _reply.readInt()) {
                            return AudioInfo.CREATOR.createFromParcel(_reply);
                        } else {
                            return null;
                        }
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public void shuffle() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 121, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public void fastForward2() throws RemoteException {
                try {
                    final Parcel _data = Parcel.obtain();
                    final Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 122, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }
            @Override
            public void setLooping3(boolean looping) throws RemoteException{
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply =Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Sent as 1 or 0, the same int-as-boolean form the getters read back.
                        _data.writeInt(looping?1:0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote,123,_data, _reply, 0);
                        _reply.readException();
                    }finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public void rewind2() throws RemoteException{
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote,124,_data, _reply, 0);
                        _reply.readException();
                    }finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }
            @Override
            public void setBufferRange(int start,int length)throws RemoteException{
                try {
                    final Parcel _data = Parcel.obtain();
                    final Parcel _reply = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // start is written before length, and the service must read them in that
                        // order.
                        _data.writeInt(start);
                        _data.writeInt(length);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote,125,_data, _reply, 0);
                        _reply.readException();
                    }finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public int[] getSongIndexes() throws RemoteException{
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply =Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote,126,_data, _reply, 0);
                        _reply.readException();
                        // createIntArray returns null when the service wrote a null array, so
                        // callers must handle both null and an empty result.
                        return _reply.createIntArray();
                    }finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }
            @Override
            public void addMusicInfos(MusicConInfo[] infos) throws RemoteException{
                try {
                    Parcel _data=Parcel.obtain();
                    Parcel _reply=Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // writeTypedArray writes the length and then, for each element, a presence
                        // marker before its fields, so null elements can be sent. Flags 0 writes
                        // the elements as ordinary arguments, not as return values.
                        _data.writeTypedArray(infos,0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote,127,_data,_reply,0);
                        _reply.readException();
                    }finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public MusicConInfo getConInfo(String url) throws RemoteException{
                try {
                    Parcel _data=Parcel.obtain();
                    Parcel _reply=Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(url);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote,128,_data,_reply,0);
                        _reply.readException();
                        // Same presence flag as getAudioInfo: 0 means null and no MusicConInfo
                        // fields follow.
                        if(0!=_reply.readInt()){
                            return MusicConInfo.CREATOR.createFromParcel(_reply);
                        }else {
                            return null;
                        }
                    }finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public MusicConInfo[] getQueueInfos() throws RemoteException{
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 129, _data, _reply, 0);
                        _reply.readException();
                        // Built element by element with MusicConInfo.CREATOR. The result is null
                        // if the service sent a null array, and single elements may be null too.
                        return _reply.createTypedArray(MusicConInfo.CREATOR);
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public boolean containsMusicInfos(MusicConInfo[] infos) throws RemoteException{
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Uses the same element layout as addMusicInfos.
                        data.writeTypedArray(infos, 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 130, data, reply, 0);
                        reply.readException();
                        int result = reply.readInt();
                        // Any nonzero int from the service counts as true.
                        return result != 0;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }


            @Override
            public boolean isRepeating() throws RemoteException{
                try {
                    Parcel _data=Parcel.obtain();
                    Parcel _reply=Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote,131,_data,_reply,0);
                        _reply.readException();
                        int result=_reply.readInt();
                        return result!=0;
                    }finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public long getDuration() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 132, _data, _reply, 0);
                        _reply.readException();
                        // Read as a long. If the service wrote a different type here, the value
                        // read would be wrong.
                        return _reply.readLong();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public void clearPlaylist() throws RemoteException {
                try {
                    final Parcel data = Parcel.obtain();
                    final Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 133, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public boolean isFavorite3() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 134, _data, _reply, 0);
                        _reply.readException();
                        return 0 != _reply.readInt();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public long getPosition2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 135, _data, _reply, 0);
                        _reply.readException();
                        // Read as a long, like getDuration, so both sides must use the same width
                        // for this value.
                        return _reply.readLong();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

        

            /**
             * Every transaction in this class goes out through this binder.
             */

            /**
             * Sends a file to play; the file may be null.
             */
            @Override
            public void playFile(KGFile file) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        // Every method passes this same descriptor string. It has to stay
                        // identical, character for character, to the one the service side uses for
                        // this interface.
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A leading int of 1 or 0 tells the receiver whether a KGFile follows. A
                        // null file therefore travels as the single int 0, and the reader must
                        // check the flag before unmarshalling anything.
                        if (file != null) {
                            data.writeInt(1);
                            file.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        // Code 154 is how the service tells this call apart from the others. The
                        // codes in this class run from 136 to 162 in no particular declaration
                        // order. Renumbering any one of them breaks its pairing with the service's
                        // handler.
                        l.a(this.remote, 154, data, reply, 0);
                        // The exception status is read before any result. That way an error raised
                        // in the service surfaces here instead of being misread as a return value.
                        reply.readException();
                    } finally {
                        // The finally block runs on success, on failure and after a return inside
                        // the try. So both parcels reach l.a on every path, reply first and data
                        // second.
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    // Every Throwable, RemoteException included, is handed to rethrow and whatever
                    // it returns is thrown. Nothing is swallowed here.
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Sends a loop range as two longs, start first and end second. For example, 1000 and
             * 5000 take 16 bytes in that order, and swapping the writes would swap them on the
             * service side. This method does not check that startPos is at most endPos.
             */
            @Override
            public void setLoopRange(long startPos, long endPos) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeLong(startPos);
                        data.writeLong(endPos);
                        l.a(this.remote, 152, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Reads the reply int as a flag. 0 gives false, and any other value, not only 1, gives
             * true.
             */
            @Override
            public boolean isReadable() throws RemoteException {
                try {
                    // Stays false unless the service returned a nonzero int.
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 148, data, reply, 0);
                        reply.readException();
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Returns the service's int unchanged, with no range check on this side.
             */
            @Override
            public int getBufferPercent2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 149, data, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * readString can return null if the service wrote a null string.
             */
            @Override
            public String getSongName() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 150, data, reply, 0);
                        reply.readException();
                        return reply.readString();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Uses the same null flag as playFile. A leading 0 means there is no current track,
             * and null is returned without reading the rest of the reply.
             */
            @Override
            public KGMusicWrapper getCurrentMusic() throws RemoteException {
                try {
                    KGMusicWrapper _result;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 151, data, reply, 0);
                        reply.readException();
                        if (reply.readInt() != 0) {
                            // CREATOR reads the wrapper from the reply's current position,
                            // directly after the flag.
                            _result = KGMusicWrapper.CREATOR.createFromParcel(reply);
                        } else {
                            _result = null;
                        }
                        return _result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * The service must write a long for this code. Reading with a narrower type would
             * desynchronize the reply.
             */
            @Override
            public long getPosition3() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 136, data, reply, 0);
                        reply.readException();
                        return reply.readLong();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Decodes its flag like isReadable: any nonzero int means true.
             */
            @Override
            public boolean isPaused6() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 162, data, reply, 0);
                        reply.readException();
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Decodes its flag like isReadable: any nonzero int means true.
             */
            @Override
            public boolean isPlaying5() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 138, data, reply, 0);
                        reply.readException();
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Decodes its flag like isReadable: any nonzero int means true.
             */
            @Override
            public boolean isPreparing2() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 161, data, reply, 0);
                        reply.readException();
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Decodes its flag like isReadable: any nonzero int means true.
             */
            @Override
            public boolean isAudioFocused2() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 159, data, reply, 0);
                        reply.readException();
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * The size is forwarded as given, with no range check on the client side.
             */
            @Override
            public void setCoverSize(int coversize) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(coversize);
                        l.a(this.remote, 143, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Booleans travel as int 1 or 0, which matches how the getters decode them.
             */
            @Override
            public void setOnlyWifi(boolean isOnlyWifi) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(isOnlyWifi ? 1 : 0);
                        l.a(this.remote, 158, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Booleans travel as int 1 or 0, which matches how the getters decode them.
             */
            @Override
            public void setMuted2(boolean isMuted) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(isMuted ? 1 : 0);
                        l.a(this.remote, 147, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Returns the raw state int and leaves its meaning to the caller.
             */
            @Override
            public int getState() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 156, data, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Booleans travel as int 1 or 0, which matches how the getters decode them.
             */
            @Override
            public void setRepeat2(boolean repeat) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(repeat ? 1 : 0);
                        l.a(this.remote, 137, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * The pan value is forwarded as given and is not range-checked here.
             */
            @Override
            public void setBalance(int pan) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(pan);
                        l.a(this.remote, 141, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Returns the raw int from the service without interpreting it.
             */
            @Override
            public int getErrorCode2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 157, data, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * The quality value is forwarded as given, with no check against known levels.
             */
            @Override
            public void setStreamQuality(int quality) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(quality);
                        l.a(this.remote, 144, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Only the descriptor is sent. The reply carries nothing beyond the exception status.
             */
            @Override
            public void stop4() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 155, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * A null name is accepted. Parcel.writeString encodes null differently from an empty
             * string, so the service can tell the two apart.
             */
            @Override
            public void setPlaylistName(String Name) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeString(Name);
                        l.a(this.remote, 145, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Booleans travel as int 1 or 0, which matches how the getters decode them.
             */
            @Override
            public void setLyricVisible(boolean lyricVisible) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(lyricVisible ? 1 : 0);
                        l.a(this.remote, 153, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Returns the index as the service reports it. Nothing here checks it against a
             * playlist length.
             */
            @Override
            public int getPlaylistIndex() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 142, data, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Returns the raw mode int without interpreting it.
             */
            @Override
            public int getRepeatMode2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 139, data, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Takes no arguments. Only the descriptor and the transaction code go out.
             */
            @Override
            public void skipToNext2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 140, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Booleans travel as int 1 or 0, which matches how the getters decode them.
             */
            @Override
            public void setAutoPlay5(boolean autoplay) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(autoplay ? 1 : 0);
                        l.a(this.remote, 160, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * readString can return null, so callers must allow for a missing path.
             */
            @Override
            public String getFilePath() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 146, data, reply, 0);
                        reply.readException();
                        return reply.readString();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }
        
        

            /**
             * Every call goes out through this binder. The proxy keeps no other state, so each
             * result is read fresh from that call's reply parcel.
             */

            /**
             * Sends transaction 163 with no arguments and returns the string the service wrote
             * back, which can be null.
             */
            @Override
            public String getPlayInfo() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    String _result;
                    try {
                        // The descriptor string goes in before any argument, and every method
                        // passes the same literal. Renaming the interface means changing all of
                        // them together with the receiving side.
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // 163 is this method's transaction code. The proxy uses codes 163 to 189,
                        // one per method, and the receiving side dispatches on the same numbers,
                        // so a code must never be reused or shifted.
                        l.a(this.remote, 163, _data, _reply, 0);
                        // readException must come before any result is read. It throws an
                        // exception the service reported, and skipping it would make the exception
                        // header be read as the return value.
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    } finally {
                        // This runs in finally, so the reply and then the request parcel get the
                        // same handling on a normal return and on an exception.
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    // Any Throwable from the block, including RemoteException, is passed to
                    // rethrow. Its return value is thrown, so control never continues past this
                    // catch.
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * Sends the whole array in one transaction (code 164) and expects no result beyond a
             * possible exception.
             */
            @Override
            public void appendSongs(KGMusicWrapper[] paramArrayOfKGMusicWrapper) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null array is written as length -1. Each element is preceded by a 1
                        // (present) or 0 (null) marker. Flag 0 means the elements are written as
                        // plain arguments, not as return values.
                        _data.writeTypedArray(paramArrayOfKGMusicWrapper, 0);
                        l.a(this.remote, 164, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * Returns the service's playlist as a fresh array built from the reply.
             */
            @Override
            public KGMusicWrapper[] getPlaylist() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 165, _data, _reply, 0);
                        _reply.readException();
                        // This yields null when the service wrote a null array, and individual
                        // entries can also be null. Callers must handle both.
                        return _reply.createTypedArray(KGMusicWrapper.CREATOR);
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * Channel is a nullable argument, so a presence flag precedes its fields.
             */
            @Override
            public void setChannel(Channel channel) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Encoding is 1 followed by the channel's fields, or a lone 0 for null.
                        // The service must read the flag first, or it would parse the 0/1 as
                        // channel data.
                        if (channel != null) {
                            _data.writeInt(1);
                            channel.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        l.a(this.remote, 166, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * Mirrors setChannel's encoding: a flag int, then the channel's fields only when the
             * flag is nonzero.
             */
            @Override
            public Channel getChannel() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 167, _data, _reply, 0);
                        _reply.readException();
                        Channel channel;
                        // Any nonzero flag means a channel follows. A 0 gives null without reading
                        // further, so callers must check for null.
                        if (_reply.readInt() != 0) {
                            channel = Channel.CREATOR.createFromParcel(_reply);
                        } else {
                            channel = null;
                        }
                        return channel;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * The mode goes out as a raw int. No range is checked on this side.
             */
            @Override
            public void setMode(int i) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(i);
                        l.a(this.remote, 168, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public void playNext2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 169, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public void onAskStopPending() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 170, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * Booleans travel as ints. true is written as 1 and false as 0.
             */
            @Override
            public void setNotify(boolean z) throws RemoteException {
                try {
                    int i = 0;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (z) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        l.a(this.remote, 171, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * Returns the raw int the service replied with. No conversion or range check happens
             * here.
             */
            @Override
            public int getPlaylistIndexSafe() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 172, _data, _reply, 0);
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * Reply ints are decoded as booleans the same way in every method below: 0 is false
             * and any other value is true.
             */
            @Override
            public boolean isPlaying3Pending() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 173, _data, _reply, 0);
                        _reply.readException();
                        // Nonzero rather than ==1, so a service that replies with, say, 2 still
                        // yields true.
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public void pause5() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 174, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public void stop2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 175, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public boolean isCached2() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 176, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public boolean isFavorite2() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 177, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public boolean isLocal() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 178, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public boolean isOnline3() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 179, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public void setActive(boolean z) throws RemoteException {
                try {
                    int i = 0;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (z) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        l.a(this.remote, 180, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public boolean isAdPlaying() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 181, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * Sends one string (code 182) and returns the service's boolean answer.
             */
            @Override
            public boolean playByHash(String str) throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null string is allowed. Parcel encodes it as a length of -1, and the
                        // service reads it back as null.
                        _data.writeString(str);
                        l.a(this.remote, 182, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * Same layout as playByHash, with code 183: one string argument and one boolean reply.
             */
            @Override
            public boolean hasSong(String str) throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(str);
                        l.a(this.remote, 183, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public boolean isVideo() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 184, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * Code 185 uses one string argument and one boolean reply, the same as hasSong.
             */
            @Override
            public boolean isSongLiked(String str) throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(str);
                        l.a(this.remote, 185, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * Two strings go out in a fixed order, and the service must read them back in that
             * same order. Swapping these writes would silently swap the values on the other side.
             */
            @Override
            public boolean setSongTag(String str, String str2) throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // str is written first and str2 second. For example, ("a", "b") arrives as
                        // first="a", second="b".
                        _data.writeString(str);
                        _data.writeString(str2);
                        l.a(this.remote, 186, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * Both directions carry a boolean here. The argument goes out as 1 or 0, and the reply
             * int is decoded as nonzero→true.
             */
            @Override
            public boolean setSupported(boolean z) throws RemoteException {
                try {
                    // i holds the outgoing flag and z2 the decoded reply. Keeping them separate
                    // stops the argument from being mistaken for the result.
                    int i = 0;
                    boolean z2 = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (z) {
                            i = 1;
                        }
                        // Example: setSupported(true) writes 1. A reply of 0 returns false, and a
                        // reply of 1 returns true.
                        _data.writeInt(i);
                        l.a(this.remote, 187, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z2 = true;
                        }
                        return z2;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            @Override
            public boolean isRecording() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 188, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * Code 189 returns a string the same way getPlayInfo does. The result can be null when
             * the service wrote a null string.
             */
            @Override
            public String getCurrentSongName3() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    String _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 189, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readString();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }
        

            /**
             * The one binder that every call goes through. Each method passes it on together with
             * its own call number.
             */

            /**
             * Calls are numbered 190 to 216 in declaration order, one number each. For calls with
             * no arguments, such as pause2, stop3, playNext, play and resume2, the number is the
             * only thing that tells them apart, so no two methods may share one. Speed goes out as
             * a raw float with no range check on this side, so NaN or negative values are sent
             * unchanged.
             */
            @Override
            public void setSpeed3(float speed) throws RemoteException {
                try {
                    // Both parcels are taken before the inner try, so a failure here skips the
                    // finally block. Once inside the try, both are always passed to l.a in the
                    // finally block, reply first, whether the call returns or throws.
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        // Every method passes the same descriptor string before any argument, so
                        // arguments always follow it in the data parcel.
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeFloat(speed);
                        l.a(remote, 190, _data, _reply, 0);
                        // readException must come before any other read. It consumes the status at
                        // the head of the reply and throws if the service reported an exception,
                        // so nothing else is read from a failed reply.
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Count goes out as a plain int. Zero and negative values are not filtered here.
             */
            @Override
            public void setCount(int count) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(count);
                        l.a(remote, 191, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Any nonzero int in the reply reads as true, so 1 and -1 both give true and only 0
             * gives false. isPreloading, isBuffering2, isPaused3, isPrepared2 and deleteSong
             * decode their results the same way.
             */
            @Override
            public boolean isPlaying4() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    // Declared outside the inner try so it can be returned after the finally
                    // block. The value is fully read from the reply before that block runs.
                    boolean _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(remote, 192, _data, _reply, 0);
                        _reply.readException();
                        _result = (0 != _reply.readInt());
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * The mode comes back as the raw int, and its value is not checked here.
             */
            @Override
            public int getPlayMode4() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(remote, 193, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Timeout goes out as a raw int with no bound, so zero and negative values are sent as
             * given.
             */
            @Override
            public void setTimeout(int timeout) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(timeout);
                        l.a(remote, 194, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Treble goes out as a raw int with no bound on this side.
             */
            @Override
            public void setTreble(int treble) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(treble);
                        l.a(remote, 195, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * readString can yield null, so callers must allow a null name. The same holds for
             * getCurrentFilePath and invokeCommand.
             */
            @Override
            public String getCurrentSongName2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    String _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(remote, 196, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readString();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public String getCurrentFilePath() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    String _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(remote, 197, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readString();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * The reply carries an int flag ahead of the object. A flag of 0 means null, and
             * nothing further is read. Any other value means an SSDPSearchInfo follows and is
             * rebuilt through its CREATOR.
             */
            @Override
            public SSDPSearchInfo getSsdpSearchInfo() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    SSDPSearchInfo _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(remote, 198, _data, _reply, 0);
                        _reply.readException();
                        if (0 != _reply.readInt()) {
                            _result = SSDPSearchInfo.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * The three strings are written in the order cmd, args, data, and that order is the
             * only thing that matches them up on arrival. Swapping two writes would silently
             * exchange their values. writeString accepts null for any of them.
             */
            @Override
            public String invokeCommand(String cmd, String args, String data) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    String _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(cmd);
                        _data.writeString(args);
                        _data.writeString(data);
                        l.a(remote, 199, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readString();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * A null path is accepted by writeString and sent as such. The result is true for any
             * nonzero reply int.
             */
            @Override
            public boolean deleteSong(String path) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(path);
                        l.a(remote, 200, _data, _reply, 0);
                        _reply.readException();
                        _result = (0 != _reply.readInt());
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isPreloading() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(remote, 201, _data, _reply, 0);
                        _reply.readException();
                        _result = (0 != _reply.readInt());
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isBuffering2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(remote, 202, _data, _reply, 0);
                        _reply.readException();
                        _result = (0 != _reply.readInt());
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void pause2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(remote, 203, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void stop3() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(remote, 204, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void playNext() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(remote, 205, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void playPrevious2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(remote, 206, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void play() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(remote, 207, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void resume2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(remote, 208, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isPaused3() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(remote, 209, _data, _reply, 0);
                        _reply.readException();
                        _result = (0 != _reply.readInt());
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isPrepared2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(remote, 210, _data, _reply, 0);
                        _reply.readException();
                        _result = (0 != _reply.readInt());
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Duration and position travel as 64-bit longs, so values beyond the int range arrive
             * intact. For example, 3,000,000,000 is returned as written.
             */
            @Override
            public long getDuration3() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    long _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(remote, 211, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readLong();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public long getPosition6() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    long _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(remote, 212, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readLong();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * The position is written as a long, matching getPosition6. Negative values or values
             * past getDuration3 are not rejected here.
             */
            @Override
            public void seekTo2(long pos) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeLong(pos);
                        l.a(remote, 213, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Balance goes out as a raw float with no range check, so NaN, infinities and values
             * of any sign are sent unchanged.
             */
            @Override
            public void setBalance(float balance) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeFloat(balance);
                        l.a(remote, 214, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * The array is written first and pos after it. Reversing the two writes would make the
             * int be read as the start of the array. A null array is written as a length of -1,
             * and elements are written with flags 0. pos is not checked against the array length
             * here, so pos 5 with 3 entries goes out unchanged.
             */
            @Override
            public void setRadioList(RadioEntry[] _list, int pos) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeTypedArray(_list, 0);
                        _data.writeInt(pos);
                        l.a(remote, 215, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Uses the same leading int flag as getSsdpSearchInfo. A flag of 0 returns null, and
             * any other value is followed by a RadioEntry rebuilt through its CREATOR.
             */
            @Override
            public RadioEntry getCurrentRadio() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    RadioEntry _result;
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(remote, 216, _data, _reply, 0);
                        _reply.readException();
                        if (0 != _reply.readInt()) {
                            _result = RadioEntry.CREATOR.createFromParcel(_reply);
                        } else {
                            _result = null;
                        }
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                    return _result;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }
        

			@Override
			public int getQueueSize3() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					int readInt;
					try {
						// The interface name goes first in every method, before any argument. Keep
						// the string identical everywhere so both ends agree on which interface
						// the parcel belongs to.
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						// Each method uses its own code, 226 here. Codes in this proxy run from
						// 217 to 242 with no repeats, and the service side must map each number to
						// the same method.
						l.a(this.remote, 226, parcel, parcel2, 0);
						// readException comes before readInt so that a failure reported by the
						// service is raised instead of being read as the queue size.
						parcel2.readException();
						readInt = parcel2.readInt();
						return readInt;
					} finally {
						// Both parcels reach l.a on every path, including when readException
						// throws, reply first and then request.
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					// Any Throwable, RemoteException included, goes to rethrow$, and whatever it
					// returns is thrown.
					throw sneakyRethrow(th);
				}
			}

			@Override
			public long getCurrentPosition2() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 222, parcel, parcel2, 0);
						parcel2.readException();
						// The reply value is a long, so the service must write a long for code 222
						// or later reads misalign.
						return parcel2.readLong();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public void insertTrack(String str, int i) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						// Argument order is part of the contract: the string first, then the int.
						// The reader must take them in the same order.
						parcel.writeString(str);
						parcel.writeInt(i);
						l.a(this.remote, 228, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public void stop5() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 233, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public String getCurrentTitle() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 238, parcel, parcel2, 0);
						parcel2.readException();
						return parcel2.readString();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public void unregisterRemoteCallback(PlayStateListener playStateListener) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						// A null listener is sent as a null binder rather than failing here, so
						// the service receives null.
						parcel.writeStrongBinder(playStateListener != null ? playStateListener.asBinder() : null);
						l.a(this.remote, 241, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public RadioEntry[] getRadioEntries() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 217, parcel, parcel2, 0);
						parcel2.readException();
						// The array is rebuilt through RadioEntry.CREATOR. createTypedArray
						// returns null when the service wrote a null array, so callers must handle
						// null as well as an empty array.
						return parcel2.createTypedArray(RadioEntry.CREATOR);
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public void setPlayerListener(PlayStateListener playStateListener) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						parcel.writeStrongBinder(playStateListener != null ? playStateListener.asBinder() : null);
						l.a(this.remote, 242, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public void unregisterCallback(PlayStateListener playStateListener) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						parcel.writeStrongBinder(playStateListener != null ? playStateListener.asBinder() : null);
						l.a(this.remote, 219, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public void setPlaybackCallback(PlayStateListener playStateListener) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						parcel.writeStrongBinder(playStateListener != null ? playStateListener.asBinder() : null);
						l.a(this.remote, 221, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public void setParams(Bundle bundle) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						// Presence flag: 1 followed by the bundle's contents, or 0 alone for null.
						// The reader must check the flag before unpacking.
						if (bundle != null) {
							parcel.writeInt(1);
							bundle.writeToParcel(parcel, 0);
						} else {
							parcel.writeInt(0);
						}
						l.a(this.remote, 227, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public void registerCallback(PlayStateListener playStateListener) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						parcel.writeStrongBinder(playStateListener != null ? playStateListener.asBinder() : null);
						l.a(this.remote, 218, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public void playNext4() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 234, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public boolean isBuffering3() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 230, parcel, parcel2, 0);
						parcel2.readException();
						// Any nonzero int counts as true and only 0 as false.
						return parcel2.readInt() != 0;
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public void clearQueue2() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 225, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public void setRingtone(SimpleRingtone simpleRingtone) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						// Same flag scheme as setParams: 1 plus the ringtone's fields, or 0 alone
						// when it is null.
						if (simpleRingtone != null) {
							parcel.writeInt(1);
							simpleRingtone.writeToParcel(parcel, 0);
						} else {
							parcel.writeInt(0);
						}
						l.a(this.remote, 231, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public void playPrevious4() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 235, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public void resume3() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 232, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public int getPlaybackState() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 237, parcel, parcel2, 0);
						parcel2.readException();
						return parcel2.readInt();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public void addListener(PlayStateListener playStateListener) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						parcel.writeStrongBinder(playStateListener != null ? playStateListener.asBinder() : null);
						l.a(this.remote, 220, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public boolean hasRingtone(SimpleRingtone simpleRingtone) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						// z is always true, so a reply of 0 gives false and any other value gives
						// true.
						boolean z = true;
						if (simpleRingtone != null) {
							parcel.writeInt(1);
							simpleRingtone.writeToParcel(parcel, 0);
						} else {
							parcel.writeInt(0);
						}
						l.a(this.remote, 239, parcel, parcel2, 0);
						parcel2.readException();
						return parcel2.readInt() == 0 ? false : z;
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public boolean isShuffling() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 240, parcel, parcel2, 0);
						parcel2.readException();
						return parcel2.readInt() != 0;
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public void setSpeed2(float f) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						// The speed travels as a float, so the reader must use readFloat for code
						// 236.
						parcel.writeFloat(f);
						l.a(this.remote, 236, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public void setAudioSession(int i) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						// The session id is written as a plain int with no presence flag, so every
						// int value, including 0 and negatives, reaches the service unchanged.
						parcel.writeInt(i);
						l.a(this.remote, 224, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public void setFadeMs(int i) throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						parcel.writeInt(i);
						l.a(this.remote, 223, parcel, parcel2, 0);
						parcel2.readException();
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}

			@Override
			public boolean isPlaying8() throws RemoteException {
				try {
					Parcel parcel = Parcel.obtain();
					Parcel parcel2 = Parcel.obtain();
					try {
						l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
						l.a(this.remote, 229, parcel, parcel2, 0);
						parcel2.readException();
						return parcel2.readInt() != 0;
					} finally {
						l.a(parcel2);
						l.a(parcel);
					}
				} catch (Throwable th) {
					throw sneakyRethrow(th);
				}
			}
		

            /**
             * Binder through which every transaction in Proxy2 is sent.
             */

            /**
             * stop6 sends transaction 243 with only the descriptor in the request and reads
             * nothing but the exception header back.
             */
            @Override
            public void stop6() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        // This runs first in every method, so the descriptor always precedes the
                        // argument data in the request.
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 243, _data, _reply, 0);
                        // If the remote side wrote an exception into the reply, readException
                        // throws it here. On success it consumes the reply header, which is why it
                        // must come before any reply value is read.
                        _reply.readException();
                    } finally {
                        // Both parcels are passed to these calls on every exit path, including
                        // when the transaction or readException throws.
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * prepareFile writes a nullable file, then a nullable offset. Each is preceded by an
             * int marker and followed by its own fields only when the marker is 1.
             */
            @Override
            public void prepareFile(KGFile file, HashOffset offset) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Null is sent as a 0 marker with no fields, and the receiver must skip
                        // reading fields when it sees 0. Non-null writes 1 and then whatever
                        // file's writeToParcel lays out, which has to match what the receiving
                        // side reads back.
                        if (file != null) {
                            _data.writeInt(1);
                            file.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        // offset is written after file, and the receiver reads them in the same
                        // order, so neither can move without the other side changing too.
                        if (offset != null) {
                            _data.writeInt(1);
                            offset.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 244, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * prepareFileRange uses the same two nullable objects as prepareFile, followed by two
             * longs. For example, byteOffset 1024 and byteLength 4096 end the request with 1024
             * and then 4096, eight bytes each.
             */
            @Override
            public void prepareFileRange(KGFile file, HashOffset offset, long byteOffset, long byteLength) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (file != null) {
                            _data.writeInt(1);
                            file.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        if (offset != null) {
                            _data.writeInt(1);
                            offset.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        // byteOffset must stay ahead of byteLength. Both are longs, so swapping
                        // them would go unnoticed and the receiver would get the values exchanged.
                        // Nothing here checks the range, so negative values pass through
                        // unchanged.
                        _data.writeLong(byteOffset);
                        _data.writeLong(byteLength);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 245, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * setTrackInfo writes trackId, artist and title in that order. writeString accepts
             * null, and a null string arrives as null on the other side.
             */
            @Override
            public void setTrackInfo(long trackId, String artist, String title) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeLong(trackId);
                        // artist and title are both Strings, so writing them in the other order
                        // would still compile and send, yet the receiver would get them crossed.
                        _data.writeString(artist);
                        _data.writeString(title);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 246, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * setTags writes tagsTitle and then tags. Either may be null.
             */
            @Override
            public void setTags(String tagsTitle, String tags) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Both values are Strings, so the order here is the only thing that keeps
                        // them apart on the receiving side.
                        _data.writeString(tagsTitle);
                        _data.writeString(tags);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 247, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * setTagsWithLevel writes album, albumArtist and year in that order. year goes out as
             * a plain int with no check, so 0 or a negative value is sent as is.
             */
            @Override
            public void setTagsWithLevel(String album, String albumArtist, int year) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeString(album);
                        _data.writeString(albumArtist);
                        _data.writeInt(year);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 248, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * setFileFlag writes a nullable file with its presence marker, then enable as an int.
             */
            @Override
            public void setFileFlag(KGFile file, boolean enable) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (file != null) {
                            _data.writeInt(1);
                            file.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        // enable is encoded as 1 for true and 0 for false, the same encoding the
                        // other boolean arguments use.
                        int i = 1;
                        if (!enable) {
                            i = 0;
                        }
                        _data.writeInt(i);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 249, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * isBusy returns false unless the reply carries a nonzero int.
             */
            @Override
            public boolean isBusy() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 250, _data, _reply, 0);
                        _reply.readException();
                        // Any nonzero value counts as true, not only 1.
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * setModeLevel writes flag as 1 or 0, then level. level is not range-checked here.
             */
            @Override
            public void setModeLevel(boolean flag, int level) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(flag ? 1 : 0);
                        _data.writeInt(level);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 251, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * setPreload sends transaction 252 with enable encoded as 1 or 0.
             */
            @Override
            public void setPreload(boolean enable) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(enable ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 252, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * reset2 sends transaction 253 with no arguments.
             */
            @Override
            public void reset2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 253, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * isEnabled returns true only for a nonzero reply int.
             */
            @Override
            public boolean isEnabled() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 254, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * isRepeating2 returns true only for a nonzero reply int.
             */
            @Override
            public boolean isRepeating2() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 255, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * isShuffling2 returns true only for a nonzero reply int.
             */
            @Override
            public boolean isShuffling2() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 256, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * setAllowCellular sends transaction 257 with allowed encoded as 1 or 0.
             */
            @Override
            public void setAllowCellular(boolean allowed) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(allowed ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 257, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * getQueueSize4 returns the reply int as sent. There is no range check, so a negative
             * value from the remote side reaches the caller unchanged.
             */
            @Override
            public int getQueueSize4() throws RemoteException {
                try {
                    int _result;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 258, _data, _reply, 0);
                        _reply.readException();
                        // The result is read inside the try, so the finally calls run only after
                        // it has been taken from the reply.
                        _result = _reply.readInt();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * getSpeed2 reads eight bytes with readDouble, so the remote side has to write a
             * double; writing a float would misread this value and anything after it.
             */
            @Override
            public double getSpeed2() throws RemoteException {
                try {
                    double _result;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 259, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readDouble();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * getPosition4 returns the reply long unchanged, with no unit conversion.
             */
            @Override
            public long getPosition4() throws RemoteException {
                try {
                    long _result;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 260, _data, _reply, 0);
                        _reply.readException();
                        _result = _reply.readLong();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * skipNext2 sends transaction 261 with no arguments.
             */
            @Override
            public void skipNext2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 261, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * setOrder uses writeIntArray, which writes the length and then each element. For
             * example, [2, 0, 1] goes out as 3, 2, 0, 1. A null array is written with length -1,
             * so null and an empty array reach the receiver as different values.
             */
            @Override
            public void setOrder(int[] order) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeIntArray(order);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 262, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * getOrder uses createIntArray, which returns null when the reply holds a negative
             * length. Callers must handle null as well as an empty array.
             */
            @Override
            public int[] getOrder() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 263, _data, _reply, 0);
                        _reply.readException();
                        int[] _result = _reply.createIntArray();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * getIndex returns the reply int as is. No value is treated as a sentinel here.
             */
            @Override
            public int getIndex() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 264, _data, _reply, 0);
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * getIndexOf sends audioId as an int and returns whatever int the remote side writes.
             * Any "not found" value is defined by the receiver, not here.
             */
            @Override
            public int getIndexOf(int audioId) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(audioId);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 265, _data, _reply, 0);
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * getBitrate returns the reply int unchanged.
             */
            @Override
            public int getBitrate() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 266, _data, _reply, 0);
                        _reply.readException();
                        int _result = _reply.readInt();
                        return _result;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * setVisible sends transaction 267 with b encoded as 1 or 0.
             */
            @Override
            public void setVisible(boolean b) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(b ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 267, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }

            /**
             * setPlaylist uses writeStringArray, which writes the length and then each string. A
             * null array is written with length -1, and individual null elements are sent as null
             * strings.
             */
            @Override
            public void setPlaylist(String[] paths) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeStringArray(paths);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 268, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared) {
                    throw sneakyRethrow(undeclared);
                }
            }
        

            /**
             * This is the binder that every call in this proxy is sent to. All methods share it,
             * and none of them replaces it.
             */

            @Override
            public void setSongHash(String songHash) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null songHash is written as a null string and is not rejected on this
                        // side.
                        data.writeString(songHash);
                        // Each method owns one fixed transaction code. They run with no gaps from
                        // 269 here to 295 in unregisterAll. The receiving side depends on this
                        // number and on the order of the values written before it. A code must
                        // never be changed or reused unless the receiving side changes with it.
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 269, data, reply, 0);
                        // readException is called before anything else is read from the reply,
                        // because a reply begins with the exception header. If the remote side
                        // fails, the exception is thrown here instead of being read as data.
                        reply.readException();
                    } finally {
                        // finally runs on every path, including an exception thrown by
                        // readException. Both parcels obtained above therefore always reach this
                        // cleanup, reply first and then data.
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void stopPlayback() throws RemoteException {
                try {
                    // Calls with no arguments still pass the descriptor string to the wrapper
                    // first. Only the transaction code tells them apart.
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 270, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void playIndex(int index, boolean play, Initiator initiator) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(index);
                        // play is written as 1 or 0, because booleans go on the wire as ints.
                        data.writeInt(play ? 1 : 0);
                        // The Initiator goes behind a presence marker: 1 followed by its own
                        // fields, or a lone 0 for null. The reader has to consume the marker
                        // first. Dropping it, or writing the object without it, shifts every later
                        // field.
                        if (initiator != null) {
                            data.writeInt(1);
                            initiator.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 271, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void playIndex(int songIndex, boolean play, int currentPosition, Initiator initiator) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The fields go in this order: songIndex, play, currentPosition, then the
                        // Initiator block. Parcels are read by position, so swapping two of these
                        // ints would still compile but silently change their meaning.
                        // currentPosition is an int here, while recordPosition sends its position
                        // as a long.
                        data.writeInt(songIndex);
                        data.writeInt(play ? 1 : 0);
                        data.writeInt(currentPosition);
                        // The same presence-marker rule as in playIndex applies: 1 plus the
                        // Initiator's fields, or just 0 when it is null. It comes last, after the
                        // three plain values.
                        if (initiator != null) {
                            data.writeInt(1);
                            initiator.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 272, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void resumePlayback() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 273, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public int getPlayMode2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 274, data, reply, 0);
                        reply.readException();
                        // The int is read only after readException has passed. The return sits
                        // inside the try, so the finally block still runs and cleanup happens on
                        // success too.
                        return reply.readInt();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void playNext3() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 275, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void setKeepScreen(boolean keepScreen) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // keepScreen is sent as 1 or 0; the reply carries no value, only the
                        // exception header.
                        data.writeInt(keepScreen ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 276, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void playPrevious3() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 277, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void enableEq() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 278, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public boolean isPlaying7() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 279, data, reply, 0);
                        reply.readException();
                        // Booleans travel as ints. Senders in this proxy write 1 or 0, and any
                        // non-zero value read here counts as true.
                        return reply.readInt() != 0;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void setRandom(boolean isRandom) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // isRandom is sent as 1 or 0, following the same boolean rule as the other
                        // setters.
                        data.writeInt(isRandom ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 280, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public boolean isLooping2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 281, data, reply, 0);
                        reply.readException();
                        return reply.readInt() != 0;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void setAutoNext(boolean autoNext) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(autoNext ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 282, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public boolean isPaused2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 283, data, reply, 0);
                        reply.readException();
                        return reply.readInt() != 0;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void setLatency(int latency) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // latency is passed through as a raw int, with no range check on this
                        // side.
                        data.writeInt(latency);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 284, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public boolean isOnline2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 285, data, reply, 0);
                        reply.readException();
                        return reply.readInt() != 0;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void setAutoStart(boolean autoStart) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeInt(autoStart ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 286, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void recordPosition(String filePath, long position) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The position is written as a long, unlike the int position in
                        // playIndex, so the reader must read a long at this point.
                        data.writeString(filePath);
                        data.writeLong(position);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 287, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void recordPlayback(String filePath, long position, int type, boolean flag, int extra) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The five values go in fixed order: filePath, position as a long, type,
                        // flag as 1 or 0, then extra. type and extra are both ints, so the
                        // compiler would not catch a swap between them.
                        data.writeString(filePath);
                        data.writeLong(position);
                        data.writeInt(type);
                        data.writeInt(flag ? 1 : 0);
                        data.writeInt(extra);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 288, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void recordPlayEvent(String filePath, String title, long totalTime) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // filePath is written before title. Both are strings, so swapping them
                        // would compile and reach the other side with their meanings exchanged.
                        data.writeString(filePath);
                        data.writeString(title);
                        data.writeLong(totalTime);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 289, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void clearQueue3() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 290, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void reloadPlaylist() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 291, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public boolean hasNext2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 292, data, reply, 0);
                        reply.readException();
                        // This applies the same int-to-boolean rule as isPlaying7, with the
                        // comparison written the other way round.
                        return 0 != reply.readInt();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void registerCallback(PlaybackCallback callback) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        IBinder iBinder = null;
                        if (callback != null) {
                            iBinder = callback.asBinder();
                        }
                        // A null callback is sent as a null binder rather than skipped. The slot
                        // is therefore always present in the parcel, and the order of what follows
                        // never depends on whether a callback was given.
                        data.writeStrongBinder(iBinder);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 293, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void setLyricsPath(String lyricsPath) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null lyricsPath is sent as a null string, the same as songHash in
                        // setSongHash.
                        data.writeString(lyricsPath);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 294, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void unregisterAll() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 295, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable undeclared$) {
                    throw sneakyRethrow(undeclared$);
                }
            }
        

            /**
             * Every call made by this proxy goes through this one binder.
             */

            /**
             * Call number 296 sends the folder path as a string, which may be null. Every method
             * below follows the same steps. It obtains a request and a reply parcel and passes the
             * interface name with the request before any argument. It then makes the call with its
             * own number and runs the finally calls on both parcels, even when the call throws.
             * The numbers run 296 to 322 in declaration order. Reusing or renumbering one would
             * pair a request with the wrong handler.
             */
            @Override
            public void setFolder(String path) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeString(path);
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 296,
                            dataIn, dataOut, 0);
                    // readException rethrows an exception that the other side recorded in the
                    // reply. It must run before any result is read, or a failure would surface as
                    // a bogus value.
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 297. from is written before to, and swapping the two writes would swap
             * their meaning for the receiver.
             */
            @Override
            public void moveSong(int from, int to) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeInt(from);
                    dataIn.writeInt(to);
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 297,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 298. The mode goes out as a raw int with no range check, so any value
             * reaches the service.
             */
            @Override
            public void setPlayMode3(int mode) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeInt(mode);
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 298,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 299. The timer value is sent unchanged, so no check is made here on zero
             * or negative values.
             */
            @Override
            public void setSleepTimer(int timer) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeInt(timer);
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 299,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 300. A boolean travels as an int, with true as 1 and false as 0.
             */
            @Override
            public void setShuffle2(boolean shuffle) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeInt(shuffle ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 300,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 301. The result comes back as an int, and any nonzero value reads as
             * true, not only 1.
             */
            @Override
            public boolean isOnline() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 301,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                    // The result is read inside try, before the finally calls run on the reply
                    // parcel.
                    return dataOut.readInt() != 0;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            @Override
            public boolean isAudioFocused() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 302,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt() != 0;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 303. The playlist path is a string and may be null.
             */
            @Override
            public void setPlaylistPath(String listPath) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeString(listPath);
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 303,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 304. The flag is encoded as an int, with 1 for true and 0 for false.
             */
            @Override
            public void setDucking(boolean ducking) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeInt(ducking ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 304,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 305. The result is a nonzero int for true and 0 for false.
             */
            @Override
            public boolean isPrepared() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 305,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt() != 0;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 306. The listener is sent as a binder reference, not as a copy of its
             * state. A null listener sends a null binder instead of failing on the caller's side.
             */
            @Override
            public void setDataSource(PlayStateListener listener) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    // asBinder is only called on a non-null listener, which is what lets null
                    // through.
                    dataIn.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 306,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 307. The priority int is passed unchanged.
             */
            @Override
            public void setThreadPriority(int priority) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeInt(priority);
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 307,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 308. A nullable parcelable is written as the marker 1 followed by the
             * file's own fields, or as the lone marker 0 for null. The receiver has to read the
             * marker first to know whether fields follow.
             */
            @Override
            public void playFile2(KGFile file) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    if (file != null) {
                        dataIn.writeInt(1);
                        // Flag 0 leaves PARCELABLE_WRITE_RETURN_VALUE unset, because the object is
                        // an argument and not a return value.
                        file.writeToParcel(dataIn, 0);
                    } else {
                        dataIn.writeInt(0);
                    }
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 308,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 309. It uses the same layout as playFile2: a 1 marker plus the music
             * fields, or just 0 for null.
             */
            @Override
            public void playMusic(KGMusic music) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    if (music != null) {
                        dataIn.writeInt(1);
                        music.writeToParcel(dataIn, 0);
                    } else {
                        dataIn.writeInt(0);
                    }
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 309,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 310. The layout is the presence marker, then the wrapper fields only if
             * present, then the play flag. The play flag is written even when the wrapper is null,
             * so it always comes last.
             */
            @Override
            public void playWrapper(KGMusicWrapper wrapper, boolean play) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    if (wrapper != null) {
                        dataIn.writeInt(1);
                        wrapper.writeToParcel(dataIn, 0);
                    } else {
                        dataIn.writeInt(0);
                    }
                    // This write must stay after the wrapper, because the receiver reads the
                    // fields in the order they were written.
                    dataIn.writeInt(play ? 1 : 0);
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 310,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 311. The effect id is sent as a raw int with no check.
             */
            @Override
            public void setSoundEffect(int effect) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeInt(effect);
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 311,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 312. The song name is a string and may be null.
             */
            @Override
            public void setTitle(String songName) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeString(songName);
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 312,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 313. The arguments go out in the order path, priority, state. Two of
             * them are ints, so swapping those writes would not be caught by type.
             */
            @Override
            public void insertSong(String path, int priority, int state) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    dataIn.writeString(path);
                    dataIn.writeInt(priority);
                    dataIn.writeInt(state);
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 313,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 314. The result is a nonzero int for true and 0 for false.
             */
            @Override
            public boolean isLooping3() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 314,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt() != 0;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 315. It takes no arguments, and the reply carries only the exception
             * status.
             */
            @Override
            public void pausePlayback() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 315,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 316. It takes no arguments, and the reply carries only the exception
             * status.
             */
            @Override
            public void resumePlayback2() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 316,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 317. It takes no arguments, and the reply carries only the exception
             * status.
             */
            @Override
            public void stopPlayback2() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 317,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 318. The int from the reply is returned as is, and no unit conversion is
             * done here.
             */
            @Override
            public int getDuration2() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 318,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 319. The int from the reply is returned as is.
             */
            @Override
            public int getPosition5() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 319,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 320. The value is passed through without being clamped to 0–100 here.
             */
            @Override
            public int getProgressPercent() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 320,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 321. The reply int is returned unchanged, including zero for an empty
             * queue if the service reports it that way.
             */
            @Override
            public int getQueueSize2() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 321,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }

            /**
             * Call number 322. The int from the reply is returned as is.
             */
            @Override
            public int getSampleRate() throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn,
                            "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(remote, 322,
                            dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(dataOut);
                    com.lannefen.qmethod.pandoraex.c.l.a(dataIn);
                }
            }
        

        	@Override
        	public boolean isSupported() throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				boolean result;
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// The codes run from 323 to 347 in declaration order, one per method. Keep
        				// each code unique and matched to its method, because a shifted or reused
        				// number sends the call to the wrong handler.
        				l.a(this.remote, 323, data, reply, 0);
        				// The reply starts with the exception header, so it must be read before
        				// any result value. If the other side reported an exception, it is raised
        				// here and the result is never read.
        				reply.readException();
        				// Any nonzero int counts as true, not just 1.
        				if (reply.readInt() != 0) {
        					result = true;
        				} else {
        					result = false;
        				}
        				return result;
        			} finally {
        				// This finally block runs on every path, including when the call or
        				// readException throws, so both parcels are handled exactly once per call.
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			// Every Throwable ends up here, including RemoteException from the call,
        			// exceptions re-raised by readException and runtime errors. Whatever rethrow
        			// returns is what the caller sees thrown.
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public boolean isEnabled2() throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				boolean result;
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				l.a(this.remote, 324, data, reply, 0);
        				reply.readException();
        				if (reply.readInt() != 0) {
        					result = true;
        				} else {
        					result = false;
        				}
        				return result;
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public void setTrackListener(PlayStateListener callback) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// A null listener is written as a null binder rather than skipped, so the
        				// field count is the same either way.
        				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        				l.a(this.remote, 325, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public void setSpeed(float speed) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// The float is sent as given, with no range check on this side. NaN or
        				// negative values reach the receiver unchanged.
        				data.writeFloat(speed);
        				l.a(this.remote, 326, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public void setSortRange(int start, int end) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// The order is start first, then end, and the receiver must read them in
        				// the same order. Nothing here checks that start is not greater than end.
        				data.writeInt(start);
        				data.writeInt(end);
        				l.a(this.remote, 327, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public void setSeekStep(int forward) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// The step value is sent as given. Zero and negative values are not
        				// rejected here.
        				data.writeInt(forward);
        				l.a(this.remote, 328, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public int getStatus() throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				l.a(this.remote, 329, data, reply, 0);
        				reply.readException();
        				// The status int is returned as received, without mapping.
        				int value = reply.readInt();
        				return value;
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public void registerKuqunCallback(KuqunPlayerCallback callback) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// Register and unregister both send the callback's binder. The receiver
        				// gets the binder, not the Java object, so matching an unregister to its
        				// register depends on passing the same callback instance.
        				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        				l.a(this.remote, 330, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public void unregisterKuqunCallback(KuqunPlayerCallback callback) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        				l.a(this.remote, 331, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public void enterKuqunRoom(KuqunInfo info, KuqunPlayerCallback callback, String evevtId) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// A presence flag comes before the parcelable: 1 means the object's fields
        				// follow, 0 means nothing follows. The receiver must check the flag before
        				// reading. Otherwise a null info would shift the callback and evevtId
        				// fields.
        				if (info != null) {
        					data.writeInt(1);
        					info.writeToParcel(data, 0);
        				} else {
        					data.writeInt(0);
        				}
        				// The fields go in the order info, callback, then evevtId. Changing this
        				// order on one side only breaks decoding.
        				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        				// A null evevtId is allowed. writeString encodes null distinctly from an
        				// empty string.
        				data.writeString(evevtId);
        				l.a(this.remote, 332, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public void registerKuqunCallback(int event, KuqunPlayerCallback callback, String evevtId) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// The event int goes first, then the callback binder, then the id string.
        				data.writeInt(event);
        				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        				data.writeString(evevtId);
        				l.a(this.remote, 333, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public void setKuqunQuality(KuqunQuality km) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// This uses the same 1/0 presence-flag convention as enterKuqunRoom. With
        				// a null km, only the 0 is written.
        				if (km != null) {
        					data.writeInt(1);
        					km.writeToParcel(data, 0);
        				} else {
        					data.writeInt(0);
        				}
        				l.a(this.remote, 334, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public void clearKuqunState() throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				l.a(this.remote, 335, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public void registerKuqunCallback(int msgCode, String song, KuqunPlayerCallback callback) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// The fields go in the order msgCode, song, callback. Its two-argument overload sends
        				// msgCode and callback but no song.
        				data.writeInt(msgCode);
        				data.writeString(song);
        				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        				l.a(this.remote, 336, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public void registerKuqunCallback(int msgCode, KuqunPlayerCallback callback) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				data.writeInt(msgCode);
        				data.writeStrongBinder(callback != null ? callback.asBinder() : null);
        				l.a(this.remote, 337, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public boolean insertRecord(String hash, String name, long time) throws RemoteException {
        		try {
        			// The result starts as true and becomes false only when the reply int is
        			// exactly 0. This gives the same nonzero-is-true rule as isSupported.
        			boolean result = true;
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				data.writeString(hash);
        				data.writeString(name);
        				// Time is written as a 64-bit long, so the receiver must read a long here,
        				// not an int.
        				data.writeLong(time);
        				l.a(this.remote, 338, data, reply, 0);
        				reply.readException();
        				int value = reply.readInt();
        				if (value == 0) {
        					result = false;
        				}
        				return result;
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public void setCoverUrl(String coverUrl) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				data.writeString(coverUrl);
        				l.a(this.remote, 339, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public boolean isSupportedMode(int mode) throws RemoteException {
        		try {
        			// The mode is sent unvalidated. The answer is true for any nonzero reply int.
        			boolean result = true;
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				data.writeInt(mode);
        				l.a(this.remote, 340, data, reply, 0);
        				reply.readException();
        				int value = reply.readInt();
        				if (value == 0) {
        					result = false;
        				}
        				return result;
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public void setHeadphone(boolean enable) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// The boolean travels as an int, 1 for true and 0 for false.
        				data.writeInt(enable ? 1 : 0);
        				l.a(this.remote, 341, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public boolean joinKuqun(KuqunInfo info) throws RemoteException {
        		try {
        			boolean result = true;
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// A null info is sent as a lone 0 flag. The boolean answer still comes
        				// from the reply, and is false only when the reply int is 0.
        				if (info != null) {
        					data.writeInt(1);
        					info.writeToParcel(data, 0);
        				} else {
        					data.writeInt(0);
        				}
        				l.a(this.remote, 342, data, reply, 0);
        				reply.readException();
        				int value = reply.readInt();
        				if (value == 0) {
        					result = false;
        				}
        				return result;
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public void setDisplayMode(int type) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// The type value is passed through without a range check.
        				data.writeInt(type);
        				l.a(this.remote, 343, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

            @Override
        	public void setArtistName(String name) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// A null name is allowed and is encoded distinctly from an empty name.
        				data.writeString(name);
        				l.a(remote, 344, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public void setAlbumName(String name) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				data.writeString(name);
        				l.a(remote, 345, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public void setChannels(int channels) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				// The channel count is sent as given. Zero and negative values are not
        				// filtered here.
        				data.writeInt(channels);
        				l.a(remote, 346, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}

        	@Override
        	public void setSource(String source) throws RemoteException {
        		try {
        			Parcel data = Parcel.obtain();
        			Parcel reply = Parcel.obtain();
        			try {
        				l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
        				data.writeString(source);
        				l.a(remote, 347, data, reply, 0);
        				reply.readException();
        			} finally {
        				l.a(reply);
        				l.a(data);
        			}
        		} catch (Throwable undeclared) {
        			throw sneakyRethrow(undeclared);
        		}
        	}
        

            @Override
            public String getCurrentLyricText() throws RemoteException {
                try {
                    String result;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 348, data, reply, 0);
                        // This must come before any read from reply. If the remote side threw,
                        // this rethrows it here, and the reply then carries no result to read.
                        reply.readException();
                        // readString can return null if the sender wrote a null string, so callers
                        // should not assume a non-null lyric.
                        result = reply.readString();
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    // Every Throwable from marshalling, the transaction or readException goes
                    // through this single path, so each method fails the same way.
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public String getCurrentSongInfo() throws RemoteException {
                try {
                    String result;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 349, data, reply, 0);
                        reply.readException();
                        // May be null for the same reason as the lyric text. Any format inside the
                        // string is decided by the sender.
                        result = reply.readString();
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public KGMusic getCurrentMusic3() throws RemoteException {
                try {
                    // Starts as null so that the zero-flag path returns null without another
                    // branch.
                    KGMusic result = null;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 350, data, reply, 0);
                        reply.readException();
                        // The sender prefixes the KGMusic with a non-zero int when one exists.
                        // Zero means there is no music, and result keeps its initial null.
                        if (reply.readInt() != 0) {
                            result = KGMusic.CREATOR.createFromParcel(reply);
                        }
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public KGMusicFavWrapper getCurrentFavWrapper() throws RemoteException {
                try {
                    KGMusicFavWrapper result = null;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 351, data, reply, 0);
                        reply.readException();
                        // Same presence-flag scheme as the current music: a 0 flag returns null.
                        if (reply.readInt() != 0) {
                            result = KGMusicFavWrapper.CREATOR.createFromParcel(reply);
                        }
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public KGMusicFavWrapper getFavoriteByHash(String hash) throws RemoteException {
                try {
                    KGMusicFavWrapper result = null;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // writeString accepts null and encodes it as length -1, so a null hash
                        // reaches the receiver as null instead of failing here.
                        data.writeString(hash);
                        l.a(this.remote, 352, data, reply, 0);
                        reply.readException();
                        // A 0 flag, for example when no favourite matches the hash, yields null
                        // instead of an exception.
                        if (reply.readInt() != 0) {
                            result = KGMusicFavWrapper.CREATOR.createFromParcel(reply);
                        }
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getPlayMode3() throws RemoteException {
                try {
                    int result;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 353, data, reply, 0);
                        reply.readException();
                        // Returned as the raw int from the reply; no mapping or range check is
                        // applied on this side.
                        result = reply.readInt();
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isPaused5() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 354, data, reply, 0);
                        reply.readException();
                        // The service sends booleans as ints. Any non-zero value counts as true,
                        // and the default false covers 0.
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isLooping5() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 355, data, reply, 0);
                        reply.readException();
                        // Same encoding as isPaused5: only an exact 0 reads as false.
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setPersist(boolean persist) throws RemoteException {
                try {
                    int i = 0;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The boolean goes out as 1 or 0 because Parcel here is written with
                        // writeInt. true is sent as 1, false as 0.
                        if (persist) {
                            i = 1;
                        }
                        // No return value is read after readException; the call only confirms that
                        // the remote side finished without error.
                        data.writeInt(i);
                        l.a(this.remote, 356, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public KGMusicWrapper[] getPlayQueue2() throws RemoteException {
                try {
                    KGMusicWrapper[] result;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 357, data, reply, 0);
                        reply.readException();
                        // createTypedArray returns null when the sender wrote a negative length (a
                        // null array), so callers must handle both null and an empty array.
                        result = reply.createTypedArray(KGMusicWrapper.CREATOR);
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public KGMusicFavWrapper[] getFavWrappers() throws RemoteException {
                try {
                    KGMusicFavWrapper[] result;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 358, data, reply, 0);
                        reply.readException();
                        // Same rule as the play queue: a null array on the wire comes back as
                        // null, not as an empty array.
                        result = reply.createTypedArray(KGMusicFavWrapper.CREATOR);
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getPlayPosition() throws RemoteException {
                try {
                    int result;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 359, data, reply, 0);
                        reply.readException();
                        // Raw int from the service. Units and the value used when nothing is
                        // playing are set by the sender.
                        result = reply.readInt();
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getDuration4() throws RemoteException {
                try {
                    int result;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 360, data, reply, 0);
                        reply.readException();
                        // Raw int as received. Nothing here guards against 0 or negative values
                        // before callers divide by it or compare with it.
                        result = reply.readInt();
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void playNext6() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 361, data, reply, 0);
                        // No arguments and no result: the only thing read back is the exception
                        // status, so a remote failure still surfaces here.
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void playPrevious6() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 362, data, reply, 0);
                        // Same as playNext6: only the exception status is read back from the
                        // reply.
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setOffset(int offset) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The offset is sent as given, with no clamping or sign check on this
                        // side.
                        data.writeInt(offset);
                        l.a(this.remote, 363, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isValidIndex(int index) throws RemoteException {
                try {
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // No range check happens here. The answer comes only from the reply, so a
                        // negative index is sent as-is.
                        data.writeInt(index);
                        l.a(this.remote, 364, data, reply, 0);
                        reply.readException();
                        // Non-zero in the reply means the index is valid. 0 and the initial false
                        // both give false.
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void pause3() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 365, data, reply, 0);
                        // Only the exception status is read, so the method returns once the remote
                        // side has handled the request.
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean addMusics(KGMusic[] musics, int[] favorite, long player) throws RemoteException {
                try {
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null musics array goes out as length -1, and null elements get a 0
                        // flag. favorite and player follow in fixed order.
                        data.writeTypedArray(musics, 0);
                        // writeIntArray also encodes null as length -1. The shown code does not
                        // check that favorite has the same length as musics.
                        data.writeIntArray(favorite);
                        data.writeLong(player);
                        l.a(this.remote, 366, data, reply, 0);
                        reply.readException();
                        // The reply's non-zero int is the success flag. If the remote side returns
                        // before the int is written, readException has already thrown.
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isCached() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 367, data, reply, 0);
                        reply.readException();
                        // Same int-to-boolean rule as the other flags: only 0 means false.
                        if (reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isPlaylistLoaded() throws RemoteException {
                try {
                    boolean z = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 368, _data, _reply, 0);
                        _reply.readException();
                        // Same rule: non-zero means loaded.
                        if (_reply.readInt() != 0) {
                            z = true;
                        }
                        return z;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void notifyMusicChanged(Bundle bundle, KGMusic kgMusic, KuqunLyricSegment[] lyricSegments) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Nullable Parcelables travel as a 1/0 presence int followed by the object
                        // only when present. The receiver must read bundle, then music, then the
                        // segment array, in exactly this order.
                        if (bundle != null) {
                            data.writeInt(1);
                            bundle.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        if (kgMusic != null) {
                            data.writeInt(1);
                            kgMusic.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        // writeTypedArray writes -1 for a null array; otherwise it writes the
                        // length, then a 1/0 flag per element, so null elements inside the array
                        // survive the trip.
                        data.writeTypedArray(lyricSegments, 0);
                        l.a(this.remote, 369, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void addMusicAt(KGMusic kgMusic, int index) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The presence flag lets a null music reach the receiver as null. index
                        // always follows the music bytes, or the flag alone when null.
                        if (kgMusic != null) {
                            data.writeInt(1);
                            kgMusic.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        // Written after the music so the receiver reads the same order. The index
                        // is not checked against the queue size here.
                        data.writeInt(index);
                        l.a(this.remote, 370, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setLyricSegments(KuqunLyricSegment[] lyricSegments) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null array is allowed and goes out as length -1.
                        data.writeTypedArray(lyricSegments, 0);
                        l.a(this.remote, 371, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void deleteMusics(int[] musics) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The indices go out unchanged, so duplicates or out-of-range values are
                        // left for the receiver to handle. A null array is encoded as -1.
                        data.writeIntArray(musics);
                        l.a(this.remote, 372, data, reply, 0);
                        reply.readException();
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getEqualizerPreset() throws RemoteException {
                try {
                    int result;
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 373, data, reply, 0);
                        reply.readException();
                        // Raw preset int as received; its meaning is defined by the sender.
                        result = reply.readInt();
                        return result;
                    } finally {
                        l.a(reply);
                        l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }
        

            /**
             * Every method in Proxy2 passes this binder to l.a together with its own fixed number,
             * so all calls go through the one remote object held here.
             */

            @Override
            public int getVolume() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Each method passes its own fixed number, starting at 374 here and going
                        // up by one per method in declaration order to 399 in isPrepared3.
                        // Changing a number or the descriptor string changes what reaches the
                        // remote binder, so the two must stay as they are for every method.
                        l.a(this.remote, 374, _data, _reply, 0);
                        // readException must come before any read of the result. It throws when
                        // the remote side reported an exception, and it consumes the reply header,
                        // so readInt lands on the returned value.
                        _reply.readException();
                        // The volume is returned exactly as the remote side wrote it; no range is
                        // checked here.
                        int _result = _reply.readInt();
                        return _result;
                    } finally {
                        // The finally block runs on every path, including when the transaction or
                        // readException throws. Both parcels reach l.a, reply first and then data.
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    // Every Throwable, RemoteException included, is routed through rethrow, and
                    // whatever it returns is thrown. This branch therefore never returns normally,
                    // which is why no value is needed after the catch.
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setAutoPlay3(boolean play) throws RemoteException {
                try {
                    // Parcel has no boolean write used here, so the flag travels as an int: 1 for
                    // true and 0 for false.
                    int i = 0;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (play) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        l.a(this.remote, 375, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void registerCallback(String packageName, KuqunPlaylistCallback callback) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Parcel contents are read back strictly in the order they were written.
                        // Here the package name comes first and the callback binder second.
                        _data.writeString(packageName);
                        // A null callback is still written, as a null binder, so the slot always
                        // takes its place in the parcel.
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        l.a(this.remote, 376, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void release2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 377, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void playMusic(KGMusic track, KuqunPlaylistCallback callback) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The leading int is a presence flag. For a non-null track it is 1,
                        // followed by the track's own fields. For null it is 0 and nothing else.
                        // The callback binder comes after either way, so where it sits depends on
                        // the flag.
                        if (track != null) {
                            _data.writeInt(1);
                            track.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        l.a(this.remote, 378, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void playMusicWrapper(KGMusicWrapper musicWrapper, KuqunPlaylistCallback callback) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same presence flag as playMusic: 1 plus the wrapper's fields, or 0 alone
                        // for null.
                        if (musicWrapper != null) {
                            _data.writeInt(1);
                            musicWrapper.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        l.a(this.remote, 379, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void playFile(KGFile track, KuqunPlaylistCallback callback) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same presence flag again: 1 plus the file's fields, or 0 alone for null.
                        if (track != null) {
                            _data.writeInt(1);
                            track.writeToParcel(_data, 0);
                        } else {
                            _data.writeInt(0);
                        }
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        l.a(this.remote, 380, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void pause4() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 381, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setZoom(int zoom) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The zoom value is sent as given; no range is checked on this side.
                        _data.writeInt(zoom);
                        l.a(this.remote, 382, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void stop() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 383, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isExisting(String filePath) throws RemoteException {
                try {
                    // result starts false and only turns true when the reply says so, so a reply
                    // of 0 gives false.
                    boolean result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null filePath is written as a null string rather than rejected here.
                        _data.writeString(filePath);
                        l.a(this.remote, 384, _data, _reply, 0);
                        _reply.readException();
                        // The answer comes back as an int; any nonzero value counts as true, not
                        // just 1.
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean hasMusicId(long musicId) throws RemoteException {
                try {
                    boolean result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The id is written as a long, so the full 64-bit value is sent with no
                        // truncation.
                        _data.writeLong(musicId);
                        l.a(this.remote, 385, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isPaused() throws RemoteException {
                try {
                    boolean result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 386, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isPreparing() throws RemoteException {
                try {
                    boolean result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 387, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isBuffering6() throws RemoteException {
                try {
                    boolean result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 388, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isLooping6() throws RemoteException {
                try {
                    boolean result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 389, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isLiked() throws RemoteException {
                try {
                    boolean result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 390, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public String getCurrentHash() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 391, _data, _reply, 0);
                        _reply.readException();
                        // readString can yield null when the remote side wrote a null string, so
                        // callers must allow for a null hash.
                        String _result = _reply.readString();
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public KGMusicWrapper getCurrentMusic2() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 392, _data, _reply, 0);
                        _reply.readException();
                        // This mirrors the argument encoding. A 0 marker means no wrapper was sent
                        // and this returns null; otherwise the wrapper is rebuilt from the rest of
                        // the reply through its CREATOR.
                        KGMusicWrapper _result = _reply.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(_reply) : null;
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void registerCallback(KuqunPlaylistCallback mCallback) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null mCallback goes out as a null binder, the same as in the other
                        // callback-taking methods.
                        _data.writeStrongBinder(mCallback != null ? mCallback.asBinder() : null);
                        l.a(this.remote, 393, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void unregisterListener(KuqunPlaylistCallback listener) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The listener is sent as its binder. A null listener sends a null binder
                        // rather than skipping the call.
                        _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                        l.a(this.remote, 394, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setDataSource(String path, long size) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The path is written before the size; reading them back in any other
                        // order would mix up a string with a long.
                        _data.writeString(path);
                        // The size is passed through unchanged, so zero or a negative value is not
                        // filtered here.
                        _data.writeLong(size);
                        l.a(this.remote, 395, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void registerStateListener(KuqunPlaylistCallback callback) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // This uses the same encoding as registerCallback and addCallback: only
                        // the callback binder, and each call has its own number.
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        l.a(this.remote, 396, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void addCallback(KuqunPlaylistCallback callback) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        l.a(this.remote, 397, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isLoading() throws RemoteException {
                try {
                    // Like the other boolean queries, this reports true for any nonzero reply int.
                    boolean result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 398, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isPrepared3() throws RemoteException {
                try {
                    // Same int-to-boolean rule: false unless the reply int is nonzero.
                    boolean result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 399, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            result = true;
                        }
                        return result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }
        

      /**
       * Binder of the remote service. Every proxy method passes it together with its own method
       * code.
       */
      
      @Override
      public boolean isPlaying9() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean _result;
          try {
            // Every method sends the same fully qualified interface name before its arguments. The
            // remote side then reads the arguments in exactly the order they are written below.
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // Each method uses its own fixed code, 400 through 425 in declaration order. Changing
            // or reusing a code would send the call to a different method on the remote side.
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 400, _data, _reply, 0);
            // The reply starts with the remote side's exception status, so this must be read
            // before any result. If the remote method failed, it throws here and the result is
            // never read.
            _reply.readException();
            // Booleans travel as ints. Any nonzero value reads as true, and only 0 reads as false.
            _result = (0!=_reply.readInt());
          }
          finally {
            // This finally block runs whether the call returns or throws, so both parcels are
            // handed off on every path. That is why the result is copied into a local inside the
            // try before the parcels are passed on.
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          // Every throwable from the body, checked or not, lands here. Whatever rethrow$ returns
          // is thrown, so no caller sees a normal return after a failure.
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public boolean isPaused4() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 401, _data, _reply, 0);
            _reply.readException();
            _result = (0!=_reply.readInt());
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public boolean isStopped() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 402, _data, _reply, 0);
            _reply.readException();
            _result = (0!=_reply.readInt());
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public boolean isBuffering4() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 403, _data, _reply, 0);
            _reply.readException();
            _result = (0!=_reply.readInt());
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public void setRepeatMode(int repeatmode1) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // repeatmode1 is not range-checked here, so any int reaches the remote side.
            _data.writeInt(repeatmode1);
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 404, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public void setPlayModeEnabled(boolean enable, int val) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // enable is written as 1 or 0 before val. Swapping these two writes would swap what
            // the receiver reads.
            _data.writeInt(((enable)?(1):(0)));
            _data.writeInt(val);
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 405, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public void setLoopRange(int begin, int end) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // begin is written before end. The pair is not checked here, so begin greater than end
            // reaches the remote side unchanged.
            _data.writeInt(begin);
            _data.writeInt(end);
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 406, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public void setRange(int begin, int end) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // Same layout as setLoopRange, begin then end, but sent under code 407. The two ranges
            // reach different remote methods only through their codes.
            _data.writeInt(begin);
            _data.writeInt(end);
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 407, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public void playNext5() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // No arguments are written. The request carries only the interface name, and the
            // method code alone selects the action.
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 408, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public void playPrevious5() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 409, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public void skipToNext() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 410, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public void togglePause() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 411, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public void addToPlaylist(int offset, int insertcmd, String list) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeInt(offset);
            _data.writeInt(insertcmd);
            // list is written last, after offset and insertcmd, and may be null.
            _data.writeString(list);
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 412, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public int recordPlayback(int port, long pos, int volstate, String lyrics) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          int _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // Arguments go out as int, long, int, String, and the receiver must read them in that
            // order. For example, reading pos as an int would shift volstate and lyrics by four
            // bytes.
            _data.writeInt(port);
            _data.writeLong(pos);
            _data.writeInt(volstate);
            // lyrics may be null. writeString carries a null through, and the receiver reads it
            // back as null.
            _data.writeString(lyrics);
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 413, _data, _reply, 0);
            _reply.readException();
            // The count or status int follows the exception header and is the only value read from
            // the reply.
            _result = _reply.readInt();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public int sendCommand(int command, Bundle param) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          int _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeInt(command);
            // A nullable Bundle goes over as a presence marker: 1 followed by its contents, or 0
            // with nothing after it. The receiver reads the marker first, so dropping it would
            // misread every later field.
            if ((param!=null)) {
              _data.writeInt(1);
              param.writeToParcel(_data, 0);
            }
            else {
              _data.writeInt(0);
            }
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 414, _data, _reply, 0);
            _reply.readException();
            // The int result is read only after a clean exception status. A Bundle passed in is
            // not read back.
            _result = _reply.readInt();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public String queryString(int command, String param) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          String _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeInt(command);
            // param may be null and is sent as a null string.
            _data.writeString(param);
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 415, _data, _reply, 0);
            _reply.readException();
            // This may be null when the remote side wrote a null string.
            _result = _reply.readString();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public int queryInt(int command, String param) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          int _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeInt(command);
            _data.writeString(param);
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 416, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public void playMusic2(KGMusic hashes, KuqunPlaylistCallback cb) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // Same marker layout as for a Bundle: 1 then the entity's own fields, or a lone 0 when
            // hashes is null.
            if ((hashes!=null)) {
              _data.writeInt(1);
              hashes.writeToParcel(_data, 0);
            }
            else {
              _data.writeInt(0);
            }
            // Only the callback's binder crosses the process boundary, and a null callback is sent
            // as a null binder. The remote side can then call back through that binder.
            _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 417, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public void playFile2(KGFile music, KuqunPlaylistCallback cb) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // A null music is sent as a lone 0. Otherwise 1 is followed by whatever KGFile writes
            // for itself.
            if ((music!=null)) {
              _data.writeInt(1);
              music.writeToParcel(_data, 0);
            }
            else {
              _data.writeInt(0);
            }
            // Same callback rule as playMusic2: the binder is sent, or null when cb is null.
            _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 418, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public void setPlayFlag(int flag, boolean play) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // flag comes first, then play as 1 or 0.
            _data.writeInt(flag);
            _data.writeInt(((play)?(1):(0)));
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 419, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public boolean isFavorite4() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 420, _data, _reply, 0);
            _reply.readException();
            // Same decoding as the other state queries: any nonzero int means true.
            _result = (0!=_reply.readInt());
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public long getCurrentPosition() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          long _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 421, _data, _reply, 0);
            _reply.readException();
            // The position is read as a long, so the remote side must write exactly one 64-bit
            // value after the status.
            _result = _reply.readLong();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public boolean isLooping4() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 422, _data, _reply, 0);
            _reply.readException();
            _result = (0!=_reply.readInt());
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public boolean isShuffling3() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 423, _data, _reply, 0);
            _reply.readException();
            _result = (0!=_reply.readInt());
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public boolean isPreparing3() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          boolean _result;
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 424, _data, _reply, 0);
            _reply.readException();
            _result = (0!=_reply.readInt());
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
          return _result;
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
      @Override
      public void setMuteOnCall(boolean mute) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // mute is the only argument and is encoded as 1 or 0.
            _data.writeInt(((mute)?(1):(0)));
            com.lannefen.qmethod.pandoraex.c.l.a(remote, 425, _data, _reply, 0);
            _reply.readException();
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable undeclared$) {
          throw sneakyRethrow(undeclared$);
        }
      }
      
    

            /**
             * Binder every call is sent through.
             */

            @Override
            public boolean isValidPath(String path) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The descriptor goes into the data parcel before any argument. It must match
                    // the service's descriptor exactly, or the receiving side will refuse the
                    // call.
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    data.writeString(path);
                    // Transaction codes run from 426 to 452, one per method, in the order the
                    // methods appear here. Renumbering or reordering any of them on only one side
                    // sends calls to the wrong handler.
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 426, data, reply, 0);
                    // The reply begins with an exception header. It must be read before the
                    // result, because reading the int first would take the header as the value. A
                    // remote failure is rethrown here.
                    reply.readException();
                    // Booleans travel as ints. Any non-zero value counts as true, not only 1.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public boolean isPlaying10() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 427, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setFullscreen(boolean fullscreen) throws RemoteException {
                // Stays 0 unless fullscreen is set, so false is sent as 0 and true as 1.
                int value = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    if (fullscreen) {
                        value = 1;
                    }
                    data.writeInt(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 428, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void addToPlaylist(String first, String second, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    data.writeString(first);
                    data.writeString(second);
                    data.writeInt(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 429, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setBandLevel(int first, int second, int third) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    // Three ints with no tags. Swapping any two of them still parses, but silently
                    // changes their meaning.
                    data.writeInt(first);
                    data.writeInt(second);
                    data.writeInt(third);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 430, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setSpectrumData(int first, int second, byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    data.writeInt(first);
                    data.writeInt(second);
                    // writeByteArray writes the length before the bytes. A null array is written
                    // as length -1, so the receiver can tell null apart from an empty array.
                    data.writeByteArray(bytes);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 431, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setGainCurves(int first, int second, float[] firstCurve, float[] secondCurve) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    data.writeInt(first);
                    data.writeInt(second);
                    // Each float array carries its own length prefix, so the two curves may differ
                    // in size. Their order must still match the order in which the service reads
                    // them.
                    data.writeFloatArray(firstCurve);
                    data.writeFloatArray(secondCurve);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 432, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void disableEq() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    // No arguments follow the descriptor. The call still waits for the reply so
                    // that a remote exception can surface.
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 433, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public boolean isBuffering5() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 434, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setEnabled(boolean visible) throws RemoteException {
                int value = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    if (visible) {
                        value = 1;
                    }
                    // Same boolean-to-int encoding as setFullscreen: 0 for false, 1 for true.
                    data.writeInt(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 435, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setPlayMode6(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    // The int is passed through unchecked. Any range rule belongs to the service.
                    data.writeInt(i);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 436, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void seekTo(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    data.writeInt(i);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 437, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setLoudness(float f) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    // Floats are written as 32-bit values with no conversion. NaN and infinity
                    // pass through unchanged.
                    data.writeFloat(f);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 438, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setPitch(float f) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    data.writeFloat(f);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 439, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void resetPlayer() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 440, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public float getVolumeLevel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 441, data, reply, 0);
                    reply.readException();
                    // The float is read straight after the exception header. Any other type
                    // written by the service would be misread rather than rejected.
                    return reply.readFloat();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public boolean isShuffling4() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 442, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setDebug(boolean debug) throws RemoteException {
                int value = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    if (debug) {
                        value = 1;
                    }
                    // Encoded the same way as the other boolean setters.
                    data.writeInt(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 443, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public int getQueueItem(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    data.writeInt(i);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 444, data, reply, 0);
                    reply.readException();
                    // Returns whatever int the service wrote. No sentinel or range check is
                    // applied on this side.
                    return reply.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public boolean isStreaming() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 445, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setAutoPlay6(boolean autoPlay) throws RemoteException {
                int value = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    if (autoPlay) {
                        value = 1;
                    }
                    data.writeInt(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 446, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public int countSongs(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    // The key may be null, in which case it is sent as a null string rather than
                    // an empty one.
                    data.writeString(key);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 447, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public boolean isDlnaActive() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 448, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public void setLooping(boolean looping) throws RemoteException {
                int value = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    if (looping) {
                        value = 1;
                    }
                    data.writeInt(value);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 449, data, reply, 0);
                    reply.readException();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public int getAudioSessionId(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    // Only the int argument goes out, and a single int comes back. The value is
                    // not validated on this side.
                    data.writeInt(i);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 450, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public int getBandLevel(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    data.writeInt(i);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 451, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }

            @Override
            public int getSongPosition(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    com.lannefen.qmethod.pandoraex.c.l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
                    // Same layout as countSongs: one string out, one int back. Only the
                    // transaction code tells the two calls apart.
                    data.writeString(key);
                    com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 452, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    com.lannefen.qmethod.pandoraex.c.l.a(reply);
                    com.lannefen.qmethod.pandoraex.c.l.a(data);
                }
            }
        

      /**
       * This is the binder every method passes alongside its parcels.
       */

      /**
       * This method takes no arguments and returns the reply's int unchanged.
       */
      @Override
      public int getCacheState()
        throws RemoteException
      {
        // The outer catch takes every Throwable, not only RemoteException. Failures from
        // obtaining, filling or reading the parcels all go to rethrow$ rather than escaping as
        // they are.
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            // Every method passes the same fully qualified interface name with the request parcel
            // before any argument. The string must stay identical across all methods.
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // The integers passed here run from 453 to 479, one per method in declaration order.
            // Each must stay paired with its own argument layout, and no two methods may share
            // one.
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 453, _data, _reply, 0);
            // readException has to come before readInt. It consumes the reply's leading status and
            // throws if the remote side reported an exception, so the int result is read only
            // after a normal completion.
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          }
          finally {
            // This finally runs after a normal return and also when readException or a read
            // throws. Once both parcels are obtained, they reach these two calls on every path.
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data); }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      @Override
      public boolean isPlaying2()
        throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 454, _data, _reply, 0);
            _reply.readException();
            // Any non-zero int reads as true, although the write side in this class only ever uses
            // 1 and 0.
            boolean _result = _reply.readInt() != 0;
            return _result;
          }
          finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data); }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      @Override
      public void setShuffle5(boolean value)
        throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // A boolean is sent as an int, 1 for true and 0 for false. This matches the != 0
            // decoding used for boolean results.
            _data.writeInt(value ? 1 : 0);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 455, _data, _reply, 0);
            // Even with no result, a void method still calls readException, so a failure reported
            // by the remote side surfaces here instead of being dropped.
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      @Override
      public int findSpeedIndex(float speedValue) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            // The float is written unchanged, with no range check on this side. NaN, infinities
            // and out-of-range values reach the remote side as given.
            _data.writeFloat(speedValue);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 456, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      @Override
      public int getSpeedIndex(float reversParm) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(reversParm);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 457, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      @Override
      public int getVolumeIndex(float reversParm) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(reversParm);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 458, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      @Override
      public int getMaxSpeedIndex(float reversParm) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(reversParm);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 459, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      @Override
      public int getStepIndex(float reversParm) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(reversParm);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 460, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      /**
       * The arguments go in parameter order, three ints then one float. Parcel reads are
       * sequential, so the reading side must take them in exactly this order and with the same
       * types.
       */
      @Override
      public int setEqualizerBand(int channel, int filterIndex, int equilizerBandIndex, float equalizerBandFreq)
        throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeInt(channel);
            _data.writeInt(filterIndex);
            _data.writeInt(equilizerBandIndex);
            _data.writeFloat(equalizerBandFreq);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 461, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      /**
       * The boolean result uses the same != 0 decoding as isPlaying2.
       */
      @Override
      public boolean isPrivate() throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 462, _data, _reply, 0);
            _reply.readException();
            boolean _result = _reply.readInt() != 0;
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      @Override
      public void setRepeat(boolean isrepeat)
        throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeInt(isrepeat ? 1 : 0);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 463, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      @Override
      public void setTempo(float value) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(value);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 464, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      @Override
      public void setBalanceRatio(float balanceRatio) throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(balanceRatio);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 465, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      @Override
      public void setReverb(float degree) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(degree);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 466, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      @Override
      public void setTrebleBoost(float digree) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(digree);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 467, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      @Override
      public void setRate(float pitch) throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(pitch);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 468, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      @Override
      public void setGain(float gain) throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(gain);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 469, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      @Override
      public void setPan(float pan) throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeFloat(pan);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 470, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      /**
       * Apart from the interface name, nothing is written, yet the reply is still checked for an
       * exception.
       */
      @Override
      public void updateNotification() throws RemoteException {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 471, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      @Override
      public boolean isQueueEmpty() throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 472, _data, _reply, 0);
            _reply.readException();
            boolean _result = _reply.readInt() != 0;
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      @Override
      public void setAutoPlay2(boolean autoplay)
        throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeInt(autoplay ? 1 : 0);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 473, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      /**
       * Both strings are written before the array, and the reading side must follow that order.
       * Parcel accepts null for the strings and the array and writes a marker distinct from an
       * empty value.
       */
      @Override
      public int addTracks(String name, String tags, String[] paths) throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeString(name);
            _data.writeString(tags);
            _data.writeStringArray(paths);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 474, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      /**
       * These are four strings in a fixed order. Swapping two of them on one side would not fail;
       * it would silently exchange title, tags, artist or album.
       */
      @Override
      public int saveTrackInfo(String title, String tags, String artist, String album) throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeString(title);
            _data.writeString(tags);
            _data.writeString(artist);
            _data.writeString(album);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 475, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      /**
       * The index is returned exactly as the reply holds it. This side gives no special meaning to
       * negative values or to a path that is null.
       */
      @Override
      public int indexOfSong(String path) throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeString(path);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 476, _data, _reply, 0);
            _reply.readException();
            int _result = _reply.readInt();
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      @Override
      public boolean isRepeatAll() throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 477, _data, _reply, 0);
            _reply.readException();
            boolean _result = _reply.readInt() != 0;
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      @Override
      public boolean isRepeatOne() throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 478, _data, _reply, 0);
            _reply.readException();
            boolean _result = _reply.readInt() != 0;
            return _result;
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }

      /**
       * This method uses the same boolean encoding as setShuffle5, setRepeat and setAutoPlay2, so
       * a false argument is sent as 0.
       */
      @Override
      public void setScrobbling(boolean need)
        throws RemoteException
      {
        try {
          Parcel _data = Parcel.obtain();
          Parcel _reply = Parcel.obtain();
          try {
            com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
            _data.writeInt(need ? 1 : 0);
            com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 479, _data, _reply, 0);
            _reply.readException();
          } finally {
            com.lannefen.qmethod.pandoraex.c.l.a(_reply);
            com.lannefen.qmethod.pandoraex.c.l.a(_data);
          }
        } catch (Throwable thrown) {
          throw sneakyRethrow(thrown);
        }
      }
    

            /**
             * Every transaction in this proxy is sent to this binder. The proxy keeps no other
             * state between calls.
             */

            @Override
            public void setPlayMode4(int mode) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        // Every call starts with the same interface descriptor string. It must
                        // stay identical on both ends of the binder for the call to be matched to
                        // this interface.
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        p0.writeInt(mode);
                        // 480 is this method's transaction code. Each method in this proxy uses
                        // its own code, from 480 through 505. Each code must match the one the
                        // receiving side expects for the same method, or the arguments are handed
                        // to a different method.
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 480, p0, p1, 0);
                        // readException turns an exception that the service wrote into the reply
                        // into one thrown here. A void call still needs it, or a failure on the
                        // service side would go unnoticed by the caller.
                        p1.readException();
                    }
                    finally{
                        // The finally block runs both on success and on any throw. That way both
                        // parcels obtained above reach this step even when the transaction or
                        // readException fails.
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    // Any Throwable from the block, checked or unchecked, goes through rethrow$
                    // before leaving the method.
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getVolume2() throws RemoteException {
                try {
                    // In the getters, p1 is the request parcel and p0 the reply, the opposite of
                    // the setters. readException and readInt must both be called on the reply
                    // parcel, so check which name holds which role before editing a method.
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 481, p1, p0, 0);
                        // readException has to run before readInt. The reply begins with the
                        // exception header, so reading the int first would return header data
                        // instead of the result.
                        p0.readException();
                        return p0.readInt();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setMuted(boolean flag) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Booleans travel as the int 1 or 0, so the receiving side has to read an
                        // int for this argument.
                        p0.writeInt((!flag) ? 0 : 1);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 482, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void registerPlaybackListener(PlaybackListener playbackListener) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        android.os.IBinder p2;
                        if(playbackListener != null) {
                            p2 = playbackListener.asBinder();
                        }
                        else {
                            p2 = null;
                        }
                        // A null listener is sent as a null binder rather than rejected here, so
                        // the service side reads null.
                        p0.writeStrongBinder(p2);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 483, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getBufferPercent() throws RemoteException {
                try {
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 484, p1, p0, 0);
                        p0.readException();
                        return p0.readInt();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setProgress(int progress) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // progress is passed through unchanged, with no clamping on this side.
                        p0.writeInt(progress);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 485, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isSleepModeOn() throws RemoteException {
                // Starts true and is cleared only when the reply int is 0, so any nonzero value
                // the service writes counts as true.
                boolean z = true;
                try {
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 486, p1, p0, 0);
                        p0.readException();
                        if(p0.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setWakeLock(boolean flag) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        p0.writeInt((!flag) ? 0 : 1);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 487, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isAutoPlay() throws RemoteException {
                // Same rule as above: any nonzero reply value counts as true, and only 0 counts as
                // false.
                boolean z = true;
                try {
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 488, p1, p0, 0);
                        p0.readException();
                        if(p0.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setEqEnabled(boolean enable) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // enable is sent as 1 or 0, following the same int encoding as the other
                        // boolean setters.
                        p0.writeInt((!enable) ? 0 : 1);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 489, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getErrorCode() throws RemoteException {
                try {
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 490, p1, p0, 0);
                        p0.readException();
                        return p0.readInt();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setTrackIndex(int index) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // index is sent as given. Whether it lies within the queue is not checked
                        // on this side.
                        p0.writeInt(index);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 491, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isInitialized() throws RemoteException {
                // Any nonzero reply value means true, and only 0 means false.
                boolean z = true;
                try {
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 492, p1, p0, 0);
                        p0.readException();
                        if(p0.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setAutoPlay4(boolean flag) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        p0.writeInt((!flag) ? 0 : 1);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 493, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean setCacheEnabled(boolean canPlay) throws RemoteException {
                boolean z = true;
                try {
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Here the boolean argument goes into p1, which is the request parcel in
                        // this method. The boolean result comes back in p0.
                        p1.writeInt((!canPlay) ? 0 : 1);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 494, p1, p0, 0);
                        p0.readException();
                        if(p0.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isNetworkAvailable() throws RemoteException {
                // Any nonzero reply value means true, and only 0 means false.
                boolean z = true;
                try {
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 495, p1, p0, 0);
                        p0.readException();
                        if(p0.readInt() == 0) {
                            z = false;
                        }
                        return z;
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setFade(float fade) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // fade is written as a raw float with no range check on this side.
                        // Whatever value the caller passes, including NaN, reaches the service
                        // unchanged.
                        p0.writeFloat(fade);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 496, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void requestAudioPolicy(long playingAppId, long forbiddenFlags, String holderId, String from, AudioPolicyCallback audioPolicyCallback) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The write order is playingAppId, forbiddenFlags, holderId, from, then
                        // the callback binder. A parcel carries no field names, so the reader must
                        // take the values in exactly this order and with the same types.
                        p0.writeLong(playingAppId);
                        p0.writeLong(forbiddenFlags);
                        // writeString accepts null, so a null holderId or from is sent as a null
                        // string rather than failing.
                        p0.writeString(holderId);
                        p0.writeString(from);
                        android.os.IBinder p2;
                        // A null callback is sent as a null binder, so the service side reads null
                        // for it.
                        if(audioPolicyCallback != null) {
                            p2 = audioPolicyCallback.asBinder();
                        }
                        else {
                            p2 = null;
                        }
                        p0.writeStrongBinder(p2);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 497, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public PolicyEntity getAudioPolicy(long createdTime, long endTime, String originInfo, String banReason) throws RemoteException {
                try {
                    PolicyEntity p2;
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two longs, then two strings. The reader must use the same order and
                        // types, and the reply is read only after readException.
                        p0.writeLong(createdTime);
                        p0.writeLong(endTime);
                        p0.writeString(originInfo);
                        p0.writeString(banReason);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 498, p0, p1, 0);
                        p1.readException();
                        // The reply carries a presence marker before the entity. 0 means the
                        // service returned no entity and null is handed back. Any other value
                        // means a PolicyEntity follows and is read through its CREATOR, so the
                        // writing side must put the marker first.
                        if(p1.readInt() != 0) {
                            p2 = PolicyEntity.CREATOR.createFromParcel(p1);
                        }
                        else {
                            p2 = null;
                        }
                        return p2;
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setAudioPolicies(PolicyEntity[] policies) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Each element is written with flags 0. For a null array, Parcel writes a
                        // length of -1, so the reader can tell a null array from an empty one.
                        p0.writeTypedArray(policies, 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 499, p0, p1, 0);
                        p1.readException();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getTrackAt(int index) throws RemoteException {
                try {
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // index goes into p1, the request parcel in this method. The track value
                        // is read back from p0.
                        p1.writeInt(index);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 500, p1, p0, 0);
                        p0.readException();
                        return p0.readInt();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int setBandGain(int band, float gain) throws RemoteException {
                try {
                    Parcel p1 = Parcel.obtain();
                    Parcel p0 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // band goes in as an int, then gain as a float. Both take four bytes, so
                        // reading them in a different order would not fail; it would silently
                        // reinterpret the bits of each value.
                        p1.writeInt(band);
                        p1.writeFloat(gain);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 501, p1, p0, 0);
                        p0.readException();
                        return p0.readInt();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getTimePercent(float percent) throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Here p0 is the request parcel and p1 the reply, so the result is read
                        // from p1.
                        p0.writeFloat(percent);
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 502, p0, p1, 0);
                        p1.readException();
                        return p1.readInt();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getPlayMode() throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 503, p0, p1, 0);
                        p1.readException();
                        return p1.readInt();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getCurrentIndex() throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 504, p0, p1, 0);
                        p1.readException();
                        return p1.readInt();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getQueueSize() throws RemoteException {
                try {
                    Parcel p0 = Parcel.obtain();
                    Parcel p1 = Parcel.obtain();
                    try{
                        com.lannefen.qmethod.pandoraex.c.l.a(p0, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(this.remote, 505, p0, p1, 0);
                        p1.readException();
                        return p1.readInt();
                    }
                    finally{
                        com.lannefen.qmethod.pandoraex.c.l.a(p1);
                        com.lannefen.qmethod.pandoraex.c.l.a(p0);
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }
        

            /**
             * Asks the service whether it is empty, under code 506. Any nonzero int in the reply
             * reads as true, so a reply of 2 gives true, not an error.
             */
            @Override
            public boolean isEmpty() throws RemoteException {
                try {
                    boolean _result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        // Every method passes this same descriptor literal before its arguments.
                        // Changing it in one method alone would set that call apart from all the
                        // others.
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 506, _data, _reply, 0);
                        // Must come before reading any result. If the reply carries an exception
                        // header, it is rethrown here; reading the int first would misread that
                        // header as the return value.
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            @Override
            public void setShuffle3(boolean shuffle) throws RemoteException {
                try {
                    // Parcel has no boolean scalar, so the flag goes over the wire as an int. true
                    // is sent as 1 and false as 0, and the reader must treat the value as an int.
                    int i = 0;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (shuffle) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        l.a(this.remote, 507, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            @Override
            public void setRect(int left, int top) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(left);
                        _data.writeInt(top);
                        l.a(this.remote, 508, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            @Override
            public void setEnvelope(float attackMs, float decayMs, float sustain) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeFloat(attackMs);
                        _data.writeFloat(decayMs);
                        _data.writeFloat(sustain);
                        l.a(this.remote, 509, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            /**
             * Sends the mute flag as an int, 1 or 0, under code 510.
             */
            @Override
            public void setMuted3(boolean mute) throws RemoteException {
                try {
                    int i = 0;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (mute) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        l.a(this.remote, 510, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            /**
             * Sends left pan and then right pan as floats under code 511.
             */
            @Override
            public void setPan(float panL, float panR) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeFloat(panL);
                        _data.writeFloat(panR);
                        l.a(this.remote, 511, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            @Override
            public boolean isWakeLockHeld() throws RemoteException {
                try {
                    boolean _result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 512, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            @Override
            public void setSkipEnabled(boolean isSkip) throws RemoteException {
                try {
                    int i = 0;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (isSkip) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        l.a(this.remote, 513, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            @Override
            public void setSurround(float intensity) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeFloat(intensity);
                        l.a(this.remote, 514, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            /**
             * Layout is float, float, float, int. Changing type to a float, or moving it ahead of
             * seconds, would change how the other side reads every value after it.
             */
            @Override
            public void setFade(float startVolume, float endVolume, float seconds, int type) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeFloat(startVolume);
                        _data.writeFloat(endVolume);
                        _data.writeFloat(seconds);
                        _data.writeInt(type);
                        l.a(this.remote, 515, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            @Override
            public void setAudioMode(int audioMode) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(audioMode);
                        l.a(this.remote, 516, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            /**
             * Six values in a mixed layout: three floats, two ints, then one float. The int result
             * is read only after readException has passed.
             */
            @Override
            public int applyEffect(float bass, float middle, float treble, int tempo, int pitch, float stereoWidth) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeFloat(bass);
                        _data.writeFloat(middle);
                        _data.writeFloat(treble);
                        _data.writeInt(tempo);
                        _data.writeInt(pitch);
                        _data.writeFloat(stereoWidth);
                        l.a(this.remote, 517, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readInt();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            @Override
            public void setPlaybackMode(int mode) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(mode);
                        l.a(this.remote, 518, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            /**
             * Sends the band index first, then three gains. The index is not range-checked here;
             * any int is sent as given.
             */
            @Override
            public void setBandGains(int bandIndex, float left, float center, float right) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(bandIndex);
                        _data.writeFloat(left);
                        _data.writeFloat(center);
                        _data.writeFloat(right);
                        l.a(this.remote, 519, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            /**
             * Sends three ints in the order region, revision, count under code 520.
             */
            @Override
            public void setRegion(int region, int revision, int count) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(region);
                        _data.writeInt(revision);
                        _data.writeInt(count);
                        l.a(this.remote, 520, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            /**
             * Sends the track index and then its gain under code 521.
             */
            @Override
            public void setTrackGain(int trackIndex, float gain) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(trackIndex);
                        _data.writeFloat(gain);
                        l.a(this.remote, 521, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            /**
             * Sends the artwork bytes under code 522. Parcel writes an array as a length followed
             * by its contents, and a null array is written with length -1. A null argument is
             * therefore not the same as an empty array on the receiving side.
             */
            @Override
            public void setArtwork(byte[] artworkBytes) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeByteArray(artworkBytes);
                        l.a(this.remote, 522, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            /**
             * Sends a byte array and gets an int array back. If the service writes a null array,
             * createIntArray returns null, so callers must handle a null result as well as an
             * empty one.
             */
            @Override
            public int[] computeSpectrum(byte[] payload) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeByteArray(payload);
                        l.a(this.remote, 523, _data, _reply, 0);
                        _reply.readException();
                        return _reply.createIntArray();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            /**
             * Sends the positions as one length-prefixed int array. Null and an empty array travel
             * as different values.
             */
            @Override
            public void removeSongs(int[] positions) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeIntArray(positions);
                        l.a(this.remote, 524, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            /**
             * Returns the cover bytes from the reply. The result may be null if the service wrote
             * a null array, so it is not only ever a non-null, possibly empty array.
             */
            @Override
            public byte[] getCoverBytes() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 525, _data, _reply, 0);
                        _reply.readException();
                        return _reply.createByteArray();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            /**
             * Sends one int and receives an int array, which may be null for the same reason as
             * computeSpectrum.
             */
            @Override
            public int[] getSpectrum(int smoothness) throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt(smoothness);
                        l.a(this.remote, 526, _data, _reply, 0);
                        _reply.readException();
                        return _reply.createIntArray();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            /**
             * Any nonzero int in the reply is read as true.
             */
            @Override
            public boolean isLocalSong() throws RemoteException {
                try {
                    boolean _result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 527, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            /**
             * Sends the visualizer flag as 1 or 0 under code 528.
             */
            @Override
            public void setVisualizerEnabled(boolean isOn) throws RemoteException {
                try {
                    int i = 0;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (isOn) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        l.a(this.remote, 528, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            /**
             * Writes six values in a fixed order: the flag as an int, playMode, then four
             * independently length-prefixed arrays. Nothing here checks that the arrays have
             * matching lengths, so each is sent with whatever length the caller gives, and any of
             * them may be null.
             */
            @Override
            public void savePlaylistState(boolean suppressFetch, int playMode, String[] playlistNames, long[] queueIds, boolean[] browserTargets, String[] recentlyPlayedIds) throws RemoteException {
                try {
                    int i = 0;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        if (suppressFetch) {
                            i = 1;
                        }
                        _data.writeInt(i);
                        _data.writeInt(playMode);
                        _data.writeStringArray(playlistNames);
                        _data.writeLongArray(queueIds);
                        // Each element of the boolean array is carried as an int, under the same
                        // 1/0 rule as the scalar flags.
                        _data.writeBooleanArray(browserTargets);
                        _data.writeStringArray(recentlyPlayedIds);
                        l.a(this.remote, 529, _data, _reply, 0);
                        _reply.readException();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            /**
             * The returned array may be null if the service wrote a null array.
             */
            @Override
            public String[] getPlaylistNames() throws RemoteException {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 530, _data, _reply, 0);
                        _reply.readException();
                        return _reply.createStringArray();
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }

            /**
             * Last code in this proxy, 531. Any nonzero reply reads as true.
             */
            @Override
            public boolean isDownloading() throws RemoteException {
                try {
                    boolean _result = false;
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        l.a(this.remote, 531, _data, _reply, 0);
                        _reply.readException();
                        if (_reply.readInt() != 0) {
                            _result = true;
                        }
                        return _result;
                    } finally {
                        l.a(_reply);
                        l.a(_data);
                    }
                } catch (Throwable error) {
                    throw sneakyRethrow(error);
                }
            }
        

            @Override
            public String[] getSongsByAlbum(long album) throws RemoteException {
                // The outer try also covers Parcel.obtain, so every Throwable, from building the
                // parcels or from the call, goes to rethrow$.
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        // The descriptor string is identical in every method and equals this
                        // interface's fully qualified name. A typo in any one copy affects only
                        // that method.
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Parcel values are positional. The album id must be the only value
                        // written after the descriptor string, because the receiving side reads
                        // fields back in exactly the order they were written.
                        data.writeLong(album);
                        // getSongsByAlbum (553) and getSongNamesByAlbum (554) both send one long
                        // and read a string array. Mixing up the numbers would return the other
                        // list with no error.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 553, data, reply, 0);
                        // readException must run before the result is read. Android places the
                        // exception header at the front of the reply, so reading the array first
                        // would misread the reply bytes.
                        reply.readException();
                        // createStringArray returns null when the other side wrote a null array,
                        // so callers must handle null as well as an empty array.
                        String[] retval = reply.createStringArray();
                        return retval;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getSleepTimer() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 555, data, reply, 0);
                        reply.readException();
                        // The int is returned unchanged. Nothing on this side interprets or
                        // range-checks it.
                        int retval = reply.readInt();
                        return retval;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void saveQueueItem(int srcpos, long album, String path) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The order is int, long, String: 4 bytes, then 8 bytes, then the string.
                        // Reordering these writes shifts every later field on the reading side.
                        data.writeInt(srcpos);
                        data.writeLong(album);
                        // writeString accepts null, so a null path is sent as a null string rather
                        // than failing here.
                        data.writeString(path);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 556, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void refresh2() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // 558 is the highest code used in Proxy2.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 558, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }
            
            @Override
            public void registerCallback(PartyListener listener)
                    throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");

                        // A null listener is sent as a null binder instead of throwing, so the
                        // receiving side must accept null in this slot.
                        data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 535, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void insertTrack(long id, String path, String melody, long filetype) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The order is id, path, melody, filetype. The two longs take 8 bytes
                        // each, and either string may be null.
                        data.writeLong(id);
                        data.writeString(path);
                        data.writeString(melody);
                        data.writeLong(filetype);
                        // Only this code, 536, separates insertTrack from updateTrack (538). Both
                        // send the same long, String, String, long layout, so swapping the numbers
                        // still passes every argument but runs the other operation.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 536, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void reloadLyrics() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 537, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void updateTrack(long id, String path, String melody, long filetype) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeLong(id);
                        data.writeString(path);
                        data.writeString(melody);
                        data.writeLong(filetype);
                        // 538 against 536 in insertTrack is the only difference between the two
                        // calls, because their argument layouts are identical.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 538, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void bindNotification() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 539, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void playFromPath(String path, long pos, long offset) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // path comes first, then pos and offset, two 8-byte longs. Swapping pos
                        // and offset still type-checks but exchanges their meaning.
                        data.writeString(path);
                        data.writeLong(pos);
                        data.writeLong(offset);
                        // playFromPath (540) and queueFromPath (541) send the same String, long,
                        // long layout. The number alone decides which one runs.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 540, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void queueFromPath(String path, long pos, long offset) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeString(path);
                        data.writeLong(pos);
                        data.writeLong(offset);
                        // Shares its argument layout with playFromPath. Only 541 against 540 tells
                        // the two apart.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 541, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setFileSize(long sizeinmb) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The value is sent as a 64-bit long with no unit conversion on this side.
                        data.writeLong(sizeinmb);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 542, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setTrackInfo2(long id, String title, String artist) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The id is written before title and artist. Both strings are passed as
                        // given, including null.
                        data.writeLong(id);
                        data.writeString(title);
                        data.writeString(artist);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 543, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void unbindNotification() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 544, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void showFloatWindow() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 545, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void hideFloatWindow() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 546, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setTrackPosition(int track, long position) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The order is int then long, 4 bytes and then 8. The track index is not
                        // checked against anything here.
                        data.writeInt(track);
                        data.writeLong(position);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 547, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setEcho(float echolevel) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The float is sent as written, with no clamping. NaN and infinities pass
                        // through unchanged.
                        data.writeFloat(echolevel);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 548, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public long[] getIdRange(int start, int end) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // start and end are sent as given, with no check that start does not
                        // exceed end.
                        data.writeInt(start);
                        data.writeInt(end);
                        // getIdRange (549) and getBytesRange (550) send the same two ints. They
                        // differ only in the code and in how the reply is decoded, as longs or as
                        // raw bytes.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 549, data, reply, 0);
                        reply.readException();
                        // The array is decoded before the finally block runs, so the result is
                        // complete before the parcels are handed over.
                        return reply.createLongArray();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public byte[] getBytesRange(int start, int end) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The bounds are sent unchecked, and the reply is read as raw bytes.
                        data.writeInt(start);
                        data.writeInt(end);
                        // 550 against 549 decides which range query runs. The reply here is read
                        // as a byte array, not a long array.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 550, data, reply, 0);
                        reply.readException();
                        // createByteArray returns null when the other side wrote a null array.
                        return reply.createByteArray();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setEqualizerPreset2(int preset) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The preset number is passed through without validation.
                        data.writeInt(preset);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 551, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public long[] getSongIds() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 552, data, reply, 0);
                        reply.readException();
                        // May be null when the service writes a null array, so callers should not
                        // assume a non-empty result.
                        long[] retval = reply.createLongArray();
                        return retval;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public String[] getSongNamesByAlbum(long album) throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        data.writeLong(album);
                        // 554 against 553 in getSongsByAlbum is the only difference between these
                        // two album queries.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 554, data, reply, 0);
                        reply.readException();
                        // As in getSongsByAlbum, the result may be null.
                        String[] retval = reply.createStringArray();
                        return retval;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void release() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // No arguments follow the descriptor string. The code number, 557, is the
                        // whole request.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 557, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public boolean isLyricsLoaded() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 534, data, reply, 0);
                        reply.readException();
                        // Any nonzero int counts as true, not just 1.
                        boolean retval = reply.readInt() != 0;
                        return retval;
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void flushCache() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();

                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // 532 is the lowest code used in Proxy2.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 532, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }
            @Override
            public void hideLyrics() throws RemoteException {
                try {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(data,
                                "com.zaltatro.framework.service.IKugouPlaybackService");
                        // This call takes no arguments and reads no result, only the exception
                        // header.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 533, data, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(data);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }
            
        

			@Override
			public void addTaskItem(TaskItemEntity item) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					// The descriptor string goes first on every call and must equal the interface
					// name the receiving side checks.
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					// A 1 or 0 flag goes before the object so the receiver knows whether to read
					// one; a null item sends only the 0.
					if (item != null) {
						data.writeInt(1);
						item.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// 559 to 584 are one code per method; renumbering or reusing a code sends
					// calls to the wrong method on the receiving side.
					l.a(remote, 559, data, reply, 0);
					// An exception raised on the service side is thrown here, so anything read
					// from the reply must come after this call.
					reply.readException();
				} finally {
					// The finally block runs on every path, including when the transaction or
					// readException throws.
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void setPlaybackMode2(int value) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					data.writeInt(value);
					l.a(remote, 561, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void removeTaskItem(TaskItemEntity item) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					if (item != null) {
						data.writeInt(1);
						item.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					l.a(remote, 560, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void startScan() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					l.a(remote, 562, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void stopScan() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					l.a(remote, 563, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void lockScreen() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					l.a(remote, 564, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void unlockScreen() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					l.a(remote, 565, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void fastForward() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					l.a(remote, 566, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void setShuffle(boolean shuffle) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					// Booleans travel as ints, 1 for true and 0 for false.
					data.writeInt(shuffle ? 1 : 0);
					l.a(remote, 567, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void setPosition(int position) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					data.writeInt(position);
					l.a(remote, 568, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void addTracks(KGMusicWrapper[] trackArray, boolean reset)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					// A null array is written as length -1, so the receiver can tell null from an
					// empty array.
					data.writeTypedArray(trackArray, 0);
					// The array comes before the reset flag; the receiver must read them in the
					// same order.
					data.writeInt(reset ? 1 : 0);
					l.a(remote, 569, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void insertTracks(int index,
					KGMusicWrapper[] trackArray, boolean reset)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					// The index comes before the array, so it is read first on the other side.
					data.writeInt(index);
					data.writeTypedArray(trackArray, 0);
					data.writeInt(reset ? 1 : 0);
					l.a(remote, 570, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void playSongs(KGMusicWrapper[] trackArray, boolean reset)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					data.writeTypedArray(trackArray, 0);
					data.writeInt(reset ? 1 : 0);
					l.a(remote, 571, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public String exportTracks(KGMusicWrapper[] trackArray,
					int exportTo, boolean isNew, boolean withUI)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					// The field order is array, exportTo, isNew, withUI, and changing it moves
					// values into the wrong parameters.
					data.writeTypedArray(trackArray, 0);
					data.writeInt(exportTo);
					data.writeInt(isNew ? 1 : 0);
					data.writeInt(withUI ? 1 : 0);
					l.a(remote, 572, data, reply, 0);
					reply.readException();
					// The reply holds the exception header first and then the returned string,
					// which may be null.
					return reply.readString();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public String getCurrentTrackId() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					l.a(remote, 573, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void addUgcTask(UgcTask ugcTask)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					if (ugcTask != null) {
						data.writeInt(1);
						ugcTask.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					l.a(remote, 574, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			/**
			 * Writes a long position under code 575; seekTo sends the same layout under 576, so
			 * only the code tells the two apart.
			 */
			@Override
			public void setProgress(long position)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					data.writeLong(position);
					l.a(remote, 575, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void seekTo(long position)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					data.writeLong(position);
					l.a(remote, 576, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void removeTracks(long[] trackIds)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					// A null id array is written as length -1, the same as null typed arrays.
					data.writeLongArray(trackIds);
					l.a(remote, 577, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public List<UgcTask> getUgcTasks(int state)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					data.writeInt(state);
					l.a(remote, 578, data, reply, 0);
					reply.readException();
					// A list sent as null comes back as null rather than an empty list.
					return reply
							.createTypedArrayList(UgcTask.CREATOR);
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void clearUgcTasks() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					l.a(remote, 579, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void registerTaskCallback(UgcTaskCallback callback)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					// A null callback is sent as a null binder, not skipped, so the receiver
					// always has a binder slot to read.
					data.writeStrongBinder((callback != null ? callback
							.asBinder() : null));
					l.a(remote, 580, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void unregisterTaskCallback(UgcTaskCallback callback)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					// This has to send the same binder that was registered, because that binder is
					// how the receiver recognizes the callback.
					data.writeStrongBinder((callback != null ? callback
							.asBinder() : null));
					l.a(remote, 581, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public void stopUgcSync() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					l.a(remote, 582, data, reply, 0);
					reply.readException();
				} finally {
					l.a(reply);
					l.a(data);
				}
			}

			@Override
			public boolean containsTrackWrapper(
					KGMusicWrapper track) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				boolean result = false;
				try {
					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					if (track != null) {
						data.writeInt(1);
						track.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					l.a(remote, 583, data, reply, 0);
					reply.readException();
					// Any nonzero int counts as true, matching the 1 or 0 booleans written by the
					// service.
					result = reply.readInt() != 0;
				} finally {
					l.a(reply);
					l.a(data);
				}
				return result;
			}

			@Override
			public int getQueueSize5() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				Integer result = 0;
				try {

					l.a(data, "com.zaltatro.framework.service.IKugouPlaybackService");
					l.a(remote, 584, data, reply, 0);
					reply.readException();
					// The queue size is read only after readException has passed.
					result = reply.readInt();

				} finally {
					l.a(reply);
					l.a(data);
				}
				return result;
			}
		

            /**
             * The binder passed with each code. Every call in this class goes through this one
             * field.
             */

            /**
             * This returns whatever array the other side wrote, which may be null. How start and
             * len bound the range is decided there.
             */
            @Override
            public KGMusicWrapper[] getSongRange(int start, int len) throws RemoteException
            {
                try
                {
                    // Each call obtains its own pair of parcels as locals, so concurrent calls on
                    // this proxy never share a buffer.
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    KGMusicWrapper[] _result;
                    try
                    {
                        // Every method passes this same interface name with _data before writing
                        // any argument. The name and its position must stay the same in all
                        // methods.
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Arguments are written in declaration order, start then len, each as one
                        // 4-byte int, so the receiver has to read them in that order. A call with
                        // start 10 and len 5 puts 10 and then 5 after the interface name.
                        _data.writeInt(start);
                        _data.writeInt(len);
                        // 585 selects the method on the receiving side. Codes in this class run
                        // without gaps from 585 to 610, one per method, and changing or reusing
                        // one makes the receiver run a different method or misread the arguments.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 585, _data, _reply, 0);
                        // The reply begins with the status the other side wrote, so readException
                        // has to run before any result is read. If that side reported an
                        // exception, it is thrown here and the result line never runs.
                        _reply.readException();
                        // A null array written by the other side, stored as length -1, comes back
                        // as null rather than as an empty array, so callers must handle both.
                        _result = _reply.createTypedArray(KGMusicWrapper.CREATOR);
                    } finally
                    {
                        // This runs on success and on every exception, so both parcels are handed
                        // over even when readException throws. The reply goes first, then the
                        // data.
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    // Every Throwable from the block above goes through rethrow$, including the
                    // RemoteException from readException. What rethrow$ returns is thrown.
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public KGMusicWrapper[] getPlayQueue() throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    KGMusicWrapper[] _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // This method takes no arguments, so only the interface name is written
                        // before the call with 586.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 586, _data, _reply, 0);
                        _reply.readException();
                        // Null arrives as null, and an empty queue as a zero-length array.
                        _result = _reply.createTypedArray(KGMusicWrapper.CREATOR);
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public boolean isEqSupported() throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 587, _data, _reply, 0);
                        _reply.readException();
                        // Booleans travel as ints. Any nonzero value reads as true, so only 0
                        // means false.
                        _result = (0 != _reply.readInt());
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void setShuffleEnabled(boolean enabled) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // true is written as 1 and false as 0, which matches the nonzero check
                        // used when booleans are read back.
                        _data.writeInt((enabled ? 1 : 0));
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 588, _data, _reply, 0);
                        // No result follows the status, so nothing else is read from the reply.
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public boolean isMuted() throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    boolean _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 589, _data, _reply, 0);
                        _reply.readException();
                        _result = (0 != _reply.readInt());
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            /**
             * The location is optional, because null is sent as the 0 marker and not rejected
             * here.
             */
            @Override
            public void setMapLocation(RunMaplocation runlocation) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A leading int marks presence: 1 followed by the object's fields, or 0
                        // alone for null. The receiver has to read the marker first, or it would
                        // take it as the first field.
                        if ((runlocation != null))
                        {
                            _data.writeInt(1);
                            // Flags 0 means the object is written as an argument, not as a return
                            // value.
                            runlocation.writeToParcel(_data, 0);
                        } else
                        {
                            _data.writeInt(0);
                        }
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 590, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            /**
             * This may return null when the other side writes the 0 marker.
             */
            @Override
            public RunMaplocation getCurrentRunMap() throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    RunMaplocation _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 591, _data, _reply, 0);
                        _reply.readException();
                        // This mirrors the presence marker. A 0 yields null without reading
                        // further, and a nonzero value means the fields follow and are read
                        // through the CREATOR.
                        if (0 != _reply.readInt())
                        {
                            _result = RunMaplocation.CREATOR.createFromParcel(_reply);
                        } else
                        {
                            _result = null;
                        }
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public RunMaplocation getNextRunMap() throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    RunMaplocation _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 592, _data, _reply, 0);
                        _reply.readException();
                        // Same marker rule as getCurrentRunMap. A null result means the other side
                        // sent no map.
                        if (0 != _reply.readInt())
                        {
                            _result = RunMaplocation.CREATOR.createFromParcel(_reply);
                        } else
                        {
                            _result = null;
                        }
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public List<RunMaplocation> getRunMaps() throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    List<RunMaplocation> _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 593, _data, _reply, 0);
                        _reply.readException();
                        // A null list written as -1 comes back as null, not as an empty list.
                        _result = _reply.createTypedArrayList(RunMaplocation.CREATOR);
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public float getSpeed() throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    float _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 594, _data, _reply, 0);
                        _reply.readException();
                        // The reply holds one 4-byte float right after the status, and nothing
                        // else is read.
                        _result = _reply.readFloat();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public float[] getEqualizerBands() throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    float[] _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 595, _data, _reply, 0);
                        _reply.readException();
                        // A null array from the other side comes back as null, and an empty one as
                        // a zero-length array.
                        _result = _reply.createFloatArray();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void nextMode() throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Nothing is read back, but readException still runs, so an exception
                        // reported by the other side surfaces here just as it does for calls with
                        // results.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 596, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void setRepeatEnabled(boolean enabled) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        _data.writeInt((enabled ? 1 : 0));
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 597, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void toggleRepeat() throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 598, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void toggleShuffle() throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 599, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void registerEntityCallback(MusicEntityCallback callback) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // A null callback is sent as a null binder, so the call still goes out and
                        // the other side decides what a null registration means.
                        _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 600, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void unregisterEntityCallback(MusicEntityCallback callback) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Only the binder returned by asBinder() crosses, not the callback object
                        // itself, so the other side sees the same kind of value as in
                        // registerEntityCallback.
                        _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 601, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void reset() throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 602, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public int getMaxVolume() throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    int _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 603, _data, _reply, 0);
                        _reply.readException();
                        // The reply holds one int right after the status.
                        _result = _reply.readInt();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            /**
             * A null array is allowed and sent as length -1.
             */
            @Override
            public void setPlayQueue(KGMusicWrapper[] allsongs) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // writeTypedArray writes the length first, or -1 for a null array, then
                        // each element behind its own 1/0 null marker. Flag 0 means the elements
                        // are written as arguments. Three songs give the length 3 followed by
                        // three marker-and-fields entries.
                        _data.writeTypedArray(allsongs, 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 604, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void enqueueMusic(KGMusic kgsong) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same 1/0 presence marker as setMapLocation. A null song still makes the
                        // call, with only the 0 marker sent.
                        if ((kgsong != null))
                        {
                            _data.writeInt(1);
                            kgsong.writeToParcel(_data, 0);
                        } else
                        {
                            _data.writeInt(0);
                        }
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 605, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void setValue(int id, String name) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The id goes first and the name second, and the receiver must read them
                        // in that order.
                        _data.writeInt(id);
                        // A null name is written as length -1 and reads back as null, so it stays
                        // distinct from an empty name.
                        _data.writeString(name);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 606, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void appendToQueue(KGMusicWrapper[] configure) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same layout as setPlayQueue: the length or -1, then a null marker per
                        // element.
                        _data.writeTypedArray(configure, 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 607, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void insertSong(KGMusicWrapper config) throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same 1/0 presence marker as setMapLocation. A null config sends only the
                        // 0.
                        if ((config != null))
                        {
                            _data.writeInt(1);
                            config.writeToParcel(_data, 0);
                        } else
                        {
                            _data.writeInt(0);
                        }
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 608, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            /**
             * configureInfo may be null, and it is sent as length -1.
             */
            @Override
            public long findMusicId(String configureInfo, boolean fromRemote) throws RemoteException
            {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    long _result;
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // The string goes first and then the flag as an int, and the receiver must
                        // read them in that order.
                        _data.writeString(configureInfo);
                        // Written as 1 or 0, like every boolean in this class.
                        _data.writeInt((fromRemote ? 1 : 0));
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 609, _data, _reply, 0);
                        _reply.readException();
                        // The result is one 8-byte long, read right after the status.
                        _result = _reply.readLong();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                    return _result;
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }

            @Override
            public void startRecording() throws RemoteException {
                try
                {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_data, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 610, _data, _reply, 0);
                        _reply.readException();
                    } finally
                    {
                        com.lannefen.qmethod.pandoraex.c.l.a(_reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(_data);
                    }
                } catch (Throwable undeclared$)
                {
                    throw sneakyRethrow(undeclared$);
                }
            }
        

            @Override
            public void stopRecording()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_stopRecording, data, _reply, 0);

                    // readException rethrows an exception recorded by the remote side. It must
                    // come before any result is read, because that record sits ahead of the result
                    // in the reply.
                    _reply.readException();
                } finally {
                    // Both parcels are handed to l.a inside finally, so this step still runs when
                    // the transaction or readException throws.
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public boolean isRecordingActive()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_isRecordingActive, data, _reply, 0);
                    _reply.readException();
                    // The boolean comes back as an int, and any nonzero value counts as true.
                    return _reply.readInt() != 0;
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void setPlayMode2(int paramInt)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    data.writeInt(paramInt);

                    l.a(remote, TRANSACTION_setPlayMode2, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void setMute(boolean paramBoolean)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    // Booleans go over the wire as 1 or 0 in a single int, here and in every other
                    // setter.
                    data.writeInt((paramBoolean) ? 1 : 0);

                    l.a(remote, TRANSACTION_setMute, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public NotificationService getSoundEffect()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_getSoundEffect, data, _reply, 0);

                    _reply.readException();
                    // The reply carries a binder rather than a value. It is turned into an
                    // interface through NotificationService.NotificationStub.asInterface.
                    return NotificationService.NotificationStub.asInterface(_reply.readStrongBinder());
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void clearQueue()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_clearQueue, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void saveQueue()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_saveQueue, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void restoreQueue()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_restoreQueue, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public KGMusicWrapper[] getQueue()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_getQueue, data, _reply, 0);

                    _reply.readException();
                    // createTypedArray returns null when the reply records a negative length.
                    // Callers must therefore handle null as well as an empty array.
                    return _reply.createTypedArray(KGMusicWrapper.CREATOR);
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void setBackground(boolean paramBoolean)
                    throws android.os.RemoteException {
                // Only a request parcel is obtained here. The reply argument is null and
                // FLAG_ONEWAY is passed, so nothing is read back and no remote exception can be
                // rethrown to the caller.
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    data.writeInt((paramBoolean) ? 1 : 0);
                    l.a(remote, TRANSACTION_setBackground, data, null, android.os.IBinder.FLAG_ONEWAY);

                } finally {
                    l.a(data);
                }
            }

            @Override
            public boolean containsSong(KGMusicWrapper paramBuyInfo)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    // A 1/0 presence marker comes before the object so that null can be sent. When
                    // the value is null, nothing follows the 0, and the receiver must check the
                    // marker before it reads the object.
                    if (paramBuyInfo != null) {
                        data.writeInt(1);
                        // Flag 0 means the write is not marked as a return value.
                        paramBuyInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    l.a(remote, TRANSACTION_containsSong, data, _reply, 0);

                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void releaseAudio()
                    throws android.os.RemoteException {
                // Same one-way pattern as setBackground. The caller gets no confirmation and sees
                // no remote failure.
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_releaseAudio, data, null, android.os.IBinder.FLAG_ONEWAY);

                } finally {
                    l.a(data);
                }
            }

            @Override
            public String getCurrentSongName()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_getCurrentSongName, data, _reply, 0);

                    _reply.readException();
                    // readString may yield null, so callers of this method can receive null.
                    _result = _reply.readString();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
                // The value is returned after finally. This has the same effect as returning
                // inside try, as the other methods do.
                return _result;
            }

            @Override
            public boolean hasNext()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_hasNext, data, _reply, 0);

                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void setLooping2(boolean paramBoolean)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    data.writeInt((paramBoolean) ? 1 : 0);

                    l.a(remote, TRANSACTION_setLooping2, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void setNotificationEnabled(boolean paramBoolean)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    data.writeInt((paramBoolean) ? 1 : 0);

                    l.a(remote, TRANSACTION_setNotificationEnabled, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public String getLyricsText()
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    l.a(data, DESCRIPTOR);

                    l.a(remote, TRANSACTION_getLyricsText, data, _reply, 0);

                    _reply.readException();
                    // The value may be null, as in getCurrentSongName.
                    _result = _reply.readString();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
                return _result;
            }

            @Override
            public void addStateListener(int paramInt, OnPlayerInfoListener paramBuyInfoListener)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);
                    // The int is written before the listener binder, and the remote side has to
                    // read them in that order.
                    data.writeInt(paramInt);
                    // A null listener is written as a null binder rather than skipped, so the
                    // field layout stays the same.
                    data.writeStrongBinder((paramBuyInfoListener != null) ? paramBuyInfoListener.asBinder() : null);

                    l.a(remote, TRANSACTION_addStateListener, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void setPlaybackParams(int paramInt1, int paramInt2, boolean paramBoolean)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);
                    // There are three fields in fixed order: the first int, the second int, then
                    // the boolean as 1 or 0.
                    data.writeInt(paramInt1);
                    data.writeInt(paramInt2);
                    data.writeInt((paramBoolean) ? 1 : 0);

                    l.a(remote, TRANSACTION_setPlaybackParams, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void setBassRange(int paramInt1, int paramInt2)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    // Both ints are sent in parameter order, and swapping them changes their
                    // meaning on the remote side.
                    data.writeInt(paramInt1);
                    data.writeInt(paramInt2);

                    l.a(remote, TRANSACTION_setBassRange, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void setCrossfade(int paramInt1, int paramInt2)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    data.writeInt(paramInt1);
                    data.writeInt(paramInt2);

                    l.a(remote, TRANSACTION_setCrossfade, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public int getIndexRange(int paramInt1, int paramInt2)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);

                    data.writeInt(paramInt1);
                    data.writeInt(paramInt2);

                    l.a(remote, TRANSACTION_getIndexRange, data, _reply, 0);

                    _reply.readException();
                    // The int from the reply is returned as is, with no range check in this proxy.
                    return _reply.readInt();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void addPlayerListener(int paramInt, OnPlayerPreparedListener paramBuyInfoListener)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);
                    data.writeInt(paramInt);
                    data.writeStrongBinder((paramBuyInfoListener != null) ? paramBuyInfoListener.asBinder() : null);

                    l.a(remote, TRANSACTION_addPlayerListener, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void addQueueListener(int paramInt, PlayerErrorListener paramBuyInfoListener)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);
                    data.writeInt(paramInt);
                    data.writeStrongBinder((paramBuyInfoListener != null) ? paramBuyInfoListener.asBinder() : null);

                    l.a(remote, TRANSACTION_addQueueListener, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void deleteTrack(int paramInt)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);
                    // Only the int is sent. The call waits for the reply, so a remote exception
                    // reaches the caller.
                    data.writeInt(paramInt);

                    l.a(remote, TRANSACTION_deleteTrack, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void addErrorListener(int paramInt, PlayerCompletionListener paramBuyInfoListener)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);
                    data.writeInt(paramInt);
                    data.writeStrongBinder((paramBuyInfoListener != null) ? paramBuyInfoListener.asBinder() : null);

                    l.a(remote, TRANSACTION_addErrorListener, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }

            @Override
            public void addProgressListener(OnPlayerStartRecordListener paramOnPlayerStartRecordListener)
                    throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    l.a(data, DESCRIPTOR);
                    // Unlike the other add methods, no int is written here, and the binder is the
                    // only field.
                    data.writeStrongBinder((paramOnPlayerStartRecordListener != null) ? paramOnPlayerStartRecordListener.asBinder() : null);

                    l.a(remote, TRANSACTION_addProgressListener, data, _reply, 0);

                    _reply.readException();
                } finally {
                    l.a(_reply);
                    l.a(data);
                }
            }
        

            /**
             * Sends the listener type first and then the listener's binder. A null listener is
             * sent as a null binder and is not rejected here.
             */
            @Override
            public void addControlListener(int listenerType, PlayControlListener listener) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        // The interface's fully qualified name goes in before any argument. Every
                        // method in this class does the same, so the string must stay identical
                        // across all of them.
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(listenerType);
                        IBinder ibinder = null;
                        if(null != listener)
                            ibinder = listener.asBinder();
                        parcel.writeStrongBinder(ibinder);
                        // Each method passes its own number with remote, running from 638 to 663
                        // in declaration order. Keep them distinct when adding or moving methods.
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 638, parcel, parcel1, 0);
                        // This runs before any result is read. The reply can carry a remote
                        // failure ahead of the payload, and reading the payload first would
                        // misread the layout.
                        parcel1.readException();
                    } finally {
                        // Both parcels are passed to this one-argument call in finally, reply
                        // first. It therefore runs whether the exchange succeeded or threw. Every
                        // method repeats this order.
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setShuffleMode2(int mode) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // Takes the mode as a plain int. No range is checked on this side.
                        parcel.writeInt(mode);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 639, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setRepeatMode4(int repeatMode) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(repeatMode);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 640, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setSpeed(int speed) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(speed);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 641, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Returns the int from the reply.
             */
            @Override
            public int getCountIn(int position1, int position2) throws RemoteException {
                try {
                    // The zero is never returned. The return below is reached only when readInt
                    // has completed, and any earlier failure propagates as a throw. The same holds
                    // for volume, pos, status and ret in the other getters.
                    int inCount = 0;
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(position1);
                        parcel.writeInt(position2);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 642, parcel, parcel1, 0);
                        parcel1.readException();
                        inCount = parcel1.readInt();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                    return inCount;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getMinVolume() throws RemoteException {
                try {
                    int volume = 0;
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 643, parcel, parcel1, 0);
                        parcel1.readException();
                        volume = parcel1.readInt();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                    return volume;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Sends, in order: pathName, mergePathName, duration, fast, midi, bitrate, isKtv, and
             * then the listener binder. All five ints go over unchanged. isKtv is an int here, not
             * a boolean, so any value passes through.
             */
            @Override
            public void playWithCallback(String pathName, String mergePathName, int duration, int fast, int midi, int bitrate,
                    int isKtv, MergeSegmentListener listener) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        // writeString accepts null. A null path is sent as a null string and is
                        // not rejected here.
                        parcel.writeString(pathName);
                        parcel.writeString(mergePathName);
                        parcel.writeInt(duration);
                        parcel.writeInt(fast);
                        parcel.writeInt(midi);
                        parcel.writeInt(bitrate);
                        parcel.writeInt(isKtv);
                        // With a null listener, a null binder is written. Nothing is called back
                        // through it on this side.
                        IBinder ibinder = null;
                        if(null != listener)
                            ibinder = listener.asBinder();
                        parcel.writeStrongBinder(ibinder);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 644, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setMute2(boolean flag) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        int i = 0;
                        if(flag)
                            i = 1;
                        parcel.writeInt(i);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 645, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void enableHeadset() throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 646, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Note that mergePathName comes first here, whereas playWithCallback writes pathName
             * first. Keep each order as it is, because each is read positionally.
             */
            @Override
            public void queueTrack(String mergePathName, String pathName,
                    long offset, long dura, MergeSegmentListener listener) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeString(mergePathName);
                        parcel.writeString(pathName);
                        // offset and dura are written as longs (8 bytes each), not ints. The
                        // reader must use readLong for both.
                        parcel.writeLong(offset);
                        parcel.writeLong(dura);
                        IBinder ibinder = null;
                        if(null != listener)
                            ibinder = listener.asBinder();
                        parcel.writeStrongBinder(ibinder);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 647, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setLastPlayed(long t) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeLong(t);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 648, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public long getPositionAt(int position) throws RemoteException {
                try {
                    long pos = 0L;
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(position);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 649, parcel, parcel1, 0);
                        parcel1.readException();
                        pos = parcel1.readLong();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                    return pos;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setSource(String filePath, int bitrate) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeString(filePath);
                        parcel.writeInt(bitrate);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 650, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void recordPlayback(String channelId, String flag, int songBitrate, 
                    long lastPausePosition, long playPosition, String songId) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeString(channelId);
                        parcel.writeString(flag);
                        parcel.writeInt(songBitrate);
                        parcel.writeLong(lastPausePosition);
                        parcel.writeLong(playPosition);
                        parcel.writeString(songId);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 651, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public int getStatusOf(int postion) throws RemoteException {
                try {
                    int status = 0;
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(postion);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 652, parcel, parcel1, 0);
                        parcel1.readException();
                        status = parcel1.readInt();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                    return status;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void disableHeadset() throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 653, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setVolumeLevel(int level) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(level);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 654, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setAudioChannel(int channel) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(channel);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 655, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public long getLongValueAt(int position) throws RemoteException {
                try {
                    long ret = 0L;
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(position);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 656, parcel, parcel1, 0);
                        parcel1.readException();
                        ret = parcel1.readLong();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                    return ret;
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setValue(int position, String songHash, long songDuration) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(position);
                        parcel.writeString(songHash);
                        parcel.writeLong(songDuration);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 657, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setSkipCount(int skipCount) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(skipCount);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 658, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setBufferSize(int bufferSize) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(bufferSize);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 659, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setNetworkMode(int mode) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel parcel1 = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(mode);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 660, parcel, parcel1, 0);
                        parcel1.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel1);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void setFlags(boolean firstFlag, boolean secondFlag) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        int flag = 0;
                        if(firstFlag) flag = 1;
                        parcel.writeInt(flag);
                        int flag2 = 0;
                        if(secondFlag) flag2 = 1;
                        parcel.writeInt(flag2);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 661, parcel, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            /**
             * Same encoding as setFlags, with a leading int position: setQueueItem(3, true) writes
             * 3 then 1.
             */
            @Override
            public void setQueueItem(int position, boolean flag) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(position);
                        parcel.writeInt(flag ? 1 : 0);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 662, parcel, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            @Override
            public void removeAt(int position) throws RemoteException {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel, "com.zaltatro.framework.service.IKugouPlaybackService");
                        parcel.writeInt(position);
                        com.lannefen.qmethod.pandoraex.c.l.a(remote, 663, parcel, reply, 0);
                        reply.readException();
                    } finally {
                        com.lannefen.qmethod.pandoraex.c.l.a(reply);
                        com.lannefen.qmethod.pandoraex.c.l.a(parcel);
                    }
                } catch (Throwable thrown) {
                    throw sneakyRethrow(thrown);
                }
            }

            // Rethrows any throwable unchanged without declaring it as a checked exception.
            private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
                // The cast to T is unchecked, and T is inferred as RuntimeException at each call
                // site. The original throwable therefore leaves without a throws clause for its
                // real type. The declared return type is never produced. It only lets callers
                // write "throw sneakyRethrow(...)" so the compiler sees every path end in a throw.
                throw (T) thrown;
            }


            /**
             * The binder that every method passes, together with its own number, to perform the
             * exchange.
             */

        
        }
    }
}
