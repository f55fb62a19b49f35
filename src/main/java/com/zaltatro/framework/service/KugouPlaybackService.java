package com.zaltatro.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 播放服务：应用启动时 {@link com.zaltatro.framework.service.util.PlaybackServiceUtil} 绑定它，经
 * {@link IKugouPlaybackService} 发来播放命令，由进程内的播放器 {@link AudioEffectManager} 执行。
 * 播放、暂停、继续、切歌、停止、拖动、队列、当前歌曲、播放模式与倍速由播放器回答；酷群、铃声、投屏、
 * FM、跑步电台、UGC 任务、音效引擎等本应用没有的功能，回答“不支持”的值（false、0、null、空）。
 */
public class KugouPlaybackService extends Service {

	private final PlaybackBinder binder = new PlaybackBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private static AudioEffectManager player() {
		return AudioEffectManager.getInstance();
	}

	/** 换成（replace）或追加这组歌曲，play 为 true 时从 offset（越界时第一首）开始播。 */
	private static void openQueue(KGMusicWrapper[] musics, boolean replace, int offset, boolean play) {
		if (musics == null || musics.length == 0) {
			return;
		}
		int start = 0;
		if (replace) {
			player().setQueue(musics, false);
		} else {
			KGMusicWrapper[] old = player().getQueue();
			start = old.length;
			KGMusicWrapper[] joined = Arrays.copyOf(old, old.length + musics.length);
			System.arraycopy(musics, 0, joined, old.length, musics.length);
			player().setQueue(joined, true);
		}
		if (play) {
			player().playAt(start + (offset >= 0 && offset < musics.length ? offset : 0));
		}
	}

	/** 播放队列里 hash 相同（不区分大小写）的第一首；队列里没有时返回 false。 */
	private static boolean playHash(String hash) {
		KGMusicWrapper[] queue = player().getQueue();
		for (int i = 0; i < queue.length; i++) {
			if (hash != null && hash.equalsIgnoreCase(queue[i].getHash())) {
				player().playAt(i);
				return true;
			}
		}
		return false;
	}

	/** 队列里从 from 起最多 amount 首。 */
	private static KGMusicWrapper[] range(int from, int amount) {
		KGMusicWrapper[] queue = player().getQueue();
		if (from < 0 || from >= queue.length || amount <= 0) {
			return new KGMusicWrapper[0];
		}
		return Arrays.copyOfRange(queue, from, Math.min(queue.length, from + amount));
	}

	static class PlaybackBinder extends IKugouPlaybackService.Stub {

		// ---- 播放器：交给进程内的 AudioEffectManager ----

		@Override
		public long getPosition() throws RemoteException {
			return player().getCurrentPosition();
		}

		@Override
		public long getTotalTime() throws RemoteException {
			return player().getDuration();
		}

		@Override
		public void setPosition(int pos) throws RemoteException {
			player().seekTo(pos);
		}

		@Override
		public KGMusicWrapper[] getPlaylist() throws RemoteException {
			return player().getQueue();
		}

		@Override
		public void next() throws RemoteException {
			player().next(true);
		}

		@Override
		public void setPlayMode6(int mode) throws RemoteException {
			player().setPlayMode(mode, true, false);
		}

		@Override
		public void seekTo(int ms) throws RemoteException {
			player().seekTo(ms);
		}

		@Override
		public boolean isPlaying() throws RemoteException {
			return player().isPlaying();
		}

		@Override
		public void setPlayMode2(int mode) throws RemoteException {
			player().setPlayMode(mode, true, false);
		}

		@Override
		public boolean isBuffering6() throws RemoteException {
			return player().isBuffering();
		}

		@Override
		public void setPlayMode3(int mode) throws RemoteException {
			player().setPlayMode(mode, true, false);
		}

		@Override
		public String getTrackPath() throws RemoteException {
			KGMusicWrapper current = player().getCurrentMusic();
			return current == null ? null : current.getPlayPath();
		}

		@Override
		public int getQueueSize6() throws RemoteException {
			return player().getPlayList().size();
		}

		@Override
		public boolean isReady2() throws RemoteException {
			return player().isPrepared();
		}

		@Override
		public void stop7() throws RemoteException {
			player().stop();
		}

		@Override
		public void setPlayMode4(int param) throws RemoteException {
			player().setPlayMode(param, true, false);
		}

		@Override
		public String getCurrentPath() throws RemoteException {
			KGMusicWrapper current = player().getCurrentMusic();
			return current == null ? null : current.getPlayPath();
		}

		@Override
		public boolean isPreparing4() throws RemoteException {
			return player().isBuffering();
		}

		@Override
		public void resume4() throws RemoteException {
			player().play();
		}

		@Override
		public void skipNext() throws RemoteException {
			player().next(true);
		}

		@Override
		public void setPlayMode5(int param) throws RemoteException {
			player().setPlayMode(param, true, false);
		}

		@Override
		public void skipPrevious() throws RemoteException {
			player().previous();
		}

		@Override
		public void setSpeed3(float param) throws RemoteException {
			player().setPlaySpeed(Math.round(param * 100), 100);
		}

		@Override
		public void playIndex(int index, boolean forcePlay, int mode, Initiator initiator) throws RemoteException {
			player().playAt(index);
		}

		@Override
		public void playIndex(int index, boolean forcePlay, Initiator initiator) throws RemoteException {
			player().playAt(index);
		}

		@Override
		public void seekTo2(long param) throws RemoteException {
			player().seekTo((int) param);
		}

		@Override
		public void playMusic(KGMusic mUrl) throws RemoteException {
			if (mUrl != null) {
				player().play(new KGMusicWrapper(mUrl), true);
			}
		}

		@Override
		public void playMusic(KGMusic mUrl, KuqunPlaylistCallback iOperateCallback) throws RemoteException {
			if (mUrl != null) {
				player().play(new KGMusicWrapper(mUrl), true);
			}
		}

		@Override
		public void playFile(KGFile file) throws RemoteException {
			if (file != null) {
				player().play(new KGMusicWrapper(file), true);
			}
		}

		@Override
		public void playFile(KGFile iOperateCallback, KuqunPlaylistCallback start) throws RemoteException {
			if (iOperateCallback != null) {
				player().play(new KGMusicWrapper(iOperateCallback), true);
			}
		}

		@Override
		public void playMusicWrapper(KGMusicWrapper wrapper, KuqunPlaylistCallback playlistCallback) throws RemoteException {
			player().play(wrapper, true);
		}

		@Override
		public void playWrapper(KGMusicWrapper wrapper, boolean removeWeatherData) throws RemoteException {
			player().play(wrapper, removeWeatherData);
		}

		@Override
		public void setPlayQueue(KGMusicWrapper[] wrappers) throws RemoteException {
			player().setQueue(wrappers, false);
		}

		@Override
		public void openPlaylist(KGMusicWrapper[] musics, boolean replace, int offset, boolean play, boolean refresh) throws RemoteException {
			openQueue(musics, replace, offset, play);
		}

		@Override
		public KGMusicWrapper[] getPlaylistRange(int fromIndex, int amount) throws RemoteException {
			return range(fromIndex, amount);
		}

		@Override
		public int getPlaylistIndexSafe() throws RemoteException {
			return player().getPlayPos();
		}

		@Override
		public boolean isPlaying2() throws RemoteException {
			return player().isPlaying();
		}

		@Override
		public String getTrackName() throws RemoteException {
			KGMusicWrapper current = player().getCurrentMusic();
			return current == null ? null : current.getSongName();
		}

		@Override
		public void pause5() throws RemoteException {
			player().pause();
		}

		@Override
		public void stop2() throws RemoteException {
			player().stop();
		}

		@Override
		public String getCurrentSongName3() throws RemoteException {
			KGMusicWrapper current = player().getCurrentMusic();
			return current == null ? null : current.getSongName();
		}

		@Override
		public boolean isPlaying4() throws RemoteException {
			return player().isPlaying();
		}

		@Override
		public int getPlayMode4() throws RemoteException {
			return player().getPlayMode();
		}

		@Override
		public String getCurrentSongName2() throws RemoteException {
			KGMusicWrapper current = player().getCurrentMusic();
			return current == null ? null : current.getSongName();
		}

