package com.zaltatro.shortvideo.media.effect.lyric;

/**
 * One stage of a lyric word's motion: the curve it follows (OpenGlUtils.GetCurve type) and how
 * far it moves.
 */
public class CurveType {
    public int curveType;
    public float coefficient;
}
