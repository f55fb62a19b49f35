/*
 * Describes one chat group and its room settings as a Parcelable, with only groupName, groupType,
 * memberCount and groupId open to other classes. writeToParcel and readFromParcel move the fields
 * in one shared order that differs from the declaration order: heat is declared before groupId but
 * travels after score. So the two methods, not the field list, define the format. state and closed
 * are volatile, so a write from one thread is visible to reads on another. pendingIndex is not
 * parceled, so a copy rebuilt from a Parcel holds -1 there.
 */
package com.zaltatro.android.kuqun.kuqunchat.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class KunQunChatGroupInfo implements Parcelable {
    private int roomId;
    private int level;
    private String coverUrl;
    private int onlineCount;
    private int maxCount;
    private int status;
    private int category;
    private int privacy;
    private int joinType;
    private int muteState;
    private String announcement;
    private String welcomeText;
    private int seatCount;
    public String groupName;
    public int groupType;
    /**
     * The default of 100 applies to beans built with new; readFromParcel overwrites it with the
     * parceled value.
     */
    private int capacity = 100;
    private volatile int state;
    private int rank;
    private int vipLevel;
    public int memberCount;
    private int heat;
    public long groupId;
    private volatile boolean closed = false;
    private int score;
    private int tagId;
    private int sortOrder;
    private int memberLimit;
    private int giftCount;
    private int extra;
    private int pendingIndex = -1;

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KunQunChatGroupInfo> CREATOR = new Creator<KunQunChatGroupInfo>() {
        @Override
        public KunQunChatGroupInfo createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public KunQunChatGroupInfo[] newArray(int size) {
            return createArray(size);
        }
    };

    private static KunQunChatGroupInfo readFromParcel(Parcel source) {
        // The no-argument constructor runs first, so field initialisers such as capacity 100 and
        // pendingIndex -1 apply before the reads replace most of them.
        KunQunChatGroupInfo groupInfo = new KunQunChatGroupInfo();
        groupInfo.roomId = source.readInt();
        groupInfo.level = source.readInt();
        groupInfo.coverUrl = source.readString();
        groupInfo.onlineCount = source.readInt();
        groupInfo.maxCount = source.readInt();
        groupInfo.status = source.readInt();
        groupInfo.category = source.readInt();
        groupInfo.privacy = source.readInt();
        groupInfo.joinType = source.readInt();
        groupInfo.muteState = source.readInt();
        groupInfo.announcement = source.readString();
        groupInfo.welcomeText = source.readString();
        groupInfo.seatCount = source.readInt();
        groupInfo.groupName = source.readString();
        groupInfo.groupType = source.readInt();
        groupInfo.capacity = source.readInt();
        groupInfo.state = source.readInt();
        groupInfo.rank = source.readInt();
        groupInfo.vipLevel = source.readInt();
        groupInfo.memberCount = source.readInt();
        // groupId is the only long in the stream and must be read with readLong to stay aligned
        // with the writeLong in writeToParcel.
        groupInfo.groupId = source.readLong();
        // closed travels as an int: 1 reads as true, and 0 or any other value as false.
        groupInfo.closed = source.readInt() == 1;
        groupInfo.score = source.readInt();
        groupInfo.heat = source.readInt();
        groupInfo.tagId = source.readInt();
        groupInfo.sortOrder = source.readInt();
        groupInfo.memberLimit = source.readInt();
        groupInfo.giftCount = source.readInt();
        groupInfo.extra = source.readInt();
        return groupInfo;
    }

    private static KunQunChatGroupInfo[] createArray(int size) {
        return new KunQunChatGroupInfo[size];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(roomId);
        dest.writeInt(level);
        dest.writeString(coverUrl);
        dest.writeInt(onlineCount);
        dest.writeInt(maxCount);
        dest.writeInt(status);
        dest.writeInt(category);
        dest.writeInt(privacy);
        dest.writeInt(joinType);
        dest.writeInt(muteState);
        dest.writeString(announcement);
        dest.writeString(welcomeText);
        dest.writeInt(seatCount);
        dest.writeString(groupName);
        dest.writeInt(groupType);
        dest.writeInt(capacity);
        dest.writeInt(state);
        dest.writeInt(rank);
        dest.writeInt(vipLevel);
        dest.writeInt(memberCount);
        dest.writeLong(groupId);
        // Encodes closed as 1 or 0 to match the int comparison in readFromParcel.
        dest.writeInt(closed ? 1 : 0);
        dest.writeInt(score);
        dest.writeInt(heat);
        dest.writeInt(tagId);
        dest.writeInt(sortOrder);
        dest.writeInt(memberLimit);
        dest.writeInt(giftCount);
        dest.writeInt(extra);
    }
}
