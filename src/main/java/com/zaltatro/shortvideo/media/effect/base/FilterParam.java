package com.zaltatro.shortvideo.media.effect.base;

/**
 * Values handed to a native filter: numbers in fValueArray, resource paths in sPathArray; each
 * filter fills the slots it defines.
 */
public class FilterParam {
    public float[] fValueArray = new float[16];
    public String[] sPathArray = new String[4];
}
