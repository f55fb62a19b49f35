package com.zaltatro.dto.sing.kingpk;

import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.List;

public class DougeMasonryRecommendList {
    private List<DougeMasonryRecommend> list;
    private List ids;

    public List<DougeMasonryRecommend> getList() {
        return list;
    }

    public List getIds() {
        return ids;
    }

    public static class DougeMasonryRecommend {
        private int type;
        private String videoUrl;
        private String typePrefix;
        private String id;
        private String jumpData;
        private PlayerBase playerInfo;
        private List videoList;
        private int isPraise;
        private int praiseNum;
        private String songName;
        private String desc;
        private String tagName;
        private String scoreLevel;
        private int isFixedSize;
        private int width;
        private int height;
        private String url;
        private String videoWebp;

        /** Client state of the feed (not from the server): index in the list without header rows. */
        public transient int position;
        /** Cleared for one bind after a praise change, so the cover is not loaded again. */
        public transient boolean needRefreshImage = true;
        /** Cleared for one bind after a praise change, so the video is not restarted. */
        public transient boolean needRefreshVideo = true;
        /** Set on the item whose video plays in the visible part of the feed. */
        public transient boolean playVideo;

        public int getType() {
            return type;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getTypePrefix() {
            return typePrefix;
        }

        public String getId() {
            return id;
        }

        public String getJumpData() {
            return jumpData;
        }

        public PlayerBase getPlayerInfo() {
            return playerInfo;
        }

        public List getVideoList() {
            return videoList;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public String getSongName() {
            return songName;
        }

        public String getDesc() {
            return desc;
        }

        public String getTagName() {
            return tagName;
        }

        public String getScoreLevel() {
            return scoreLevel;
        }

        public int getIsFixedSize() {
            return isFixedSize;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public String getVideoWebp() {
            return videoWebp;
        }
    }
}
