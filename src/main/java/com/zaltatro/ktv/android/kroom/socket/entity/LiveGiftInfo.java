/*
 * Models a gift event as a chat message: who sent it (SenderBean), who received it (AccepterBean),
 * and which gift, with its price, count, media links, combo data and a list of chained GiftBoxItem
 * entries. The getHorn* methods expose that data through GiftHornContract.Message, reading the
 * nested beans and substituting 0 or an empty string when a bean is null. Each Parcelable type
 * here pairs writeToParcel with a protected Parcel constructor that must read the same fields in
 * the same order and types. The four static FlowCfgInfo slots are shared by all instances and
 * never parcelled.
 */
package com.zaltatro.ktv.android.kroom.socket.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.live.enitity.BaseChatMsg;
import com.zaltatro.ktv.android.live.enitity.GiftBoxItem;
import com.zaltatro.ktv.android.live.enitity.GiftHornContract;
import com.zaltatro.ktv.android.live.enitity.IUserClickSpan;

import java.util.List;

public class LiveGiftInfo extends BaseChatMsg implements Parcelable, GiftHornContract.Message {
    public static final int ACTION_FLOWLIKE_TYPE = 1;
    public static final int ACTION_FLYING_SCREEN_TYPE = 0;
    public static final int ACTION_GIF_ANIM_TYPE = 3;
    public static final int ACTION_REWARD_TYPE = 2;

    /**
     * These are class-level, not per message: every LiveGiftInfo sees the same four FlowCfgInfo
     * references, which start as null. Neither writeToParcel nor the Parcel constructor touches
     * them, so they do not travel with a parcelled object.
     */
    public static FlowCfgInfo flower_cfgBule;
    public static FlowCfgInfo flower_cfgGold;
    public static FlowCfgInfo flower_cfgPink;
    public static FlowCfgInfo flower_cfgRed;

    /**
     * 礼物类型
     */
    private int gift_type;
    /**
     * 发送者信息
     */
    private SenderBean sender;
    /**
     * 礼物类型，消息整体类型
     */
    private int msg_type;
    /**
     * 接受者信息
     */
    private AccepterBean accepter;
    /**
     * 该礼物单个价格
     */
    private float price;
    /**
     * 赠送礼物个数
     */
    private int numbers;
    /**
     * 礼物播出类型
     */
    private int action_type;
    /**
     * 礼物图标
     */
    private String img_url;
    /**
     * 礼物id
     */
    private int gift_id;
    /**
     * 礼物名称
     */
    private String gift_name;
    /**
     * 送礼物播放未大图链接
     */
    private String gif_url;
    /**
     * 送礼物播放音效
     */
    private String gif_audio;
    /**
     * 礼物动画重复播放次数
     */
    private int gif_cnt;
    /**
     * 礼物是否发送成功，如果不是0，该礼物没有发送成功
     */
    private int send_success = 0;
    /**
     * 能量卡
     */
    public int fowerId = 0;
    /**
     * 直播间id
     */
    private long room_id;
    /**
     * 大礼物id
     */
    private int big_gift_id;
    /**
     * 礼物展示时间
     */
    private int broadcast_time = 5;
    /**
     * 连击id
     */
    private String combo_id;
    /**
     * 连击数量
     */
    private int combo_cnt;
    /**
     * 连击总时间
     */
    private int total_time;

    /**
     * 礼物接龙列表
     */
    private List<GiftBoxItem> other_gifts;

    /**
     * clickable, click_url and ratio are the last three values in the parcel layout, after
     * other_gifts; clickable is stored as a single byte.
     */
    private boolean clickable;

    private String click_url;

    private float ratio;

    /**
     * This getter, and the others that read sender or accepter, return 0 for ids and "" for names
     * and avatars when that bean is null; a present bean can still return a null name or avatar.
     */
    @Override
    public long getHornFromUserId() {
        return sender != null ? sender.user_id : 0;
    }

    @Override
    public String getHornFromUserName() {
        return sender != null ? sender.nickname : "";
    }

    @Override
    public String getHornFromUserAvatarUrl() {
        return sender != null ? sender.img_url : "";
    }

    @Override
    public long getHornToUserId() {
        return accepter != null ? accepter.user_id : 0;
    }

