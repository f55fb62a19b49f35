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
import com.zaltatro.common.player.callback.PlayerEventListener;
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
                            int result = isServiceReady() ? 1 : 0;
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
                        setPlayMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRepeatMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setShuffleMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setQueueMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 6:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getServiceStartTime();
                            reply.writeNoException();
                            // A long result takes eight bytes. The caller must read it back with
                            // readLong; reading an int would leave four bytes unread.
                            reply.writeLong(result);
                            return true;
                        }
                    case 7:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getLastActiveTime();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 8:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isModeSupported(data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 9:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getServiceVersion();
                            reply.writeNoException();
                            // A String result may be null. writeString records null as such, and
                            // the caller's readString returns null again, not an empty string.
                            reply.writeString(s);
                            return true;
                        }
                    case 10:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getPlayerName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 11:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getPlayerState();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 12:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper result = getLastPlayedWrapper();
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
                            int result = isQueueRestored() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 14:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // One int carries the boolean. Per the rule on flag, any nonzero value
                        // switches the setting on.
                        setAutoPlay(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 15:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAutoNext(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 16:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setGaplessEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 17:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isGaplessEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 18:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        restoreQueue();
                        reply.writeNoException();
                        return true;
                    case 19:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        saveQueue();
                        reply.writeNoException();
                        return true;
                    case 20:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The Intent argument uses the same presence int as parcelable results. A
                        // 0 passes null, because intent is never assigned. Any nonzero value is
                        // followed by the Intent's contents, read through Intent.CREATOR.
                        handleIntent(data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : intent);
                        reply.writeNoException();
                        return true;
                    case 21:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        seekToIndex(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 22:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Java evaluates arguments left to right, so the index int is read before
                        // the boolean int. The sender must write them in the same order, or the
                        // index and flag trade places.
                        playAtIndex(data.readInt(), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 23:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPlaying() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 24:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setStreamType(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 25:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlayerType(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 26:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        releasePlayer();
                        reply.writeNoException();
                        return true;
                    case 27:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pause();
                        reply.writeNoException();
                        return true;
                    case 28:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlaySource(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 29:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setFadeDuration(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 30:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setBufferSize(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 31:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stop();
                        reply.writeNoException();
                        return true;
                    case 32:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKeepScreenOn(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 33:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The listener comes in as a strong binder and is wrapped into its
                            // interface. The int read after it must sit after the binder in the
                            // parcel. The boolean result goes back as 1 or 0.
                            int result = registerLyricChangeListener(LyricChangeListener.Stub.asInterface(data.readStrongBinder()), data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 34:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Same layout as the lyric listener case: a binder first, then an int,
                            // with a 1 or 0 result.
                            int result = registerPlayerEventListener(PlayerEventListener.Stub.asInterface(data.readStrongBinder()), data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 35:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getDuration();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 36:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getPosition();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 37:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getBufferedPosition();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 38:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getCurrentMixId();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 39:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getPlayedDuration();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 40:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The int argument is read and passed through as it is. What range is
                            // valid is left to the service method.
                            int result = canSkipTo(data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 41:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        play();
                        reply.writeNoException();
                        return true;
                    case 42:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        next();
                        reply.writeNoException();
                        return true;
                    case 43:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPrepared() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 44:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The name enenty is kept as declared. A null result is sent as a
                            // single 0, with no fields after it.
                            MusicTransParamEnenty enenty = getMusicTransParam();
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
                        previous();
                        reply.writeNoException();
                        return true;
                    case 48:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // This case writes nothing to reply: no status header and no result. Codes
                        // 49 to 55, 620 and 622 do the same. The sending side must not read a
                        // status or value back for these codes.
                        reportEvent(data.readString(), data.readString());
                        return true;
                    case 49:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // No status header is written. The presence int is followed by the
                        // wrapper's fields, or by nothing when it is 0, in which case null is
                        // passed.
                        notifyMusicChanged(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper);
                        return true;
                    case 50:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        notifyMusicUpdated(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper);
                        return true;
                    case 51:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The callback arrives as a binder. No reply is written, so the caller
                        // gets no confirmation that it was stored.
                        setFeesCallback(FeesCallback.Stub.asInterface(data.readStrongBinder()));
                        return true;
                    case 52:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // No reply for this code either. The caller cannot tell here whether any
                        // callback was set.
                        clearFeesCallback();
                        return true;
                    case 53:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // One long is read, so the sender must write eight bytes. Nothing is
                        // written back.
                        notifyFeesResult(data.readLong());
                        return true;
                    case 54:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The listener type is named by its full package path. It arrives as a
                        // binder with no other argument, and no reply follows.
                        setTaskListener(com.zaltatro.framework.tasksys.TaskListener.Stub.asInterface(data.readStrongBinder()));
                        return true;
                    case 55:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearTaskListener();
                        return true;
                    case 56:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        refreshNotification();
                        reply.writeNoException();
                        return true;
                    case 57:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getTrackName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 58:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getArtistName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 59:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getAlbumName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 60:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getFilePath();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 61:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getAlbumId();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 62:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getHash();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 63:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getTrackInfo(data.readString());
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 64:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getDisplayName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 65:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getCoverUrl();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 66:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getSourcePath();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 67:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getAudioId();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 68:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper[] wrappers = getQueue();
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
                        playFromPath(data.readString(), data.readInt(), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 70:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The array comes first, with its length and per-element presence ints,
                        // and the boolean int follows its last element.
                        playQueue(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 71:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        appendQueue(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 72:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Five values in this order: array, boolean, int, boolean, boolean. Both
                        // "readInt() != 0" and the flag form mean nonzero is true, so all three
                        // booleans decode the same way.
                        playQueueAt(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0, data.readInt(),
                                data.readInt() != 0, data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 73:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three values: the array, then two boolean ints. Both booleans come after
                        // the whole array.
                        replaceQueue(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0,
                                data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 74:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Four values: array, boolean, int, boolean. The single plain int sits
                        // between the two booleans, so a sender that writes it first shifts every
                        // later value.
                        playQueueFrom(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0, data.readInt(),
                                data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 75:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same layout as the replace case: the array, then two boolean ints in
                        // parameter order.
                        insertQueue(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0,
                                data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 76:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A single int index. No bounds check happens here; an out-of-range value
                        // reaches the service method as it is.
                        removeFromQueue(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 77:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The first int read binds to the first parameter. Swapping them on
                            // the sending side swaps them here without any error.
                            KGMusicWrapper[] wrappers = getQueueRange(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 78:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in parameter order, with an array result. A null array goes
                            // back as length -1.
                            KGMusicWrapper[] wrappers = getHistoryRange(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 79:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A string, then an int. The string's length prefix comes first, so
                            // the int is read only after all its characters.
                            int result = removeByHash(data.readString(), data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 80:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints bound in order to the first and second parameters. Sending them
                        // reversed moves a different item with no error raised.
                        moveQueueItem(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 81:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getMimeType();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 82:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getFileSize();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 83:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getBitrate();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 84:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getFileId();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 85:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in, one int out. The result is written as it is, with no
                            // mapping to a boolean.
                            int result = computeQueueOffset(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 86:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two longs, sixteen bytes in all. Writing ints here would shift the
                            // second value and anything after it.
                            int result = findQueuePosition(data.readLong(), data.readLong());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 87:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearQueue();
                        reply.writeNoException();
                        return true;
                    case 88:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isQueueEmpty() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 89:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isInitialized() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 90:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getQueueId();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 91:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getQueueName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 92:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getPlaylistName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 93:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getPlaylistId();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 94:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A single int position, passed on unchecked.
                        setQueuePosition(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 95:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getQueuePosition();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 96:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlaylistType(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 97:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isShuffleEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 98:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRepeatEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 99:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getRepeatMode();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 100:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The int comes first, then the boolean int, matching the parameter order.
                        setRepeatModeWithSave(data.readInt(), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 101:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isOnlineMusic() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 102:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getShuffleMode();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 103:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setQueueType(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 104:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The wrapper argument has its own presence int. A 0 passes null, and
                            // the method's boolean answer still goes back as 1 or 0.
                            int result = containsMusic(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper)
                                    ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 105:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A single string. A null sent by the caller arrives as null.
                            int result = containsHash(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 106:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLoopEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 107:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLoopEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 108:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // createIntArray reads a length, then that many ints. A length of -1 gives
                        // a null array, and 0 an empty one.
                        removeIndices(data.createIntArray());
                        reply.writeNoException();
                        return true;
                    case 109:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        reloadQueue();
                        reply.writeNoException();
                        return true;
                    case 110:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getPlaySourceName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 111:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLocalFile() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 112:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isStreaming() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 113:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A long and then a string. The eight-byte long must come first on the
                        // wire.
                        updateMusicId(data.readLong(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 114:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearHistory();
                        reply.writeNoException();
                        return true;
                    case 115:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A long array in, and a plain int out, written without being turned
                            // into a boolean.
                            int result = removeMixIds(data.createLongArray());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 116:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // createStringArray reads a length and then each string. A length of
                            // -1 gives null, and single elements may be null.
                            int result = removeHashes(data.createStringArray());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 117:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlaySourceName(data.readString());
                        reply.writeNoException();
                        return true;
                    case 118:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startBuffering();
                        reply.writeNoException();
                        return true;
                    case 119:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopBuffering();
                        reply.writeNoException();
                        return true;
                    case 120:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The path string comes in. The AudioInfo result uses the presence
                            // int, so null goes back as a lone 0.
                            AudioInfo result = readAudioInfo(data.readString());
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
                        openEffects();
                        reply.writeNoException();
                        return true;
                    case 122:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        closeEffects();
                        reply.writeNoException();
                        return true;
                    case 123:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setEffectsEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 124:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resetEffects();
                        reply.writeNoException();
                        return true;
                    case 125:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints, bound in parameter order.
                        setEffectParam(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 126:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int array result. A null array goes back as length -1, and the
                            // caller's createIntArray returns null.
                            int[] is = getEffectParams();
                            reply.writeNoException();
                            reply.writeIntArray(is);
                            return true;
                        }
                    case 127:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A MusicConInfo array, each element with its own presence int. Nothing
                        // comes back but the status.
                        setMusicConInfos(data.createTypedArray(MusicConInfo.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 128:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A string key in. The MusicConInfo result is null-marked with 1 or 0.
                            MusicConInfo result = getMusicConInfo(data.readString());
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
                            MusicConInfo[] infos = getMusicConInfos();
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
                            int result = updateMusicConInfos(data.createTypedArray(MusicConInfo.CREATOR)) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 131:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isSleepTimerActive() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 132:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getSleepTimerRemaining();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 133:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        cancelSleepTimer();
                        reply.writeNoException();
                        return true;
                    case 134:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isSleepAfterSong() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 135:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getSleepTimerDuration();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 136:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getSleepTimerStart();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 137:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSleepAfterSong(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 138:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isVolumeFadeEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 139:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getVolume();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 140:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        muteVolume();
                        reply.writeNoException();
                        return true;
                    case 141:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A single int, passed through with no clamping here.
                        setVolume(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 142:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getMaxVolume();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 143:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        adjustVolume(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 144:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setBalance(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 145:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setEqPreset(data.readString());
                        reply.writeNoException();
                        return true;
                    case 146:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getEqPreset();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 147:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setVolumeFadeEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 148:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isMuted() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 149:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getBalance();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 150:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getEqName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 151:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper result = getCurrentWrapper();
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
                        setPlayRange(data.readLong(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 153:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAbRepeatEnabled(data.readInt() != 0 ? true : flag);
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
                        clearPlayRange();
                        reply.writeNoException();
                        return true;
                    case 156:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getAudioFormat();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 157:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getChannelCount();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 158:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setHighQuality(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 159:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isHighQuality() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 160:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLowLatency(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 161:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLowLatency() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 162:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isHeadsetConnected() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 163:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getOutputDevice();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 164:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        prependQueue(data.createTypedArray(KGMusicWrapper.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 165:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper[] wrappers = getUpcoming();
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 166:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The Channel uses the presence int. A 0 passes null, because channel is
                        // never assigned.
                        playChannel(data.readInt() != 0 ? Channel.CREATOR.createFromParcel(data) : channel);
                        reply.writeNoException();
                        return true;
                    case 167:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The Channel result is sent with the presence int, and with flag 1
                            // when present.
                            Channel result = getCurrentChannel();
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
                        setChannelIndex(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 169:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        nextChannel();
                        reply.writeNoException();
                        return true;
                    case 170:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        previousChannel();
                        reply.writeNoException();
                        return true;
                    case 171:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setChannelMode(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 172:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getChannelIndex();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 173:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isChannelMode() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 174:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startDlnaSearch();
                        reply.writeNoException();
                        return true;
                    case 175:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopDlnaSearch();
                        reply.writeNoException();
                        return true;
                    case 176:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDlnaConnected() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 177:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDlnaPlaying() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 178:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDlnaSearching() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 179:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDlnaEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 180:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setDlnaEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 181:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDlnaAvailable() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 182:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = connectDlnaDevice(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 183:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = disconnectDlnaDevice(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 184:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRemoteOutput() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 185:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDlnaDevice(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 186:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = renameDlnaDevice(data.readString(), data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 187:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = toggleDlnaPlayback(data.readInt() != 0 ? true : flag) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 188:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDlnaMuted() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 189:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getDlnaDeviceName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 190:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // One float takes four bytes. A sender writing an int here would be
                        // misread as a float with the same bits.
                        setDlnaVolume(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 191:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        seekDlna(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 192:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDlnaSeekable() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 193:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getDlnaVolume();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 194:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setDlnaState(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 195:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setDlnaMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 196:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getDlnaDeviceId();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 197:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getDlnaDeviceAddress();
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
                            String s = requestDlnaAction(data.readString(), data.readString(), data.readString());
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 200:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDlnaDeviceOnline(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 201:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isFmPlaying() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 202:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isFmPrepared() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 203:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        playFm();
                        reply.writeNoException();
                        return true;
                    case 204:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pauseFm();
                        reply.writeNoException();
                        return true;
                    case 205:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopFm();
                        reply.writeNoException();
                        return true;
                    case 206:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        nextFm();
                        reply.writeNoException();
                        return true;
                    case 207:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        previousFm();
                        reply.writeNoException();
                        return true;
                    case 208:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        refreshFm();
                        reply.writeNoException();
                        return true;
                    case 209:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isFmLoading() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 210:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isFmMode() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 211:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getFmDuration();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 212:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getFmPosition();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 213:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        seekFm(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 214:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setFmVolume(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 215:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A RadioEntry array comes first, then an int. The int is read only after
                        // the last element's fields.
                        setRadioEntries(data.createTypedArray(RadioEntry.CREATOR), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 216:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The name entry is kept as declared. A null result goes back as a
                            // single 0.
                            RadioEntry entry = getCurrentRadioEntry();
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
                        addPlayStateListener(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 219:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removePlayStateListener(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 220:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The same listener type as the play-state case but a separate
                        // registration, so a binder added here must be removed through the FM
                        // removal code.
                        addFmStateListener(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 221:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removeFmStateListener(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 222:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getFmChannelId();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 223:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setFmChannel(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 224:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setFmQuality(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 225:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearRadioEntries();
                        reply.writeNoException();
                        return true;
                    case 226:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getFmQuality();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 227:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The Bundle has a presence int. A 0 passes null, because bundle is never
                        // assigned.
                        setFmExtras(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : bundle);
                        reply.writeNoException();
                        return true;
                    case 228:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A string and then an int, in parameter order.
                        playFmByKey(data.readString(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 229:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRingtonePlaying() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 230:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRingtonePrepared() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 231:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The ringtone has a presence int. A 0 passes null, because ringtone is
                        // never assigned.
                        playRingtone(data.readInt() != 0 ? SimpleRingtone.CREATOR.createFromParcel(data) : ringtone);
                        reply.writeNoException();
                        return true;
                    case 232:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pauseRingtone();
                        reply.writeNoException();
                        return true;
                    case 233:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resumeRingtone();
                        reply.writeNoException();
                        return true;
                    case 234:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopRingtone();
                        reply.writeNoException();
                        return true;
                    case 235:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        releaseRingtone();
                        reply.writeNoException();
                        return true;
                    case 236:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRingtoneVolume(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 237:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getRingtonePosition();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 238:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getRingtonePath();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 239:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Same presence layout as the play-ringtone case, with a boolean
                            // answer as 1 or 0.
                            int result = isSameRingtone(data.readInt() != 0 ? SimpleRingtone.CREATOR.createFromParcel(data) : ringtone)
                                    ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 240:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRingtonePaused() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 241:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        addRingtoneListener(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 242:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removeRingtoneListener(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 243:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopPreview();
                        reply.writeNoException();
                        return true;
                    case 244:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two independent presence ints, each right before its own object. The
                        // literal null for the file and offset for the HashOffset both pass null
                        // when absent.
                        playPreview(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null,
                                data.readInt() != 0 ? HashOffset.CREATOR.createFromParcel(data) : offset);
                        reply.writeNoException();
                        return true;
                    case 245:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The two parcelables come first, each with its presence int, and then two
                        // longs. The longs are read only after the HashOffset's fields, or after
                        // its 0 marker.
                        playPreviewRange(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null,
                                data.readInt() != 0 ? HashOffset.CREATOR.createFromParcel(data) : offset,
                                data.readLong(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 246:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A long, then two strings. The long's eight bytes come first.
                        playPreviewByHash(data.readLong(), data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 247:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two strings in parameter order.
                        playPreviewByPath(data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 248:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two strings, then one int.
                        playPreviewWithType(data.readString(), data.readString(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 249:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The file's presence int and fields come first. The boolean int follows
                        // them, or follows the 0 marker directly when the file is absent.
                        playFileWithOption(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : file,
                                data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 250:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPreviewPlaying() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 251:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The boolean int comes first here and the plain int second, the reverse
                        // of several other cases.
                        setPreviewMode(data.readInt() != 0 ? true : flag, data.readInt());
                        reply.writeNoException();
                        return true;
                    case 252:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPreviewLoop(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 253:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pausePreview();
                        reply.writeNoException();
                        return true;
                    case 254:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPreviewPaused() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 255:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPreviewPrepared() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 256:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPreviewLoop() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 257:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPreviewMuted(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 258:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getPreviewPosition();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 259:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            double result = getPreviewProgress();
                            reply.writeNoException();
                            // A double result takes eight bytes and must be read back with
                            // readDouble.
                            reply.writeDouble(result);
                            return true;
                        }
                    case 260:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getPreviewDuration();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 261:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resumePreview();
                        reply.writeNoException();
                        return true;
                    case 262:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int array argument. A length of -1 on the wire passes null to the
                        // method.
                        setEqBands(data.createIntArray());
                        reply.writeNoException();
                        return true;
                    case 263:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int[] is = getEqBands();
                            reply.writeNoException();
                            reply.writeIntArray(is);
                            return true;
                        }
                    case 264:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getEqBandCount();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 265:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The int argument and the int result are both passed through
                            // unchanged.
                            int result = getEqBandLevel(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 266:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getEqMode();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 267:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setEqEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 268:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A string array, which may be null if the sender writes length -1.
                        setEqPresetNames(data.createStringArray());
                        reply.writeNoException();
                        return true;
                    case 269:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        applyEqPreset(data.readString());
                        reply.writeNoException();
                        return true;
                    case 270:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resetEq();
                        reply.writeNoException();
                        return true;
                    case 271:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three values: an int, a boolean int, then the Initiator's presence int
                        // and fields. A 0 passes null, because initiator is never assigned.
                        setPlayModeFrom(data.readInt(), data.readInt() != 0 ? true : flag,
                                data.readInt() != 0 ? Initiator.CREATOR.createFromParcel(data) : initiator);
                        reply.writeNoException();
                        return true;
                    case 272:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Four values: int, boolean, int, and then the Initiator with its presence
                        // int. The second plain int sits between the boolean and the parcelable.
                        setPlayModeWithIndex(data.readInt(), data.readInt() != 0 ? true : flag, data.readInt(),
                                data.readInt() != 0 ? Initiator.CREATOR.createFromParcel(data) : initiator);
                        reply.writeNoException();
                        return true;
                    case 273:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resetPlayMode();
                        reply.writeNoException();
                        return true;
                    case 274:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getPlayModeSource();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 275:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startRecord();
                        reply.writeNoException();
                        return true;
                    case 276:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRecordEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 277:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopRecord();
                        reply.writeNoException();
                        return true;
                    case 278:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pauseRecord();
                        reply.writeNoException();
                        return true;
                    case 279:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRecording() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 280:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setDesktopLyricEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 281:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDesktopLyricEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 282:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLockScreenLyricEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 283:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLockScreenLyricEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 284:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricOffset(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 285:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLyricLoaded() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 286:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricVisible(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 287:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        loadLyric(data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 288:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Five values in order: string, long, int, boolean, int. Mixed widths mean
                        // any change in order or type on one side breaks every later read.
                        loadLyricWithOptions(data.readString(), data.readLong(), data.readInt(), data.readInt() != 0 ? true : flag,
                                data.readInt());
                        reply.writeNoException();
                        return true;
                    case 289:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two strings, then a long.
                        searchLyric(data.readString(), data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 290:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearLyric();
                        reply.writeNoException();
                        return true;
                    case 291:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        reloadLyric();
                        reply.writeNoException();
                        return true;
                    case 292:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLyricSearching() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 293:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPlaybackListener(com.zaltatro.framework.service.PlaybackListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 294:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricPath(data.readString());
                        reply.writeNoException();
                        return true;
                    case 295:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearPlaybackListener();
                        reply.writeNoException();
                        return true;
                    case 296:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricHash(data.readString());
                        reply.writeNoException();
                        return true;
                    case 297:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints, bound to the first and second parameters in order.
                        setLyricColors(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 298:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricFontSize(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 299:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricLineCount(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 300:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricTranslationEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 301:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLyricTranslationEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 302:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isLyricTransliterationEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 303:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricFont(data.readString());
                        reply.writeNoException();
                        return true;
                    case 304:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricTransliterationEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 305:
                        {
                            // The boolean answer is written as 1 or 0.
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = hasLyric() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 306:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The lyric state listener is registered separately from the play and FM
                        // ones. Its removal arrives under code 325.
                        addLyricStateListener(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 307:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLyricAlign(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 308:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGFile has a presence int, and null is passed when it is 0.
                        cacheFile(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : file);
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
                        setCacheSize(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 312:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        deleteCache(data.readString());
                        reply.writeNoException();
                        return true;
                    case 313:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A string, then two ints, in parameter order.
                        cacheRange(data.readString(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 314:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isCaching() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 315:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startCache();
                        reply.writeNoException();
                        return true;
                    case 316:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopCache();
                        reply.writeNoException();
                        return true;
                    case 317:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearCache();
                        reply.writeNoException();
                        return true;
                    case 318:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getCacheProgress();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 319:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getCacheState();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 320:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getCacheCount();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 321:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getBufferPercent();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 322:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getNetworkType();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 323:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isNetworkAvailable() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 324:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isWifiOnly() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 325:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removeLyricStateListener(com.zaltatro.common.player.callback.PlayStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 326:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A float speed is passed through as it is. No range is enforced here.
                        setPlaybackSpeed(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 327:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints in parameter order.
                        setFadeInOut(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 328:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setCrossfadeDuration(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 329:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getCrossfadeDuration();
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
                        joinKuqun(data.readInt() != 0 ? KuqunInfo.CREATOR.createFromParcel(data) : info,
                                com.zaltatro.android.kuqun.player.KuqunPlayerCallback.Stub.asInterface(data.readStrongBinder()),
                                data.readString());
                        reply.writeNoException();
                        return true;
                    case 333:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the callback binder, then a string. The binder sits in the
                        // middle here.
                        joinKuqunById(data.readInt(), com.zaltatro.android.kuqun.player.KuqunPlayerCallback.Stub.asInterface(data.readStrongBinder()),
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
                        leaveKuqun();
                        reply.writeNoException();
                        return true;
                    case 336:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then a string, then the callback binder. Unlike the join-by-id
                        // case, the string comes before the binder here.
                        joinKuqunWithToken(data.readInt(), data.readString(),
                                com.zaltatro.android.kuqun.player.KuqunPlayerCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 337:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the callback binder.
                        rejoinKuqun(data.readInt(), com.zaltatro.android.kuqun.player.KuqunPlayerCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 338:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two strings, then a long, with a boolean answer as 1 or 0.
                            int result = sendKuqunMessage(data.readString(), data.readString(), data.readLong()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 339:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunSource(data.readString());
                        reply.writeNoException();
                        return true;
                    case 340:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunMember(data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 341:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunMuted(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 342:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The KuqunInfo uses its presence int, and a 0 passes null, because
                            // info is never assigned.
                            int result = isSameKuqun(data.readInt() != 0 ? KuqunInfo.CREATOR.createFromParcel(data) : info) ? 1
                                    : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 343:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunRole(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 344:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunName(data.readString());
                        reply.writeNoException();
                        return true;
                    case 345:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunCover(data.readString());
                        reply.writeNoException();
                        return true;
                    case 346:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunState(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 347:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunNotice(data.readString());
                        reply.writeNoException();
                        return true;
                    case 348:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getKuqunName();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 349:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getKuqunCover();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 350:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The KGMusic result uses the presence int, so null goes back as a
                            // lone 0.
                            KGMusic result = getKuqunMusic();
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
                            KGMusicFavWrapper result = getKuqunFavorite();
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
                            KGMusicFavWrapper result = findKuqunFavorite(data.readString());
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
                            int result = getKuqunState();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 354:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunPlaying() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 355:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunMode() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 356:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunMode(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 357:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper[] wrappers = getKuqunQueue();
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 358:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A KGMusicFavWrapper array result. A null array goes back as length
                            // -1.
                            KGMusicFavWrapper[] wrappers = getKuqunFavorites();
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 359:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKuqunMemberCount();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 360:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKuqunRole();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 361:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startKuqunHeartbeat();
                        reply.writeNoException();
                        return true;
                    case 362:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopKuqunHeartbeat();
                        reply.writeNoException();
                        return true;
                    case 363:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunVolume(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 364:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunOwner(data.readInt()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 365:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        clearKuqunQueue();
                        reply.writeNoException();
                        return true;
                    case 366:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A KGMusic array, then an int array, then a long. Each array carries
                            // its own length, so the long comes after both.
                            int result = setKuqunQueue(data.createTypedArray(KGMusic.CREATOR), data.createIntArray(),
                                    data.readLong()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 367:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunLive() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 368:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunReconnecting() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 369:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The Bundle, then the KGMusic, each with its own presence int, and last a
                        // KuqunLyricSegment array. The literal null for the Bundle and music for
                        // the KGMusic both pass null.
                        playKuqunMusic(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null,
                                data.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(data) : music,
                                data.createTypedArray(KuqunLyricSegment.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 370:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGMusic with its presence int, then an int read after its fields.
                        playKuqunMusicAt(data.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(data) : music, data.readInt());
                        reply.writeNoException();
                        return true;
                    case 371:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A KuqunLyricSegment array, which may be null when the length is -1.
                        setKuqunLyricSegments(data.createTypedArray(KuqunLyricSegment.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 372:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int array argument. Length -1 passes null.
                        setKuqunFlags(data.createIntArray());
                        reply.writeNoException();
                        return true;
                    case 373:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKuqunQuality();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 374:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKuqunLatency();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 375:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunLowLatency(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 376:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A string, then a playlist callback binder.
                        loadKuqunPlaylist(data.readString(), com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 377:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        cancelKuqunPlaylist();
                        reply.writeNoException();
                        return true;
                    case 378:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGMusic with its presence int, then the callback binder.
                        addKuqunMusic(data.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(data) : music,
                                com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 379:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The wrapper with its presence int, then the callback binder.
                        addKuqunWrapper(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper,
                                com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 380:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGFile with its presence int, then the callback binder.
                        addKuqunFile(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : file,
                                com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 381:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startKuqunLive();
                        reply.writeNoException();
                        return true;
                    case 382:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunLiveMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 383:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopKuqunLive();
                        reply.writeNoException();
                        return true;
                    case 384:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunLiveHash(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 385:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A long argument here, not an int. The sender must write eight bytes.
                            int result = isKuqunLiveId(data.readLong()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 386:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunLiveStarted() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 387:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunLivePaused() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 388:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunLiveMuted() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 389:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunLiveBuffering() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 390:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunLiveError() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 391:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getKuqunLiveUrl();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 392:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper result = getKuqunLiveMusic();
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
                        addKuqunPlaylistCallback(com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 394:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removeKuqunPlaylistCallback(com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 395:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A string, then a long.
                        syncKuqunProgress(data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 396:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The live callback uses the same binder type as the playlist callbacks
                        // but a separate code pair, 396 and 397.
                        addKuqunLiveCallback(com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 397:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removeKuqunLiveCallback(com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 398:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunMicOn() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 399:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunSpeakerOn() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 400:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunRecording() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 401:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunEchoOn() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 402:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunAccompanyOn() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 403:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunPublishing() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 404:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKuqunMicVolume(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 405:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The boolean int comes first, then a plain int.
                        setKuqunMicState(data.readInt() != 0 ? true : flag, data.readInt());
                        reply.writeNoException();
                        return true;
                    case 406:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints in parameter order.
                        setKuqunMixVolume(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 407:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints in parameter order, with a layout like the mix volume case.
                        setKuqunVolumes(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 408:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startKuqunPublish();
                        reply.writeNoException();
                        return true;
                    case 409:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopKuqunPublish();
                        reply.writeNoException();
                        return true;
                    case 410:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startKuqunMic();
                        reply.writeNoException();
                        return true;
                    case 411:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopKuqunMic();
                        reply.writeNoException();
                        return true;
                    case 412:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints, then a string.
                        sendKuqunCommand(data.readInt(), data.readInt(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 413:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Four values with mixed widths: int, long, int, string. An int result
                            // comes back.
                            int result = sendKuqunRequest(data.readInt(), data.readLong(), data.readInt(), data.readString());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 414:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int, then the Bundle with its presence int. A 0 passes null.
                            int result = sendKuqunBundle(data.readInt(),
                                    data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : bundle);
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 415:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int and a string in. The String result may be null.
                            String s = queryKuqunValue(data.readInt(), data.readString());
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 416:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int and a string in, with a plain int result.
                            int result = queryKuqunState(data.readInt(), data.readString());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 417:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGMusic with its presence int, then the callback binder.
                        insertKuqunMusic(data.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(data) : music,
                                com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 418:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGFile with its presence int, then the callback binder.
                        insertKuqunFile(data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : file,
                                com.zaltatro.android.kuqun.player.KuqunPlaylistCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 419:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then a boolean int.
                        setKuqunOption(data.readInt(), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 420:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKuqunAudioFocus() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 421:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long result = getKuqunLiveDuration();
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 422:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvMode() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 423:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvPrepared() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 424:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvPlaying() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 425:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvMode(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 426:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvSong(data.readString()) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 427:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvScoring() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 428:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvScoring(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 429:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two strings, then an int.
                        prepareKtvSong(data.readString(), data.readString(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 430:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three ints in parameter order.
                        setKtvPitch(data.readInt(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 431:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints, then a byte array. The array's length prefix comes first, and
                        // -1 passes null.
                        writeKtvData(data.readInt(), data.readInt(), data.createByteArray());
                        reply.writeNoException();
                        return true;
                    case 432:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints, then two float arrays. Each array has its own length prefix,
                        // so their sizes need not match on the wire.
                        setKtvPitchData(data.readInt(), data.readInt(), data.createFloatArray(), data.createFloatArray());
                        reply.writeNoException();
                        return true;
                    case 433:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resetKtv();
                        reply.writeNoException();
                        return true;
                    case 434:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvEarbackEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 435:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvEarbackEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 436:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvAccompanyVolume(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 437:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvVoiceVolume(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 438:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvTone(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 439:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvReverb(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 440:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resetKtvEffects();
                        reply.writeNoException();
                        return true;
                    case 441:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A float result takes four bytes and must be read back with
                            // readFloat.
                            float result = getKtvTone();
                            reply.writeNoException();
                            reply.writeFloat(result);
                            return true;
                        }
                    case 442:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvOriginalSinger() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 443:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvOriginalSinger(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 444:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKtvScore(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 445:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvHeadsetMode() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 446:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvHeadsetMode(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 447:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A string in and a plain int out.
                            int result = getKtvSongScore(data.readString());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 448:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvDenoiseEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 449:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvDenoiseEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 450:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKtvLineScore(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 451:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKtvSentenceScore(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 452:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKtvLyricLineCount(data.readString());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 453:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKtvTotalScore();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 454:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvPaused() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 455:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvPaused(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 456:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A float in and an int out. The int is written as it is, with no
                            // mapping to a boolean.
                            int result = setKtvVoiceGain(data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 457:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = setKtvMusicGain(data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 458:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = setKtvEchoLevel(data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 459:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = setKtvReverbLevel(data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 460:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = setKtvRoomSize(data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 461:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Three ints, then a float, with an int result.
                            int result = configureKtvEffect(data.readInt(), data.readInt(), data.readInt(), data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 462:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvEffectEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 463:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvEffectEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 464:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvBass(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 465:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvTreble(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 466:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvMid(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 467:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvDelay(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 468:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvDecay(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 469:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvDamping(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 470:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvWidth(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 471:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        applyKtvEffects();
                        reply.writeNoException();
                        return true;
                    case 472:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvAutoTuneEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 473:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvAutoTuneEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 474:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two strings, then a string array, with an int result.
                            int result = startKtvMix(data.readString(), data.readString(), data.createStringArray());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 475:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Four strings in parameter order.
                            int result = startKtvMixFiles(data.readString(), data.readString(), data.readString(),
                                    data.readString());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 476:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A string in and an int out.
                            int result = getKtvMixState(data.readString());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 477:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvMixing() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 478:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isKtvMixDone() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 479:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvMixCancelled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 480:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvMixQuality(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 481:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKtvMixProgress();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 482:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvMixEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 483:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The listener arrives as a binder with no other argument. Its type is
                        // resolved in this package.
                        setServiceEventListener(ServiceEventListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 484:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getAudioEffectType();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 485:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAudioEffectType(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 486:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isAudioEffectEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 487:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setAudioEffectEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 488:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isSurroundEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 489:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSurroundEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 490:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getSurroundMode();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 491:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSurroundMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 492:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isBassBoostEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 493:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setBassBoostEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 494:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = toggleVirtualizer(data.readInt() != 0 ? true : flag) ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 495:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isVirtualizerEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 496:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setVirtualizerStrength(data.readFloat());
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
                            int result = getEffectLevel(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 501:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int, then a float, with an int result.
                            int result = setEffectLevel(data.readInt(), data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 502:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A float in and an int out.
                            int result = setBassStrength(data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 503:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getBassStrength();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 504:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getVirtualizerStrength();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 505:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getReverbPreset();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 506:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isReverbEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 507:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setReverbEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 508:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setReverbParam(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 509:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three floats, read in parameter order.
                        setSpatialPosition(data.readFloat(), data.readFloat(), data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 510:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSpatialEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 511:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two floats, read in parameter order.
                        setStereoWidth(data.readFloat(), data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 512:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isSpatialEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 513:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setHeadTrackingEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 514:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSpatialRoomSize(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 515:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three floats, then an int.
                        setSpatialSource(data.readFloat(), data.readFloat(), data.readFloat(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 516:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSpatialMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 517:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Six values: three floats, two ints, one float. The types alternate,
                            // so the order must match exactly.
                            int result = configureSpatialSource(data.readFloat(), data.readFloat(), data.readFloat(), data.readInt(),
                                    data.readInt(), data.readFloat());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 518:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removeSpatialSource(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 519:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then three floats. The int comes first here, unlike the
                        // add-source layout.
                        moveSpatialSource(data.readInt(), data.readFloat(), data.readFloat(), data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 520:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Three ints in parameter order.
                        setSpatialSourceParams(data.readInt(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 521:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then a float.
                        setSpatialSourceGain(data.readInt(), data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 522:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A byte array whose length prefix comes first. Length -1 passes null.
                        loadEffectConfig(data.createByteArray());
                        reply.writeNoException();
                        return true;
                    case 523:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A byte array in and an int array out. A null result goes back as
                            // length -1.
                            int[] is = parseEffectConfig(data.createByteArray());
                            reply.writeNoException();
                            reply.writeIntArray(is);
                            return true;
                        }
                    case 524:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setEffectConfig(data.createIntArray());
                        reply.writeNoException();
                        return true;
                    case 525:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            byte[] bs = getEffectConfig();
                            reply.writeNoException();
                            // A byte array result. A null array goes back as length -1.
                            reply.writeByteArray(bs);
                            return true;
                        }
                    case 526:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int in and an int array out.
                            int[] is = getEffectConfigFor(data.readInt());
                            reply.writeNoException();
                            reply.writeIntArray(is);
                            return true;
                        }
                    case 527:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isEffectConfigLoaded() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 528:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setEffectConfigEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 529:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Six values: boolean, int, string array, long array, boolean array,
                        // string array. Each array carries its own length, and a -1 length gives
                        // null for that array alone.
                        updateDownloadStates(data.readInt() != 0 ? true : flag, data.readInt(), data.createStringArray(),
                                data.createLongArray(), data.createBooleanArray(), data.createStringArray());
                        reply.writeNoException();
                        return true;
                    case 530:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String[] ss = getDownloadHashes();
                            reply.writeNoException();
                            // A string array result. A null array goes back as length -1.
                            reply.writeStringArray(ss);
                            return true;
                        }
                    case 531:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isSyncPlaying() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 532:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopSyncPlay();
                        reply.writeNoException();
                        return true;
                    case 533:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startSyncPlay();
                        reply.writeNoException();
                        return true;
                    case 534:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isSyncConnected() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 535:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The callback arrives as a binder, wrapped by its full type name.
                        setSyncPlayerCallback(com.zaltatro.common.player.syncplayer.SyncPlayerCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 536:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A long, two strings, then a long.
                        joinSyncRoom(data.readLong(), data.readString(), data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 537:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        leaveSyncRoom();
                        reply.writeNoException();
                        return true;
                    case 538:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same layout as joining: long, string, string, long.
                        createSyncRoom(data.readLong(), data.readString(), data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 539:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        closeSyncRoom();
                        reply.writeNoException();
                        return true;
                    case 540:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A string, then two longs.
                        syncPlayProgress(data.readString(), data.readLong(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 541:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same layout as the play progress case: a string, then two longs.
                        syncPauseProgress(data.readString(), data.readLong(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 542:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        syncSeek(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 543:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A long, then two strings.
                        inviteSyncUser(data.readLong(), data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 544:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pauseSync();
                        reply.writeNoException();
                        return true;
                    case 545:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resumeSync();
                        reply.writeNoException();
                        return true;
                    case 546:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resetSync();
                        reply.writeNoException();
                        return true;
                    case 547:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then a long.
                        setSyncState(data.readInt(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 548:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSyncVolume(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 549:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in and a long array out.
                            long[] ls = getSyncTimestamps(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeLongArray(ls);
                            return true;
                        }
                    case 550:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in and a byte array out. A null array goes back as length
                            // -1.
                            byte[] bs = getSyncData(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeByteArray(bs);
                            return true;
                        }
                    case 551:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setSyncMode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 552:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            long[] ls = getSyncUserIds();
                            reply.writeNoException();
                            reply.writeLongArray(ls);
                            return true;
                        }
                    case 553:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A long in and a string array out.
                            String[] ss = getSyncUserNames(data.readLong());
                            reply.writeNoException();
                            reply.writeStringArray(ss);
                            return true;
                        }
                    case 554:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String[] ss = getSyncUserAvatars(data.readLong());
                            reply.writeNoException();
                            reply.writeStringArray(ss);
                            return true;
                        }
                    case 555:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getSyncUserCount();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 556:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, a long, then a string.
                        sendSyncMessage(data.readInt(), data.readLong(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 557:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        showFloatTask();
                        reply.writeNoException();
                        return true;
                    case 558:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        hideFloatTask();
                        reply.writeNoException();
                        return true;
                    case 559:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The TaskItemEntity has a presence int. A 0 passes null, because entity
                        // is never assigned.
                        addFloatTask(data.readInt() != 0 ? TaskItemEntity.CREATOR.createFromParcel(data) : entity);
                        reply.writeNoException();
                        return true;
                    case 560:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Same presence layout as adding a task.
                        removeFloatTask(data.readInt() != 0 ? TaskItemEntity.CREATOR.createFromParcel(data) : entity);
                        reply.writeNoException();
                        return true;
                    case 561:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setFloatTaskState(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 562:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startRunMode();
                        reply.writeNoException();
                        return true;
                    case 563:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopRunMode();
                        reply.writeNoException();
                        return true;
                    case 564:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pauseRunMode();
                        reply.writeNoException();
                        return true;
                    case 565:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resumeRunMode();
                        reply.writeNoException();
                        return true;
                    case 566:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resetRunMode();
                        reply.writeNoException();
                        return true;
                    case 567:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRunModeEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 568:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRunTempo(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 569:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The array, then the boolean int.
                        setRunQueue(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 570:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The position int comes before the array here, then the boolean int after
                        // the array's last element.
                        insertQueueAt(data.readInt(), data.createTypedArray(KGMusicWrapper.CREATOR),
                                data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 571:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        appendRunQueue(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 572:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The array, an int, and two booleans. The String result may be null.
                            String s = playQueueForResult(data.createTypedArray(KGMusicWrapper.CREATOR), data.readInt(),
                                    data.readInt() != 0, data.readInt() != 0 ? true : flag);
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 573:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getUgcTaskId();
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
                        cancelUgcTask(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 576:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        retryUgcTask(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 577:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A long array argument. Length -1 passes null.
                        removeUgcTasks(data.createLongArray());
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
                        addUgcTaskCallback(com.zaltatro.android.ugc.UgcTaskCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 581:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removeUgcTaskCallback(com.zaltatro.android.ugc.UgcTaskCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 582:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startUgcTasks();
                        reply.writeNoException();
                        return true;
                    case 583:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The wrapper has its presence int, and the boolean answer goes back
                            // as 1 or 0.
                            int result = isCurrentMusic(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper)
                                    ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 584:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getUgcTaskCount();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 585:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in and a wrapper array out. A null array goes back as
                            // length -1.
                            KGMusicWrapper[] wrappers = getRunQueueRange(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 586:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper[] wrappers = getRunQueue();
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 587:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRunModeEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 588:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRunAutoTempo(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 589:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isRunAutoTempo() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 590:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The RunMaplocation has a presence int. A 0 passes null, because
                        // maplocation is never assigned.
                        updateRunLocation(data.readInt() != 0 ? RunMaplocation.CREATOR.createFromParcel(data) : maplocation);
                        reply.writeNoException();
                        return true;
                    case 591:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The location result is null-marked with 1 or 0, with flag 1 when
                            // present.
                            RunMaplocation result = getRunStartLocation();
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
                            RunMaplocation result = getRunLastLocation();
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
                            List list = getRunLocations();
                            reply.writeNoException();
                            reply.writeTypedList(list);
                            return true;
                        }
                    case 594:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A float result, four bytes.
                            float result = getRunDistance();
                            reply.writeNoException();
                            reply.writeFloat(result);
                            return true;
                        }
                    case 595:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A float array result. A null array goes back as length -1.
                            float[] fs = getRunSpeeds();
                            reply.writeNoException();
                            reply.writeFloatArray(fs);
                            return true;
                        }
                    case 596:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startRunTracking();
                        reply.writeNoException();
                        return true;
                    case 597:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setRunVoiceEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 598:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pauseRunTracking();
                        reply.writeNoException();
                        return true;
                    case 599:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopRunTracking();
                        reply.writeNoException();
                        return true;
                    case 600:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The queue callback arrives as a binder. Its removal is code 601.
                        addPlayQueueCallback(com.zaltatro.framework.service.entity.PlayQueueCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 601:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        removePlayQueueCallback(com.zaltatro.framework.service.entity.PlayQueueCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 602:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        notifyQueueChanged();
                        reply.writeNoException();
                        return true;
                    case 603:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getQueueVersion();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 604:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setQueue(data.createTypedArray(KGMusicWrapper.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 605:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The KGMusic has its presence int, and a 0 passes null.
                        removeMusic(data.readInt() != 0 ? KGMusic.CREATOR.createFromParcel(data) : music);
                        reply.writeNoException();
                        return true;
                    case 606:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then a string.
                        setQueueTag(data.readInt(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 607:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // A wrapper array argument. Length -1 passes null.
                        removeWrappers(data.createTypedArray(KGMusicWrapper.CREATOR));
                        reply.writeNoException();
                        return true;
                    case 608:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // The wrapper has its presence int, and a 0 passes null.
                        updateWrapper(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper);
                        reply.writeNoException();
                        return true;
                    case 609:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // A string and a boolean int in, and a long result.
                            long result = getMusicIdByHash(data.readString(), data.readInt() != 0 ? true : flag);
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 610:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startPreload();
                        reply.writeNoException();
                        return true;
                    case 611:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopPreload();
                        reply.writeNoException();
                        return true;
                    case 612:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isPreloading() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 613:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPreloadCount(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 614:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setPreloadEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 615:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The accessor is sent back as a binder. When it is null, the null
                            // binder local is written instead, and the caller's readStrongBinder
                            // gets null.
                            com.zaltatro.common.ipc.RemoteAccessor accessor = getRemoteAccessor();
                            reply.writeNoException();
                            reply.writeStrongBinder(accessor != null ? accessor.asBinder() : binder);
                            return true;
                        }
                    case 616:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        bindRemote();
                        reply.writeNoException();
                        return true;
                    case 617:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        unbindRemote();
                        reply.writeNoException();
                        return true;
                    case 618:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        refreshRemote();
                        reply.writeNoException();
                        return true;
                    case 619:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            KGMusicWrapper[] wrappers = getPreloadedWrappers();
                            reply.writeNoException();
                            reply.writeTypedArray(wrappers, 1);
                            return true;
                        }
                    case 620:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setBackgroundMode(data.readInt() != 0 ? true : flag);
                        // No status header and no result are written, so the sender must not read
                        // a reply for this code.
                        return true;
                    case 621:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // The wrapper has its presence int, and the boolean answer goes back
                            // as 1 or 0.
                            int result = isPreloaded(data.readInt() != 0 ? KGMusicWrapper.CREATOR.createFromParcel(data) : wrapper)
                                    ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 622:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Nothing at all is written to reply for this code.
                        trimMemory();
                        return true;
                    case 623:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getDebugInfo();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 624:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = isDebugEnabled() ? 1 : 0;
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 625:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setDebugEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 626:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setLogEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 627:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            String s = getLogPath();
                            reply.writeNoException();
                            reply.writeString(s);
                            return true;
                        }
                    case 628:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the info listener binder.
                        setKtvInfoListener(data.readInt(), com.zaltatro.ktv.framework.service.OnPlayerInfoListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 629:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two ints, then a boolean int.
                        setKtvTrack(data.readInt(), data.readInt(), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 630:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvTrackVolume(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 631:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvTrackPan(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 632:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in and a plain int out.
                            int result = getKtvTrackState(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 633:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the prepared listener binder.
                        setKtvPreparedListener(data.readInt(), OnPlayerPreparedListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 634:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the error listener binder.
                        setKtvErrorListener(data.readInt(), com.zaltatro.ktv.framework.service.OnPlayerErrorListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 635:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        releaseKtvPlayer(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 636:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the completion listener binder.
                        setKtvCompletionListener(data.readInt(), com.zaltatro.ktv.framework.service.OnPlayerCompletionListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 637:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Only a binder here. Unlike the neighboring listener cases, no int comes
                        // before it.
                        setKtvStartRecordListener(OnPlayerStartRecordListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 638:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then the state listener binder.
                        setKtvStateListener(data.readInt(), com.zaltatro.ktv.framework.service.OnPlayerStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 639:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        startKtvPlayer(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 640:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        pauseKtvPlayer(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 641:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        stopKtvPlayer(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 642:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // Two ints in and an int out, written as it is.
                            int result = seekKtvPlayer(data.readInt(), data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 643:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKtvPlayerCount();
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 644:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Eight values: two strings, five ints, then the merge listener binder.
                        // The binder is read last.
                        mergeKtvSegments(data.readString(), data.readString(), data.readInt(), data.readInt(),
                                data.readInt(), data.readInt(), data.readInt(),
                                com.zaltatro.ktv.framework.service.MergeSegmentListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 645:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvMergeEnabled(data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 646:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        cancelKtvMerge();
                        reply.writeNoException();
                        return true;
                    case 647:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two strings, two longs, then the merge listener binder.
                        mergeKtvRange(data.readString(), data.readString(), data.readLong(), data.readLong(),
                                com.zaltatro.ktv.framework.service.MergeSegmentListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 648:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        seekKtvRecord(data.readLong());
                        reply.writeNoException();
                        return true;
                    case 649:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int in and a long out, which the caller must read with readLong.
                            long result = getKtvPlayerPosition(data.readInt());
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 650:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        setKtvSource(data.readString(), data.readInt());
                        reply.writeNoException();
                        return true;
                    case 651:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Six values: string, string, int, long, long, string.
                        prepareKtvRecord(data.readString(), data.readString(), data.readInt(), data.readLong(),
                                data.readLong(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 652:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            int result = getKtvPlayerState(data.readInt());
                            reply.writeNoException();
                            reply.writeInt(result);
                            return true;
                        }
                    case 653:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resetKtvPlayers();
                        reply.writeNoException();
                        return true;
                    case 654:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resumeKtvPlayer(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 655:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        prepareKtvPlayer(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 656:
                        {
                            data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                            // An int in and a long out.
                            long result = getKtvPlayerDuration(data.readInt());
                            reply.writeNoException();
                            reply.writeLong(result);
                            return true;
                        }
                    case 657:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, a string, then a long.
                        setKtvPlayerSource(data.readInt(), data.readString(), data.readLong());
                        reply.writeNoException();
                        return true;
                    case 658:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        muteKtvPlayer(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 659:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        unmuteKtvPlayer(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 660:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        resetKtvPlayer(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 661:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // Two boolean ints, both decoded as nonzero meaning true.
                        setKtvOptions(data.readInt() != 0, data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 662:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        // An int, then a boolean int.
                        setKtvPlayerLoop(data.readInt(), data.readInt() != 0 ? true : flag);
                        reply.writeNoException();
                        return true;
                    case 663:
                        data.enforceInterface("com.zaltatro.framework.service.IKugouPlaybackService");
                        destroyKtvPlayer(data.readInt());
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
				}
			}

			@Override
			public void setIntOption(int i) throws RemoteException {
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
					throw rethrow$(e);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
                }
            }

            @Override
            public int getQueueCount() throws RemoteException {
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
                }
            }

            /**
             * toadd may be null. writeString encodes null separately from an empty string, so the
             * two arrive as different values.
             */
            @Override
            public boolean addPath(String toadd) throws RemoteException {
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow$(thrown);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
                }
            }

            @Override
            public boolean removeMusicInfos(MusicConInfo[] infos) throws RemoteException{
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(undeclared);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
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
                    throw rethrow(thrown);
                }
            }
        
        }
    }
}