		@Override
		public String getCurrentFilePath() throws RemoteException {
			KGMusicWrapper current = player().getCurrentMusic();
			return current == null ? null : current.getPlayPath();
		}

		@Override
		public boolean isBuffering2() throws RemoteException {
			return player().isBuffering();
		}

		@Override
		public void pause2() throws RemoteException {
			player().pause();
		}

		@Override
		public void stop3() throws RemoteException {
			player().stop();
		}

		@Override
		public void playNext() throws RemoteException {
			player().next(true);
		}

		@Override
		public void playPrevious2() throws RemoteException {
			player().previous();
		}

		@Override
		public void play() throws RemoteException {
			player().play();
		}

		@Override
		public long getDuration() throws RemoteException {
			return player().getDuration();
		}

		@Override
		public void clearPlaylist() throws RemoteException {
			player().clearQueue();
		}

		@Override
		public long getPosition2() throws RemoteException {
			return player().getCurrentPosition();
		}

		@Override
		public long getPosition3() throws RemoteException {
			return player().getCurrentPosition();
		}

		@Override
		public boolean isPlaying5() throws RemoteException {
			return player().isPlaying();
		}

		@Override
		public void skipToNext2() throws RemoteException {
			player().next(true);
		}

		@Override
		public int getPlaylistIndex() throws RemoteException {
			return player().getPlayPos();
		}

		@Override
		public String getSongName() throws RemoteException {
			KGMusicWrapper current = player().getCurrentMusic();
			return current == null ? null : current.getSongName();
		}

		@Override
		public KGMusicWrapper getCurrentMusic() throws RemoteException {
			return player().getCurrentMusic();
		}

		@Override
		public void stop4() throws RemoteException {
			player().stop();
		}

		@Override
		public boolean isPreparing2() throws RemoteException {
			return player().isBuffering();
		}

		@Override
		public boolean isPaused6() throws RemoteException {
			return player().isPrepared() && !player().isPlaying();
		}

		@Override
		public long getCurrentPosition() throws RemoteException {
			return player().getCurrentPosition();
		}

		@Override
		public void playNext2() throws RemoteException {
			player().next(true);
		}

		@Override
		public void playFile2(KGFile file) throws RemoteException {
			if (file != null) {
				player().play(new KGMusicWrapper(file), true);
			}
		}

		@Override
		public void playFile2(KGFile file, KuqunPlaylistCallback callback) throws RemoteException {
			if (file != null) {
				player().play(new KGMusicWrapper(file), true);
			}
		}

		@Override
		public void playMusic2(KGMusic musicFee, KuqunPlaylistCallback callback) throws RemoteException {
			if (musicFee != null) {
				player().play(new KGMusicWrapper(musicFee), true);
			}
		}

		@Override
		public boolean isPlaying6() throws RemoteException {
			return player().isPlaying();
		}

		@Override
		public double getSpeed2() throws RemoteException {
			return player().getPlaySpeedValue();
		}

		@Override
		public long getPosition4() throws RemoteException {
			return player().getCurrentPosition();
		}

		@Override
		public void skipNext2() throws RemoteException {
			player().next(true);
		}

		@Override
		public int getIndex() throws RemoteException {
			return player().getPlayPos();
		}

		@Override
		public void stopPlayback() throws RemoteException {
			player().stop();
		}

		@Override
		public void resumePlayback() throws RemoteException {
			player().play();
		}

		@Override
		public int getPlayMode2() throws RemoteException {
			return player().getPlayMode();
		}

		@Override
		public void playNext3() throws RemoteException {
			player().next(true);
		}

		@Override
		public void playPrevious3() throws RemoteException {
			player().previous();
		}

		@Override
		public boolean isPlaying7() throws RemoteException {
			return player().isPlaying();
		}

		@Override
		public boolean isPaused2() throws RemoteException {
			return player().isPrepared() && !player().isPlaying();
		}

		@Override
		public void clearQueue3() throws RemoteException {
			player().clearQueue();
		}

		@Override
		public boolean isPrepared() throws RemoteException {
			return player().isPrepared();
		}

		@Override
		public void pausePlayback() throws RemoteException {
			player().pause();
		}

		@Override
		public void resumePlayback2() throws RemoteException {
			player().play();
		}

		@Override
		public void stopPlayback2() throws RemoteException {
			player().stop();
		}

		@Override
		public int getDuration2() throws RemoteException {
			return (int) player().getDuration();
		}

		@Override
		public int getPosition5() throws RemoteException {
			return (int) player().getCurrentPosition();
		}

		@Override
		public int getQueueSize2() throws RemoteException {
			return player().getPlayList().size();
		}

		@Override
		public void resume2() throws RemoteException {
			player().play();
		}

		@Override
		public boolean isPaused3() throws RemoteException {
			return player().isPrepared() && !player().isPlaying();
		}

		@Override
		public boolean isPrepared2() throws RemoteException {
			return player().isPrepared();
		}

		@Override
		public long getDuration3() throws RemoteException {
			return player().getDuration();
		}

		@Override
		public long getPosition6() throws RemoteException {
			return player().getCurrentPosition();
		}

		@Override
		public long getCurrentPosition2() throws RemoteException {
			return player().getCurrentPosition();
		}

		@Override
		public void clearQueue2() throws RemoteException {
			player().clearQueue();
		}

		@Override
		public int getQueueSize3() throws RemoteException {
			return player().getPlayList().size();
		}

		@Override
		public boolean isPlaying8() throws RemoteException {
			return player().isPlaying();
		}

		@Override
		public boolean isBuffering3() throws RemoteException {
			return player().isBuffering();
		}

		@Override
		public void resume3() throws RemoteException {
			player().play();
		}

		@Override
		public void stop5() throws RemoteException {
			player().stop();
		}

		@Override
		public void playNext4() throws RemoteException {
			player().next(true);
		}

		@Override
		public void playPrevious4() throws RemoteException {
			player().previous();
		}

		@Override
		public String getCurrentTitle() throws RemoteException {
			KGMusicWrapper current = player().getCurrentMusic();
			return current == null ? null : current.getSongName();
		}

		@Override
		public boolean isShuffling() throws RemoteException {
			return player().getPlayMode() == AudioEffectManager.PLAY_MODE_RANDOM;
		}

		@Override
		public void stop6() throws RemoteException {
			player().stop();
		}

		@Override
		public boolean isShuffling2() throws RemoteException {
			return player().getPlayMode() == AudioEffectManager.PLAY_MODE_RANDOM;
		}

		@Override
		public int getQueueSize4() throws RemoteException {
			return player().getPlayList().size();
		}

		@Override
		public void stopPlayback3() throws RemoteException {
			player().stop();
		}

		@Override
		public void setSpeed2(float speed) throws RemoteException {
			player().setPlaySpeed(Math.round(speed * 100), 100);
		}

		@Override
		public String getCurrentHash() throws RemoteException {
			KGMusicWrapper current = player().getCurrentMusic();
			return current == null ? null : current.getHash();
		}

		@Override
		public KGMusicWrapper getCurrentMusic2() throws RemoteException {
			return player().getCurrentMusic();
		}

		@Override
		public boolean isPrepared3() throws RemoteException {
			return player().isPrepared();
		}

		@Override
		public boolean isPlaying9() throws RemoteException {
			return player().isPlaying();
		}

		@Override
		public boolean isPaused4() throws RemoteException {
			return player().isPrepared() && !player().isPlaying();
		}

		@Override
		public boolean isBuffering4() throws RemoteException {
			return player().isBuffering();
		}

		@Override
		public void togglePause() throws RemoteException {
			if (player().isPlaying()) {
				player().pause();
			} else {
				player().play();
			}
		}

		@Override
		public void playNext5() throws RemoteException {
			player().next(true);
		}

		@Override
		public void playPrevious5() throws RemoteException {
			player().previous();
		}

		@Override
		public boolean isShuffling3() throws RemoteException {
			return player().getPlayMode() == AudioEffectManager.PLAY_MODE_RANDOM;
		}

		@Override
		public boolean isPreparing3() throws RemoteException {
			return player().isBuffering();
		}

		@Override
		public boolean isPlaying10() throws RemoteException {
			return player().isPlaying();
		}

