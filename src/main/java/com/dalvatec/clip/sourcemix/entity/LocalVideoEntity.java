package com.dalvatec.clip.sourcemix.entity;

/**
 * A video found in the media store: its id, file, duration (ms), size (bytes), name, modified
 * time and the path of its thumbnail (null when it has none).
 */
public class LocalVideoEntity {
    public int videoId;
    public String path;
    public int duration;
    public long size;
    public String displayName;
    public long modifyTime;
    public String thumbPath;
}
