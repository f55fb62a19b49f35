/*
 * Defines the base contract for a media player. Subclasses implement every playback, source,
 * effect and recording operation declared abstract here, while this class only stores the five
 * callback listeners they report back through. Listeners can be registered one at a time or all at
 * once through a single CompositeListener. Each callback hands back the player that raised it, so
 * one listener can serve several players. The base class holds no playback state and enforces no
 * call order; whatever order prepare, start, pause and release need is set by the subclass.
 */
package com.zaltatro.common.player.kgplayer;

import com.zaltatro.common.player.kugouplayer.IMediaWriter;
import com.zaltatro.common.player.kugouplayer.RecordController;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

public abstract class AbstractPlayer {

    /**
     * The listener fields are protected so subclasses can invoke them directly. Each stays null
     * until its setter runs, so a subclass has to check it before calling.
     */
    protected AbstractPlayer.OnPreparedListener preparedListener;
    protected AbstractPlayer.OnErrorListener errorListener;
    protected AbstractPlayer.OnCompletionListener completionListener;
    /**
     * Holds the OnSeekCompleteListener; setAudioInfoReader and setListeners are the only places in
     * this class that assign it.
     */
    protected AbstractPlayer.OnSeekCompleteListener audioInfoReader;
    protected AbstractPlayer.OnInfoListener infoListener;

    public AbstractPlayer() {
    }

    public void setCompletionListener(AbstractPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setAudioInfoReader(AbstractPlayer.OnSeekCompleteListener listener) {
        this.audioInfoReader = listener;
    }

    public void setPreparedListener(AbstractPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setErrorListener(AbstractPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setInfoListener(AbstractPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    /**
     * Stores the same object in all five listener slots, replacing whatever was set before. Each
     * setter stores its argument without checks, so passing null clears all five at once.
     */
    public void setListeners(AbstractPlayer.CompositeListener listener) {
        this.setPreparedListener(listener);
        this.setAudioInfoReader(listener);
        this.setErrorListener(listener);
        this.setInfoListener(listener);
        this.setCompletionListener(listener);
    }

    public abstract boolean isMuted();

    public abstract int writeAudioData(byte[] data, int offset, int length, int flags);

    public abstract void start();

    public abstract void setPlaybackRate(double rate);

    public abstract void setAudioMode(int mode);

    public abstract void setRange(int start, int end);

    /**
     * The writer passed here is an IMediaWriter, whose init, writeAudio, writeMetaData and close
     * forward to the subclass hooks that do the actual writing.
     */
    public abstract void startRecording(int first, int second, IMediaWriter writer);

    public abstract void configureOutput(int first, int second, boolean enabled);

    public abstract void setChannelEnabled(int channel, boolean enabled);

    public abstract void seekTo(long position);

    public abstract void setDataSource(Object source);

    public abstract void setPath(String path);

    public abstract void openSource(String path, int mode);

    public abstract void setSourceRange(String path, int start, int end);

    public abstract void prepareRange(String path, long start, long end);

    public abstract void prepareStream(String path, long start, long end, String extra, int mode);

    public abstract void prepareStreamEx(String path, long start, long end, String extra, int mode, long offset, String tag);

    public abstract void setHeader(String key, String value, int mode);

    public abstract void setTag(String first, String second, String third);

    public abstract void setProxy(String first, String second, String third, String fourth);

    public abstract void setFlags(boolean first, boolean second);

    public abstract void setEqualizer(int[] values, int count);

    /**
     * Returns the subclass's boolean result for the effect and type pair; detachEffect takes the
     * same pair.
     */
    public abstract boolean attachEffect(AudioEffect effect, int type);

    public abstract byte[] processBytes(byte[] data, int length);

    public abstract byte[] mixBytes(byte[] first, byte[] second);

    public abstract void pause();

    public abstract void prepareStreamWithOffset(String path, long start, long end, String extra, int mode, long offset);

    public abstract byte[] readBytes(String path, long start, long end);

    public abstract boolean detachEffect(AudioEffect effect, int type);

    public abstract void setSurface(Object surface);

    public abstract void setCodec(String codec);

    public abstract void setLooping(boolean looping);

    public abstract void setAutoPlay(boolean first, boolean second);

    public abstract void setBufferSize(int size);

    public abstract void setBands(int[] bands, int count);

    public abstract void setTimeout(long timeout);

    public abstract void stop();

    public abstract void setOutputPath(String path);

    public abstract void setVocalMode(boolean enabled);

    public abstract void setBufferLevel(int level);

    public abstract void setStartTime(long time);

    public abstract void release();

    public abstract void setUserAgent(String userAgent);

    public abstract void setAutoGain(boolean enabled);

    public abstract void setPitch(int pitch);

    public abstract void reset();

    public abstract void setRepeatCount(int count);

    public abstract void flush();

    public abstract void setFadeTime(int time);

    public abstract int getBufferedPercent();

    public abstract void setTimeScale(int scale);

    public abstract int getCurrentLevel();

    public abstract void setStereoWidth(int width);

    public abstract RecordController getRecordController();

    public abstract void setRecordMode(int mode);

    public abstract long getCurrentPosition();

    public abstract void setAudioSession(int sessionId);

    public abstract long getDuration();

    public abstract void setReverbMode(int mode);

    public abstract int getSampleRate();

    public abstract void setOutputChannels(int channels);

    public abstract float getVolumeLeft();

    public abstract float getVolumeRight();

    public abstract int getAudioSessionId();

    public abstract boolean isPlaying();

    public abstract void prepare();

    public abstract double getPlaybackRate();

    public abstract int getChannelCount();

    public abstract void resume();

    public abstract int getBitrate();

    public abstract void unmute();

    public abstract void skipSilence();

    public abstract long getPlayedTime();

    public abstract void clearBuffers();

    /**
     * Bundles all five callback interfaces so that one implementation can be handed to
     * setListeners and fill every slot.
     */
    public interface CompositeListener extends AbstractPlayer.OnPreparedListener, AbstractPlayer.OnErrorListener, AbstractPlayer.OnInfoListener, AbstractPlayer.OnSeekCompleteListener, AbstractPlayer.OnCompletionListener {
    }

    /**
     * Each callback receives the player that raised it, so a shared listener can tell several
     * players apart.
     */
    public interface OnCompletionListener {
        void onCompletion(AbstractPlayer player);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(AbstractPlayer player);
    }

    /**
     * what and extra are integer codes passed on from the subclass, which sets their meaning;
     * OnErrorListener below has the same shape.
     */
    public interface OnInfoListener {
        void onInfo(AbstractPlayer player, int what, int extra);
    }

    public interface OnErrorListener {
        void onError(AbstractPlayer player, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(AbstractPlayer player);
    }

}
