// Stand-in for the SenseTime face SDK's detected face, which no package registry serves.
package com.sensetime.stmobile.model;

public class STFaceInfo {

    public STFace106 face106;
}
