package com.zaltatro.common.player.kugouplayer;

/**
 * The native singing-score engine (pitch scoring of the recorded voice), part of the native player
 * engine. There is an instance only when {@link LibraryManager} has loaded the engine, which this
 * build does not ship, so getInstance gives null and the score engine reports no score.
 */
public class DafenTool {

    private static DafenTool instance;

    public static synchronized DafenTool getInstance() {
        if (instance == null && LibraryManager.loadLibrary()) {
            instance = new DafenTool();
        }
        return instance;
    }

    public native int init(int audioSampleRate, int syncBuffOffset, int[] dafenAudioPitch, int dafenAudioPitchSize, int gameState);

    public native void enableScore(boolean enable);

    public native int immediatelyDisplay();

    public native int getAudioScore();

    public native int getAudioScoreOrigin();

    public native void process(byte[] buffer, int size, long pts);

    public native void release();
}
