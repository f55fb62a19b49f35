/*
 * Serializable record of one feed item: an id, type, text, position and an attached ProtocolError.
 * Only id, text and the error are exposed through getters. Serializing an instance also requires
 * the attached ProtocolError to be serializable.
 */
package com.zaltatro.ktv.android.zone.events;

import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import java.io.Serializable;

public class ZoneFeedItem implements Serializable {
    private long id;
    /**
     * type and position are set by the constructor but have no accessors.
     */
    private int type,position;
    private String text;
    private ProtocolError attachInfo;

    public ZoneFeedItem(long id, int type, String text, ProtocolError attachInfo, int position) {
        this.id = id;
        this.type = type;
        this.text = text;
        this.attachInfo = attachInfo;
        this.position=position;
    }

    public String getText() {
        return text;
    }

    public ProtocolError getAttachInfo() {
        return attachInfo;
    }

    public long getId() {
        return id;
    }
}
