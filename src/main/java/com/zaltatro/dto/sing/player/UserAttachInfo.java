/*
 * Holds a player's attached profile data: work, video and album counts, medal and judge fields, PK
 * and judge scores, map coordinates, honor and rich-level lists, family info and a head-image
 * frame. Most members are plain accessors. The exceptions are the two coordinate checks, which
 * treat zero as missing, and the frame getter, which turns null into an empty string. The two
 * lists start empty, so a freshly built object hands back null from their getters only if a setter
 * stored null.
 */
package com.zaltatro.dto.sing.player;

import com.zaltatro.dto.sing.scommon.FamilyAuthInfo;
import com.zaltatro.dto.sing.scommon.PlayerAuthInfo;
import com.zaltatro.dto.sing.scommon.PlayerRichLevelInfo;

import java.util.ArrayList;
import java.util.List;

public class UserAttachInfo {
    private int opusNum;
    private int leadOpusNum;
    private int videoNum;
    private int showDist;
    private int albumNum;
    private int achievementNum;
    private int competitionMedal;
    private String compMedalDescr;
    private int judgeGrade;
    private int judgeMedal;
    private String judgeMedalDay;
    private int richMedal;
    /**
     * Kept as float, so coordinates carry about seven significant digits; hasLongitude and
     * hasLatitude test these against 0.
     */
    private float longitude;
    private float latitude;
    private int pkScore;
    private int forwardNum;
    private int judgeScore;
    private int honorMedal;
    /**
     * Starts as an empty list; setHonorAuthInfolist replaces the reference with whatever is
     * passed, including null.
     */
    private List<PlayerAuthInfo> honorAuthInfolist = new ArrayList<>();
    private FamilyAuthInfo familyAuthInfo;

    /**
     * Same pattern as honorAuthInfolist: empty by default, replaced wholesale by setLevelInfoList.
     */
    private List<PlayerRichLevelInfo> levelInfoList = new ArrayList<>();

    private int fNum;
    private int gbNum;

    private String headImgFrame;// 用户头像框地址

    public int getLeadOpusNum() {
        return leadOpusNum;
    }

    public void setLeadOpusNum(int leadOpusNum) {
        this.leadOpusNum = leadOpusNum;
    }

    public int getOpusNum() {
        return opusNum;
    }

    public void setOpusNum(int opusNum) {
        this.opusNum = opusNum;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getShowDist() {
        return showDist;
    }

    public void setShowDist(int showDist) {
        this.showDist = showDist;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public int getAlbumNum() {
        return albumNum;
    }

    public void setAlbumNum(int albumNum) {
        this.albumNum = albumNum;
    }

    public int getAchievementNum() {
        return achievementNum;
    }

    public void setAchievementNum(int achievementNum) {
        this.achievementNum = achievementNum;
    }

    public int getCompetitionMedal() {
        return competitionMedal;
    }

    public void setCompetitionMedal(int competitionMedal) {
        this.competitionMedal = competitionMedal;
    }

    public boolean hasLongitude() {
        // Any nonzero value counts as present, so a real longitude of exactly 0.0 reports false;
        // NaN reports true because NaN != 0.
        return longitude != 0;
    }

    public boolean hasLatitude() {
        // Same rule as hasLongitude: a point on the equator, latitude 0.0, is reported as having
        // no latitude.
        return latitude != 0;
    }

    public String getCompMedalDescr() {
        return compMedalDescr;
    }

    public void setCompMedalDescr(String compMedalDescr) {
        this.compMedalDescr = compMedalDescr;
    }

    public int getJudgeGrade() {
        return judgeGrade;
    }

    public void setJudgeGrade(int judgeGrade) {
        this.judgeGrade = judgeGrade;
    }

    public int getJudgeMedal() {
        return judgeMedal;
    }

    public void setJudgeMedal(int judgeMedal) {
        this.judgeMedal = judgeMedal;
    }

    public String getJudgeMedalDay() {
        return judgeMedalDay;
    }

    public void setJudgeMedalDay(String judgeMedalDay) {
        this.judgeMedalDay = judgeMedalDay;
    }

    public int getRichMedal() {
        return richMedal;
    }

    public void setRichMedal(int richMedal) {
        this.richMedal = richMedal;
    }

    public int getPkScore() {
        return pkScore;
    }


    public int getJudgeScore() {
        return judgeScore;
    }

    public void setPkScore(int pkScore) {
        this.pkScore = pkScore;
    }

    public void setJudgeScore(int judgeScore) {
        this.judgeScore = judgeScore;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }


    public int getHonorMedal() {
        return honorMedal;
    }

    public void setHonorMedal(int honorMedal) {
        this.honorMedal = honorMedal;
    }

    public List<PlayerAuthInfo> getHonorAuthInfolist() {
        // Returns the held list itself, so adding or removing items through the result changes
        // this object.
        return honorAuthInfolist;
    }

    public void setHonorAuthInfolist(List<PlayerAuthInfo> honorAuthInfolist) {
        this.honorAuthInfolist = honorAuthInfolist;
    }

    public FamilyAuthInfo getFamilyAuthInfo() {
        return familyAuthInfo;
    }

    public void setFamilyAuthInfo(FamilyAuthInfo familyAuthInfo) {
        this.familyAuthInfo = familyAuthInfo;
    }

    public List<PlayerRichLevelInfo> getLevelInfoList() {
        // Like getHonorAuthInfolist, hands out the held list, not a copy.
        return levelInfoList;
    }

    public void setLevelInfoList(List<PlayerRichLevelInfo> levelInfoList) {
        this.levelInfoList = levelInfoList;
    }

    public int getfNum() {
        return fNum;
    }

    public void setfNum(int fNum) {
        this.fNum = fNum;
    }

    public int getGbNum() {
        return gbNum;
    }

    public void setGbNum(int gbNum) {
        this.gbNum = gbNum;
    }

    public String getHeadImgFrame() {
        // A null frame comes back as "", so callers cannot tell an unset frame from one set to an
        // empty string.
        return headImgFrame == null ? "" : headImgFrame;
    }

    public void setHeadImgFrame(String headImgFrame) {
        // Stores null as given; the getter above does the substitution.
        this.headImgFrame = headImgFrame;
    }
}
