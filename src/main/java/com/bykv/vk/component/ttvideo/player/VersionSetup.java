package com.bykv.vk.component.ttvideo.player;

public class VersionSetup {

    public static void setVersionInfo() {
        PlayerSettings.setString(15, "");
        PlayerSettings.setInt(13, 1);
        String version = "2.10.42.21-lite.alpha20";
        PlayerSettings.setString(14, version);
    }
}
