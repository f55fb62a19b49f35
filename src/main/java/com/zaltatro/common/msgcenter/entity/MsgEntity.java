/*
 * Holds one message-center message and decides where it may be shown. buildFromJson filters a
 * server JSON record by platform, md mode and tag, then copies top-level fields and the fields of
 * the nested message object. It computes showType last, as a bit mask that the canShow methods
 * test. writeToParcel and CREATOR must keep the same field order, because each field is read back
 * by position. Entities sort by msgid, and the private unread count travels with an entity through
 * toUnreadPair and fromUnreadPair.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.common.environment.EnvironmentConfig;
import com.zaltatro.common.keyed.base.BaseEntity;
import com.zaltatro.common.msgcenter.MsgTagUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.scommon.IKRoomUsers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息实体类
 */
public class MsgEntity extends BaseEntity implements Parcelable, IKRoomUsers, Comparable<MsgEntity> {

    public static final String KEY_LOC_PATH = "locPath";
    public static final String KEY_SER_PATH = "url";
    public static final String KEY_IS_ORIGINAL = "isOriginal";
    public static final String KEY_ORIGINAL_SZIE = "originalSize";

    /**
     * Values for sendState; a new entity starts at SEND_STATE_NULL because sendState defaults to
     * 0, and buildFromJson never sets it.
     */
    public static final int SEND_STATE_NULL = 0; //默认情况,还没发送
    public static final int SEND_STATE_PRE = 1; //正在发送
    public static final int SEND_STATE_DONE = 2; //发送完成
    public static final int SEND_STATE_FAIL = 3; //发送失败

    /**
     * Values for type, copied by buildFromJson from the JSON "type" field; TYPE_YUNYIN also clears
     * myuid there, and TYPE_OPERATE forces the list and notification bits in determineShowType.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_YUNYIN = 1;//只有聊天，对运营
    public static final int TYPE_OPERATE = 2;//只有文字
    public static final int TYPE_YUNYIN_USR_SPEC = 3;//对用户单独发运营消息
    public static final int TYPE_SHOW_ONLY = 4;	//特用于群发助手的我群发的消息
    public static final int TYPE_FX_FOLLOW = 5;  //发现，已关注多少个好友
    public static final int TYPE_MYSELF_READ = 6;  //新私信，自己已看过（直接设置为已读状态）
    public static final int TYPE_ALREADY_READ = 7;
    public static final int TYPE_KTV_CONTACTS_MERGED = 8; //唱聊合并在第一个位置上的聊天记录人
    /**
     * True for both yunyin kinds, 1 and 3, so callers need not test each value.
     */
    public boolean isTypeYunyinKind() {
        return type == TYPE_YUNYIN || type == TYPE_YUNYIN_USR_SPEC;
    }

    /**
     * Bits of showType, where a set bit forbids that use and 0 allows everything; they combine
     * with OR, e.g. 0x0001 | 0x0002 = 0x0003 hides the entry from the list and the notification
     * bar but still lets it be marked read.
     */
    public static final int SHOW_TYPE_MASK_NO_MSG_CENTER = 0x0001; //不允许在私信列表展示
    public static final int SHOW_TYPE_MASK_NO_NOTIFY = 0x0002; //不允许通知栏展示
    public static final int SHOW_TYPE_MASK_NO_MSG_CENTER_READ = 0x0004; //不允许设为已读

    /**
     * Writes the count into the given entity and returns that same object, so the caller's entity
     * is changed in place.
     */
    public static MsgEntity fromUnreadPair(MsgEntity entity, int unreadCount) {
        entity.unreadCount = unreadCount;
        return entity;
    }

    /**
     * Only mark 1 counts; buildFromJson defaults mark to 0 when the field is absent.
     */
    public boolean isVisitorMsg() {
        return mark == 1;
    }

    /**
     * Packs the entity with its private unreadCount so the count can be carried outside the
     * object.
     */
    public Pair<MsgEntity,Integer> toUnreadPair() {
        return new Pair<MsgEntity, Integer>(this, unreadCount);
    }
    /**
     * id
     */
    public long uid;


