/*
 * Carries the state of one PK flow message between Android components as a Parcelable: ready
 * users, the current and last player, round and play indices, song and score, stream URLs, the mic
 * queue, invite, level, match and reward details. writeToParcel writes the fields in a fixed
 * order, and the protected Parcel constructor reads them back in exactly that order. CREATOR sends
 * createFromParcel through parseParcel to that constructor. Some fields are set only through
 * setters and are never written to the parcel. Apart from setUseZego, which also logs, every
 * accessor just stores or returns the reference or value.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.List;

/**
 * pk流程的所有消息
 * 
 *
 */
public class PkProcessMsg implements Parcelable
{
	/**
	 * Written with writeLongArray and read with createLongArray, so a null array comes back as
	 * null and an empty array comes back empty.
	 */
	private long[] readyUserIds;
	private long playerId;
	private PkComment comments;
	private long pkId;
	private KingPkInfo pkInfo;

	/**
	 * Declared here but parceled after roundProgress, both in writeToParcel and in the Parcel
	 * constructor.
	 */
	private List<KingPkResult> pkResult;
	private int roundIndex;
	private int playIndex;
	private int firstFlag;
	private int songId;
	private int score;
	private int roundProgress;
	private long lastPlayerId;
	/**
	 * Not part of the parcel, so a message rebuilt through CREATOR has this as null even if the
	 * sender set it.
	 */
	private int[][] scoreDetail;
	private List<KingPkRtmpUrls> rtmpUrls;
	// 排麦信息
	private List<PlayerSongRelation> seq;

	private String toastContent;
	private int waitTime;

	private long invitePkId;

	private PlayerBase playerBase;

	private KingPkLevelConfig levelInfo;

	private int matchStranger;

	private int status;
	
	private int pkUpperLimit;
	private int isRoomOwner;

	/**
	 * Also left out of writeToParcel, so it is null on any copy made from a parcel.
	 */
	private List<Long> wPkAgainPlayerIds;

	/**
	 * rejectPlayerId, rejectNickName, rejectTemp and toast are not parceled either, so after a
	 * round trip they read as 0 or null.
	 */
	private long rejectPlayerId;
	private String rejectNickName;

	private int rejectTemp;
	private String toast;
	// pk结束后奖励钱的信息
	private DougeResultBountyInfo bountyInfo;
	public DougeResultBountyInfo getBountyInfo() {
		return bountyInfo;
	}

	public void setBountyInfo(DougeResultBountyInfo bountyInfo) {
		this.bountyInfo = bountyInfo;
	}

	/**
	 * Declared in the middle of the class, but it is the second-to-last value in the parcel,
	 * written after withoutNoise and before bountyInfo.
	 */
	private long raceId;
	
	public long getRaceId() {
		return raceId;
	}

	public void setRaceId(long raceId) {
		this.raceId = raceId;
	}

	public String getToast() {
		return toast;
	}

	public void setToast(String toast) {
		this.toast = toast;
	}

	public int getPkUpperLimit() {
		return pkUpperLimit;
	}

	public void setPkUpperLimit(int pkUpperLimit) {
		this.pkUpperLimit = pkUpperLimit;
	}

	public int getRejectTemp() {
		return rejectTemp;
	}

	public void setRejectTemp(int rejectTemp) {
		this.rejectTemp = rejectTemp;
	}

	public long getRejectPlayerId() {
		return rejectPlayerId;
	}

	public void setRejectPlayerId(long rejectPlayerId) {
		this.rejectPlayerId = rejectPlayerId;
	}

	public String getRejectNickName() {
		return rejectNickName;
	}

	public void setRejectNickName(String rejectNickName) {
		this.rejectNickName = rejectNickName;
	}

	/**
	 * Android looks up this static field by name to rebuild instances. createFromParcel and
	 * newArray only forward to parseParcel and createArray.
	 */
	public static final Parcelable.Creator<PkProcessMsg> CREATOR = new Parcelable.Creator<PkProcessMsg>()
	{
		public PkProcessMsg createFromParcel(Parcel source)
		{
			return parseParcel(source);
		}

		@Override
		public PkProcessMsg[] newArray(int size)
		{
			return createArray(size);
		}

		public PkProcessMsg parseParcel(Parcel in)
		{
			return new PkProcessMsg(in);
		}

		public PkProcessMsg[] createArray(int size)
		{
			return new PkProcessMsg[size];
		}
	};

