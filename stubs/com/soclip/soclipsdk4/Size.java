// Stand-in for the SoClip video effect SDK's size (com.soclip.soclipsdk4.Size), which no package registry
// serves.
package com.soclip.soclipsdk4;

public class Size {

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
