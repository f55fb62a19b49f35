// Stand-in for the SoClip video effect SDK's beat sync data (com.soclip.soclipsdk4.SCSyncData), which no
// package registry serves. It keeps the sync JSON it is given.
package com.soclip.soclipsdk4;

import org.json.JSONException;
import org.json.JSONObject;

public class SCSyncData {

    private final JSONObject json;

    public SCSyncData(JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("no sync data");
        }
        this.json = json;
    }
}