		@Override
		public boolean isBuffering5() throws RemoteException {
			return player().isBuffering();
		}

		@Override
		public boolean isShuffling4() throws RemoteException {
			return player().getPlayMode() == AudioEffectManager.PLAY_MODE_RANDOM;
		}

		@Override
		public int getQueueSize5() throws RemoteException {
			return player().getPlayList().size();
		}

		@Override
		public KGMusicWrapper[] getPlayQueue() throws RemoteException {
			return player().getQueue();
		}

		@Override
		public KGMusic getCurrentMusic3() throws RemoteException {
			KGMusicWrapper current = player().getCurrentMusic();
			return current == null ? null : current.getKGMusic();
		}

		@Override
		public int getPlayMode3() throws RemoteException {
			return player().getPlayMode();
		}

		@Override
		public boolean isPaused5() throws RemoteException {
			return player().isPrepared() && !player().isPlaying();
		}

		@Override
		public KGMusicWrapper[] getPlayQueue2() throws RemoteException {
			return player().getQueue();
		}

		@Override
		public void pause3() throws RemoteException {
			player().pause();
		}

		@Override
		public int getPlayPosition() throws RemoteException {
			return player().getPlayPos();
		}

		@Override
		public int getDuration4() throws RemoteException {
			return (int) player().getDuration();
		}

		@Override
		public void playNext6() throws RemoteException {
			player().next(true);
		}

		@Override
		public void playPrevious6() throws RemoteException {
			player().previous();
		}

		@Override
		public void pause4() throws RemoteException {
			player().pause();
		}

		@Override
		public void stop() throws RemoteException {
			player().stop();
		}

		@Override
		public boolean isPaused() throws RemoteException {
			return player().isPrepared() && !player().isPlaying();
		}

		@Override
		public boolean isPreparing() throws RemoteException {
			return player().isBuffering();
		}

		@Override
		public boolean isBuffering() throws RemoteException {
			return player().isBuffering();
		}

		@Override
		public void skipToNext() throws RemoteException {
			player().next(true);
		}

		@Override
		public void setSpeed(float speed) throws RemoteException {
			player().setPlaySpeed(Math.round(speed * 100), 100);
		}

		@Override
		public void setPlayMode(int mode) throws RemoteException {
			player().setPlayMode(mode, true, false);
		}

		@Override
		public void seekTo(long pos) throws RemoteException {
			player().seekTo((int) pos);
		}

		@Override
		public void playSongs(KGMusicWrapper[] songs, boolean flag) throws RemoteException {
			player().setQueue(songs, false);
			player().playAt(0);
		}

		@Override
		public void clearQueue() throws RemoteException {
			player().clearQueue();
		}

		@Override
		public KGMusicWrapper[] getQueue() throws RemoteException {
			return player().getQueue();
		}

		@Override
		public boolean isInitialized() throws RemoteException {
			return player().isInitialized();
		}

		@Override
		public int getCurrentIndex() throws RemoteException {
			return player().getPlayPos();
		}

		@Override
		public int getPlayMode() throws RemoteException {
			return player().getPlayMode();
		}

		@Override
		public int getQueueSize() throws RemoteException {
			return player().getPlayList().size();
		}

		@Override
		public String getSongHash() throws RemoteException {
			KGMusicWrapper current = player().getCurrentMusic();
			return current == null ? null : current.getHash();
		}

		@Override
		public float getSpeed() throws RemoteException {
			return player().getPlaySpeedValue();
		}

		@Override
		public void pause() throws RemoteException {
			player().pause();
		}

		@Override
		public void selectTrack(int position) throws RemoteException {
			player().playAt(position);
		}

		@Override
		public void setPositionMs(long positionMs) throws RemoteException {
			player().seekTo((int) positionMs);
		}

		@Override
		public String getCurrentSongName() throws RemoteException {
			KGMusicWrapper current = player().getCurrentMusic();
			return current == null ? null : current.getSongName();
		}

		@Override
		public boolean isReady() throws RemoteException {
			return player().isPrepared();
		}

		@Override
		public boolean isEmpty() throws RemoteException {
			return player().isQueueEmpty();
		}

		@Override
		public boolean isQueueEmpty() throws RemoteException {
			return player().isQueueEmpty();
		}

		@Override
		public boolean isRepeatAll() throws RemoteException {
			return player().getPlayMode() == AudioEffectManager.PLAY_MODE_REPEAT_ALL;
		}

		@Override
		public boolean isRepeatOne() throws RemoteException {
			return player().getPlayMode() == AudioEffectManager.PLAY_MODE_REPEAT_ONE;
		}

		@Override
		public KGMusicWrapper getCurrentSong() throws RemoteException {
			return player().getCurrentMusic();
		}

		@Override
		public void playSong(KGMusicWrapper song) throws RemoteException {
			player().play(song, true);
		}

		@Override
		public boolean playByHash(String hash) throws RemoteException {
			return playHash(hash);
		}

		@Override
		public void resume() throws RemoteException {
			player().play();
		}

		@Override
		public void setBalance(int balance) throws RemoteException {
			player().setBalance(balance);
		}

		@Override
		public KGMusicWrapper[] getSongs() throws RemoteException {
			return player().getQueue();
		}

		// ---- 本应用没有的功能（酷群、铃声、投屏、FM、跑步电台、UGC 任务、音效引擎等）：不支持 ----

		@Override
		public void setRepeatMode(int mode) throws RemoteException {
		}

