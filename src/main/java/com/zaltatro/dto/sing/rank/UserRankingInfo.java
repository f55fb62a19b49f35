/*
 * Holds one player's row in a ranking: identity, rank, rank change, total value and membership and
 * level codes. Fields are plain values with getters and setters. The one exception is showTotalKB,
 * which defaults to true. For list rows, WealthStageRankingData.applyShowKB2PlayerList can
 * overwrite that flag from a list-wide setting.
 */
package com.zaltatro.dto.sing.rank;

import com.zaltatro.dto.sing.scommon.PlayerAuthInfo;

import java.util.ArrayList;
import java.util.List;

public class UserRankingInfo {

	private int  vipType;
	private int musicpackType;
	private int yearType;// 是否为年费（10：月费，20：年费,99:永久会员）
	private int richLevel;//富豪等级
	private int starLevel;//偶像等级
	/**
	 * 后台不返回值，数值KB的ui显示控制，后台可调用 {@link WealthStageRankingData#applyShowKB2PlayerList(WealthStageRankingData)}方法进行添加
	 */
	private boolean showTotalKB = true;

	/**
	 * Starts as an empty list, so the getter is non-null until setHonorAuthInfolist is given null.
	 * The getter hands out this live list, so adding to it changes this object.
	 */
	private List<PlayerAuthInfo> honorAuthInfolist = new ArrayList<PlayerAuthInfo>();
	
	/**
	 * These fields have no modifier, so other classes in this package can read and write them
	 * directly, bypassing the setters.
	 */
	String nickname;
	int rank;
	int rankChange;//单位是位数
	String headimg;
	int gender;
	long playerId;
	/**
	 * A long, so the total is not cut to int range when copied from the server value.
	 */
	long totalKB;
	
	
	public int getGender()
	{
		return gender;
	}
	public String getHeadimg()
	{
		return headimg;
	}
	public String getNickname()
	{
		return nickname;
	}
	
	public int getRank()
	{
		return rank;
	}
	public int getRankChange()
	{
		return rankChange;
	}
	public long getTotalKB()
	{
		return totalKB;
	}
	
	public long getPlayerId()
	{
		return playerId;
	}

	
	public void setHeadimg(String headimg)
	{
		this.headimg = headimg;
	}
	public void setGender(int gender)
	{
		this.gender = gender;
	}
	public void setNickname(String nickname)
	{
		this.nickname = nickname;
	}
	
	public void setRank(int rank)
	{
		this.rank = rank;
	}
	public void setRankChange(int rankChange)
	{
		this.rankChange = rankChange;
	}
	public void setTotalKB(long totalKB)
	{
		this.totalKB = totalKB;
	}
	public void setPlayerId(long playerId)
	{
		this.playerId = playerId;
	}
	public List<PlayerAuthInfo> getHonorAuthInfolist() {
		return honorAuthInfolist;
	}
	public void setHonorAuthInfolist(List<PlayerAuthInfo> honorAuthInfolist) {
		this.honorAuthInfolist = honorAuthInfolist;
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
	public int getRichLevel() {
		return richLevel;
	}
	public void setRichLevel(int richLevel) {
		this.richLevel = richLevel;
	}
	public int getStarLevel() {
		return starLevel;
	}
	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}
	/**
	 * Stays true unless set otherwise. Rows that never pass through applyShowKB2PlayerList, such
	 * as myWealth, keep showing the total.
	 */
	public boolean isShowTotalKB() {
		return showTotalKB;
	}
	public void setShowTotalKB(boolean showTotalKB) {
		this.showTotalKB = showTotalKB;
	}
}