	/**
	 * A Parcel carries no field names, so each read must match the write at the same position in
	 * writeToParcel. Adding, removing or reordering a value on one side only shifts every later
	 * read. For example, an extra writeInt before raceId would make readLong for raceId consume
	 * that int's bytes.
	 */
	protected PkProcessMsg(Parcel in)
	{
		readyUserIds = in.createLongArray();
		playerId = in.readLong();
		comments = in.readParcelable(PkComment.class.getClassLoader());
		pkId = in.readLong();
		pkInfo = in.readParcelable(KingPkInfo.class.getClassLoader());
		roundIndex = in.readInt();
		playIndex = in.readInt();
		firstFlag = in.readInt();
		songId = in.readInt();
		score = in.readInt();
		roundProgress = in.readInt();
		// Reads null when writeTypedList was given a null list, and an empty list when the list
		// sent was empty.
		pkResult = in.createTypedArrayList(KingPkResult.CREATOR);
		lastPlayerId = in.readLong();
		rtmpUrls = in.createTypedArrayList(KingPkRtmpUrls.CREATOR);
		seq = in.createTypedArrayList(PlayerSongRelation.CREATOR);
		toastContent = in.readString();
		waitTime = in.readInt();
		invitePkId = in.readLong();
		playerBase = in.readParcelable(PlayerBase.class.getClassLoader());
		levelInfo = in.readParcelable(KingPkLevelConfig.class.getClassLoader());
		matchStranger = in.readInt();
		status = in.readInt();
		pkUpperLimit = in.readInt();
		isRoomOwner = in.readInt();
		newDafen = in.readInt();
		// Read as one byte, where any nonzero value means true; this must stay paired with the
		// writeByte below.
		useZego = in.readByte()!=0;
		// Sent as an int rather than a byte, and only the value 1 counts as true.
		withoutNoise = in.readInt() == 1;
		raceId = in.readLong();
		bountyInfo = in.readParcelable(DougeResultBountyInfo.class.getClassLoader());
	}

	/**
	 * Used by code that fills the message through setters. Fields keep Java defaults, plus the
	 * explicit 0 and false initialisers of newDafen and withoutNoise.
	 */
	public PkProcessMsg()
	{
	}

	/**
	 * Returning 0 declares that the parcel holds no file descriptors.
	 */
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The flags in arg1 are passed on unchanged to each nested writeParcelable call.
	 */
	public void writeToParcel(Parcel out, int arg1)
	{
		out.writeLongArray(readyUserIds);
		out.writeLong(playerId);
		// A null PkComment is written as a null marker, which readParcelable turns back into null.
		out.writeParcelable(comments, arg1);
		out.writeLong(pkId);
		out.writeParcelable(pkInfo, arg1);
		out.writeInt(roundIndex);
		out.writeInt(playIndex);
		out.writeInt(firstFlag);
		out.writeInt(songId);
		out.writeInt(score);
		out.writeInt(roundProgress);
		out.writeTypedList(pkResult);
		out.writeLong(lastPlayerId);
		out.writeTypedList(rtmpUrls);
		out.writeTypedList(seq);
		out.writeString(toastContent);
		out.writeInt(waitTime);
		out.writeLong(invitePkId);
		out.writeParcelable(playerBase, arg1);
		out.writeParcelable(levelInfo, arg1);
		out.writeInt(matchStranger);
		out.writeInt(status);
		out.writeInt(pkUpperLimit);
		out.writeInt(isRoomOwner);
		out.writeInt(newDafen);
		// Writes 1 or 0 as a byte to match readByte()!=0 in the Parcel constructor.
		out.writeByte((byte) (useZego?1:0));
		// Writes 1 or 0 as an int, because the reader compares the int with 1.
		out.writeInt(withoutNoise ? 1 : 0);
		out.writeLong(raceId);
		out.writeParcelable(bountyInfo, arg1);
	}

	public long[] getReadyUserIds()
	{
		return readyUserIds;
	}

	public void setReadyUserIds(long[] readyUserIds)
	{
		this.readyUserIds = readyUserIds;
	}

	public long getPlayerId()
	{
		return playerId;
	}

	public void setPlayerId(long playerId)
	{
		this.playerId = playerId;
	}

	public PkComment getComments()
	{
		return comments;
	}

	public void setComments(PkComment comments)
	{
		this.comments = comments;
	}

	public long getPkId()
	{
		return pkId;
	}

	public void setPkId(long pkId)
	{
		this.pkId = pkId;
	}