    @Override
    public String getHornToUserName() {
        return accepter != null ? accepter.nickname : "";
    }

    @Override
    public String getHornToUserAvatarUrl() {
        return accepter != null ? accepter.img_url : "";
    }

    @Override
    public long getHornRoomId() {
        return room_id;
    }

    /**
     * Returns gif_url rather than the icon field img_url.
     */
    @Override
    public String getHornGiftImageUrl() {
        return gif_url;
    }

    @Override
    public int getHornGiftCount() {
        return numbers;
    }

    /**
     * Multiplies broadcast_time by 1000 in int arithmetic before widening to long; with the
     * default of 5 the result is 5000.
     */
    @Override
    public long getHornAnimationDuration() {
        return broadcast_time * 1000;
    }

    /**
     * Reads the sender's f_wrank_lvid directly, the same value SenderBean.getF_wrank_lvid returns,
     * or 0 when there is no sender.
     */
    @Override
    public int getRankRewardLevelId() {
        return sender != null ? sender.f_wrank_lvid : 0;
    }

    /**
     * Hands out the stored list itself, not a copy, exactly as getOther_gifts does; it is null
     * unless set or unparcelled from a non-null list.
     */
    @Override
    public List<GiftBoxItem> getGiftBoxItemList() {
        return other_gifts;
    }

    public List<GiftBoxItem> getOther_gifts() {
        return other_gifts;
    }

    public void setOther_gifts(List<GiftBoxItem> other_gifts) {
        this.other_gifts = other_gifts;
    }

    /**
     * Returns null whatever the message holds, so callers of the contract must cope with a null
     * horn text.
     */
    @Override
    public String getHornContent() {

        return null;
    }

    /**
     * Fixed 0 for every gift message, independent of gift_type, msg_type and action_type.
     */
    @Override
    public int getHornType() {
        return 0;
    }

    /**
     * 翻牌礼物
     */
    public final static int ID_FLOWLIKE = 2;

    /**
     * Tags every instance built this way with the type code 297 through BaseChatMsg.setType, after
     * the superclass constructor has run.
     */
    public LiveGiftInfo() {
        super();
        setType(297);
    }

    public int getGift_type() {
        return gift_type;
    }

    public void setGift_type(int gift_type) {
        this.gift_type = gift_type;
    }

    /**
     * 礼物播放时间
     *
     * @return
     */
    public int getBroadcast_time() {
        // Inside this class only the Parcel constructor assigns broadcast_time, so otherwise it
        // stays at its default of 5; getHornAnimationDuration scales it by 1000.
        return broadcast_time;
    }

    public SenderBean getSender() {
        return sender;
    }

    public void setSender(SenderBean sender) {
        this.sender = sender;
    }

    public String getCombo_id() {
        return combo_id;
    }

