package com.zaltatro.android.netmusic.discovery.flow.zone.model;

/**
 * A video the moments player plays: its id, name, cover and address.
 */
public class VideoBean {
    public long videoId;
    public String name;
    public String cover;
    public String url;
}
