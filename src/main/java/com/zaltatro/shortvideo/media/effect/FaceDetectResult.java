package com.zaltatro.shortvideo.media.effect;

/**
 * Landmarks of one detected face, in GL coordinates (-1..1); 106 points a face.
 */
public class FaceDetectResult {
    public FacePoint[] facePoints;

    public static class FacePoint {
        public float x;
        public float y;
    }
}
