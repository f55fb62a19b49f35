/*
 * Chat message payload with text, douge level, VIP and wealth fields, family and honor badges, a
 * hello flag and a local send timestamp. It exposes its levels through IDougeLevel and
 * IWealthLevel. getWealthLevelId returns rich_level and getRankRewardLevelId returns f_wrank_lvid,
 * so each of these values has two getters.
 */
package com.zaltatro.ktv.android.live.enitity;

import com.zaltatro.dto.sing.player.IDougeLevel;
import com.zaltatro.dto.sing.player.IWealthLevel;
import com.zaltatro.dto.sing.scommon.FamilyAuthInfo;
import com.zaltatro.dto.sing.scommon.PlayerAuthInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatMsg extends BaseChatMsg implements IDougeLevel, IWealthLevel {
    private String content;
    private float douge_level;
    private int vipType; // 豪华VIP类型
    private int musicpackType; // 音乐包VIP类型
    private int yearType;// 豪华vip 年类型
    private int f_wrank_lvid;// 粉丝团 礼物排行排行榜 等级id
    private int rich_level;// 财产等级
    private FamilyAuthInfo familyAuthInfo;
    /**
     * Starts as an empty list. setHonorAuthInfolist replaces the reference with whatever is
     * passed, null included.
     */
    private List<PlayerAuthInfo> honorAuthInfolist = new ArrayList<>();
    /**
     * 是否是hello类型的消息
     */
    private boolean isHelloType;
    /** 本地发出时的时间（毫秒），用来认出服务器回传的自己那条消息。 */
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    /**
     * Reads douge_level, the same field that setDougeLevel writes.
     */
    @Override
    public float getDougeLevel() {
        return this.douge_level;
    }

    public void setDougeLevel(float douge_level) {
        this.douge_level = douge_level;
    }

    public int getVipType() {
        return this.vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getMusicpackType() {
        return this.musicpackType;
    }

    public void setMusicpackType(int musicpackType) {
        this.musicpackType = musicpackType;
    }

    public int getYearType() {
        return this.yearType;
    }

    public void setYearType(int yearType) {
        this.yearType = yearType;
    }

    public void setRich_level(int rich_level) {
        this.rich_level = rich_level;
    }

    public int getRich_level() {
        return this.rich_level;
    }

    public int getF_wrank_lvid() {
        return f_wrank_lvid;
    }

    public void setF_wrank_lvid(int f_wrank_lvid) {
        this.f_wrank_lvid = f_wrank_lvid;
    }

    /**
     * 是否是hello类型
     * @return true:hello类
     */
    public boolean isHelloType() {
        return isHelloType;
    }
    /**
     * 设置是否hello类型
     * @param helloType true:hello类
     */
    public void setHelloType(boolean helloType) {
        isHelloType = helloType;
    }

    /**
     * Returns the same value as getRich_level, under the IWealthLevel name.
     */
    @Override
    public int getWealthLevelId() {
        return rich_level;
    }

    /**
     * Returns the same value as getF_wrank_lvid.
     */
    @Override
    public int getRankRewardLevelId() {
        return f_wrank_lvid;
    }
}
