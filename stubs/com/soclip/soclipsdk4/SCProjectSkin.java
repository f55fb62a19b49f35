// Stand-in for the SoClip video effect SDK's skin (com.soclip.soclipsdk4.SCProjectSkin), which no package
// registry serves. It parses the skin project JSON it is given.
package com.soclip.soclipsdk4;

import org.json.JSONException;
import org.json.JSONObject;

public class SCProjectSkin {

    private final JSONObject json;
    private int level;

    public SCProjectSkin(String skinProjectJson) throws JSONException {
        json = new JSONObject(skinProjectJson);
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
