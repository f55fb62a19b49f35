package com.zaltatro.android.albumsquare.square.entity;

import java.io.Serializable;

/**
 * A short video of the album square as the server sends it: the video, its uploader, its texts
 * and its counts; is_like / is_follow are 1 when the signed-in user liked the video / follows the
 * uploader.
 */
public class AlbumVideoEntity implements Serializable {
    public String video_id;
    /** the video file's address (saved by the player's more menu) */
    public String video_url;
    public String title;
    public String desc;
    public String cover;
    public String city;
    public String song_name;
    /** where the video is stored: "fxvideo" shows its title, "sharevideo" its description */
    public String video_bss_bucket;
    public long userid;
    public String nickname;
    public String header;
    public int is_like;
    public int is_follow;
    public int like_num;
    public int comment_num;
    public int share_num;

    @Override
    public String toString() {
        return "AlbumVideoEntity{video_id=" + video_id + ", userid=" + userid + "}";
    }
}
