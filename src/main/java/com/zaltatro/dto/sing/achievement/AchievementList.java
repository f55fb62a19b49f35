package com.zaltatro.dto.sing.achievement;

import java.util.List;

public class AchievementList {
    private int honorCount;
    private int richCount;
    private List<HonorInfo> honorList;
    private List<RichInfo> richList;

    public int getHonorCount() {
        return honorCount;
    }

    public int getRichCount() {
        return richCount;
    }

    public List<HonorInfo> getHonorList() {
        return honorList;
    }

    public List<RichInfo> getRichList() {
        return richList;
    }

    public static class RichInfo {
        private int cityCode;
        private long createTime;
        private String spend;
        private int rank;
        private String cityName;
        private List<RichTopThreeListEntity> richTopThreeList;

        public int getCityCode() {
            return cityCode;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getSpend() {
            return spend;
        }

        public int getRank() {
            return rank;
        }

        public String getCityName() {
            return cityName;
        }

        public List<RichTopThreeListEntity> getRichTopThreeList() {
            return richTopThreeList;
        }

        public void setRichTopThreeList(List<RichTopThreeListEntity> richTopThreeList) {
            this.richTopThreeList = richTopThreeList;
        }
    }

    public static class HonorInfo {
        private int cityCode;
        private long createTime;
        private String opusName;
        private int rank;
        private String cityName;
        private List<HonorTopThreeListEntity> honorTopThreeList;
        private long opusId;

        public int getCityCode() {
            return cityCode;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getOpusName() {
            return opusName;
        }

        public int getRank() {
            return rank;
        }

        public String getCityName() {
            return cityName;
        }

        public List<HonorTopThreeListEntity> getHonorTopThreeList() {
            return honorTopThreeList;
        }

        public void setHonorTopThreeList(List<HonorTopThreeListEntity> honorTopThreeList) {
            this.honorTopThreeList = honorTopThreeList;
        }

        public long getOpusId() {
            return opusId;
        }
    }
}
