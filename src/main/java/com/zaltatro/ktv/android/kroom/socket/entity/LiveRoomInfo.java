/*
 * Holds one message together with its sender's profile and can be passed between Android
 * components as a Parcelable. The interface getters for horn animation, wealth level, week rank
 * and douge level all read these same stored fields, so setting a field changes every view that
 * uses it. getMessageSpannable and setSystemMessage share one cached display text, which is built
 * from nick_name and msg_data the first time it is needed. The Parcel constructor and
 * writeToParcel must move the same fields in the same order.
 */
package com.zaltatro.ktv.android.kroom.socket.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import com.zaltatro.dto.sing.player.IDougeLevel;
import com.zaltatro.dto.sing.player.IWealthLevel;
import com.zaltatro.ktv.android.kroom.view.anim.horn.HornAnimationSource;
import com.zaltatro.ktv.android.live.enitity.IPrivilegeEnterRoomMessage;

public class LiveRoomInfo implements Parcelable, IDougeLevel, IWealthLevel,HornAnimationSource.HornAnimationData,IPrivilegeEnterRoomMessage {
    /**
     * Role codes stored in user_type. The value 4 is not defined among them.
     */
    public static final int USER_NORMAL_TYPE = 0;//普通用户
    public static final int USER_ROOM_TYPE = 1;//房主
    public static final int USER_SINGER_TYPE = 2;//歌手
    public static final int USER_ROOM_SINGER_TYPE = 3;//房主兼歌手
    public static final int USER_MANAGER_TYPE = 5;//管理员
    public static final int USER_MANAGER_SINGER_TYPE = 6;//管理员兼歌手
    /**
     * Delivery states for send_status. A new instance starts at STATUS_MSG_SEND_OK, not
     * STATUS_MSG_SENDING.
     */
    public static final int STATUS_MSG_SENDING = 1;
    public static final int STATUS_MSG_SEND_OK = 2;
    public static final int STATUS_MSG_SEND_FAIL = 3;
    public static final int STATUS_MSG_SEND_RETRY = 4;
    private int id;
    private long user_id;
    private String nick_name;
    private int gender;
    private String avatar_url;

    private int user_type = 0;
    private int msg_type = 0;
    private String msg_data;
    private String token;

    public int send_status = STATUS_MSG_SEND_OK;//发送状态
    public int retry = 0;//已重试的次数。

    /**
     * flowerId is not written to the Parcel, so it is 0 on any copy rebuilt from a Parcel.
     */
    public int flowerId=0;

    /**
     * 当前消息来自用户的富豪等级ID，用于消息列表区分用户
     */
    private int from_user_wealth_id;
    /**
     * 表明是否展示周星动画
     */
    public int is_show_animation;
    /**
     * 表明当前周星等级
     */
    public int f_wrank_lvid;


    /**
     * Returns seconds. getHornAnimationDuration turns this into milliseconds.
     */
    public int getBroadcast_time() {
        return broadcast_time;
    }

    /**
     * 喇叭播放时长（秒）
     */
    private int broadcast_time;

    public int getRoom_trumpet() {
        return room_trumpet;
    }

    /**
     * 消息使用哪种喇叭
     */
    private int room_trumpet;

    /**
     * Cached display text. It is not parceled, so a rebuilt copy starts with null and
     * getMessageSpannable recreates it.
     */
    private SpannableStringBuilder messageSpannable;

    /**
     * 弹幕信息内容
     */
    private DanInfo danInfo;

    private long timestamp;


    public int server_gift_msg;
    public float douge_level;

    /**
     * The to_user fields and enter_source are not parceled, unlike server_gift_msg and
     * douge_level.
     */
    public long to_user_id;

    public String to_user_name;

    public String to_user_avatar;

    public int enter_source;

