// Stand-in for the SoClip video effect SDK's project audio (com.soclip.soclipsdk4.SCProjectAudio), which no
// package registry serves. It keeps the audio file, its sync data and its cut.
package com.soclip.soclipsdk4;

public class SCProjectAudio {

    private final String path;
    private final SCSyncData syncData;
    private int cutVariant;
    private double startContentTime;
    private double endContentTime;

    public SCProjectAudio(String path, SCSyncData syncData) {
        this.path = path;
        this.syncData = syncData;
    }

    public void setCutVariant(int cutVariant) {
        this.cutVariant = cutVariant;
    }

    public void setStartContentTime(double time) {
        startContentTime = time;
    }

    public void setEndContentTime(double time) {
        endContentTime = time;
    }
}