		@Override
		public void setShuffleEnabled(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public void setRepeatEnabled(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public List<UgcTask> getUgcTasks(int limit) throws RemoteException {
			return new ArrayList<>();
		}

		@Override
		public void setCrossfadeEnabled(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public void setShuffle5(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public void setAutoPlay6(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public void setLooping(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public long getSeekPosition() throws RemoteException {
			return 0;
		}

		@Override
		public void setRepeat(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public void setSleepTimer(int time) throws RemoteException {
		}

		@Override
		public void setAutoPlay2(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public int getRepeatMode() throws RemoteException {
			return 0;
		}

		@Override
		public void setVolume(int vol) throws RemoteException {
		}

		@Override
		public void setScrobbling(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public void setShuffleMode(int param) throws RemoteException {
		}

		@Override
		public void setMuted(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public boolean isLooping6() throws RemoteException {
			return false;
		}

		@Override
		public void setEqualizerPreset(int param) throws RemoteException {
		}

		@Override
		public void setBackground(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public boolean isFavorite() throws RemoteException {
			return false;
		}

		@Override
		public int getQueueItem(int param) throws RemoteException {
			return 0;
		}

		@Override
		public void setMuted2(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public int getAudioSessionId(int param) throws RemoteException {
			return 0;
		}

		@Override
		public void setVisualizerEnabled(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public boolean isSeekable() throws RemoteException {
			return false;
		}

		@Override
		public int getAudioSessionId() throws RemoteException {
			return 0;
		}

		@Override
		public int getBandLevel(int param) throws RemoteException {
			return 0;
		}

		@Override
		public void setShuffle2(boolean param) throws RemoteException {
		}

		@Override
		public int getTrackAt(int param) throws RemoteException {
			return 0;
		}

		@Override
		public void setAutoPlay3(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public void setEqEnabled(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public void setProgress(int param) throws RemoteException {
		}

		@Override
		public void setAutoPlay4(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public void setStreamType(int param) throws RemoteException {
		}

		@Override
		public boolean isNetworkAvailable() throws RemoteException {
			return false;
		}

		@Override
		public boolean setCacheEnabled(boolean paramBoolean) throws RemoteException {
			return false;
		}

		@Override
		public void setRepeatMode2(int mode) throws RemoteException {
		}

		@Override
		public void setShuffle3(boolean param) throws RemoteException {
		}

		@Override
		public void setTrackIndex(int param) throws RemoteException {
		}

		@Override
		public void setMuted3(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public void setLooping2(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public void setRepeatMode3(int mode) throws RemoteException {
		}

		@Override
		public void setShuffle4(boolean param) throws RemoteException {
		}

		@Override
		public void shuffle() throws RemoteException {
		}

		@Override
		public void setSeekMode(int param) throws RemoteException {
		}

		@Override
		public void setLoop2(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public void fastForward2() throws RemoteException {
		}

		@Override
		public void setEqualizerMode(int param) throws RemoteException {
		}

		@Override
		public void setCollected(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public void rewind2() throws RemoteException {
		}

		@Override
		public void setSkipEnabled(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public boolean isIndexValid(int param) throws RemoteException {
			return false;
		}

		@Override
		public void setAudioMode(int param) throws RemoteException {
		}

		@Override
		public void setNotificationEnabled(boolean paramBoolean) throws RemoteException {
		}

		@Override
		public boolean isRepeating() throws RemoteException {
			return false;
		}

		@Override
		public int applyEffect(float param, float eqLimiter, float limiterThreshold, int param2, int eqEnable, float virtualizerStrength) throws RemoteException {
			return 0;
		}

		@Override
		public int setBandGain(int param, float eqBand) throws RemoteException {
			return 0;
		}

		@Override
		public int setEqualizerBand(int param, int bandIndex, int eqEnable, float eqPreamp) throws RemoteException {
			return 0;
		}

		@Override
		public int recordPlayback(int param, long bluetoothState, int hwVol, String trackUrl) throws RemoteException {
			return 0;
		}

		@Override
		public int sendCommand(int param, Bundle build) throws RemoteException {
			return 0;
		}

		@Override
		public int indexOfRange(long minFreq, long maxFreq) throws RemoteException {
			return 0;
		}

		@Override
		public int saveTrackInfo(String param, String path, String allSongs, String playlistType) throws RemoteException {
			return 0;
		}

		@Override
		public int addTracks(String playlist, String n, String[] playlistType) throws RemoteException {
			return 0;
		}

		@Override
		public int addToQueue(long[] param) throws RemoteException {
			return 0;
		}

		@Override
		public int addPaths(String[] param) throws RemoteException {
			return 0;
		}

		@Override
		public long findMusicId(String path, boolean param) throws RemoteException {
			return 0;
		}

		@Override
		public PolicyEntity getAudioPolicy(long param, long param2, String filePath, String allSongs) throws RemoteException {
			return null;
		}

		@Override
		public String getSongUrl(String param) throws RemoteException {
			return null;
		}

		@Override
		public String invokeCommand(String param, String remoteControlClient, String command) throws RemoteException {
			return null;
		}

		@Override
		public String exportTracks(KGMusicWrapper[] tracks, int i, boolean motionTypePure, boolean playlistType) throws RemoteException {
			return null;
		}

		@Override
		public void setPan(float eqEnable, float eqPreamp) throws RemoteException {
		}

		@Override
		public void setEnvelope(float param, float eqEnable, float playlistType) throws RemoteException {
		}

		@Override
		public void setFade(float param, float eqEnable, float hwVol, int eqPreamp) throws RemoteException {
		}

		@Override
		public void setPlayIndex(int param) throws RemoteException {
		}

		@Override
		public void setBandGains(int param, float eqEnable, float eqPreamp, float hwVol) throws RemoteException {
		}

		@Override
		public void setBandLevel(int eqBandIndex, int eqEnable, int eqPreamp) throws RemoteException {
		}

		@Override
		public void addToPlaylist(int confidence, int isActive, String suppressedApps) throws RemoteException {
		}

		@Override
		public void setPlaybackParams(int volume, int AVRCPCommand, boolean AVRCPCmdRequiresFgd) throws RemoteException {
		}

		@Override
		public void setSpectrumData(int originSpectrum, int startIndex, byte[] devSpectrum) throws RemoteException {
		}

		@Override
		public void setGainCurves(int channel, int controlOrContent, float[] brightMap, float[] brightness) throws RemoteException {
		}

		@Override
		public void setTrackPosition(int param, long eqPreamp) throws RemoteException {
		}

		@Override
		public void saveQueueItem(int param, long eqEnable, String playlistType) throws RemoteException {
		}

		@Override
		public void registerKuqunCallback(int type, KuqunPlayerCallback callback) throws RemoteException {
		}

		@Override
		public void registerKuqunCallback(int type, KuqunPlayerCallback callback, String tag) throws RemoteException {
		}

		@Override
		public void addControlListener(int type, PlayControlListener listener) throws RemoteException {
		}

		@Override
		public void addErrorListener(int param, PlayerCompletionListener eqEnable) throws RemoteException {
		}

		@Override
		public void addQueueListener(int param, PlayerErrorListener eqEnable) throws RemoteException {
		}

		@Override
		public void addStateListener(int param, OnPlayerInfoListener eqEnable) throws RemoteException {
		}

		@Override
		public void addPlayerListener(int param, OnPlayerPreparedListener eqEnable) throws RemoteException {
		}

		@Override
		public void setValue(int key, String value) throws RemoteException {
		}

		@Override
		public void setValue(int key, String value, long extra) throws RemoteException {
		}

		@Override
		public void registerKuqunCallback(int type, String tag, KuqunPlayerCallback callback) throws RemoteException {
		}

		@Override
		public void setChannelEnabled(int key, boolean enabled) throws RemoteException {
		}

		@Override
		public void insertTracks(int position, KGMusicWrapper[] tracks, boolean play) throws RemoteException {
		}

		@Override
		public void requestAudioPolicy(long songId, long fileSize, String hash, String path, AudioPolicyCallback callback) throws RemoteException {
		}

		@Override
		public void playAt(long bluetoothState, String motionTypePure) throws RemoteException {
		}

		@Override
		public void setTrackInfo(long bluetoothState, String motionTypePure, String playlistType) throws RemoteException {
		}

		@Override
		public void insertTrack(long deviceId, String remoteTitle, String remoteArtist, long remoteAlbum) throws RemoteException {
		}

		@Override
		public void playWithIntent(Intent localIntent) throws RemoteException {
		}

		@Override
		public void setParams(Bundle param) throws RemoteException {
		}

		@Override
		public void notifyMusicChanged(Bundle music, KGMusic localIntent, KuqunLyricSegment[] kgMusic) throws RemoteException {
		}

		@Override
		public void addTaskItem(TaskItemEntity param) throws RemoteException {
		}

		@Override
		public void setChannel(Channel param) throws RemoteException {
		}

		@Override
		public void addMusicAt(KGMusic mUrl, int insertIndex) throws RemoteException {
		}

		@Override
		public void enterKuqunRoom(KuqunInfo iOperateCallback, KuqunPlayerCallback start, String enableNotif) throws RemoteException {
		}

		@Override
		public void setKuqunQuality(KuqunQuality iOperateCallback) throws RemoteException {
		}

		@Override
		public void registerKuqunCallback(KuqunPlayerCallback iOperateCallback) throws RemoteException {
		}

		@Override
		public void registerCallback(KuqunPlaylistCallback iOperateCallback) throws RemoteException {
		}

		@Override
		public void registerTaskCallback(UgcTaskCallback callback) throws RemoteException {
		}

		@Override
		public void addUgcTask(UgcTask ugctask) throws RemoteException {
		}

		@Override
		public void prepareFile(KGFile kGFile, HashOffset hashOffset) throws RemoteException {
		}

		@Override
		public void prepareFileRange(KGFile file, HashOffset hashOffset, long start, long end) throws RemoteException {
		}

		@Override
		public void setFileFlag(KGFile file, boolean mParseRealAddress) throws RemoteException {
		}

		@Override
		public void setRingtone(SimpleRingtone ringtoneModel) throws RemoteException {
		}

		@Override
		public void registerCallback(PlayStateListener mCallback) throws RemoteException {
		}

		@Override
		public void registerCallback(PartyListener partyListener) throws RemoteException {
		}

		@Override
		public void registerFeesListener(FeesCallback iOperateCallback) throws RemoteException {
		}

		@Override
		public void registerCallback(PlaybackCallback iOperateCallback) throws RemoteException {
		}

		@Override
		public void setMapLocation(RunMaplocation iOperateCallback) throws RemoteException {
		}

		@Override
		public void registerEntityCallback(MusicEntityCallback iOperateCallback) throws RemoteException {
		}

		@Override
		public void registerPlaybackListener(PlaybackListener param) throws RemoteException {
		}

		@Override
		public void registerTaskListener(TaskListener callback) throws RemoteException {
		}

		@Override
		public void addProgressListener(OnPlayerStartRecordListener listener) throws RemoteException {
		}

		@Override
		public void insertSong(String mLastPlayedPath, int lastPlayedPosition, int curPosition) throws RemoteException {
		}

		@Override
		public void insertPath(String name, int code, boolean insertFilePath) throws RemoteException {
		}

		@Override
		public void recordPosition(String insertFilePath, long position) throws RemoteException {
		}

		@Override
		public void recordPlayback(String insertFilePath, long duration, int format, boolean flush, int flag) throws RemoteException {
		}

		@Override
		public void playFromPath(String insertFilePath, long hashCode, long fileSize) throws RemoteException {
		}

		@Override
		public void registerCallback(String tag, KuqunPlaylistCallback playlistCallback) throws RemoteException {
		}

		@Override
		public void setTags(String tag, String list) throws RemoteException {
		}

		@Override
		public void setTagsWithLevel(String tag, String lane, int level) throws RemoteException {
		}

		@Override
		public void playWithCallback(String tag, String lane, int level, int trafficType, int buffSize, int cronetBandwidth, int maxBufferSize, MergeSegmentListener listener) throws RemoteException {
		}

		@Override
		public void recordPlayback(String pauseCount, String recordFilePath, int startPlayException, long startPlayTime, long loopTime, String runErrLog) throws RemoteException {
		}

		@Override
		public void queueTrack(String pauseCount, String recordFilePath, long startPlayTime, long loopTime, MergeSegmentListener listener) throws RemoteException {
		}

		@Override
		public void setAutoPlay5(boolean bRebuff) throws RemoteException {
		}

		@Override
		public void setModeLevel(boolean record, int mode) throws RemoteException {
		}

		@Override
		public void setFlags(boolean key, boolean currentDevice) throws RemoteException {
		}

		@Override
		public void savePlaylistState(boolean available, int index, String[] brand, long[] model, boolean[] key, String[] currentDevice) throws RemoteException {
		}

		@Override
		public void setArtwork(byte[] param) throws RemoteException {
		}

		@Override
		public void setQueueOrder(int[] mQueueOrder) throws RemoteException {
		}

		@Override
		public void setAudioPolicies(PolicyEntity[] policies) throws RemoteException {
		}

		@Override
		public void setLyricSegments(KuqunLyricSegment[] segments) throws RemoteException {
		}

		@Override
		public void setRadioList(RadioEntry[] radioEntries, int index) throws RemoteException {
		}

		@Override
		public void enqueue(KGMusicWrapper[] wrappers, boolean play) throws RemoteException {
		}

		@Override
		public void addToPlaylist(KGMusicWrapper[] musics, boolean replace, int offset, boolean play) throws RemoteException {
		}

		@Override
		public void setPlaylist(KGMusicWrapper[] musics, boolean hqStatus, boolean insertToNext) throws RemoteException {
		}

		@Override
		public void addMusicInfos(MusicConInfo[] playlist) throws RemoteException {
		}

		@Override
		public boolean onAskStop() throws RemoteException {
			return false;
		}

		@Override
		public boolean joinKuqun(KuqunInfo info) throws RemoteException {
			return false;
		}

		@Override
		public boolean registerCallback(LyricChangeListener iOperateCallback, int type) throws RemoteException {
			return false;
		}

		@Override
		public boolean registerProgressListener(PlayerMetaEntity entity, int duration) throws RemoteException {
			return false;
		}

		@Override
		public boolean insertTrack(KGMusicWrapper wrapper) throws RemoteException {
			return false;
		}

		@Override
		public boolean checkSong(String path, int i) throws RemoteException {
			return false;
		}

		@Override
		public boolean insertRecord(String path, String fileName, long fileType) throws RemoteException {
			return false;
		}

		@Override
		public boolean addMusics(KGMusic[] musics, int[] indexes, long sources) throws RemoteException {
			return false;
		}

		@Override
		public void onAskStopPending() throws RemoteException {
		}

		@Override
		public boolean isPlaying3Pending() throws RemoteException {
			return false;
		}

		@Override
		public long getLastPlayTime() throws RemoteException {
			return 0;
		}

		@Override
		public boolean isCached2() throws RemoteException {
			return false;
		}

		@Override
		public boolean isFavorite2() throws RemoteException {
			return false;
		}

		@Override
		public boolean isLocal() throws RemoteException {
			return false;
		}

		@Override
		public boolean isOnline3() throws RemoteException {
			return false;
		}

		@Override
		public boolean isRecording() throws RemoteException {
			return false;
		}

		@Override
		public SSDPSearchInfo getSsdpSearchInfo() throws RemoteException {
			return null;
		}

		@Override
		public boolean isPreloading() throws RemoteException {
			return false;
		}

		@Override
		public void setMute2(boolean mute) throws RemoteException {
		}

		@Override
		public void setPlaybackMode(int mode) throws RemoteException {
		}

		@Override
		public int[] getSpectrum(int length) throws RemoteException {
			return new int[0];
		}

		@Override
		public boolean isFavorite3() throws RemoteException {
			return false;
		}

		@Override
		public void setPlaybackMode2(int mode) throws RemoteException {
		}

		@Override
		public void setEqualizerPreset2(int preset) throws RemoteException {
		}

		@Override
		public void deleteTrack(int position) throws RemoteException {
		}

		@Override
		public void setShuffleMode2(int mode) throws RemoteException {
		}

		@Override
		public int getRepeatMode2() throws RemoteException {
			return 0;
		}

		@Override
		public void setRepeatMode4(int mode) throws RemoteException {
		}

		@Override
		public void setSpeed(int speed) throws RemoteException {
		}

		@Override
		public long getPositionAt(int position) throws RemoteException {
			return 0;
		}

		@Override
		public String getFilePath() throws RemoteException {
			return null;
		}

		@Override
		public int getStatusOf(int position) throws RemoteException {
			return 0;
		}

		@Override
		public int getBufferPercent2() throws RemoteException {
			return 0;
		}

		@Override
		public void setVolumeLevel(int baseStreamVol) throws RemoteException {
		}

		@Override
		public void setAudioChannel(int channel) throws RemoteException {
		}

		@Override
		public long getLongValueAt(int index) throws RemoteException {
			return 0;
		}

		@Override
		public void setSkipCount(int min) throws RemoteException {
		}

		@Override
		public int getState() throws RemoteException {
			return 0;
		}

		@Override
		public void setBufferSize(int bufferSize) throws RemoteException {
		}

		@Override
		public int getErrorCode2() throws RemoteException {
			return 0;
		}

		@Override
		public void setNetworkMode(int mode) throws RemoteException {
		}

		@Override
		public boolean isAudioFocused2() throws RemoteException {
			return false;
		}

		@Override
		public void removeAt(int index) throws RemoteException {
		}

		@Override
		public String getPlayInfo() throws RemoteException {
			return null;
		}

		@Override
		public boolean isOnline2() throws RemoteException {
			return false;
		}

		@Override
		public int getVolume2() throws RemoteException {
			return 0;
		}

		@Override
		public Channel getChannel() throws RemoteException {
			return null;
		}

		@Override
		public boolean isFavorite4() throws RemoteException {
			return false;
		}

		@Override
		public String queryString(int type, String trackName) throws RemoteException {
			return null;
		}

		@Override
		public void setBalance(float balance) throws RemoteException {
		}

		@Override
		public void setTrackGain(int trackId, float a) throws RemoteException {
		}

		@Override
		public void setRegion(int start, int end, int count) throws RemoteException {
		}

		@Override
		public void setPlayFlag(int flag, boolean id) throws RemoteException {
		}

		@Override
		public void setLoopRange(long startTimeMs, long endTimeMs) throws RemoteException {
		}

		@Override
		public void setTrackInfo2(long id, String title, String artist) throws RemoteException {
		}

		@Override
		public void updateTrack(long id, String title, String artist, long type) throws RemoteException {
		}

		@Override
		public void enqueueMusic(KGMusic music) throws RemoteException {
		}

		@Override
		public void appendToQueue(KGMusicWrapper[] ids) throws RemoteException {
		}

		@Override
		public void enqueueNext(KGMusicWrapper[] rhCategory, boolean hqUpdate) throws RemoteException {
		}

		@Override
		public void insertToPlaylist(KGMusicWrapper[] localMusics, boolean hqUpdate, boolean tag) throws RemoteException {
		}

		@Override
		public void setTrackInfo(String currentPath, String totalTime) throws RemoteException {
		}

		@Override
		public void addToPlaylist(String time, String lyrics, int timeOffsetMs) throws RemoteException {
		}

		@Override
		public void recordPlayEvent(String time, String lyrics, long timeOffsetMs) throws RemoteException {
		}

		@Override
		public void insertTrack(String insertFilePath, int insertIndex) throws RemoteException {
		}

		@Override
		public void setDataSource(String path, long pos) throws RemoteException {
		}

		@Override
		public void queueFromPath(String path, long startMs, long endMs) throws RemoteException {
		}

		@Override
		public void setPlaylist(String[] songPaths) throws RemoteException {
		}

		@Override
		public void removeTaskItem(TaskItemEntity param) throws RemoteException {
		}

		@Override
		public void unregisterKuqunCallback(KuqunPlayerCallback iOperateCallback) throws RemoteException {
		}

		@Override
		public void unregisterListener(KuqunPlaylistCallback iOperateCallback) throws RemoteException {
		}

		@Override
		public void setLooping3(boolean looping) throws RemoteException {
		}

		@Override
		public void setPlayModeEnabled(boolean mode, int audioFormat) throws RemoteException {
		}

		@Override
		public void unregisterCallback(PlayStateListener callback) throws RemoteException {
		}

		@Override
		public void unregisterTaskCallback(UgcTaskCallback callback) throws RemoteException {
		}

		@Override
		public void unregisterEntityCallback(MusicEntityCallback iOperateCallback) throws RemoteException {
		}

		@Override
		public void setOrder(int[] mediaStreamSource) throws RemoteException {
		}

		@Override
		public void removeTracks(long[] cloudList) throws RemoteException {
		}

		@Override
		public boolean isTrackValid(int index) throws RemoteException {
			return false;
		}

		@Override
		public boolean hasMusicId(long musicId) throws RemoteException {
			return false;
		}

		@Override
		public boolean hasRingtone(SimpleRingtone ringtoneModel) throws RemoteException {
			return false;
		}

		@Override
		public boolean containsTrackWrapper(KGMusicWrapper o) throws RemoteException {
			return false;
		}

		@Override
		public boolean isStored(String timed) throws RemoteException {
			return false;
		}

		@Override
		public boolean containsMusicInfos(MusicConInfo[] playlist) throws RemoteException {
			return false;
		}

		@Override
		public int[] computeSpectrum(byte[] vulkanez) throws RemoteException {
			return new int[0];
		}

		@Override
		public KGMusicWrapper[] getQueueRange(int keyStart, int keyEnd) throws RemoteException {
			return new KGMusicWrapper[0];
		}

		@Override
		public int[] getOrder() throws RemoteException {
			return new int[0];
		}

		@Override
		public boolean isLooping2() throws RemoteException {
			return false;
		}

		@Override
		public void reloadPlaylist() throws RemoteException {
		}

		@Override
		public boolean hasNext2() throws RemoteException {
			return false;
		}

		@Override
		public void unregisterAll() throws RemoteException {
		}

		@Override
		public boolean isLooping3() throws RemoteException {
			return false;
		}

		@Override
		public boolean isSupported() throws RemoteException {
			return false;
		}

		@Override
		public RadioEntry getCurrentRadio() throws RemoteException {
			return null;
		}

		@Override
		public RadioEntry[] getRadioEntries() throws RemoteException {
			return new RadioEntry[0];
		}

		@Override
		public int getPlaybackState() throws RemoteException {
			return 0;
		}

		@Override
		public boolean isBusy() throws RemoteException {
			return false;
		}

		@Override
		public void reset2() throws RemoteException {
		}

		@Override
		public boolean isEnabled() throws RemoteException {
			return false;
		}

		@Override
		public boolean isRepeating2() throws RemoteException {
			return false;
		}

		@Override
		public void enqueueTrack(KGMusicWrapper o) throws RemoteException {
		}

		@Override
		public void enqueue(KGMusicWrapper[] ids) throws RemoteException {
		}

		@Override
		public void addTracks(KGMusicWrapper[] o, boolean tail) throws RemoteException {
		}

		@Override
		public void removePath(String path) throws RemoteException {
		}

		@Override
		public boolean setSongTag(String songPath, String tag) throws RemoteException {
			return false;
		}

		@Override
		public void setSource(String songPath, int hardVRAMRequested) throws RemoteException {
		}

		@Override
		public void registerStateListener(KuqunPlaylistCallback callback) throws RemoteException {
		}

		@Override
		public void setRepeat2(boolean repeat) throws RemoteException {
		}

		@Override
		public void unregisterRemoteCallback(PlayStateListener callback) throws RemoteException {
		}

		@Override
		public void setRepeatMode5(int mode) throws RemoteException {
		}

		@Override
		public int queryInt(int skinId, String value) throws RemoteException {
			return 0;
		}

		@Override
		public void enqueue(int start, boolean replace) throws RemoteException {
		}

		@Override
		public void moveItem(int start, int end) throws RemoteException {
		}

		@Override
		public void deleteMusics(int[] position) throws RemoteException {
		}

		@Override
		public void setProgress(long fileLengthWritten) throws RemoteException {
		}

		@Override
		public long getDownloadedBytes() throws RemoteException {
			return 0;
		}

		@Override
		public boolean isLoading() throws RemoteException {
			return false;
		}

		@Override
		public boolean isStopped() throws RemoteException {
			return false;
		}

		@Override
		public MusicConInfo[] getQueueInfos() throws RemoteException {
			return new MusicConInfo[0];
		}

		@Override
		public boolean isLooping4() throws RemoteException {
			return false;
		}

		@Override
		public void release() throws RemoteException {
		}

		@Override
		public void refresh2() throws RemoteException {
		}

		@Override
		public String getCurrentTrackId() throws RemoteException {
			return null;
		}

		@Override
		public void clearUgcTasks() throws RemoteException {
		}

		@Override
		public void stopUgcSync() throws RemoteException {
		}

		@Override
		public boolean isEnabled2() throws RemoteException {
			return false;
		}

		@Override
		public int getStatus() throws RemoteException {
			return 0;
		}

		@Override
		public void clearKuqunState() throws RemoteException {
		}

		@Override
		public String getCurrentLyricText() throws RemoteException {
			return null;
		}

		@Override
		public String getCurrentSongInfo() throws RemoteException {
			return null;
		}

		@Override
		public KGMusicFavWrapper getCurrentFavWrapper() throws RemoteException {
			return null;
		}

		@Override
		public KGMusicFavWrapper[] getFavWrappers() throws RemoteException {
			return new KGMusicFavWrapper[0];
		}

		@Override
		public boolean isLooping5() throws RemoteException {
			return false;
		}

		@Override
		public void release2() throws RemoteException {
		}

		@Override
		public boolean isLooping() throws RemoteException {
			return false;
		}

		@Override
		public boolean isLiked() throws RemoteException {
			return false;
		}

		@Override
		public int getSongIndexAt(int cache, int position) throws RemoteException {
			return 0;
		}

		@Override
		public AudioInfo getAudioInfo(String uri) throws RemoteException {
			return null;
		}

		@Override
		public void prepareNext() throws RemoteException {
		}

		@Override
		public void setQueueItem(int musicType, boolean isFromKuqunServer) throws RemoteException {
		}

		@Override
		public void addCallback(KuqunPlaylistCallback callback) throws RemoteException {
		}

		@Override
		public void setPlayerListener(PlayStateListener listener) throws RemoteException {
		}

		@Override
		public void insertSong(KGMusicWrapper song) throws RemoteException {
		}

		@Override
		public void setShuffle(boolean shuffle) throws RemoteException {
		}

		@Override
		public void removeSongs(int[] positions) throws RemoteException {
		}

		@Override
		public void appendSongs(KGMusicWrapper[] songs) throws RemoteException {
		}

		@Override
		public void clearPlayHistory() throws RemoteException {
		}

		@Override
		public void restoreQueue() throws RemoteException {
		}

		@Override
		public boolean hasNext() throws RemoteException {
			return false;
		}

		@Override
		public boolean hasPrevious() throws RemoteException {
			return false;
		}

		@Override
		public int getBufferPercent() throws RemoteException {
			return 0;
		}

		@Override
		public boolean isLocalSong() throws RemoteException {
			return false;
		}

		@Override
		public NotificationService getSoundEffect() throws RemoteException {
			return null;
		}

		@Override
		public void releaseAudio() throws RemoteException {
		}

		@Override
		public long getAlbumId() throws RemoteException {
			return 0;
		}

		@Override
		public boolean isVideo() throws RemoteException {
			return false;
		}

		@Override
		public boolean isOnline() throws RemoteException {
			return false;
		}

		@Override
		public boolean isAudioFocused() throws RemoteException {
			return false;
		}

		@Override
		public int getEqualizerPreset() throws RemoteException {
			return 0;
		}

		@Override
		public int getVolume() throws RemoteException {
			return 0;
		}

		@Override
		public boolean isEqSupported() throws RemoteException {
			return false;
		}

		@Override
		public boolean isMuted() throws RemoteException {
			return false;
		}

		@Override
		public boolean isDownloading() throws RemoteException {
			return false;
		}

		@Override
		public void flushCache() throws RemoteException {
		}

		@Override
		public List<RunMaplocation> getRunMaps() throws RemoteException {
			return new ArrayList<>();
		}

		@Override
		public float[] getEqualizerBands() throws RemoteException {
			return new float[0];
		}

		@Override
		public void nextMode() throws RemoteException {
		}

		@Override
		public void toggleRepeat() throws RemoteException {
		}

		@Override
		public void toggleShuffle() throws RemoteException {
		}

		@Override
		public void enableEq() throws RemoteException {
		}

		@Override
		public void disableEq() throws RemoteException {
		}

		@Override
		public void startRecording() throws RemoteException {
		}

		@Override
		public void stopRecording() throws RemoteException {
		}

		@Override
		public boolean isRecordingActive() throws RemoteException {
			return false;
		}

		@Override
		public void requestFocus() throws RemoteException {
		}

		@Override
		public boolean isAdPlaying() throws RemoteException {
			return false;
		}

		@Override
		public int getProgressPercent() throws RemoteException {
			return 0;
		}

		@Override
		public boolean isCached() throws RemoteException {
			return false;
		}

		@Override
		public void resetPlayer() throws RemoteException {
		}

		@Override
		public float getVolumeLevel() throws RemoteException {
			return 0;
		}

		@Override
		public boolean isStreaming() throws RemoteException {
			return false;
		}

		@Override
		public boolean isDlnaActive() throws RemoteException {
			return false;
		}

		@Override
		public int getCacheState() throws RemoteException {
			return 0;
		}

		@Override
		public boolean isPrivate() throws RemoteException {
			return false;
		}

		@Override
		public void updateNotification() throws RemoteException {
		}

		@Override
		public int findSpeedIndex(float speed) throws RemoteException {
			return 0;
		}

		@Override
		public void moveSong(int from, int to) throws RemoteException {
		}

		@Override
		public void setPlaybackCallback(PlayStateListener listener) throws RemoteException {
		}

		@Override
		public void setPlaylistName(String name) throws RemoteException {
		}

		@Override
		public void setLyricVisible(boolean visible) throws RemoteException {
		}

		@Override
		public boolean containsSong(KGMusicWrapper song) throws RemoteException {
			return false;
		}

		@Override
		public boolean isWakeLockHeld() throws RemoteException {
			return false;
		}

		@Override
		public byte[] getCoverBytes() throws RemoteException {
			return new byte[0];
		}

		@Override
		public void stopScan() throws RemoteException {
		}

		@Override
		public void lockScreen() throws RemoteException {
		}

		@Override
		public void startScan() throws RemoteException {
		}

		@Override
		public void unlockScreen() throws RemoteException {
		}

		@Override
		public void fastForward() throws RemoteException {
		}

		@Override
		public String getLyricsText() throws RemoteException {
			return null;
		}

		@Override
		public void hideLyrics() throws RemoteException {
		}

		@Override
		public boolean isLyricsLoaded() throws RemoteException {
			return false;
		}

		@Override
		public void reloadLyrics() throws RemoteException {
		}

		@Override
		public void bindNotification() throws RemoteException {
		}

		@Override
		public void unbindNotification() throws RemoteException {
		}

		@Override
		public void showFloatWindow() throws RemoteException {
		}

		@Override
		public void hideFloatWindow() throws RemoteException {
		}

		@Override
		public long[] getSongIds() throws RemoteException {
			return new long[0];
		}

		@Override
		public int getSleepTimer() throws RemoteException {
			return 0;
		}

		@Override
		public RunMaplocation getCurrentRunMap() throws RemoteException {
			return null;
		}

		@Override
		public RunMaplocation getNextRunMap() throws RemoteException {
			return null;
		}

		@Override
		public int getMaxVolume() throws RemoteException {
			return 0;
		}

		@Override
		public int getMinVolume() throws RemoteException {
			return 0;
		}

		@Override
		public void enableHeadset() throws RemoteException {
		}

		@Override
		public void disableHeadset() throws RemoteException {
		}

		@Override
		public String[] getPlaylistNames() throws RemoteException {
			return new String[0];
		}

		@Override
		public void saveQueue() throws RemoteException {
		}

		@Override
		public int[] getSongIndexes() throws RemoteException {
			return new int[0];
		}

		@Override
		public boolean isPlaylistLoaded() throws RemoteException {
			return false;
		}

		@Override
		public boolean isSleepModeOn() throws RemoteException {
			return false;
		}

		@Override
		public boolean isAutoPlay() throws RemoteException {
			return false;
		}

		@Override
		public int getErrorCode() throws RemoteException {
			return 0;
		}

		@Override
		public void reset() throws RemoteException {
		}

		@Override
		public long getStartTime() throws RemoteException {
			return 0;
		}

		@Override
		public long getPlayedTime() throws RemoteException {
			return 0;
		}

		@Override
		public String getArtist() throws RemoteException {
			return null;
		}

		@Override
		public String getAlbum() throws RemoteException {
			return null;
		}

		@Override
		public String getFileName() throws RemoteException {
			return null;
		}

		@Override
		public boolean isPlayerReleased() throws RemoteException {
			return false;
		}

		@Override
		public boolean isTrackLoaded() throws RemoteException {
			return false;
		}

		@Override
		public void openNow() throws RemoteException {
		}

		@Override
		public void closeNow() throws RemoteException {
		}

		@Override
		public int getBitrate() throws RemoteException {
			return 0;
		}

		@Override
		public int getSampleRate() throws RemoteException {
			return 0;
		}

		@Override
		public int getSpeedIndex(float speed) throws RemoteException {
			return 0;
		}

		@Override
		public MusicTransParamEnenty getTransParam() throws RemoteException {
			return null;
		}

		@Override
		public void setSoundEffect(int effect) throws RemoteException {
		}

		@Override
		public void setRange(int start, int end) throws RemoteException {
		}

		@Override
		public void setFileSize(long size) throws RemoteException {
		}

		@Override
		public void setDataSource(PlayStateListener listener) throws RemoteException {
		}

		@Override
		public void setOnlyWifi(boolean onlyWifi) throws RemoteException {
		}

		@Override
		public int getVolumeIndex(float volume) throws RemoteException {
			return 0;
		}

		@Override
		public HashOffset getHashOffset() throws RemoteException {
			return null;
		}

		@Override
		public void setEqPreset(int preset) throws RemoteException {
		}

		@Override
		public void setLoopRange(int start, int end) throws RemoteException {
		}

		@Override
		public void setTrackListener(PlayStateListener listener) throws RemoteException {
		}

		@Override
		public void setAutoPlay(boolean autoPlay) throws RemoteException {
		}

		@Override
		public boolean deleteSong(String hash) throws RemoteException {
			return false;
		}

		@Override
		public String[] getSongsByAlbum(long albumId) throws RemoteException {
			return new String[0];
		}

		@Override
		public int getMaxSpeedIndex(float speed) throws RemoteException {
			return 0;
		}

		@Override
		public void refresh() throws RemoteException {
		}

		@Override
		public void setStreamQuality(int quality) throws RemoteException {
		}

		@Override
		public void addListener(PlayStateListener listener) throws RemoteException {
		}

		@Override
		public void setFolder(String folder) throws RemoteException {
		}

		@Override
		public void setMute(boolean mute) throws RemoteException {
		}

		@Override
		public KGMusicWrapper[] getSongRange(int start, int count) throws RemoteException {
			return new KGMusicWrapper[0];
		}

		@Override
		public String[] getSongNamesByAlbum(long albumId) throws RemoteException {
			return new String[0];
		}

		@Override
		public void commit() throws RemoteException {
		}

		@Override
		public int getStepIndex(float value) throws RemoteException {
			return 0;
		}

		@Override
		public void rewind() throws RemoteException {
		}

		@Override
		public void setMode(int mode) throws RemoteException {
		}

		@Override
		public void setSortRange(int start, int end) throws RemoteException {
		}

		@Override
		public void setLastPlayed(long time) throws RemoteException {
		}

		@Override
		public void setSongHash(String hash) throws RemoteException {
		}

		@Override
		public void setPreload(boolean preload) throws RemoteException {
		}

		@Override
		public long getBufferedPosition() throws RemoteException {
			return 0;
		}

		@Override
		public void setLoudness(float loudness) throws RemoteException {
		}

		@Override
		public void setCount(int count) throws RemoteException {
		}

		@Override
		public void setRect(int width, int height) throws RemoteException {
		}

		@Override
		public void setPlaylistPath(String path) throws RemoteException {
		}

		@Override
		public void setAllowCellular(boolean allowCellular) throws RemoteException {
		}

		@Override
		public long getTotalLength() throws RemoteException {
			return 0;
		}

		@Override
		public void setPitch(float pitch) throws RemoteException {
		}

		@Override
		public void setTimeout(int timeoutMs) throws RemoteException {
		}

		@Override
		public void setBassRange(int low, int high) throws RemoteException {
		}

		@Override
		public void setTitle(String title) throws RemoteException {
		}

		@Override
		public boolean setSupported(boolean supported) throws RemoteException {
			return false;
		}

		@Override
		public long getElapsed() throws RemoteException {
			return 0;
		}

		@Override
		public void setTempo(float tempo) throws RemoteException {
		}

		@Override
		public void setTreble(int value) throws RemoteException {
		}

		@Override
		public void setCoverUrl(String url) throws RemoteException {
		}

		@Override
		public void setVisible(boolean visible) throws RemoteException {
		}

		@Override
		public long[] getIdRange(int start, int end) throws RemoteException {
			return new long[0];
		}

		@Override
		public long getRemaining() throws RemoteException {
			return 0;
		}

		@Override
		public void setBalanceRatio(float ratio) throws RemoteException {
		}

		@Override
		public void setFadeMs(int fadeMs) throws RemoteException {
		}

		@Override
		public void setArtistName(String name) throws RemoteException {
		}

		@Override
		public void setKeepScreen(boolean keepOn) throws RemoteException {
		}

		@Override
		public byte[] getBytesRange(int offset, int limit) throws RemoteException {
			return new byte[0];
		}

		@Override
		public void setReverb(float level) throws RemoteException {
		}

		@Override
		public void setAudioSession(int sessionId) throws RemoteException {
		}

		@Override
		public void setCrossfade(int fadeIn, int fadeOut) throws RemoteException {
		}

		@Override
		public void setAlbumName(String name) throws RemoteException {
		}

		@Override
		public void setRandom(boolean random) throws RemoteException {
		}

		@Override
		public boolean isReadable() throws RemoteException {
			return false;
		}

		@Override
		public void setTrebleBoost(float value) throws RemoteException {
		}

		@Override
		public void setLatency(int latency) throws RemoteException {
		}

		@Override
		public void setBufferRange(int min, int max) throws RemoteException {
		}

		@Override
		public void setSource(String path) throws RemoteException {
		}

		@Override
		public void setAutoNext(boolean autoNext) throws RemoteException {
		}

		@Override
		public int getIndexRange(int type, int start) throws RemoteException {
			return 0;
		}

		@Override
		public String getCurrentLyric() throws RemoteException {
			return null;
		}

		@Override
		public void setRate(float rate) throws RemoteException {
		}

		@Override
		public void setThreadPriority(int priority) throws RemoteException {
		}

		@Override
		public void setAutoStart(boolean autoStart) throws RemoteException {
		}

		@Override
		public boolean isExisting(String path) throws RemoteException {
			return false;
		}

		@Override
		public int getIndexOf(int value) throws RemoteException {
			return 0;
		}

		@Override
		public int getCountIn(int type, int end) throws RemoteException {
			return 0;
		}

		@Override
		public String getDisplayName() throws RemoteException {
			return null;
		}

		@Override
		public void setGain(float gain) throws RemoteException {
		}

		@Override
		public void setNotify(boolean notify) throws RemoteException {
		}

		@Override
		public boolean isValidPath(String path) throws RemoteException {
			return false;
		}

		@Override
		public String getPath() throws RemoteException {
			return null;
		}

		@Override
		public void setPan(float pan) throws RemoteException {
		}

		@Override
		public void setSeekStep(int step) throws RemoteException {
		}

		@Override
		public void setLyricsPath(String path) throws RemoteException {
		}

		@Override
		public void setDucking(boolean enabled) throws RemoteException {
		}

		@Override
		public int getTimePercent(float time) throws RemoteException {
			return 0;
		}

		@Override
		public KGMusicFavWrapper getFavoriteByHash(String hash) throws RemoteException {
			return null;
		}

		@Override
		public String getLastError() throws RemoteException {
			return null;
		}

		@Override
		public void setChannels(int channels) throws RemoteException {
		}

		@Override
		public void setPersist(boolean enabled) throws RemoteException {
		}

		@Override
		public long getFileId() throws RemoteException {
			return 0;
		}

		@Override
		public MusicConInfo getConInfo(String key) throws RemoteException {
			return null;
		}

		@Override
		public void setSurround(float level) throws RemoteException {
		}

		@Override
		public void setHeadphone(boolean enabled) throws RemoteException {
		}

		@Override
		public String getCoverPath() throws RemoteException {
			return null;
		}

		@Override
		public void setFade(float volume) throws RemoteException {
		}

		@Override
		public void setDisplayMode(int mode) throws RemoteException {
		}

		@Override
		public void setWakeLock(boolean enabled) throws RemoteException {
		}

		@Override
		public boolean hasSong(String hash) throws RemoteException {
			return false;
		}

		@Override
		public int getSongPosition(String hash) throws RemoteException {
			return 0;
		}

		@Override
		public String getUserId() throws RemoteException {
			return null;
		}

		@Override
		public void setEcho(float level) throws RemoteException {
		}

		@Override
		public void setMuteOnCall(boolean mute) throws RemoteException {
		}

		@Override
		public boolean isSupportedMode(int mode) throws RemoteException {
			return false;
		}

		@Override
		public int countSongs(String path) throws RemoteException {
			return 0;
		}

		@Override
		public String getNotificationTitle() throws RemoteException {
			return null;
		}

		@Override
		public void setOffset(int offset) throws RemoteException {
		}

		@Override
		public void setFullscreen(boolean fullscreen) throws RemoteException {
		}

		@Override
		public int indexOfSong(String name) throws RemoteException {
			return 0;
		}

		@Override
		public long getSeed() throws RemoteException {
			return 0;
		}

		@Override
		public void setCoverSize(int size) throws RemoteException {
		}

		@Override
		public void setDebug(boolean debug) throws RemoteException {
		}

		@Override
		public void setEnabled(boolean enabled) throws RemoteException {
		}

		@Override
		public boolean isValidIndex(int index) throws RemoteException {
			return false;
		}

		@Override
		public boolean isSongLiked(String hash) throws RemoteException {
			return false;
		}

		@Override
		public String getAppVersion() throws RemoteException {
			return null;
		}

		@Override
		public void setZoom(int zoom) throws RemoteException {
		}

		@Override
		public void setActive(boolean active) throws RemoteException {
		}
	}
}
