package com.zaltatro.shortvideo.media.utils;

/**
 * Vertex positions of the full-screen quad the renderers draw (triangle strip: bottom-left,
 * bottom-right, top-left, top-right).
 */
public class TextureRotationUtil {
    public static final float[] CUBE = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
}
