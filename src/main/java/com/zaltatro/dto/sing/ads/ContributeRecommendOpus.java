package com.zaltatro.dto.sing.ads;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;

/** A recommended opus of the contribute lists; it plays as its opus. */
public class ContributeRecommendOpus implements KtvOpusInfo {
    private OpusBaseInfo opusBaseInfo;
    private String albumURL;
    private int listenNum;
    private boolean contributed;
    private int recommendTime;
    private int praiseNum;
    private int giftNum;
    private int commentNum;
    private CommentParam commentParam;

    /** The comment the opus was recommended with. */
    public static class CommentParam {
        private int commentPraise;

        public int getCommentPraise() {
            return commentPraise;
        }
    }

    public OpusBaseInfo getOpusBaseInfo() {
        return opusBaseInfo;
    }

    public String getAlbumURL() {
        return albumURL;
    }

    public int getListenNum() {
        return listenNum;
    }

    public boolean isContributed() {
        return contributed;
    }

    public int getRecommendTime() {
        return recommendTime;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public CommentParam getCommentParam() {
        return commentParam;
    }

    public long getKtvOpusId() {
        return opusBaseInfo != null ? opusBaseInfo.getKtvOpusId() : 0;
    }

    public String getKtvOpusName() {
        return opusBaseInfo != null ? opusBaseInfo.getKtvOpusName() : "";
    }

    public String getKtvOpusHash() {
        return opusBaseInfo != null ? opusBaseInfo.getKtvOpusHash() : "";
    }

    public long getKtvOpusAuthorId() {
        return opusBaseInfo != null ? opusBaseInfo.getKtvOpusAuthorId() : 0;
    }

    public String getKtvOpusAuthorName() {
        return opusBaseInfo != null ? opusBaseInfo.getKtvOpusAuthorName() : "";
    }

    public String getKtvOpusAuthorHeadUrl() {
        return opusBaseInfo != null ? opusBaseInfo.getKtvOpusAuthorHeadUrl() : "";
    }

}