    public LiveRoomInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding or moving one field in only one of the two methods shifts every later
     * value.
     */
    protected LiveRoomInfo(Parcel in) {
        id = in.readInt();
        user_id = in.readLong();
        nick_name = in.readString();
        gender = in.readInt();
        avatar_url = in.readString();
        user_type = in.readInt();
        msg_data = in.readString();
        msg_type = in.readInt();
        token = in.readString();
        send_status = in.readInt();
        retry = in.readInt();
        // Uses DanInfo's class loader to rebuild the nested Parcelable. A null danInfo written by
        // writeParcelable is read back as null.
        danInfo = in.readParcelable(DanInfo.class.getClassLoader());
        timestamp = in.readLong();
        room_trumpet=in.readInt();
        broadcast_time=in.readInt();
        from_user_wealth_id=in.readInt();
        f_wrank_lvid=in.readInt();
        is_show_animation=in.readInt();
        server_gift_msg = in.readInt();
        douge_level = in.readFloat();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getMsg_data() {
        return msg_data;
    }

    public void setMsg_data(String msg_data) {
        this.msg_data = msg_data;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public DanInfo getDanInfo() {
        return danInfo;
    }

    public void setDanInfo(DanInfo danInfo) {
        this.danInfo = danInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Builds the text lazily from the current name and message. For example, "Tom" and "joined"
     * give "Tom joined". A null part appears as the word "null" because Java string concatenation
     * prints it that way.
     */
    public SpannableStringBuilder getMessageSpannable() {
        if (messageSpannable == null) {
            setSystemMessage(nick_name, msg_data);
        }
        return messageSpannable;
    }

    public void setMessageSpannable(SpannableStringBuilder messageSpannable) {
        this.messageSpannable = messageSpannable;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Joins name and message with a single space and caches the result. It also overwrites
     * nick_name and msg_data, so the horn and name getters then return the new values.
     */
    public void setSystemMessage(String nickName, String msg) {
        String sysMessage = nickName + " " + msg;
        messageSpannable = new SpannableStringBuilder(sysMessage);
        this.nick_name = nickName;
        this.msg_data = msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(user_id);
        dest.writeString(nick_name);
        dest.writeInt(gender);
        dest.writeString(avatar_url);
        dest.writeInt(user_type);
        dest.writeString(msg_data);
        dest.writeInt(msg_type);
        dest.writeString(token);
        dest.writeInt(send_status);
        dest.writeInt(retry);
        dest.writeParcelable(danInfo, flags);
        dest.writeLong(timestamp);
        dest.writeInt(room_trumpet);
        dest.writeInt(broadcast_time);
        dest.writeInt(from_user_wealth_id);
        dest.writeInt(f_wrank_lvid);
        dest.writeInt(is_show_animation);
        dest.writeInt(server_gift_msg);
        dest.writeFloat(douge_level);
    }

    @Override
    public long getHornFromUserId() {
        return user_id;
    }

    @Override
    public String getHornFromUserName() {
        return nick_name;
    }

    @Override
    public String getHornFromUserAvatarUrl() {
        return avatar_url;
    }

    @Override
    public String getHornContent() {
        return msg_data;
    }

    @Override
    public long getHornAnimationDuration() {
        // Converts seconds to milliseconds. For example, a broadcast_time of 5 gives 5000.
        return broadcast_time*1000;
    }

    @Override
    public int getWealthLevelId() {
        return from_user_wealth_id;
    }

    @Override
    public String getUsername() {
        return nick_name;
    }

    @Override
    public boolean isShowWeekRankAnimation() {
        // Only the value 1 counts as showing the animation. A value of 0 or any other number means
        // no animation.
        return is_show_animation == 1;
    }

    @Override
    public int getRankRewardLevelId() {
        // Returns the same stored level as getWeekRankLevelId.
        return f_wrank_lvid;
    }

    /**
     * Parcelable unmarshalling looks up this field. The two named helpers only forward to the
     * constructor and to array allocation.
     */
    public static final Creator<LiveRoomInfo> CREATOR = new Creator<LiveRoomInfo>() {
        public LiveRoomInfo createLiveRoomInfo(Parcel source) {
            return new LiveRoomInfo(source);
        }

        public LiveRoomInfo[] createLiveRoomInfoArray(int size) {
            return new LiveRoomInfo[size];
        }

        @Override
        public LiveRoomInfo createFromParcel(Parcel source) {
            return createLiveRoomInfo(source);
        }

        @Override
        public LiveRoomInfo[] newArray(int size) {
            return createLiveRoomInfoArray(size);
        }
    };

    @Override
    public int getWeekRankLevelId() {
        return f_wrank_lvid;
    }

    @Override
    public String getWeekRankAvatarUrl() {
        return avatar_url;
    }

    @Override
    public float getDougeLevel() {
        return douge_level;
    }
}
