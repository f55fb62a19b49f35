/*
 * Share configuration with an app id string and an int share status, exposed only through plain
 * getters and setters.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

public class KroomShareMiniProgramConfig {
    /**
     * wxapp_id : <wxapp_id>
     * share_status : 1
     */

    private String wxapp_id;
    /**
     * Defaults to 0 until it is set.
     */
    private int share_status;

    public String getWxapp_id() {
        return wxapp_id;
    }

    public void setWxapp_id(String wxapp_id) {
        this.wxapp_id = wxapp_id;
    }

    public int getShare_status() {
        return share_status;
    }

    public void setShare_status(int share_status) {
        this.share_status = share_status;
    }
}
