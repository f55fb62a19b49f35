// Stand-in for the SenseTime face SDK's point (com.sensetime.stmobile.model.STPoint), which no package
// registry serves.
package com.sensetime.stmobile.model;

public class STPoint {

    private final float x;
    private final float y;

    public STPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
