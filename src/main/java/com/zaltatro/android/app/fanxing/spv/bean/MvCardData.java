package com.zaltatro.android.app.fanxing.spv.bean;

import com.zaltatro.android.app.tabting.x.bean.RecVideoItem;
import com.zaltatro.android.common.entity.MvAuthor;
import com.zaltatro.android.netmusic.discovery.flow.zone.model.VideoBean;

import java.util.List;

/**
 * One MV on a recommend card: the video, its singers (or the user who posted it) and the card it
 * sits on.
 */
public class MvCardData {
    public boolean isUserVideo;
    private long videoId;
    private String videoName;
    private String cover;
    private String url;
    private long userId;
    private int sourceType;
    private List<MvAuthor> singers;
    private VideoBean videoBean;
    private RecVideoItem recItem;
    private int likeCount;
    private boolean followed;

    public MvCardData(RecVideoItem recItem, long videoId, String videoName, String cover, String url) {
        this.recItem = recItem;
        this.videoId = videoId;
        this.videoName = videoName;
        this.cover = cover;
        this.url = url;
    }

    public RecVideoItem getRecItem() {
        return recItem;
    }

    public VideoBean getVideoBean() {
        return videoBean;
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    public long getUserId() {
        return userId;
    }

    public void setUser(long userId) {
        this.userId = userId;
        this.isUserVideo = true;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public List<MvAuthor> getSingers() {
        return singers;
    }

    public void setSingers(List<MvAuthor> singers) {
        this.singers = singers;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * The follow button's content: the source path and the MV's id, e.g. "/首页/全部/视频:123".
     */
    public String buildContent(String sourcePath) {
        return sourcePath + ":" + videoId;
    }
}