    public void setCombo_id(String combo_id) {
        this.combo_id = combo_id;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public int getCombo_cnt() {
        return combo_cnt;
    }

    public void setCombo_cnt(int combo_cnt) {
        this.combo_cnt = combo_cnt;
    }

    /**
     * Returns msg_type, a field of this class that is separate from the code passed to setType in
     * the constructor.
     */
    public int getMsgType() {
        return msg_type;
    }

    public void setMsgType(int msg_type) {
        this.msg_type = msg_type;
    }

    public AccepterBean getAccepter() {
        return accepter;
    }

    public void setAccepter(AccepterBean accepter) {
        this.accepter = accepter;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }


    public int getActionType() {
        return action_type;
    }

    public void setActionType(int actionType) {
        this.action_type = actionType;
    }

    public String getImgUrl() {
        return img_url;
    }

    public void setImgUrl(String imgUrl) {
        this.img_url = imgUrl;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * 获取礼物ID
     *
     * @return
     */
    public int getGiftId() {
        return gift_id;
    }

    public void setGiftId(int giftId) {
        this.gift_id = giftId;
    }


    public void setGiftName(String giftName) {
        this.gift_name = giftName;
    }

    public String getGiftName() {
        return gift_name;
    }

    public void setGifUrl(String gifUrl) {
        this.gif_url = gifUrl;
    }

    public String getGifUrl() {
        return gif_url;
    }

    /**
     * 送礼物播放音效
     *
     * @param gifAudio
     */
    public void setGifAudio(String gifAudio) {
        this.gif_audio = gifAudio;
    }

    /**
     * 送礼物播放音效
     *
     * @return
     */
    public String getGifAudio() {
        return gif_audio;
    }

    public int getGifCnt() {
        return gif_cnt;
    }

    public void setGifCnt(int gif_cnt) {
        this.gif_cnt = gif_cnt;
    }

    public int getSend_success() {
        return send_success;
    }

    public void setSend_success(int send_success) {
        this.send_success = send_success;
    }


    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public int getBig_gift_id() {
        return big_gift_id;
    }

    public void setBig_gift_id(int big_gift_id) {
        this.big_gift_id = big_gift_id;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Receiver of the gift: seven fields, all parcelled, with getters and setters plus the
     * IUserClickSpan view of name, avatar and id. Unlike SenderBean it has no gender, user type or
     * flower data.
     */
    public static class AccepterBean implements Parcelable, IUserClickSpan {

        private String img_url;
        private String nickname;
        private long user_id;
        private String user_key;
        private int rich_level;

        public String getUser_key() {
            return user_key;
        }

        public void setUser_key(String user_key) {
            this.user_key = user_key;
        }

        public String getImgUrl() {
            return img_url;
        }

        public void setImgUrl(String img_url) {
            this.img_url = img_url;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public long getUserId() {
            return user_id;
        }

        public void setUserId(long user_id) {
            this.user_id = user_id;
        }

        public int getRich_level() {
            return rich_level;
        }

        public void setRich_level(int rich_level) {
            this.rich_level = rich_level;
        }

        public int getF_wrank_lvid() {
            return f_wrank_lvid;
        }

        public void setF_wrank_lvid(int f_wrank_lvid) {
            this.f_wrank_lvid = f_wrank_lvid;
        }

        public float getDouge_level() {
            return douge_level;
        }

        public void setDouge_level(float douge_level) {
            this.douge_level = douge_level;
        }

        /**
         * These fields are declared after their accessors. Java allows that, and parcel position
         * is decided by writeToParcel, not by declaration order.
         */
        private int f_wrank_lvid;
        private float douge_level;

        public AccepterBean() {
        }

        /**
         * Must read img_url, nickname, user_id (long), user_key, rich_level, f_wrank_lvid and
         * douge_level (float) in exactly the order writeToParcel writes them; any mismatch shifts
         * all later values.
         */
        protected AccepterBean(Parcel in) {
            img_url = in.readString();
            nickname = in.readString();
            user_id = in.readLong();
            user_key = in.readString();
            rich_level = in.readInt();
            f_wrank_lvid = in.readInt();
            douge_level = in.readFloat();
        }

        public static final Creator<AccepterBean> CREATOR = new Creator<AccepterBean>() {
            @Override
            public AccepterBean createFromParcel(Parcel in) {
                return new AccepterBean(in);
            }

            @Override
            public AccepterBean[] newArray(int size) {
                return new AccepterBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * These three IUserClickSpan methods return the same fields as getNickname, getImgUrl and
         * getUserId.
         */
        @Override
        public String getClickUserName() {
            return nickname;
        }

        @Override
        public String getClickUserAvatar() {
            return img_url;
        }

        @Override
        public long getClickUserId() {
            return user_id;
        }

        /**
         * The flags argument is unused; null Strings are written as markers and read back as null.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {

            parcel.writeString(this.img_url);
            parcel.writeString(this.nickname);
            parcel.writeLong(this.user_id);
            parcel.writeString(this.user_key);
            parcel.writeInt(this.rich_level);
            parcel.writeInt(this.f_wrank_lvid);
            parcel.writeFloat(this.douge_level);
        }
    }

    /**
     * Sender of the gift. Besides identity and level fields it carries a public flower_cfg list
     * and a sended_flowers count. All eleven fields are parcelled, and it can build a PlayerBase.
     */
    public static class SenderBean implements Parcelable, IUserClickSpan {
        //用户类型（区分普通用户，专辑用户）
        private int user_type; //0 普通用户，1 专辑用户
        private String img_url;
        private String nickname;
        private long user_id;
        private int gender;
        /**
         * Public and mutable. It is parcelled with writeList, so each FlowCfgInfo element is
         * written with its class name and rebuilt through FlowCfgInfo's class loader.
         */
        public List<FlowCfgInfo> flower_cfg;
        public int sended_flowers;

        /**
         * Builds a fresh PlayerBase on every call from nickname, user_id, img_url and f_wrank_lvid
         * only; gender, user_type, rich_level, douge_level and user_key are not copied.
         */
        public PlayerBase getPlayerBase() {
            PlayerBase us = new PlayerBase();
            us.setNickname(nickname);
            us.setPlayerId(user_id);
            us.setHeadImg(img_url);
            us.setWeekRankLevelId(f_wrank_lvid);
            return us;

        }

        private String user_key;
        private int rich_level;

        public int getUser_type() {
            return user_type;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public String getUser_key() {
            return user_key;
        }

        public void setUser_key(String user_key) {
            this.user_key = user_key;
        }

        public String getImgUrl() {
            return img_url;
        }

        public void setImgUrl(String img_url) {
            this.img_url = img_url;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public long getUserId() {
            return user_id;
        }

        public void setUserId(long user_id) {
            this.user_id = user_id;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getRich_level() {
            return rich_level;
        }

        public void setRich_level(int rich_level) {
            this.rich_level = rich_level;
        }

        public int getF_wrank_lvid() {
            return f_wrank_lvid;
        }

        public void setF_wrank_lvid(int f_wrank_lvid) {
            this.f_wrank_lvid = f_wrank_lvid;
        }

        public float getDouge_level() {
            return douge_level;
        }

        public void setDouge_level(float douge_level) {
            this.douge_level = douge_level;
        }

        private int f_wrank_lvid;
        private float douge_level;

        public SenderBean() {
        }

        /**
         * Read order is img_url, nickname, user_id, gender, flower_cfg, sended_flowers, user_key,
         * rich_level, f_wrank_lvid, user_type, douge_level. user_type sits near the end although
         * it is declared first, so a new field must go in the same slot on both sides.
         */
        protected SenderBean(Parcel in) {
            img_url = in.readString();
            nickname = in.readString();
            user_id = in.readLong();
            gender = in.readInt();
            // readArrayList returns an ArrayList, or null when a null list was written; the
            // FlowCfgInfo class loader lets Parcel find FlowCfgInfo.CREATOR for each element.
            flower_cfg = in.readArrayList(FlowCfgInfo.class.getClassLoader());
            sended_flowers = in.readInt();
            user_key = in.readString();
            rich_level = in.readInt();
            f_wrank_lvid = in.readInt();
            user_type = in.readInt();
            douge_level = in.readFloat();
        }

        public static final Creator<SenderBean> CREATOR = new Creator<SenderBean>() {
            @Override
            public SenderBean createFromParcel(Parcel in) {
                return new SenderBean(in);
            }

            @Override
            public SenderBean[] newArray(int size) {
                return new SenderBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String getClickUserName() {
            return nickname;
        }

        @Override
        public String getClickUserAvatar() {
            return img_url;
        }

        @Override
        public long getClickUserId() {
            return user_id;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {

            parcel.writeString(this.img_url);
            parcel.writeString(this.nickname);
            parcel.writeLong(this.user_id);
            parcel.writeInt(this.gender);
            // writeList accepts null and records it, so the reader returns null instead of an
            // empty list.
            parcel.writeList(this.flower_cfg);
            parcel.writeInt(this.sended_flowers);
            parcel.writeString(this.user_key);
            parcel.writeInt(this.rich_level);
            parcel.writeInt(this.f_wrank_lvid);
            parcel.writeInt(this.user_type);
            parcel.writeFloat(this.douge_level);
        }
    }

    /**
     * A colour, toplimit and level triple, parcelled in declaration order. It appears both in
     * SenderBean.flower_cfg and in the four static slots of the outer class.
     */
    public static class FlowCfgInfo implements Parcelable {

        public String color;
        public int toplimit;
        public int level;

        public FlowCfgInfo() {
        }

        protected FlowCfgInfo(Parcel in) {
            color = in.readString();
            toplimit = in.readInt();
            level = in.readInt();
        }

        public static final Creator<FlowCfgInfo> CREATOR = new Creator<FlowCfgInfo>() {
            @Override
            public FlowCfgInfo createFromParcel(Parcel in) {
                return new FlowCfgInfo(in);
            }

            @Override
            public FlowCfgInfo[] newArray(int size) {
                return new FlowCfgInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel parcel, int i) {

            parcel.writeString(this.color);
            parcel.writeInt(this.toplimit);
            parcel.writeInt(this.level);
        }
    }

    /**
     * Four public static String values whose names pair with the static flower_cfg* slots above;
     * no code in this class reads them.
     */
    public static  class FlowerColor{
            public static String pink = "pink";
            public static String red = "red";

            public static String gold = "gold";
            public static String bule = "bule";


        }

    /**
     * 0 declares that the parcel carries no file descriptors; the nested beans do the same.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twenty-five values in a fixed order that the Parcel constructor mirrors. gift_type
     * comes after action_type here, not where it is declared, so any change needs matching edits
     * on both sides.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // writeParcelable stores the class name before the bean, or a null marker when sender is
        // null, which readParcelable turns back into null; the flags i are passed through.
        parcel.writeParcelable(this.sender, i);
        parcel.writeInt(this.msg_type);
        parcel.writeParcelable(this.accepter, i);
        parcel.writeFloat(this.price);
        parcel.writeInt(this.numbers);
        parcel.writeInt(this.action_type);
        parcel.writeInt(this.gift_type);
        parcel.writeInt(this.gift_id);
        parcel.writeString(this.img_url);
        parcel.writeString(this.gift_name);
        parcel.writeString(this.gif_url);
        parcel.writeString(this.gif_audio);
        parcel.writeInt(this.gif_cnt);
        parcel.writeInt(this.send_success);
        parcel.writeInt(this.fowerId);
        parcel.writeLong(this.room_id);
        parcel.writeInt(this.big_gift_id);
        parcel.writeInt(this.broadcast_time);
        parcel.writeString(this.combo_id);
        parcel.writeInt(this.combo_cnt);
        parcel.writeInt(this.total_time);
        // writeTypedList stores no class names, so the reader must use GiftBoxItem.CREATOR; a null
        // list is recorded as length -1 and read back as null.
        parcel.writeTypedList(this.other_gifts);
        parcel.writeByte(this.clickable ? (byte) 1 : (byte) 0);
        parcel.writeString(this.click_url);
        parcel.writeFloat(this.ratio);
    }

    /**
     * Reads back the twenty-five values in writeToParcel's order; a type mismatch, such as readInt
     * for the long room_id, would misalign every field after it.
     */
    protected LiveGiftInfo(Parcel in) {
        // The SenderBean class loader lets readParcelable resolve the written class name and its
        // CREATOR.
        sender = in.readParcelable(SenderBean.class.getClassLoader());
        msg_type = in.readInt();
        accepter = in.readParcelable(AccepterBean.class.getClassLoader());
        price = in.readFloat();
        numbers = in.readInt();
        action_type = in.readInt();
        gift_type = in.readInt();
        gift_id = in.readInt();
        img_url = in.readString();
        gift_name = in.readString();
        gif_url = in.readString();
        gif_audio = in.readString();
        gif_cnt = in.readInt();
        send_success = in.readInt();
        fowerId = in.readInt();
        room_id = in.readLong();
        big_gift_id = in.readInt();
        // Replaces the field default of 5 with the parcelled value, which may be any int,
        // including 0.
        broadcast_time = in.readInt();
        combo_id = in.readString();
        combo_cnt = in.readInt();
        total_time = in.readInt();
        other_gifts = in.createTypedArrayList(GiftBoxItem.CREATOR);
        // Any non-zero byte reads as true, matching the 1/0 written by writeToParcel.
        clickable = in.readByte() != 0;
        click_url = in.readString();
        ratio = in.readFloat();
    }

    /**
     * Parcel finds this static field by the name CREATOR; newArray returns an array filled with
     * nulls.
     */
    public static final Creator<LiveGiftInfo> CREATOR = new Creator<LiveGiftInfo>() {
        @Override
        public LiveGiftInfo createFromParcel(Parcel in) {
            return new LiveGiftInfo(in);
        }

        @Override
        public LiveGiftInfo[] newArray(int size) {
            return new LiveGiftInfo[size];
        }
    };
}
