// Stand-in for the SoClip video effect SDK's project (com.soclip.soclipsdk4.SCProject), which no package
// registry serves: the audio and skins an effect is built from.
package com.soclip.soclipsdk4;

import java.util.ArrayList;
import java.util.List;

public class SCProject {

    private final List<SCProjectAudio> audios = new ArrayList<>();
    private final List<SCProjectSkin> skins = new ArrayList<>();
    private boolean loopMainMedia;

    public void addAudio(SCProjectAudio audio) {
        audios.add(audio);
    }

    public void addSkin(SCProjectSkin skin) {
        skins.add(skin);
    }

    public void setLoopMainMedia(boolean loop) {
        loopMainMedia = loop;
    }
}
