package com.zaltatro.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import com.zaltatro.android.kuqun.bean.KGMusicFavWrapper;
import com.zaltatro.android.kuqun.player.KuqunPlaylistCallback;
import com.zaltatro.common.musicfees.mediastore.entity.HashOffset;
import com.zaltatro.common.notification.NotificationService;
import com.zaltatro.common.player.callback.PlayStateListener;
import com.zaltatro.common.scan.AudioInfo;
import com.zaltatro.framework.musicfees.entity.MusicTransParamEnenty;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.entity.MusicConInfo;
import com.zaltatro.framework.service.entity.RunMaplocation;

import java.util.List;

/**
 * Binder contract for the playback service. Every method declares RemoteException, so each call
 * may fail when the binder's process is gone, and callers must handle that on every call. Callers
 * obtain an instance through Stub.asInterface rather than casting an IBinder.
 */
public interface IKugouPlaybackService extends IInterface {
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
    }
}
