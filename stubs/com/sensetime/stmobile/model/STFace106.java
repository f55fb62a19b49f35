// Stand-in for the SenseTime face SDK's 106-point face landmarks, which no package registry serves.
package com.sensetime.stmobile.model;

public class STFace106 {

    private final STPoint[] points;

    public STFace106(STPoint[] points) {
        this.points = points;
    }

    public STPoint[] getPointsArray() {
        return points;
    }
}
