package com.dalvatec.record.upload;

/**
 * The local files of a video to upload: the video itself, its cover picture and its first frame.
 */
public class VideoPathInfo {
    public String videoPath;
    public String coverPath;
    public String framePath;
}