    /**
     * tag
     */
    public String tag;


    /**
     * 消息id
     */
    public long msgid;


    /**
     * 消息实体
     */
    public String message;


    /**
     * 消息类型
     */
    public int msgtype;


    /**
     * 自己的id
     */
    public long myuid;


    /**
     * 是否最后一条消息
     */
    public boolean isLast;


    /**
     * 未读数量
     */
    private int unreadCount;
    /**
     * Holds one of the TYPE_ constants and defaults to TYPE_NORMAL.
     */
    public int type = 0;

    /**
     * 发送状态
     */
    public int sendState = 0;

    /**
     * 是否删除
     */
    public boolean isDelete = false;

    /**
     * 是否加载完成全部消息
     */
    public boolean isMsgDone = false;

    /**
     * Each canShow method tests one bit of showType and returns true while that bit is clear.
     */
    public boolean canShowMsgCenter() {
        return (showType & SHOW_TYPE_MASK_NO_MSG_CENTER) == 0;
    }

    public boolean canShowNotify() {
        return (showType & SHOW_TYPE_MASK_NO_NOTIFY) == 0;
    }

    public boolean canShowMsgCenterRead() {
        return (showType & SHOW_TYPE_MASK_NO_MSG_CENTER_READ) == 0;
    }

    /**
     * Combined SHOW_TYPE_MASK bits; buildFromJson fills it from determineShowType, and
     * buildEmptyMsg sets only the no-notify bit.
     */
    public int showType = 0;


    /**
     * 消息标记，1：访客消息
     */
    public int mark;


    /**
     * 消息时间
     */
    public long addtime;

    /**
     * 最后一条消息id
     */
    public long lastmsgid;

    /**
     * Copied from the JSON "arep" field with default 0, and carried through the parcel.
     */
    public int arep;

    public int mode;
    /**
     * 群消息的groupid
     */
    public int groupId;

    /**
     * -1 stands for "not given"; buildFromJson uses the same default when the message object lacks
     * pushtype.
     */
    public int pushtype = -1;

    public int norep;

    /**
     * Parcelled as an int, and any nonzero value reads back as true.
     */
    public boolean oldMsg = false;
    /**
     * 整个会话删除的标识
     */
    public String delTag = "";

    /**
     * Bit flags taken from the message object's sdk_exceeded field and read by the isXXExceeded
     * methods.
     */
    private int sdk_exceeded;

    /**
     * 音乐达人身份
     */
    private int star_status;

    /**
     * The field initializers define the empty state: type 0, pushtype -1, empty delTag, and
     * showType 0, which allows every use.
     */
    public MsgEntity() {
    }

    /**
     * Supplies the other party's uid as the user id for IKRoomUsers; the other members of that
     * interface return 0 or null here.
     */
    @Override
    public long getUserId() {
        return uid;
    }

