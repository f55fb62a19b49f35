package com.zaltatro.svplayer.media.effect.soclip;

/**
 * What a SoClip project is built from: the music, the skin, and whether the main media loops.
 */
public class SCProjectSource {
    private SCAudioInfo scAudioInfo;
    private ScSkinInfo skinInfo;
    private boolean loopMedia;

    public SCProjectSource(SCAudioInfo scAudioInfo, ScSkinInfo skinInfo, boolean loopMedia) {
        this.scAudioInfo = scAudioInfo;
        this.skinInfo = skinInfo;
        this.loopMedia = loopMedia;
    }

    public SCAudioInfo getSCAudioInfo() {
        return scAudioInfo;
    }

    public ScSkinInfo getSkinInfo() {
        return skinInfo;
    }

    public boolean isLoopMedia() {
        return loopMedia;
    }
}
