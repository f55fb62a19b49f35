package com.zaltatro.svplayer.media.effect.soclip;

/**
 * A SoClip skin: its project JSON and effect level.
 */
public class ScSkinInfo {
    private String skinProjectJson;
    private int skinLevel;

    public ScSkinInfo(String skinProjectJson, int skinLevel) {
        this.skinProjectJson = skinProjectJson;
        this.skinLevel = skinLevel;
    }

    public String getSkinProjectJson() {
        return skinProjectJson;
    }

    public int getSkinLevel() {
        return skinLevel;
    }
}
