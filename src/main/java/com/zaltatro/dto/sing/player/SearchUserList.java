/*
 * Holds one page of user search results, with paging fields and a list of player entries. It
 * derives two flags: whether more pages exist and whether the first page came back empty. Each
 * entry can build spannable text through NewModeTimer and read it back later from the GiftHelper
 * cache, keyed by the player id.
 */
package com.zaltatro.dto.sing.player;

import android.text.SpannableStringBuilder;

import com.zaltatro.common.userCenter.GiftHelper;
import com.zaltatro.common.userCenter.NewModeTimer;
import com.zaltatro.dto.sing.scommon.PlayerAuthInfo;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;

import java.util.List;

public class SearchUserList {
    private int pageNum;
    private int requestPage;
    /**
     * 0 is the only value that makes isHavePage report further pages.
     */
    private int is_end;
    private List<PlayerInfoListBean> playerInfoList;

    public List<PlayerInfoListBean> getPlayerInfoList() {
        // Returns the stored list as is, which stays null until setPlayerInfoList is called.
        return playerInfoList;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getRequestPage() {
        return requestPage;
    }

    public void setRequestPage(int requestPage) {
        this.requestPage = requestPage;
    }

    public boolean isHavePage() {
        // Any nonzero is_end, not only 1, counts as the last page; a fresh object reports true
        // because the field defaults to 0.
        return is_end == 0;
    }

    public boolean isNotSearchResult() {
        // Only page 1 counts, so an empty list with requestPage 2 returns false; emptiness is
        // decided by CollectionUtils.isEmpty.
        return requestPage == 1 && CollectionUtils.isEmpty(playerInfoList);
    }

    public int getIs_end() {
        return is_end;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public void setPlayerInfoList(List<PlayerInfoListBean> playerInfoList) {
        this.playerInfoList = playerInfoList;
    }

    /**
     * One player row in the search results; besides plain fields it links to a cached NewModeTimer
     * entry through its player id.
     */
    public static class PlayerInfoListBean {
        private long playerId;
        private String nickname;
        private int sex;
        private String headImg;
        private int isStar;
        private int isFx;
        private int showFxIcon;
        private String authExplain;
        private int vipType;
        private int musicpackType;
        private int yearType;
        private int fans_total;
        private int opus_num;
        private List<PlayerAuthInfo> honorAuthInfolist;

        public long getPlayerId() {
            return playerId;
        }

        public void setPlayerId(long playerId) {
            this.playerId = playerId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public int getIsStar() {
            return isStar;
        }

        public void setIsStar(int isStar) {
            this.isStar = isStar;
        }

        public int getIsFx() {
            return isFx;
        }

        public void setIsFx(int isFx) {
            this.isFx = isFx;
        }

        public int getShowFxIcon() {
            return showFxIcon;
        }

        public void setShowFxIcon(int showFxIcon) {
            this.showFxIcon = showFxIcon;
        }

        public String getAuthExplain() {
            return authExplain;
        }

        public void setAuthExplain(String authExplain) {
            this.authExplain = authExplain;
        }

        public int getVipType() {
            return vipType;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }

        public int getMusicpackType() {
            return musicpackType;
        }

        public void setMusicpackType(int musicpackType) {
            this.musicpackType = musicpackType;
        }

        public int getYearType() {
            return yearType;
        }

        public void setYearType(int yearType) {
            this.yearType = yearType;
        }

        public int getFans_total() {
            return fans_total;
        }

        public void setFans_total(int fans_total) {
            this.fans_total = fans_total;
        }

        public int getOpus_num() {
            return opus_num;
        }

        public void setOpus_num(int opus_num) {
            this.opus_num = opus_num;
        }

        public List<PlayerAuthInfo> getHonorAuthInfolist() {
            return honorAuthInfolist;
        }

        public void setHonorAuthInfolist(List<PlayerAuthInfo> honorAuthInfolist) {
            this.honorAuthInfolist = honorAuthInfolist;
        }

        // Builds the cached spannable for this player once; skipped when already cached
        public void calculate(String str, int start, int end) {
            // The key depends only on playerId and the fixed 2, and getTypeFromSpannable builds
            // the same key, so both methods must keep these arguments in step.
            String key = NewModeTimer.buildKey(playerId, 2);
            // If an entry already exists, later calls with a different str, start or end change
            // nothing until that cache entry is gone.
            if (GiftHelper.getInstance().getCache().containsKey(key)) {
                return;
            }
            NewModeTimer mode = new NewModeTimer(key, nickname, str, start, end);
            // The timer receives the key, nickname, text and range; this method keeps no reference
            // to it or to its result.
            mode.compute();
        }

        public SpannableStringBuilder getTypeFromSpannable() {
            // Looks up the same key calculate uses and casts the cached value to NewModeTimer; a
            // value of another type under that key would throw ClassCastException.
            NewModeTimer mode = (NewModeTimer) GiftHelper.getInstance().getCache().get(NewModeTimer.buildKey(playerId, 2));
            if (mode != null) {
                return mode.getSpannable();
            }
            // Null when the cache holds no entry under this key.
            return null;
        }
    }
}
