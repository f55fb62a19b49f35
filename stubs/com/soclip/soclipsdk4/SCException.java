// Stand-in for the SoClip video effect SDK's error (com.soclip.soclipsdk4.SCException), which no package
// registry serves.
package com.soclip.soclipsdk4;

public class SCException extends Exception {

    public SCException(String message) {
        super(message);
    }
}
