/*
 * Holds a player's profile, such as id, nickname, avatar, flags, levels and honour and family auth
 * info, and moves it between Android components as a Parcelable. writeToParcel and the protected
 * Parcel constructor form a pair that must write and read the same fields in the same order.
 * CREATOR calls that constructor to rebuild an instance. The IKRoomUsers overrides expose playerId
 * as the user id and nickname as the user name. The original user id is fixed at 0, and the avatar
 * is reported as null rather than headImg.
 */
package com.zaltatro.dto.sing.scommon;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.dto.sing.kingpk.KingPkLevelConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerBase implements Parcelable, IKRoomUsers {

    private long playerId;
    private String nickname;
    private int sex;
    private String headImg;
    private int isStar;
    private int isFx;
    private int showFxIcon;
    private String authExplain;

    /**
     * Starts as an empty ArrayList so that a default-constructed instance can be parcelled.
     * writeToParcel calls size() and toArray() on this list, so it must be non-null whenever the
     * object is written.
     */
    private List<PlayerAuthInfo> honorAuthInfolist = new ArrayList<PlayerAuthInfo>();

    private FamilyAuthInfo familyAuthInfo;

    private int vipType;
    private int musicpackType;
    private int yearType;
    private int richLevel;
    private int starLevel;
    private int weekRankLevelId;
    //king pk
    private KingPkLevelConfig levelInfo;

    public PlayerBase() {
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public String getNickname() {
        return nickname;
    }
    
    /**
     * Returns 0 when nickname is null or empty, and otherwise the String length in UTF-16 units,
     * so "abc" gives 3.
     */
    public int getNicknameLength() {
    	if(TextUtils.isEmpty(nickname))
    		return 0;
    	else
    		return this.nickname.length();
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

    public List<PlayerAuthInfo> getHonorAuthInfolist() {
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

    public int getWeekRankLevelId() {
        return weekRankLevelId;
    }

    public void setWeekRankLevelId(int weekRankLevelId) {
        this.weekRankLevelId = weekRankLevelId;
    }

    public KingPkLevelConfig getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(KingPkLevelConfig levelInfo) {
        this.levelInfo = levelInfo;
    }

    /**
     * Reads each field in exactly the order writeToParcel writes it. Adding or moving a field in
     * one method without doing the same in the other shifts every later read onto the wrong bytes.
     */
    protected PlayerBase(Parcel in) {
        this.playerId = in.readLong();
        this.nickname = in.readString();
        this.sex = in.readInt();
        this.headImg = in.readString();
        this.isStar = in.readInt();
        this.isFx = in.readInt();
        this.showFxIcon = in.readInt();
        this.authExplain = in.readString();
        // readParcelableArray returns a Parcelable[], which cannot simply be cast to
        // PlayerAuthInfo[]. The next line copies it into a correctly typed array instead.
        Parcelable[] parcelables = in.readParcelableArray(PlayerAuthInfo.class.getClassLoader());
        // Arrays.asList gives a fixed-size list, so after unparcelling, add or remove on
        // honorAuthInfolist throws UnsupportedOperationException, unlike the ArrayList set by the
        // field initializer.
        this.honorAuthInfolist = Arrays.asList(Arrays.asList(parcelables).toArray(new PlayerAuthInfo[parcelables.length]));
        // writeParcelable and readParcelable accept null, so a player without family auth info
        // round-trips with null here.
        this.familyAuthInfo = in.readParcelable(FamilyAuthInfo.class.getClassLoader());

        this.vipType = in.readInt();
        this.musicpackType = in.readInt();
        this.yearType = in.readInt();
        this.richLevel = in.readInt();
        this.starLevel = in.readInt();
        this.weekRankLevelId = in.readInt();

        // Read last because writeToParcel writes levelInfo last.
        this.levelInfo = in.readParcelable(KingPkLevelConfig.class.getClassLoader());
    }

    /**
     * Android calls this to unparcel. createFromParcel delegates to the protected Parcel
     * constructor, and newArray only allocates a null-filled array.
     */
    public static final Creator<PlayerBase> CREATOR = new Creator<PlayerBase>() {
        @Override
        public PlayerBase createFromParcel(Parcel source) {
            return new PlayerBase(source);
        }

        @Override
        public PlayerBase[] newArray(int size) {
            return new PlayerBase[size];
        }
    };

    @Override
    public long getUserId() {
        return this.playerId;
    }

    /**
     * Always 0 for this type, whatever playerId holds.
     */
    @Override
    public long getOriUserId() {
        return 0;
    }

    @Override
    public String getUserName() {
        return this.nickname;
    }

    /**
     * Always null, even when headImg is set, so callers reading the avatar through IKRoomUsers
     * never see headImg.
     */
    @Override
    public String getUserAvatar() {
        return null;
    }

    /**
     * 0 means the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.playerId);
        dest.writeString(this.nickname);
        dest.writeInt(this.sex);
        dest.writeString(this.headImg);
        dest.writeInt(this.isStar);
        dest.writeInt(this.isFx);
        dest.writeInt(this.showFxIcon);
        dest.writeString(this.authExplain);
        // The list is written as a PlayerAuthInfo array sized to the list. An empty list writes a
        // zero-length array, which reads back as an empty fixed-size list.
        dest.writeParcelableArray(honorAuthInfolist.toArray(new PlayerAuthInfo[honorAuthInfolist.size()]), flags);
        dest.writeParcelable(this.familyAuthInfo, flags);

        // These six ints must stay in the same order as the six reads in the Parcel constructor.
        dest.writeInt(this.vipType);
        dest.writeInt(this.musicpackType);
        dest.writeInt(this.yearType);
        dest.writeInt(this.richLevel);
        dest.writeInt(this.starLevel);
        dest.writeInt(this.weekRankLevelId);
        dest.writeParcelable(this.levelInfo, flags);
    }
}
