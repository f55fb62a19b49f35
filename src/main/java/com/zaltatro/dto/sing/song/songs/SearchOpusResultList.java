package com.zaltatro.dto.sing.song.songs;

import com.zaltatro.dto.sing.opus.ChorusOpusInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索作品结果
 */
public class SearchOpusResultList {
    private ArrayList<SearchOpusEntity> KSongEntities;
    private int totalCount;
    /** 纠错提示是否强制展示（1 展示） */
    private int correctionforce;
    private String correctiontip;

    public int getTotalCount() {
        return totalCount;
    }

    public int getCorrectionforce() {
        return correctionforce;
    }

    public String getCorrectiontip() {
        return correctiontip;
    }

    public ArrayList<SearchOpusEntity> getKSongEntities() {
        return KSongEntities;
    }

    public static class SearchOpusEntity {
        private long opusId;
        private String opusHash;
        private String songName;
        private String songHash;
        private int songId;
        private long kugouId;
        private String nickName;
        private String headUrl;
        private String coverImg;
        private String singerImg;
        private String authIcon;
        private String opusTypeStr;
        private long createTime;
        private long listenNum;
        private int priaseNum;
        private int activityStatus;
        private int highlightColor;
        private int chorusNum;
        private List<ChorusOpusInfo> chorusList;
        private int groupIndex;

        /** How many sang chorus with this opus. */
        public int getChorusNum() {
            return chorusNum;
        }

        /** The chorus opuses sung with this opus, once fetched (null before). */
        public List<ChorusOpusInfo> getChorusList() {
            return chorusList;
        }

        public void setChorusList(List<ChorusOpusInfo> chorusList) {
            this.chorusList = chorusList;
        }

        /** This result's group in the expandable results list. */
        public int getGroupIndex() {
            return groupIndex;
        }

        public void setGroupIndex(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        public long getOpusId() {
            return opusId;
        }

        public String getOpusHash() {
            return opusHash;
        }

        public String getSongName() {
            return songName;
        }

        /** 歌名, 供搜索结果高亮显示 */
        public CharSequence getSongChar() {
            return songName == null ? "" : songName;
        }

        public String getSongHash() {
            return songHash;
        }

        public int getSongId() {
            return songId;
        }

        public long getKugouId() {
            return kugouId;
        }

        public String getNickName() {
            return nickName;
        }

        /** 昵称, 供搜索结果高亮显示 */
        public CharSequence getNickNameChar() {
            return nickName == null ? "" : nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getSingerImg() {
            return singerImg;
        }

        public String getAuthIcon() {
            return authIcon;
        }

        public String getOpusTypeStr() {
            return opusTypeStr;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getListenNum() {
            return listenNum;
        }

        public int getPriaseNum() {
            return priaseNum;
        }

        public int getActivityStatus() {
            return activityStatus;
        }

        public int getHighlightColor() {
            return highlightColor;
        }
    }
}
