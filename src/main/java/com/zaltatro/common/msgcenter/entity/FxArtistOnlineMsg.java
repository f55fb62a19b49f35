/*
 * Holds one artist-online push message: the constructor stores the raw content, message id and
 * push tag, and parseExtras later fills the remaining fields from a JSON string. Until parseExtras
 * runs, every parsed field keeps its Java default (0 or null), and sdk_exceeded is 0, so the
 * exceeded checks all return false. The getters only read that parsed state, and the three
 * exceeded checks test single bits of sdk_exceeded.
 */
package com.zaltatro.common.msgcenter.entity;

import com.zaltatro.common.msgcenter.commonui.bean.BaseMsgBean;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FxArtistOnlineMsg extends BaseMsgBean implements PtcBaseEntity, Serializable {

    private int msgType;
    private String alert;
    private long roomId;
    private long fxId;
    private long kugouId;
    private String userLogo;
    private int fx_type;
    private String fx_extras;
    private long msgId;
    private String pushTag;
    private int birecommend;
    private int hasTimeMachine;
    private String playUuid;
    private String songName;
    private String songHash;
    private int recommendChannel;
    private String nickName;
    private String innerAlert;
    private String gid;
    /*
     * Bit flags: 1 = OP exceeded, 2 = VV exceeded, 4 = HW exceeded; -1 when absent
     */
    private int sdk_exceeded;

    /**
     * The content goes to BaseMsgBean, while msgId and pushTag are kept here as given; nothing is
     * parsed at construction time.
     */
    public FxArtistOnlineMsg(String content, long msgId, String pushTag) {
        super(content);
        this.msgId = msgId;
        this.pushTag = pushTag;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public long getMsgId() {
        return msgId;
    }

    public int getFx_type() {
        return fx_type;
    }

    public String getFx_extras() {
        return fx_extras;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getAlert() {
        return alert;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getFxId() {
        return fxId;
    }

    public long getKugouId() {
        return kugouId;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getPushTag() {
        return pushTag;
    }

    public int getBirecommend() {
        return birecommend;
    }

    public int getHasTimeMachine() {
        return hasTimeMachine;
    }

    public String getPlayUuid() {
        return playUuid;
    }

    public String getSongName() {
        return songName;
    }

    public String getSongHash() {
        return songHash;
    }

    public int getRecommendChannel() {
        return recommendChannel;
    }

    public String getNickName() {
        return nickName;
    }

    public String getInnerAlert() {
        return innerAlert;
    }

    @Override
    public String getSummary() {
        // Always null, so this message type offers no summary text to callers of getSummary.
        return null;
    }

    @Override
    public void parseExtras(String extras) {
        try {
            // Only this constructor call can throw JSONException here, because every later read
            // uses opt* methods. If it fails, no field is assigned.
            JSONObject jsonObject = new JSONObject(extras);
            // opt* reads return a default instead of throwing: 0 for a missing or non-numeric int
            // and "" for a missing string.
            this.msgType = jsonObject.optInt("msgtype");
            this.alert = jsonObject.optString("alert");
            // The default of -1 marks the flag as absent, which is different from 0 (present, with
            // no bits set).
            this.sdk_exceeded = jsonObject.optInt("sdk_exceeded", -1);
            JSONObject object = jsonObject.optJSONObject("extras");
            // If "extras" is missing or is not an object, the nested fields keep their current
            // values, which are the defaults on a first parse.
            if (object != null) {
                this.roomId = object.optLong("roomId");
                this.fxId = object.optLong("fxId");
                this.kugouId = object.optLong("kugouId");
                this.userLogo = object.optString("userLogo");
                this.fx_type = object.optInt("fx_type");
                this.fx_extras = object.optString("fx_extras");
                this.birecommend = object.optInt("birecommend");
                this.hasTimeMachine = object.optInt("hasTimeMachine");
                this.playUuid = object.optString("playUuid");
                this.songName = object.optString("songName");
                this.songHash = object.optString("songHash");
                this.recommendChannel = object.optInt("recommendChannel");
                this.nickName = object.optString("nickName");
                this.innerAlert = object.optString("innerAlert");
            }
        } catch (JSONException e) {
            // The error is only logged, so a malformed extras string leaves this object as it was
            // before the call.
            LogUtils.error(e);
        }
    }


    /**
     * The non-negative check is needed because -1 has every bit set; without it, an absent flag
     * would report all three limits as exceeded. Example: sdk_exceeded = 5 (binary 101) makes the
     * OP and HW checks true and the VV check false.
     */
    public boolean isOPExceeded() {
        return (sdk_exceeded >= 0 && ((sdk_exceeded & 0x1) > 0));
    }

    /**
     * Tests bit 0x2. For example, 2 or 3 gives true, and -1 gives false.
     */
    public boolean isVVExceeded() {
        return (sdk_exceeded >= 0 && ((sdk_exceeded & 0x2) > 0));
    }

    /**
     * Tests bit 0x4. For example, 4 or 7 gives true, and -1 gives false.
     */
    public boolean isHWExceeded() {
        return (sdk_exceeded >= 0 && ((sdk_exceeded & 0x4) > 0));
    }
}
