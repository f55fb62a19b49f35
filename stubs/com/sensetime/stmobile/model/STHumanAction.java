// Stand-in for the SenseTime face SDK's detection result (com.sensetime.stmobile.model.STHumanAction),
// which no package registry serves. Rotating or mirroring moves each face point within the frame.
package com.sensetime.stmobile.model;

public class STHumanAction {

    public STFaceInfo[] faces = new STFaceInfo[0];

    /** Rotates the points by orientation quarter turns (1: 90, 2: 180, 3: 270 degrees clockwise). */
    public static STHumanAction humanActionRotate(int width, int height, int orientation, boolean fromImage, STHumanAction action) {
        if (action == null) {
            return null;
        }
        STHumanAction out = new STHumanAction();
        out.faces = new STFaceInfo[action.faces.length];
        for (int f = 0; f < action.faces.length; f++) {
            STPoint[] src = action.faces[f].face106.getPointsArray();
            STPoint[] dst = new STPoint[src.length];
            for (int i = 0; i < src.length; i++) {
                float x = src[i].getX();
                float y = src[i].getY();
                switch (orientation & 3) {
                    case 1: dst[i] = new STPoint(height - 1 - y, x); break;
                    case 2: dst[i] = new STPoint(width - 1 - x, height - 1 - y); break;
                    case 3: dst[i] = new STPoint(y, width - 1 - x); break;
                    default: dst[i] = new STPoint(x, y); break;
                }
            }
            out.faces[f] = new STFaceInfo();
            out.faces[f].face106 = new STFace106(dst);
        }
        return out;
    }

    /** Mirrors the points left to right within a frame of the given width. */
    public static STHumanAction humanActionMirror(int width, STHumanAction action) {
        if (action == null) {
            return null;
        }
        STHumanAction out = new STHumanAction();
        out.faces = new STFaceInfo[action.faces.length];
        for (int f = 0; f < action.faces.length; f++) {
            STPoint[] src = action.faces[f].face106.getPointsArray();
            STPoint[] dst = new STPoint[src.length];
            for (int i = 0; i < src.length; i++) {
                dst[i] = new STPoint(width - 1 - src[i].getX(), src[i].getY());
            }
            out.faces[f] = new STFaceInfo();
            out.faces[f].face106 = new STFace106(dst);
        }
        return out;
    }
}
