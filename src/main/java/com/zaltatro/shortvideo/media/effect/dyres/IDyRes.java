package com.zaltatro.shortvideo.media.effect.dyres;

/**
 * Where the app keeps the short-video resources it downloads (watermarks, lookup tables, co-star
 * material, the face detection licence and models, DJ audio, effects, temp files).
 */
public interface IDyRes {
    String getWatermarkDir();

    String getLookupDir();

    String getCostarDir();

    String getStLicencePath();

    String getStArModelPath();

    String getStBodyModelPath();

    String getDjAudioDir();

    String getSvEffectDir();

    String getTempRootPath();
}