    @Override
    public long getOriUserId() {
        return 0;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getUserAvatar() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match readFromParcel exactly, and booleans are written as 1 or 0; a new
     * field has to be added at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.tag);
        dest.writeLong(this.msgid);
        dest.writeString(this.message);
        dest.writeInt(this.msgtype);
        dest.writeLong(this.addtime);
        dest.writeLong(this.myuid);
        dest.writeInt(this.isLast ? 1 : 0);
        dest.writeInt(this.unreadCount);
        dest.writeInt(this.type);
        dest.writeInt(this.sendState);
        dest.writeInt(this.isDelete ? 1 : 0);
        dest.writeInt(this.isMsgDone ? 1 : 0);
        dest.writeInt(this.showType);
        dest.writeInt(this.mark);
        dest.writeInt(this.mode);
        dest.writeInt(this.groupId);
        dest.writeInt(this.pushtype);
        dest.writeInt(this.oldMsg ? 1 : 0);
        dest.writeInt(this.arep);
        dest.writeString(this.delTag);
        dest.writeInt(this.sdk_exceeded);
        dest.writeInt(this.star_status);
    }

    public static final Parcelable.Creator<MsgEntity> CREATOR = new Parcelable.Creator<MsgEntity>() {
        // Builds a fresh entity for each call and reads fields in the same order as writeToParcel.
        public MsgEntity readFromParcel(Parcel source) {
            MsgEntity mEntity = new MsgEntity();
            mEntity.uid = source.readLong();
            mEntity.tag = source.readString();
            mEntity.msgid = source.readLong();
            mEntity.message = source.readString();
            mEntity.msgtype = source.readInt();
            mEntity.addtime = source.readLong();
            mEntity.myuid = source.readLong();
            mEntity.isLast = source.readInt() == 1;
            mEntity.unreadCount = source.readInt();
            mEntity.type = source.readInt();
            mEntity.sendState = source.readInt();
            mEntity.isDelete = source.readInt() != 0;
            mEntity.isMsgDone = source.readInt() != 0;
            mEntity.showType = source.readInt();
            mEntity.mark = source.readInt();
            mEntity.mode = source.readInt();
            mEntity.groupId = source.readInt();
            mEntity.pushtype = source.readInt();
            mEntity.oldMsg = (source.readInt() != 0);
            mEntity.arep = source.readInt();
            mEntity.delTag = source.readString();
            mEntity.sdk_exceeded = source.readInt();
            mEntity.star_status = source.readInt();
            return mEntity;
        }

        public MsgEntity[] newEntityArray(int size) {
            return new MsgEntity[size];
        }

        @Override
        public MsgEntity createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public MsgEntity[] newArray(int size) {
            return newEntityArray(size);
        }
    };

    /**
     * 生成gfm标签
     */
    public static String makeGfmTag(int kugouId) {
        // Prefixes the id with gfm:, e.g. 123 gives gfm:123.
        return "gfm:" + kugouId;
    }

    /**
     * Null or empty tags are never official; otherwise only the mchat: prefix counts, e.g. mchat:5
     * is official and gfm:5 is not.
     */
    public static boolean isOfficalMsg(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        return tag.startsWith("mchat:");
    }

    /**
     * Starts from 0, which allows everything, and only adds bits, except for msgtype 106 or 152,
     * where the whole mask may be replaced.
     */
    private static int determineShowType(String tag, int msgType, int type, String message, long myuid, long uid) {

        int showType = 0;
        // TYPE_OPERATE skips the tag checks entirely, so the read bit stays clear for it.
        if (type == TYPE_OPERATE) {
            //只有文字，不在私信列表展示，且不通知
            showType = SHOW_TYPE_MASK_NO_MSG_CENTER | SHOW_TYPE_MASK_NO_NOTIFY;
        } else if (tag != null) {
            // Keeps only the tag prefix with its colon, e.g. gfm:123 gives gfm:, while a tag
            // without a colon is used whole.
            String d = tag.contains(":") ? tag.split(":")[0] + ":" : tag;

            String up = tag.contains(":") ? tag.split(":")[0] + ":" : tag;
            // Each MsgTagUtils check that fails adds its own bit, so the bits are set
            // independently.
            if (!MsgTagUtils.canMsgCenterShow(up, msgType, type, myuid, uid)) {
                showType = showType | SHOW_TYPE_MASK_NO_MSG_CENTER;
            }
            if (!MsgTagUtils.canMsgCenterReadShow(d, msgType, type, myuid, uid)) {
                showType = showType | SHOW_TYPE_MASK_NO_MSG_CENTER_READ;
            }
            // The notification check does not look at the tag.
            if (!MsgTagUtils.canNotifyShow(msgType, type, myuid, uid)) {
                showType = showType | SHOW_TYPE_MASK_NO_NOTIFY;
            }
        }

        // For these two msgtypes the userid in the message body decides: if it differs from myuid,
        // all three bits replace the earlier mask; if it equals myuid, the earlier mask stays.
        if (msgType == 106 ||
                msgType == 152) {
            JSONObject msg;
            long userid = 0;
            // An unparseable body or a missing userid throws JSONException, which is logged and
            // leaves the mask as computed above.
            try {
                msg = new JSONObject(message);
                userid = msg.getLong("userid");
                if (userid != myuid)
                    showType = SHOW_TYPE_MASK_NO_MSG_CENTER | SHOW_TYPE_MASK_NO_NOTIFY | SHOW_TYPE_MASK_NO_MSG_CENTER_READ;

            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }

        return showType;

    }

    /**
     * Same as the four-argument form with needCheckTag true, so records with unknown tags are
     * dropped.
     */
    public static MsgEntity buildFromJson(JSONObject json, long myuid, boolean isLastRecord) throws JSONException {
        return buildFromJson(json, myuid, isLastRecord, true);
    }

    /**
     * Returns null when the record is filtered out: a platform other than android, md play, md
     * watch or sing while its EnvironmentConfig switch is off, or an unknown tag when needCheckTag
     * is set.
     */
    public static MsgEntity buildFromJson(JSONObject json, long myuid, boolean isLastRecord, boolean needCheckTag) throws JSONException {
        String platform = json.optString("platform");
        // An absent or empty platform is accepted.
        if (!TextUtils.isEmpty(platform) && !platform.equals("android"))
            return null;

        String md = json.optString("md");
        if (!TextUtils.isEmpty(md)) {
            if (MD_KAN.equals(md)) {
                // The switch defaults to false, so watch records are dropped unless the switch is
                // on.
                if (!EnvironmentConfig.getInstance().get(20001, false)) {
                    return null;
                }
            }

            if (MD_GAME.equals(md)) {
                return null;
            }

            if (MD_KTV.equals(md)) {
                if (!EnvironmentConfig.getInstance().get(30001, false)) {
                    return null;
                }
            }
        }

        MsgEntity entity = new MsgEntity();
        entity.isLast = isLastRecord;
        entity.mark = json.optInt("mark", 0);
        entity.addtime = json.optInt("addtime");
        entity.tag = json.optString("tag");
        entity.uid = json.optLong("uid");
        entity.type = json.optInt("type");

        //防止错误的消息体，app自己处理了
        try {
            // The ids arrive as strings; a non-numeric msgid is logged and also skips lastmsgid,
            // leaving both at 0.
            entity.msgid = Long.valueOf(json.optString("msgid", "0"));
            entity.lastmsgid = Long.valueOf(json.optString("lastmsgid", "0"));
        } catch (NumberFormatException e) {
            LogUtils.error(e);
        }
        entity.arep = json.optInt("arep", 0);
        // A missing or JSON-null message leaves message null, msgtype 0 and pushtype -1; a message
        // that is present but not an object makes getJSONObject throw out of this method.
        if (!json.isNull("message")) {
            JSONObject msgObj = json.getJSONObject("message");
            entity.message = msgObj.toString();
            entity.msgtype = msgObj.optInt("msgtype");
            entity.mode = msgObj.optInt("mode");
            entity.groupId = msgObj.optInt("groupid", 0);
            entity.pushtype = msgObj.optInt("pushtype", -1);
            entity.sdk_exceeded = msgObj.optInt("sdk_exceeded");
            entity.star_status = msgObj.optInt("star_status");
        }

        // Only TYPE_YUNYIN is stored with myuid 0; every other type keeps the caller's uid.
        if (entity.type == MsgEntity.TYPE_YUNYIN) {
            entity.myuid = 0;
        } else {
            entity.myuid = myuid;
        }

        // This placeholder tag is rewritten from both uids before the known-tag check, so that
        // check sees the rewritten form.
        if ("___CHAT:FANS___".equals(entity.tag)) {
            entity.tag = MsgTags.buildChatTag(myuid, entity.uid);
        }

        if (needCheckTag && !MsgTagUtils.isKnownTag(entity.tag)) {
            return null;
        }

        // Passes the caller's myuid rather than entity.myuid, so yunyin messages are still checked
        // against the real user.
        entity.showType = determineShowType(entity.tag, entity.msgtype, entity.type, entity.message, myuid, entity.uid);
        return entity;
    }

    /**
     * Builds a local placeholder with msgid 0 and notification hidden; returns null for a null or
     * empty tag.
     */
    public static MsgEntity buildEmptyMsg(String tag, long myuid, long addtime, int msgtype, long talkuid, String message) {
        if (TextUtils.isEmpty(tag))
            return null;

        MsgEntity entity = new MsgEntity();
        entity.addtime = addtime;
        entity.tag = tag;
        entity.msgid = 0;
        entity.message = message;
        entity.msgtype = msgtype;
        entity.myuid = myuid;
        entity.uid = talkuid;
        entity.showType = SHOW_TYPE_MASK_NO_NOTIFY;
        return entity;
    }

    @Override
    public String toString() {
        return "MsgEntity{" +
                "uid=" + uid +
                ", tag='" + tag + '\'' +
                ", msgid=" + msgid +
                ", message='" + message + '\'' +
                ", msgtype=" + msgtype +
                ", myuid=" + myuid +
                ", isLast=" + isLast +
                ", type=" + type +
                ", sendState=" + sendState +
                ", isDelete=" + isDelete +
                ", unreadCount=" + unreadCount +
                ", isMsgDone=" + isMsgDone +
                ", showType=" + showType +
                ", mark=" + mark +
                ", addtime=" + addtime +
                '}';
    }

    /**
     * Orders by msgid ascending, and signum keeps the result to -1, 0 or 1, e.g. 10 against 7
     * gives 1.
     */
    @Override
    public int compareTo(MsgEntity another) {
        return Long.signum(msgid - another.msgid);
    }

    /**
     * Returns the key field inherited from BaseEntity unchanged.
     */
    @Override
    public String getKey() {
        return key;
    }

    // sdk_exceeded 按位标记，每一位对应一个判断
    public boolean isOPExceeded() {
        // Bit 0; any negative sdk_exceeded makes all four checks false, e.g. -1 gives false
        // everywhere, while 5 sets bits 0 and 2, so OP and HW are true.
        return sdk_exceeded >= 0 && (sdk_exceeded & 1) > 0;
    }

    public boolean isVVExceeded() {
        return sdk_exceeded >= 0 && (sdk_exceeded & (1 << 1)) > 0;
    }

    public boolean isHWExceeded() {
        return sdk_exceeded >= 0 && (sdk_exceeded & (1 << 2)) > 0;
    }
    public boolean isMIExceeded() {
        return sdk_exceeded >= 0 && (sdk_exceeded & (1 << 3)) > 0;
    }

    /**
     * Only star_status 1 counts; the value comes from the message object and defaults to 0.
     */
    public boolean isStarMsg() {
        return star_status == 1;
    }

    /**
     * md values that buildFromJson compares against the record's "md" field.
     */
    private static final String MD_KAN = "watch";
    private static final String MD_GAME = "play";
    private static final String MD_KTV = "sing";
    private static final String MD_LISTEN = "listen";

    /**
     * 占位消息
     */
    public static final int MSG_TYPE_SYSTEM_OFFLINE = -1;
    /**
     * 进出消息
     */
    public static final int MSG_TYPE_SYSTEM_LOG_INOUT = -2;
    /**
     * 未读之后中断发送的聊天记录占位
     */
    public static final int MSG_TYPE_SYSTEM_UNREAD_BREAK_CON = -3;
    /**
     * 开播流通知推送
     */
    public static final int MSG_TYPE_KAIBO_PUSH = -4;

    /**
     * Negative like the codes above, so it cannot equal the positive push types 302 and 306.
     */
    public static final int MSG_TYPE_KAN_FOLLOW_ANCHORS_ONLINE_NUM = -5;

    /**
     * 主播PC上线推送
     */
    public static final int MSG_TYPE_ARTIST_PC_ONLINE_NOTICE = 302;
    /**
     * 主播移动上线推送
     */
    public static final int MSG_TYPE_ARTIST_MOBILE_ONLINE_NOTICE = 306;

}
