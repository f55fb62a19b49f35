/*
 * Carries one king pk invite push between Android components: a set of inviter and target fields
 * plus a nested LevelInfoBean, filled through setters or rebuilt from a Parcel. writeToParcel and
 * the protected Parcel constructor walk the same fields in the same sequence. The nested bean is
 * written with writeParcelable and read back with its own class loader. CREATOR is what the
 * platform calls to rebuild an instance, and KingPkInviteMsgExtra relies on this layout by running
 * both base methods before handling its own fields.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 国王pk推送的消息体
 */
public class KingPkInviteMsg implements Parcelable{
    private String source;//播放器id
    private long invitePlayerId;//邀请人id
    private String nickName;//邀请人昵称
    private String headImg;//邀请人头像
    private long invitePkId;//邀请人PKId
    private int sex;//0未知 1男 2女
    private LevelInfoBean levelInfo;//等级信息
    private int type;// 2:被邀请人同意后 3:邀请人同意后 4:是不是回关
    private int online;//是否关注人在线
    private String targetName;//被邀请人的昵称
    private long targetPlayerId;//被邀请人id
    private int noSendKugouChat;//是否不能对被邀请人发起聊天

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Static, so calling it through KingPkInviteMsgExtra still resolves here and returns this
     * class's CREATOR, not the subclass one.
     */
    public static Creator<KingPkInviteMsg> getCREATOR() {
        return CREATOR;
    }

    public long getTargetPlayerId() {
        return targetPlayerId;
    }

    public void setTargetPlayerId(long targetPlayerId) {
        this.targetPlayerId = targetPlayerId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getInvitePlayerId() {
        return invitePlayerId;
    }

    public void setInvitePlayerId(long invitePlayerId) {
        this.invitePlayerId = invitePlayerId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public long getInvitePkId() {
        return invitePkId;
    }

    public void setInvitePkId(long invitePkId) {
        this.invitePkId = invitePkId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public LevelInfoBean getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(LevelInfoBean levelInfo) {
        this.levelInfo = levelInfo;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getNoSendKugouChat() {
        return noSendKugouChat;
    }

    public void setNoSendKugouChat(int noSendKugouChat) {
        this.noSendKugouChat = noSendKugouChat;
    }

    @Override
    public String toString() {
        // Only source, inviter id, nick name, head image, pk id, sex and level appear in the text;
        // type, online, the target fields and noSendKugouChat are not printed.
        return "KingPkInviteMsg{" +
                "source='" + source + '\'' +
                ", invitePlayerId=" + invitePlayerId +
                ", nickName='" + nickName + '\'' +
                ", headImg='" + headImg + '\'' +
                ", invitePkId=" + invitePkId +
                ", sex=" + sex +
                ", levelInfo=" + levelInfo +
                '}';
    }

    /**
     * Level badge data nested in the message, made Parcelable on its own so the outer class can
     * write it in one writeParcelable call and restore it by class loader.
     */
    public static class LevelInfoBean implements Parcelable {

        private String img;
        private float level;
        private String name;
        private String iosImg;
        private String color;

        public String getIosImg() {
            return iosImg;
        }

        public void setIosImg(String iosImg) {
            this.iosImg = iosImg;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public float getLevel() {
            return level;
        }

        public void setLevel(float level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The sequence is img, level, name, color, iosImg, which is not the declaration order;
            // the Parcel constructor reads the same sequence, and both must change together or the
            // strings land in the wrong fields.
            dest.writeString(this.img);
            dest.writeFloat(this.level);
            dest.writeString(this.name);
            dest.writeString(this.color);
            dest.writeString(this.iosImg);
        }

        /**
         * Empty constructor for building a bean through setters.
         */
        public LevelInfoBean() {
        }

        protected LevelInfoBean(Parcel in) {
            this.img = in.readString();
            this.level = in.readFloat();
            this.name = in.readString();
            this.color = in.readString();
            this.iosImg = in.readString();
        }

        /**
         * Found and called by readParcelable in the outer Parcel constructor once the class has
         * been located through the supplied class loader.
         */
        public static final Parcelable.Creator<LevelInfoBean> CREATOR = new Parcelable.Creator<LevelInfoBean>() {
            @Override
            public LevelInfoBean createFromParcel(Parcel parcel) {
                return new LevelInfoBean(parcel);
            }

            @Override
            public LevelInfoBean[] newArray(int size) {
                return new LevelInfoBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        // Nothing written holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor below. targetPlayerId comes right
        // after invitePlayerId, and subclasses append their own fields after noSendKugouChat.
        dest.writeString(this.source);
        dest.writeLong(this.invitePlayerId);
        dest.writeLong(this.targetPlayerId);
        dest.writeString(this.nickName);
        dest.writeString(this.headImg);
        dest.writeLong(this.invitePkId);
        dest.writeInt(this.sex);
        // writeParcelable records the bean's class name before its fields and writes a null marker
        // when levelInfo is null, so a missing level comes back as null.
        dest.writeParcelable(this.levelInfo, flags);
        dest.writeInt(this.type);
        dest.writeInt(this.online);
        dest.writeString(this.targetName);
        dest.writeInt(this.noSendKugouChat);
    }

    /**
     * Empty constructor for building a message through setters before it is parcelled.
     */
    public KingPkInviteMsg() {
    }

    /**
     * Protected so KingPkInviteMsgExtra can call it first and then keep reading its own appended
     * fields from the same Parcel position.
     */
    protected KingPkInviteMsg(Parcel in) {
        this.source = in.readString();
        this.invitePlayerId = in.readLong();
        this.targetPlayerId = in.readLong();
        this.nickName = in.readString();
        this.headImg = in.readString();
        this.invitePkId = in.readLong();
        this.sex = in.readInt();
        // The class loader of LevelInfoBean lets the Parcel resolve the nested class by name;
        // without it the lookup falls back to a default loader that may not see app classes.
        this.levelInfo = in.readParcelable(LevelInfoBean.class.getClassLoader());
        this.type = in.readInt();
        this.online = in.readInt();
        this.targetName = in.readString();
        this.noSendKugouChat = in.readInt();
    }

    /**
     * Rebuilds base messages only; it stops reading after noSendKugouChat, so a Parcel written by
     * KingPkInviteMsgExtra has to be read with that subclass's CREATOR.
     */
    public final static Parcelable.Creator<KingPkInviteMsg> CREATOR = new Parcelable.Creator<KingPkInviteMsg>() {

        @Override
        public KingPkInviteMsg createFromParcel(Parcel parcel) {
            return new KingPkInviteMsg(parcel);
        }

        @Override
        public KingPkInviteMsg[] newArray(int size) {
            return new KingPkInviteMsg[size];
        }
    };
}
