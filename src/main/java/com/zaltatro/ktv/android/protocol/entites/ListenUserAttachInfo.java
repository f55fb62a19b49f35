/*
 * Holds extra profile data attached to a user: a distance flag, coordinates, counts, medal and
 * score values, a family auth record and a list of honor auth entries. Each field is read and
 * written through its own accessor with no validation. Only the two has-methods and the list
 * default add any behaviour beyond storage.
 */
package com.zaltatro.ktv.android.protocol.entites;

import com.zaltatro.dto.sing.scommon.PlayerAuthInfo;

import java.util.ArrayList;
import java.util.List;

public class ListenUserAttachInfo {
	private int showDist;
	/**
	 * Float coordinate where 0 doubles as the not-set marker that hasLongitude checks, and
	 * latitude follows the same rule.
	 */
	private float longitude;
	private float latitude;
	private int albumNum;
	private int achievementNum;
	private int competitionMedal;
	private String compMedalDescr;
	private int pkScore;
	private int judgeScore;

	private int judgeGrade;
	private int judgeMedal;
	private String judgeMedalDay;
	private int richMedal;
	private int forwardNum;
	private int honorMedal;
	/**
	 * Null until setFamilyAuthInfo is called, because no default object is built.
	 */
	private ListenFamilyAuthInfo familyAuthInfo;
	/**
	 * Starts as an empty list so a fresh object never returns null here, though
	 * setHonorAuthInfolist can still store null.
	 */
	private List<PlayerAuthInfo> honorAuthInfolist = new ArrayList<PlayerAuthInfo>();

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

	/**
	 * A longitude of exactly 0.0 reads as absent, so a real point on the prime meridian reports
	 * false, and -0.0 also compares equal to 0 and reports false.
	 */
	public boolean hasLongitude() {
		return longitude != 0;
	}

	/**
	 * Same zero-as-missing rule as hasLongitude, so a point on the equator reports false.
	 */
	public boolean hasLatitude() {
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

	/**
	 * Returns the stored list itself rather than a copy, so adding to it changes this object.
	 */
	public List<PlayerAuthInfo> getHonorAuthInfolist() {
		return honorAuthInfolist;
	}

	public void setHonorAuthInfolist(List<PlayerAuthInfo> honorAuthInfolist) {
		this.honorAuthInfolist = honorAuthInfolist;
	}

	public ListenFamilyAuthInfo getFamilyAuthInfo() {
		return familyAuthInfo;
	}

	public void setFamilyAuthInfo(ListenFamilyAuthInfo familyAuthInfo) {
		this.familyAuthInfo = familyAuthInfo;
	}

}
