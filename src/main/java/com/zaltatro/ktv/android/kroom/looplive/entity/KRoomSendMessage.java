/*
 * Outgoing chat payload holding the message text and a horn switch flag.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

public class KRoomSendMessage {

    /**
     * hornSwitch : true
     * content : 12
     */

    public boolean hornSwitch;
    public String content;
}
