// Stand-in for the SoClip video effect SDK's renderer (com.soclip.soclipsdk4.SCSkinFilter), which no package
// registry serves. A renderer is not rebuilt: process hands each frame's texture back unchanged.
package com.soclip.soclipsdk4;

import android.content.Context;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SCSkinFilter {

    public enum MODE { COPY_AND_FLIP_PROCESS }

    private final MODE mode;
    private SCProject project;

    public SCSkinFilter(Context context, MODE mode) {
        this.mode = mode;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    public void setProject(SCProject project) throws SCException {
        this.project = project;
    }

    public int process(int textureId, Size size, float position, boolean playing, boolean flip) {
        return textureId;
    }

    public void releaseSCSkinFilter() {
        project = null;
    }
}