	public KingPkInfo getPkInfo()
	{
		return pkInfo;
	}

	public void setPkInfo(KingPkInfo pkInfo)
	{
		this.pkInfo = pkInfo;
	}

	public List<KingPkResult> getPkResult()
	{
		return pkResult;
	}

	public void setPkResult(List<KingPkResult> pkResult)
	{
		this.pkResult = pkResult;
	}

	public int getRoundIndex()
	{
		return roundIndex;
	}

	public void setRoundIndex(int roundIndex)
	{
		this.roundIndex = roundIndex;
	}

	public int getPlayIndex()
	{
		return playIndex;
	}

	public void setPlayIndex(int playIndex)
	{
		this.playIndex = playIndex;
	}

	public int getFirstFlag()
	{
		return firstFlag;
	}

	public void setFirstFlag(int firstFlag)
	{
		this.firstFlag = firstFlag;
	}

	public int getSongId()
	{
		return songId;
	}

	public void setSongId(int songId)
	{
		this.songId = songId;
	}

	public int getScore()
	{
		return score;
	}

	public void setScore(int score)
	{
		this.score = score;
	}

	public int getRoundProgress()
	{
		return roundProgress;
	}

	public void setRoundProgress(int roundProgress) {
		this.roundProgress = roundProgress;
	}

	public long getLastPlayerId() {
		return lastPlayerId;
	}

	public void setLastPlayerId(long lastPlayerId) {
		this.lastPlayerId = lastPlayerId;
	}

	public int[][] getScoreDetail() {
		return scoreDetail;
	}

	public void setScoreDetail(int[][] scoreDetail) {
		this.scoreDetail = scoreDetail;
	}

	public List<KingPkRtmpUrls> getRtmpUrls() {
		return rtmpUrls;
	}

	public void setRtmpUrls(List<KingPkRtmpUrls> rtmpUrls) {
		this.rtmpUrls = rtmpUrls;
	}

	public List<PlayerSongRelation> getSeq() {
		return seq;
	}

	public void setSeq(List<PlayerSongRelation> seq) {
		this.seq = seq;
	}

	public String getToastContent() {
		return toastContent;
	}

	public void setToastContent(String toastContent) {
		this.toastContent = toastContent;
	}

	public int getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(int waitTime) {
		this.waitTime = waitTime;
	}

	public long getInvitePkId()
	{
		return invitePkId;
	}

	public void setInvitePkId(long invitePkId)
	{
		this.invitePkId = invitePkId;
	}

	public PlayerBase getPlayerBase()
	{
		return playerBase;
	}

	public void setPlayerBase(PlayerBase playerBase)
	{
		this.playerBase = playerBase;
	}

	public KingPkLevelConfig getLevelInfo()
	{
		return levelInfo;
	}

	public void setLevelInfo(KingPkLevelConfig levelInfo)
	{
		this.levelInfo = levelInfo;
	}

	public int getMatchStranger()
	{
		return matchStranger;
	}

	public void setMatchStranger(int matchStranger)
	{
		this.matchStranger = matchStranger;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}
	
	public int getIsRoomOwner()
	{
		return isRoomOwner;
	}

	public void setIsRoomOwner(int isRoomOwner)
	{
		this.isRoomOwner = isRoomOwner;
	}

	/**
	 * Declared here but parceled right after isRoomOwner and before useZego.
	 */
	private int newDafen = 0;

	public int getNewDafen()
	{
		return newDafen;
	}

	public void setNewDafen(int newDafen)
	{
		this.newDafen = newDafen;
	}

	public List<Long> getWPkAgainPlayerIds()
	{
		return wPkAgainPlayerIds;
	}

	public void setWPkAgainPlayerIds(List<Long> wPkAgainPlayerIds)
	{
		this.wPkAgainPlayerIds = wPkAgainPlayerIds;
	}

	private boolean withoutNoise = false;

	public boolean getWithoutNoise()
	{
		return withoutNoise;
	}

	public void setWithoutNoise(boolean withoutNoise)
	{
		this.withoutNoise = withoutNoise;
	}
	
	/**
	 * 是否启用zego推拉流sdk
	 */
	private boolean useZego;

	public boolean isUseZego()
	{
		return useZego;
	}

	public void setUseZego(boolean useZego)
	{
		// Logs every call under the tag "testsw" before the value is stored, including calls that
		// do not change it.
		LogUtils.info("testsw", "setUseZego " + useZego);
		this.useZego = useZego;
	}
}
