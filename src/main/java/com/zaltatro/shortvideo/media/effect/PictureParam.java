/*
 * Holds the settings PictureFilter reads: surface size, effect mode (default -1), picture path,
 * blur strength and background colour. copyValueFrom ignores a null source and copies RGB into a
 * new three-element array.
 */
package com.zaltatro.shortvideo.media.effect;

public class PictureParam extends BaseParam{

    public int mSurfaceWidth;
    public int mSurfaceHeight;
    public int pictureEffectMode = -1;
    public String localPicPath = null;
    public float gaussParam = 0.0f;
    public float[] RGB = null;

    public void copyValueFrom(PictureParam param) {
        if (param != null) {
            pictureEffectMode = param.pictureEffectMode;
            localPicPath = param.localPicPath;
            gaussParam = param.gaussParam;
            if (null != param.RGB) {
                RGB = new float[3];
                System.arraycopy(param. RGB, 0, RGB, 0, param.RGB.length);
            }

            mSurfaceWidth = param.mSurfaceWidth;
            mSurfaceHeight = param.mSurfaceHeight;

        }
    }
}
