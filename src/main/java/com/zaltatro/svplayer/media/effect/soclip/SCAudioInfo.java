package com.zaltatro.svplayer.media.effect.soclip;

import org.json.JSONObject;

/**
 * The music of a SoClip project: file, beat sync data, cut variant and the part used (seconds).
 */
public class SCAudioInfo {
    public String path;
    public JSONObject mSCSyncJSONObject;
    public int cutVariant;
    public double audioStartContentTime;
    public double audioEndContentTime;
}
