/*
 * Holds the shared state of one PK session as a Parcelable: room and PK ids, round counters and
 * labels, players, song lists, paging and selection values, season id and robot-opponent fields.
 * writeToParcel and the Parcel constructor share one field order, and that order differs from the
 * declaration order: createTime and updateTime come after state. Edits must therefore follow the
 * parcel methods, not the field list. The player and song lists use typed-list calls backed by the
 * CREATOR of PkPlayer and KingPkSongInfo, so a null list arrives as null. Accessors are plain and
 * unchecked.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Describe: [KingPk 通用信息]
 */
public class KingPkInfo implements Parcelable {
    /**
     * Android resolves this field by name to unmarshal the class. createFromParcel passes the
     * parcel to the protected constructor.
     */
    public static final Creator<KingPkInfo> CREATOR = new Creator<KingPkInfo>() {
        @Override
        public KingPkInfo createFromParcel(Parcel in) {
            return new KingPkInfo(in);
        }

        @Override
        public KingPkInfo[] newArray(int size) {
            return new KingPkInfo[size];
        }
    };
    private int rsId;
    // 组队房间 ID
    private long roomId;

    private String createTime;
    private String updateTime;
    private long pkId;
    private int roundSum;
    private List<PkPlayer> playerInfos;
    private int state;
    private List<KingPkSongInfo> songInfo;
    private long roomCreatorId;
    /**
     * Defaults to 1 only for objects built with the no-arg constructor. The Parcel constructor
     * overwrites it with whatever value was sent, including 0.
     */
    private int selectNum = 1;
    private int hasNextPage;
    private int cardIndex;
    private List<KingPkSongInfo> recommendSongInfo;
    private int roundId;
    private String curRound;
    // PK ID
    private long realPkId;
    //赛季id
    private long raceId;
    // 是否是机器人
    private int isRobotPk;
    // 机器人对手的 hash 值
    private String robotHash;

    public KingPkInfo() {
    }

    /**
     * Reads an int, two longs, an int, the player list, an int, two strings, a song list, a long,
     * three ints, a second song list, an int, a string, two longs, an int and a string. This
     * mirrors writeToParcel exactly, and any drift misreads every later field.
     */
    protected KingPkInfo(Parcel in) {
        rsId = in.readInt();
        roomId = in.readLong();
        pkId = in.readLong();
        roundSum = in.readInt();
        // createTypedArrayList builds each element through PkPlayer.CREATOR. It returns null when
        // the writer passed a null list, and an empty list when it passed an empty one.
        playerInfos = in.createTypedArrayList(PkPlayer.CREATOR);
        state = in.readInt();
        createTime = in.readString();
        updateTime = in.readString();
        songInfo = in.createTypedArrayList(KingPkSongInfo.CREATOR);
        roomCreatorId = in.readLong();
        selectNum = in.readInt();
        hasNextPage = in.readInt();
        cardIndex = in.readInt();
        // Read independently of songInfo, so the two song lists can differ in length or one can be
        // null while the other is not.
        recommendSongInfo = in.createTypedArrayList(KingPkSongInfo.CREATOR);
        roundId = in.readInt();
        curRound = in.readString();
        realPkId = in.readLong();
        raceId = in.readLong();
        isRobotPk = in.readInt();
        robotHash = in.readString();
    }

    public int getRsId() {
        return rsId;
    }

    public void setRsId(int rsId) {
        this.rsId = rsId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public int getRoundSum() {
        return roundSum;
    }

    public void setRoundSum(int roundSum) {
        this.roundSum = roundSum;
    }

    public List<PkPlayer> getPlayerInfos() {
        return playerInfos;
    }

    public void setPlayerInfos(List<PkPlayer> playerInfos) {
        // Keeps the caller's list reference, so later edits to it are visible here and are written
        // by writeToParcel.
        this.playerInfos = playerInfos;
    }

    public List<KingPkSongInfo> getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(List<KingPkSongInfo> songInfo) {
        this.songInfo = songInfo;
    }

    public long getRoomCreatorId() {
        return roomCreatorId;
    }

    public void setRoomCreatorId(long roomCreatorId) {
        this.roomCreatorId = roomCreatorId;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        // Replaces the default of 1 with no range check; zero and negative values are accepted.
        this.selectNum = selectNum;
    }

    public int getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public int getCardIndex() {
        return cardIndex;
    }

    public void setCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    public List<KingPkSongInfo> getRecommendSongInfo() {
        return recommendSongInfo;
    }

    public void setRecommendSongInfo(List<KingPkSongInfo> recommendSongInfo) {
        this.recommendSongInfo = recommendSongInfo;
    }

    public int getRoundId() {
        return roundId;
    }

    public void setRoundId(int roundId) {
        this.roundId = roundId;
    }

    public String getCurRound() {
        return curRound;
    }

    public void setCurRound(String curRound) {
        this.curRound = curRound;
    }

    public long getRealPkId() {
        return realPkId;
    }

    public void setRealPkId(long realPkId) {
        this.realPkId = realPkId;
    }

    public long getRaceId() {
        return raceId;
    }

    public void setRaceId(long raceId) {
        this.raceId = raceId;
    }

    public int getIsRobotPk() {
        return isRobotPk;
    }

    public void setIsRobotPk(int isRobotPk) {
        this.isRobotPk = isRobotPk;
    }

    public String getRobotHash() {
        return robotHash;
    }

    public void setRobotHash(String robotHash) {
        this.robotHash = robotHash;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rsId);
        dest.writeLong(roomId);
        dest.writeLong(pkId);
        dest.writeInt(roundSum);
        // writeTypedList writes the element count and then each element through its own
        // writeToParcel. A null list is written as count -1, which is what lets the reader return
        // null.
        dest.writeTypedList(playerInfos);
        dest.writeInt(state);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeTypedList(songInfo);
        dest.writeLong(roomCreatorId);
        dest.writeInt(selectNum);
        dest.writeInt(hasNextPage);
        dest.writeInt(cardIndex);
        dest.writeTypedList(recommendSongInfo);
        dest.writeInt(roundId);
        dest.writeString(curRound);
        dest.writeLong(realPkId);
        dest.writeLong(raceId);
        dest.writeInt(isRobotPk);
        // This is the final write. A field added after robotHash must be read after robotHash in
        // the Parcel constructor too.
        dest.writeString(robotHash);
    }
}
